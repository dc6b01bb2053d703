/*
 * A dialog-styled notice telling the user that the account is banned, showing the reason from the
 * BAN_REASON extra or a default text. On creation it calls UserModel.saveGlobalUserInfo. The close
 * icon only finishes. The detail link opens RentMeWebView on the ban page, with the saved user
 * token as access_token and sharing off, and then finishes. Both exits slide out through the
 * finish override.
 */
package com.selrelix.kongxia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.StringUtils;

public class DiaLogUserBanActivity extends Activity implements View.OnClickListener {

    private ImageView img_close;
    private TextView tv_detail;
    private TextView tv_ban_reason;
    private String banReason;
    private UserModel userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_ban_dialog);

        img_close = (ImageView) findViewById(R.id.img_close);
        tv_ban_reason = (TextView) findViewById(R.id.tv_ban_reason);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        banReason = getIntent().getStringExtra("BAN_REASON");
        // A missing or empty reason falls back to the default banned text.
        if (StringUtils.isNotNullOrEmpty(banReason))
            tv_ban_reason.setText(banReason);
        else
            tv_ban_reason.setText("您已被封禁");

        userModel = UserModel.getUserModelInstance();
        userModel.saveGlobalUserInfo();

        img_close.setOnClickListener(this);
        tv_detail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.tv_detail:
                Intent mIntent;
                mIntent = new Intent(this, RentMeWebView.class);
                mIntent.putExtra("WEB_TITLE", "封禁详情");
                // The URL is Constants.SHARE_URL plus /api/user/ban/page, with access_token set to
                // the user_token stored in preferences.
                mIntent.putExtra("WEB_URL", Constants.SHARE_URL
                        + "/api/user/ban/page" + "?access_token=" +
                        PreferencesSaver.getStringAttr("user_token"));
                mIntent.putExtra("WEB_SHARE",
                        false);
                startActivity(mIntent);
                // Finishing after the launch means that going back from the web page skips this
                // notice.
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        // Both exits run through this override, so each gets the slide-down animation.
        super.finish();
        // 为下部弹出菜单指定进场解场动画
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

}

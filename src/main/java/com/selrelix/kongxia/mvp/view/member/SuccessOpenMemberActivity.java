/*
 * Confirms a successful membership opening by showing the logged-in user's avatar and a message
 * passed in under the member_status extra. One button opens a strategy page in a web view, and the
 * other opens profile editing for a result. When editing returns, whatever its result, or when
 * back is pressed, the screen sets the user center's static update flag, opens the main tab screen
 * and finishes.
 */
package com.selrelix.kongxia.mvp.view.member;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentMeWebView;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.TabUserCenterActivity;
import com.selrelix.kongxia.activity.base.BaseActivity;
import com.selrelix.kongxia.activity.user.UserEditFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.view.CircularImage;

public class SuccessOpenMemberActivity extends BaseActivity implements View.OnClickListener {
    private CircularImage ivAvatar;
    private TextView strategyBtn;
    private TextView completeDataBtn;
    private UserInfo user;
    private TextView resultTipTxt;
    private String message;

    @Override
    public void onClick(View v) {
        // super.onClick runs first; the two id checks are separate ifs, so each tap is tested
        // against both.
        super.onClick(v);
        if (v.getId() == R.id.tv_strategy) {
            Intent intent = new Intent(this, RentMeWebView.class);
            intent.putExtra("WEB_TITLE", "达人攻略");
            intent.putExtra("WEB_URL", Constants.TALENTED_STRATEGY);
            startActivity(intent);
        }

        if (v.getId() == R.id.tv_complete_user_data) {
            Intent intent = new Intent(this, UserEditFragmentActivity.class);
            // Request code 1943 links this launch to the check in onActivityResult.
            startActivityForResult(intent, 1943);
        }
    }

    @Override
    protected void setStatusBar() {
        setStatusBar(R.color.transparent);
    }

    @Override
    protected void setLayoutRes() {
        setContentView(R.layout.layout_open_member_success);
    }

    @Override
    protected void initView() {
        ivAvatar = (CircularImage) findViewById(R.id.circular_image_avatar);
        strategyBtn = (TextView) findViewById(R.id.tv_strategy);
        completeDataBtn = (TextView) findViewById(R.id.tv_complete_user_data);
        resultTipTxt = (TextView) findViewById(R.id.tv_tip);
    }

    @Override
    protected void initData() {
        // user must be set here before setUserAvatar reads its avatar.
        user = ((RMApplication) getApplication()).getLoginUser();
        getIntentData();
    }

    @Override
    protected void initListener() {
        strategyBtn.setOnClickListener(this);
        completeDataBtn.setOnClickListener(this);
    }

    @Override
    protected void initViewWithData() {
        setUserAvatar();
        setResultTipTxt();
    }

    private void setUserAvatar() {
        Glide.with(this)
                .load(user.getAvatar())
                .override(128, 128)
                .into(ivAvatar);
    }

    private void setResultTipTxt() {
        resultTipTxt.setText(message);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Without an intent, message stays null.
        if (intent == null) {
            return;
        }
        message = intent.getStringExtra("member_status");
    }

    @Override
    public void onBackPressed() {
        // Back does not simply close this screen; it leads to the main tabs, just as finishing
        // profile editing does.
        goTabUserActivityAndUpdateUserData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so cancelling the edit has the same effect as saving it.
        if (requestCode == 1943) {
            goTabUserActivityAndUpdateUserData();
        }
    }

    private void goTabUserActivityAndUpdateUserData() {
        // The static flag is set before the main tabs start; the from_activity extra names this
        // class as the sender.
        TabUserCenterActivity.isUpdateInfo = true;
        Intent intent = new Intent(SuccessOpenMemberActivity.this, TabHostMainActivity.class);
        intent.putExtra("from_activity", SuccessOpenMemberActivity.class.getName());
        startActivity(intent);
        finish();
    }
}

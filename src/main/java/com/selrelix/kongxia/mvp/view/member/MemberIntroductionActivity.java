/*
 * Shows the notice about becoming a talent, with a confirm button, a back arrow and an agreement
 * sentence whose bracketed title opens the agreement in a web view. Confirming starts the first
 * rent step and closes this screen; the back arrow only closes it.
 */
package com.selrelix.kongxia.mvp.view.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentMeWebView;
import com.selrelix.kongxia.activity.rent.RentStep1FragmentActivity;
import com.selrelix.kongxia.mvp.ipresenter.MemberAgreementMvpPresenter;
import com.selrelix.kongxia.mvp.iview.MemberAgreementMvpView;
import com.selrelix.kongxia.mvp.presenter.MemberAgreementPresenter;
import com.selrelix.kongxia.mvp.view.BaseViewActivity;
import com.selrelix.kongxia.util.ClickableSpanString;
import com.selrelix.kongxia.util.SystemBarUtil;

/**
 * description: 成为达人须知页面
 */

public class MemberIntroductionActivity extends BaseViewActivity implements MemberAgreementMvpView,View.OnClickListener {

    MemberAgreementMvpPresenter presenter;
    private Button becomeMemberBtn;
    private TextView agreeLicense;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarUtil.setStatusBarTint(this, R.color.base_color, true);
        setContentView(R.layout.activity_member_agreement);
        presenter = new MemberAgreementPresenter(this);
        // Views are looked up before the listeners and the clickable text are attached, because
        // both use these fields.
        initView();
        setListener();
        setAgreeLicenseView();
    }

    private void initView() {
        becomeMemberBtn = (Button) findViewById(R.id.btn_member_commit);
        agreeLicense = (TextView) findViewById(R.id.tv_moment_agreement);
        back = (ImageView) findViewById(R.id.iv_member_back);
    }

    private void setListener() {
        back.setOnClickListener(this);
        becomeMemberBtn.setOnClickListener(this);
    }

    private void setAgreeLicenseView() {
        // Indices 9 and 19 bound the bracketed agreement title, which ends the 19-character
        // sentence, so the title is the tappable part.
        SpannableString spanString = new ClickableSpanString(this)
                .putString("继续申请即表示同意《达人邀约服务协议》")
                .setClickableStringIndex(9, 19).setClickListener(txtClickListener);
        agreeLicense.setText(spanString);
        // LinkMovementMethod is what lets the clickable span receive taps in a TextView.
        agreeLicense.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // 点击签署协议text跳转签署协议界面
    private View.OnClickListener txtClickListener = v -> {
        // The page title and address go under the WEB_TITLE and WEB_URL keys of the web view
        // intent.
        Intent intent = new Intent(MemberIntroductionActivity.this, RentMeWebView.class);
        intent.putExtra("WEB_TITLE", "达人邀约服务协议");
        intent.putExtra("WEB_URL", "http://static.example/leasedPeople.html");
        startActivity(intent);
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_member_commit: {
                // The next step is started from the application context, and this screen finishes
                // so that going back from that step does not return here.
                startActivity(new Intent(getApplicationContext(), RentStep1FragmentActivity.class));
                this.finish();
                break;
            }
            case R.id.iv_member_back: {
                this.finish();
                break;
            }
            default:
                break;
        }
    }
}

/*
 * Second step of a password reset: sends an SMS code to the phone from step one, checks the code
 * and new password locally, then runs a face liveness check before calling resetPassword. The flow
 * goes from tv_confirm to goLinkFace, then to onActivityResult with GO_LINK_FACE, then to
 * resetPassword, and ends in onResetSuccess or onResetError. After a successful send, MyCount
 * locks the send button for 60 seconds through doGetVerifyCodeFlag. A failed reset may offer to
 * repeat the face check with the same inputs.
 */
package com.selrelix.kongxia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.baiduface.FaceLivenessExpActivity;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.activity.login.LoginPassWordFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.ResetPwd;
import com.selrelix.kongxia.model.bean.SmsBean;
import com.selrelix.kongxia.model.i_view.OnResetPwdListener;
import com.selrelix.kongxia.model.i_view.OnSendSMSListener;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.widget.PwdLayout;

public class ForgetPwdTwoFragmentActivity extends BaseFragmentActivity implements View.OnClickListener, OnSendSMSListener, OnResetPwdListener {

    private TextView tv_send_code, tv_confirm;
    private EditText et_verify_code, et_new_pwd;
    private UserModel userModel;
    private String phone;
    private String countryCode;
    /**
     * True while sending is allowed. It turns false only on SMS success and true again when the
     * countdown ends, so a failed send can be retried at once.
     */
    private boolean doGetVerifyCodeFlag = true;

    private final static int GO_LINK_FACE = 1001;

    /**
     * Kept so onDestroy can cancel the countdown.
     */
    private MyCount count;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_reset_password_two);
        setTitleBarView(true, "重置密码");
    }

    @Override
    protected void findViewById() {
        PwdLayout pwdLayout = (PwdLayout) findViewById(R.id.pwd_layout_new_pwd);

        et_verify_code = (EditText) findViewById(R.id.et_verify_code);

        // The new password is read from the EditText inside PwdLayout.
        et_new_pwd = pwdLayout.getEditText();
        tv_send_code = (TextView) findViewById(R.id.tv_send_code);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
    }

    @Override
    protected void initData() {
        phone = getIntent().getStringExtra("phone_num");
        countryCode = getIntent().getStringExtra("country_code");

        userModel = UserModel.getUserModelInstance();
    }

    @Override
    protected void setListener() {
        tv_send_code.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code:
                // Taps during the countdown do nothing.
                if (doGetVerifyCodeFlag) {
                    showProgressDialog("正在发送...");
                    userModel.sendSms(countryCode, phone, this);
                }
                break;

            case R.id.tv_confirm:
                // The code must be exactly 4 characters long; whether they are digits is not
                // checked.
                if (StringUtils.isNotNullOrEmpty(et_verify_code.getText().toString())
                        && et_verify_code.getText().toString().length() == 4) {
                    if (isNewPwdLegal(et_new_pwd.getText().toString())) {
                        goLinkFace();
                    }
                } else {
                    ToastManager.showShortToast("请输入正确的验证码！");
                }

                break;
        }
        super.onClick(v);
    }

    /**
     * Shows a toast for the first rule broken and returns true only if the password is non-empty,
     * at least 6 characters long, and has at least one digit and one ASCII letter. For example,
     * "abc123" passes, "abcdef" fails as too simple, and "a1" fails as too short.
     */
    private boolean isNewPwdLegal(String newPwd) {
        if (TextUtils.isEmpty(newPwd)) {
            ToastManager.showLongToast(R.string.pwd_cant_be_empty);
            return false;
        }
        if (newPwd.length() >= 6) {
            if (newPwd.matches(".*\\d+.*") && newPwd.matches(".*[a-zA-Z]+.*")) {
                return true;
            } else {
                ToastManager.showLongToast(R.string.pwd_too_simple);
            }
        } else {
            ToastManager.showLongToast(R.string.pwd_too_short);
        }
        return false;
    }

    @Override
    public void onSendSMSSuccess(SmsBean smsBean) {
        closeProgressDialog();
        // Counts down 60 seconds, ticking once a second.
        count = new MyCount(60000, 1000);
        count.start();
        doGetVerifyCodeFlag = false;
    }

    @Override
    public void onSendSMSError() {
        closeProgressDialog();
    }

    @Override
    public void onResetSuccess(ResetPwd resetPwd) {
        closeProgressDialog();
        // A null reply only closes the dialog and shows nothing.
        if (resetPwd == null) {
            return;
        }
        if (resetPwd.getError() == null) {
            // Returns to the user center if someone is logged in, otherwise to the password login
            // screen.
            if (((RMApplication) getApplication()).getLoginUser() != null) {
                AppManager.getAppManager().finishToActivity(TabUserCenterActivity.class);
            } else {
                AppManager.getAppManager().finishToActivity(LoginPassWordFragmentActivity.class);
            }
            ToastManager.showShortToast(R.string.reset_pwd_success);
        } else {
            // The "验证失败" message is shown and passed to RequestError. Any other error opens a
            // dialog whose retry repeats the face check, and whose return sends RESULT_OK so step
            // one closes too.
            if ("验证失败".equals(resetPwd.getError().getMessage())) {
                ToastManager.showShortToast(resetPwd.getError().getMessage());
                RequestError.handleError(currentActivity, resetPwd.getError());
            } else {
                DialogUtils.createDialog(ForgetPwdTwoFragmentActivity.this,
                        getString(R.string.recognize_fail_title), getString(R.string.face_failed),
                        "重试", "返回", false,
                        view -> goLinkFace(), view -> {
                            setResult(RESULT_OK);
                            finish();
                        });
            }
        }
    }

    @Override
    public void onResetError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so it cannot tick after the screen is destroyed.
        if (count != null) {
            count.cancel();
        }
        super.onDestroy();
    }

    private void goLinkFace(){
        userModel.QiNiuToken();
        Intent intent = new Intent(appContext, FaceLivenessExpActivity.class);
        intent.putExtra("FACE_ID_TYPE", 6);
        FaceUtils.goFace(intent, GO_LINK_FACE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == GO_LINK_FACE) {
            // The password and code are read again from the fields at this moment, together with
            // the face data from the FACES extra.
            String face = data.getStringExtra("FACES");
            showProgressDialog("请稍等...");
            userModel.resetPassword(countryCode, phone, et_new_pwd.getText().toString(),
                    et_verify_code.getText().toString(), face, ForgetPwdTwoFragmentActivity.this);
        }

    }

    /**
     * Countdown for the resend button; onFinish sets doGetVerifyCodeFlag back to true so the code
     * can be sent again.
     */
    class MyCount extends CountDownTimer {

        MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division of the remaining milliseconds: at 59999 ms the button reads
            // "重发(59)".
            tv_send_code.setText("重发(" + millisUntilFinished / 1000 + ")");
            tv_send_code.setBackgroundColor(Color.parseColor("#aaaaaa"));
        }

        @Override
        public void onFinish() {
            doGetVerifyCodeFlag = true;
            tv_send_code.setText(R.string.send);
            tv_send_code.setBackgroundColor(getResources().getColor(R.color.title_bg));
        }
    }
}

/*
 * Lets the logged-in user prove they own the currently bound phone before changing it, either with
 * an SMS code or, on a fallback screen, with a password. The send button calls UserModel.sendSms
 * with this activity as the OnSendSMSListener, and a successful send locks the button behind a
 * MyCount countdown. Submitting sends the typed code and the stored phone to verifySms. A clean
 * response, or RESULT_OK from the PasswordVerifyFragmentActivity started with request code 1, sets
 * RESULT_OK and finishes. onDestroy cancels the countdown so its callbacks stop touching the
 * views.
 */
package com.selrelix.kongxia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.SmsBean;
import com.selrelix.kongxia.model.i_view.OnSendSMSListener;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

public class OldPhoneVerifyFragmentActivity extends BaseFragmentActivity implements OnSendSMSListener {
    private TextView mTvBindedPhone;
    private EditText mEtVerifyCode;
    private TextView mTvSendCode;
    private TextView mTvModify;
    private UserModel mUserModel;
    private TextView mTvPhoneUnavailable;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_old_phone_verify);
        setTitleBarView(true, "更换绑定手机");
    }

    @Override
    protected void findViewById() {
        mTvBindedPhone = (TextView) findViewById(R.id.tv_modify_binded_phone);
        mEtVerifyCode = (EditText) findViewById(R.id.et_modify_verify_code);
        mTvSendCode = (TextView) findViewById(R.id.tv_modify_send_code);
        mTvModify = (TextView) findViewById(R.id.tv_submit);
        mTvPhoneUnavailable = (TextView) findViewById(R.id.phone_unavailable);

    }

    @Override
    protected void initData() {
        if (getGlobalLoginUser() != null) {
            String phone = getGlobalLoginUser().getPhone();
            // Shows the bound number, passed through StringUtils.formatCellPhone, inside the
            // s_binded_phone template. It is skipped when no user is logged in, which leaves the
            // layout's default text.
            mTvBindedPhone.setText(String.format(getString(R.string.s_binded_phone), StringUtils.formatCellPhone(phone)));
        }
        mUserModel = UserModel.getUserModelInstance();
    }

    @Override
    protected void setListener() {
        // All three views go to onClick below, which tells them apart by view id.
        mTvModify.setOnClickListener(this);
        mTvSendCode.setOnClickListener(this);
        mTvPhoneUnavailable.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // The text is trimmed, so " 1234 " is checked and sent as "1234".
                String verifyCode = mEtVerifyCode.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastManager.showShortToast("请输入验证码");
                    return;
                }
                // Only exactly four characters pass: "123" or "12345" stop here with a toast, and
                // no request is sent.
                if (verifyCode.length() != 4) {
                    ToastManager.showShortToast("请输入正确的验证码");
                    return;
                }
                // Both callbacks close this dialog, whether the request succeeds or fails on the
                // network.
                showProgressDialog("正在验证...");
                mUserModel.verifySms(getGlobalLoginUser().getPhone(), verifyCode, new JavaBeanResponseCallback<BaseBean>() {
                    @Override
                    public void requestSuccess(BaseBean response) {
                        closeProgressDialog();
                        BaseBean baseBean = response;
                        // A null error means the server accepted the code, and RESULT_OK tells the
                        // caller the old phone is verified.
                        if (baseBean.getError() == null) {
                            OldPhoneVerifyFragmentActivity.this.setResult(RESULT_OK);
                            finish();
                        } else {
                            RequestError.handleError(currentActivity, baseBean.getError());
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        closeProgressDialog();
                        ToastManager.showLongToast(error.getMessage());
                    }
                });
                break;
            case R.id.tv_modify_send_code:
                String cellphone = getGlobalLoginUser().getPhone();
                // Guards against an empty stored phone before any request goes out.
                if (TextUtils.isEmpty(cellphone)) {
                    ToastManager.showShortToast("已绑定手机号为空");
                    return;
                }
                showProgressDialog("正在发送...");
                // The result comes back through onSendSMSSuccess or onSendSMSError, and both close
                // this dialog.
                mUserModel.sendSms(getGlobalLoginUser().getCountryCode(), cellphone, this);
                break;
            case R.id.phone_unavailable:
                Intent intent = new Intent(OldPhoneVerifyFragmentActivity.this, PasswordVerifyFragmentActivity.class);
                // onActivityResult matches request code 1, and a successful password check there
                // finishes this screen too.
                startActivityForResult(intent, 1);
                break;
        }
        // Runs after the switch for every id, but the early returns in the validation branches
        // skip it.
        super.onClick(v);
    }


    @Override
    public void onSendSMSSuccess(SmsBean smsBean) {
        closeProgressDialog();
        // A null bean counts as a failed fetch, and the button stays enabled so the user can
        // retry.
        if (smsBean == null) {
            ToastManager.showShortToast("获取数据出错！");
            return;
        }
        if (smsBean.getError() != null) {
            RequestError.handleError(currentActivity, smsBean.getError());
        } else {
            // Disabling the button for the countdown is what stops a second send while the timer
            // runs.
            ViewUtils.setEnable(mTvSendCode, false);
            mTvSendCode.setBackgroundColor(Color.parseColor("#aaaaaa"));
            // 60000 ms in total with 1000 ms ticks gives about sixty onTick updates before
            // onFinish enables sending again.
            mMyCount = new MyCount(60000, 1000);
            mMyCount.start();
        }
    }

    @Override
    public void onSendSMSError() {
        closeProgressDialog();
        ToastManager.showShortToast("网络连接异常！");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the password screen's result is handled here. RESULT_OK is passed on, so the caller
        // cannot tell which check passed.
        if (requestCode == 1) {
            if (Activity.RESULT_OK == resultCode) {
                OldPhoneVerifyFragmentActivity.this.setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Holds the latest countdown so onDestroy can cancel it; it stays null until the first
     * successful send.
     */
    private MyCount mMyCount;

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from updating the views of a destroyed activity.
        if (mMyCount != null) {
            mMyCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * This is an inner class rather than a static one, so it can reach mTvSendCode and
     * getResources of the enclosing activity.
     */
    class MyCount extends CountDownTimer {


        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            ViewUtils.setEnable(mTvSendCode, true);
            mTvSendCode.setText("发送");
            // Puts the send button back to enabled, with its plain label and the title bar colour.
            mTvSendCode.setBackgroundColor(getResources().getColor(R.color.title_bg));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59999 ms left shows 59 and 900 ms shows 0.
            mTvSendCode.setText("重发(" + (millisUntilFinished / 1000) + ")");
        }
    }
}

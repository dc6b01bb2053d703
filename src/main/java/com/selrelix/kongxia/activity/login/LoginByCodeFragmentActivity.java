/*
 * Signs a user in with a phone number and an SMS code. The number and country code come from the
 * launching intent, and the terms button must be checked before a code is sent or a login is
 * tried. A successful send starts a 60-second countdown that blocks resending. UserModel performs
 * the SMS and login requests and reports back through this activity's OnSendSMSListener methods
 * and through mOnUserListener, which sends the user to the main tabs, face liveness, registration
 * or an account-recovery dialog. Results from the country chooser and from child screens come back
 * through onActivityResult.
 */
package com.selrelix.kongxia.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.ChooseCodeFragmentActivity;
import com.selrelix.kongxia.activity.RentMeWebView;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.baiduface.FaceLivenessExpActivity;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.activity.register.RegisterTwoNewFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.constant.RequestCode;
import com.selrelix.kongxia.event.LoginUserChangeEvent;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.LoginUserBean;
import com.selrelix.kongxia.model.bean.PhotosBean;
import com.selrelix.kongxia.model.bean.SmsBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnSendSMSListener;
import com.selrelix.kongxia.model.i_view.OnUserListener;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UnreadUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles its own view clicks and the SMS-send callbacks; login replies go to the separate
 * mOnUserListener field instead.
 */
public class LoginByCodeFragmentActivity extends BaseFragmentActivity implements View.OnClickListener, OnSendSMSListener {
    private EditText et_user_phone;
    private EditText et_verify_code;
    private TextView tv_send_code;
    private TextView tv_check_login;
    private TextView tv_phone_code;
    private RadioButton rb_agree;
    private TextView tv_article;
    private TextView tv_privacy;

    /**
     * Cleared once a send succeeds and set back only by MyCount.onFinish, so taps during the
     * countdown send nothing.
     */
    private boolean doGetVerifyCodeFlag = true; // 获取验证码标识
    /**
     * Timer for the running countdown, kept so onDestroy can cancel it.
     */
    private MyCount mc;
    private boolean sendClick = false;// 未同意条款时点过发送，同意后自动发送
    /**
     * Sent with every SMS and login request; initData and the country chooser can replace it.
     */
    private String countryCode = "+86";
    private String phoneNum;

    /**
     * Last login response, kept so the ACTIVE_ACCOUNT branch in onActivityResult can hand it to
     * recoverUser.
     */
    private LoginUserBean result;
    private UserModel userModel;
    /**
     * Click counter for the terms button; its parity decides the checked state set in setListener.
     */
    private int radioid = 0;
    /**
     * Request code whose RESULT_OK makes onActivityResult save user info, fetch the IM token and
     * open the main tabs.
     */
    public static final int NEW_DEVICE_REQUEST = 5;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_login_verifycode);
        setTitleBarView(true, "验证码登录");
    }

    @Override
    protected void findViewById() {
        et_user_phone = (EditText) findViewById(R.id.et_user_phone);
        et_verify_code = (EditText) findViewById(R.id.et_verify_code);
        tv_send_code = (TextView) findViewById(R.id.tv_send_code);
        tv_check_login = (TextView) findViewById(R.id.tv_check_login);
        tv_phone_code = (TextView) findViewById(R.id.tv_phone_code);
        rb_agree = (RadioButton) findViewById(R.id.rb_agree);
        tv_article = (TextView) findViewById(R.id.tv_article);
        tv_privacy = (TextView)findViewById(R.id.tv_privacy);
    }

    @Override
    protected void initData() {
        // 禁止截屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // Shared model instance that performs the SMS and login requests.
        userModel = UserModel.getUserModelInstance();
        // Whatever the intent holds for these keys replaces the field values, including the "+86"
        // country code.
        try {
            countryCode = getIntent().getStringExtra("COUNTRY_CODE");
            phoneNum = getIntent().getStringExtra("PHONE_NUM");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Prefills the form, so the user only has to request and enter the code.
        et_user_phone.setText(phoneNum);
        tv_phone_code.setText(countryCode);
    }

    @Override
    protected void setListener() {
        tv_send_code.setOnClickListener(this);
        tv_check_login.setOnClickListener(this);
        tv_phone_code.setOnClickListener(this);
        tv_article.setOnClickListener(this);
        tv_privacy.setOnClickListener(this);
        // The listener sets the state itself instead of relying on the button's own toggling. It
        // forces a state from the parity of radioid and then inverts it. First click: radioid 0
        // gives false, inverted to true. Second click: radioid 1 gives true, inverted to false. So
        // clicks alternate checked and unchecked, starting with checked.
        rb_agree.setOnClickListener(view -> {
            if (radioid % 2 == 0) {
                rb_agree.setChecked(false);
            } else {
                rb_agree.setChecked(true);
            }
            radioid ++;
            rb_agree.setChecked(!rb_agree.isChecked());

            // If the user tapped send before agreeing, agreeing now replays that tap through
            // onClick.
            if (rb_agree.isChecked() && sendClick) {
                tv_send_code.performClick();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps return here, before the switch and before super.onClick.
        if(ClickUtils.isDoubleClick()){
            return;
        }
        switch (v.getId()) {
            //获取验证码
            case R.id.tv_send_code:
                // Checks the raw text only; the trimmed check further down also requires more than
                // spaces before any request goes out.
                if (!StringUtils.isNotNullOrEmpty(et_user_phone.getText().toString())) {
                    ToastManager.showShortToast("手机号码不能为空！");
                    return;
                }

                // Records the attempt so that checking the terms button later sends the code
                // automatically, and hides the keyboard before the toast.
                if (!rb_agree.isChecked()){
                    sendClick = true;
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_user_phone.getWindowToken(), 0);
                    ToastManager.showLongToast("请同意服务条款");
                    return;
                }
                sendClick = false;

                MobclickAgent.onEvent(this, "click_codelogin_getcode");

                // During the countdown the flag is false, so the tap passes the checks above but
                // sends nothing and shows no dialog.
                if (doGetVerifyCodeFlag && StringUtils.isNotNullOrEmpty(et_user_phone.getText().toString().trim())) {
                    showProgressDialog("正在发送...");
                    // The reply arrives through onSendSMSSuccess or onSendSMSError, and both close
                    // this progress dialog.
                    userModel.sendSms(countryCode, et_user_phone.getText().toString(), this);
                }

                break;
            case R.id.tv_check_login:
                MobclickAgent.onEvent(this, "click_codelogin_login");
                if (!StringUtils.isNotNullOrEmpty(et_user_phone.getText().toString())) {
                    ToastManager.showShortToast("手机号码不能为空！");
                    return;
                }

                if (!rb_agree.isChecked()){
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_verify_code.getWindowToken(), 0);
                    ToastManager.showLongToast("请同意服务条款");
                    return;
                }
                // The code must be exactly four characters, so "123" and "12345" are both
                // rejected. Unlike the returns above, this break still reaches super.onClick.
                if (!StringUtils.isNotNullOrEmpty(et_verify_code.getText().toString()) || et_verify_code.getText().toString().length() != 4) {
                    ToastManager.showShortToast("请输入正确的验证码！");
                    break;
                }

                // Both steps run before the login request, on every attempt that passes
                // validation.
                SpHelper.saveCheckFirstOrUpdated(AppManager.getAppManager().getVersion(this));
                RMApplication.getInstance().initSDKs();

                showProgressDialog("请稍等...");
                // The reply goes to mOnUserListener, which closes this dialog.
                userModel.checkCodeLogin(this, countryCode, et_user_phone.getText().toString(), et_verify_code.getText().toString(), mOnUserListener);

                break;
            case R.id.tv_phone_code:
                MobclickAgent.onEvent(this, "click_choose_countrycode");
                Intent intent = new Intent(appContext, ChooseCodeFragmentActivity.class);
                // Request code 1 matches the country-code branch in onActivityResult.
                startActivityForResult(intent, 1);
                this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
            case R.id.tv_article:
                Intent intent1 = new Intent(appContext, RentMeWebView.class);
                intent1.putExtra("WEB_TITLE", "空虾用户协议");
                intent1.putExtra("WEB_URL", Constants.ARTICLE_URL);
                startActivity(intent1);
                break;
            case R.id.tv_privacy:
                Intent intent2 = new Intent(appContext, RentMeWebView.class);
                intent2.putExtra("WEB_TITLE", "空虾隐私权政策");
                intent2.putExtra("WEB_URL", "http://v2.app-host.example/agreementknew");
                startActivity(intent2);
                break;
        }
        // Reached after every branch that breaks, but not after the early returns in the send and
        // login checks.
        super.onClick(v);
    }


    @Override
    public void onSendSMSSuccess(SmsBean smsResult) {
        // Closed first on every path, including a null result.
        closeProgressDialog();
        if (smsResult == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        // A result with no error counts as sent: a countdown of 60,000 ms ticking every 1,000 ms
        // starts, and further sends are blocked until it finishes.
        if (smsResult.getError() == null) {
            mc = new MyCount(60000, 1000);
            mc.start();
            doGetVerifyCodeFlag = false;
        } else {
            // Server errors go to the shared handler, and the send flag stays true, so the user
            // can retry at once.
            RequestError.handleError(currentActivity, smsResult.getError());
        }
    }

    @Override
    public void onSendSMSError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so that onTick and onFinish do not touch views after the activity
        // is destroyed.
        if (mc != null) {
            mc.cancel();
        }
        super.onDestroy();
    }

    /**
     * Greys out the send label and shows the seconds left, then restores the label and its color
     * when time runs out.
     */
    private class MyCount extends CountDownTimer {

        MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time: with 42,500 ms left the label reads
            // "重发(42)".
            tv_send_code.setText("重发(" + millisUntilFinished / 1000 + ")");
            tv_send_code.setBackgroundColor(Color.parseColor("#aaaaaa"));
        }

        @Override
        public void onFinish() {
            // The only place where sending becomes possible again after a successful send.
            doGetVerifyCodeFlag = true;
            tv_send_code.setText("发送");
            tv_send_code.setBackgroundColor(ContextCompat.getColor(appContext,R.color.title_bg));
        }
    }

    /**
     * Handles each login reply. Error codes lead to messages or the password screen. A closed
     * account leads to the recovery dialog. A user with a token goes to the main tabs or to face
     * liveness, and a user without one goes to registration.
     */
    OnUserListener mOnUserListener = new OnUserListener() {

        @Override
        public void onUserSuccess(LoginUserBean loginUserBean) {
            closeProgressDialog();
            if (loginUserBean == null) {
                ToastManager.showLongToast("获取数据出错！");
                return;
            }

            // Kept before the face-test check so that a later ACTIVE_ACCOUNT result can pass the
            // same response to recoverUser.
            result = loginUserBean;

            if (loginUserBean.getData() != null) {
                // The progress dialog is already closed, so this returns without a message or any
                // navigation.
                if (loginUserBean.getData().isNeedFaceTest()) {// 需要人脸识别
                    return;
                }
            }


            if (loginUserBean.getError() == null) {
                LoginUserBean.DataBean data = loginUserBean.getData();
                UserInfo user = data.getUser();
                // With no user object, nothing further happens.
                if (user != null) {

                    List<PhotosBean> photos = user.getPhotos();
                    List<String> faces = user.getFaces();

                    // Only the first face entry is stored.
                    if (faces != null && faces.size() > 0) {
                        String face = faces.get(0);
                        SpHelper.saveFaceData(face);
                    }

                    if (user.isAccountClosed()) {

                        // The token is saved before the dialog; an ACTIVE_ACCOUNT result later
                        // calls recoverUser with the stored response.
                        saveToken(loginUserBean);
                        showActiveAccountDialog();
                    }else if (StringUtils.isNotNullOrEmpty(data.getAccessToken())) {

                        // A user with a token and at least one photo enters the app. This branch
                        // flags the return login, notifies subscribers, refreshes unread counts
                        // and opens the main tabs with CLEAR_TOP.
                        if (photos != null && user.getPhotos().size() > 0) {
                            RMApplication.isBackLogin = true;
                            EventBus.getDefault().post(new LoginUserChangeEvent());
                            UnreadUtils.updateUnread();
                            Intent intent = new Intent(LoginByCodeFragmentActivity.this, TabHostMainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();

                        } else if(photos == null || photos.size() == 0){
                            // A user with a token but no photos goes to face liveness, marked as
                            // registering with no avatar.
                            Intent intent = new Intent(appContext, FaceLivenessExpActivity.class);
                            intent.putExtra("IS_REGISTER", true);
                            intent.putExtra("IS_NO_AVATAR", true);
                            intent.putExtra("NICKNAME",user.getNickname());
                            FaceUtils.goFace(intent,-1);
                        }
                    } else {
                        // With no access token, registration opens with the same country code,
                        // trimmed phone and code. Its 886 result code is handled in
                        // onActivityResult.
                        Intent intent = new Intent(appContext, RegisterTwoNewFragmentActivity.class);
                        intent.putExtra("COUNTRY_CODE", countryCode);
                        intent.putExtra("PHONE_NUM", et_user_phone.getText().toString().trim());
                        intent.putExtra("PHONE_CODE", et_verify_code.getText().toString().trim());
                        startActivityForResult(intent, 886);
                    }
                }
            } else {
                switch (loginUserBean.getError().getCode()) {
                    case 4034://登录状态过期
                        // Clears the stored IM token, then opens password login with back
                        // disabled; SINGLE_TOP reuses that screen if it is already on top.
                        PreferencesSaver.setStringAttr("rongcloud_token", "");
                        Intent intent = new Intent(RMApplication.getContext(), LoginPassWordFragmentActivity.class);
                        intent.putExtra("disable_back", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        ToastManager.showLongToast("登录状态过期，请重新登录");
                        break;

                    // This code shows the server message in a dialog rather than in a toast.
                    case 8000:

                        DialogUtils.createDialog(currentActivity, getString(R.string.tip),
                                loginUserBean.getError().getMessage(), null,
                                getString(R.string.yes_i_knew), true, null);
                        break;
                    default:
                        ToastManager.showLongToast( loginUserBean.getError().getMessage());
                        break;
                }
            }
        }

        @Override
        public void onUserError(String msg) {
            closeProgressDialog();
            // A null or empty message falls back to a generic network error.
            if (TextUtils.isEmpty(msg)) {
                ToastManager.showLongToast("网络连接异常！");
            } else {
                ToastManager.showLongToast(msg);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Country chooser result; a null intent leaves the current code in place.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (data != null) {
                countryCode = data.getStringExtra("COUNTRY_CODE");
                tv_phone_code.setText(countryCode);
            }
        }
        // The account was reactivated, so the response kept in result is passed to recoverUser.
        if (requestCode == RequestCode.ACTIVE_ACCOUNT && resultCode == Activity.RESULT_OK) {
            recoverUser(result);
        }
        // This repeats the direct-login entry steps, and also saves user info and requests the IM
        // token from the stored user token.
        if (requestCode == NEW_DEVICE_REQUEST && resultCode == Activity.RESULT_OK) {
            UserModel.getUserModelInstance().saveGlobalUserInfo();
            UserModel.getUserModelInstance().getRongIMToken(PreferencesSaver.getStringAttr("user_token"));
            UnreadUtils.updateUnread();
            RMApplication.isBackLogin = true;
            EventBus.getDefault().post(new LoginUserChangeEvent());
            Intent intent = new Intent(LoginByCodeFragmentActivity.this, TabHostMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        // Only the result code is checked here, so any child screen returning 886 closes this one.
        if (resultCode == 886) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

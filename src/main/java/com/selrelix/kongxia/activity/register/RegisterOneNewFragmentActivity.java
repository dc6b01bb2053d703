/*
 * Runs the phone sign-up screen: the user enters a number with a country code, accepts the terms,
 * requests an SMS code and submits it. Sending needs the agreement box and doGetVerifyCodeFlag,
 * which the 60-second MyCount timer clears and then restores. Submitting logs in by code directly,
 * or for a third-party type checks the phone first. onUserSuccess then sends an existing user to
 * the main tabs, a closed account to reactivation, a user without photos to face capture, and a
 * user without a token to the second registration step.
 */
package com.selrelix.kongxia.activity.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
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
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.constant.RequestCode;
import com.selrelix.kongxia.event.LoginUserChangeEvent;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.LoginUserBean;
import com.selrelix.kongxia.model.bean.PhotosBean;
import com.selrelix.kongxia.model.bean.SmsBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnCheckPhoneByCodeListener;
import com.selrelix.kongxia.model.i_view.OnSendSMSListener;
import com.selrelix.kongxia.model.i_view.OnUserListener;
import com.selrelix.kongxia.util.AppManager;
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

public class RegisterOneNewFragmentActivity extends BaseFragmentActivity implements View.OnClickListener,
        OnSendSMSListener, OnUserListener, OnCheckPhoneByCodeListener {
    private TextView tv_phone_code;
    private TextView tv_send;
    private TextView tv_next;
    private TextView tv_article;
    private EditText et_reg_phone;
    private EditText et_verify_code;
    private RadioButton rb_agree;
    private TextView tv_privacy;
    /**
     * Shown next to the number and sent with every SMS and check request. initData replaces this
     * default with the COUNTRY_CODE extra, and the code picker can replace it again.
     */
    private String countryCode = "+86";

    /**
     * True while a new SMS may be sent; false from a successful send until the countdown finishes.
     */
    private boolean doGetVerifyCodeFlag = true;
    /**
     * Click counter for the agreement button. Only its parity decides the checked state after each
     * click.
     */
    private int radioid = 0;
    private MyCount mc;

    private UserModel userModel;
    private int thirdType;
    private boolean isGZH;
    private String phoneNum;
    /**
     * Records that Send was pressed before the terms were accepted, so that ticking the box
     * afterwards sends the code without another press.
     */
    private boolean sendClick = false;
    /**
     * The last login reply, kept so recoverUser can use it when the reactivation screen returns
     * OK.
     */
    private LoginUserBean result;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_register_one_new);
        setTitleBarView(true, getString(R.string.register));
    }

    @Override
    protected void findViewById() {
        tv_phone_code = findViewById(R.id.tv_phone_code);
        tv_send = findViewById(R.id.tv_send_code);
        tv_next = findViewById(R.id.tv_next);
        et_reg_phone = findViewById(R.id.et_register_phone);
        et_verify_code = findViewById(R.id.et_verify_code);
        rb_agree = findViewById(R.id.rb_agree);
        tv_article = findViewById(R.id.tv_article);
        tv_privacy = findViewById(R.id.tv_privacy);
    }

    @Override
    protected void initData() {
        userModel = UserModel.getUserModelInstance();
        countryCode = getIntent().getStringExtra("COUNTRY_CODE");
        phoneNum = getIntent().getStringExtra("PHONE_NUM");
        thirdType = getIntent().getIntExtra("THIRD_TYPE", 0);
        isGZH = getIntent().getBooleanExtra("IS_GZH", false);

        et_reg_phone.setText(phoneNum);
        tv_phone_code.setText(countryCode);
    }

    @Override
    protected void setListener() {
        tv_phone_code.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_article.setOnClickListener(this);
        tv_privacy.setOnClickListener(this);

        // The final setChecked overrides the button's own toggle. On an even count the box ends
        // checked (set false, then inverted); on an odd count it ends unchecked. So clicks
        // alternate checked, unchecked, checked, starting from checked.
        rb_agree.setOnClickListener(view -> {
            if (radioid % 2 == 0) {
                rb_agree.setChecked(false);
            } else {
                rb_agree.setChecked(true);
            }
            radioid++;
            rb_agree.setChecked(!rb_agree.isChecked());
            if (rb_agree.isChecked() && sendClick) {
                tv_send.performClick();
            }
        });

        // A caller that already has the user's agreement sets HAS_AGREE, and this simulated first
        // click ticks the box.
        if (getIntent().getBooleanExtra("HAS_AGREE", false)) {
            rb_agree.performClick();
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_article:
                intent = new Intent(appContext, RentMeWebView.class);
                intent.putExtra("WEB_TITLE", "空虾用户协议");
                intent.putExtra("WEB_URL", Constants.ARTICLE_URL);
                startActivity(intent);
                break;

            case R.id.tv_privacy:
                intent = new Intent(appContext, RentMeWebView.class);
                intent.putExtra("WEB_TITLE", "空虾隐私权政策");
                intent.putExtra("WEB_URL", "http://v2.company.example/agreementknew");
                startActivity(intent);
                break;

            case R.id.tv_phone_code:
                MobclickAgent.onEvent(this, "click_choose_countrycode");
                intent = new Intent(appContext, ChooseCodeFragmentActivity.class);
                startActivityForResult(intent, 1);
                this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;

            case R.id.tv_send_code:
                MobclickAgent.onEvent(this, "click_register_getcode");
                // An empty number stops here, before the agreement check.
                if (!StringUtils.isNotNullOrEmpty(et_reg_phone.getText().toString().trim())) {
                    ToastManager.showLongToast("请输入手机号码！");
                    return;
                }
                // Not agreed yet: remember the attempt, hide the keyboard and ask for agreement.
                // The box's click handler resumes the send later.
                if (!rb_agree.isChecked()) {
                    sendClick = true;
                    InputMethodManager imm = (InputMethodManager) this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_reg_phone.getWindowToken(), 0);
                    ToastManager.showLongToast("请同意服务条款");
                    return;
                }
                sendClick = false;
                phoneNum = et_reg_phone.getText().toString().trim();
                // While the countdown runs the flag is false, so a press does nothing and no
                // dialog is shown.
                if (doGetVerifyCodeFlag) {
                    showProgressDialog("正在发送...");
                    userModel.sendSms(countryCode, phoneNum, this);
                }
                break;

            case R.id.tv_next:
                MobclickAgent.onEvent(this, "click_register_next");
                if (!StringUtils.isNotNullOrEmpty(et_reg_phone.getText().toString().trim())) {
                    ToastManager.showLongToast("请输入手机号码！");
                    return;
                }
                phoneNum = et_reg_phone.getText().toString().trim();
                if (!StringUtils.isNotNullOrEmpty(phoneNum)) {
                    ToastManager.showLongToast("手机号码不能为空");
                    return;
                }
                // The code field is checked only for content. The value sent to the server below
                // is the untrimmed text.
                if (rb_agree.isChecked()) {
                    if (!StringUtils.isNotNullOrEmpty(et_verify_code.getText().toString().trim())) {
                        ToastManager.showLongToast("请输入正确的验证码！");
                        break;
                    } else {
                        showProgressDialog("正在验证...");
                        SpHelper.saveCheckFirstOrUpdated(AppManager.getAppManager().getVersion(this));
                        RMApplication.getInstance().initSDKs();
                        // Type 0 logs in with the code straight away. Any other type first has the
                        // phone checked, and onCheckPhoneByCodeSuccess then runs the same code
                        // login.
                        if (thirdType == 0) {
                            userModel.checkCodeLogin(this, countryCode, phoneNum,
                                    et_verify_code.getText().toString(), this);
                        } else {
                            userModel.checkPhone(countryCode, phoneNum, et_verify_code.getText().toString(), this);
                        }
                    }
                } else {
                    InputMethodManager imm = (InputMethodManager) this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_verify_code.getWindowToken(), 0);
                    ToastManager.showLongToast("请同意服务条款");
                    break;
                }

                break;

        }
        super.onClick(v);
    }

    /**
     * Countdown started after each successful SMS send. It shows the remaining seconds on the send
     * button and allows sending again when it ends.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            doGetVerifyCodeFlag = true;
            tv_send.setText("发送");
            tv_send.setBackgroundColor(getResources().getColor(R.color.title_bg));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds by integer division: 59500 ms left shows 59.
            tv_send.setText("重发" + "(" + millisUntilFinished / 1000 + ")");
            tv_send.setBackgroundColor(Color.parseColor("#aaaaaa"));
        }
    }

    @Override
    public void onSendSMSSuccess(SmsBean smsBean) {
        closeProgressDialog();
        if (smsBean == null) {
            return;
        }
        if (smsBean.getError() != null) {
            RequestError.handleError(currentActivity, smsBean.getError());
        } else {
            // Sixty seconds, ticking once per second; sending stays blocked until onFinish.
            mc = new MyCount(60 * 1000, 1000);
            mc.start();
            doGetVerifyCodeFlag = false;
        }
    }

    @Override
    public void onSendSMSError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    @Override
    public void onUserSuccess(LoginUserBean bean) {
        closeProgressDialog();
        if (bean == null) {
            return;
        }

        // Stored before any early return, so a later reactivation result can reuse it.
        result = bean;
        if (bean.getData() != null) {
            boolean needFaceTest = bean.getData().isNeedFaceTest();
            // A reply that asks for a face test ends here, with no navigation and no message
            // shown.
            if (needFaceTest) {
                return;
            }
        }

        if (bean.getError() == null) {
            LoginUserBean.DataBean data = bean.getData();
            if (data == null) {
                return;
            }
            // A token means the phone already belongs to an account. No token means a new user,
            // handled in the else branch below.
            if (StringUtils.isNotNullOrEmpty(data.getAccessToken())) {
                UserInfo user = data.getUser();
                if (user == null) {
                    return;
                }

                List<PhotosBean> photos = user.getPhotos();
                // 已注册，直接登录
                if (photos != null && photos.size() > 0) {
                    // Having at least one photo counts as registered here. LoginUserChangeEvent
                    // lets listeners reload the user, and CLEAR_TOP returns to an existing
                    // TabHostMainActivity.
                    RMApplication.isBackLogin = true;
                    ToastManager.showLongToast("该号码已注册,将直接登录!");
                    EventBus.getDefault().post(new LoginUserChangeEvent());
                    Intent intent = new Intent(this, TabHostMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();

                } else if (user.isAccountClosed()) {
                    // The reactivation dialog appears only when saveToken returns true.
                    if (saveToken(bean)) {
                        showActiveAccountDialog();
                    }
                } else if (photos == null || photos.size() == 0) {
                    Intent intent = new Intent(appContext, FaceLivenessExpActivity.class);
                    intent.putExtra("IS_REGISTER", true);
                    intent.putExtra("IS_NO_AVATAR", true);
                    intent.putExtra("NICKNAME", user.getNickname());
                    FaceUtils.goFace(intent, -1);
                }

            } else {
                // No token: the number, country code, flags and trimmed code are carried to the
                // second step.
                Intent intent = new Intent(appContext, RegisterTwoNewFragmentActivity.class);
                intent.putExtra("COUNTRY_CODE", countryCode);
                intent.putExtra("PHONE_NUM", phoneNum);
                intent.putExtra("IS_GZH", isGZH);
                intent.putExtra("THIRD_TYPE", thirdType);
                intent.putExtra("PHONE_CODE", et_verify_code.getText().toString().trim());
                // onActivityResult closes this screen when the result code is 886.
                startActivityForResult(intent, 886);
            }
        } else {
            RequestError.handleError(currentActivity, bean.getError());
        }
    }

    @Override
    public void onUserError(String error) {
        closeProgressDialog();
        ToastManager.showLongToast(error);
    }

    @Override
    public void onCheckPhoneByCodeSuccess(BaseBean baseBean) {
        closeProgressDialog();
        if (baseBean == null) {
            return;
        }
        if (baseBean.getError() == null) {
            showProgressDialog("正在验证...");
            // The phone check passed, so log in with the same number and the entered code.
            userModel.checkCodeLogin(this, countryCode, phoneNum, et_verify_code.getText().toString(), this);

        } else {
            RequestError.handleError(currentActivity, baseBean.getError());
        }
    }

    @Override
    public void onCheckPhoneByCodeError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The country-code picker returned; a null data intent leaves the current code unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                countryCode = data.getStringExtra("COUNTRY_CODE");
                tv_phone_code.setText(countryCode);
            }
        }
        if (requestCode == RequestCode.ACTIVE_ACCOUNT && resultCode == Activity.RESULT_OK) {
            recoverUser(result);
        }
        // Treated as a finished login: local user info is saved, the chat token is fetched with
        // the stored user token, unread counts are refreshed, and the app returns to the main
        // tabs.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            // 将保存到本地的用户信息更新
            UserModel.getUserModelInstance().saveGlobalUserInfo();
            String userToken = PreferencesSaver.getStringAttr("user_token");
            UserModel.getUserModelInstance().getRongIMToken(userToken);
            UnreadUtils.fetchUnread();
            RMApplication.isBackLogin = true;
            EventBus.getDefault().post(new LoginUserChangeEvent());
            Intent intent = new Intent(this, TabHostMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        // Checked for every request code, so any screen that returns 886 closes this one.
        if (resultCode == 886) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops its ticks from touching the views after the screen is gone.
        if (mc != null) {
            mc.cancel();
            mc = null;
        }
        super.onDestroy();
    }
}

/*
 * Drives the password login screen: it checks the phone and password, sends them through
 * UserModel, and offers login by QQ, WeChat or Weibo through UMShareAPI. Both login paths report
 * back to onUserSuccess or onUserError, because this activity is passed in as the OnUserListener.
 * onUserSuccess then routes the user to one of four places: reactivating a closed account, binding
 * a phone, face capture for users without photos, or a finished login that posts
 * LoginUserChangeEvent and returns ResultCode.LOGIN_SUCCESS. The server response is kept in result
 * so that onActivityResult can restore a closed account once the ACTIVE_ACCOUNT request returns
 * RESULT_OK. The base activity's lifecycle hooks are expected to call loadViewLayout,
 * findViewById, setListener and initData.
 */
package com.selrelix.kongxia.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.ChooseCodeFragmentActivity;
import com.selrelix.kongxia.activity.ForgetPwdOneFragmentActivity;
import com.selrelix.kongxia.activity.RentMeWebView;
import com.selrelix.kongxia.activity.baiduface.FaceLivenessExpActivity;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.activity.register.RegisterOneNewFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.constant.RequestCode;
import com.selrelix.kongxia.constant.ResultCode;
import com.selrelix.kongxia.event.LoginUserChangeEvent;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.LoginUserBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnUserListener;
import com.selrelix.kongxia.umeng.ClickEvent;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.LogUtil;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UnreadUtils;
import com.selrelix.kongxia.util.Utils;
import com.selrelix.kongxia.widget.PwdLayout;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录页面
 */
public class LoginPassWordFragmentActivity extends BaseFragmentActivity implements View.OnClickListener, OnUserListener {

    /**
     * Used as the log tag. getSimpleName makes it follow any subclass's name.
     */
    private final String TAG = this.getClass().getSimpleName();

    private TextView tv_phone_code;
    private TextView tv_verifycode_login;
    private TextView tv_login;
    private TextView tv_forget_pwd;
    private TextView tv_register;
    private EditText et_password;
    private EditText et_phone;
    private ImageView img_wechat;
    private ImageView img_weibo;
    private ImageView img_qq;
    private RadioButton rb_agree;

    private TextView tv_article;
    private TextView tv_privacy;
    private LoginUserBean result;

    private UserModel userModel;

    /**
     * Starts as "+86", but onResume replaces it with Utils.getUserCountryCode() and the country
     * picker result replaces it again. It is sent with every login request and passed to the
     * register, forgot-password and code-login screens.
     */
    private String countryCode = "+86";
    /**
     * Set in onCreate and used wherever an inner listener or lambda needs this activity as a
     * Context or as the OnUserListener.
     */
    private LoginPassWordFragmentActivity instance;

    /**
     * Counts taps on rb_agree. Its parity, not the button's own state, decides whether the box
     * ends up checked.
     */
    private int radioid = 0;

    /**
     * Holds zero when no first back press is pending. Otherwise it holds the time of the press
     * that started the exit window.
     */
    private long firstBackPressedMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots and screen recording of this window, so the typed password
        // cannot be captured.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        instance = this;
    }

    @Override
    protected void onPause() {
        super.onPause();//统计时长
        // Pairs with onPageStart and onResume in onResume, so the time spent on this page is
        // measured between the two calls.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_login_pwd);
        setTitleBarViewRight(true, true, getString(R.string.login), getString(R.string.register));
    }

    @Override
    protected void findViewById() {
        tv_phone_code = findViewById(R.id.tv_phone_code);
        tv_verifycode_login = findViewById(R.id.tv_verifycode_login);
        tv_login = findViewById(R.id.tv_login);
        tv_forget_pwd = findViewById(R.id.tv_forget_pwd);
        tv_register = findViewById(R.id.tv_register);
        et_phone = findViewById(R.id.et_user_phone);
        rb_agree = (RadioButton) findViewById(R.id.rb_agree);
        tv_article = findViewById(R.id.tv_article);
        tv_privacy = findViewById(R.id.tv_privacy);
        // Emptying the phone field also clears the password field. The watcher only fires on later
        // user edits, and by then et_password has been assigned a few lines below.
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    et_password.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The password EditText lives inside the custom PwdLayout, so it is found through that
        // view rather than directly on the activity.
        et_password = ((PwdLayout) findViewById(R.id.pwdlayout)).findViewById(R.id.clear_et_pwd);
        img_wechat = findViewById(R.id.img_wechat);
        img_weibo = findViewById(R.id.img_weibo);
        img_qq = findViewById(R.id.img_qq);
        tv_article.setOnClickListener(this);
        tv_privacy.setOnClickListener(this);
        // A RadioButton cannot be unchecked by tapping it, so the counter forces the state. An
        // even count sets false and the final toggle flips it to true; an odd count sets true and
        // the toggle flips it to false. Taps therefore alternate between checked, unchecked,
        // checked, starting from radioid 0.
        rb_agree.setOnClickListener(v -> {
            if (radioid % 2 == 0) {
                rb_agree.setChecked(false);
            } else {
                rb_agree.setChecked(true);
            }
            radioid++;
            rb_agree.setChecked(!rb_agree.isChecked());
        });
    }

    @Override
    protected void initData() {
        imgTitleBack.setImageResource(R.mipmap.icon_close);
        // 创建UserModel对象
        userModel = UserModel.getUserModelInstance();
        // mShareAPI has to be set here, before prepareThirdLogin or onActivityResult uses it.
        // onActivityResult guards against null in case a result arrives first.
        mShareAPI = UMShareAPI.get(this);
        // When the caller asks for back to be disabled, the close button is hidden as well, so the
        // double-press exit in onBackPressed is the only way out.
        if (isDisableBack()) {
            imgTitleBack.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns false when the launching intent has no "disable_back" extra.
     */
    private boolean isDisableBack() {
        boolean backDisable = false;
        try {
            backDisable = getIntent().getBooleanExtra("disable_back", false);
        } catch (NullPointerException e) {

        }
        return backDisable;
    }

    @Override
    public void onBackPressed() {
        // Normal back navigation applies unless disable_back was set. In that case two presses
        // inside Constants.BACK_THRESHOLD_MILLIS exit the whole app through AppManager.
        if (!isDisableBack()) {
            super.onBackPressed();
        } else {
            if (firstBackPressedMillis == 0) {
                firstBackPressedMillis = System.currentTimeMillis();
                Toast.makeText(this, "再次按返回键退出", Toast.LENGTH_SHORT).show();
            } else {
                long now = System.currentTimeMillis();
                // For a threshold of 2000 ms, presses at 0 and 1500 ms exit. Presses at 0 and 2500
                // ms only restart the window at 2500 and show the hint again.
                if (now - firstBackPressedMillis < Constants.BACK_THRESHOLD_MILLIS) {
                    firstBackPressedMillis = 0L;
                    finish();
                    AppManager.getAppManager().exitAPP(getApplicationContext());
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else {
                    firstBackPressedMillis = now;
                    Toast.makeText(this, "再次按返回键退出", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void setListener() {
        tv_phone_code.setOnClickListener(this);
        tv_verifycode_login.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        img_wechat.setOnClickListener(this);
        img_weibo.setOnClickListener(this);
        img_qq.setOnClickListener(this);
        // The title bar's right text reads "register" (set in loadViewLayout) and shares the
        // tv_register branch in onClick.
        txtTitleRight.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The country code shown on the button is reloaded every time the page returns to the
        // foreground.
        countryCode = Utils.getUserCountryCode();
        tv_phone_code.setText(countryCode);
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any branch runs. This also skips the base class
        // onClick at the end.
        if (ClickUtils.isDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_qq:
                // The three third-party buttons and the login button need the terms box checked.
                // The register, forgot-password, code-login and document links do not.
                if (!rb_agree.isChecked()) {
                    ToastManager.showLongToast("请同意服务条款");
                    return;
                }
                MobclickAgent.onEvent(instance, "click_login_qq");
                // The Tencent SDK is told permission has been granted before QQ authorization
                // starts.
                Tencent.setIsPermissionGranted(true);
                prepareThirdLogin("手机未安装QQ", SHARE_MEDIA.QQ);
                break;
            case R.id.img_wechat:
                if (!rb_agree.isChecked()) {
                    ToastManager.showLongToast("请同意服务条款");
                    return;
                }
                MobclickAgent.onEvent(instance, "click_login_wx");
                prepareThirdLogin(getString(R.string.s_not_install_wx), SHARE_MEDIA.WEIXIN);
                break;
            case R.id.img_weibo:
                if (!rb_agree.isChecked()) {
                    ToastManager.showLongToast("请同意服务条款");
                    return;
                }
                MobclickAgent.onEvent(instance, "click_login_wb");
                // Weibo passes null tips, so prepareThirdLogin skips its installed-app check for
                // this platform.
                prepareThirdLogin(null, SHARE_MEDIA.SINA);
                break;
            case R.id.tv_article:
                Intent intent = new Intent(appContext, RentMeWebView.class);
                intent.putExtra("WEB_TITLE", "空虾用户协议");
                intent.putExtra("WEB_URL", Constants.ARTICLE_URL);
                startActivity(intent);
                break;
            case R.id.tv_forget_pwd: // 忘记密码
                MobclickAgent.onEvent(instance, "click_login_forget");
                Intent intent1 = new Intent(instance, ForgetPwdOneFragmentActivity.class);
                // The forgot-password, register and code-login screens each receive the current
                // country code and the phone text, so the user does not have to retype them.
                intent1.putExtra("COUNTRY_CODE", countryCode);
                intent1.putExtra("PHONE_NUM", et_phone.getText().toString());
                startActivity(intent1);
                break;
            case R.id.tv_login: // 登录
                if (!rb_agree.isChecked()) {
                    // Hides the keyboard so the terms toast is not covered.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_password.getWindowToken(), 0);
                    ToastManager.showLongToast("请同意服务条款");
                    return;
                }
                MobclickAgent.onEvent(instance, "click_login_login");
                // Checks are made in this order: the phone must be non-empty after trimming, the
                // password must be non-empty, and the password must be at least 6 characters. The
                // password is not trimmed, so spaces count toward the 6.
                if (StringUtils.isNotNullOrEmpty(et_phone.getText().toString().trim())) {
                    if (StringUtils.isNotNullOrEmpty(et_password.getText().toString())) {
                        if (et_password.getText().toString().length() >= 6) {
                            showProgressDialog("正在登录...");
                            // Before the request goes out, the current app version is stored
                            // through SpHelper and the application SDKs are initialized.
                            SpHelper.saveCheckFirstOrUpdated(AppManager.getAppManager().getVersion(this));
                            RMApplication.getInstance().initSDKs();
                            // The last argument routes the server reply to onUserSuccess or
                            // onUserError, and those close the progress dialog shown above.
                            userModel.loginByPwd(instance, countryCode, et_phone.getText().toString(), et_password.getText().toString(), this);
                        } else {
                            ToastManager.showShortToast("密码不能少于6位！");
                        }
                    } else {
                        ToastManager.showShortToast("密码不能为空！");
                    }
                } else {
                    ToastManager.showShortToast("请输入手机号！");
                }
                break;
            case R.id.tv_phone_code: // 选择国家和地区电话号码
                MobclickAgent.onEvent(instance, "click_choose_countrycode");
                // Request code 1 is the one onActivityResult checks when reading COUNTRY_CODE from
                // the picker.
                startActivityForResult(new Intent(appContext, ChooseCodeFragmentActivity.class), 1);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;

            case R.id.tv_register: // 注册
            case R.id.txt_right:
                MobclickAgent.onEvent(instance, ClickEvent.CLICK_REGISTER_RIGHT_NOW);
                Intent intent3 = new Intent(instance, RegisterOneNewFragmentActivity.class);
                intent3.putExtra("COUNTRY_CODE", countryCode);
                intent3.putExtra("PHONE_NUM", et_phone.getText().toString());
                startActivity(intent3);
                break;
            case R.id.tv_verifycode_login: // 验证码登录
                MobclickAgent.onEvent(instance, "click_login_codelogin");
                Intent intent2 = new Intent(instance, LoginByCodeFragmentActivity.class);
                intent2.putExtra("COUNTRY_CODE", countryCode);
                intent2.putExtra("PHONE_NUM", et_phone.getText().toString());
                startActivity(intent2);
                break;

            case R.id.tv_privacy:
                Intent intent5 = new Intent(appContext, RentMeWebView.class);
                intent5.putExtra("WEB_TITLE", "空虾隐私权政策");
                intent5.putExtra("WEB_URL", "http://app.example/agreementknew");
                startActivity(intent5);

                break;
            default:
                break;
        }
        // The base class still gets the click after this activity's handling. Branches that return
        // early, such as an unchecked terms box, skip it.
        super.onClick(v);
    }

    /**
     * Starts authorization with a third-party platform. When the stored version marker is empty or
     * differs from the current app version, it first initializes UMConfigure with the UMENG_APPKEY
     * meta-data entry. If the meta-data cannot be read, it only prints the stack trace and
     * continues.
     */
    private void prepareThirdLogin(String tips, SHARE_MEDIA share_media) {
        String from = SpHelper.checkFirstOrUpdated();
        if (TextUtils.isEmpty(from) || !from.equals(AppManager.getAppManager().getVersion(this))) {
            ApplicationInfo appInfo;
            try {
                appInfo = this.getPackageManager()
                        .getApplicationInfo(getPackageName(),
                                PackageManager.GET_META_DATA);
                String appKey = appInfo.metaData.getString("UMENG_APPKEY");
                UMConfigure.init(this, appKey, null, UMConfigure.DEVICE_TYPE_PHONE, "");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // A non-null tips value means the platform's app must be installed; otherwise the tip is
        // shown and nothing else happens. Null skips this check.
        if (tips != null) {
            if (!mShareAPI.isInstall(this, share_media)) {
                ToastManager.showLongToast(tips);
                return;
            }
        }
        showProgressDialog(null);
        // The platform result comes back through umAuthListener. onComplete there carries it on to
        // the server login.
        mShareAPI.getPlatformInfo(this, share_media, umAuthListener);
    }

    @Override
    public void onUserSuccess(LoginUserBean result) {
        closeProgressDialog();
        // The whole response is kept in result before branching, so a later ACTIVE_ACCOUNT result
        // can hand the same response to recoverUser.
        if (result == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        this.result = result;
        if (result.getError() == null) {
            LoginUserBean.DataBean data = result.getData();
            UserInfo user = data.getUser();
            user.getPhotos();
            List<String> faces = user.getFaces();
            // The first face entry is saved before the branches below run, so it is kept even for
            // closed or incomplete accounts.
            if (faces != null && faces.size() > 0 && faces.get(0) != null) {
                SpHelper.saveFaceData(faces.get(0));
            }
            // The branches are tested in this order, and the first match wins: closed account,
            // missing phone, no photos, normal login.
            if (user.isAccountClosed()) {
                saveToken(result);
                showActiveAccountDialog();
            } else if (TextUtils.isEmpty(user.getPhone())) {
                // 没有绑定手机转去绑定手机,同时赋予Token
                Intent intent = new Intent(instance, RegisterOneNewFragmentActivity.class);
                // Records which third-party account is linked: 1 for WeChat, 2 for QQ, 3 for
                // Weibo, 0 for none. The first non-null one in that order wins, so a user with
                // both WeChat and QQ gets 1.
                int third_type = 0;
                if (user.getWechat() != null) {
                    third_type = 1;
                } else if (user.getQq() != null) {
                    third_type = 2;
                } else if (user.getWeibo() != null) {
                    third_type = 3;
                }
                String token = data.getAccessToken();
                // A non-empty access token is stored under "user_token_for_gzh" and flagged with
                // IS_GZH, so the register screen can use it while the user binds a phone.
                if (StringUtils.isNotNullOrEmpty(token)) {
                    intent.putExtra("IS_GZH", true);
                    PreferencesSaver.setStringAttr("user_token_for_gzh", token);
                }
                intent.putExtra("COUNTRY_CODE", countryCode);
                intent.putExtra("THIRD_TYPE", third_type);
                startActivity(intent);
            } else if ((user.getPhotos() == null) || (user.getPhotos().size() == 0)) {
                // 没有头像时转去人脸识别
                Intent intent = new Intent(appContext, FaceLivenessExpActivity.class);
                intent.putExtra("IS_REGISTER", true);
                intent.putExtra("IS_NO_AVATAR", true);
                intent.putExtra("NICKNAME", user.getNickname());
                // Passes -1 to FaceUtils.goFace along with the register and no-avatar flags and
                // the nickname.
                FaceUtils.goFace(intent, -1);
            } else {
                Log.d(TAG, "onUserSuccess: 1035");
                // Only this branch completes the login. It marks the back-login state, notifies
                // subscribers, refreshes unread counts, and closes the screen with a result.
                RMApplication.isBackLogin = true;
                EventBus.getDefault().post(new LoginUserChangeEvent());
                UnreadUtils.updateUnread();
                // LOGIN_SUCCESS is the result code the caller receives for a completed login.
                setResult(ResultCode.LOGIN_SUCCESS);
                finish();
            }
        } else {
            String errorMsg = "";
            // Codes 8000, 4044 and 4045 get dialogs; any other code shows the server message as a
            // toast.
            int code = result.getError().getCode();
            switch (code) {
                case 8000:
                    // The server's own message is shown in a dialog with a single acknowledge
                    // button and no action.
                    DialogUtils.createDialog(currentActivity, getString(R.string.tip), result.getError().getMessage(),
                            null, getString(R.string.yes_i_knew), true, null);
                    break;
                case 4044: // 未注册，点击立即注册
                    errorMsg = "该手机尚未注册,请点击立即注册";
                    DialogUtils.createDialog(currentActivity, "提示", errorMsg, "立即注册", "取消", false, (View arg0) -> {
                        Intent intent = new Intent(instance, RegisterOneNewFragmentActivity.class);
                        intent.putExtra("COUNTRY_CODE", countryCode);
                        intent.putExtra("PHONE_NUM", et_phone.getText().toString());
                        // HAS_AGREE tells the register screen that the terms were already
                        // accepted, because login could only be attempted with the box checked.
                        intent.putExtra("HAS_AGREE", true);
                        startActivity(intent);
                    });
                    break;
                case 4045: // 密码错误,请重新输入
                    errorMsg = "密码错误,请选择验证码登录或重新输入";
                    // The positive button opens code login with the same country code and phone.
                    // The other button just dismisses the dialog so the user can retype.
                    DialogUtils.createDialog(currentActivity, "提示", errorMsg, "验证码登录", "重新输入", false, (View arg0) -> {
                        Intent intent = new Intent(instance, LoginByCodeFragmentActivity.class);
                        intent.putExtra("COUNTRY_CODE", countryCode);
                        intent.putExtra("PHONE_NUM", et_phone.getText().toString());
                        startActivity(intent);
                    });
                    break;
                default:
                    ToastManager.showLongToast(result.getError().getMessage());
                    break;
            }
        }
    }

    @Override
    public void onUserError(String error) {
        closeProgressDialog();
        // An empty error string is shown as a generic network failure toast.
        if (TextUtils.isEmpty(error)) {
            ToastManager.showLongToast("网络连接异常！");
        } else {
            ToastManager.showLongToast(error);
        }
    }

    private UMShareAPI mShareAPI;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This reads only the picker's answer from request 1. A cancelled pick or missing data
        // leaves countryCode unchanged.
        if ((resultCode == RESULT_OK) && (requestCode == 1) && (data != null)) {
            countryCode = data.getStringExtra("COUNTRY_CODE");
            tv_phone_code.setText(countryCode);
        }
        // Request ACTIVE_ACCOUNT restores the closed account held in result, which is stored by the
        // last onUserSuccess.
        if ((requestCode == RequestCode.ACTIVE_ACCOUNT) && (resultCode == RESULT_OK)) {
            recoverUser(result);
        }
        // Every result is also forwarded to UMShareAPI, because the platform authorization reports
        // back through this activity's results. Without this, umAuthListener would not be called
        // for platforms that return this way.
        if (mShareAPI != null) {
            mShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String uid;
            // Weibo returns the user id under "uid", while QQ and WeChat return it under "openid".
            if (SHARE_MEDIA.SINA.equals(platform)) {
                uid = data.get("uid");
            } else {
                uid = data.get("openid");
            }
            String accessToken = data.get("access_token");

            // 只记录返回字段名，不记录令牌
            LogUtil.e(LoginPassWordFragmentActivity.class.getSimpleName(), data.keySet().toString());
            // instance serves both as the Context and as the OnUserListener, so a third-party
            // login ends in the same onUserSuccess routing as a password login.
            userModel.loginByThirdPartAccount(instance, uid, accessToken, platform, instance);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Error and cancel both close the progress dialog that prepareThirdLogin opened. Only
            // an error shows a toast.
            closeProgressDialog();
            ToastManager.showLongToast("授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            closeProgressDialog();
        }
    };
}

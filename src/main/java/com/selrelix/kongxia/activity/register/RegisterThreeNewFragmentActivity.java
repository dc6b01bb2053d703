/*
 * Collects gender, nickname and birthday for a new account and submits them together with the
 * phone, password, code and token handed over in the launching intent. initData reads those
 * extras. When a face check is required and no face data came along, it sends the same intent on
 * to the face liveness screen. Tapping a gender swaps the visible section. The nickname and
 * birthday watchers keep the confirm button enabled only while both are non-empty, and the
 * nickname is checked on the server 800 ms after typing stops. On confirm, signUp sends everything
 * through UserModel, and onUserListener stores the returned session and moves on to the
 * recommend-follow screen.
 */
package com.selrelix.kongxia.activity.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.TabHomePageActivity;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.baiduface.FaceLivenessExpActivity;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.activity.user.RecommendFollowFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.IntentValue;
import com.selrelix.kongxia.event.LoginUserChangeEvent;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.LoginUserBean;
import com.selrelix.kongxia.model.bean.PhotosBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnBaseBeanListener;
import com.selrelix.kongxia.model.i_view.OnUserLFListener;
import com.selrelix.kongxia.model.i_view.OnUserListener;
import com.selrelix.kongxia.util.AnimUtils;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UnreadUtils;
import com.selrelix.kongxia.view.picker.TimePopupWindowHalf;
import com.fm.openinstall.OpenInstall;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册3 完善信息
 */

public class RegisterThreeNewFragmentActivity extends BaseFragmentActivity implements View.OnClickListener, OnUserLFListener {

    private RadioGroup rgSex;//性别

    // 设置头像提示信息
    private TextView tvPhotoHint;

    private EditText etNickname;
    private ImageView nan;
    private ImageView nv;
    private TextView tvNan;
    private TextView tvNv;
    private TextView tvConfirm;


    private PhotosBean photosBean;
    private String faces;
    /**
     * 1 after the tv_nan choice and 2 after the tv_nv choice; it stays 0 until a gender is tapped,
     * but confirm refuses to submit before that.
     */
    private int sexId;
    private UserModel userModel;

    private String userPhotoUrl;
    private String localPhotoName;
    // 三方注册信息
    private Intent gotIntent;
    private boolean isToThemeChoose;
    private boolean skipFaceId; // 是否跳过人脸识别 true 不需要人脸识别
    private TextView mTvNoFaceIdHint;

    private String countryCode;//手机区号
    private String passWord;//密码
    private String codeStr;//验证码
    private String phoneNum;//手机号
    private boolean isNoAvatar;
    private LinearLayout linearLayoutNick;
    private LinearLayout linearLayoutSex;
    private View step1;
    private View step2;
    private String token;
    //三方注册相关
    private int thirdType;
    private boolean isGZH;
    private TimePopupWindowHalf timePopupWindowHalf;

    private EditText etBirthday;

    /**
     * Set by the two text watchers and the gender taps; confirm checks name, then gender, then
     * birthday, in that order, before signing up.
     */
    private boolean successBirthday;
    private boolean successSetName;
    private boolean successSetGender;
    /**
     * Latest non-empty nickname, read by delayRun when the 800 ms wait ends.
     */
    private String tempNickname;
    /**
     * Runs delayRun on the main thread; the same handler removes the pending run on each edit, so
     * only the last edit triggers a check.
     */
    Handler handler = new Handler();
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Only when true are the sign-up extras read; otherwise those fields keep their default
     * values.
     */
    private boolean isRegister;
    private int isManualReview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so analytics times each visit to this screen.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_register_three_new);
    }

    @Override
    protected void findViewById() {

        linearLayoutNick = (LinearLayout) findViewById(R.id.nick_layout);
        linearLayoutSex = (LinearLayout) findViewById(R.id.sex_layout);
        step1 = findViewById(R.id.step1);
        step2 = findViewById(R.id.step2);
        nv = (ImageView) findViewById(R.id.nv);
        nan = (ImageView) findViewById(R.id.nan);
        tvNv = (TextView) findViewById(R.id.tv_nv);
        tvNan = (TextView) findViewById(R.id.tv_nan);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        etBirthday = (EditText) findViewById(R.id.et_user_birthday);
        etNickname = (EditText) findViewById(R.id.et_user_nickname);
    }


    @Override
    protected void initData() {
        successBirthday = false;
        successSetName = false;
        successSetGender = false;
        userModel = UserModel.getUserModelInstance();
        gotIntent = this.getIntent();
        isRegister = gotIntent.getBooleanExtra("IS_REGISTER", false);
        justUpdate = gotIntent.getBooleanExtra("JUST_UPDATE",true);
        if (isRegister) {
            countryCode = gotIntent.getStringExtra("COUNTRY_CODE");
            passWord = gotIntent.getStringExtra("PASSWORD");
            codeStr = gotIntent.getStringExtra("CODE");
            phoneNum = gotIntent.getStringExtra("PHONENUM");
            String nicknameStr = gotIntent.getStringExtra("NICKNAME");
            isNoAvatar = gotIntent.getBooleanExtra("IS_NO_AVATAR", false);
            thirdType = gotIntent.getIntExtra("THIRD_TYPE", 0);
            isGZH = gotIntent.getBooleanExtra("IS_GZH", false);
            // A missing extra counts as true, so the face check runs only when the caller
            // explicitly passes false.
            skipFaceId = gotIntent.getBooleanExtra("SKIP_FACE_ID", true);
            faces = gotIntent.getStringExtra("FACES");
            token = gotIntent.getStringExtra("token");

            // 需要人脸识别的情况
            if (!skipFaceId) {
                faces = gotIntent.getStringExtra("FACES");
                // Reusing the received intent keeps every sign-up extra for the face screen; it
                // only gains the face type and a new target class.
                if (faces == null) {
                    gotIntent.setClass(this, FaceLivenessExpActivity.class);
                    gotIntent.putExtra("FACE_ID_TYPE", IntentValue.FACE_AND_AVATAR);
                    FaceUtils.goFace(gotIntent, -1);
                }

            }
            // Prefilling the nickname fires the nickname watcher, so it marks the name as set and
            // starts a server check as if it had been typed.
            if (StringUtils.isNotNullOrEmpty(nicknameStr)) {
                etNickname.setText(nicknameStr);
            }
        }

        // Picker covers the years 1950 to 2030 at day precision; setListener attaches its
        // callback, so it must exist before that runs.
        timePopupWindowHalf = new TimePopupWindowHalf(currentActivity,
                TimePopupWindowHalf.Type.YEAR_MONTH_DAY, 1950, 2030);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.close).setOnClickListener(this);
        tvNan.setOnClickListener(this);
        tvNv.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        timePopupWindowHalf.setOnTimeSelectListener(new TimePopupWindowHalf
                .OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Writing the formatted date fires the birthday watcher, which is what marks the
                // birthday as set.
                etBirthday.setText(DateUtils.getTime(date));
            }
        });
        etBirthday.setOnClickListener(this);
        // The birthday field takes no focus, cursor or keyboard, so a tap only reaches onClick and
        // opens the picker.
        etBirthday.setCursorVisible(false);
        etBirthday.setFocusable(false);
        etBirthday.setFocusableInTouchMode(false);
        etBirthday.setInputType(InputType.TYPE_NULL);
        etNickname.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the total length of the text after this edit, however it was entered.
                if (s.length() > 16) {
                    // Only warns; the long text is kept and still counts as a valid name.
                    ToastManager.showLongToast("用户名过长");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, even spaces, marks the name as set; confirm later rejects a
                // name that is blank after trimming.
                if (!TextUtils.isEmpty(s.toString())) {
                    successSetName = true;
                    if (delayRun != null) {
                        // 每次editText有变化的时候，则移除上次发出的延迟线程
                        handler.removeCallbacks(delayRun);
                    }
                    tempNickname = s.toString();
                    //延迟800ms，如果不再输入字符，则执行该线程的run方法
                    handler.postDelayed(delayRun, 800);
                    // The button is enabled only once a birthday is also present; gender plays no
                    // part in this test.
                    if (successBirthday) {
                        tvConfirm.setEnabled(true);
                    }
                } else {
                    successSetName = false;
                    tvConfirm.setEnabled(false);
                }
            }
        });
        etBirthday.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    successBirthday = true;
                    if (successSetName) {
                        tvConfirm.setEnabled(true);
                    }
                } else {
                    successBirthday = false;
                    tvConfirm.setEnabled(false);
                }
            }
        });

    }

    private boolean justUpdate = false;
    /**
     * Asks the server to check tempNickname with type 2; an error reply opens a dialog through
     * onBaseBeanListener.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            userModel.checkText(tempNickname, 2, onBaseBeanListener);
        }
    };


    /**
     * Handles the sign-up reply. A null bean or a failed request only shows a toast, and a bean
     * carrying an error goes to RequestError. A bean without an error starts the logged-in
     * session.
     */
    OnUserListener onUserListener = new OnUserListener() {

        @Override
        public void onUserSuccess(LoginUserBean bean) {
            closeProgressDialog();
            if (bean == null) {
                ToastManager.showLongToast("获取数据出错！");
                return;
            }

            if (bean.getError() == null) {
                // 邀请码不为空 上报事件
                if (!TextUtils.isEmpty(TabHomePageActivity.inviteCode)) {
                    OpenInstall.reportRegister();
                    OpenInstall.reportEffectPoint("register",1L);
                }
                LoginUserBean.DataBean userInfo = bean.getData();
                // Persists the session returned by the server; the push alias, IM token request
                // and preference keys below use the same returned values.
                SpHelper.saveUserToken(userInfo.getAccessToken());
                SpHelper.saveUploadToken(userInfo.getUploadToken());
                SpHelper.saveUserId(userInfo.getUser().getUid());
                SpHelper.saveUserName(userInfo.getUser().getNickname());
                // 注册成功再调用小米推送
                MiPushClient.setAlias(RMApplication.getContext(), userInfo.getUser().getUid(), null);
                // 启动融云连接
                userModel.getRongIMToken(userInfo.getAccessToken());
                // 查询未读消息
                UnreadUtils.fetchUnread();
                // Each of these three keys is set to the new user's id.
                PreferencesSaver.setStringAttr("home_apply_daren",userInfo.getUser().getUid());
                PreferencesSaver.setStringAttr("user_guide", userInfo.getUser().getUid());
                PreferencesSaver.setStringAttr("home_video_guide", userInfo.getUser().getUid());
                userModel.saveGlobalUserInfo();
                // Location is sent only when logged in and both saved coordinates are nonzero; a
                // coordinate of exactly 0 is treated as absent.
                if (RMApplication.isLogin() && SpHelper.getLatitude() != 0 && SpHelper.getLongitude() != 0) {
                    userModel.uploadLocation(RMApplication.getInstance().getApplicationContext(), "" + SpHelper.getLatitude(), "" + SpHelper.getLongitude(), PreferencesSaver.getStringAttr("gaode_city"));

                }
                RMApplication.isBackLogin = true;
                List<PhotosBean> list = userInfo.getUser().getPhotos();
                List<String> faces = userInfo.getUser().getFaces();
                // Only logs a level. It logs 1 when the first face entry is missing or empty, 3
                // when the first photo's detect status is 3, and 2 for any other status. Nothing
                // is logged when there are faces but no first photo.
                if (faces == null || faces.size() == 0
                        || TextUtils.isEmpty(faces.get(0))) {
                    Log.d("人脸", "注册成功，用户级别更新为： 1");
                } else {
                    if (list != null && !list.isEmpty() && list.get(0) != null) {
                        if (list.get(0).getFaceDetectStatus() == 3) {
                            Log.d("人脸", "注册成功，用户级别更新为： 3");
                        } else {
                            Log.d("人脸", "注册成功，用户级别更新为： 2");
                        }
                    }
                }

                Intent recommendFollowIntent = new Intent(RegisterThreeNewFragmentActivity.this, RecommendFollowFragmentActivity.class);
                // The login-change event is posted before the next screen starts; this screen then
                // finishes so back does not return to it.
                EventBus.getDefault().post(new LoginUserChangeEvent());
                startActivity(recommendFollowIntent);
                finish();

            } else {
                RequestError.handleError(currentActivity, bean.getError());
            }

        }

        @Override
        public void onUserError(String error) {
            closeProgressDialog();
            ToastManager.showLongToast("网络连接异常！");
        }
    };

    /**
     * Result of the delayed nickname check; only an error reply has an effect, showing its message
     * in a dialog with a change-nickname button.
     */
    private OnBaseBeanListener onBaseBeanListener = new OnBaseBeanListener() {
        @Override
        public void onBaseBeanSuccess(BaseBean bean) {
            closeProgressDialog();

            if (bean.getError() != null) {
                DialogUtils.createDialog(currentActivity, bean.getError().getMessage(), "", "", "修改昵称", true, null);
            }
        }

        @Override
        public void onBaseBeanError(VolleyError error) {
            closeProgressDialog();
            ToastManager.showLongToast("网络连接异常");
        }
    };

    /**
     * 第二步
     */
    private void step2() {
        // Greys the first step marker, whitens the second, and replaces the gender section with
        // the nickname section.
        step1.setBackgroundColor(getResources().getColor(R.color.color_767676));
        step2.setBackgroundColor(getResources().getColor(R.color.white));
        linearLayoutSex.setVisibility(View.GONE);
        linearLayoutNick.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Taps in quick succession are dropped, but only after the base class has already received
        // them.
        if (ClickUtils.isDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            // 关闭页面
            case R.id.close:
                finish();
                break;

            case R.id.et_user_birthday:
                // Hides the keyboard and clears nickname focus before showing the picker at the
                // bottom, opened on today's date.
                if (!timePopupWindowHalf.isShowing()) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etNickname.getWindowToken(), 0);
                    etNickname.clearFocus();
                    timePopupWindowHalf.showAtLocation(etBirthday, Gravity.BOTTOM, 0, 0, new Date());
                }
                break;
            // 注册
            case R.id.tv_confirm:
                MobclickAgent.onEvent(this, "click_infomation_complete");
                if (!successSetName) {
                    ToastManager.showShortToast( "请填写昵称");
                    return ;
                }
                if(!successSetGender){
                    ToastManager.showShortToast( "请选择性别");
                    return ;
                }
                if (!successBirthday) {
                    ToastManager.showShortToast("请选择生日");
                    return;
                }
                // 验证用户昵称输入内容
                if (!StringUtils.isNotNullOrEmpty(etNickname.getText().toString().trim())) {
                    AnimUtils.scaleRebound(etNickname, 60, 6);
                } else {
                    signUp();
                }
                break;
            // 男
            case R.id.tv_nan:
                // A second tap on the chosen gender does nothing; the first choice of either
                // gender also advances to the nickname step.
                if (!nan.isSelected()) {
                    successSetGender = true;
                    nan.setImageResource(R.mipmap.pic_nan_select);
                    nan.setSelected(true);
                    sexId = 1;
                    nv.setImageResource(R.mipmap.pic_nv_unselect);
                    nv.setSelected(false);
                    step2();
                }
                break;
            // 女
            case R.id.tv_nv:
                if (!nv.isSelected()) {
                    successSetGender = true;
                    nv.setImageResource(R.mipmap.pic_nv_select);
                    nv.setSelected(true);
                    sexId = 2;
                    nan.setImageResource(R.mipmap.pic_nan_unselect);
                    nan.setSelected(false);
                    step2();
                }
                break;
        }
    }


    /**
     * 完善信息注册
     */
    private void signUp() {
        // Birthday is sent trimmed and the nickname as typed; the reply arrives in onUserListener.
        String birthday = etBirthday.getText().toString().trim();
        userModel.signUp(this, thirdType, countryCode, phoneNum, userPhotoUrl, codeStr, etNickname.getText().toString(), sexId, faces, passWord, 0, token, birthday, onUserListener);
    }

    /**
     * Finishes a third-party login. It clears the stored third-party login marks and moves a
     * pending token into user_token when isNoAvatar or isGZH is set. Both pending slots are then
     * emptied and the app opens the main screen.
     */
    @Override
    public void onUserLFSuccess(UserInfo userInfo) {
        closeProgressDialog();
        if (userInfo == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        // 一切准备就绪 跳入应用主页
        RMApplication.isBackLogin = true;
        PreferencesSaver.setStringAttr("thirdlogin_wechat", "");
        PreferencesSaver.setStringAttr("thirdlogin_qq", "");
        PreferencesSaver.setStringAttr("thirdlogin_weibo", "");
        if (isNoAvatar) {
            // isNoAvatar wins if both flags are set; with neither set, user_token keeps its
            // current value.
            PreferencesSaver.setStringAttr("user_token", PreferencesSaver.getStringAttr("user_token_noavatar"));
        } else if (isGZH) {
            PreferencesSaver.setStringAttr("user_token", PreferencesSaver.getStringAttr("user_token_for_gzh"));
        }
        PreferencesSaver.setStringAttr("user_token_noavatar", "");
        PreferencesSaver.setStringAttr("user_token_for_gzh", "");
        // The alias, saved user info and IM token all use the user_id and user_token that are in
        // preferences at this point.
        MiPushClient.setAlias(getApplicationContext(), PreferencesSaver.getStringAttr("user_id"), null);
        userModel.saveGlobalUserInfo();
        userModel.getRongIMToken(PreferencesSaver.getStringAttr("user_token"));
        Intent intent = new Intent(this, TabHostMainActivity.class);
        // CLEAR_TOP removes any screens above an existing main screen before it is shown.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onUserLFError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }
}

/*
 * Drives the profile-completion step after sign-up, and also a mode where a logged-in user
 * replaces the avatar. In registration mode, the nickname is checked on the server once typing
 * pauses and a gender must be picked. Female sign-ups without face data must first pass a
 * face-liveness capture, the uploaded avatar may be compared with that face data, and the account
 * is then created through signUp. In update mode, the uploaded photo is compared with the stored
 * face, then saved directly or sent for manual review. Flags set by the text watcher, the radio
 * group and the upload callback gate the confirm button, and listener fields route each server
 * reply to the next screen.
 */
package com.selrelix.kongxia.activity.register;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentMeWebViewFull;
import com.selrelix.kongxia.activity.SelectPicPopupActivity;
import com.selrelix.kongxia.activity.TabHomePageActivity;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.baiduface.FaceLivenessExpActivity;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.activity.setting.SecretFragmentActivity;
import com.selrelix.kongxia.activity.user.RecommendFollowFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.IntentValue;
import com.selrelix.kongxia.constant.RequestCode;
import com.selrelix.kongxia.event.LoginUserChangeEvent;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.BaseUserBean;
import com.selrelix.kongxia.model.bean.LoginUserBean;
import com.selrelix.kongxia.model.bean.PhotoCheckBean;
import com.selrelix.kongxia.model.bean.PhotosBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnBaseBeanListener;
import com.selrelix.kongxia.model.i_view.OnPhotoCheckListener;
import com.selrelix.kongxia.model.i_view.OnUserLFListener;
import com.selrelix.kongxia.model.i_view.OnUserListener;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeChooseActivity;
import com.selrelix.kongxia.permission.PermissionSetting;
import com.selrelix.kongxia.util.AnimUtils;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.CommonUtil;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UnreadUtils;
import com.selrelix.kongxia.util.UpLoadUtils;
import com.selrelix.kongxia.util.cjtutils.DlgUtils;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.view.picker.lib.DensityUtil;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.fm.openinstall.OpenInstall;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the click handling for the avatar and confirm views, and the OnUserLFListener
 * callbacks used when registration finishes through updateUserInfoForAndroid.
 */
public class RegisterThreeFragmentActivity extends BaseFragmentActivity implements
        View.OnClickListener, OnUserLFListener{

    /**
     * Posts the delayed nickname check. It is created during field initialisation, so it binds to
     * the looper of the thread building the activity, which for an activity is the main thread.
     */
    Handler handler = new Handler();
    private CircularImage imgPhoto;
    private TextView tvPhotoHint,tvConfirm;
    /**
     * userPhotoUrl holds the key returned by the upload callback, not a resolved address.
     * localPhotoName is the local path from the picker and is reused to preview the photo in the
     * mismatch dialog.
     */
    private String userPhotoUrl,localPhotoName;
    private TextView tvTips;
    private RadioGroup rgSex;
    /**
     * Stays 0 until a gender is picked, then becomes 1 for the boy button and 2 for the girl
     * button; 2 triggers face capture on confirm.
     */
    private int sexId;
    private RadioButton rbBoy, rbGirl;
    private EditText etNickname;
    private UserModel userModel;
    private String countryCode, passWord, codeStr, phoneNum, tempNickname;
    private boolean isRegister, isNoAvatar;
    private int thirdType;
    private boolean isGZH;
    /**
     * These flags gate the confirm button. successUpload is set when the photo upload returns a
     * key, successSetName when the nickname field becomes non-empty, and successSetGender after
     * any radio change; skipFaceId chooses between photo checking and direct sign-up.
     */
    private boolean successUpload,successSetName,successSetGender,skipFaceId;
    /**
     * Face data string taken from the FACES extra or from the liveness result; null or empty makes
     * a female sign-up launch face capture.
     */
    private String faces;
    private String token;
    /**
     * Starts as the launching intent and is retargeted with setClass when face capture starts, so
     * the registration extras travel along to the liveness screen.
     */
    private Intent gotIntent;
    private TextView mTvNoFaceIdHint;
    /**
     * When true, finishing an avatar submission sends the user to the theme chooser in apply mode.
     */
    private boolean isToThemeChoose;

    private final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the nickname, gender and tips rows unless the registration flag is set, leaving
        // only the avatar controls.
        if (!isRegister) {
            hideView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());// 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息
        MobclickAgent.onPause(this);
    }

    private void hideView() {
            findViewById(R.id.rl_input_username).setVisibility(View.GONE);
            findViewById(R.id.tv_new_username_hint).setVisibility(View.GONE);
            findViewById(R.id.ll_select_gender).setVisibility(View.GONE);
            findViewById(R.id.tips).setVisibility(View.GONE);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_register_three);
        setTitleBarView(true, "完善资料");
    }

    @Override
    protected void findViewById() {
        imgPhoto = findViewById(R.id.img_photo);
        tvPhotoHint =  findViewById(R.id.tv_photo_hint);
        tvTips =  findViewById(R.id.tv_tips);
        rgSex = findViewById(R.id.rg_sex);
        rbBoy =  findViewById(R.id.rb_boy);
        rbGirl =  findViewById(R.id.rb_girl);
        tvConfirm =  findViewById(R.id.tv_confirm);
        mTvNoFaceIdHint = findViewById(R.id.tv_no_face_hint);
        etNickname = findViewById(R.id.et_user_nickname);
        // The watcher drives name validation: the first change that leaves text sets the name
        // flag, and each further change restarts an 800 ms timer so only the last value is checked
        // on the server.
        etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole field length is checked, so the toast appears whenever the field holds
                // more than 16 characters.
                int length = s.length();
                if (length > 16) {
                    ToastManager.showLongToast("用户名过长");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptied text neither schedules a check nor clears the name flag; the confirm
                // step catches a blank name with its own trim test.
                if (!TextUtils.isEmpty(s.toString())) {
                    successSetName = true;

                    if (delayRun != null) {
                        //每次editText有变化的时候，则移除上次发出的延迟线程
                        handler.removeCallbacks(delayRun);
                    }
                    // delayRun reads tempNickname when the timer fires, so it is stored before
                    // posting; typing "abc" quickly leaves a single pending check for "abc".
                    tempNickname = s.toString();
                    //延迟800ms，如果不再输入字符，则执行该线程的run方法
                    handler.postDelayed(delayRun, 800);
                }
            }
        });
    }

    @Override
    protected void initData() {
        userModel = UserModel.getUserModelInstance();

        gotIntent = getIntent();
        // The lowercase skip_face_id extra only switches the no-face hint and the avatar caption;
        // the uppercase SKIP_FACE_ID read later decides whether face checking runs.
        boolean booleanExtra = gotIntent.getBooleanExtra("skip_face_id", false);
        isToThemeChoose = gotIntent.getBooleanExtra("TO_THEME_CHOOSE", false);
        if (booleanExtra) {
            mTvNoFaceIdHint.setVisibility(View.VISIBLE);
            tvPhotoHint.setText("上传头像");
        } else {
            mTvNoFaceIdHint.setVisibility(View.GONE);
        }

        // Male users start with the male placeholder; otherwise the layout's default image stays.
        UserInfo globalLoginUser = getGlobalLoginUser();
        if (null != globalLoginUser && globalLoginUser.isMale()) {
            imgPhoto.setImageResource(R.mipmap.pic_default_male);
        }

        isRegister = gotIntent.getBooleanExtra("IS_REGISTER", false);
        // A missing JUST_UPDATE extra means true, so a caller must pass false explicitly to get
        // the follow-up navigation in uploadAvatarSuccess.
        justUpdate = gotIntent.getBooleanExtra("JUST_UPDATE", true);
        if (isRegister) {
            countryCode = gotIntent.getStringExtra("COUNTRY_CODE");
            passWord = gotIntent.getStringExtra("PASSWORD");
            codeStr = gotIntent.getStringExtra("CODE");
            phoneNum = gotIntent.getStringExtra("PHONENUM");
            String strNickname = gotIntent.getStringExtra("NICKNAME");
            isNoAvatar = gotIntent.getBooleanExtra("IS_NO_AVATAR", false);
            thirdType = gotIntent.getIntExtra("THIRD_TYPE", 0);

            // 微信公众号静默登录 预加注册
            isGZH = gotIntent.getBooleanExtra("IS_GZH", false);

            // 是否跳过人脸认证
            skipFaceId = getIntent().getBooleanExtra("SKIP_FACE_ID",true);
            faces = getIntent().getStringExtra("FACES");
            token = getIntent().getStringExtra("token");
            // SKIP_FACE_ID defaults to true, so this runs only when the caller passes false and no
            // face data arrived. The launching intent, with all its registration extras, is
            // retargeted to the liveness screen and given the combined face-and-avatar type before
            // FaceUtils.goFace receives it.
            if (!skipFaceId && faces == null) {
                gotIntent.setClass(this,FaceLivenessExpActivity.class);
                gotIntent.putExtra("FACE_ID_TYPE",IntentValue.FACE_AND_AVATAR);
                FaceUtils.goFace(gotIntent,-1);
            }
            // setText fires the watcher, so a prefilled name sets the name flag and schedules a
            // server check just as typing would.
            if (StringUtils.isNotNullOrEmpty(strNickname)) {
                etNickname.setText(strNickname);
            }
        }
    }

    @Override
    protected void setListener() {
        imgPhoto.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        // Both branches read the group's checked id rather than checkId. The placeholder avatar
        // follows the gender only until a real upload succeeds, and the tips row is shown only for
        // the girl choice.
        rgSex.setOnCheckedChangeListener((radioGroup, checkId) -> {
            int id = radioGroup.getCheckedRadioButtonId();
            if (id == R.id.rb_boy) {
                sexId = 1;
                if (!successUpload) {
                    imgPhoto.setImageResource(R.mipmap.pic_default_male);
                }
                tvTips.setVisibility(View.GONE);
            }

            if (id == R.id.rb_girl) {
                sexId = 2;
                if (!successUpload) {
                    imgPhoto.setImageResource(R.mipmap.pic_default_female);
                }
                tvTips.setVisibility(View.VISIBLE);
            }

            // 标记已选择性别
            successSetGender = true;
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Rapid repeated taps are dropped before any handling.
        if (ClickUtils.isDoubleClick()) return;

        switch (v.getId()) {
            case R.id.img_photo:
                MobclickAgent.onEvent(this,"click_infomation_uploadhead");
                // The picker's answer arrives in onActivityResult under CHOOSE_AVATAR.
                startActivityForResult(new Intent(appContext, SelectPicPopupActivity.class), RequestCode.CHOOSE_AVATAR);

                break;
            case R.id.tv_confirm:		// 完成
                MobclickAgent.onEvent(this,"click_infomation_complete");
                // Registration checks run in this order: name flag, gender flag, then a non-blank
                // trimmed nickname. Each failure stops the click with its own feedback.
                if (isRegister) {
                    // 先判断用户名
                    if (!successSetName) {
                        ToastManager.showShortToast("请填写用户名");
                        return;
                    }
                    // 再判断性别
                    if (!successSetGender) {
                        ToastManager.showShortToast("请选择性别");
                        return;
                    }
                    // 再判断是否为空
                    if (!StringUtils.isNotNullOrEmpty(etNickname.getText().toString().trim())) {
                        // The bounce marks a field holding only spaces, which set the name flag
                        // but fails the trim test.
                        AnimUtils.scaleRebound(etNickname, 60, 6);
                        return;
                    }

                    // 选中女生后，进行人脸认证
                    if (sexId == 2) {
                        if (TextUtils.isEmpty(faces)) {// 为空，人脸认证
                            // The launching intent is reused so the registration extras reach the
                            // liveness screen. Its answer comes back under 886, which stores the
                            // faces and clicks confirm again, rerunning these checks.
                            gotIntent = getIntent();
                            gotIntent.setClass(this, FaceLivenessExpActivity.class);
                            startActivityForResult(gotIntent, 886);
                            return;
                        }
                    }


                    // With checking enabled, the uploaded key is compared against the face data
                    // and the outcome goes to mOnPhotoCheckListener. Otherwise the account is
                    // created at once with the chosen gender, the nickname and whatever avatar key
                    // is set.
                    if (!skipFaceId) {
                        showProgressDialog("正在进行身份识别...");
                        userModel.photoCheck(userPhotoUrl, faces, mOnPhotoCheckListener);
                    } else {
                        signUp();
                    }
                } else {
                    // Update mode needs a finished upload with a key before anything else.
                    if (!successUpload || !StringUtils.isNotNullOrEmpty(userPhotoUrl)) {
                        ToastManager.showLongToast("请选择头像");
                        return;
                    }

                    showProgressDialog("正在进行身份识别...");
                    //如果有人脸了
                    if(faces != null) {
                        // With faces known and a logged-in user, the check uses the resolved photo
                        // record and the user's stored first face rather than the faces field.
                        // Without a logged-in user, it falls back to the uploaded key and the
                        // faces field.
                        UserInfo loginUser = RMApplication.getInstance().getLoginUser();
                        if (loginUser != null) {
                            userModel.photoCheck2(this.photosBean.getId(), this.photosBean.getUrl(), loginUser.getFaces().get(0), mOnPhotoCheckListener);
                        }else{
                            userModel.photoCheck(userPhotoUrl, faces, mOnPhotoCheckListener);
                        }
                    }else{
                        UserInfo loginUser = RMApplication.getInstance().getLoginUser();
                        // Without faces, the stored first face must exist and be non-empty, and
                        // the photo record must already be resolved by getPicUrlByQN; if either is
                        // missing, the relogin toast is shown.
                        if (loginUser != null && CommonUtil.isListAvailable(loginUser.getFaces()) && !TextUtils.isEmpty(loginUser.getFaces().get(0)) ) {
                            if(this.photosBean != null){
                                userModel.photoCheck2(this.photosBean.getId(), this.photosBean.getUrl(), loginUser.getFaces().get(0), mOnPhotoCheckListener);
                            }else{
                                ToastManager.showLongToast("登录状态异常，请重新登录");
                            }
                        }else{
                            ToastManager.showLongToast("登录状态异常，请重新登录");
                        }
                    }
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Two request codes arrive here: CHOOSE_AVATAR for the picker and 886 for face capture
        // started from the confirm click.
        switch (requestCode) {
            case RequestCode.CHOOSE_AVATAR:
                if (null == data) {
                    break;
                }

                // The picker reports success with 200 rather than RESULT_OK; other codes are
                // ignored.
                if (resultCode == 200) {
                    localPhotoName = data.getStringExtra("IntentPhotoPath");

                    if (!TextUtils.isEmpty(localPhotoName)) {
                        Log.d(TAG, "onActivityResult: " + localPhotoName);

                        // The preview is shown before the upload starts, so the choice is visible
                        // while the progress dialog is up.
                        Glide.with(this.appContext).load(localPhotoName).into(this.imgPhoto);
                        showProgressDialog(null);
                        // The callback closes the progress dialog in every case. A non-empty key
                        // marks the upload done, stores the key and starts URL resolution; an
                        // empty key shows the failure toast and leaves successUpload unchanged.
                        UpLoadUtils.getInstance().uploadPhotoToQiniuCloud(localPhotoName, (key, percent, result) -> {
                            closeProgressDialog();
                            if (StringUtils.isNotNullOrEmpty(key)) {
                                RegisterThreeFragmentActivity.this.userPhotoUrl = key;
                                getPicUrlByQN(key);
                                Log.d(TAG, "onUpCompletion: " + RegisterThreeFragmentActivity.this.userPhotoUrl);
                                RegisterThreeFragmentActivity.this.tvPhotoHint.setVisibility(View.GONE);
                                successUpload = true;
                            } else {
                                ToastManager.showLongToast(RegisterThreeFragmentActivity.this.getString(R.string.upload_img_failed));
                            }
                        });
                    } else {
                        ToastManager.showLongToast(this.getString(R.string.upload_img_failed));
                    }
                }
                break;
            case 886:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // Storing faces and then clicking confirm resumes the interrupted
                        // registration. A cancelled capture or null data leaves faces empty, so
                        // the next confirm starts capture again.
                        faces = data.getStringExtra("FACES");
                        tvConfirm.performClick();
                    }
                }
                break;
        }
    }

    /**
     * Resolves an upload key into a PhotosBean carrying id, url and status. The bean is built in a
     * callback, so photosBean stays null, or keeps the previous photo, until that callback runs.
     */
    private void getPicUrlByQN(String key) {
        UpLoadUtils.getInstance().getUrl(key, (key1, url, correct) -> {
            photosBean = new PhotosBean();
            photosBean.setId(key1);
            photosBean.setUrl(url);
            photosBean.setStatus(correct);
        });
    }

    /**
     * Runs 800 ms after the last text change and asks the server whether tempNickname is
     * acceptable, using check type 2; the answer goes to onBaseBeanListener.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            //检测用户名是否可用
            userModel.checkText(tempNickname, 2, onBaseBeanListener);
        }
    };

    /**
     * Resolved record of the latest uploaded photo; photoCheck2 uses it, and saveUserInfo prepends
     * it to the photo list.
     */
    private PhotosBean photosBean;

    /**
     * This initializer is overwritten in initData, where a missing extra yields true.
     */
    private boolean justUpdate = false;
    /**
     * Completes the registration path that goes through updateUserInfoForAndroid. It clears the
     * stored third-party login markers, promotes the pending token to user_token, then sets up
     * push and messaging and opens the main tabs.
     */
    @Override
    public void onUserLFSuccess(UserInfo userInfo) {
        closeProgressDialog();

        if (null == userInfo) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }

        RMApplication.isBackLogin = true;
        PreferencesSaver.setStringAttr("thirdlogin_wechat", "");
        PreferencesSaver.setStringAttr("thirdlogin_qq", "");
        PreferencesSaver.setStringAttr("thirdlogin_weibo", "");
        // The pending token must be copied before both pending keys are cleared below, and the
        // messaging token request reads user_token afterwards, so this order matters. With neither
        // flag set, user_token is left as it was.
        if (isNoAvatar) {
            PreferencesSaver.setStringAttr("user_token", PreferencesSaver.getStringAttr("user_token_noavatar"));
        } else if (isGZH) {
            PreferencesSaver.setStringAttr("user_token", PreferencesSaver.getStringAttr("user_token_for_gzh"));
        }
        PreferencesSaver.setStringAttr("user_token_noavatar", "");
        PreferencesSaver.setStringAttr("user_token_for_gzh", "");

        MiPushClient.setAlias(getApplicationContext(), PreferencesSaver.getStringAttr("user_id"), null);
        userModel.saveGlobalUserInfo();
        userModel.getRongIMToken(PreferencesSaver.getStringAttr("user_token"));

        Intent intent = new Intent(RegisterThreeFragmentActivity.this, TabHostMainActivity.class);
        // CLEAR_TOP drops any screens above an existing main-tab instance in the task, and finish
        // removes this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Also serves as the failure path of the update request in saveUserInfo.
     */
    @Override
    public void onUserLFError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    // 头像提交成功后的处理
    public void uploadAvatarSuccess(UserInfo userInfo) {
        // Runs after an avatar is saved, from upLoadAvatar or saveUserInfo. A non-null user
        // replaces the global login user and is announced on the event bus; justUpdate then either
        // reports RESULT_OK to the caller or picks the next screen. The review flag afterwards
        // decides how the screen closes, and that part runs even when userInfo is null.
        closeProgressDialog();
        if (null != userInfo) {
            // 上传头像成功之后，需要到地理位置授权界面
            EventBus.getDefault().post(new LoginUserChangeEvent());
            if (null != userInfo) {
                RMApplication.getInstance().setLoginUser(userInfo);
            }

            if (justUpdate) {
                setResult(RESULT_OK);
            } else {
                // 达人申请状态
                UserInfo user = RMApplication.getInstance().getLoginUser();
                // A rent status of 2 that is not yet shown sends the user to the secret settings
                // screen. Otherwise location permission is requested, and once it is granted the
                // skill recommendation web page opens.
                if (user != null && user.getRent().getStatus() == 2 && !user.getRent().isShow()) {
                    startActivity(new Intent(RegisterThreeFragmentActivity.this, SecretFragmentActivity.class));
                } else {

                    PermissionUtils.getInstance().checkLocationPermission(this, permissions -> {
                        Intent intent = new Intent();
                        intent.setClass(RegisterThreeFragmentActivity.this, RentMeWebViewFull.class);
                        intent.putExtra("WEB_URL", "http://static.app.example/rent/apply.html?value2=skill_recommend");
                        startActivity(intent);
                    }, permissions -> {
                        // On denial, a refusal that still allows a rationale gets a short toast,
                        // while a permanent refusal shows a prompt pointing to system settings;
                        // other denials do nothing.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(RegisterThreeFragmentActivity.this,
                                Manifest.permission.ACCESS_FINE_LOCATION)) {
                            ToastManager.showShortToast("请先打开定位");
                        } else if (AndPermission.hasAlwaysDeniedPermission(RegisterThreeFragmentActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                            // 如果用户选择了不再提示，再次提醒用户打开开关
                            String content = String.format("以下权限\n%s对于正常使用\"空虾\"非常重要,请手动开启", Permission.transformText(RegisterThreeFragmentActivity.this, Manifest.permission.ACCESS_FINE_LOCATION).toString());
                            PermissionSetting setting = new PermissionSetting(RegisterThreeFragmentActivity.this);
                            setting.showVideoSetting(content);
                        }
                    });
                }
            }
        }
        // Value 1 shows a dialog whose dismissal, from the know button or otherwise, finishes the
        // screen. Value 2 is set by showNoClearAvatarDialogV2 after a manual review is requested.
        if (isManualReview == 1) {//需要人工审核
            final DialogPlus dialogPlus = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(R.layout.dialog_avatar_warning))
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(DensityUtil.dip2px(this, 340))
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentBackgroundResource(R.color.transparent)
                    .setOnDismissListener(new OnDismissListener(){

                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            finish();
                        }
                    })
                    .create();
            View holdView = dialogPlus.getHolderView();
            holdView.findViewById(R.id.tv_know).setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    dialogPlus.dismiss();
                }
            });
            TextView tvText = (TextView) holdView.findViewById(R.id.tv_text);
            tvText.setText("提交成功，我们将在1个工作日内审核，审核通过后，将自动为您更换头像");
            dialogPlus.show();
        } else if (isManualReview == 2) {//人工审核提交成功
            if(isToThemeChoose) {
                ToastManager.showLongToast("提交成功，我们1个工作日内完成头像审核，现在您可以去编辑达人信息了");
                Intent intent = new Intent(RegisterThreeFragmentActivity.this, ThemeChooseActivity.class);
                intent.putExtra("addType", "apply");
                startActivity(intent);
            }else{
                ToastManager.showLongToast("提交成功，我们将在1个工作日内审核");
            }
            finish();
        }else{
            if(isToThemeChoose) {
                ToastManager.showLongToast("提交成功，我们1个工作日内完成头像审核，现在您可以去编辑达人信息了");
                Intent intent = new Intent(RegisterThreeFragmentActivity.this, ThemeChooseActivity.class);
                intent.putExtra("addType", "apply");
                startActivity(intent);
                finish();
            }else{
                ToastManager.showLongToast("修改成功");
                finish();
            }
        }
    }

    /**
     * Handles the avatar-versus-face comparison for both modes. A mismatch is either a check
     * answer whose isSame is the string "false" or error code 1002; other error codes end silently
     * once the progress dialog closes.
     */
    private OnPhotoCheckListener mOnPhotoCheckListener = new OnPhotoCheckListener() {

        @Override
        public void onPhotoCheckSuccess(PhotoCheckBean photoCheckBean) {
            closeProgressDialog();
            if (null == photoCheckBean) {
                ToastManager.showLongToast("获取数据出错！");
                return;
            }


            // A reply with neither an error nor data also ends here without feedback.
            if (photoCheckBean.getError() == null) {
                if (photoCheckBean.getData() != null) {
                    PhotoCheckBean.CheckBean data = photoCheckBean.getData();
                    if (data != null && "false".equals(data.getIsSame())) {// 头像与人脸不匹配

                        // During registration, a mismatch offers the choice dialog only when
                        // SpHelper.isSkipRealAvatar is true; otherwise the user must upload
                        // another photo. In update mode the manual-review dialog is shown.
                        if (isRegister) {
                            if (SpHelper.isSkipRealAvatar()) {
                                showNoClearAvatarDialog();
                            } else {
                                ToastManager.showShortToast("请上传本人正脸五官清晰照片");
                            }
                        } else {
                            showNoClearAvatarDialogV2();
                        }
                    } else {
                        showProgressDialog("正在提交...");
                        // On a match, the no-avatar and isGZH paths finish registration through
                        // updateUserInfoForAndroid with this activity as the listener. Plain
                        // registration calls signUp, and update mode saves the avatar.
                        if (isNoAvatar || isGZH) {
                            userModel.updateUserInfoForAndroid(thirdType, countryCode, phoneNum, userPhotoUrl, codeStr, etNickname.getText().toString(), sexId, faces, passWord, RegisterThreeFragmentActivity.this);
                        } else {
                            if (isRegister) {
                                signUp();
                            } else {
                                upLoadAvatar();
                            }
                        }
                    }
                }
            } else if (photoCheckBean.getError().getCode() == 1002) {
                if (isRegister) {
                    if (SpHelper.isSkipRealAvatar()) {//是否直接注册
                        showNoClearAvatarDialog();
                    } else {
                        ToastManager.showShortToast("请上传本人正脸五官清晰照片");
                    }
                } else {
                    showNoClearAvatarDialogV2();
                }
            }
        }

        @Override
        public void onPhotoCheckError() {
            closeProgressDialog();
            ToastManager.showLongToast("网络连接异常！请重试");
        }
    };

    private void upLoadAvatar() {
        // Requires a logged-in user with a non-null faces list; otherwise only the relogin toast
        // appears.
        UserInfo loginUser = RMApplication.getInstance().getLoginUser();
        if (loginUser != null && loginUser.getFaces() != null) {
            userModel.addRealAvatarToUser(userPhotoUrl, new JavaBeanResponseCallback<BaseUserBean>() {
                @Override
                public void requestSuccess(BaseUserBean baseUserBean) {
                    closeProgressDialog();
                    if (baseUserBean.getError() == null) {
                        ToastManager.showShortToast(R.string.upload_avatar_success);
                        // 更新本地第一张原始照片为新头像
                        if (loginUser.getOriginalPhotos() != null && loginUser.getOriginalPhotos().size() > 0) {
                            // Only the first cached original photo is patched, with the returned
                            // avatar address and face status 3, so local state matches the server
                            // before uploadAvatarSuccess swaps in the returned user.
                            loginUser.getOriginalPhotos().get(0).setUrl(baseUserBean.getData().getAvatar());
                            loginUser.getOriginalPhotos().get(0).setFaceDetectStatus(3);
                        }
                        uploadAvatarSuccess(baseUserBean.getData());
                    } else {
                        ToastManager.showShortToast(R.string.upload_img_failed);
                    }
                }

                @Override
                public void requestError(VolleyError volleyError) {
                    volleyError.printStackTrace();
                    closeProgressDialog();
                }
            });
            return;
        }
        ToastManager.showShortToast(R.string.account_status_exception_relogin);
    }

    /**
     * Set by signUp(int) and read by onUserListener to show the manual-review toast after sign-up
     * succeeds.
     */
    private boolean isManual=false;
    /**
     * Registration mismatch dialog: it previews the local photo at 240 by 240 without caching. The
     * user can then close it, request manual review (sign-up with review value 1), or submit the
     * sign-up as normal.
     */
    private void showNoClearAvatarDialog() {
        final Dialog dialog = new Dialog(this, R.style.MySelectPhotoDialogStyleBottom);
        View root = LayoutInflater.from(this).inflate(R.layout.dlg_tip_no_clear_avatar, null);
        ImageView ivAvatar = root.findViewById(R.id.iv_dlg_avatar);

        ImageLoadUtil.getInstance().loadImageWithFilePathNoCache(appContext, ivAvatar, localPhotoName, 240,
                240, 0, ImageLoadUtil.ImageScaleType.centerCrop);
        root.findViewById(R.id.close).setOnClickListener(v -> dialog.dismiss());
        root.findViewById(R.id.btn_dlg_left).setOnClickListener(v -> {  // 人工审核
            dialog.dismiss();
            signUp(1);
        });
        root.findViewById(R.id.btn_dlg_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 提交
                dialog.dismiss();
                signUp();
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }

    /**
     * Stays 0 by default and becomes 2 when manual review is requested from the update-mode
     * dialog; uploadAvatarSuccess reads it to pick its exit.
     */
    private int isManualReview;

    /**
     * 人工审核
     */
    private void showNoClearAvatarDialogV2() {
        // Button index 0 only dismisses, so the user can upload again. Any other index sets review
        // mode 2 and saves with manual status 1.
        new DlgUtils(this).setContentViewDialog(R.layout.dlg_layout_change_avatar_fail_level3, "头像匹配失败", "重新上传", "人工审核", (dialog, which) -> {
            if (which == 0) {//关闭
                dialog.dismiss();
            } else {//人工审核
                isManualReview = 2;

                saveUserInfo(1);
            }
        });
    }

    /**
     * Saves the current photo record as the user's first photo and records the manual-review
     * status; nothing happens without a logged-in user. isModifyImage becomes false when the
     * stored status already equals status: status 1 over a stored 0 writes 1 and sends true, while
     * a repeat request with a stored 1 sends false.
     */
    private void saveUserInfo(int status) {
        UserInfo newUserInfo = RMApplication.getInstance().getLoginUser();
        if (newUserInfo != null) {
            boolean isModifyImage = true;
            // Status 0 also resets the photo record to face status 0 and status 2 before
            // comparing.
            if (status == 0) {
                this.photosBean.setFaceDetectStatus(0);
                this.photosBean.setStatus(2);

                if (newUserInfo.getAvatar_manual_status() != status) {
                    newUserInfo.setAvatar_manual_status(status);
                } else {
                    isModifyImage = false;
                }
            } else {
                if (status == 1) {
                    //人工审核
                    PreferencesSaver.setBooleanAttr("manaul_review_fail_tips", true);
                }

                if (newUserInfo.getAvatar_manual_status() != status) {
                    newUserInfo.setAvatar_manual_status(status);
                } else {
                    isModifyImage = false;
                }
            }
            // The photo record is inserted at index 0 of the original list, which then becomes the
            // photo list sent to the server.
            List<PhotosBean> photos = newUserInfo.getOriginalPhotos();
            photos.add(0, photosBean);
            newUserInfo.setPhotos(photos);

            userModel.updateUserInfo(isModifyImage, newUserInfo, new JavaBeanResponseCallback<BaseUserBean>() {
                @Override
                public void requestSuccess(BaseUserBean baseUserBean) {
                    // A reply without data is treated like a network failure.
                    if (baseUserBean.getData() != null) {
                        uploadAvatarSuccess(baseUserBean.getData());
                    } else {
                        onUserLFError();
                    }
                }

                @Override
                public void requestError(VolleyError volleyError) {
                    closeProgressDialog();
                    onUserLFError();
                }
            });
        }
    }

    /**
     * Plain sign-up sends manual-review value 0 and the token extra, and its reply goes to
     * onUserListener; isManual keeps whatever value it had.
     */
    private void signUp() {
        userModel.signUp(this, thirdType, countryCode, phoneNum, userPhotoUrl, codeStr, etNickname.getText().toString(), sexId, faces, passWord, 0, token, onUserListener);
    }
    private void signUp(int manualReview) {
        // Value 1 marks manual review, stores the review-tips flag and makes onUserListener show
        // the review toast; any other value clears isManual.
        if(manualReview==1){
            isManual=true;
            PreferencesSaver.setBooleanAttr("manaul_review_fail_tips", true);
        }else{
            isManual=false;
        }
        userModel.signUp(this, thirdType, countryCode, phoneNum, userPhotoUrl, codeStr, etNickname.getText().toString(), sexId, faces, passWord, manualReview, token, onUserListener);
    }


    /**
     * Handles the sign-up reply. On success it stores tokens and ids, sets up push, messaging and
     * unread counts, seeds three guide keys with the new uid, and uploads a cached location. It
     * then logs the face level and opens the recommended-follow screen; an error object goes to
     * RequestError instead.
     */
    OnUserListener onUserListener = new OnUserListener() {
        @Override
        public void onUserSuccess(LoginUserBean userBean) {
            closeProgressDialog();
            if (null == userBean) {
                ToastManager.showLongToast("获取数据出错！");
                return;
            }

            if (userBean.getError() == null) {
                // The registration is reported for attribution only when the home screen holds a
                // non-empty invite code.
                if (!TextUtils.isEmpty(TabHomePageActivity.inviteCode)) {// 注册时 上报注册
                    OpenInstall.reportRegister();
                    OpenInstall.reportEffectPoint("register",1l);
                }

                //审核生效(人工审核)
                if(isManual){
                    ToastManager.showLongToast("提交成功，我们将在1个工作日内审核");
                }

                LoginUserBean.DataBean data = userBean.getData();
                // Tokens and ids are saved first because saveGlobalUserInfo and the location
                // upload run later in this method.
                SpHelper.saveUserToken(data.getAccessToken());
                SpHelper.saveUploadToken(data.getUploadToken());// 保存uploadToken

                SpHelper.saveUserId(data.getUser().getUid());
                SpHelper.saveUserName(data.getUser().getNickname());


//              推送方案
                MiPushClient.setAlias(RMApplication.getContext(), data.getUser().getUid(), null);
                userModel.getRongIMToken(data.getAccessToken());// 存储融云的token
                UnreadUtils.fetchUnread();
                PreferencesSaver.setStringAttr("home_apply_daren", data.getUser().getUid());
                PreferencesSaver.setStringAttr("user_guide", data.getUser().getUid());
                PreferencesSaver.setStringAttr("home_video_guide", data.getUser().getUid());

                userModel.saveGlobalUserInfo();

                // Location is sent only when logged in and both cached coordinates are non-zero,
                // so a point with latitude exactly 0 is skipped.
                if (RMApplication.isLogin() && SpHelper.getLatitude() != 0 && SpHelper.getLongitude() != 0) {
                    userModel.uploadLocation(RMApplication.getInstance().getApplicationContext(), SpHelper.getLatitude() + "",
                            SpHelper.getLongitude() + "", PreferencesSaver.getStringAttr("gaode_city"));
                }


                RMApplication.isBackLogin = true;

                List<PhotosBean> photos = data.getUser().getPhotos();
                // This local list shadows the faces field. Level 1 means no usable first face, 3
                // means a first photo with detect status 3, and 2 means any other first photo; a
                // missing first photo logs nothing.
                List<String> faces = data.getUser().getFaces();

                if (faces == null || faces.size() == 0 || TextUtils.isEmpty(faces.get(0))) {
                    Log.d("人脸","注册成功，用户级别更新为： 1");
                } else {
                    if (photos != null && photos.size() > 0 && photos.get(0) != null) {
                        if (photos.get(0).getFaceDetectStatus() == 3) {
                            Log.d("人脸","注册成功，用户级别更新为： 3");
                        }else{
                            Log.d("人脸","注册成功，用户级别更新为： 2");
                        }
                    }
                }

                Intent intent1 = new Intent(RegisterThreeFragmentActivity.this, RecommendFollowFragmentActivity.class);
                // The login change event is posted before the next screen starts and this one
                // finishes.
                EventBus.getDefault().post(new LoginUserChangeEvent());
                startActivity(intent1);
                finish();
            } else {
                RequestError.handleError(currentActivity, userBean.getError());
            }
        }

        @Override
        public void onUserError(String error) {
            closeProgressDialog();
            ToastManager.showLongToast("网络连接异常！");
        }
    };

    /**
     * Receives the nickname check. An error object means the name was rejected, and its server
     * message is shown in a dialog with a change-nickname button; a clean reply shows nothing.
     */
    private OnBaseBeanListener onBaseBeanListener = new OnBaseBeanListener() {
        @Override
        public void onBaseBeanSuccess(BaseBean baseBean) {
            closeProgressDialog();
            if (null != baseBean.getError()) {
                DialogUtils.createDialog(currentActivity, baseBean.getError().getMessage(), "", "", "修改昵称", true, null);
            }
        }

        @Override
        public void onBaseBeanError(VolleyError volleyError) {
            closeProgressDialog();
            ToastManager.showLongToast("网络连接异常");
        }
    };


}

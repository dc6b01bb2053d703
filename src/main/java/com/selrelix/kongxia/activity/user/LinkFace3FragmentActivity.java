/*
 * Runs a face-verification screen: it plays a looping scan animation, asks the server whether a
 * comparison is allowed, launches a liveness-capture activity, uploads the captured image, asks
 * the server whether it is a spoof, and then sends the uploaded key on to the action chosen by the
 * intent's FACE_ID_TYPE and IS_REGISTER extras. Flags set in initData (isRegister, faceType,
 * isReSavePwd, isReFaceId, justFace) decide every later branch, and photoKey, set once the upload
 * returns, is the value each branch sends on. Server answers arrive through the OnUserLFListener,
 * OnBaseBeanListener and isHackListener callbacks, which either finish with a result or start the
 * registration step under request code 886, whose result is passed straight back to the caller.
 * Two handlers split the work: mHandler wires clicks and shows a network toast, while handler
 * drives the animation from timer ticks.
 */
package com.selrelix.kongxia.activity.user;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.graphics.drawable.ClipDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.baiduface.Config;
import com.selrelix.kongxia.activity.baiduface.FaceLivenessExpActivity;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.activity.login.LoginPassWordFragmentActivity;
import com.selrelix.kongxia.activity.register.RegisterThreeFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.IntentValue;
import com.selrelix.kongxia.constant.ResultCode;
import com.selrelix.kongxia.model.CertificateModel;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.BaseUserBean;
import com.selrelix.kongxia.model.bean.HackBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnBaseBeanListener;
import com.selrelix.kongxia.model.i_view.OnIsHackListener;
import com.selrelix.kongxia.model.i_view.OnUserLFListener;
import com.selrelix.kongxia.umeng.ClickEvent;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UpLoadUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LinkFace3FragmentActivity extends BaseFragmentActivity implements View.OnClickListener, OnUserLFListener,
        OnBaseBeanListener {
    private TextView mTvTitleRight;

    private ImageView my_image;
    private ImageView my_image2;
    private ImageView iv_line;
    private ClipDrawable drawable;
    private ClipDrawable drawable2;
    private float p1;// imgView的原始y坐标
    /**
     * Set in initData to the clip image's intrinsic height plus 50 and used by slideView as the
     * lowest y the scan line reaches.
     */
    private float p2;// imgView的终点y坐标
    private UserModel userModel;
    /**
     * Gate for starting a scan: true at once when registering, otherwise only after
     * getCanCompareFace gets an answer other than error code 4030.
     */
    private boolean isCanCompare = false;
    /**
     * Makes getCanCompareFace press the start text by itself once the server allows another
     * attempt; set by the retry buttons of the failure dialogs and cleared when used.
     */
    private boolean isGo = false;
    private RelativeLayout rl_main;

    /**
     * Request code for the liveness-capture activity; 886 is the code used for the registration
     * step.
     */
    private static final int PAGE_INTO_LIVENESS = 100;
    private ImageView img_txt;
    private TextView tv_face_hint;
    /**
     * The launching intent, reused as the outgoing one: its extras travel on to the registration
     * step or back to the caller, with FACES or the skip flags added.
     */
    private Intent gotIntent;
    private boolean isRegister;
    /**
     * Value of the FACE_ID_TYPE extra, 0 when absent; types 1 to 5 lead to a server comparison,
     * and 4 and 5 also get their own failure dialogs.
     */
    private int faceType;
    private String photoKey;
    private boolean isReSavePwd;
    private boolean isReFaceId;
    private TextView tv_star;
    private boolean justFace;

    /**
     * Main-thread handler for set-up messages: 1 attaches the click listeners to the start text
     * and the whole layout, 2 shows a network-authorization failure toast.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    tv_star.setOnClickListener(LinkFace3FragmentActivity.this);
                    rl_main.setOnClickListener(LinkFace3FragmentActivity.this);
                    break;
                case 2:
                    ToastManager.showLongToast("联网授权失败！请检查网络或找服务商");
                    break;
            }
            return false;
        }
    });
    private MediaPlayer mMediaPlayer = null;
    /**
     * Holds the timer of whichever animation phase is running so onDestroy can cancel it; each
     * phase replaces the previous one.
     */
    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化人脸识别SDK
        FaceSDKManager.getInstance().initialize(this, Config.licenseID, Config.licenseFileName);
        // initialUI reads isRegister, which only initData assigns, so the skip action appears only
        // if initData has already run.
        initialUI();
    }

    private void initialUI() {
        // The skip action needs both the stored skip setting and a registration flow; otherwise
        // only the plain title is shown.
        boolean isSkipFaceID = SpHelper.isSkipFaceId();
        String idTitle = getString(R.string.face_identification);
        if (isSkipFaceID && isRegister) {
            String skipTitle = getString(R.string.skip);
            this.setTitleBarViewRight(true, true, idTitle, skipTitle);
        } else {
            this.setTitleBarView(true, idTitle);
        }
    }

    /**
     * Writes the liveness rules into the SDK's shared config before each launch: registration asks
     * for a blink only, other flows for a blink then a head turn, in that fixed order because
     * randomness is switched off.
     */
    private void setFaceConfig(boolean bRegister) {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        List<LivenessTypeEnum> livenessList = new ArrayList<>();
        if (bRegister) {
            livenessList.add(LivenessTypeEnum.Eye);
        } else {
            livenessList.add(LivenessTypeEnum.Eye);
            livenessList.add(LivenessTypeEnum.HeadLeftOrRight);
        }
        // 设置活体动作，通过 config 类中的 livenessList 序列进行设置
        config.setLivenessTypeList(livenessList);
        // 设置动作活体是否随机
        config.setLivenessRandom(false);
        // 模糊度阈值
        config.setBlurnessValue(0.5f);
        // 光照阈值
        config.setBrightnessValue(60.0f);
        // 裁剪人脸大小
        config.setCropFaceValue(400);
        // 头部姿态角度阈值
        config.setHeadPitchValue(15);
        config.setHeadRollValue(15);
        config.setHeadYawValue(15);
        // 人脸最小检测尺寸
        config.setMinFaceSize(160);
        // 非人脸阈值
        config.setNotFaceValue(0.6f);
        // 遮挡阈值
        config.setOcclusionValue(0.4f);
        // 开启质量检测
        config.setCheckFaceQuality(true);
        // 人脸检测线程个数
        config.setFaceDecodeNumberOfThreads(2);
        config.setSound(true);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_linkface3);
    }

    @Override
    protected void findViewById() {
        my_image = findViewById(R.id.my_image);
        my_image2 = findViewById(R.id.my_image2);
        iv_line = findViewById(R.id.iv_line);
        img_txt = findViewById(R.id.img_txt);
        rl_main = findViewById(R.id.rl_main);
        tv_face_hint = findViewById(R.id.tv_face_hint);
        tv_star = findViewById(R.id.tv_star);
        mTvTitleRight = findViewById(R.id.txt_right);
    }

    @Override
    protected void initData() {
        // Both backgrounds must be ClipDrawables; the scan reveal works by raising their levels
        // from 0 toward 10000.
        drawable = (ClipDrawable) my_image.getBackground();
        drawable2 = (ClipDrawable) my_image2.getBackground();

        p1 = iv_line.getY();
        // Example: an image 300 px tall gives p2 = 350, the y the scan line slides down to.
        p2 = drawable2.getIntrinsicHeight() + 50;
        //开始动画
        img_txt.setAlpha(0f);
        slideView();
        handler.postDelayed(this::setTopTimer, 500);
        // Every later server call goes through userModel, so it is set whatever the answer to the
        // permission request below.
        userModel = UserModel.getUserModelInstance();
        // The granted callback only fetches the same instance again; a denied request does nothing
        // here.
        PermissionUtils.getInstance().requestPermissionPhoneState(this,
                permissions -> userModel = UserModel.getUserModelInstance(), permissions -> {
                });

        gotIntent = getIntent();
        // Missing extras default to not registering and face type 0, which matches no case and
        // leaves the layout's hint text in place.
        isRegister = gotIntent.getBooleanExtra("IS_REGISTER", false);
        faceType = gotIntent.getIntExtra("FACE_ID_TYPE", 0);
        switch (faceType) {
            case 1:
                tv_face_hint.setText(getString(R.string.face_change_phone_hint));
                tv_star.setText(R.string.start_face_identify);
                break;
            case 2:
                tv_face_hint.setText(getString(R.string.face_logout_hint));
                tv_star.setText(R.string.start_face_identify);
                break;
            case 3:
                tv_face_hint.setText(getString(R.string.face_active_account_hint));
                tv_star.setText(R.string.start_face_identify);
                break;
            case 4:
                // The user's real name goes into the withdrawal hint; with no logged-in user the
                // name is empty.
                UserInfo info = RMApplication.getInstance().getLoginUser();
                String name = "";
                if (info != null) {
                    name = info.getRealname().getName();
                }
                tv_face_hint.setText(getString(R.string.face_withdraw_hint, name));
                tv_star.setText(R.string.start_face_identify);
                break;
            case 5:
                tv_face_hint.setText(getString(R.string.face_new_device_hint));
                tv_star.setText(R.string.start_face_identify);
                break;
            case 6:
                // Re-saving a password only needs the liveness result, so this flag later returns
                // photoKey to the caller before any other branch is tried.
                isReSavePwd = true;
                tv_face_hint.setText(getString(R.string.face_resave_password));
                tv_star.setText(R.string.start_face_identify);
                break;
            // These two types keep the layout's hint text; their flags send the result through
            // addFaceIDToUser.
            case IntentValue.FACE_AND_AVATAR:
                isReFaceId = true;
                break;
            case IntentValue.JUST_FACE:
                justFace = true;
                break;
        }

        if (!isRegister) {
            // 先判断是否可以有次数来检测人脸
            getCanCompareFace();
        } else {
            // Registration skips the server check, so a scan may start at once.
            isCanCompare = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking: each onPageStart here is matched by onPageEnd in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void setListener() {
        /*跳过人脸识别*/
        mTvTitleRight.setOnClickListener(view -> {
            // The dialog's text rows come from stored preferences.
            String[] strings = SpHelper.getLevel1PermissionMessage();
            showSkipFaceIdDialog(strings);
        });
        // Click listeners are attached when message 1 is handled from the main looper, not inside
        // this method.
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Repeated taps within the double-click window are ignored.
        if (ClickUtils.isDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_star:
            case R.id.rl_main:

                // If no attempt is allowed yet, the tap only re-asks the server; isGo stays false,
                // so an allowing answer does not start the capture by itself.
                if (isCanCompare) {
                    MobclickAgent.onEvent(this, "click_scan_starts");
                    // Capture starts only after camera permission is granted; the config is
                    // rebuilt each time so the action list matches the current flow.
                    PermissionUtils.getInstance().checkCameraPermission(this, permissions -> {
                        if (isRegister) {
                            setFaceConfig(true);
                        } else {
                            setFaceConfig(false);
                        }

                        Intent intent = new Intent(LinkFace3FragmentActivity.this, FaceLivenessExpActivity.class);
                        startActivityForResult(intent, PAGE_INTO_LIVENESS);
                    });

                } else {
                    getCanCompareFace();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or one with no data does nothing, leaving the user here to try
        // again.
        if (PAGE_INTO_LIVENESS == requestCode && RESULT_OK == resultCode) {
            if (null == data) {
                return;
            }
            handleLivenessResult(data);
        }

        // 886 is the registration step; its result code and data are passed unchanged to this
        // screen's caller.
        if (requestCode == 886) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Sends two uploaded keys for a spoof check: the first becomes photoKey, the second is sent
     * with it. Fewer than two keys throws inside the try and is only logged, so no check is sent.
     */
    private void hackDetect(List<String> keys, String modelFile) {
        try {
            photoKey = keys.get(0);
            String loadPhoto = keys.get(1);
            userModel.isHack2(modelFile, photoKey, loadPhoto, isHackListener);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Single-image spoof check; the key is kept as photoKey because each branch of isHackListener
     * sends that key on.
     */
    private void hackDetect2(String modelFile) {
        try {
            photoKey = modelFile;
            userModel.isHack3(modelFile, isHackListener);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }


    /**
     * Uploads the two images one after the other, the second starting only when the first reports
     * back, so the callback list holds the best-image key then the source key. Keys are added
     * whatever the upload status says.
     */
    private void uploadFaceBytesToQiNiuCloud(byte[] best, byte[] source, OnUploadCompleteCallback<String> callback) {
        List<String> names = new ArrayList<>();
        UpLoadUtils.getInstance().uploadPhotoToQiniuCloud(best,
                (key, response, status) -> {
                    Logger.d("key " + key + " response " + response + " status " + status);
                    names.add(key);
                    UpLoadUtils.getInstance().uploadPhotoToQiniuCloud(source,
                            (key1, response1, status1) -> {
                                Logger.d("key1 " + key1 + " response1 " + response1 + " status1 " + status1);
                                names.add(key1);
                                callback.onUploadFinish(names);
                            });
                });
    }

    /**
     * Takes the captured image from the imgbyte extra, uploads it and passes the returned key to
     * the spoof check; without that extra nothing happens and no message is shown.
     */
    private void handleLivenessResult(Intent data) {
        byte[] bytes = null;
        if (data.getByteArrayExtra("imgbyte") != null) {
            bytes = data.getByteArrayExtra("imgbyte");
            byte[] finalBytes = bytes;
            UpLoadUtils.getInstance().uploadPhotoToQiniuCloud(finalBytes,
                    (key, response, status) -> {
                        hackDetect2(key);
                    });
        }
    }


    /**
     * The answer arrives in onBaseBeanSuccess or onBaseBeanError, since this activity is the
     * listener.
     */
    private void compareFace() {
        userModel.compareFaceCheck(photoKey, faceType, this);
    }


    /**
     * 播放raw资源中的音频文件
     *
     * @param resId
     */
    private void doPlay(int resId) {
        // One player is reused; reset clears the previous source so a new one can be set.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        mMediaPlayer.reset();
        try {
            AssetFileDescriptor fd = getResources().openRawResourceFd(resId);
            mMediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Answer to upLoadLinkFace: only the faces list from the server is copied onto the stored
     * login user before finishing with RESULT_OK.
     */
    @Override
    public void onUserLFSuccess(UserInfo info) {
        closeProgressDialog();
        if (info != null) {
            UserInfo userInfo = RMApplication.getInstance().getLoginUser();
            userInfo.setFaces(info.getFaces());
            RMApplication.getInstance().setLoginUser(userInfo);
            setResult(RESULT_OK);
            finish();
        } else {
            ToastManager.showLongToast("获取数据出错！");
        }
    }

    @Override
    public void onUserLFError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    /**
     * Answer to compareFace. For types 5 and 4 a server error opens a dialog whose retry clears
     * isCanCompare and sets isGo, so the permission re-check restarts the scan by itself when
     * allowed; the other button goes to password login or to a customer-service chat.
     */
    @Override
    public void onBaseBeanSuccess(BaseBean bean) {
        closeProgressDialog();
        if (bean != null) {
            if (bean.getError() != null) {
                if (faceType == 5) {
                    String name = "";
                    UserInfo info = RMApplication.getInstance().getLoginUser();
                    if (info != null) {
                        name = info.getRealname().getName();
                    }
                    DialogUtils.createDialog(this, getString(R.string.recognize_fail_title),
                            getString(R.string.recognize_fail, name),
                            "重试", "密码登录", false,
                            v -> {
                                isCanCompare = false;
                                isGo = true;
                                getCanCompareFace();
                            },
                            (DialogUtils.OnDiaLogCancelClickListener) v -> {
                                AppManager.getAppManager().finishToActivity(LoginPassWordFragmentActivity.class);
                            });
                } else if (faceType == 4) {
                    String name = "";
                    UserInfo info = RMApplication.getInstance().getLoginUser();
                    if (info != null) {
                        name = info.getRealname().getName();
                    }
                    DialogUtils.createDialog(this, getString(R.string.recognize_fail_title),
                            getString(R.string.recognize_fail, name),
                            "重试", "联系客服", false,
                            v -> {
                                isCanCompare = false;
                                isGo = true;
                                getCanCompareFace();
                            },
                            (DialogUtils.OnDiaLogCancelClickListener) v -> {
                                RongIM.getInstance().startConversation(this, Conversation.ConversationType.CUSTOMER_SERVICE,
                                        "YOUR_KEFU_ID", "在线客服");
                            });
                } else {
                    // The error is handled and RESULT_FAILED set as the result, but the screen
                    // stays open; a later finish returns RESULT_FAILED unless another result
                    // replaces it.
                    RequestError.handleError(currentActivity, bean.getError());
                    setResult(ResultCode.RESULT_FAILED);
                }
            } else {
                ToastManager.showLongToast("验证成功!");
                // Withdrawal (type 4) also returns the uploaded key as photo_key; other types
                // return RESULT_OK with no data.
                if (faceType == 4) {
                    Intent intent = new Intent();
                    intent.putExtra("photo_key", photoKey);
                    setResult(RESULT_OK, intent);
                } else {
                    setResult(RESULT_OK);
                }
                finish();
            }
        } else {
            ToastManager.showLongToast("获取数据出错！");
        }
    }

    @Override
    public void onBaseBeanError(VolleyError error) {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    /**
     * 获取是否可以进行人脸比对
     */
    private void getCanCompareFace() {
        // A progress dialog stays up until the server answers or the request fails.
        showProgressDialog(null);
        new CertificateModel().canCompareFace(new JavaBeanResponseCallback<BaseBean>() {
            @Override
            public void requestSuccess(BaseBean bean) {
                closeProgressDialog();
                if ((bean != null) && (bean.getError() != null)) {
                    // Only code 4030 blocks a scan and shows the server's message; any other error
                    // code, or no error, counts as allowed. Example: after a failed type-5
                    // comparison and a retry tap, isGo is true, so an allowing answer clears it
                    // and clicks the start text, going straight to the permission check and
                    // capture.
                    if (bean.getError().getCode() == 4030) {
                        isCanCompare = false;
                        ToastManager.showLongToast(bean.getError().getMessage());
                    } else {
                        isCanCompare = true;
                        if (isGo) {
                            isGo = false;
                            tv_star.performClick();
                        }
                    }
                } else {
                    isCanCompare = true;
                    if (isGo) {
                        isGo = false;
                        tv_star.performClick();
                    }
                }
            }

            @Override
            public void requestError(VolleyError error) {
                // On a network failure isCanCompare keeps its value and isGo is not cleared.
                closeProgressDialog();
                ToastManager.showLongToast(error.getMessage());
            }
        });
    }

    /**
     * Top reveal phase: every 20 ms it sends message 1, which raises the top clip level by 55.
     * Example: 10000 / 55 needs 182 ticks, about 3.6 s, before the timer cancels itself and the
     * bottom phase starts 400 ms later.
     */
    private void setTopTimer() {
        Timer timer = new Timer();
        mTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The tick runs on the timer thread, so the level change is sent to handler
                // instead of being made here.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
                if (drawable.getLevel() >= 10000) {
                    timer.cancel();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setBottomTimer();
                        }
                    }, 400);
                }
            }
        }, 0, 20);
    }

    /**
     * Bottom reveal phase: 53 per 20 ms tick, so 189 ticks, about 3.8 s, to reach 10000; it then
     * sends message 3 to begin the hold before the loop restarts.
     */
    private void setBottomTimer() {
        Timer timer = new Timer();
        mTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);
                if (drawable2.getLevel() >= 10000) {
                    timer.cancel();
                    Message message1 = new Message();
                    message1.what = 3;
                    handler.sendMessage(message1);
                }
            }
        }, 0, 20);
    }

    /**
     * Main-thread driver of the scan loop: 1 and 2 advance the top and bottom reveals, 3 starts a
     * 2200 ms hold after both are full, and 4 resets both levels and the text alpha, restarts the
     * line slide and, 500 ms later, the top timer, so the cycle repeats until onDestroy removes
     * pending messages.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    drawable.setLevel(drawable.getLevel() + 55);
                    break;
                case 2:
                    drawable2.setLevel(drawable2.getLevel() + 53);
                    break;
                case 3:
                    setImageTxtAlpha();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 4;
                            handler.sendMessage(message);
                        }
                    }, 2200);
                    break;
                case 4:
                    drawable.setLevel(0);
                    drawable2.setLevel(0);
                    img_txt.setAlpha(0f);
                    slideView();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setTopTimer();
                        }
                    }, 500);
                    break;
            }
            return false;
        }
    });

    private void slideView() {
        // The scaleX animator runs from 1 to 1, keeping the line's width unchanged while it moves.
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(iv_line, "scaleX", 1, 1);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(iv_line, "y", 0, p2);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(iv_line, "y", p2, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        // The line moves down from y 0 to p2 and then back to 0; setDuration on the set gives each
        // move 4200 ms, 8400 ms for the round trip.
        animatorSet.play(objectAnimator2).with(objectAnimator1);
        animatorSet.play(objectAnimator3).after(objectAnimator1);
        animatorSet.setDuration(4200);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    private void setImageTxtAlpha() {
    }

    private void showSkipFaceIdDialog(String[] strings) {
        List<String> mStringList = Arrays.asList(strings);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_skip_face_id, null);
        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        // The content view is sized to the whole display, measured in pixels from the default
        // display.
        dialog.setContentView(view, new ViewGroup.LayoutParams(outSize.x, outSize.y));
        Button left = view.findViewById(R.id.dlg_skip_face_left);
        Button right = view.findViewById(R.id.dlg_skip_face_right);
        ListView list = view.findViewById(R.id.dlg_skip_face_content_list);
        list.setDivider(null);
        list.setAdapter(new ContentAdapter(mStringList));
        // Skip: the launching intent, with all its extras, is redirected to the registration step
        // with both spellings of the skip flag set, and its result comes back under 886.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MobclickAgent.onEvent(LinkFace3FragmentActivity.this, ClickEvent.CLICK_SKIP_FACE_IDENTIFICATION);
                gotIntent.setClass(appContext, RegisterThreeFragmentActivity.class);
                gotIntent.putExtra("SKIP_FACE_ID", true);
                gotIntent.putExtra("skip_face_id", true);
                startActivityForResult(gotIntent, 886);
            }
        });
        // Scan: starts capture as onClick does but without the isCanCompare or camera-permission
        // checks, then marks the outgoing intent as not skipped.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(LinkFace3FragmentActivity.this, "click_scan_starts");
                if (isRegister) {
                    setFaceConfig(true);
                } else {
                    setFaceConfig(false);
                }
                Intent intent = new Intent(LinkFace3FragmentActivity.this, FaceLivenessExpActivity.class);
                startActivityForResult(intent, PAGE_INTO_LIVENESS);
                gotIntent.putExtra("SKIP_FACE_ID", false);
            }
        });
        dialog.show();
    }

    /**
     * Adapter for the skip dialog's text list: one row per string, a new row inflated on each
     * call, with no item objects or ids.
     */
    private class ContentAdapter extends BaseAdapter {
        List<String> mStringList;

        ContentAdapter(List<String> list) {
            mStringList = list;
        }

        @Override
        public int getCount() {
            return mStringList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(LinkFace3FragmentActivity.this).inflate(R.layout.item_dlg_skip_face_id, null);
            TextView content = view.findViewById(R.id.tv_item_dlg_skip_face_id);
            content.setText(mStringList.get(i));
            return view;
        }
    }

    /**
     * This method and startNextAlpha start each other from onAnimationEnd, so the image fades out
     * and back in every 2 s with no end condition.
     */
    private void startAlpha(final ImageView img) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(img, "alpha", 1f, 0f).setDuration(1000);
        alpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                startNextAlpha(img);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        alpha.start();
    }

    private void startNextAlpha(final ImageView img) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(img, "alpha", 0f, 1f).setDuration(1000);
        alpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                startAlpha(img);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        alpha.start();
    }

    /**
     * Cancels the running phase timer and clears both handlers so no tick or delayed restart
     * touches views after destruction, then frees the media player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
        }
    }

    /**
     * Answer to the spoof check. When the image is not flagged, the flags are tried in this order:
     * re-save password returns FACES to the caller; registration forwards FACES to the
     * registration step; re-face and just-face bind the key to the user; types 1 to 5 run
     * compareFace; anything else uploads it with upLoadLinkFace. A flagged image only shows a
     * retry toast.
     */
    OnIsHackListener isHackListener = new OnIsHackListener() {
        @Override
        public void onIsHackSuccess(final HackBean bean) {
            closeProgressDialog();
            if (bean != null) {
                if (bean.getError() == null) {
                    if (bean.getData().isIsHack()) {
                        ToastManager.showLongToast(R.string.face_identify_fail_please_retry);
                    } else {
                        if (isReSavePwd) {
                            gotIntent.putExtra("FACES", photoKey);
                            setResult(RESULT_OK, gotIntent);
                            finish();
                        } else if (isRegister) {
                            gotIntent.setClass(appContext, RegisterThreeFragmentActivity.class);
                            gotIntent.putExtra("FACES", photoKey);
                            startActivityForResult(gotIntent, 886);
                        } else {
                            if (isReFaceId || justFace) {
                                // The stored face and login user change only when the reply's
                                // faces list has a non-empty first entry; otherwise nothing
                                // visible happens.
                                userModel.addFaceIDToUser(photoKey, new JavaBeanResponseCallback<BaseUserBean>() {
                                    @Override
                                    public void requestSuccess(BaseUserBean bean) {
                                        if (bean.getError() == null) {
                                            UserInfo userInfo = bean.getData();
                                            List<String> faces = userInfo.getFaces();
                                            if (faces != null && faces.size() != 0 && !TextUtils.isEmpty(faces.get(0))) {
                                                SpHelper.saveFaceData(faces.get(0));
                                                RMApplication.getInstance().setLoginUser(userInfo);
                                                // Just-face ends here; face-and-avatar goes on to
                                                // the registration step with the key.
                                                if (justFace) {
                                                    setResult(RESULT_OK);
                                                    finish();
                                                } else {
                                                    gotIntent.setClass(appContext, RegisterThreeFragmentActivity.class);
                                                    gotIntent.putExtra("FACES", photoKey);
                                                    startActivityForResult(gotIntent, 886);
                                                }
                                            }
                                        } else {
                                            ToastManager.showLongToast(bean.getError().getMessage());
                                        }
                                    }

                                    @Override
                                    public void requestError(VolleyError error) {
                                        error.printStackTrace();
                                        // Only the just-face flow closes the screen on a network
                                        // failure; the other flow stays for another try.
                                        if (justFace) {
                                            finish();
                                            setResult(RESULT_CANCELED);
                                        }
                                    }
                                });
                            } else {
                                // Type 6 never gets here, because isReSavePwd catches it first.
                                if (faceType == 1 ||
                                        faceType == 2 ||
                                        faceType == 3 ||
                                        faceType == 4 ||
                                        faceType == 5) {
                                    compareFace();
                                } else {
                                    showProgressDialog("正在识别...");
                                    userModel.upLoadLinkFace(photoKey, LinkFace3FragmentActivity.this);
                                }
                            }
                        }
                    }
                } else {
                    RequestError.handleError(currentActivity, bean.getError());
                }
            } else {
                ToastManager.showLongToast("获取数据出错！");
            }
        }

        @Override
        public void onIsHackError() {
            closeProgressDialog();
            ToastManager.showLongToast("网络连接异常！");
        }
    };

    /**
     * Callback for uploadFaceBytesToQiNiuCloud, handed the uploaded keys in upload order.
     */
    public interface OnUploadCompleteCallback<T> {
        void onUploadFinish(List<T> list);
    }
}

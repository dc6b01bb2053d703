/*
 * Runs a face liveness check with the MegLiveManager SDK and sends the captured face into the
 * server flow that the launching intent asks for. initData turns FACE_ID_TYPE and IS_REGISTER into
 * mode flags and builds a time-limited sign and a reference image. It then either asks for camera
 * and storage permission directly (registration) or first asks the server whether face comparison
 * is allowed. A granted permission starts a chain of callbacks: fetch a biz token, pre-detect,
 * detect, verify, decode the best frame, upload it, and run a hack check on the uploaded key. The
 * hack-check listener picks the ending from the mode flags, and comparison or link-face results
 * come back through the two listener interfaces this activity implements. One shared LoadingDialog
 * is shown and relabelled across these asynchronous steps.
 */
package com.selrelix.kongxia.activity.baiduface;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.faccpp.GenerateSign;
import com.selrelix.kongxia.activity.faccpp.HttpRequestCallBack;
import com.selrelix.kongxia.activity.faccpp.HttpRequestManager;
import com.selrelix.kongxia.activity.login.LoginPassWordFragmentActivity;
import com.selrelix.kongxia.activity.register.RegisterThreeFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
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
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeChooseActivity;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UpLoadUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.widget.LoadingDialog;
import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;
import com.megvii.meglive_sdk.manager.MegLiveManager;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.logger.Logger;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活体检测.
 */
public class FaceLivenessExpActivity extends Activity implements OnUserLFListener, OnBaseBeanListener {

    /**
     * Both values go into GenerateSign.appSign in initFacePP; the resulting sign, not these
     * strings, is what the biz-token and verify requests carry.
     */
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String SECRET = "YOUR_API_SECRET";
    private final static String LANGUAGE = "zh";

    /**
     * 获取bizToken接口的域名
     */
    private static final String GET_BIZTOKEN_URL = Constants.FACEID_URL + "/faceid/v3/sdk/get_biz_token";
    /**
     * 获取校验结果接口的域名
     */
    private static final String VERIFY_URL = Constants.FACEID_URL + "/faceid/v3/sdk/verify";

    /**
     * 已读写手机存储权限请求
     */
    private static final int EXTERNAL_STORAGE_REQ_WRITE_EXTERNAL_STORAGE_CODE = 101;
    /**
     * 摄像头权限请求
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 100;
    /**
     * Sent with sign on both the biz-token and verify requests to name the signing scheme.
     */
    private static final String SIGN_VERSION = "hmac_sha1";
    /**
     * Set only when FACE_ID_TYPE is 6, and checked first in the hack-check listener, so it
     * outranks every other mode; that branch returns the launching intent with FACES added.
     */
    private boolean isReSavePwd;

    private LoadingDialog progressDialog;
    private UserModel userModel;

    //忽略校验
    private boolean justPassNoValidation = false;
    private String uuid;

    //是否从注册界面来
    private boolean isRegister;
    /**
     * 是否是重新identifyFaceID过来的
     */
    private boolean isReFaceId;

    /**
     * Raw FACE_ID_TYPE extra. Besides setting flags in initData, it is read again later: values 1
     * to 5 route the face to comparison, and 4 and 5 also change how the comparison result is
     * handled.
     */
    private int faceType;
    //只验证人脸，不跳转下一界面
    private boolean justFace;
    //注册涉及多个界面传递，需要传递intent
    private Intent gotIntent;
    private Context appContext;
    private TextView mTvTitleRight;
    //可以人脸对比
    private boolean isCanCompare = false;
    /**
     * Assigned only in initData, always to FMP_WY, and passed to beginDetect from each permission
     * path, so detection always starts as a still check using imageRef.
     */
    private int buttonType;

    /**
     * Selectors for beginDetect. The ACTION pair asks for the meglive liveness type and the FMP
     * pair for still. The YY variants send comparison type ACTION_YY with identity fields. The WY
     * variants send comparison type 0 with a random token and imageRef.
     */
    private static final int ACTION_YY = 1;
    private static final int ACTION_WY = 2;
    private static final int FMP_YY = 3;
    private static final int FMP_WY = 4;

    /**
     * Singleton fetched in initFacePP; preDetect and startDetect are called on it, and the SDK
     * answers through preCallback and then detectCallback.
     */
    private MegLiveManager megLiveManager;
    /**
     * Computed once in initFacePP with an expiry 360 seconds after creation, then reused for both
     * the token request and the verify request.
     */
    private String sign = "";
    /**
     * First holds the raw detection result bytes; verify then overwrites it with the decoded best
     * image, which is what gets uploaded.
     */
    private byte[] bytes;

    // 获取bizToken时上传的参考图片
    private byte[] imageRef;
    /**
     * Upload key of the best image, stored in hackDetect so that comparison, binding, the device
     * log and the result intents all refer to the same picture.
     */
    private String photoKey;

    /**
     * requestWindowFeature must be called before any content is added, which is why the window
     * setup comes ahead of super.onCreate; initialUI and initData then start the whole flow.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        userModel = UserModel.getUserModelInstance();

        initialUI();
        initData();
    }

    /**
     * init ui
     */
    private void initialUI() {
        boolean skip = SpHelper.isSkipFaceId();
        getString(R.string.face_identification);
        if (skip && isRegister) {
            getString(R.string.skip);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Kept because the reset-password ending returns it as the result, and the re-FaceID
        // ending forwards it, original extras included, to the next registration screen.
        gotIntent = getIntent();
        isRegister = gotIntent.getBooleanExtra("IS_REGISTER", false);
        faceType = gotIntent.getIntExtra("FACE_ID_TYPE", 0);
        // Each case sets at most one mode flag, and case 4 sets none. Any type that sets no flag
        // falls through to comparison for values 1 to 5, or to the link-face upload otherwise.
        switch (faceType) {
            case IntentValue.FACE_AND_AVATAR://直接跳FaceID
                isReFaceId = true;
                break;

            case 4:
                UserInfo userInfo1 = RMApplication.getInstance().getLoginUser();
                String name = "";
                if (userInfo1 != null) {
                    name = userInfo1.getRealname().getName();
                }

                break;

            case 6://重设密码
                isReSavePwd = true;
                break;
            case IntentValue.JUST_FACE://只验证人脸不跳转
                justFace = true;
                break;

            case 5://忽略校验
                Log.e("aaron", "justPassNoValidation");
                justPassNoValidation = true;
                break;
            default:
                break;
        }

        // Must run before any permission path can reach beginDetect, because getBizToken needs
        // both sign and imageRef.
        initFacePP();

        buttonType = FMP_WY;

        // Registration skips the server check and goes straight to permissions; every other mode
        // waits for getCanCompareFace to allow it.
        if (isRegister) {
            // 注册过来的不用查是否可以人脸比对
            isCanCompare = true;
            requestCameraPerm();
        } else {
            getCanCompareFace();
        }
    }

    private void initFacePP() {
        this.megLiveManager = MegLiveManager.getInstance();
        long nowTime = System.currentTimeMillis();
        // The expiry is 360000 ms after now, and both times are converted to seconds: for example,
        // nowTime 10000 ms gives 10 and expireTime 370.
        long expireTime = nowTime + 360000;
        this.sign = GenerateSign.appSign(API_KEY, SECRET, nowTime / 1000, expireTime / 1000);

        // The bundled picture is encoded once and becomes imageRef, the reference image sent with
        // the WY token requests.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_pic_2_sltp);
        this.imageRef = bitmapToByte(bitmap);
    }

    /**
     * bitmap转byte[]
     */
    private static byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 does not change the output; the whole image
        // is encoded in memory.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        return baos.toByteArray();
    }

    /**
     * 开始活体检测.
     */
    private void beginDetect(int buttonType) {
        // Only FMP_WY arrives here in the current flow. It selects the still type with comparison
        // 0, a fresh random UUID as the token and imageRef as the image.
        if (buttonType == ACTION_YY) {

            this.getBizToken("meglive", ACTION_YY, "XXX", "xxxxxxxxxxxxxx", "", null);

        } else if (buttonType == ACTION_WY) {

            this.getBizToken("meglive", 0, "", "", UUID.randomUUID().toString(), imageRef);

        } else if (buttonType == FMP_YY) {

            this.getBizToken("still", ACTION_YY, "XXX", "xxxxxxxxxxxxxxxx", "", null);

        } else if (buttonType == FMP_WY) {

            this.getBizToken("still", 0, "", "", UUID.randomUUID().toString(), imageRef);

        }
    }

    //获取bizToken
    private void getBizToken(String livenessType, int comparisonType, String idcardName, String idcardNum, String token, byte[] image) {
        // The dialog stays up through the token request and is relabelled by preCallback; on a
        // JSON error it is closed before the activity finishes.
        showProgressDialog("正在获取token……");
        HttpRequestManager.getInstance().getBizToken(this, GET_BIZTOKEN_URL, sign, SIGN_VERSION, livenessType, comparisonType, idcardName, idcardNum, token, image, new HttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {

                try {

                    JSONObject tokenObject = new JSONObject(result);
                    // optString does not throw when the key is absent, so only malformed JSON
                    // reaches the catch block.
                    String bizToken = tokenObject.optString("biz_token");
                    // Pre-detection is asked for the en language against the same FaceID host;
                    // completion arrives in preCallback.onPreFinish.
                    megLiveManager.preDetect(FaceLivenessExpActivity.this, bizToken, "en", Constants.FACEID_URL, preCallback);

                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    finish();
                }
            }

            @Override
            public void onFailure(int errorCode, byte[] errorResponse) {
                // The error body is turned into a string only for the log, and the activity then
                // ends.
                Log.w("onFailure", "statusCode=" + errorCode + ",responseBody" + new String(errorResponse));
                finish();
            }
        });
    }

    /**
     * Second stage of the chain: onPreStart relabels the shared dialog, and onPreFinish closes it
     * and then either starts detection or finishes.
     */
    private PreCallback preCallback = new PreCallback() {

        @Override
        public void onPreStart() {
            showProgressDialog("预识别……");
        }

        // 预识别完成之后调用此接口
        @Override
        public void onPreFinish(String bizToken, int code, String message) {
            closeProgressDialog();
            // Only code 1000 is treated as success; any other code shows the SDK message in a
            // toast and ends the activity.
            if (code == 1000) {
                // Detection type 0 is set just before startDetect, so every run uses it; the
                // outcome goes to detectCallback.
                megLiveManager.setVerticalDetectionType(0);
                megLiveManager.startDetect(detectCallback);
            } else {
                ToastManager.showLongToast("预识别失败！" + message);
                finish();
            }
        }

    };

    /**
     * Third stage: on code 1000 the SDK result string's bytes are kept in bytes and sent to verify
     * with the same biz token; any other code finishes with no message.
     */
    private DetectCallback detectCallback = new DetectCallback() {

        @Override
        public void onDetectFinish(String bizToken, int code, String message, String result) {
            if (code == 1000) {
                bytes = result.getBytes();
                showProgressDialog("正在验证……");
                verify(bizToken, result.getBytes());
            } else {
                finish();
            }
        }

    };

    private void verify(String bizToken, byte[] image) {

        // Sends the biz token and the detection data with the shared sign; the dialog shown in
        // detectCallback is closed here whichever way the request ends.
        HttpRequestManager.getInstance().verify(this, VERIFY_URL, sign, SIGN_VERSION, bizToken, image, new HttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.w("result：Face", result);
                closeProgressDialog();
                try {
                    // The reply must contain images.image_best. getJSONObject and getString throw
                    // if either is missing, and that path goes to the catch and finishes.
                    String data = new JSONObject(result).getJSONObject("images").getString("image_best");
                    Log.w("result：Face image_best", data);
                    // Decoded with NO_WRAP; the picture replaces the detection bytes and is handed
                    // to handleLivenessResult for upload.
                    bytes = Base64.decode(data, Base64.NO_WRAP);
                    handleLivenessResult(bytes);
                } catch (JSONException e) {
                    e.printStackTrace();
                    finish();
                }
            }

            @Override
            public void onFailure(int errorCode, byte[] errorResponse) {
                Log.w("result", new String(errorResponse));
                closeProgressDialog();
                ToastManager.showLongToast("验证失败");
                finish();
            }
        });

    }

    //摄像头权限
    private void requestCameraPerm() {
        // Runtime permissions exist only from Android M onward; on older versions the install-time
        // grant is relied on and detection starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // 先检测是相机权限和存储权限是否允许，没有通过，进行权限请求
            if (checkSelfPermission(android.Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = {
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };

                // These timestamps are written by onDenied below. The explain dialog and system
                // request are used only while both stored values are negative; otherwise the
                // method lists the missing permissions and finishes.
                long weTime = PreferencesSaver.getLongAttr(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                long cameraTime = PreferencesSaver.getLongAttr(Manifest.permission.CAMERA);

                if (weTime < 0 && cameraTime < 0) {
                    //未拒绝过,显示解释弹框
                    DialogPlus resultDialog = DialogPlus.newDialog(this)
                            .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.dialog_permission_explain))
                            .setGravity(Gravity.TOP)
                            .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                            .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setContentBackgroundResource(R.color.transparent)
                            .setCancelable(true)
                            .create();
                    TextView explainTxt = resultDialog.getHolderView().findViewById(R.id.explain);
                    StringBuilder explainStr = new StringBuilder();
                    explainStr.append("1、是否允许”空虾“访问媒体？用于真实头像视频认证；").append("\n")
                            .append("2、是否允许“空虾”拍摄照片和录制视频？用于真实头像视频认证");
                    explainTxt.setText(explainStr);
                    resultDialog.show();
                    // rationale calls execute immediately, so no rationale step holds up the
                    // request. onDenied stores the current time for each permission still denied,
                    // so later visits take the else branch.
                    AndPermission.with(this)
                            .permission(permissions)
                            .rationale((context, permissions1, executor) -> {
                                executor.execute();
                            })
                            .onDenied(permissions1 -> {
                                resultDialog.dismiss();
                                for (String permission : permissions1) {
                                    if (ContextCompat.checkSelfPermission(FaceLivenessExpActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
                                        //保存时间戳
                                        PreferencesSaver.setLongAttr(permission, System.currentTimeMillis());
                                    }
                                }
                                finish();
                            })
                            .onGranted(permissions1 -> {
                                //进入
                                beginDetect(buttonType);
                                resultDialog.dismiss();
                            })
                            .start();
                } else {
                    // Builds a comma-joined list of readable names for each permission still
                    // missing. The trailing comma is cut before the toast, for example "Camera,"
                    // becomes "Camera". The length check skips the toast when nothing was added.
                    StringBuilder permissionStr = new StringBuilder();
                    for (String permission : permissions) {
                        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                            String text = TextUtils.join(",", Permission.transformText(this, permission));
                            permissionStr.append(text).append(",");
                        }
                    }
                    if (permissionStr.length() > 1) {
                        ToastManager.showLongToast("请开启权限：" + permissionStr.substring(0, permissionStr.length() - 1));
                    }
                    finish();
                }

            } else {
                beginDetect(buttonType);
            }
        } else {
            beginDetect(buttonType);
        }

    }

    /**
     * 权限申请回调.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (CAMERA_PERMISSION_REQUEST_CODE == requestCode) {
            // Reads the camera result at index 0 and the storage result at index 1; both granted
            // starts detection, otherwise the toast names camera first if it was refused.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                beginDetect(buttonType);
            } else {
                finish();
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastManager.showLongToast("请允许相机权限");
                } else {
                    ToastManager.showLongToast("请允许存储权限");
                }
            }
        }

    }

    /**
     * 获取是否可以人脸比对
     */
    private void getCanCompareFace() {
        // Also called by the retry button in the failed type-5 comparison dialog, so a retry
        // reruns the whole permission and detection chain.
        CertificateModel certificateModel = new CertificateModel();
        certificateModel.canCompareFace(new JavaBeanResponseCallback<BaseBean>() {
            @Override
            public void requestSuccess(BaseBean baseInfo) {
                // Only an error with code 4030 stops the flow, showing the server's message. A
                // null bean, a bean with no error, or any other error code counts as allowed and
                // moves on to permissions.
                if (baseInfo == null || baseInfo.getError() == null || baseInfo.getError().getCode() != 4030){
                    isCanCompare = true;
                    requestCameraPerm();
                } else {
                    isCanCompare = false;
                    ToastManager.showLongToast(baseInfo.getError().getMessage());
                    finish();
                }
            }

            @Override
            public void requestError(VolleyError error) {
                ToastManager.showLongToast(error.getMessage());
                finish();
            }
        });
    }

    /**
     * 活体检测回调.
     *
     * @param binaryArray 活体检测的最佳图片
     */
    private void handleLivenessResult(byte[] binaryArray) {
        showProgressDialog("正在上传活体图片……");
        // The upload callback hands only the returned key on to hackDetect; info and response are
        // not looked at.
        UpLoadUtils.getInstance().uploadPhotoToQiniuCloud(binaryArray, (key, info, response) -> {
            Log.e("aaron", "handleLivenessResult 上传到七牛");
            closeProgressDialog();
            hackDetect(key);
        });
    }

    /**
     * 进行防Hack检测
     *
     * @param photoKey 上传图片的地址
     */
    private void hackDetect(String photoKey) {
        try {
            Log.e("aaron", "hackDetect 开始防hack判断" + photoKey);
            // Stored before the request so that every later step reuses this key; any exception
            // thrown while starting the check is only logged.
            this.photoKey = photoKey;
            showProgressDialog("正在识别...");
            userModel.isHack3(photoKey, isHackListener);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }


    /**
     * 防Hack检测回调
     */
    OnIsHackListener isHackListener = new OnIsHackListener() {
        // Routes a passed hack check by mode, checked in this order: reset password, registration,
        // re-FaceID or face-only, then comparison or link-face upload by faceType. A detected
        // hack, a null bean or a server error ends the activity.
        @Override
        public void onIsHackSuccess(HackBean bean) {
            Log.e("aaron", "onIsHackSuccess 接口成功调用");
            // 成功返回识别结果
            if (bean == null) {
                closeProgressDialog();
                ToastManager.showLongToast("获取数据出错！");
                finish();
                return;
            }
            if (bean.getError() == null) {
                if (bean.getData().isIsHack()) {
                    // 作弊
                    closeProgressDialog();
                    ToastManager.showLongToast(R.string.face_identify_fail_please_retry);
                    finish();
                } else {
                    // Returns the launching intent itself, so the caller gets its own extras back
                    // with FACES added.
                    if (isReSavePwd) {
                        closeProgressDialog();
                        Log.e("aaron", "onIsHackSuccess 重设密码成功");
                        gotIntent.putExtra("FACES", photoKey);
                        setResult(RESULT_OK, gotIntent);
                        finish();
                    } else if (isRegister) {
                        closeProgressDialog();
                        Log.e("aaron", "onIsHackSuccess 到注册界面");
                        //到注册界面
                        Intent intent = new Intent();
                        intent.putExtra("FACES", photoKey);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (isReFaceId || justFace) {
                        // Binds the key to the user. On success, a non-empty first face is saved
                        // in SpHelper and the cached login user is replaced; an empty list or a
                        // blank first entry finishes the activity with no result set.
                        userModel.addFaceIDToUser(photoKey, new JavaBeanResponseCallback<BaseUserBean>() {
                            @Override
                            public void requestSuccess(BaseUserBean baseUserBean) {
                                if (baseUserBean.getError() == null) {
                                    Log.e("aaron", "onIsHackSuccess 数据绑定成功");
                                    UserInfo userInfo = baseUserBean.getData();
                                    List<String> userInfoFaces = userInfo.getFaces();
                                    if (userInfoFaces != null && userInfoFaces.size() != 0) {
                                        if (!TextUtils.isEmpty(userInfoFaces.get(0))) {
                                            SpHelper.saveFaceData(userInfoFaces.get(0));
                                            //更新应用缓存数据
                                            RMApplication.getInstance().setLoginUser(userInfo);
                                        } else {
                                            FaceLivenessExpActivity.this.closeProgressDialog();
                                            finish();
                                            return;
                                        }
                                    } else {
                                        FaceLivenessExpActivity.this.closeProgressDialog();
                                        finish();
                                        return;
                                    }

                                    // Face-only mode ends here with RESULT_OK, opening
                                    // ThemeChooseActivity in apply mode when TO_THEME_CHOOSE_FACE
                                    // was set; re-FaceID mode carries on with registration
                                    // instead.
                                    if (justFace) {
                                        FaceLivenessExpActivity.this.setResult(RESULT_OK);
                                        boolean themeChooseFace = gotIntent.getBooleanExtra("TO_THEME_CHOOSE_FACE", false);
                                        if (themeChooseFace) {
                                            ToastManager.showLongToast("提交成功，我们1个工作日内完成审核，现在您可以编辑达人信息了");
                                            Intent intent = new Intent(FaceLivenessExpActivity.this, ThemeChooseActivity.class);
                                            intent.putExtra("addType", "apply");
                                            startActivity(intent);
                                        } else {
                                            ToastManager.showLongToast("提交成功，我们1个工作日内完成审核");
                                        }
                                        finish();
                                    } else {
                                        //先跳转
                                        gotIntent.setClass(appContext, RegisterThreeFragmentActivity.class);
                                        gotIntent.putExtra("TO_THEME_CHOOSE", gotIntent.getBooleanExtra("TO_THEME_CHOOSE_FACE", false));
                                        gotIntent.putExtra("FACES", photoKey);
                                        startActivityForResult(gotIntent, 886);
                                    }

                                    // Runs after both branches above; in the re-FaceID branch this
                                    // activity stays alive behind the next screen.
                                    FaceLivenessExpActivity.this.closeProgressDialog();
                                } else {
                                    // A server error from binding only shows a toast, and the
                                    // activity remains open.
                                    ToastManager.showLongToast(baseUserBean.getError().getMessage());
                                    FaceLivenessExpActivity.this.closeProgressDialog();
                                }
                            }

                            @Override
                            public void requestError(VolleyError volleyError) {
                                FaceLivenessExpActivity.this.closeProgressDialog();
                                volleyError.printStackTrace();
                                // Only face-only mode reports RESULT_CANCELED and finishes; in
                                // re-FaceID mode a network error leaves the activity open.
                                if (justFace) {
                                    FaceLivenessExpActivity.this.setResult(RESULT_CANCELED);
                                    finish();
                                }
                            }
                        });

                    } else {
                        // Type 5 also set justPassNoValidation in initData, which changes how
                        // onBaseBeanSuccess treats the comparison outcome.
                        if (faceType == 1 || faceType == 2 || faceType == 3 || faceType == 4 || faceType == 5) {
                            //前往人脸比对页面
                            Log.e("aaron", "onIsHackSuccess 前往人脸对比");
                            showProgressDialog("正在识别...");
                            compareFace();
                        } else {
                            showProgressDialog("正在识别...");
                            Log.e("aaron", "onIsHackSuccess 上传linkface");
                            // This activity is passed as the listener, so the answer arrives in
                            // one of its listener methods.
                            userModel.upLoadLinkFace(photoKey, FaceLivenessExpActivity.this);
                        }

                    }
                }
            } else {
                // Server errors from the hack check go to RequestError.handleError before the
                // activity finishes.
                closeProgressDialog();
                RequestError.handleError(FaceLivenessExpActivity.this, bean.getError());
                finish();
            }
        }

        @Override
        public void onIsHackError() {
            closeProgressDialog();
            Log.e("aaron", "onIsHackSuccess 接口调用失败");
            ToastManager.showLongToast("网络连接异常！");
            finish();
        }
    };

    private void compareFace() {
        // Sends the stored key and faceType to the server, with this activity as the listener.
        userModel.compareFaceCheck(photoKey, faceType, this);
    }

    @Override
    public void onUserLFSuccess(UserInfo user) {
        closeProgressDialog();
        if (user == null) {
            ToastManager.showLongToast("获取数据出错！");
            finish();
            return;
        }
        // Only the faces list is merged into the cached login user; other fields of the returned
        // user are not copied.
        UserInfo user1 = RMApplication.getInstance().getLoginUser();
        user1.setFaces(user.getFaces());
        RMApplication.getInstance().setLoginUser(user1);
        this.setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onUserLFError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
        finish();
    }


    @Override
    public void onBaseBeanSuccess(BaseBean baseInfo) {
        Log.e("aaron", "人脸比对结果出现");
        // Type-5 path: the comparison outcome, either the success text or the server message, is
        // logged to the server first. A failed comparison still ends in RESULT_OK once
        // updateUserToken succeeds.
        if (justPassNoValidation) {
            Log.e("aaron", "上传图片");
            // Without a stored user_id there is nothing to log against, so the activity finishes
            // with no result set.
            String login = PreferencesSaver.getStringAttr("user_id");
            if (TextUtils.isEmpty(login)) {
                closeProgressDialog();
                finish();
                return;
            } else {
                Log.e("aaron", "login 不为空");
            }
            String detail = "";
            if (baseInfo.getError() == null) {
                detail = "成功";
            } else {
                detail = baseInfo.getError().getMessage();
            }
            //直到所有操作都成功则返回
            userModel.saveNewDevLog(login, photoKey, detail, new JavaBeanResponseCallback<BaseBean>() {
                @Override
                public void requestSuccess(BaseBean baseUserBean) {
                    if (baseUserBean.getError() == null) {
                        if (baseInfo.getError() == null) {
                            FaceLivenessExpActivity.this.closeProgressDialog();
                            FaceLivenessExpActivity.this.setResult(RESULT_OK);
                            finish();
                        } else {
                            updateUserToken();
                        }

                    } else {
                        closeProgressDialog();
                        ToastManager.showLongToast("获取数据出错！");
                    }
                }

                @Override
                public void requestError(VolleyError volleyError) {
                    FaceLivenessExpActivity.this.closeProgressDialog();
                    ToastManager.showShortToast(volleyError.getMessage());
                    finish();
                }
            });
        } else {
            Log.e("aaron", "onBaseBeanSuccess 人脸对比");
            closeProgressDialog();
            // Every non-type-5 path treats a null reply as a data error.
            if (baseInfo == null) {
                ToastManager.showLongToast("获取数据出错！");
                finish();
                return;
            }
            if (baseInfo.getError() == null) {
                ToastManager.showLongToast("验证成功!");
                // Type 4 always returns RESULT_OK with photo_key; face_status carries the outcome,
                // 2 after a passed comparison and 1 after a failed one.
                if (faceType == 4) {
                    Intent data = new Intent();
                    data.putExtra("photo_key", photoKey);
                    data.putExtra("face_status", 2);
                    setResult(RESULT_OK, data);
                } else {
                    setResult(RESULT_OK);
                }
                finish();
            } else {
                // A type 5 failure keeps the activity open behind a dialog. Retry clears
                // isCanCompare and reruns getCanCompareFace; the other button calls
                // AppManager.finishToActivity with LoginPassWordFragmentActivity.
                if(faceType == 5) {
                    UserInfo userInfo1 = RMApplication.getInstance().getLoginUser();
                    String name = "";
                    if (userInfo1 != null) {
                        name = userInfo1.getRealname().getName();
                    }
                    // recognize_fail is formatted with the logged-in user's real name, or with an
                    // empty name when no user is cached.
                    String detail = getString(R.string.recognize_fail, name);

                    DialogUtils.createDialog(FaceLivenessExpActivity.this, getString(R.string.recognize_fail_title), detail, "重试", "密码登录", false, view -> {
                        FaceLivenessExpActivity.this.isCanCompare = false;
                        getCanCompareFace();
                    }, (DialogUtils.OnDiaLogCancelClickListener) view -> {
                        AppManager.getAppManager().finishToActivity(LoginPassWordFragmentActivity.class);
                    });
                } else if(faceType == 4) {
                    Intent data = new Intent();
                    data.putExtra("photo_key", photoKey);
                    data.putExtra("face_status", 1);
                    setResult(RESULT_OK, data);
                    finish();
                } else{
                    // Other types get the error handled centrally and return the custom
                    // ResultCode.RESULT_FAILED.
                    RequestError.handleError(FaceLivenessExpActivity.this, baseInfo.getError());
                    this.setResult(ResultCode.RESULT_FAILED);
                    finish();
                }

            }
        }

    }

    /**
     * 更新用户token
     */
    private void updateUserToken() {
        // Reached only when the device log succeeded after a failed comparison. Success finishes
        // with RESULT_OK; a server or network error only closes the dialog and leaves the activity
        // open.
        String login = PreferencesSaver.getStringAttr("user_id");
        userModel.updateUserToken(login, new JavaBeanResponseCallback<BaseBean>() {
            @Override
            public void requestSuccess(BaseBean baseUserBean) {
                if (baseUserBean.getError() == null) {
                    FaceLivenessExpActivity.this.closeProgressDialog();
                    FaceLivenessExpActivity.this.setResult(RESULT_OK);
                    finish();
                } else {
                    FaceLivenessExpActivity.this.closeProgressDialog();
                    ToastManager.showLongToast("获取数据出错！");
                }
            }

            @Override
            public void requestError(VolleyError volleyError) {
                FaceLivenessExpActivity.this.closeProgressDialog();
                ToastManager.showShortToast(volleyError.getMessage());
            }
        });
    }

    @Override
    public void onBaseBeanError(VolleyError error) {
        // Comparison or other base-bean requests that fail at the network level always end the
        // activity after a toast.
        this.closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 886 is the request code used when forwarding to RegisterThreeFragmentActivity; whatever
        // that screen returns, this activity reports RESULT_OK and closes.
        if (requestCode == 886) {
            this.setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * One LoadingDialog is created on first use and reused after that. Each call only swaps its
     * text, and a null title falls back to the please-wait string, so successive stages never
     * stack dialogs.
     */
    public void showProgressDialog(String title) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        if (title == null) {
            title = getString(R.string.dlg_please_wait);
        }
        progressDialog.setContent(title);
        progressDialog.setCanceledOnTouchOutside(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when no dialog was created or it is already hidden, so the stages may call it
     * more than once.
     */
    public void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


}

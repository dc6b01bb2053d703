/*
 * Works out an account level from the logged-in user's face-recognition data and first photo, and
 * uses it to decide whether a named function is blocked. The constructor fetches two function
 * lists and their message lists from SpHelper. isFunctionLimit records the function name in the
 * shared `function` field, computes the level and checks the list for that level. On a match,
 * checkFunctionLimit stores the index in functionIndexMap, and showLimitPermissionDlg reads the
 * message at that same index, so the check must run before the dialog for the same function. The
 * dialog's confirm button starts face liveness detection or the avatar upload screen, passing
 * `function` and the caller's class name. The IDENTIFY_* request codes let the caller's
 * onActivityResult tell the flows apart.
 */
package com.selrelix.kongxia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.SelectPicPopupActivity;
import com.selrelix.kongxia.activity.baiduface.FaceLivenessExpActivity;
import com.selrelix.kongxia.activity.register.RegisterThreeFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.IntentValue;
import com.selrelix.kongxia.model.bean.PhotosBean;
import com.selrelix.kongxia.model.bean.UserInfo;

import java.util.HashMap;
import java.util.List;

public class UserIdentifyUtils {
    /**
     * Levels are compared with the results of getCurUserPermissionLevel, which can also return 0
     * (no login, or no avatar). isFunctionLimit treats 0 like LEVEL_NO_FACE because 0 <
     * LEVEL_JUST_FACE.
     */
    private static final int LEVEL_NO_FACE = 1;
    private static final int LEVEL_JUST_FACE = 2;
    private static final int LEVEL_HAVE_AVATAR = 3;

    private final String TAG = UserIdentifyUtils.class.getSimpleName();
    /**
     * Set only by isFunctionLimit, and read by the dialog text and the intent builders as
     * "target_activity". If one of those builders runs before any isFunctionLimit call, it sends
     * null.
     */
    private String function;
    /**
     * 0--已脸部识别但没有上传头像（或未登录）
     * 1--未进行脸部识别
     * 2--有头像 但是未进行五官比对
     * 3--有头像并进行五官比对
     */
    private int mUserAccountLevel = LEVEL_NO_FACE;

    /**
     * Maps a function name to its index in the permission array where checkFunctionLimit last
     * found it. Entries are overwritten on a later match and never removed.
     */
    private HashMap<String, Integer> functionIndexMap = new HashMap<>();
    private Activity mActivity;
    /**
     * The permission and message arrays for each level are parallel by index. They are fetched
     * once in the constructor.
     */
    private final String[] mLevel1Permissions;
    private final String[] mLevel1PermissionMessage;
    private final String[] mLevel2Permissions;
    private final String[] mLevel2PermissionMessage;
    /**
     * The application context serves getString and the face intent in startFaceIdentification.
     * Dialogs and startActivityForResult go through mActivity.
     */
    private final Context context;

    public static final int NO_FACE_ID = 1;
    public static final int NO_REAL_AVATAR = 2;
    public static final int HAD_REAL_AVATAR = 3;
    /**
     * Request codes handed to FaceUtils.goFace or startActivityForResult, so the calling Activity
     * can tell which flow returned.
     */
    public static final int IDENTIFY_FACE_AND_UPLOAD = 20;
    public static final int IDENTIFY_UPLOAD_AVATAR = 21;
    public static final int IDENTIFY_FACE_IDENTIFICATION = 22;
    /**
     * Function keys matched against the permission arrays. PUBLISH_RENT's value is also compared
     * as a literal in showLimitPermissionDlg.
     */
    public static final String PUBLISH_RENT = "release_rent";
    public static final String ADD_ORDER = "add_order";
    public static final String ADD_WECHAT = "add_wechat";
    public static final String ADD_PD = "add_pd";
    public static final String CHAT = "chat";
    public static final String COMMENT = "add_reply";
    public static final String ID_PHOTO = "id_photo";
    /**
     * Constant false, so isSkipFaceId always returns false.
     */
    private final boolean mIsSkipFaceId = false;

    public UserIdentifyUtils(Activity activity) {
        mActivity = activity;
        context = mActivity.getApplicationContext();
        mLevel1Permissions = SpHelper.getLevel1Permissions();
        mLevel1PermissionMessage = SpHelper.getLevel1PermissionMessage();
        mLevel2Permissions = SpHelper.getLevel2Permissions();
        mLevel2PermissionMessage = SpHelper.getLevel2PermissionMessage();
    }

    public boolean isSkipFaceId() {
        return mIsSkipFaceId;
    }

    /**
     * Returns true at once when avatar_manual_status is 1. Otherwise it uses the computed level:
     * level 1 shows a dialog offering face identification, and level 2 shows one offering avatar
     * upload, both returning false without waiting for a click. Only level 3 returns true. Level 0
     * returns false with no dialog.
     */
    public boolean hadPermissionAddVideoShow(String function) {
        boolean isPass = false;
        UserInfo mUserInfo = RMApplication.getInstance().getLoginUser();
        if (mUserInfo != null) {
            //  真实头像通过
            if (mUserInfo.getAvatar_manual_status() == 1) {
                return true;
            }
        }
        int curUserPermissionLevel = getCurUserPermissionLevel();
        if (curUserPermissionLevel == LEVEL_NO_FACE) {
            new AlertDialog.Builder(mActivity).setMessage("目前账户安全级别较低，将进行身份识别，否则不能" + function)
                    .setPositiveButton("前往", (dialogInterface, i) -> startFaceIdentification())
                    .setNegativeButton(R.string.cancel, null).create().show();

        } else if (curUserPermissionLevel == LEVEL_JUST_FACE) {
            new AlertDialog.Builder(mActivity).setMessage("你未上传本人正脸五官清晰照，不能上" + function + "，请前往进行上传真实头像")
                    .setPositiveButton("前往", (dialogInterface, i) -> goToUploadAvatar())
                    .setNegativeButton(R.string.cancel, null).create().show();

        } else if (curUserPermissionLevel == LEVEL_HAVE_AVATAR) {
            isPass = true;
        }

        return isPass;
    }

    public Boolean isSkipRealAvatar() {
        return SpHelper.isSkipRealAvatar();
    }

    /**
     * Linear scan that stops at the first match. For example, {"chat","add_order"} checked for
     * "add_order" stores 1 in functionIndexMap and returns true. With no match, nothing is stored.
     */
    private boolean checkFunctionLimit(String[] limitPermissions, String checkLimitFunction) {
        boolean isLimit = false;
        for (int i = 0; i < limitPermissions.length; i++) {
            if (checkLimitFunction.equals(limitPermissions[i])) {
                functionIndexMap.put(checkLimitFunction, i);
                isLimit = true;
                break;
            }
        }
        return isLimit;
    }

    /**
     * Looks up the index stored by the last matching checkFunctionLimit call. If that index is
     * past the end of the message array (index 3 with 2 messages), it returns null, which then
     * goes into the notice string.
     */
    private String getLimitFunctionMsg(String[] limitedInfo, String limitFunction) {
        if (limitedInfo == null) {
            return null;
        }
        String tip = null;
        Integer index = functionIndexMap.get(limitFunction);
        if (index < limitedInfo.length) {
            tip = limitedInfo[index];
        }
        return tip;
    }

    public boolean checkLevel1FunctionLimit(String checkFunction) {
        return checkFunctionLimit(mLevel1Permissions, checkFunction);
    }


    public boolean checkLevel2FunctionLimit(String checkFunction) {
        return checkFunctionLimit(mLevel2Permissions, checkFunction);
    }

    /**
     * LEVEL_NO_FACE picks the level-1 messages, and any other level picks the level-2 messages.
     * For "release_rent", a fixed text replaces the looked-up message at either level.
     */
    private void showLimitPermissionDlg(int accountLevel, boolean... fromThemeChoose) {
        // the stored index comes from the permission list of the same level
        String limitFunctionMsg = getLimitFunctionMsg(
                accountLevel == LEVEL_NO_FACE ? mLevel1PermissionMessage : mLevel2PermissionMessage, function);
        String tipContent = "";
        if ("release_rent".equals(function)) {
            tipContent = "您需要使用本人正脸五官清晰照，才能获取达人资格，请前往上传真实头像";
        } else {
            if (accountLevel == LEVEL_NO_FACE) {
                tipContent = context.getString(R.string.dlg_function_limit_notice_level1, limitFunctionMsg);
            } else {
                tipContent = context.getString(R.string.dlg_function_limit_notice_level2, limitFunctionMsg);
            }
        }
        String title = context.getString(R.string.tip);
        DialogUtils.createDialog(mActivity, title, tipContent, "前往", "取消", false,
                v -> {
                    if (accountLevel == LEVEL_NO_FACE) {
                        // startFaceIdentification reads only index 1, so the flags are forwarded
                        // only when at least two were given.
                        if (fromThemeChoose != null && fromThemeChoose.length > 1) {
                            startFaceIdentification(fromThemeChoose);
                        } else {
                            startFaceIdentification();
                        }
                    }
                    // At level 2, every flag given is passed on, and goToUploadAvatar decides by
                    // count which extra to set.
                    if (accountLevel == LEVEL_JUST_FACE) {
                        goToUploadAvatar(fromThemeChoose);
                    }
                });
    }

    //  上传 身份证
    public static void uploadIDCard(Activity activity, int requestCode) {
        // The caller supplies the request code and handles the picked result itself.
        Intent intent = new Intent(activity, SelectPicPopupActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void goFaceRecognizeForResult(Activity activity, int requestCode, int faceIdType) {
        Intent intent = new Intent(activity, FaceLivenessExpActivity.class);
        intent.putExtra("FACE_ID_TYPE", faceIdType);
        // Unlike the instance methods, no target_activity or come_from extras are added.
        FaceUtils.goFace(intent, requestCode);
    }

    //未上传本人正脸照或者五官清晰照
    public void startFaceIdentification(boolean... fromThemeChoose) {
        // Asks for face and avatar together (FACE_AND_AVATAR), and the result comes back under
        // IDENTIFY_FACE_AND_UPLOAD. Of the flags, only the second is used, as TO_THEME_CHOOSE.
        Intent faceIntent = new Intent(context, FaceLivenessExpActivity.class);
        faceIntent.putExtra("FACE_ID_TYPE", IntentValue.FACE_AND_AVATAR);
        if (fromThemeChoose != null && fromThemeChoose.length > 1) {
            faceIntent.putExtra("TO_THEME_CHOOSE", fromThemeChoose[1]);
        }
        faceIntent.putExtra("target_activity", function);
        faceIntent.putExtra("come_from", mActivity.getClass().getSimpleName());
        FaceUtils.goFace(faceIntent, IDENTIFY_FACE_AND_UPLOAD);
    }

    public void gotoFaceIdentification() {
        // Face check only (JUST_FACE), with no flags. It uses the same request code as
        // compareFaceID, so the caller cannot tell those two apart by code.
        Intent faceIntent = new Intent(mActivity, FaceLivenessExpActivity.class);
        faceIntent.putExtra("FACE_ID_TYPE", IntentValue.JUST_FACE);
        faceIntent.putExtra("target_activity", function);
        faceIntent.putExtra("come_from", mActivity.getClass().getSimpleName());
        FaceUtils.goFace(faceIntent, IDENTIFY_FACE_IDENTIFICATION);
    }

    public void compareFaceID(int faceIdType) {
        // The caller picks the face-ID type, and no target_activity or come_from extras are set.
        Intent faceIntent = new Intent(mActivity, FaceLivenessExpActivity.class);
        faceIntent.putExtra("FACE_ID_TYPE", faceIdType);
        FaceUtils.goFace(faceIntent, IDENTIFY_FACE_IDENTIFICATION);
    }

    public void goToUploadAvatar(boolean... fromThemeChoose) {
        Intent intent = new Intent(mActivity, RegisterThreeFragmentActivity.class);
        intent.putExtra("FACE_ID_TYPE", IntentValue.JUST_AVATAR);
        intent.putExtra("target_activity", function);
        intent.putExtra("come_from", mActivity.getClass().getSimpleName());
        // With two or more flags, the second becomes TO_THEME_CHOOSE. With exactly one, it becomes
        // JUST_UPDATE. With none, neither extra is set.
        if (fromThemeChoose != null && fromThemeChoose.length > 0) {
            if (fromThemeChoose.length > 1) {
                intent.putExtra("TO_THEME_CHOOSE", fromThemeChoose[1]);
            } else {
                intent.putExtra("JUST_UPDATE", fromThemeChoose[0]);
            }
        }
        mActivity.startActivityForResult(intent, IDENTIFY_UPLOAD_AVATAR);
    }

    /**
     * Returns true when the function is blocked for the current level. Levels 0 and 1 check the
     * level-1 list, level 2 checks the level-2 list, and anything else returns false. For example,
     * at level 2 with "chat" in the level-2 list, it shows the dialog and returns true.
     */
    public boolean isFunctionLimit(String checkLimitFunction, boolean... fromThemeChoose) {
        // Stored first so the dialog and any intent it launches carry this function name.
        this.function = checkLimitFunction;
        int curUserPermissionLevel = getCurUserPermissionLevel();
        if (curUserPermissionLevel < LEVEL_JUST_FACE) {
            boolean isLimit = checkFunctionLimit(mLevel1Permissions, checkLimitFunction);
            if (isLimit) {
                // At this level, two or more flags are passed as the first two. A single flag
                // falls to the else branch and is dropped.
                if (fromThemeChoose != null && fromThemeChoose.length > 1) {
                    showLimitPermissionDlg(LEVEL_NO_FACE, fromThemeChoose[0], fromThemeChoose[1]);
                } else {
                    showLimitPermissionDlg(LEVEL_NO_FACE);
                }
            }
            return isLimit;
        } else if (curUserPermissionLevel == LEVEL_JUST_FACE) {
            boolean isLimit = checkFunctionLimit(mLevel2Permissions, checkLimitFunction);
            if (isLimit) {
                // At this level the flags that were passed are forwarded to the dialog as they are.
                // With none, the dialog is shown without flags.
                showLimitPermissionDlg(LEVEL_JUST_FACE, fromThemeChoose);
            }
            return isLimit;
        } else {
            return false;
        }

    }

    /**
     * Returns the value cached by the last getCurUserPermissionLevel or getUserPermissionLevel
     * call, which starts at LEVEL_NO_FACE. The no-login branch does not update it.
     */
    public int getUserAccountLevel() {
        return mUserAccountLevel;
    }

    /**
     * With no faces, the level is 1. If the first face is empty or there are no original photos,
     * it is 0. If the first original photo has faceDetectStatus 3, it is 3, and otherwise 2. For
     * example, faces ["x"] with a first photo at status 1 gives 2. With no logged-in user, it
     * returns 0 and leaves the cache unchanged.
     */
    public int getCurUserPermissionLevel() {
        Log.d(TAG, mActivity.getClass().getSimpleName());

        UserInfo userInfo = RMApplication.getInstance().getLoginUser();
        if (userInfo != null) {
            List<String> faces = userInfo.getFaces();
            if (!CommonUtil.isListAvailable(faces)) {
                Log.d(TAG, "当前用户未脸部识别 " + " 级别为==》" + LEVEL_NO_FACE);
                mUserAccountLevel = LEVEL_NO_FACE;
            } else {
                List<PhotosBean> photos = userInfo.getOriginalPhotos();
                if (TextUtils.isEmpty(faces.get(0)) || !CommonUtil.isListAvailable(photos)) {
                    Log.d(TAG, "当前用户没有上传头像 " + "级别为==》0");
                    mUserAccountLevel = 0;
                } else {
                    if (photos.get(0).getFaceDetectStatus() == 3) {
                        Log.d(TAG, "当前用户头像已进行匹配 " + "级别为==》" + LEVEL_HAVE_AVATAR);
                        mUserAccountLevel = LEVEL_HAVE_AVATAR;
                    } else {
                        Log.d(TAG, "当前用户头像未进行匹配 " + "级别为==》" + LEVEL_JUST_FACE);
                        mUserAccountLevel = LEVEL_JUST_FACE;
                    }
                }
            }

            return mUserAccountLevel;
        }else{
            Log.d(TAG, "loginUser == null " + " ,级别为--》0");
            return 0;
        }
    }

    /**
     * Same decision as getCurUserPermissionLevel, but for the given user and using getPhotos
     * instead of getOriginalPhotos.
     */
    public int getUserPermissionLevel(UserInfo userInfo) {
        if (userInfo != null) {
            List<String> faces = userInfo.getFaces();
            if (!CommonUtil.isListAvailable(faces)) {
                Log.d(TAG, "当前用户未脸部识别 " + " 级别为==》" + LEVEL_NO_FACE);
                mUserAccountLevel = LEVEL_NO_FACE;
            } else {
                List<PhotosBean> photos = userInfo.getPhotos();
                if (TextUtils.isEmpty(faces.get(0)) || !CommonUtil.isListAvailable(photos)) {
                    Log.d(TAG, "当前用户没有上传头像 " + "级别为==》0");
                    mUserAccountLevel = 0;
                } else {
                    if (photos.get(0).getFaceDetectStatus() == 3) {
                        Log.d(TAG, "当前用户头像已进行匹配 " + "级别为==》" + LEVEL_HAVE_AVATAR);
                        mUserAccountLevel = LEVEL_HAVE_AVATAR;
                    } else {
                        Log.d(TAG, "当前用户头像未进行匹配 " + "级别为==》" + LEVEL_JUST_FACE);
                        mUserAccountLevel = LEVEL_JUST_FACE;
                    }
                }
            }

            return mUserAccountLevel;
        }else{
            Log.d(TAG, "loginUser == null " + " ,级别为--》0");
            return 0;
        }
    }

    /**
     * Returns the first photo's raw faceDetectStatus, not mapped to a LEVEL_* value. It returns 0
     * when the user, the list, or the first entry is missing.
     */
    public int getUserPhotoPermissionLevel(UserInfo userInfo) {
        if (userInfo != null) {
            List<PhotosBean> photos = userInfo.getPhotos();
            if(photos != null && photos.size() > 0 &&  photos.get(0) != null){
                return photos.get(0).getFaceDetectStatus();
            }else{
                return 0;
            }
        }else{
            return 0;
        }
    }

    /**
     * 检查性别是否与预期性别相同
     *
     * @param userInfo 用户信息
     * @return true - 同；false - 不同
     */
    public static boolean isSameWithFaceDetect(UserInfo userInfo) {
        // Throws for null instead of returning false. Only a detected gender status of 1 counts as
        // the same.
        if (userInfo == null) {
            throw new IllegalArgumentException("UserInfo为null");
        }

        return userInfo.getDetectedGenderStatus() == 1;
    }
}

/*
 * Decides whether the logged-in user may use a feature keyword. It works out the user's account
 * level from the login user's faces and photos, then checks the keyword against the level-1 or
 * level-2 restriction arrays read from SpHelper. On a hit it shows a dialog whose confirm button
 * starts either the face-liveness flow (level 1) or the avatar upload flow (level 2).
 * isFunctionLimit records the keyword that those flows pass on as "target_activity", so it must
 * run before them if the destination matters. functionIndexMap carries the index found by a check
 * over to the matching message lookup.
 */
package com.selrelix.kongxia.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.baiduface.FaceLivenessExpActivity;
import com.selrelix.kongxia.activity.register.RegisterThreeFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.IntentValue;
import com.selrelix.kongxia.constant.RequestCode;
import com.selrelix.kongxia.model.bean.PhotosBean;
import com.selrelix.kongxia.model.bean.UserInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 人脸检测的权限辅助类
 */

public class FaceLevelUtils {

    private String TAG =FaceLevelUtils.class.getSimpleName();
    /**
     * Read once at construction and only exposed through isSkipFaceId; nothing else in this class
     * consults it.
     */
    private final boolean mIsSkipFaceId;//是否跳过人脸检测的功能

    private Activity mActivity;

    //一级限制功能检查的数组
    private final String[] mLevel1Permissions;

    //一级限制功能文案提示的数组
    private final String[] mLevel1PermissionMessage;

    //二级限制功能检查的数组
    private final String[] mLevel2Permissions;

    //二级限制功能文案提示的数组
    private final String[] mLevel2PermissionMessage;

    //用户账户等级默认1
    private int mUserAccountLevel = 1;

    /**
     * 要限制的功能(和服务器端对应的关键字)
     */
    public static final String ADD_PD="add_pd";
    public static final String ADD_ORDER="add_order";
    public static final String ADD_WECHAT="add_wechat";
    public static final String CHAT="chat";
    public static final String PUBLISH_RENT="release_rent";
    public static final String COMMENT="add_reply";//评论


    /**
     * Last keyword given to isFunctionLimit; the start/goTo methods put it in their intents as
     * "target_activity", so it is null until isFunctionLimit has run once.
     */
    private String function;

    /**
     * Keyword to the position where checkFunctionLimit last found it; getLimitFunctionMsg reads
     * that same position from the parallel message array. Entries stay between calls and are
     * overwritten on the next hit.
     */
    private HashMap<String, Integer> functionIndexMap = new HashMap<>();

    /**
     * All four arrays and the skip flag are snapshots taken here, so later changes in SpHelper are
     * not seen by this instance.
     */
    public FaceLevelUtils(Activity activity) {
        mActivity = activity;
        mLevel1Permissions = SpHelper.getLevel1Permissions();
        mLevel1PermissionMessage = SpHelper.getLevel1PermissionMessage();
        mLevel2Permissions = SpHelper.getLevel2Permissions();
        mLevel2PermissionMessage = SpHelper.getLevel2PermissionMessage();
        mIsSkipFaceId=SpHelper.isSkipFaceId();
    }

    public boolean isSkipFaceId() {
        return mIsSkipFaceId;
    }

    /**
     * 检查是否命中该项功能
     *
     * @param sPermissions 传入的权限数组
     * @param function     被检查的功能
     * @return 是否命中了相关功能
     */
    private boolean checkFunctionLimit(String[] sPermissions, String function) {
        boolean flag = false;
        // Linear scan that stops at the first match, so with duplicate keywords the earliest index
        // wins; e.g. {"chat","add_pd"} checked for "add_pd" stores index 1 and returns true.
        for (int i = 0; i < sPermissions.length; i++) {
            if (function.equals(sPermissions[i])) {
                functionIndexMap.put(function, i);
                flag = true;
                if(flag){
                    break;
                }
            }
        }
        return flag;
    }

    private String getLimitFunctionMsg(String[] sPermissionMessage, String function) {
        if (sPermissionMessage == null) return null;
        Integer functioIndex = functionIndexMap.get(function);
        String functionContent=null;
        // The message array may be shorter than the permission array; an index past its end yields
        // null, and the dialog is then skipped even though isFunctionLimit still reports a limit.
        if(functioIndex<sPermissionMessage.length){
             functionContent = sPermissionMessage[functioIndex];
        }
        return functionContent;
    }

    /**
     * 检查一级功能限制
     *
     * @param function 被检查的功能
     * @return 是否命中了一级限制
     */
    public boolean checkLevel1FunctionLimit(String function) {
        return checkFunctionLimit(mLevel1Permissions, function);
    }

    /**
     * 检查二级功能限制
     *
     * @param function 被检查的功能
     * @return 是否命中了二级限制
     */
    public boolean checkLevel2FunctionLimit(String function) {
        return checkFunctionLimit(mLevel2Permissions, function);
    }

    /**
     * 显示人脸检测的限制功能dlg
     */
    private void showLimitPermissionDlg(final int level, String limitMessage) {

        // No text means no dialog, but the caller has already been told the feature is limited.
        if (TextUtils.isEmpty(limitMessage)) {
            return;
        }

        String message = null;

        if (level == 1) {
            message = mActivity.getString(R.string.dlg_function_limit_notice_level1, limitMessage);
        } else {
            message = mActivity.getString(R.string.dlg_function_limit_notice_level2, limitMessage);
        }

        String title = mActivity.getString(R.string.tip);

        DialogUtils.createDialog(mActivity, title, message,
                "前往", "取消", false, new DialogUtils.OnDiaLogClickListener() {
                    @Override
                    public void onDiaLogClick(View v) {
                        // The confirm button only routes levels 1 and 2; gender value 1 is passed
                        // on as male to the avatar screen.
                        if (level == 1) {
                            startFaceIdentification();
                        }

                        if (level == 2) {
                            boolean isMale = RMApplication.getInstance().getLoginUser().getGender() == 1 ? true : false;
                            goToUploadAvatar(isMale);
                        }
                    }
                });
    }


    /**
     * 去人脸识别
     * 带返回值的人脸跳转，用于人脸识别从 这个人脸识别页面返回的数据，在从这个页面，并将这个人脸识别返回的数据回传到 目的页面
     */
    public void startFaceIdentification() {
        // goFace starts this from AppManager's current activity, not from mActivity, so the result
        // with IDENTIFY_FACE_AND_UPLOAD returns to whatever activity is in front.
        Intent it = new Intent(mActivity, FaceLivenessExpActivity.class);
        //这里来传入人脸还是传入用户的头像
        it.putExtra("FACE_ID_TYPE", IntentValue.FACE_AND_AVATAR);
        //记录人脸识别完成后要跳转的目的地
        it.putExtra("target_activity", function);
        it.putExtra("come_from", mActivity.getClass().getSimpleName());

        FaceUtils.goFace(it, RequestCode.IDENTIFY_FACE_AND_UPLOAD);
    }


    /**
     * 去单纯人脸识别
     * 带返回值的人脸跳转，用于人脸识别从 这个人脸识别页面返回的数据，在从这个页面，并将这个人脸识别返回的数据回传到 目的页面
     */
    public void gotoFaceIdentification() {
        // Same route as startFaceIdentification but asks only for the face (JUST_FACE) and uses
        // its own request code, so callers can tell the two results apart.
        Intent it = new Intent(mActivity, FaceLivenessExpActivity.class);
        //这里来传入人脸还是传入用户的头像
        it.putExtra("FACE_ID_TYPE", IntentValue.JUST_FACE);
        //目标界面
        it.putExtra("target_activity", function);
        it.putExtra("come_from", mActivity.getClass().getSimpleName());

        FaceUtils.goFace(it, RequestCode.IDENTIFY_FACE_IDENTIFICATION);
    }


    /**
     * 跳到头像选择的界面,用于直接跳转去头像的选择
     */
    public void goToUploadAvatar(boolean isMan) {
        // Unlike the two face flows, this starts straight from mActivity and asks for no photo
        // permission first.
        Intent it = new Intent(mActivity, RegisterThreeFragmentActivity.class);
        it.putExtra("FACE_ID_TYPE", IntentValue.JUST_AVATAR);
        it.putExtra("is_man", isMan);
        //目标界面
        it.putExtra("target_activity", function);
        it.putExtra("come_from", mActivity.getClass().getSimpleName());
        mActivity.startActivityForResult(it, RequestCode.IDENTIFY_UPLOAD_AVATAR);
    }


    /**
     * 检查要点击的功能是否含有限制
     *
     * @param function 要检测的功能
     * @return 是否被限制
     */
    public boolean isFunctionLimit(String function) {

        // Stored before the level check so that the dialog buttons can forward it.
        this.function = function;

        // The level is recomputed on every call: 0 or 1 checks the level-1 list, 2 checks the
        // level-2 list, and 3 is never limited. E.g. a level-0 user tapping "chat" while "chat" is
        // in the level-1 list gets the level-1 dialog and true.
        int curUserPermissionLevel = getCurUserPermissionLevel();
        if (curUserPermissionLevel < 2) {
            if (checkLevel1FunctionLimit(function)) {
                showLimitPermissionDlg(1, getLimitFunctionMsg(mLevel1PermissionMessage, function));
                return true;
            }
        } else if (curUserPermissionLevel == 2) {
            if (checkLevel2FunctionLimit(function)) {
                showLimitPermissionDlg(2, getLimitFunctionMsg(mLevel2PermissionMessage, function));
                return true;
            }
        }
        return false;
    }


    /**
     * 获取用户账户的等级
     * @return 最近一次计算的账户等级
     */
    public int getUserAccountLevel() {
        // Starts at 1 and changes only inside getCurUserPermissionLevel; when there is no login
        // user that method returns 0 without storing it.
        return mUserAccountLevel;
    }

    /**
     * 获取当前的登录用户的权限等级,因为这里的这个等级的变化可能不会立马反馈到界面上
     * 所以如果只是要取值的话（如果比较等级），自己调这个方法进行实时的比较操作
     *
     * @return 当前的用户的权限等级   0 表示未登录或没有上传头像  1表示：未通过人脸识别   2 表示头像未匹配  3 表示头像已匹配
     */
    public int getCurUserPermissionLevel() {

        // Checks run in a fixed order: no faces gives 1; an empty first face or no photos gives 0;
        // first photo with detect status 3 gives 3; anything else gives 2.
        UserInfo loginUser = RMApplication.getInstance().getLoginUser();

        if (loginUser != null) {
            List<String> faces = loginUser.getFaces();//人脸的集合
            if (!CommonUtil.isListAvailable(faces)) {
                Log.d(TAG,"当前用户未脸部识别  级别为==》1");
                mUserAccountLevel = 1;
                return mUserAccountLevel;
            }

            List<PhotosBean> photos = loginUser.getPhotos();//头像匹配的集合
            if (TextUtils.isEmpty(faces.get(0)) || !CommonUtil.isListAvailable(photos)) {
                Log.d(TAG,"当前用户没有上传头像 级别为==》0");
                mUserAccountLevel = 0;
                return mUserAccountLevel;
            }

            //头像检测状态 3 表示检测通过
            if (photos.get(0).getFaceDetectStatus() == 3) {
                Log.d(TAG,"当前用户头像已进行匹配 级别为==》3");
                mUserAccountLevel = 3;
                return mUserAccountLevel;
            }
            Log.d(TAG,"当前用户头像未进行匹配 级别为==》2");
            mUserAccountLevel = 2;
            return mUserAccountLevel;
        }

        Log.d(TAG,"loginUser == null  ,级别为--》0");

        // Unlike the branches above, mUserAccountLevel keeps its previous value here.
        return 0;
    }
}

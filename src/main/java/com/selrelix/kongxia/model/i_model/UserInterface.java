/*
 * Declares account-level operations: phone checks, SMS, registration and login, passwords, profile
 * and photos, follows and fans, greetings, blocking, privacy and push settings, payments, identity
 * and face checks, and messaging tokens. Almost every method returns void and reports through a
 * listener or JavaBeanResponseCallback passed last. The exceptions are saveGlobalUserInfo,
 * deleteHelloMsg, deleteWechat, the String overload of getRongIMToken and uploadLocation, which
 * take no callback, so callers get no result from them. Paged lists take a String lt, and
 * NL-prefixed reads take the same parameter types as their partners.
 */
package com.selrelix.kongxia.model.i_model;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.selrelix.kongxia.model.bean.BaseUserBean;
import com.selrelix.kongxia.model.bean.PhotosBean;
import com.selrelix.kongxia.model.bean.SplashAd;
import com.selrelix.kongxia.model.i_view.OnAbroadListener;
import com.selrelix.kongxia.model.i_view.OnAddHiListener;
import com.selrelix.kongxia.model.i_view.OnBaseBeanListener;
import com.selrelix.kongxia.model.i_view.OnBlacksListener;
import com.selrelix.kongxia.model.i_view.OnBlockContactListener;
import com.selrelix.kongxia.model.i_view.OnBlockListener;
import com.selrelix.kongxia.model.i_view.OnChatStatusListener;
import com.selrelix.kongxia.model.i_view.OnCheckPhoneByCodeListener;
import com.selrelix.kongxia.model.i_view.OnCheckPhoneListener;
import com.selrelix.kongxia.model.i_view.OnCommentsListener;
import com.selrelix.kongxia.model.i_view.OnFeedBackListener;
import com.selrelix.kongxia.model.i_view.OnFollowListListener;
import com.selrelix.kongxia.model.i_view.OnFollowListener;
import com.selrelix.kongxia.model.i_view.OnFollowTrendListener;
import com.selrelix.kongxia.model.i_view.OnGetRongIMTokenListener;
import com.selrelix.kongxia.model.i_view.OnGetUserInfoListener;
import com.selrelix.kongxia.model.i_view.OnHiDialogListener;
import com.selrelix.kongxia.model.i_view.OnIDCardListener;
import com.selrelix.kongxia.model.i_view.OnIsHackListener;
import com.selrelix.kongxia.model.i_view.OnLogoutReasonListener;
import com.selrelix.kongxia.model.i_view.OnMyTrendListener;
import com.selrelix.kongxia.model.i_view.OnPhotoCheckListener;
import com.selrelix.kongxia.model.i_view.OnRecommendFollowListener;
import com.selrelix.kongxia.model.i_view.OnResetPwdListener;
import com.selrelix.kongxia.model.i_view.OnResultListener;
import com.selrelix.kongxia.model.i_view.OnSayHiListListener;
import com.selrelix.kongxia.model.i_view.OnSendSMSListener;
import com.selrelix.kongxia.model.i_view.OnStringListener;
import com.selrelix.kongxia.model.i_view.OnSystemMsgListener;
import com.selrelix.kongxia.model.i_view.OnTrendListOnListener;
import com.selrelix.kongxia.model.i_view.OnUnBlockListener;
import com.selrelix.kongxia.model.i_view.OnUpdateVersionListener;
import com.selrelix.kongxia.model.i_view.OnUserHiListListener;
import com.selrelix.kongxia.model.i_view.OnUserInfoListener;
import com.selrelix.kongxia.model.i_view.OnUserLFListener;
import com.selrelix.kongxia.model.i_view.OnUserListener;
import com.selrelix.kongxia.model.i_view.OnWCRecordListener;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

import java.util.List;

public interface UserInterface {
    /**
     * code precedes phoneNum and both are Strings, so swapping them compiles.
     */
    void checkPhone(final String code, String phoneNum, final OnCheckPhoneListener onCheckPhoneListener);

    /**
     * Passing smsCode selects this overload and OnCheckPhoneByCodeListener. Dropping it switches to
     * the other overload.
     */
    void checkPhone(final String code, String phoneNum, final String smsCode, final OnCheckPhoneByCodeListener onCheckPhoneByCodeListener);

    /**
     * Uses the same code-then-number order as checkPhone, with the number named input.
     */
    void sendSms(final String code, String input, final OnSendSMSListener onSendSMSListener);

    /**
     * Three Strings in a row (code, phoneNum, inputCode), so a swap compiles.
     */
    void registerByCode(final String code, String phoneNum, final String inputCode, final OnUserLFListener onUserLFListener);

    /**
     * Requires an Activity, not just a Context. The country code comes first, before the phone
     * number and the password.
     */
    void loginByPwd(final Activity activity, final String code, String phoneNumber, String password, OnUserListener onUserListener);

    /**
     * Mirrors loginByPwd with inputCode in place of password, and likewise needs an Activity.
     */
    void checkCodeLogin(final Activity activity, final String code, String phoneNumber, String inputCode, OnUserListener onUserListener);

    /**
     * Takes only a listener, while logoutUser further down takes a code String.
     */
    void loginOut(OnStringListener onStringListener);

    /**
     * Five Strings in a row: code, phone, password, msgCode, phoneStr. A swap compiles silently.
     */
    void resetPassword(final String code, String phone, String password, String msgCode, String phoneStr, OnResetPwdListener onResetPwdListener);

    /**
     * Takes the current password then newPwd, with no phone or code.
     */
    void resetPassword2(String password, String newPwd, OnResetPwdListener onResetPwdListener);

    //check
    void checkPassword(String ZWMId, String password, OnStringListener onStringListener);

    //user
    void getUserInfo(String toUserID, OnUserInfoListener onUserInfoListener);

    /**
     * Same types as getUserInfo, and both report through OnUserInfoListener.
     */
    void getNLUserInfo(String greetUID, OnUserInfoListener onUserInfoListener);

    void updateVersion(OnUpdateVersionListener onUpdateVersionListener);

    void upLoadLinkFace(String url,OnUserLFListener onUserLFListener);

    //add upload wechat number, social account
    void uploadWeChat(String weChat,OnUserLFListener onUserLFListener);

    //check user to whether user information is complete
    void getUserInfoAndJudgeIllegal(OnGetUserInfoListener onGetUserInfoListener);

    /**
     * Takes no arguments, returns void and has no callback, so callers observe no outcome.
     */
    void saveGlobalUserInfo();

    /**
     * Photos are keyed by int index in the SparseArray. age, height and weight are ints here.
     */
    void updateUserInfo(final SparseArray<PhotosBean> photosBean, final String nickname, final String province,final String city,final int age, final String birthday,final String constellation,final int height, final int weight, final String bio, OnUserLFListener onUserLFListener);

    void getMyTrendMsg(String lt, OnMyTrendListener onMyTrendListener);

    /**
     * Adds an int type before the same lt paging String that getMyTrendMsg takes.
     */
    void getMyMsg(int type, String lt, OnMyTrendListener onMyTrendListener);

    /**
     * price is a double, while mchannel and actionBy are Strings.
     */
    void getWeChatPayment(String rent_uid,double price, String mchannel, String actionBy, OnResultListener onResultListener);

    /**
     * amount is a double and payCode a String, and the result comes back through OnResultListener
     * like getWeChatPayment.
     */
    void userRecharge(double amount, String payCode, OnResultListener onResultListener);

    /**
     * Three adjacent Strings (rentUid, traceNo, channel), so a swap compiles.
     */
    void getWeChatByID(String rentUid, String traceNo, String channel, OnStringListener onStringListener);

    void userRecover(String body, OnStringListener onStringListener);

    void logoutUser(String code, OnStringListener onStringListener);

    //All List
    void getHelloList(String lt, OnSayHiListListener onSayHiListListener);

    void getBlacksList(String lt,OnBlacksListener onBlacksListener);

    void getSystemMsg(String lt, OnSystemMsgListener onSystemMsgListener);

    /**
     * No callback, so the caller learns nothing about success or failure.
     */
    void deleteHelloMsg(String greetID);

    void deleteWechat(String id);

    /**
     * Delivers a SplashAd through JavaBeanResponseCallback rather than a listener.
     */
    void getLaunchAd(JavaBeanResponseCallback<SplashAd> requestCallback);

    void getUserVideoByID(String uid, String lt, OnTrendListOnListener onTrendListOnListener);

    void getNLUserVideoByID(String uid, String lt, OnTrendListOnListener onTrendListOnListener);

    void getUserTrendByID(String uid, String lt, OnFollowTrendListener onFollowTrendListener);

    void getNLUserTrendByID(String uid, String lt, OnFollowTrendListener onFollowTrendListener);

    void getFollowTrendMsg(String lt, OnFollowTrendListener onFollowTrendListener);

    /**
     * setFollow and cancelFollow share uid and OnFollowListener, while setFollowsList takes a list
     * of uids and reports through OnStringListener.
     */
    void setFollow(String uid, OnFollowListener onFollowListener);

    void setFollowsList(List<String> uids, OnStringListener onStringListener);

    void cancelFollow(String uid, OnFollowListener onFollowListener);

    /**
     * uid then sortValue, both Strings; getFollowList2 adds followings, type and lt between them.
     */
    void getFollowList(String uid, String sortValue, OnFollowListListener onFollowListListener);

    //recommendation
    void getFollowList2(String uid, boolean followings, int type, String lt, String sortValue, OnFollowListListener onFollowListListener);

    void getWCRecordList(String lt, OnWCRecordListener onWCRecordListener);

    /**
     * Two doubles, lat then lng, and swapping them compiles.
     */
    void getRecommendFollowList(double lat, double lng, OnRecommendFollowListener onRecommendFollowListener);

    void getNLFollowList(String uid, String lt, OnFollowListListener onFollowListListener);

    void getNLFansList(String uid, String lt, OnFollowListListener onFollowListListener);

    void getFansList(String uid, String lt, OnFollowListListener onFollowListListener);

    void getUserComments(String uid, OnCommentsListener onCommentsListener);

    /**
     * contact and msg are adjacent Strings, followed by a list of photo URLs.
     */
    void setFeedBack(String contact, String msg, List<String> photo_urls, OnFeedBackListener onFeedBackListener);

    void openContacts(List<String> phoneList, OnUserLFListener onUserLFListener);

    void closeContacts(OnUserLFListener onUserLFListener);

    /**
     * phones is one String here, unlike the List<String> that openContacts takes;
     * setUnBlockContact has the same shape.
     */
    void setBlockContact(String phones, OnBlockListener onBlockListener);

    void getBlockContactsList(OnBlockContactListener onBlockContactListener);

    void setUnBlockContact(String phones, OnUnBlockListener onUnBlockListener);

    void setPrivacyConfig(boolean connect, OnUserLFListener onUserLFListener);

    /**
     * Seventeen booleans followed by startTime and endTime Strings, all positional, so any two
     * booleans can be swapped without a compile error.
     */
    void setPushConfig(boolean chat, boolean following, boolean reply, boolean like, boolean tip, boolean mmd_following, boolean need_sound, boolean need_shake, boolean red_packet_msg, boolean sk_following, boolean red_packet_following, boolean system_msg, boolean no_push, boolean say_hi, boolean push_hide_name, boolean fast_chat_remind, boolean open_system_push, String startTime, String endTime, OnUserLFListener onUserLFListener);

    void compareFaceCheck(String photoUrl, int type, OnBaseBeanListener onBaseBeanListener);

    /**
     * isComment is an int, not a boolean, and the result arrives through OnBaseBeanListener like
     * compareFaceCheck.
     */
    void checkText(String text, int isComment, OnBaseBeanListener onBaseBeanListener);

    void sayHello(String uid, String msg, OnAddHiListener onAddHiListener);

    /**
     * nickName_status is an int passed alongside the new nickName.
     */
    void updateUserName(String nickName, int nickName_status, OnUserLFListener onUserLFListener);

    /**
     * sayHiDialogStatus and sayHiDialogStatus2 take the same userId and OnHiDialogListener.
     */
    void sayHiDialogStatus2(String userId, OnHiDialogListener onHiDialogListener);

    /**
     * isHack, isHack2 and isHack3 share OnIsHackListener but take different inputs: a face URL,
     * a delta with the best and environment images, or the best image alone.
     */
    void isHack2(String delta, String image_url, String image_env, OnIsHackListener onIsHackListener);

    /**
     * picsUrl is a list of URLs, unlike the single photo URLs taken by the photo checks.
     */
    void AbroadAuthen(String name, String idCard, List<String> picsUrl, OnAbroadListener onAbroadListener);

    void RealNameCheck(String name, String cardNo, OnIDCardListener onIDCardListener);

    /**
     * type comes first, and gender is the only other int.
     */
    void updateUserInfoForAndroid(int type, String code, String phone,String studio_logo,String input_code,String name, int gender,String src, String pwd, final OnUserLFListener onUserLFListener);

    /**
     * The listener overload reports the token. The token overload below has no callback.
     */
    void getRongIMToken(OnGetRongIMTokenListener onGetRongIMTokenListener);

    void getChatStatus(String uid, OnChatStatusListener onChatStatusListener);

    /**
     * No callback, unlike the listener overload above.
     */
    void getRongIMToken(String token);

    void sayHiDialogStatus(String userId, OnHiDialogListener onHiDialogListener);

    void photoCheck(String photoUrl, String face, OnPhotoCheckListener onPhotoCheckListener);

    void aliGetMobile(String token, OnStringListener onStringListener);

    /**
     * Same as photoCheck with an extra photoId String before photoUrl.
     */
    void photoCheck2(String photoId, String photoUrl, String face, OnPhotoCheckListener onPhotoCheckListener);

    /**
     * addRealAvatarToUser and addFaceIDToUser both take a base64Image String and deliver a
     * BaseUserBean through JavaBeanResponseCallback.
     */
    void addRealAvatarToUser(String base64Image, JavaBeanResponseCallback<BaseUserBean> requestCallback);

    void addFaceIDToUser(String base64Image, JavaBeanResponseCallback<BaseUserBean> requestCallback);

    void isHack(String faceUrl, OnIsHackListener onIsHackListener);

    void isHack3(String imageBest, OnIsHackListener onIsHackListener);

    /**
     * greetID comes before the lt paging String.
     */
    void getHelloListByID(String greetID, String lt, OnUserHiListListener onUserHiListListener);

    void LogoutReasonList(OnLogoutReasonListener onLogoutReasonListener);

    /**
     * lat and lng are Strings here, while getRecommendFollowList takes doubles; it needs a Context
     * and has no callback.
     */
    void uploadLocation(Context context, String lat, String lng, String city);
}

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

/**
 * Every method returns void. Results, where any, arrive through the listener or callback passed
 * last.
 */
public interface UserInterface {
    void checkPhone(final String phone, String countryCode, final OnCheckPhoneListener onCheckPhoneListener);

    /**
     * Passing code selects this overload and OnCheckPhoneByCodeListener. Dropping it switches to
     * the other overload.
     */
    void checkPhone(final String phone, String countryCode, final String code, final OnCheckPhoneByCodeListener onCheckPhoneByCodeListener);

    void sendSms(final String phone, String type, final OnSendSMSListener onSendSMSListener);

    void registerByCode(final String phone, String code, final String password, final OnUserLFListener onUserLFListener);

    /**
     * Requires an Activity, not just a Context. countryCode follows the password.
     */
    void loginByPwd(final Activity activity, final String phone, String password, String countryCode, OnUserListener onUserListener);

    void checkCodeLogin(final Activity activity, final String phone, String code, String countryCode, OnUserListener onUserListener);

    void loginOut(OnStringListener onStringListener);

    /**
     * Five Strings in a row: phone, countryCode, code, pwd, confirmPwd. A swap compiles silently.
     */
    void resetPassword(final String phone, String countryCode, String code, String pwd, String confirmPwd, OnResetPwdListener onResetPwdListener);

    /**
     * Takes no country code or SMS code, unlike resetPassword.
     */
    void resetPassword2(String phone, String password, OnResetPwdListener onResetPwdListener);

    //check
    void checkPassword(String memedaId, String password, OnStringListener onStringListener);

    //user
    void getUserInfo(String id, OnUserInfoListener onUserInfoListener);

    void getNLUserInfo(String id, OnUserInfoListener onUserInfoListener);

    void updateVersion(OnUpdateVersionListener onUpdateVersionListener);

    void upLoadLinkFace(String phone,OnUserLFListener onUserLFListener);

    //add upload wechat number, social account
    void uploadWeChat(String phone,OnUserLFListener onUserLFListener);

    //check user to whether user information is complete
    void getUserInfoAndJudgeIllegal(OnGetUserInfoListener onGetUserInfoListener);

    /**
     * No arguments and no listener, so it gives no completion signal.
     */
    void saveGlobalUserInfo();

    /**
     * Photos are keyed by int index in the SparseArray. tall and city_index are ints here, while
     * updateUserInfoForAndroid takes tall as a String.
     */
    void updateUserInfo(final SparseArray<PhotosBean> photoList, final String nickname, final String sex,final String birthday,final int tall, final String job,final String signature,final int city_index, final int status, final String inviterId, OnUserLFListener onUserLFListener);

    void getMyTrendMsg(String id, OnMyTrendListener onMyTrendListener);

    void getMyMsg(int type, String id, OnMyTrendListener onMyTrendListener);

    /**
     * price is a double, while rpAmount is a String.
     */
    void getWeChatPayment(String id,double price, String payType, String rpAmount, OnResultListener onResultListener);

    void userRecharge(double price, String payType, OnResultListener onResultListener);

    void getWeChatByID(String id, String clickId, String type, OnStringListener onStringListener);

    void userRecover(String id, OnStringListener onStringListener);

    void logoutUser(String id, OnStringListener onStringListener);

    //All List
    void getHelloList(String id, OnSayHiListListener onSayHiListListener);

    void getBlacksList(String id,OnBlacksListener onBlacksListener);

    void getSystemMsg(String id, OnSystemMsgListener onSystemMsgListener);

    /**
     * No listener, so callers cannot learn whether the delete succeeded.
     */
    void deleteHelloMsg(String id);

    /**
     * No listener, as with deleteHelloMsg.
     */
    void deleteWechat(String id);

    void getLaunchAd(JavaBeanResponseCallback<SplashAd> requestCallback);

    void getUserVideoByID(String id, String clickId, OnTrendListOnListener onTrendListOnListener);

    void getNLUserVideoByID(String id, String clickId, OnTrendListOnListener onTrendListOnListener);

    void getUserTrendByID(String id, String clickId, OnFollowTrendListener onFollowTrendListener);

    void getNLUserTrendByID(String id, String clickId, OnFollowTrendListener onFollowTrendListener);

    void getFollowTrendMsg(String id, OnFollowTrendListener onFollowTrendListener);

    /**
     * setFollow and cancelFollow share OnFollowListener, so the name alone picks the direction.
     */
    void setFollow(String id, OnFollowListener onFollowListener);

    /**
     * Takes a list of ids and reports through OnStringListener rather than OnFollowListener.
     */
    void setFollowsList(List<String> ids, OnStringListener onStringListener);

    void cancelFollow(String id, OnFollowListener onFollowListener);

    void getFollowList(String id, String page, OnFollowListListener onFollowListListener);

    //recommendation
    void getFollowList2(String id, boolean isNeedRefresh, int page, String selectId, String search, OnFollowListListener onFollowListListener);

    void getWCRecordList(String id, OnWCRecordListener onWCRecordListener);

    /**
     * Two doubles, random then intimacy, and swapping them compiles.
     */
    void getRecommendFollowList(double random, double intimacy, OnRecommendFollowListener onRecommendFollowListener);

    void getNLFollowList(String id, String page, OnFollowListListener onFollowListListener);

    void getNLFansList(String id, String page, OnFollowListListener onFollowListListener);

    void getFansList(String id, String page, OnFollowListListener onFollowListListener);

    void getUserComments(String id, OnCommentsListener onCommentsListener);

    void setFeedBack(String content, String erro, List<String> images, OnFeedBackListener onFeedBackListener);

    void openContacts(List<String> contacts, OnUserLFListener onUserLFListener);

    void closeContacts(OnUserLFListener onUserLFListener);

    void setBlockContact(String userId, OnBlockListener onBlockListener);

    void getBlockContactsList(OnBlockContactListener onBlockContactListener);

    void setUnBlockContact(String phoneNumber, OnUnBlockListener onUnBlockListener);

    void setPrivacyConfig(boolean isOpen, OnUserLFListener onUserLFListener);

    /**
     * Seventeen booleans by position, then startTime and endTime as Strings. Any reordering
     * compiles, so callers must match this exact order.
     */
    void setPushConfig(boolean chat, boolean following, boolean reply, boolean like, boolean tip, boolean mmd_following, boolean need_sound, boolean need_shake, boolean red_packet_msg, boolean sk_following, boolean red_packet_following, boolean system_msg, boolean no_push, boolean say_hi, boolean push_hide_name, boolean fast_chat_remind, boolean open_system_push, String startTime, String endTime, OnUserLFListener onUserLFListener);

    void compareFaceCheck(String id, int type, OnBaseBeanListener onBaseBeanListener);

    void checkText(String content, int type, OnBaseBeanListener onBaseBeanListener);

    void sayHello(String userId, String image, OnAddHiListener onAddHiListener);

    void updateUserName(String content, int sex, OnUserLFListener onUserLFListener);

    void sayHiDialogStatus2(String id, OnHiDialogListener onHiDialogListener);

    /**
     * isHack, isHack2 and isHack3 share OnIsHackListener but take different inputs: a JSON string,
     * a name with card and image, or a user id.
     */
    void isHack2(String realName, String card, String checkImg, OnIsHackListener onIsHackListener);

    void AbroadAuthen(String name, String card, List<String> imgs, OnAbroadListener onAbroadListener);

    void RealNameCheck(String name, String card, OnIDCardListener onIDCardListener);

    /**
     * type comes first. tall is a String here, and cityIndex precedes signature, unlike
     * updateUserInfo.
     */
    void updateUserInfoForAndroid(int type, String name, String sex,String birthday,String tall,String job, int cityIndex,String signature, String inviterId, final OnUserLFListener onUserLFListener);

    /**
     * The listener overload reports the token. The id overload below has no callback.
     */
    void getRongIMToken(OnGetRongIMTokenListener onGetRongIMTokenListener);

    void getChatStatus(String id, OnChatStatusListener onChatStatusListener);

    /**
     * No listener, so the result is not reported to the caller.
     */
    void getRongIMToken(String id);

    void sayHiDialogStatus(String id, OnHiDialogListener onHiDialogListener);

    void photoCheck(String id, String url, OnPhotoCheckListener onPhotoCheckListener);

    void aliGetMobile(String token, OnStringListener onStringListener);

    /**
     * Same as photoCheck with an extra type String after url.
     */
    void photoCheck2(String id, String url, String type, OnPhotoCheckListener onPhotoCheckListener);

    void addRealAvatarToUser(String token, JavaBeanResponseCallback<BaseUserBean> requestCallback);

    void addFaceIDToUser(String token, JavaBeanResponseCallback<BaseUserBean> requestCallback);

    void isHack(String jsonInfo, OnIsHackListener onIsHackListener);

    void isHack3(String userId, OnIsHackListener onIsHackListener);

    void getHelloListByID(String id, String clickId, OnUserHiListListener onUserHiListListener);

    void LogoutReasonList(OnLogoutReasonListener onLogoutReasonListener);

    /**
     * Takes a Context and coordinates as Strings, latitude then longitude. There is no callback.
     */
    void uploadLocation(Context context, String userId, String latitude, String longitude);
}

/*
 * Wraps the app's user-related server API. Each method builds a URL from the base address in
 * Constants and, in most cases, the common suffix from RequestUrl, sends it through RequestUtils,
 * and passes the parsed bean or raw string to a listener or callback. The login paths also persist
 * the user id, access token and upload token in PreferencesSaver or SpHelper. They then chain
 * saveGlobalUserInfo, getRongIMToken and updateRongIMUserInfo, which load the logged-in user into
 * RMApplication, save the chat token, connect RongCloud and refresh its user cache. Stored keys
 * link calls made at different times: loginByThirdPartAccount writes the thirdlogin_ keys that
 * signUp and updateUserInfoForAndroid later read for types 1 to 3.
 */
package com.selrelix.kongxia.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.activity.TabHomePageActivity;
import com.selrelix.kongxia.activity.baiduface.FaceLivenessExpActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.greendao.ConversationInfo;
import com.selrelix.kongxia.greendao.DBManager;
import com.selrelix.kongxia.model.bean.AddBlackBean;
import com.selrelix.kongxia.model.bean.AddHelloBean;
import com.selrelix.kongxia.model.bean.BankcardWithdrawData;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.BaseUserBean;
import com.selrelix.kongxia.model.bean.BlacksBean;
import com.selrelix.kongxia.model.bean.BlockContactBean;
import com.selrelix.kongxia.model.bean.ChatStatusBean;
import com.selrelix.kongxia.model.bean.CommentsBean;
import com.selrelix.kongxia.model.bean.FeedBackBean;
import com.selrelix.kongxia.model.bean.FirstRentTipBean;
import com.selrelix.kongxia.model.bean.FollowBean;
import com.selrelix.kongxia.model.bean.FollowListBean;
import com.selrelix.kongxia.model.bean.FollowTrendBean;
import com.selrelix.kongxia.model.bean.HackBean;
import com.selrelix.kongxia.model.bean.HomeExplore;
import com.selrelix.kongxia.model.bean.HomePopularityRankingBean;
import com.selrelix.kongxia.model.bean.IDCardBean;
import com.selrelix.kongxia.model.bean.IDPhotoBean;
import com.selrelix.kongxia.model.bean.InterestBean;
import com.selrelix.kongxia.model.bean.InviteUserTotalBean;
import com.selrelix.kongxia.model.bean.LocationBean;
import com.selrelix.kongxia.model.bean.LoginUserBean;
import com.selrelix.kongxia.model.bean.LoginWechat;
import com.selrelix.kongxia.model.bean.Login_qq;
import com.selrelix.kongxia.model.bean.LogoutReasonBean;
import com.selrelix.kongxia.model.bean.MmdListBean;
import com.selrelix.kongxia.model.bean.Moment;
import com.selrelix.kongxia.model.bean.MyTrendBean;
import com.selrelix.kongxia.model.bean.MyTyranRankingBean;
import com.selrelix.kongxia.model.bean.OneKeyBean;
import com.selrelix.kongxia.model.bean.PartnerDetailListBean;
import com.selrelix.kongxia.model.bean.PartnerInvitateCodeBean;
import com.selrelix.kongxia.model.bean.PartnerRecordedData;
import com.selrelix.kongxia.model.bean.PartnerRemindBean;
import com.selrelix.kongxia.model.bean.PaySeenWechatWithVoucherBean;
import com.selrelix.kongxia.model.bean.PhoneCheckBean;
import com.selrelix.kongxia.model.bean.PhotoCheckBean;
import com.selrelix.kongxia.model.bean.PhotosBean;
import com.selrelix.kongxia.model.bean.PopularityRankingBean;
import com.selrelix.kongxia.model.bean.QiNiuTokenBean;
import com.selrelix.kongxia.model.bean.RealnameAbroadBean;
import com.selrelix.kongxia.model.bean.RecommendFollowBean;
import com.selrelix.kongxia.model.bean.ReportIdPhotoBean;
import com.selrelix.kongxia.model.bean.ResetPwd;
import com.selrelix.kongxia.model.bean.RongCloundToken;
import com.selrelix.kongxia.model.bean.RongIMUserInfo;
import com.selrelix.kongxia.model.bean.SayHiBean;
import com.selrelix.kongxia.model.bean.SayHiDialogBean;
import com.selrelix.kongxia.model.bean.SearchBean;
import com.selrelix.kongxia.model.bean.SmsBean;
import com.selrelix.kongxia.model.bean.SplashAd;
import com.selrelix.kongxia.model.bean.SystemMsgBean;
import com.selrelix.kongxia.model.bean.TagBean;
import com.selrelix.kongxia.model.bean.TyrantRankingListBean;
import com.selrelix.kongxia.model.bean.TyrantRankingMyDetailBean;
import com.selrelix.kongxia.model.bean.TyrantRankingSettingBean;
import com.selrelix.kongxia.model.bean.UserBalanceRecordBean;
import com.selrelix.kongxia.model.bean.UserHiBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.bean.UserInfoBean;
import com.selrelix.kongxia.model.bean.VersionUpdateBean;
import com.selrelix.kongxia.model.bean.WCRecordBean;
import com.selrelix.kongxia.model.bean.WechatSeenCountBean;
import com.selrelix.kongxia.model.bean.WeiBoBean;
import com.selrelix.kongxia.model.bean.WithdrawBean;
import com.selrelix.kongxia.model.i_model.UserInterface;
import com.selrelix.kongxia.model.i_view.OnAbroadListener;
import com.selrelix.kongxia.model.i_view.OnAddHiListener;
import com.selrelix.kongxia.model.i_view.OnBalanceRecordListener;
import com.selrelix.kongxia.model.i_view.OnBaseBeanListener;
import com.selrelix.kongxia.model.i_view.OnBlacksListener;
import com.selrelix.kongxia.model.i_view.OnBlockContactListener;
import com.selrelix.kongxia.model.i_view.OnBlockListener;
import com.selrelix.kongxia.model.i_view.OnChatStatusListener;
import com.selrelix.kongxia.model.i_view.OnCheckPhoneByCodeListener;
import com.selrelix.kongxia.model.i_view.OnCheckPhoneListener;
import com.selrelix.kongxia.model.i_view.OnCommentsListener;
import com.selrelix.kongxia.model.i_view.OnFeedBackListener;
import com.selrelix.kongxia.model.i_view.OnFetchDataListener;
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
import com.selrelix.kongxia.mvp.customerservice.model.CustomerServiceBean;
import com.selrelix.kongxia.rongcloud.RongCloudEventCallBack;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.DeviceUtils;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.LogUtil;
import com.selrelix.kongxia.util.NumberFormatUtils;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UnreadUtils;
import com.selrelix.kongxia.util.json.JsonUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.OnRequestCallback;
import com.selrelix.kongxia.volley.RequestParams;
import com.selrelix.kongxia.volley.RequestTAG;
import com.selrelix.kongxia.volley.RequestUrl;
import com.selrelix.kongxia.volley.RequestUtils;
import com.selrelix.kongxia.volley.StringResponseCallback;
import com.selrelix.kongxia.volley.VolleyErrorHelper;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.rong.imkit.RongIM;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements UserInterface and also offers static helpers and extra instance methods. Apart from
 * the singleton, the class keeps no fields. Its methods share state only through preferences,
 * SpHelper and the login user held by RMApplication.
 */
public class UserModel implements UserInterface {

    /**
     * Created eagerly when the class loads, so getUserModelInstance never returns null and needs
     * no locking.
     */
    private static UserModel userModel = new UserModel();

    /**
     * Private, so the field above stays the only instance. The static methods in this class do not
     * need it at all.
     */
    private UserModel() {
    }

    public static UserModel getUserModelInstance() {
        return userModel;
    }

    @Override
    public void aliGetMobile(String token, OnStringListener listener) {
        // Sends the one-tap token under the key AccessToken and passes the raw response text to
        // the listener without parsing it. A failed request reaches the listener as onError with
        // no detail from the VolleyError.
        RequestParams params = new RequestParams();
        params.put("AccessToken", token);
        String url = Constants.getInstance().getRMUrl() +
                "/user/aliGetMobile";
        RequestUtils.post(RequestTAG.ALI_GET_MOBILE, url,
                params, new StringResponseCallback() {
                    @Override
                    public void requestSuccess(String result) {
                        listener.onSuccess(result);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onError();
                    }
                });
    }

    /**
     * 获得账户资金变化
     */
    public static void getBalanceRecord(String url,
                                        final OnBalanceRecordListener listener) {
        // The caller supplies the whole URL, including any paging arguments. This method only maps
        // the parsed UserBalanceRecordBean, or the failure, onto the two listener methods.
        RequestUtils.get(RequestTAG.GET_BALANCE_RECORD, url,
                UserBalanceRecordBean.class, new JavaBeanResponseCallback<UserBalanceRecordBean>() {
                    @Override
                    public void requestSuccess(UserBalanceRecordBean userBalanceRecordBean) {
                        listener.OnBalanceRecordSuccess(userBalanceRecordBean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.OnBalanceRecordError();
                    }
                });
    }

    /**
     * 把用户添加到黑名单
     */
    public static void addBlackList(Context context, String userId, JavaBeanResponseCallback<AddBlackBean> callback) {
        // The target user id sits in the path and the body is an empty RequestParams, so the URL
        // alone tells the server which user to add. The parsed AddBlackBean goes straight to the
        // caller's callback.
        String url = Constants.getInstance().getRMUrl() + "/api/user/"
                + userId + "/black/add" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.ADD_TO_BLACK_LIST, url, AddBlackBean.class, new RequestParams(), callback);
    }

    /**
     * 把用户移出黑名单
     */
    public static void removeBlackList(Context context, String userId, JavaBeanResponseCallback<AddBlackBean> callback) {
        // Same URL shape as addBlackList except for the last path segment. It is also parsed into
        // AddBlackBean, so one callback type can serve both the add and the remove action.
        String url = Constants.getInstance().getRMUrl() + "/api/user/"
                + userId + "/black/remove" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.DROP_OUT_FROM_BLACK_LIST, url, AddBlackBean.class, new RequestParams(), callback);
    }

    /**
     * 举报不良信息或者不文明用语
     */
    public static void reportIllegal2(boolean isShortVideo,
                                      String userId, String sid, String sk_rid,
                                      String content, List<String> photos,
                                      JavaBeanResponseCallback<AddBlackBean> callback) {
        // The report body is JSON. Content is always put, and the two optional ids are put under
        // keys that depend on whether a short video or another item is reported.
        JSONObject object = new JSONObject();
        try {
            object.put("content", content);
            if (photos != null && photos.size() > 1) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < photos.size() - 1; i++) {
                    array.put(photos.get(i));
                }
                object.put("photos", array);
            }
            // For a short video the ids go out as sid and sk_rid. Otherwise the same two arguments
            // are renamed mid and rid. Each id is added only when non-empty, so a report may carry
            // neither id.
            if (isShortVideo) {
                if (StringUtils.isNotNullOrEmpty(sid)) {
                    object.put("sid", sid);
                }
                if (StringUtils.isNotNullOrEmpty(sk_rid)) {
                    object.put("sk_rid", sk_rid);
                }
            } else {
                if (StringUtils.isNotNullOrEmpty(sid)) {
                    object.put("mid", sid);
                }
                if (StringUtils.isNotNullOrEmpty(sk_rid)) {
                    object.put("rid", sk_rid);
                }
            }

        } catch (Exception ed) {
        }
        // The reported user's id is in the path. reportIllegal3 posts to this same endpoint with a
        // different body and tag.
        String url = Constants.getInstance().getRMUrl() + "/api/user/"
                + userId + "/report" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.postJson(RequestTAG.REPORT_ILLEGALITY, url, AddBlackBean.class, object, callback);
    }

    /**
     * 举报用户
     */
    public static void reportIllegal3(String userId, String photo,
                                      JavaBeanResponseCallback<AddBlackBean> callback) {
        // Sends at most one photo, wrapped in a one-element photos array. With a null or empty
        // photo the body is an empty JSON object and only the path names the user.
        JSONObject object = new JSONObject();
        try {
            if (StringUtils.isNotNullOrEmpty(photo)) {
                JSONArray array = new JSONArray();
                array.put(photo);
                object.put("photos", array);
            }
        } catch (Exception ed) {
        }
        String url = Constants.getInstance().getRMUrl() + "/api/user/"
                + userId + "/report" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.postJson(RequestTAG.REPORT_ILLEGAL_USER,
                url, AddBlackBean.class, object, callback);
    }

    /**
     * 提现至微信
     */
    public static void withdrawWithWX(String amount, String openId, String phoneStr,
                                      int mcoin, JavaBeanResponseCallback<WithdrawBean> callback) {
        // Form fields for the wx channel. openId goes out as recipient, phoneStr as pic and mcoin
        // as face_status, so the field names differ from the parameter names.
        RequestParams params = new RequestParams();
        params.put("channel", "wx");
        params.put("amount", amount);
        params.put("recipient", openId);
        params.put("pic", phoneStr);
        params.put("face_status", mcoin);
        // Shares the newTransfer endpoint with withdrawWithAliPay. Only the channel value and the
        // account keys tell the two requests apart.
        String url = Constants.getInstance().getRMUrl() + "/api/user/newTransfer"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.WITHDRAW_WECHAT, url, WithdrawBean.class, params, callback);
    }

    /**
     * 提现至银行卡
     */
    public static void withdrawToBankcard(String cardNumber, String sum,
                                          boolean onlyCheck, JavaBeanResponseCallback<BankcardWithdrawData> callback) {
        // Unlike most URLs in this class, no RequestUrl suffix is appended here.
        String url = Constants.getInstance().getRMUrl() + "/api/user/transfer_tocard";
        RequestParams params = new RequestParams();
        params.put("cardNo", cardNumber);
        params.put("amount", sum);
        // The boolean is sent as the text "true" or "false" by string concatenation.
        params.put("onlycheck", "" + onlyCheck);
        // One URL serves both a dry check and a real transfer, and only the tag differs. For
        // example, onlyCheck true sends onlycheck=true under CHECK_BANKCARD, while false uses
        // WITHDRAW_TO_BANKCARD.
        Object tag = onlyCheck ? RequestTAG.CHECK_BANKCARD : RequestTAG.WITHDRAW_TO_BANKCARD;
        RequestUtils.post(tag, url, BankcardWithdrawData.class, params, callback);
    }

    /**
     * 提现至支付宝
     */
    public static void withdrawWithAliPay(String amount, String zfb,
                                          String phone, JavaBeanResponseCallback<WithdrawBean> callback) {
        // On the alipay channel the zfb argument is sent as zfbName and phone as zfbAccount. There
        // is no pic or face_status field, unlike the wx withdrawal.
        RequestParams params = new RequestParams();
        params.put("channel", "alipay");
        params.put("amount", amount);
        params.put("zfbName", zfb);
        params.put("zfbAccount", phone);
        String url = Constants.getInstance().getRMUrl() + "/api/user/newTransfer"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.WITHDRAW_ZFB, url, WithdrawBean.class, params, callback);
    }

    /*
     * 获取搜索数据
     * */
    public static void getSearchData(String nickname, List<HomeExplore.DataBean> dataList,
                                     JavaBeanResponseCallback<SearchBean> callback) {
        // A null or empty nickname ends the call with no request, so the callback is never invoked
        // in that case.
        if (TextUtils.isEmpty(nickname)) {
            return;
        }
        try {
            // The nickname is percent-encoded because it is appended straight into the query
            // string. UTF-8 is a charset every Java runtime must support, so the catch is not
            // expected to run.
            nickname = URLEncoder.encode(nickname, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url;
        // Logged-in users search through /api/rents and others through the public /rent/explore2.
        // Both branches add the same nickname and paging arguments.
        if (RMApplication.isLogin()) {
            url = Constants.getInstance().getRMUrl() +
                    "/api/rents" + RequestUrl.getInstance().makeUrlSuffix()
                    + "&nickname=" + nickname;
            // Paging rule: when results are already listed, the created_at of the last one is sent
            // as lt so the next page continues after it. An empty list requests the first page.
            // dataList must not be null.
            if (dataList.size() > 0) {
                url += "&lt=" + dataList.get(dataList.size() - 1).getCreated_at();
            }
        } else {
            url = Constants.getInstance().getRMUrl() +
                    "/rent/explore2" + RequestUrl.getInstance().makeUrlSuffix()
                    + "&nickname=" + nickname;
            if (dataList.size() > 0) {
                url += "&lt=" + dataList.get(dataList.size() - 1).getCreated_at();
            }
        }
        RequestUtils.get(RequestTAG.GET_SEARCH_DATA, url, SearchBean.class, callback);
    }

    /*
     * 兴趣类别
     * */
    public static void getInterests(String type, final OnFetchDataListener<InterestBean> listener) {
        // The type argument is used as the whole request URL, not as a query value. Both callbacks
        // check for a null listener, so a caller may pass none.
        RequestUtils.get(RequestTAG.GET_INTEREST_TYPE, type, InterestBean.class,
                new JavaBeanResponseCallback<InterestBean>() {
                    @Override
                    public void requestSuccess(InterestBean interestBean) {
                        if (listener != null) {
                            listener.onSuccess(interestBean);
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        if (listener != null) {
                            listener.onFailed();
                        }
                    }
                });
    }

    /**
     * Loads the system tag list with the common suffix. Like getInterests, it tolerates a null
     * listener in both outcomes.
     */
    public static void getTags(final OnFetchDataListener<TagBean> listener) {
        String url = Constants.getInstance().getRMUrl() +
                "/system/tags" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.get(RequestTAG.GET_LABEL_TYPE, url, TagBean.class,
                new JavaBeanResponseCallback<TagBean>() {
                    @Override
                    public void requestSuccess(TagBean tagBean) {
                        if (listener != null) {
                            listener.onSuccess(tagBean);
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        if (listener != null) {
                            listener.onFailed();
                        }
                    }
                });
    }

    /**
     * 更新兴趣爱好
     */
    public static void updateUserInterests(JSONObject data, final OnFetchDataListener<BaseUserBean> listener) {
        // The caller builds the JSON body. It is posted to /api/user2, the profile update endpoint
        // that many methods here also use with other fields. The listener must be non-null, since
        // neither callback checks it.
        String url = Constants.getInstance().getRMUrl() +
                "/api/user2" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.postJson(RequestTAG.UPDATE_HOBBY, url, BaseUserBean.class, data,
                new JavaBeanResponseCallback<BaseUserBean>() {
                    @Override
                    public void requestSuccess(BaseUserBean baseUserBean) {
                        listener.onSuccess(baseUserBean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onFailed();
                    }
                });
    }

    /**
     * 绑定第三方平台
     */
    public static void bindThirdPlatform(JSONObject data, final OnFetchDataListener<BaseUserBean> listener) {
        // Posts the caller-built JSON unchanged. The reply comes back as the updated user inside
        // BaseUserBean, and failures map to onFailed with no detail.
        String url = Constants.getInstance().getRMUrl() +
                "/api/user/platform/bind" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.postJson(RequestTAG.BIND_THIRD_PART_ACCOUNT, url, BaseUserBean.class, data,
                new JavaBeanResponseCallback<BaseUserBean>() {
                    @Override
                    public void requestSuccess(BaseUserBean baseUserBean) {
                        listener.onSuccess(baseUserBean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onFailed();
                    }
                });
    }

    /**
     * 取消绑定第三方平台
     */
    public static void unBindThirdPlatform(JSONObject data, final OnFetchDataListener<BaseUserBean> listener) {
        // Same shape as bindThirdPlatform, only with the unbind path and its own tag. The JSON
        // body is again built entirely by the caller.
        String url = Constants.getInstance().getRMUrl() +
                "/api/user/platform/unbind" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.postJson(RequestTAG.UNBIND_THIRD_PART_ACCOUNT, url, BaseUserBean.class, data,
                new JavaBeanResponseCallback<BaseUserBean>() {
                    @Override
                    public void requestSuccess(BaseUserBean baseUserBean) {
                        listener.onSuccess(baseUserBean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onFailed();
                    }
                });
    }

    /**
     * 更新绑定手机号
     */
    public static void changeUserPhone(JSONObject data, final OnFetchDataListener<BaseUserBean> listener) {
        // The new number and any verification data come in the caller's JSON. This method adds
        // nothing to the body before posting it to /api/user/phone.
        String url = Constants.getInstance().getRMUrl() +
                "/api/user/phone" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.postJson(RequestTAG.UPDATE_PHONE_NUM, url, BaseUserBean.class, data,
                new JavaBeanResponseCallback<BaseUserBean>() {
                    @Override
                    public void requestSuccess(BaseUserBean baseUserBean) {
                        listener.onSuccess(baseUserBean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onFailed();
                    }
                });
    }

    /**
     * 更新聊天中对方用户的信息
     */
    public static void updateConversationList(String uid) {
        // Fetches the peer's compact mini2 profile and copies it into the local ConversationInfo
        // store. The chat list can then show name, avatar, order status, level, city and position
        // without another request.
        String url = Constants.getInstance().getRMUrl()
                + "/api/user/" + uid + "/mini2" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.get(RequestTAG.UPDATE_ORDER_STATUS, url, RongIMUserInfo.class,
                new JavaBeanResponseCallback<RongIMUserInfo>() {
                    @Override
                    public void requestSuccess(RongIMUserInfo rongIMUserInfo) {
                        // A reply without data leaves the local record untouched.
                        if (rongIMUserInfo != null && rongIMUserInfo.getData() != null) {
                            ConversationInfo info = new ConversationInfo();
                            info.setId(null);
                            info.setUserId(rongIMUserInfo.getData().getUid());
                            info.setNickname(rongIMUserInfo.getData().getNickname());
                            info.setPhotoUrl(rongIMUserInfo.getData().getAvatar());
                            info.setStatus(rongIMUserInfo.getData().getOrder_status_text());
                            info.setLevel(rongIMUserInfo.getData().getLevel());
                            info.setCity(rongIMUserInfo.getData().getCity());
                            // The location list is read as longitude at index 0 and latitude at
                            // index 1. For example, [116.4, 39.9] gives lng 116.4 and lat 39.9.
                            // Fewer than two entries leave both unset.
                            if (rongIMUserInfo.getData().getLoc() != null
                                    && rongIMUserInfo.getData().getLoc().size() >= 2) {
                                info.setLat(rongIMUserInfo.getData().getLoc().get(1));
                                info.setLng(rongIMUserInfo.getData().getLoc().get(0));
                            }
                            DBManager.getInstance(RMApplication.getContext()).updateOrInsertUser(info);
                        }
                    }

                    // Failures are ignored, so the conversation keeps whatever was stored before.
                    @Override
                    public void requestError(VolleyError error) {
                    }
                });
    }

    /**
     * 更新聊天中对方用户的信息
     */
    public static void updateConversationListWithGift(String touid, boolean hasGift) {
        // Same refresh as updateConversationList, with one extra gift flag written into the stored
        // record.
        String url = Constants.getInstance().getRMUrl()
                + "/api/user/" + touid + "/mini2" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.get(RequestTAG.UPDATE_ORDER_STATUS, url, RongIMUserInfo.class,
                new JavaBeanResponseCallback<RongIMUserInfo>() {
                    @Override
                    public void requestSuccess(RongIMUserInfo rongIMUserInfo) {
                        if (rongIMUserInfo != null && rongIMUserInfo.getData() != null) {
                            ConversationInfo info = new ConversationInfo();
                            info.setId(null);
                            info.setUserId(rongIMUserInfo.getData().getUid());
                            info.setNickname(rongIMUserInfo.getData().getNickname());
                            info.setPhotoUrl(rongIMUserInfo.getData().getAvatar());
                            info.setStatus(rongIMUserInfo.getData().getOrder_status_text());
                            info.setLevel(rongIMUserInfo.getData().getLevel());
                            info.setCity(rongIMUserInfo.getData().getCity());
                            if (rongIMUserInfo.getData().getLoc() != null
                                    && rongIMUserInfo.getData().getLoc().size() >= 2) {
                                info.setLat(rongIMUserInfo.getData().getLoc().get(1));
                                info.setLng(rongIMUserInfo.getData().getLoc().get(0));
                            }
                            // The flag is stored as text: hasGift true writes "0" and false writes
                            // "1".
                            info.setGift(hasGift ? "0" : "1");
                            DBManager.getInstance(RMApplication.getContext()).updateOrInsertUser(info);
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                    }
                });
    }

    /**
     * 隐藏用户
     */
    public static void setUserHide(String id, StringResponseCallback callback) {
        // Posts with null params to the user's set_hide path. The raw string reply is left for the
        // caller's callback to interpret.
        String url = Constants.getInstance().getRMUrl() + "/api/user/"
                + id + "/set_hide" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.BAN_USER_BY_ID, url, null, callback);
    }

    @Override
    public void loginByPwd(final Activity activity,
                           final String code,
                           final String phoneNumber,
                           final String password,
                           final OnUserListener onUserListener) {
        // Password login. The country code, phone and password are posted as form fields, and the
        // reply drives a chain of storage and follow-up requests before the listener hears of
        // success.
        RequestParams params = new RequestParams();
        params.put("country_code", code);
        params.put("phone", phoneNumber);
        params.put("password", password);
        String url = Constants.getInstance().getRMUrl() + "/user/sign/in"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.LOGIN_BY_PASSWORD, url,
                LoginUserBean.class, params, new JavaBeanResponseCallback<LoginUserBean>() {
                    @Override
                    public void requestSuccess(LoginUserBean result) {
                        // Only a reply with no error, with data, and with a user whose account is
                        // not closed enters the login chain. Every other parsed reply falls
                        // through to onUserSuccess at the end, so the caller must inspect the bean
                        // itself.
                        if (result != null && result.getError() == null) {
                            LoginUserBean.DataBean resultData = result.getData();
                            if (resultData != null) {
                                UserInfo user = resultData.getUser();
                                if (user != null && !user.isAccountClosed()) {
                                    //正常用户
                                    SpHelper.saveUserId(user.getUid());
                                    SpHelper.saveUserName(user.getNickname());
                                    // The upload token is saved even for a user without photos,
                                    // who stops at the branch below.
                                    SpHelper.saveUploadToken(resultData.getUploadToken());
                                    // 上传头像照后才存 token，这样未上传头像照的用户就不会被登录
                                    if (user.getPhotos() == null || user.getPhotos().size() <= 0) {
                                        // Without photos, the access token goes under
                                        // user_token_noavatar and the chain stops here. No push
                                        // alias is set, no profile is loaded and no chat
                                        // connection is made.
                                        PreferencesSaver.setStringAttr("user_token_noavatar",
                                                resultData.getAccessToken());
                                        return;
                                    }
                                    // Only past the photo check is the token saved as the real
                                    // user token, and the push alias bound to the uid.
                                    SpHelper.saveUserToken(resultData.getAccessToken());
                                    MiPushClient.setAlias(activity, user.getUid(), null);
                                    // Loads the full profile of the uid just saved. Login is
                                    // reported as successful only after this second request
                                    // succeeds.
                                    updateRongIMUserInfo(new JavaBeanResponseCallback<BaseUserBean>() {
                                        @Override
                                        public void requestSuccess(BaseUserBean responses) {
                                            // When this second reply carries an error object, its
                                            // message goes to onUserError instead of completing
                                            // the login.
                                            if (responses.getError() == null) {
                                                if (responses.getData() != null) {
                                                    UserInfo info = responses.getData();
                                                    RMApplication application = RMApplication.getInstance();
                                                    // Success order: set the login user, reconcile the
                                                    // stored fans count, fetch unread counts, request
                                                    // the chat token with the fresh access token, and
                                                    // only then report success to the listener.
                                                    application.setLoginUser(responses.getData());
                                                    updateFansCount(application, info.getFollower_count());
                                                    UnreadUtils.fetchUnread();
                                                    Log.d("匹配未读数", this.getClass().getName() + "onChatOrderInfoSuccess: ");
                                                    getRongIMToken(resultData.getAccessToken());
                                                    onUserListener.onUserSuccess(result);
                                                }
                                            } else {
                                                onUserListener.onUserError(responses.getError().getMessage());
                                            }
                                        }

                                        @Override
                                        public void requestError(VolleyError error) {
                                            // Failure of the profile request passes a readable
                                            // message, built with the activity, to the listener.
                                            String errorStr =
                                                    VolleyErrorHelper.getMessage(error, activity);
                                            onUserListener.onUserError(errorStr);
                                        }
                                    });
                                    return;
                                }
                            }
                        }
                        onUserListener.onUserSuccess(result);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        // A failure of the login request itself reports null as the error text.
                        // The inner profile request passes a message instead.
                        onUserListener.onUserError(null);
                    }
                });
    }

    @Override
    public void checkPhone(String code, String phoneNum,
                           final OnCheckPhoneListener listener) {
        // Phone and country code are appended to the query exactly as given. The parsed
        // PhoneCheckBean goes to the listener unchanged.
        String url = Constants.getInstance().getRMUrl() + "/user/phone/check"
                + RequestUrl.getInstance().makeUrlSuffix() + "&phone=" + phoneNum + "&country_code=" + code;
        RequestUtils.get(RequestTAG.CHECK_PHONE_NUM, url,
                PhoneCheckBean.class, new JavaBeanResponseCallback<PhoneCheckBean>() {
                    @Override
                    public void requestSuccess(PhoneCheckBean bean) {
                        listener.onCheckPhoneSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onCheckPhoneError();
                    }
                });
    }

    @Override
    public void sendSms(String code, String input, final OnSendSMSListener onSendSMSListener) {
        // Requests an SMS code for the given country code and phone, posted as form fields. The
        // parsed SmsBean goes to the listener.
        RequestParams params = new RequestParams();
        params.put("country_code", code);
        params.put("phone", input);
        String url = Constants.getInstance().getRMUrl() + "/sms/send"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.SEND_SMS, url,
                SmsBean.class, params, new JavaBeanResponseCallback<SmsBean>() {
                    @Override
                    public void requestSuccess(SmsBean result) {
                        onSendSMSListener.onSendSMSSuccess(result);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        onSendSMSListener.onSendSMSError();
                    }
                });
    }

    /**
     * 验证码验证
     */
    public void verifySms(String phone, String code,
                          JavaBeanResponseCallback<BaseBean> callback) {
        // Unlike sendSms, no country code is sent. The path string doubles as the request tag
        // instead of a RequestTAG value.
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("code", code);
        RequestUtils.post("/sms/verify",
                Constants.getInstance().getRMUrl() + "/sms/verify"
                        + RequestUrl.getInstance().makeUrlSuffix(),
                BaseBean.class, params, callback);
    }

    @Override
    public void checkCodeLogin(final Activity activity, String code,
                               final String phoneNumber, final String inputCode,
                               final OnUserListener onUserListener) {
        // SMS code login. The reply leads to one of three outcomes: a full login, a login waiting
        // for photos, or a login that must first pass a face liveness test.
        RequestParams params = new RequestParams();
        params.put("country_code", code);
        params.put("phone", phoneNumber);
        params.put("code", inputCode);
        String url = Constants.getInstance().getRMUrl() + "/user/sign/code"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.LOGIN_BY_VERIFY_CODE, url,
                LoginUserBean.class, params, new JavaBeanResponseCallback<LoginUserBean>() {
                    @Override
                    public void requestSuccess(LoginUserBean bean) {
                        // Storage and follow-up steps run only for a user who is present and whose
                        // account is not closed. In every case the listener still receives the
                        // bean at the end, null or not.
                        if (bean != null && bean.getData() != null && bean.getData().getUser() != null
                                && !bean.getData().getUser().isAccountClosed()) {
                            // The id and tokens are stored only when an access token came back in
                            // the reply.
                            if (StringUtils.isNotNullOrEmpty(bean.getData().getAccessToken())) {
                                PreferencesSaver.setStringAttr("user_id", bean.getData().getUser().getUid());
                                //上传头像后才存 token，这样未上传头像的用户就不会被登录
                                if (bean.getData().getUser() != null && bean.getData().getUser().getPhotos() != null
                                        && bean.getData().getUser().getPhotos().size() > 0) {
                                    // With photos present, the token becomes user_token and the
                                    // push alias is set. The profile load and the chat token
                                    // request start here only when no face test is required.
                                    PreferencesSaver.setStringAttr("user_token", bean.getData().getAccessToken());
                                    MiPushClient.setAlias(RMApplication.getContext(), bean.getData().getUser().getUid(), null);
                                    if (!bean.getData().isNeedFaceTest()) {
                                        saveGlobalUserInfo();
                                        getRongIMToken(bean.getData().getAccessToken());
                                    }
                                } else {
                                    // Without photos, the token is parked under
                                    // user_token_noavatar, as in loginByPwd.
                                    PreferencesSaver.setStringAttr("user_token_noavatar", bean.getData().getAccessToken());
                                }
                            }
                            // Saved for every accepted user, whether or not an access token was
                            // returned.
                            PreferencesSaver.setStringAttr("upload_token", bean.getData().getUploadToken());
                            // A required face test opens FaceLivenessExpActivity with FACE_ID_TYPE
                            // 5 through FaceUtils.goFace, and the activity argument is used only
                            // to build that intent. Without a test, unread counts are fetched
                            // right away.
                            if (bean.getData().isNeedFaceTest()) {
                                Intent intent = new Intent(activity, FaceLivenessExpActivity.class);
                                intent.putExtra("FACE_ID_TYPE", 5);
                                FaceUtils.goFace(intent, 5);
                            } else {
                                UnreadUtils.fetchUnread();
                                Log.d("匹配未读数", this.getClass().getName() + "onChatOrderInfoSuccess: ");
                            }
                        }
                        onUserListener.onUserSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        String errorStr = VolleyErrorHelper.getMessage(error);
                        onUserListener.onUserError(errorStr);
                    }
                });
    }

    /**
     * 通过阿里数据登录
     */
    public void loginByAliMobile(final Activity activity, String token, final OnUserListener onUserListener) {
        // Posts the one-tap token as AccessToken to loginByAliMobile and reuses the
        // LOGIN_BY_VERIFY_CODE tag.
        RequestParams params = new RequestParams();
        params.put("AccessToken", token);
        String url = Constants.getInstance().getRMUrl() + "/user/loginByAliMobile"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.LOGIN_BY_VERIFY_CODE, url,
                LoginUserBean.class, params, new JavaBeanResponseCallback<LoginUserBean>() {
                    @Override
                    public void requestSuccess(LoginUserBean bean) {
                        // Keep this in step with checkCodeLogin. The conditions, stored keys,
                        // photo check and face-test branch are identical.
                        if (bean != null && bean.getData() != null && bean.getData().getUser() != null
                                && !bean.getData().getUser().isAccountClosed()) {
                            if (StringUtils.isNotNullOrEmpty(bean.getData().getAccessToken())) {
                                PreferencesSaver.setStringAttr("user_id", bean.getData().getUser().getUid());
                                //上传头像后才存 token，这样未上传头像的用户就不会被登录
                                if (bean.getData().getUser() != null && bean.getData().getUser().getPhotos() != null
                                        && bean.getData().getUser().getPhotos().size() > 0) {
                                    PreferencesSaver.setStringAttr("user_token", bean.getData().getAccessToken());
                                    MiPushClient.setAlias(RMApplication.getContext(), bean.getData().getUser().getUid(), null);
                                    if (!bean.getData().isNeedFaceTest()) {
                                        saveGlobalUserInfo();
                                        getRongIMToken(bean.getData().getAccessToken());
                                    }
                                } else {
                                    PreferencesSaver.setStringAttr("user_token_noavatar", bean.getData().getAccessToken());
                                }
                            }
                            PreferencesSaver.setStringAttr("upload_token", bean.getData().getUploadToken());
                            if (bean.getData().isNeedFaceTest()) {
                                Intent intent = new Intent(activity, FaceLivenessExpActivity.class);
                                intent.putExtra("FACE_ID_TYPE", 5);
                                FaceUtils.goFace(intent, 5);
                            } else {
                                UnreadUtils.fetchUnread();
                                Log.d("匹配未读数", this.getClass().getName() + "onChatOrderInfoSuccess: ");
                            }
                        }
                        onUserListener.onUserSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        String errorStr = VolleyErrorHelper.getMessage(error);
                        onUserListener.onUserError(errorStr);
                    }
                });
    }

    @Override
    public void checkPassword(String ZWMId, String password,
                              final OnStringListener listener) {
        // Posts ZWMId and password. The raw response text is passed on for the caller to parse,
        // and a failure calls onError with no detail.
        RequestParams params = new RequestParams();
        params.put("ZWMId", ZWMId);
        params.put("password", password);
        String url = Constants.getInstance().getRMUrl() +
                "/api/user/check_password" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.CHECK_PASSWORD, url,
                params, new StringResponseCallback() {
                    @Override
                    public void requestSuccess(String result) {
                        listener.onSuccess(result);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onError();
                    }
                });
    }

    @Override
    public void logoutUser(String code,
                           final OnStringListener listener) {
        // The code argument is the chosen reason, sent as reason to account/newClose. This is
        // separate from loginOut, which only ends the session.
        RequestParams params = new RequestParams();
        params.put("reason", code);
        String url = Constants.getInstance().getRMUrl() + "/api/user/account/newClose"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.LOG_OFF, url,
                params, new StringResponseCallback() {
                    @Override
                    public void requestSuccess(String result) {
                        listener.onSuccess(result);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onError();
                    }
                });
    }

    @Override
    public void userRecover(String body, final OnStringListener listener) {
        // The body is a caller-built string sent through post3 rather than form fields. The raw
        // reply goes to the listener.
        String url = Constants.getInstance().getRMUrl() + "/api/user/account/recover"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post3(url, body,
                new StringResponseCallback() {
                    @Override
                    public void requestSuccess(String result) {
                        listener.onSuccess(result);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onError();
                    }
                });
    }

    @Override
    public void LogoutReasonList(final OnLogoutReasonListener listener) {
        // Fetches the account status data as LogoutReasonBean. The caller reads the available
        // reasons from it before calling logoutUser.
        RequestUtils.get(RequestTAG.GET_LOG_OUT_REASONS,
                Constants.getInstance().getRMUrl() + "/api/user/account/status"
                        + RequestUrl.getInstance().makeUrlSuffix(),
                LogoutReasonBean.class, new JavaBeanResponseCallback<LogoutReasonBean>() {
                    @Override
                    public void requestSuccess(LogoutReasonBean bean) {
                        listener.onLogoutReasonSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onLogoutReasonError();
                    }
                });
    }

    @Override
    public void registerByCode(String code, String phoneNum,
                               String inputCode, final OnUserLFListener listener) {
        // Posts to the same /user/sign/code endpoint as checkCodeLogin but stores only the upload
        // token. No id or access token is kept. The user object is handed to the listener so
        // registration can continue.
        RequestParams params = new RequestParams();
        params.put("country_code", code);
        params.put("phone", phoneNum);
        params.put("code", inputCode);
        String url = Constants.getInstance().getRMUrl() + "/user/sign/code"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.REGISTER, url,
                LoginUserBean.class,
                params, new JavaBeanResponseCallback<LoginUserBean>() {
                    @Override
                    public void requestSuccess(LoginUserBean bean) {
                        // The bean itself must not be null, since getData is called on it
                        // directly.
                        if (bean.getData() != null) {
                            SpHelper.saveUploadToken(bean.getData().getUploadToken());
                        }
                        // A reply without data or without a user is reported as onUserLFError, the
                        // same as a network failure.
                        if (bean.getData() != null && bean.getData().getUser() != null) {
                            listener.onUserLFSuccess(bean.getData().getUser());
                        } else {
                            listener.onUserLFError();
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onUserLFError();
                    }
                });
    }

    @Override
    public void loginOut(final OnStringListener listener) {
        // Ends the server session. Local tokens are not touched here. On failure only a log entry
        // is written and the listener is not called.
        String url = Constants.getInstance().getRMUrl() +
                "/api/user/logout" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.LOG_OUT, url, null, new StringResponseCallback() {
            @Override
            public void requestSuccess(String result) {
                listener.onSuccess(result);
            }

            @Override
            public void requestError(VolleyError error) {
                Logger.e(VolleyErrorHelper.getMessage(error, RMApplication.getContext()));
            }
        });
    }

    @Override
    public void getRongIMToken(String token) {
        // A map with room for 16 entries holds the single X-Api-Token header.
        Map<String, String> headerParams = new HashMap<>(16);
        headerParams.put("X-Api-Token", token);
        // Uses the token passed in rather than the stored one, so login paths can call this
        // straight from their reply. On success the token is saved as rongcloud_token, the RongIM
        // cache for that user is refreshed, and RongCloudEventCallBack connects with it.
        String url = Constants.getInstance().getRMUrl() +
                "/api/user/rong/token" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.get(RequestTAG.GET_RONG_TOKEN, url, RongCloundToken.class, headerParams,
                new JavaBeanResponseCallback<RongCloundToken>() {
                    @Override
                    public void requestSuccess(RongCloundToken responses) {
                        if (responses != null) {
                            RongCloundToken.DataBean data = responses.getData();
                            if (data != null) {
                                PreferencesSaver.setStringAttr("rongcloud_token", data.getToken());
                                updateRongIMUserInfo(data.getUserId());
                                RongCloudEventCallBack.getInstance().connectRongCloud(data.getToken());
                            }
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        // Failures are only logged. There is no retry and no caller to inform.
                        Logger.e(error.getMessage());
                    }
                });
    }

    @Override
    public void getRongIMToken(final OnGetRongIMTokenListener listener) {
        // Variant for callers outside the login flow. It requires the stored user token, and an
        // empty one reports an error without sending any request.
        String userToken = SpHelper.getUserToken();
        if (TextUtils.isEmpty(userToken)) {
            listener.onGetRongIMTokenError();
            return;
        }
        Map<String, String> headerParams = new HashMap<>(16);
        headerParams.put("X-Api-Token", userToken);
        String url = Constants.getInstance().getRMUrl() +
                "/api/user/rong/token" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.get(RequestTAG.GET_RONG_IM_TOKEN, url, RongCloundToken.class,
                headerParams, new JavaBeanResponseCallback<RongCloundToken>() {
                    @Override
                    public void requestSuccess(RongCloundToken responses) {
                        // A reply without data saves nothing and calls neither listener method.
                        if (responses != null && responses.getData() != null) {
                            PreferencesSaver.setStringAttr("rongcloud_token", responses.getData().getToken());
                            listener.onGetRongIMTokenSuccess(responses);
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onGetRongIMTokenError();
                    }
                });
    }

    @Override
    public void resetPassword(String code, String phone, String password,
                              String msgCode, String phoneStr,
                              final OnResetPwdListener listener) {
        // Reset by SMS code: msgCode is sent as code and phoneStr as pic, next to the country
        // code, phone and new password.
        RequestParams params = new RequestParams();
        params.put("country_code", code);
        params.put("phone", phone);
        params.put("password", password);
        params.put("code", msgCode);
        params.put("pic", phoneStr);
        String url = Constants.getInstance().getRMUrl() + "/user/password/reset"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.RESET_PASSWORD, url,
                ResetPwd.class, params, new JavaBeanResponseCallback<ResetPwd>() {
                    @Override
                    public void requestSuccess(ResetPwd result) {
                        listener.onResetSuccess(result);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onResetError();
                    }
                });
    }

    /*
     * 修改密码
     * */
    @Override
    public void resetPassword2(String password, String newPwd,
                               final OnResetPwdListener listener) {
        // The old password goes as op and the new one as np. The reply uses the same ResetPwd bean
        // and listener as the SMS reset.
        RequestParams params = new RequestParams();
        params.put("op", password);
        params.put("np", newPwd);
        String url = Constants.getInstance().getRMUrl() + "/api/user/password"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.MODIFY_PASSWORD, url,
                ResetPwd.class, params, new JavaBeanResponseCallback<ResetPwd>() {
                    @Override
                    public void requestSuccess(ResetPwd result) {
                        listener.onResetSuccess(result);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onResetError();
                    }
                });
    }

    /*
     * 修改用户名
     * */
    @Override
    public void updateUserName(String nickName, int nickName_status,
                               final OnUserLFListener listener) {
        // Sends the new nickname with its status value as JSON to /api/user2.
        JSONObject object = new JSONObject();
        try {
            object.put("nickname", nickName);
            object.put("nickname_status", nickName_status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Constants.getInstance().getRMUrl() + "/api/user2"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.postJson(RequestTAG.UPDATE_USERNAME, url, UserInfoBean.class,
                object, new JavaBeanResponseCallback<UserInfoBean>() {
                    @Override
                    public void requestSuccess(UserInfoBean user) {
                        // The reply bean must not be null. A reply without data goes to
                        // onUserLFError, the same as a failed request.
                        if (user.getData() != null) {
                            listener.onUserLFSuccess(user.getData());
                        } else {
                            listener.onUserLFError();
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onUserLFError();
                    }
                });
    }

    /*
     * 获取用户评论
     * */
    @Override
    public void getUserComments(String uid, final OnCommentsListener listener) {
        // Uses the public /user path, not /api/user, so it does not depend on a logged-in session
        // in the URL.
        String url = Constants.getInstance().getRMUrl() + "/user/" + uid + "/comments"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.get(RequestTAG.GET_USER_COMMENT, url, CommentsBean.class,
                new JavaBeanResponseCallback<CommentsBean>() {
                    @Override
                    public void requestSuccess(CommentsBean result) {
                        listener.onCommentsSuccess(result);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onCommentsError();
                    }
                });
    }

    /*
     * 获取当前用户信息并保存
     * */
    @Override
    public void saveGlobalUserInfo() {
        // Reloads the logged-in user from the id in the user_id preference. This URL carries no
        // RequestUrl suffix.
        String url = Constants.getInstance().getRMUrl() + "/api/user/"
                + PreferencesSaver.getStringAttr("user_id");
        RequestUtils.get(RequestTAG.GET_CURRENT_USER_INFO, url, BaseUserBean.class,
                new JavaBeanResponseCallback<BaseUserBean>() {
                    @Override
                    public void requestSuccess(BaseUserBean bean) {
                        // On success it rebinds the push alias, replaces the application's login
                        // user and reconciles the stored fans count. Failures are only logged.
                        if (bean != null && bean.getData() != null) {
                            UserInfo data = bean.getData();
                            MiPushClient.setAlias(RMApplication.getContext(), data.getUid(), null);
                            RMApplication application = RMApplication.getInstance();
                            application.setLoginUser(data);
                            updateFansCount(application, data.getFollower_count());
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        Logger.e(error.getMessage());
                    }
                });
    }

    @Override
    public void getUserInfoAndJudgeIllegal(final OnGetUserInfoListener listener) {
        // Same reload as saveGlobalUserInfo, followed by a statistics check and at most one
        // moderation dialog on the current activity.
        final RMApplication application = RMApplication.getInstance();
        String url = Constants.getInstance().getRMUrl() + "/api/user/"
                + PreferencesSaver.getStringAttr("user_id");
        RequestUtils.get(RequestTAG.GET_CURRENT_USER_INFO, url, BaseUserBean.class,
                new JavaBeanResponseCallback<BaseUserBean>() {
                    @Override
                    public void requestSuccess(BaseUserBean bean) {
                        if (bean != null && bean.getData() != null) {
                            UserInfo data = bean.getData();
                            MiPushClient.setAlias(application, data.getUid(), null);
                            application.setLoginUser(data);
                            // The listener is told of success right after the login user is
                            // replaced, before the checks below. A null listener is allowed.
                            if (listener != null) {
                                listener.getUserInfoSuccess();
                            }
                            UserInfo loginUser = RMApplication.getInstance().getLoginUser();
                            // Only a female user with pretty level below 2 whose OPEN_APP_SECOND
                            // preference equals 2 triggers openAppSecond. For example, level 1
                            // with the preference at 2 sends it, and level 2 does not.
                            if (loginUser != null && loginUser.isFemale()) {
                                if (loginUser.getPrettyLevel() < 2) {
                                    if (PreferencesSaver.getIntAttr("OPEN_APP_SECOND") == 2) {
                                        StatisticsModel.getStatisticsModel().openAppSecond();
                                    }
                                }
                            }
                            updateFansCount(application, data.getFollower_count());
                            String nickname = data.getNickname();
                            String nicknameUnpass = data.getNickname_unpass();
                            String nicknameUnpassReason = data.getNickname_unpass_reason();
                            String avatar = data.getAvatar();
                            String avatarUnpass = data.getAvatar_unpass();
                            String avatarUnpassReason = data.getAvatar_unpass_reason();
                            Activity currentActivity = AppManager.getAppManager().getCurrentActivity();
                            // The nickname case wins: an empty nickname with a rejected nickname
                            // and a reason shows that dialog. Otherwise, an avatar URL containing
                            // person-flat.png with a rejected avatar and a reason shows the photo
                            // dialog.
                            if (TextUtils.isEmpty(nickname) && StringUtils.isNotNullOrEmpty(nicknameUnpass)
                                    && StringUtils.isNotNullOrEmpty(nicknameUnpassReason)) {
                                DialogUtils.createNickNameUnPass(currentActivity, nicknameUnpass, nicknameUnpassReason);
                            } else if (avatar.contains("person-flat.png") && StringUtils.isNotNullOrEmpty(avatarUnpass)
                                    && StringUtils.isNotNullOrEmpty(avatarUnpassReason)) {
                                DialogUtils.createPhotoUnPass(currentActivity, avatarUnpass, avatarUnpassReason);
                            }

                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        Logger.e(VolleyErrorHelper.getMessage(error, application));
                    }
                });
    }

    @Override
    public void getUserInfo(final String toUserID, final OnUserInfoListener listener) {
        // Loads any user's profile through the authenticated path.
        String url = Constants.getInstance().getRMUrl() + "/api/user/"
                + toUserID + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.get(RequestTAG.GET_USER_INFO, url, BaseUserBean.class,
                new JavaBeanResponseCallback<BaseUserBean>() {
                    @Override
                    public void requestSuccess(BaseUserBean bean) {
                        // One of three values reaches onUserInfoSuccess: the user data, a new
                        // UserInfo carrying only the server error, or null when the reply has
                        // neither.
                        UserInfo info = null;
                        if (bean != null && bean.getData() != null) {
                            info = bean.getData();
                            String loginUserId = SpHelper.getLoginUId();
                            // Viewing one's own profile also refreshes the application's login
                            // user. toUserID must be non-null, since equals is called on it.
                            if (toUserID.equals(loginUserId)) {
                                RMApplication.getInstance().setLoginUser(bean.getData());
                            }
                        } else if (bean != null && bean.getError() != null) {
                            info = new UserInfo();
                            info.setError(bean.getError());
                        }
                        listener.onUserInfoSuccess(info);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onUserInfoError(VolleyErrorHelper.getMessage(error));
                    }
                });
    }

    /*
     * 上传 FaceUrl
     * */
    @Override
    public void upLoadLinkFace(String url, final OnUserLFListener listener) {
        // Sends one face URL as a one-element faces array to /api/user2. A reply without data is
        // reported as an error.
        JSONObject object = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            array.put(url);
            object.put("faces", array);
        } catch (Exception ed) {
            ed.printStackTrace();
        }
        String urlStr = Constants.getInstance().getRMUrl() + "/api/user2"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.postJson(RequestTAG.UPDATE_FACE_AND_USER_INFO, urlStr,
                UserInfoBean.class, object, new JavaBeanResponseCallback<UserInfoBean>() {
                    @Override
                    public void requestSuccess(UserInfoBean bean) {
                        if (bean.getData() != null) {
                            listener.onUserLFSuccess(bean.getData());
                        } else {
                            listener.onUserLFError();
                        }
                    }

                    @Override
                    public void requestError(VolleyError e) {
                        listener.onUserLFError();
                    }
                });
    }

    /*
     * 检测照片
     * */
    @Override
    public void photoCheck(String photoUrl, String face, final OnPhotoCheckListener listener) {
        // Public check path: the photo URL plus one face in a faces array. The PhotoCheckBean
        // reply is passed on unchanged.
        JSONObject object = new JSONObject();
        try {
            object.put("photoUrl", photoUrl);
            JSONArray array = new JSONArray();
            array.put(face);
            object.put("faces", array);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String url = Constants.getInstance().getRMUrl() + "/user/check/photo"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.postJson(RequestTAG.TEST_FACE, url, PhotoCheckBean.class,
                object, new JavaBeanResponseCallback<PhotoCheckBean>() {
                    @Override
                    public void requestSuccess(PhotoCheckBean bean) {
                        listener.onPhotoCheckSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onPhotoCheckError();
                    }
                });
    }

    @Override
    public void compareFaceCheck(String photoUrl, int type, final OnBaseBeanListener listener) {
        // The type is sent as its decimal text. The VolleyError itself goes to the listener, so
        // the caller can inspect the failure.
        RequestParams params = new RequestParams();
        params.put("image_env", photoUrl);
        params.put("type", "" + type);
        String url = Constants.getInstance().getRMUrl() + "/api/user/compare_face"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.FACE_DETECT, url, BaseBean.class,
                params, new JavaBeanResponseCallback<BaseBean>() {
                    @Override
                    public void requestSuccess(BaseBean bean) {
                        listener.onBaseBeanSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onBaseBeanError(error);
                    }
                });
    }

    /*
     * 照片能否通过
     * */
    @Override
    public void photoCheck2(String photoId, String photoUrl, String face,
                            final OnPhotoCheckListener listener) {
        // Adds photoId to the body that photoCheck sends and posts to the authenticated
        // /api/user/check/photo path under its own tag.
        JSONObject object = new JSONObject();
        try {
            object.put("photoUrl", photoUrl);
            object.put("photoId", photoId);
            JSONArray array = new JSONArray();
            array.put(face);
            object.put("faces", array);
            Log.d("更新人脸", "photoCheck2: " + photoUrl + " photoId " + photoId + " faces " + array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Constants.getInstance().getRMUrl() + "/api/user/check/photo"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.postJson(RequestTAG.TEST_FACE_2, url, PhotoCheckBean.class,
                object, new JavaBeanResponseCallback<PhotoCheckBean>() {
                    @Override
                    public void requestSuccess(PhotoCheckBean bean) {
                        listener.onPhotoCheckSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onPhotoCheckError();
                    }
                });
    }

    /*
     * 填写个人信息
     * */
    @Override
    public void updateUserInfo(SparseArray<PhotosBean> photosBean, String nickname, String province,
                               String city, int age, String birthday, String constellation, int height,
                               int weight, String bio, OnUserLFListener listener) {
        // Full profile update. Weight and height are sent both as raw values and as 5-unit range
        // strings, with optional text fields, address and photos.
        JSONObject object = new JSONObject();
        String weight_kg = "";
        // Weight falls into a 5 kg range: 62 gives 60-65kg, and 60 also gives 60-65kg since 60 % 5
        // is 0. A weight of 0 or -1 leaves the range string empty.
        if (weight != 0 && weight != -1) {
            weight_kg = weight - (weight % 5) + "-" + (weight + (5 - weight % 5)) + "kg";
        }
        try {
            object.put("nickname", nickname);
            // An int always converts to non-empty text, so age, height and weight are always put,
            // including 0.
            if (StringUtils.isNotNullOrEmpty(age + "")) {
                object.put("age", age);
            }
            if (StringUtils.isNotNullOrEmpty(birthday)) {
                object.put("birthday", birthday);
            }
            if (StringUtils.isNotNullOrEmpty(constellation)) {
                object.put("constellation", constellation);
            }
            if (StringUtils.isNotNullOrEmpty(height + "")) {
                // Height range worked the same way: 172 gives 170-175cm, and 0 gives 0-5cm.
                String heightIn = height - (height % 5)
                        + "-" + (height + (5 - height % 5)) + "cm";
                object.put("height", height);
                object.put("heightIn", heightIn);
            }
            if (StringUtils.isNotNullOrEmpty(weight + "")) {
                object.put("weight", weight);
                object.put("weightIn", weight_kg);
            }
            if (StringUtils.isNotNullOrEmpty(bio)) {
                object.put("bio", bio);
            }
            // The address object is sent only when a province is given. The city rides along
            // inside it, even if empty.
            if (StringUtils.isNotNullOrEmpty(province)) {
                JSONObject object2 = new JSONObject();
                object2.put("province", province);
                object2.put("city", city);
                object.put("address", object2);
            }
            // Photos are looked up by key from 0 to size-1, so the array is expected to hold keys
            // starting at 0. A missing key yields null and is skipped.
            if (photosBean != null && photosBean.size() > 0) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < photosBean.size(); i++) {
                    PhotosBean bean = photosBean.get(i);
                    if (bean != null) {
                        JSONObject object2 = new JSONObject();
                        object2.put("id", bean.getId());
                        object2.put("url", bean.getUrl());
                        object2.put("status", bean.getStatus());
                        array.put(object2);
                    }
                }
                object.put("photos", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Constants.getInstance().getRMUrl() + "/api/user2"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.postJson(RequestTAG.UPDATE_PERSONAL_INFORMATION, url, BaseUserBean.class, object,
                new JavaBeanResponseCallback<BaseUserBean>() {
                    @Override
                    public void requestSuccess(BaseUserBean bean1) {
                        if (bean1.getData() != null) {
                            listener.onUserLFSuccess(bean1.getData());
                        } else {
                            listener.onUserLFError();
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onUserLFError();
                    }
                });
    }

    /*
     * 更新用户资料
     * */
    @Override
    public void updateUserInfoForAndroid(int type, String code, String phone, String studio_logo,
                                         String input_code, String name, int gender, String src,
                                         String pwd, OnUserLFListener listener) {
        JSONObject object = new JSONObject();
        try {
            // Country code, avatar, nickname and gender are always put. Password, code and phone
            // are added only when non-empty.
            object.put("country_code", code);
            object.put("avatar", studio_logo);
            object.put("nickname", name);
            object.put("gender", gender);
            if (StringUtils.isNotNullOrEmpty(pwd)) {
                object.put("password", pwd);
            }
            if (StringUtils.isNotNullOrEmpty(input_code)) {
                object.put("code", input_code);
            }
            if (StringUtils.isNotNullOrEmpty(phone)) {
                object.put("phone", phone);
            }
            // The type picks the saved third-party identity to attach. Type 1 reads
            // thirdlogin_wechat into wechat{wx, unionid}, 2 reads thirdlogin_qq into qq{openid},
            // and 3 reads thirdlogin_weibo into weibo{uid, userName, iconURL, profileURL}. Any
            // other type attaches none.
            switch (type) {
                case 1:
                    LoginWechat login_wx = JsonUtils.toClass(PreferencesSaver
                            .getStringAttr("thirdlogin_wechat"), LoginWechat.class);
                    JSONObject object2 = new JSONObject();
                    object2.put("wx", login_wx.getWx());
                    object2.put("unionid", login_wx.getUnionid());
                    object.put("wechat", object2);
                    break;
                case 2:
                    Login_qq login_qq = JsonUtils.toClass(PreferencesSaver.getStringAttr("thirdlogin_qq"),
                            Login_qq.class);
                    JSONObject object3 = new JSONObject();
                    object3.put("openid", login_qq.getOpenid());
                    object.put("qq", object3);
                    break;
                case 3:
                    WeiBoBean loginWeibo = JsonUtils.toClass(PreferencesSaver
                            .getStringAttr("thirdlogin_weibo"), WeiBoBean.class);
                    JSONObject object4 = new JSONObject();
                    object4.put("uid", loginWeibo.getUid());
                    object4.put("userName", loginWeibo.getUserName());
                    object4.put("iconURL", loginWeibo.getIconURL());
                    object4.put("profileURL", loginWeibo.getProfileURL());
                    object.put("weibo", object4);
                    break;
            }
            // The src value is always sent as the single entry of faces.
            JSONArray array = new JSONArray();
            array.put(src);
            object.put("faces", array);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String url = Constants.getInstance().getRMUrl() + "/api/user2"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.postJson(RequestTAG.UPLOAD_PUBLIC_SERVICE_USER_INFO,
                url, BaseUserBean.class, object, new JavaBeanResponseCallback<BaseUserBean>() {
                    @Override
                    public void requestSuccess(BaseUserBean bean1) {
                        if (bean1.getData() != null) {
                            listener.onUserLFSuccess(bean1.getData());
                        } else {
                            listener.onUserLFError();
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onUserLFError();
                    }
                });
    }

    @Override
    public void uploadLocation(final Context context, final String lat, final String lng,
                               String city) {
        // Reports position and current city to /api/user2, with the Android ID as uuid. Success is
        // only logged and failures are ignored.
        RequestParams params = new RequestParams();
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("app_current_city", city);
        params.put("uuid", DeviceUtils.getAndroidID(context));
        String url = Constants.getInstance().getRMUrl() + "/api/user2"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.UPDATE_LAT_AND_LON, url, params,
                new StringResponseCallback() {
                    @Override
                    public void requestSuccess(String response) {
                        LogUtil.i("定位数据", lat + "," + lng);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                    }
                });
    }

    @Override
    public void RealNameCheck(String name, String cardNo, final OnIDCardListener listener) {
        // The ID number is sent under the key code, next to the name.
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("code", cardNo);
        String url = Constants.getInstance().getRMUrl() + "/api/user/realname"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.REAL_NAME, url, IDCardBean.class,
                params, new JavaBeanResponseCallback<IDCardBean>() {
                    @Override
                    public void requestSuccess(IDCardBean result) {
                        listener.onIDCardSuccess(result);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onIDCardError();
                    }
                });
    }

    @Override
    public void isHack(String faceUrl, final OnIsHackListener listener) {
        // Posts a single photoUrl to the public ishack path. The HackBean reply is passed on as
        // is.
        RequestParams params = new RequestParams();
        params.put("photoUrl", faceUrl);
        String url = Constants.getInstance().getRMUrl() + "/user/ishack/photo"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.CHECK_IS_HACK, url, HackBean.class,
                params, new JavaBeanResponseCallback<HackBean>() {
                    @Override
                    public void requestSuccess(HackBean bean) {
                        listener.onIsHackSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onIsHackError();
                    }
                });
    }

    @Override
    public void isHack2(String delta, String image_url, String image_env,
                        final OnIsHackListener listener) {
        // Posts to /photo/ishack: image_url goes out as image_best, next to image_env and delta.
        RequestParams params = new RequestParams();
        params.put("image_best", image_url);
        params.put("image_env", image_env);
        params.put("delta", delta);
        String url = Constants.getInstance().getRMUrl() + "/photo/ishack"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.CHECK_IS_HACK2, url, HackBean.class,
                params, new JavaBeanResponseCallback<HackBean>() {
                    @Override
                    public void requestSuccess(HackBean bean) {
                        listener.onIsHackSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onIsHackError();
                    }
                });
    }

    @Override
    public void isHack3(String imageBest, final OnIsHackListener listener) {
        // Same endpoint and tag as isHack2, but image_env and delta are sent empty.
        RequestParams params = new RequestParams();
        params.put("image_best", imageBest);
        params.put("image_env", "");
        params.put("delta", "");
        String url = Constants.getInstance().getRMUrl() + "/photo/ishack"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.CHECK_IS_HACK2, url, HackBean.class,
                params, new JavaBeanResponseCallback<HackBean>() {
                    @Override
                    public void requestSuccess(HackBean bean) {
                        listener.onIsHackSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onIsHackError();
                    }
                });
    }

    @Override
    public void checkPhone(String code, String phoneNum, String smsCode,
                           final OnCheckPhoneByCodeListener listener) {
        // Overload that checks the SMS code for the phone and country code, posted as form fields.
        // The BaseBean reply is passed on as is.
        RequestParams params = new RequestParams();
        params.put("country_code", code);
        params.put("phone", phoneNum);
        params.put("code", smsCode);
        String url = Constants.getInstance().getRMUrl() + "/user/phone/code/check"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.VERIFY_PHONE_NUM, url,
                BaseBean.class, params, new JavaBeanResponseCallback<BaseBean>() {
                    @Override
                    public void requestSuccess(BaseBean bean) {
                        listener.onCheckPhoneByCodeSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onCheckPhoneByCodeError();
                    }
                });
    }

    @Override
    public void openContacts(List<String> phoneList, final OnUserLFListener listener) {
        // Uploads every number in phoneList as the contacts array. A reply without data is
        // reported as an error.
        JSONObject object = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < phoneList.size(); i++) {
                array.put(phoneList.get(i));
            }
            object.put("contacts", array);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String url = Constants.getInstance().getRMUrl() + "/api/user/contacts"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.postJson(RequestTAG.USER_CONTACT, url,
                UserInfoBean.class, object, new JavaBeanResponseCallback<UserInfoBean>() {
                    @Override
                    public void requestSuccess(UserInfoBean bean) {
                        if (bean.getData() != null) {
                            listener.onUserLFSuccess(bean.getData());
                        } else {
                            listener.onUserLFError();
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onUserLFError();
                    }
                });
    }

    @Override
    public void closeContacts(final OnUserLFListener listener) {
        String url = Constants.getInstance().getRMUrl() + "/api/user/contacts"
                + RequestUrl.getInstance().makeUrlSuffix();
        // Sends a DELETE request to the same contacts path that openContacts posts to, with no
        // body.
        RequestUtils.delete(RequestTAG.STOP_USING_CONTACT, url, UserInfoBean.class,
                null, new JavaBeanResponseCallback<UserInfoBean>() {
                    @Override
                    public void requestSuccess(UserInfoBean bean) {
                        if (bean.getData() != null) {
                            listener.onUserLFSuccess(bean.getData());
                        } else {
                            listener.onUserLFError();
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onUserLFError();
                    }
                });
    }

    /*
     * 检查版本更新
     * */
    @Override
    public void updateVersion(final OnUpdateVersionListener listener) {
        // The VersionUpdateBean is passed on unchanged. The caller decides what to do with the
        // result.
        String url = Constants.getInstance().getRMUrl() +
                "/system/version/check" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.get(RequestTAG.CHECK_APP_UPDATE, url,
                VersionUpdateBean.class, new JavaBeanResponseCallback<VersionUpdateBean>() {
                    @Override
                    public void requestSuccess(VersionUpdateBean bean1) {
                        listener.onUpdateVersionSuccess(bean1);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onUpdateVersionError();
                    }
                });
    }

    /*
     * 关注某个人
     * */
    @Override
    public void setFollow(String uid, final OnFollowListener listener) {
        // On success, first starts a reload of the logged-in user so stored counts can be
        // refreshed, then notifies the listener.
        String url = Constants.getInstance().getRMUrl() +
                "/api/user/" + uid + "/follow" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.FOLLOW_SOMEBODY, url, FollowBean.class,
                null, new JavaBeanResponseCallback<FollowBean>() {
                    @Override
                    public void requestSuccess(FollowBean bean) {
                        saveGlobalUserInfo();
                        listener.onFollowSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onFollowError();
                    }
                });
    }

    /*
     * 取消关注某个人
     * */
    @Override
    public void cancelFollow(String uid, final OnFollowListener listener) {
        // Mirrors setFollow with the unfollow path, including the same reload of the logged-in
        // user before the listener runs.
        String url = Constants.getInstance().getRMUrl()
                + "/api/user/" + uid + "/unfollow" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.CANCEL_FOLLOW, url, FollowBean.class,
                null, new JavaBeanResponseCallback<FollowBean>() {
                    @Override
                    public void requestSuccess(FollowBean bean) {
                        saveGlobalUserInfo();
                        listener.onFollowSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onFollowError();
                    }
                });
    }

    /*
     * 获得关注的用户列表
     * */
    @Override
    public void getFollowList(String uid, String sortValue, final OnFollowListListener listListener) {
        // sortValue is the paging cursor, added as sort_value only when non-empty.
        StringBuilder urlBuilder = new StringBuilder(Constants.getInstance().getRMUrl()
                + "/api/user/" + uid + "/followings" + RequestUrl.getInstance().makeUrlSuffix());
        if (StringUtils.isNotNullOrEmpty(sortValue)) {
            urlBuilder.append("&sort_value=");
            urlBuilder.append(sortValue);
        }
        RequestUtils.get(RequestTAG.GET_FOLLOW_LIST, urlBuilder.toString(),
                FollowListBean.class, new JavaBeanResponseCallback<FollowListBean>() {
                    @Override
                    public void requestSuccess(FollowListBean bean) {
                        listListener.onFollowListSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listListener.onFollowListError();
                    }
                });
    }

    /*
 * 获得关注或粉丝的用户列表
 * */
    @Override
    public void getFollowList2(String uid, boolean followings, int type, String lt,
                               String sortValue,
                               final OnFollowListListener listListener) {
        // The path depends on followings: true requests /api/user/followings and false
        // /api/user/followers.
        StringBuilder urlBuilder = new StringBuilder(Constants.getInstance().getRMUrl() + "/api/user/");
        if (followings) {
            urlBuilder.append("followings");
            urlBuilder.append(RequestUrl.getInstance().makeUrlSuffix());
        } else {
            urlBuilder.append("followers");
            urlBuilder.append(RequestUrl.getInstance().makeUrlSuffix());
        }
        // Two optional cursors: lt goes out as sort_value1 and sortValue as sort_value2.
        if (StringUtils.isNotNullOrEmpty(lt)) {
            urlBuilder.append("&sort_value1=");
            urlBuilder.append(lt);
        }
        if (StringUtils.isNotNullOrEmpty(sortValue)) {
            urlBuilder.append("&sort_value2=");
            urlBuilder.append(sortValue);
        }
        // The type picks the order or filter: 1 level, 2 distance, 3 gender_2, 4 gender_1. A type
        // of 0, or any other value, sends default.
        switch (type) {
            default:
                urlBuilder.append("&type=default");
                break;
            case 1:
                urlBuilder.append("&type=level");
                break;
            case 2:
                urlBuilder.append("&type=distance");
                break;
            case 3:
                urlBuilder.append("&type=gender_2");
                break;
            case 4:
                urlBuilder.append("&type=gender_1");
                break;
        }
        RequestUtils.get(RequestTAG.GET_FOLLOW_LIST2, urlBuilder.toString(),
                FollowListBean.class, new JavaBeanResponseCallback<FollowListBean>() {
                    @Override
                    public void requestSuccess(FollowListBean bean) {
                        listListener.onFollowListSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listListener.onFollowListError();
                    }
                });
    }

    /*
     * 获得关注我的用户列表
     * */
    @Override
    public void getFansList(String uid, String lt,
                            final OnFollowListListener listListener) {
        // lt is the paging cursor, sent as sort_value when non-empty.
        StringBuilder urlBuilder = new StringBuilder(Constants.getInstance().getRMUrl() +
                "/api/user/" + uid + "/followers" + RequestUrl.getInstance().makeUrlSuffix());
        if (StringUtils.isNotNullOrEmpty(lt)) {
            urlBuilder.append("&sort_value=");
            urlBuilder.append(lt);
        }
        RequestUtils.get(RequestTAG.GET_FANS_LIST, urlBuilder.toString(),
                FollowListBean.class, new JavaBeanResponseCallback<FollowListBean>() {
                    @Override
                    public void requestSuccess(FollowListBean bean) {
                        listListener.onFollowListSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listListener.onFollowListError();
                    }
                });
    }

    /*
     * 系统通知
     * */
    @Override
    public void getSystemMsg(String lt, final OnSystemMsgListener listener) {
        // lt is the paging cursor for system messages, sent as sort_value when non-empty.
        StringBuilder urlBuilder = new StringBuilder(Constants.getInstance().getRMUrl() +
                "/api/message/system" + RequestUrl.getInstance().makeUrlSuffix());
        if (StringUtils.isNotNullOrEmpty(lt)) {
            urlBuilder.append("&sort_value=");
            urlBuilder.append(lt);
        }
        RequestUtils.get(RequestTAG.GET_SYSTEM_NOTIFICATION,
                urlBuilder.toString(), SystemMsgBean.class,
                new JavaBeanResponseCallback<SystemMsgBean>() {
                    @Override
                    public void requestSuccess(SystemMsgBean bean) {
                        listener.onSystemMsgSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onSystemMsgError();
                    }
                });
    }

    /*
     * 我的动态
     * */
    @Override
    public void getMyTrendMsg(String lt, final OnMyTrendListener listener) {
        // Without a type filter, the self messages path returns every kind. getMyMsg uses the same
        // path with a filter.
        StringBuilder urlBuilder = new StringBuilder(Constants.getInstance().getRMUrl()
                + "/api/self/messages" + RequestUrl.getInstance().makeUrlSuffix());
        if (StringUtils.isNotNullOrEmpty(lt)) {
            urlBuilder.append("&sort_value=");
            urlBuilder.append(lt);
        }
        RequestUtils.get(RequestTAG.GET_MY_AFFAIRS, urlBuilder.toString(),
                MyTrendBean.class, new JavaBeanResponseCallback<MyTrendBean>() {
                    @Override
                    public void requestSuccess(MyTrendBean responses) {
                        listener.onMyTrendSuccess(responses);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onMyTrendError();
                    }
                });
    }

    /*
 * 根据类型获得我的信息
 * */
    @Override
    public void getMyMsg(int type, String lt, final OnMyTrendListener listener) {
        StringBuilder urlBuilder = new StringBuilder(Constants.getInstance().getRMUrl()
                + "/api/self/messages" + RequestUrl.getInstance().makeUrlSuffix());
        // Type 1 filters mmd_reply, 2 hd and 3 all_reply. Any other type adds no filter, like
        // getMyTrendMsg.
        if (type == 1) {
            urlBuilder.append("&type=mmd_reply");
        } else if (type == 2) {
            urlBuilder.append("&type=hd");
        } else if (type == 3) {
            urlBuilder.append("&type=all_reply");
        }
        if (StringUtils.isNotNullOrEmpty(lt)) {
            urlBuilder.append("&sort_value=");
            urlBuilder.append(lt);
        }
        RequestUtils.get(RequestTAG.GET_MSG_BY_TYPE, urlBuilder.toString(),
                MyTrendBean.class, new JavaBeanResponseCallback<MyTrendBean>() {
                    @Override
                    public void requestSuccess(MyTrendBean bean) {
                        listener.onMyTrendSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onMyTrendError();
                    }
                });
    }

    /*
     * 关注动态
     * */
    @Override
    public void getFollowTrendMsg(String lt, final OnFollowTrendListener listener) {
        // Feed of activity from followed users, paged by sort_value.
        StringBuilder urlBuilder = new StringBuilder(Constants.getInstance().getRMUrl()
                + "/api/following/messages" + RequestUrl.getInstance().makeUrlSuffix());
        if (StringUtils.isNotNullOrEmpty(lt)) {
            urlBuilder.append("&sort_value=");
            urlBuilder.append(lt);
        }
        RequestUtils.get(RequestTAG.GET_FOLLOW_AFFAIRS, urlBuilder.toString(),
                FollowTrendBean.class, new JavaBeanResponseCallback<FollowTrendBean>() {
                    @Override
                    public void requestSuccess(FollowTrendBean bean) {
                        listener.onFollowTrendSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onFollowTrendError();
                    }
                });
    }

    /*
     * 请求私聊状态
     * */
    @Override
    public void getChatStatus(String uid, final OnChatStatusListener listener) {
        // burnMsgEnable requests this same chat_status URL under another tag and with a plain
        // callback.
        String url = Constants.getInstance().getRMUrl() + "/api/user/" +
                uid + "/chat_status" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.get(RequestTAG.GET_CHAT_STATUS, url,
                ChatStatusBean.class, new JavaBeanResponseCallback<ChatStatusBean>() {
                    @Override
                    public void requestSuccess(ChatStatusBean bean) {
                        listener.onChatStatusSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onChatStatusError();
                    }
                });
    }

    /*
     * 消息推送开关
     * */
    @Override
    public void setPushConfig(boolean chat, boolean following, boolean reply, boolean like,
                              boolean tip, boolean mmd_following, boolean need_sound,
                              boolean need_shake, boolean red_packet_msg, boolean sk_following,
                              boolean red_packet_following, boolean system_msg, boolean no_push,
                              boolean say_hi, boolean push_hide_name,
                              boolean fast_chat_remind, boolean open_system_push,
                              String startTime, String endTime, final OnUserLFListener listener) {
        // All switches go together under push_config. fast_chat_remind goes out as sms_push, and
        // the quiet period as no_push_begin_at and no_push_end_at.
        JSONObject object = new JSONObject();
        try {
            JSONObject object2 = new JSONObject();
            object2.put("chat", chat);
            object2.put("following", following);
            object2.put("reply", reply);
            object2.put("like", like);
            object2.put("tip", tip);
            object2.put("mmd_following", mmd_following);
            object2.put("need_sound", need_sound);
            object2.put("need_shake", need_shake);
            object2.put("red_packet_msg", red_packet_msg);
            object2.put("sk_following", sk_following);
            object2.put("red_packet_following", red_packet_following);
            object2.put("system_msg", system_msg);
            object2.put("no_push", no_push);
            object2.put("say_hi", say_hi);
            object2.put("sms_push", fast_chat_remind);
            object2.put("no_push_begin_at", startTime);
            object2.put("no_push_end_at", endTime);
            object2.put("push_hide_name", push_hide_name);
            object2.put("open_system_push", open_system_push);
            object.put("push_config", object2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Constants.getInstance().getRMUrl() + "/api/user2"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.postJson(RequestTAG.UPLOAD_LINK_FACE, url,
                UserInfoBean.class, object, new JavaBeanResponseCallback<UserInfoBean>() {
                    @Override
                    public void requestSuccess(UserInfoBean bean) {
                        if (bean.getData() != null) {
                            listener.onUserLFSuccess(bean.getData());
                        } else {
                            listener.onUserLFError();
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onUserLFError();
                    }
                });
    }

    /*
     * 隐私设置开关
     * */
    @Override
    public void setPrivacyConfig(boolean connect, final OnUserLFListener listener) {
        // The connect flag is sent as open_chat inside privacy_config.
        JSONObject object = new JSONObject();
        try {
            JSONObject object2 = new JSONObject();
            object2.put("open_chat", connect);
            object.put("privacy_config", object2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Constants.getInstance().getRMUrl() + "/api/user2"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.postJson(RequestTAG.OPEN_PRIVATE_CHAT, url,
                UserInfoBean.class, object, new JavaBeanResponseCallback<UserInfoBean>() {
                    @Override
                    public void requestSuccess(UserInfoBean bean) {
                        if (bean.getData() != null) {
                            listener.onUserLFSuccess(bean.getData());
                        } else {
                            listener.onUserLFError();
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onUserLFError();
                    }
                });
    }

    /*
     * 黑名单列表
     * */
    @Override
    public void getBlacksList(String lt, final OnBlacksListener listener) {
        // lt is the paging cursor, added as sort_value when non-empty.
        StringBuilder urlBuilder = new StringBuilder(Constants.getInstance().getRMUrl() +
                "/api/user/blacks" + RequestUrl.getInstance().makeUrlSuffix());
        if (StringUtils.isNotNullOrEmpty(lt)) {
            urlBuilder.append("&sort_value=");
            urlBuilder.append(lt);
        }
        RequestUtils.get(RequestTAG.GET_BLACK_LIST,
                urlBuilder.toString(), BlacksBean.class,
                new JavaBeanResponseCallback<BlacksBean>() {
                    @Override
                    public void requestSuccess(BlacksBean bean) {
                        listener.onBlacksSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onBlacksError();
                    }
                });
    }

    /*
     * 反馈
     * */
    @Override
    public void setFeedBack(String contact, String msg, List<String> photo_urls,
                            final OnFeedBackListener listener) {
        // The contact is optional, the content is always put, and photos are sent only when the
        // list is non-empty.
        JSONObject object = new JSONObject();
        try {
            if (StringUtils.isNotNullOrEmpty(contact)) {
                object.put("contact", contact);
            }
            object.put("content", msg);
            if (photo_urls != null && photo_urls.size() > 0) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < photo_urls.size(); i++) {
                    array.put(photo_urls.get(i));
                }
                object.put("photos", array);
            }
        } catch (Exception ex) {
        }
        String url = Constants.getInstance().getRMUrl() +
                "/system/suggestion" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.postJson(RequestTAG.UPLOAD_FEEDBACK, url,
                FeedBackBean.class, object, new JavaBeanResponseCallback<FeedBackBean>() {
                    @Override
                    public void requestSuccess(FeedBackBean bean) {
                        listener.onFeedBackSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onFeedBackError();
                    }
                });
    }

    @Override
    public void userRecharge(double amount, String payCode, final OnResultListener listener) {
        // The amount is sent as Java's double text, so 50 goes out as 50.0. The raw reply is
        // turned into a pay result by JsonUtils.getPayResult before it reaches the listener.
        RequestParams params = new RequestParams(true);
        params.put("amount", "" + amount);
        params.put("channel", payCode);
        String url = Constants.getInstance().getRMUrl() + "/api/user/recharge"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.USER_RECHARGE, url, params,
                new StringResponseCallback() {
                    @Override
                    public void requestSuccess(String response) {
                        listener.onSuccess(JsonUtils.getPayResult(response));
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onError();
                    }
                });
    }

    /*
     * 获取屏蔽通讯录列表
     * */
    @Override
    public void getBlockContactsList(final OnBlockContactListener listener) {
        // Returns the blocked contacts as BlockContactBean, with no paging arguments.
        String url = Constants.getInstance().getRMUrl()
                + "/api/user/block/contacts" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.get(RequestTAG.GET_BANNED_CONTACT_LIST, url,
                BlockContactBean.class, new JavaBeanResponseCallback<BlockContactBean>() {
                    @Override
                    public void requestSuccess(BlockContactBean bean) {
                        listener.onBlockContactSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onBlockContactError();
                    }
                });
    }

    /*
     * 屏蔽通讯录
     * */
    @Override
    public void setBlockContact(String phones, final OnBlockListener listener) {
        // phones is sent as one string under contacts. The raw reply text goes to the listener.
        RequestParams params = new RequestParams();
        params.put("contacts", phones);
        String url = Constants.getInstance().getRMUrl() + "/api/user/contacts/block"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.BAN_USER, url, params,
                new StringResponseCallback() {
                    @Override
                    public void requestSuccess(String response) {
                        listener.onBlockSuccess(response);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onBlockError();
                    }
                });
    }

    /*
     * 取消屏蔽通讯录
     * */
    @Override
    public void setUnBlockContact(String phones, final OnUnBlockListener listener) {
        // Mirror of setBlockContact with the unblock path. The raw reply text goes to the
        // listener.
        RequestParams params = new RequestParams();
        params.put("contacts", phones);
        String url = Constants.getInstance().getRMUrl() + "/api/user/contacts/unblock"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.CANCEL_BAN, url, params,
                new StringResponseCallback() {
                    @Override
                    public void requestSuccess(String response) {
                        listener.onUnBlockSuccess(response);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onUnBlockError();
                    }
                });
    }

    /*
     * 获取启动页广告
     * */
    @Override
    public void getLaunchAd(JavaBeanResponseCallback<SplashAd> callback) {
        // The SplashAd reply is passed straight to the caller's callback.
        String url = Constants.getInstance().getRMUrl() + "/system/launch/ad"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.get(RequestTAG.GET_LAUNCH_AD, url, SplashAd.class, callback);
    }

    /*
     * 获取某个人的动态
     * */
    @Override
    public void getUserTrendByID(String uid, String lt,
                                 final OnFollowTrendListener listener) {
        // Authenticated path. getNLUserTrendByID uses the public /user path for the same data.
        StringBuilder urlBuilder = new StringBuilder(Constants.getInstance().getRMUrl() +
                "/api/user/" + uid + "/actions" + RequestUrl.getInstance().makeUrlSuffix());
        if (StringUtils.isNotNullOrEmpty(lt)) {
            urlBuilder.append("&sort_value=");
            urlBuilder.append(lt);
        }
        RequestUtils.get(RequestTAG.GET_USERS_AFFAIRS_BY_ID,
                urlBuilder.toString(), FollowTrendBean.class,
                new JavaBeanResponseCallback<FollowTrendBean>() {
                    @Override
                    public void requestSuccess(FollowTrendBean bean) {
                        listener.onFollowTrendSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onFollowTrendError();
                    }
                });
    }

    @Override
    public void checkText(String text, int isComment, final OnBaseBeanListener listener) {
        // isComment is sent as decimal text under type.
        RequestParams params = new RequestParams();
        params.put("content", text);
        params.put("type", "" + isComment);
        String url = Constants.getInstance().getRMUrl() + "/system/text_detect"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.CHECK_TEXT_CONTENT, url,
                BaseBean.class, params, new JavaBeanResponseCallback<BaseBean>() {
                    @Override
                    public void requestSuccess(BaseBean bean) {
                        listener.onBaseBeanSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onBaseBeanError(error);
                    }
                });
    }

    /*
     * 外国人认证
     * */
    @Override
    public void AbroadAuthen(String name, String idCard, List<String> picsUrl,
                             final OnAbroadListener listener) {
        // The name is optional and the ID code is always put.
        JSONObject object = new JSONObject();
        try {
            if (StringUtils.isNotNullOrEmpty(name)) {
                object.put("name", name);
            }
            object.put("code", idCard);
            if (picsUrl != null && picsUrl.size() > 0) {
                JSONObject object2 = new JSONObject();
                // Picture count decides the keys: one URL is front, two are front and hold. Three
                // or more send an empty pic object.
                switch (picsUrl.size()) {
                    case 1:
                        object2.put("front", picsUrl.get(0));
                        break;
                    case 2:
                        object2.put("front", picsUrl.get(0));
                        object2.put("hold", picsUrl.get(1));
                        break;
                }
                object.put("pic", object2);
            }
        } catch (Exception ex) {
        }
        String url = Constants.getInstance().getRMUrl() +
                "/api/user/realname_abroad" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.postJson(RequestTAG.SIGN_UP_ABROAD, url,
                RealnameAbroadBean.class, object, new JavaBeanResponseCallback<RealnameAbroadBean>() {
                    @Override
                    public void requestSuccess(RealnameAbroadBean bean) {
                        listener.onAbroadSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onAbroadError();
                    }
                });
    }

    /*
     * 查看主页视频
     * */
    @Override
    public void getUserVideoByID(String uid, String lt, final OnTrendListOnListener listener) {
        // Authenticated video list paged by sort_value. getNLUserVideoByID is the public variant.
        StringBuilder urlBuilder = new StringBuilder(Constants.getInstance().getRMUrl() +
                "/api/user/" + uid + "/videos2" + RequestUrl.getInstance().makeUrlSuffix());
        if (StringUtils.isNotNullOrEmpty(lt)) {
            urlBuilder.append("&sort_value=");
            urlBuilder.append(lt);
        }
        RequestUtils.get(RequestTAG.GET_USER_VIDEO_BY_ID, urlBuilder.toString(),
                MmdListBean.class, new JavaBeanResponseCallback<MmdListBean>() {
                    @Override
                    public void requestSuccess(MmdListBean bean) {
                        listener.onGetTrendListSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onGetTrendListError();
                    }
                });
    }

    @Override
    public void uploadWeChat(String weChat, final OnUserLFListener listener) {
        // Sends wechat_no to /api/user2. A reply without data is reported as an error.
        JSONObject object = new JSONObject();
        try {
            object.put("wechat_no", weChat);
        } catch (Exception ex) {

        }
        String url = Constants.getInstance().getRMUrl() + "/api/user2"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.postJson(RequestTAG.UPDATE_WECHAT, url,
                UserInfoBean.class, object, new JavaBeanResponseCallback<UserInfoBean>() {
                    @Override
                    public void requestSuccess(UserInfoBean bean) {
                        if (bean.getData() != null) {
                            listener.onUserLFSuccess(bean.getData());
                        } else {
                            listener.onUserLFError();
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onUserLFError();
                    }
                });
    }

    /**
     * 获取查看微信支付信息
     */
    @Override
    public void getWeChatPayment(String rent_uid, double price,
                                 String mchannel, String actionBy, final OnResultListener resultListener) {
        // The price is sent as double text, so 9.9 goes out as 9.9. The reply is turned into a pay
        // result by JsonUtils.getPayResult before it reaches the listener.
        RequestParams params = new RequestParams(true);
        params.put("channel", mchannel);
        params.put("price", price + "");
        params.put("action_by", actionBy);
        String url = Constants.getInstance().getRMUrl()
                + "/api/user/" + rent_uid + "/wechat/pay"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.GET_WECHAT_PAYMENT_INFO, url,
                params, new StringResponseCallback() {
                    @Override
                    public void requestSuccess(String response) {
                        resultListener.onSuccess(JsonUtils.getPayResult(response));
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        resultListener.onError();
                    }
                });
    }

    /*
     * 获得已经查看过的微信信息
     * */
    @Override
    public void getWCRecordList(String lt, final OnWCRecordListener listener) {
        // lt is the paging cursor, appended as sort_value when non-empty.
        StringBuffer buffer = new StringBuffer(Constants.getInstance()
                .getRMUrl() + "/api/user/wechat_seens" + RequestUrl.getInstance().makeUrlSuffix());
        if (StringUtils.isNotNullOrEmpty(lt)) {
            buffer.append("&sort_value=" + lt);
        }
        RequestUtils.get(RequestTAG.GET_WATCHED_WECHAT_LIST,
                buffer.toString(), WCRecordBean.class,
                new JavaBeanResponseCallback<WCRecordBean>() {
                    @Override
                    public void requestSuccess(WCRecordBean bean) {
                        listener.onWCRecordListSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onWCRecordListError();
                    }
                });

    }

    /*
         * 删除已经查看过的微信信息
         * */
    @Override
    public void deleteWechat(String id) {
        // Neither outcome is reported to anyone. The caller cannot know whether the record was
        // hidden.
        String url = Constants.getInstance().getRMUrl()
                + "/api/wechat_seen/" + id + "/hide" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.DELETE_WECHAT, url, null, new StringResponseCallback() {
            @Override
            public void requestSuccess(String response) {

            }

            @Override
            public void requestError(VolleyError error) {

            }
        });
    }

    /*
     * 获取用户微信号
     * */
    @Override
    public void getWeChatByID(String rentUid, String traceNo, String channel,
                              final OnStringListener listener) {
        // charge_id and channel are appended only when non-empty. The raw reply text goes to the
        // listener.
        StringBuffer buffer = new StringBuffer(Constants.getInstance()
                .getRMUrl() + "/api/user/" + rentUid + "/wechat" + RequestUrl.getInstance()
                .makeUrlSuffix());
        if (StringUtils.isNotNullOrEmpty(traceNo)) {
            buffer.append("&charge_id=" + traceNo);
        }
        if (StringUtils.isNotNullOrEmpty(channel)) {
            buffer.append("&channel=" + channel);
        }
        RequestUtils.get(RequestTAG.GET_USER_WECHAT, buffer.toString(), new StringResponseCallback() {
            @Override
            public void requestSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void requestError(VolleyError error) {
                listener.onError();
            }
        });

    }

    /*
     * 推荐关注列表
     * */
    @Override
    public void getRecommendFollowList(double lat, double lng,
                                       final OnRecommendFollowListener listener) {
        // Coordinates are added only when both are non-zero. For example, lat 39.9 with lng 0
        // sends neither.
        StringBuilder urlBuilder = new StringBuilder(Constants.getInstance().getRMUrl() +
                "/api/recommend/users" + RequestUrl.getInstance().makeUrlSuffix());
        if (lng != 0 && lat != 0) {
            urlBuilder.append("&lng=");
            urlBuilder.append(lng);
            urlBuilder.append("&lat=");
            urlBuilder.append(lat);
        }
        RequestUtils.get(RequestTAG.GET_RECOMMEND_USER_LIST, urlBuilder.toString(),
                RecommendFollowBean.class, new JavaBeanResponseCallback<RecommendFollowBean>() {
                    @Override
                    public void requestSuccess(RecommendFollowBean bean) {
                        listener.onRFSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onRFError();
                    }
                });
    }

    /*
     * 一键关注
     * */
    @Override
    public void setFollowsList(List<String> uids, final OnStringListener listener) {
        // Every uid in the list is sent in one uids array to batch_follow.
        JSONObject object = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < uids.size(); i++) {
                array.put(uids.get(i));
            }
            object.put("uids", array);
        } catch (Exception ex) {
        }
        String url = Constants.getInstance().getRMUrl()
                + "/api/user/batch_follow" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.postJson(RequestTAG.FOLLOW_RECOMAND_USERS, url, String.class,
                object, new JavaBeanResponseCallback<String>() {
                    @Override
                    public void requestSuccess(String response) {
                        listener.onSuccess(response);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onError();
                    }
                });
    }

    /*
     * 打招呼
     * */
    @Override
    public void sayHello(String uid, String msg, final OnAddHiListener listener) {
        // The greeting text goes as content, and the target uid sits in the path.
        RequestParams params = new RequestParams();
        params.put("content", msg);
        String url = Constants.getInstance().getRMUrl() +
                "/api/user/" + uid + "/say_hi" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.GREET_TO_USER, url,
                AddHelloBean.class, params, new JavaBeanResponseCallback<AddHelloBean>() {
                    @Override
                    public void requestSuccess(AddHelloBean bean) {
                        listener.onAddHiSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onAddHiError();
                    }
                });
    }

    /*
     * 我的招呼
     * */
    @Override
    public void getHelloList(String lt, final OnSayHiListListener listener) {
        // lt is the paging cursor, appended as sort_value when non-empty.
        StringBuffer buffer = new StringBuffer(Constants.getInstance()
                .getRMUrl() + "/api/user/say_hi/total" + RequestUrl.getInstance()
                .makeUrlSuffix());
        if (StringUtils.isNotNullOrEmpty(lt)) {
            buffer.append("&sort_value=" + lt);
        }
        RequestUtils.get(RequestTAG.GET_MY_GREET_USER_LIST,
                buffer.toString(), SayHiBean.class,
                new JavaBeanResponseCallback<SayHiBean>() {
                    @Override
                    public void requestSuccess(SayHiBean bean) {
                        listener.onSayHiListSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onSayHiListError();
                    }
                });

    }

    /*
     * 查看招呼
     * */
    @Override
    public void getHelloListByID(String greetID, String lt,
                                 final OnUserHiListListener listener) {
        // The cursor goes out under sortValue, not the sort_value key used by the other list calls
        // here.
        StringBuilder urlBuilder = new StringBuilder(Constants.getInstance().getRMUrl() +
                "/api/from/" + greetID + "/say_hi/all" + RequestUrl.getInstance().makeUrlSuffix());
        if (StringUtils.isNotNullOrEmpty(lt)) {
            urlBuilder.append("&sortValue=");
            urlBuilder.append(lt);
        }
        RequestUtils.get(RequestTAG.GET_USER_GREET_FOR_ME, urlBuilder.toString(),
                UserHiBean.class, new JavaBeanResponseCallback<UserHiBean>() {
                    @Override
                    public void requestSuccess(UserHiBean bean) {
                        listener.onSUserHiListSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onUserHiListError();
                    }
                });
    }

    @Override
    public void deleteHelloMsg(String greetID) {
        // Neither outcome is reported, so the caller does not learn whether the deletion happened.
        String url = Constants.getInstance().getRMUrl() +
                "/api/user/say_hi_total/" + greetID + "/del" +
                RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.DELETE_MSG_BOX, url, null, new StringResponseCallback() {
            @Override
            public void requestSuccess(String response) {

            }

            @Override
            public void requestError(VolleyError error) {

            }
        });
    }

    /*
     * 打招呼对话框状态
     * */
    @Override
    public void sayHiDialogStatus(String userId, final OnHiDialogListener listener) {
        // The SayHiDialogBean reply is passed on unchanged.
        String url = Constants.getInstance().getRMUrl()
                + "/api/user/" + userId + "/say_hi_status" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.get(RequestTAG.GET_GREET_DLG_STATUS, url, SayHiDialogBean.class,
                new JavaBeanResponseCallback<SayHiDialogBean>() {
                    @Override
                    public void requestSuccess(SayHiDialogBean bean) {
                        listener.onHiDialogSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onHiDialogError();
                    }
                });
    }

    /*
     * 打招呼对话框状态
     * */
    @Override
    public void sayHiDialogStatus2(String userId, final OnHiDialogListener listener) {
        // Same as sayHiDialogStatus but adds the fixed sayhi_type query value. It shares the same
        // tag.
        String url = Constants.getInstance().getRMUrl()
                + "/api/user/" + userId + "/say_hi_status"
                + RequestUrl.getInstance().makeUrlSuffix() + "&sayhi_type=3.7.0";
        RequestUtils.get(RequestTAG.GET_GREET_DLG_STATUS, url, SayHiDialogBean.class,
                new JavaBeanResponseCallback<SayHiDialogBean>() {
                    @Override
                    public void requestSuccess(SayHiDialogBean bean) {
                        listener.onHiDialogSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onHiDialogError();
                    }
                });
    }

    /**
     * 未登录时候查看他人主页信息
     */
    @Override
    public void getNLUserInfo(final String greetUID, final OnUserInfoListener listener) {
        // Public detail path. The stored coordinates are added only when both are non-zero.
        StringBuilder urlBuilder = new StringBuilder(Constants.getInstance().getRMUrl() +
                "/user/" + greetUID + "/detail" + RequestUrl.getInstance().makeUrlSuffix());
        if (SpHelper.getLatitude() != 0 && SpHelper.getLongitude() != 0) {
            urlBuilder.append("&lat=");
            urlBuilder.append(SpHelper.getLatitude());
            urlBuilder.append("&lng=");
            urlBuilder.append(SpHelper.getLongitude());
        }
        RequestUtils.get(RequestTAG.GET_LOGOUT_USER_INFO, urlBuilder.toString(),
                BaseUserBean.class, new JavaBeanResponseCallback<BaseUserBean>() {
                    @Override
                    public void requestSuccess(BaseUserBean bean) {
                        // One of three values reaches onUserInfoSuccess: the data, a UserInfo
                        // carrying only the error, or null. When the id matches the user_id
                        // preference, the login user is also refreshed.
                        UserInfo info = null;
                        if (bean != null && bean.getData() != null) {
                            info = bean.getData();
                            String loginUserId = PreferencesSaver.getStringAttr("user_id");
                            if (greetUID.equals(loginUserId)) {
                                RMApplication.getInstance().setLoginUser(bean.getData());
                            }
                        } else if (bean != null && bean.getError() != null) {
                            info = new UserInfo();
                            info.setError(bean.getError());
                        }
                        listener.onUserInfoSuccess(info);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onUserInfoError(VolleyErrorHelper.getMessage(error));
                    }
                });
    }

    /*
     * 未登录时查看用户动态
     * */
    @Override
    public void getNLUserTrendByID(String uid, String lt,
                                   final OnFollowTrendListener listener) {
        // Public actions path, paged by sort_value.
        StringBuilder urlBuilder = new StringBuilder(Constants.getInstance().getRMUrl()
                + "/user/" + uid + "/actions" + RequestUrl.getInstance().makeUrlSuffix());
        if (StringUtils.isNotNullOrEmpty(lt)) {
            urlBuilder.append("&sort_value=");
            urlBuilder.append(lt);
        }
        RequestUtils.get(RequestTAG.GET_AFFAIRS_BY_ID, urlBuilder.toString(),
                FollowTrendBean.class, new JavaBeanResponseCallback<FollowTrendBean>() {
                    @Override
                    public void requestSuccess(FollowTrendBean bean) {
                        listener.onFollowTrendSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onFollowTrendError();
                    }
                });
    }

    /*
     * 未登录时查看用户的关注列表
     * */
    @Override
    public void getNLFollowList(String uid, String lt,
                                final OnFollowListListener listListener) {
        // Shares the GET_FOLLOW_LIST tag with getFollowList, though it uses the public path.
        StringBuffer buffer = new StringBuffer(Constants.getInstance().getRMUrl() +
                "/user/" + uid + "/followings" + RequestUrl.getInstance().makeUrlSuffix());
        if (StringUtils.isNotNullOrEmpty(lt)) {
            buffer.append("&sort_value=" + lt);
        }
        RequestUtils.get(RequestTAG.GET_FOLLOW_LIST,
                buffer.toString(), FollowListBean.class,
                new JavaBeanResponseCallback<FollowListBean>() {
                    @Override
                    public void requestSuccess(FollowListBean bean) {
                        listListener.onFollowListSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listListener.onFollowListError();
                    }
                });

    }

    /*
     * 未登录时查看用户的粉丝列表
     * */
    @Override
    public void getNLFansList(String uid, String lt,
                              final OnFollowListListener listListener) {
        // Shares the GET_FANS_LIST tag with getFansList, though it uses the public path.
        StringBuffer buffer = new StringBuffer(Constants.getInstance().getRMUrl() +
                "/user/" + uid + "/followers" + RequestUrl.getInstance().makeUrlSuffix());
        if (StringUtils.isNotNullOrEmpty(lt)) {
            buffer.append("&sort_value=" + lt);
        }
        RequestUtils.get(RequestTAG.GET_FANS_LIST,
                buffer.toString(), FollowListBean.class,
                new JavaBeanResponseCallback<FollowListBean>() {
                    @Override
                    public void requestSuccess(FollowListBean bean) {
                        listListener.onFollowListSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listListener.onFollowListError();
                    }
                });
    }

    /*
     * 未登录时查看用户的视频
     * */
    @Override
    public void getNLUserVideoByID(String uid, String lt,
                                   final OnTrendListOnListener listener) {
        // Public videos2 path, paged by sort_value.
        StringBuffer buffer = new StringBuffer(Constants.getInstance().getRMUrl() + "/user/"
                + uid + "/videos2" + RequestUrl.getInstance().makeUrlSuffix());
        if (StringUtils.isNotNullOrEmpty(lt)) {
            buffer.append("&sort_value=" + lt);
        }
        RequestUtils.get(RequestTAG.GET_LOGOUT_USER_VIDEO_BY_ID, buffer.toString(),
                MmdListBean.class, new JavaBeanResponseCallback<MmdListBean>() {
                    @Override
                    public void requestSuccess(MmdListBean bean) {
                        listener.onGetTrendListSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onGetTrendListError();
                    }
                });
    }

    /*
     * 添加人脸
     * */
    @Override
    public void addFaceIDToUser(String base64Image, JavaBeanResponseCallback<BaseUserBean> callback) {
        // base64Image is sent as face_url. This URL carries no RequestUrl suffix.
        RequestParams params = new RequestParams();
        params.put("face_url", base64Image);
        String url = Constants.getInstance().getRMUrl() +
                "/api/user/face/newAdd";
        RequestUtils.post(RequestTAG.ADD_FACE_ID_TO_USER, url, BaseUserBean.class,
                params, callback);
    }

    /*
     * 添加真实头像
     * */
    @Override
    public void addRealAvatarToUser(String base64Image, JavaBeanResponseCallback<BaseUserBean> callback) {
        // The image is sent as avatar_url. This URL carries no RequestUrl suffix.
        Log.d("上传头像", "addRealAvatarToUser: avatarUrl" + base64Image);
        RequestParams params = new RequestParams();
        params.put("avatar_url", base64Image);
        String url = Constants.getInstance().getRMUrl() +
                "/api/user/avatar/add";
        RequestUtils.post(RequestTAG.ADD_REAL_AVATAR_TO_USER, url, BaseUserBean.class,
                params, callback);
    }

    /**
     * 获取当前登录用户信息
     */
    public void updateRongIMUserInfo(JavaBeanResponseCallback<BaseUserBean> callback) {
        // Fetches the full profile of the uid from SpHelper.getLoginUId. loginByPwd saves that uid
        // just before calling this. No suffix is appended.
        String url = Constants.getInstance().getRMUrl() +
                "/api/user/" + SpHelper.getLoginUId();
        RequestUtils.get(RequestTAG.GET_CURRENT_USER_INFO, url, BaseUserBean.class, callback);
    }

    /***更新用户的粉丝数量***/
    private void updateFansCount(Context context, String followerCount) {
        // -1 means no count is stored yet. Otherwise a new count is kept only if it does not drop:
        // stored 10 with server "12" saves 12, while server "8" keeps 10.
        int fansCount = SpHelper.getFansCount();
        int followerCount2 = NumberFormatUtils.toInt(followerCount);
        if (fansCount == -1 || followerCount2 >= fansCount) {
            SpHelper.saveFansCount(followerCount2);
        }
    }

    /***刷新融云的用户信息缓存***/
    private static void updateRongIMUserInfo(String touid) {
        // Fetches a compact mini profile for one user so RongIM can show that user's name and
        // avatar.
        String url = Constants.getInstance().getRMUrl()
                + "/api/user/" + touid + "/mini" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.get(RequestTAG.GET_RONG_USERINFO, url, RongIMUserInfo.class,
                new JavaBeanResponseCallback<RongIMUserInfo>() {
                    @Override
                    public void requestSuccess(RongIMUserInfo responses) {
                        if (responses != null) {
                            RongIMUserInfo.DataBean data = responses.getData();
                            if (data != null) {
                                // Built with RongIM's own UserInfo type, written fully qualified
                                // to keep it apart from the app's UserInfo. The avatar string is
                                // parsed into a Uri.
                                io.rong.imlib.model.UserInfo imUserInfo = new io.rong.imlib.model.UserInfo(
                                        data.getUid(), data.getNickname(), Uri.parse(data.getAvatar()));
                                RongIM.getInstance().refreshUserInfoCache(imUserInfo);
                            }
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        Logger.e(error.getMessage());
                    }
                });
    }

    public void signUp(Activity activity, int type, String code,
                       String phone, String thirdPartyID, String msgCode,
                       String nickName, int gender, String headerUrl,
                       String password, int headerStatus, String accessToken,
                       OnUserListener onUserListener) {
        // Overload without birthday: it passes null, so the birthday key is left out.
        signUp(activity, type, code, phone, thirdPartyID, msgCode, nickName, gender, headerUrl,
                password, headerStatus, accessToken, null, onUserListener);
    }

    /*
     * 注册接口
     * */
    public void signUp(final Activity activity, int type, String code,
                       String phone, String thirdPartyID, String msgCode,
                       String nickName, int gender, String headerUrl,
                       String password, int headerStatus, final String access_token, String birthday,
                       final OnUserListener onUserListener) {
        // Registration body. Some keys are always present, others depend on the arguments and on
        // stored third-party data.
        JSONObject object = new JSONObject();
        try {
            object.put("country_code", code);
            object.put("nickname", nickName);
            object.put("gender", gender);
            object.put("password", password);
            object.put("code", msgCode);
            object.put("phone", phone);
            object.put("uuid", DeviceUtils.getAndroidID(activity));
            // A null access_token leaves this key out, since JSONObject.put with a null value
            // removes the mapping.
            object.put("AccessToken", access_token);
            if (!TextUtils.isEmpty(birthday)) {
                object.put("birthday", birthday);
            }
            // A headerStatus of 0 is not sent at all.
            if (headerStatus != 0) {
                object.put("avatar_manual_status", headerStatus);
            }
            // Invite data is sent only when both static values on TabHomePageActivity are
            // non-empty.
            if (!TextUtils.isEmpty(TabHomePageActivity.inviteCode) &&
                    !TextUtils.isEmpty(TabHomePageActivity.inviteUserId)) {
                object.put("invite_code", TabHomePageActivity.inviteCode);
                object.put("invite_uid", TabHomePageActivity.inviteUserId);
            }
            Log.d("分佣", "invite_code:" + TabHomePageActivity.inviteCode + "   invite_uid:" + TabHomePageActivity.inviteUserId);
            Log.d("注册", "country_code: " + code +
                    " nickname: " + nickName +
                    " phone: " + phone +
                    " gender_auto:  gender " + gender);
            // Same type mapping as updateUserInfoForAndroid. It reads the thirdlogin_ keys saved
            // by loginByThirdPartAccount.
            switch (type) {
                case 1:
                    LoginWechat login_wx = JsonUtils.toClass(
                            PreferencesSaver.getStringAttr("thirdlogin_wechat"), LoginWechat.class);
                    JSONObject object2 = new JSONObject();
                    object2.put("wx", login_wx.getWx());
                    object2.put("unionid", login_wx.getUnionid());
                    object.put("wechat", object2);
                    break;
                case 2:
                    Login_qq login_qq = JsonUtils.toClass(
                            PreferencesSaver.getStringAttr("thirdlogin_qq"), Login_qq.class);
                    JSONObject object3 = new JSONObject();
                    object3.put("openid", login_qq.getOpenid());
                    object.put("qq", object3);
                    break;
                case 3:
                    WeiBoBean loginWeibo = JsonUtils.toClass(
                            PreferencesSaver.getStringAttr("thirdlogin_weibo"), WeiBoBean.class);
                    JSONObject object4 = new JSONObject();
                    object4.put("uid", loginWeibo.getUid());
                    object4.put("userName", loginWeibo.getUserName());
                    object4.put("iconURL", loginWeibo.getIconURL());
                    object4.put("profileURL", loginWeibo.getProfileURL());
                    object.put("weibo", object4);
                    break;
            }
            // thirdPartyID is sent as the url of a single photo with status 0.
            if (StringUtils.isNotNullOrEmpty(thirdPartyID)) {
                JSONArray array = new JSONArray();
                JSONObject object2 = new JSONObject();
                object2.put("url", thirdPartyID);
                object2.put("status", 0);
                array.put(object2);
                object.put("photos", array);
            }
            // headerUrl becomes the only entry of faces.
            if (StringUtils.isNotNullOrEmpty(headerUrl)) {
                JSONArray array = new JSONArray();
                array.put(headerUrl);
                object.put("faces", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Constants.getInstance().getRMUrl() + "/user/sign/up"
                + RequestUrl.getInstance().makeUrlSuffix();
        //注册用户时根据 access_token 是否存在判断是否为一键登录，是则请求 registerByAliMobile 接口
        if (StringUtils.isNotNullOrEmpty(access_token)) {
            url = Constants.getInstance().getRMUrl()
                    + "/user/registerByAliMobile"
                    + RequestUrl.getInstance().makeUrlSuffix();
        }
        // No token is stored here, unlike the login methods. The caller handles the LoginUserBean,
        // and a failure passes a readable message.
        RequestUtils.postJson(RequestTAG.SIGN_UP_CODE, url, LoginUserBean.class,
                object, new JavaBeanResponseCallback<LoginUserBean>() {
                    @Override
                    public void requestSuccess(LoginUserBean result) {
                        onUserListener.onUserSuccess(result);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        String errorStr = VolleyErrorHelper.getMessage(error);
                        onUserListener.onUserError(errorStr);
                    }
                });
    }

    /**
     * A stored user_token selects the authenticated path and tag. Without one, the public detail
     * path is used, with coordinates when both are non-zero.
     */
    public void getUserInfoByID(Context context, final String loginUserID,
                                OnRequestCallback<BaseUserBean> callback) {
        String url;
        RequestTAG tag;
        if (!TextUtils.isEmpty(PreferencesSaver.getStringAttr("user_token"))) {
            url = Constants.getInstance().getRMUrl() + "/api/user/" +
                    loginUserID + RequestUrl.getInstance().makeUrlSuffix();
            tag = RequestTAG.GET_USER_INFO;
        } else {
            StringBuilder urlBuilder = new StringBuilder(Constants.getInstance().getRMUrl() +
                    "/user/" + loginUserID + "/detail" + RequestUrl.getInstance().makeUrlSuffix());
            if (SpHelper.getLatitude() != 0 && SpHelper.getLongitude() != 0) {
                urlBuilder.append("&lat=");
                urlBuilder.append(SpHelper.getLatitude());
                urlBuilder.append("&lng=");
                urlBuilder.append(SpHelper.getLongitude());
            }
            url = urlBuilder.toString();
            tag = RequestTAG.GET_LOGOUT_USER_INFO;
        }
        // Uses the overload that takes a context and an OnRequestCallback, not a
        // JavaBeanResponseCallback.
        RequestUtils.get(context, url, tag, BaseUserBean.class, callback);
    }

    public void QiNiuToken() {
        // Refreshes the upload token. An empty token is not saved, and failures are ignored.
        String url = Constants.getInstance().getRMUrl()
                + "/api/qiniu/token" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.get(RequestTAG.GET_QINIU_TOKEN, url,
                QiNiuTokenBean.class, new JavaBeanResponseCallback<QiNiuTokenBean>() {
                    @Override
                    public void requestSuccess(QiNiuTokenBean bean) {
                        if (bean != null && bean.getData() != null) {
                            String token = bean.getData().getUpload_token();
                            if (StringUtils.isNotNullOrEmpty(token)) {
                                PreferencesSaver.setStringAttr("upload_token", token);
                            }
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {

                    }
                });
    }

    /*
     * 填写信息
     * */
    public void updateUserInfo(Moment moment, SparseArray<PhotosBean> photosBean,
                               String nickname, String bio, int headerStatus,
                               OnUserLFListener listener) {
        // Nickname and bio are always put. avatar_manual_status is added only when non-zero.
        JSONObject object = new JSONObject();
        try {
            object.put("nickname", nickname);
            object.put("bio", bio);
            if (headerStatus != 0) {
                object.put("avatar_manual_status", headerStatus);
            }
            // Photos are looked up by key from 0 to size-1, and null entries are skipped, as in
            // the other updateUserInfo.
            if (photosBean != null && photosBean.size() > 0) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < photosBean.size(); i++) {
                    PhotosBean bean = photosBean.get(i);
                    if (bean != null) {
                        JSONObject object2 = new JSONObject();
                        object2.put("id", bean.getId());
                        object2.put("url", bean.getUrl());
                        object2.put("status", bean.getStatus());
                        array.put(object2);
                    }
                }
                object.put("photos", array);
            }

            // The moment is serialized with Gson and sent as base_video {sk: moment, status: 1}.
            if (moment != null) {
                Gson gson = new Gson();
                String json = gson.toJson(moment);
                JSONObject jsonObject = new JSONObject();
                JSONObject object1 = new JSONObject(json);
                jsonObject.put("sk", object1);
                jsonObject.put("status", 1);
                object.put("base_video", jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Constants.getInstance().getRMUrl() + "/api/user2"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.postJson(RequestTAG.UPDATE_PERSONAL_INFORMATION, url, BaseUserBean.class, object,
                new JavaBeanResponseCallback<BaseUserBean>() {
                    @Override
                    public void requestSuccess(BaseUserBean bean1) {
                        if (bean1.getData() != null) {
                            listener.onUserLFSuccess(bean1.getData());
                        } else {
                            listener.onUserLFError();
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onUserLFError();
                    }
                });
    }

    public void updateUserInfo(String province, String city, int age,
                               String birthday, String constellation, int height,
                               int weight, final OnUserLFListener listener) {
        JSONObject object = new JSONObject();
        String weight_kg = null;
        // A weight of 0 or -1 leaves weight_kg null, so weightIn is omitted rather than sent
        // empty. For example, 58 gives 55-60kg.
        if (weight != 0 && weight != -1) {
            weight_kg = weight - (weight % 5) + "-" + (weight + (5 - weight % 5)) + "kg";
        }
        try {
            if (StringUtils.isNotNullOrEmpty(age + "")) {
                object.put("age", age);
            }
            if (StringUtils.isNotNullOrEmpty(birthday)) {
                object.put("birthday", birthday);
            }
            if (StringUtils.isNotNullOrEmpty(constellation)) {
                object.put("constellation", constellation);
            }
            // Height is always put, since an int never converts to empty text. For example, 165
            // gives 165-170cm.
            if (StringUtils.isNotNullOrEmpty(height + "")) {
                String heightIn = height - (height % 5)
                        + "-" + (height + (5 - height % 5)) + "cm";
                object.put("height", height);
                object.put("heightIn", heightIn);
            }
            if (StringUtils.isNotNullOrEmpty(weight + "")) {
                object.put("weight", weight);
                object.put("weightIn", weight_kg);
            }
            if (StringUtils.isNotNullOrEmpty(province)) {
                JSONObject object2 = new JSONObject();
                object2.put("province", province);
                object2.put("city", city);
                object.put("address", object2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Constants.getInstance().getRMUrl() + "/api/user2"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.postJson(RequestTAG.UPDATE_PERSONAL_INFORMATION, url, BaseUserBean.class, object,
                new JavaBeanResponseCallback<BaseUserBean>() {
                    @Override
                    public void requestSuccess(BaseUserBean bean) {
                        // A null listener is allowed in both outcomes.
                        if (listener != null) {
                            if (bean.getData() != null) {
                                listener.onUserLFSuccess(bean.getData());
                            } else {
                                listener.onUserLFError();
                            }
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        if (listener != null) {
                            listener.onUserLFError();
                        }
                    }
                });
    }

    public void updateUserInfo(boolean appUpdate, UserInfo userInfo,
                               JavaBeanResponseCallback<BaseUserBean> callback) {
        // Serializes the whole UserInfo with Gson and posts it to /api/user2.
        try {
            Gson gson = new Gson();
            String json = gson.toJson(userInfo);
            JSONObject object = new JSONObject(json);
            // avatar_manual_status is dropped unless appUpdate is true.
            if (!appUpdate) {
                object.remove("avatar_manual_status");
            }
            String url = Constants.getInstance().getRMUrl() +
                    "/api/user2" + RequestUrl.getInstance().makeUrlSuffix();
            RequestUtils.postJson(RequestTAG.UPDATE_USERINFO, url, BaseUserBean.class, object, callback);
        } catch (Exception e) {
            // On a build or serialization failure the error is only logged, and the callback is
            // not called.
            Log.e(RequestTAG.UPDATE_USERINFO.name(), "updateUserInfo: " + e.getMessage());
        }
    }

    public void applyForFastChat(UserInfo userInfo, JavaBeanResponseCallback<BaseUserBean> callback) {
        Gson gson = new Gson();
        // 标记为已开通闪聊
        userInfo.setFastChatStatus(true);
        String json = gson.toJson(userInfo);
        Log.d(RequestTAG.OPEN_UP_FAST_CHAT.toString(), "applyForFastChat: " + json);
        String url = Constants.getInstance().getRMUrl() +
                "/api/user2" + RequestUrl.getInstance().makeUrlSuffix();
        try {
            JSONObject object = new JSONObject(json);
            RequestUtils.postJson(RequestTAG.OPEN_UP_FAST_CHAT, url, BaseUserBean.class, object, callback);
        } catch (JSONException e) {
            Log.e("updateUserInfo", "updateUserInfo: " + e.getMessage());
        }
    }

    /*
     * 设置是否开通系统推送
     * */
    public void setIsOpenSystemPush() {
        // Does nothing when logged out. Otherwise it reports whether notifications are currently
        // allowed.
        if (!RMApplication.isLogin()) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            JSONObject object2 = new JSONObject();
            boolean isOpen = PermissionUtils.checkNotify(RMApplication.getContext());
            object2.put("open_system_push", isOpen);
            object.put("push_config", object2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Constants.getInstance().getRMUrl() + "/api/user2"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.postJson(RequestTAG.UPLOAD_LINK_FACE, url,
                UserInfoBean.class, object, new JavaBeanResponseCallback<UserInfoBean>() {
                    @Override
                    public void requestSuccess(UserInfoBean bean) {

                    }

                    @Override
                    public void requestError(VolleyError error) {

                    }
                });
    }

    /*
     * 第三方账号登录
     */
    public void loginByThirdPartAccount(final Activity activity, final String openId,
                                        final String access_token, final SHARE_MEDIA platform,
                                        final OnUserListener listener) {
        // Third-party login. The platform decides the path and the id key, and the reply decides
        // what is stored.
        RequestParams params = new RequestParams();
        params.put("access_token", access_token);
        String url = null;
        // WEIXIN and QQ send the id as openid, SINA as uid.
        if (SHARE_MEDIA.WEIXIN.equals(platform)) {
            url = Constants.getInstance().getRMUrl() + "/user/sign/wechat"
                    + RequestUrl.getInstance().makeUrlSuffix();
            params.put("openid", openId);
        } else if (SHARE_MEDIA.QQ.equals(platform)) {
            url = Constants.getInstance().getRMUrl() + "/user/sign/qq"
                    + RequestUrl.getInstance().makeUrlSuffix();
            params.put("openid", openId);
        } else if (SHARE_MEDIA.SINA.equals(platform)) {
            url = Constants.getInstance().getRMUrl() + "/user/sign/weibo"
                    + RequestUrl.getInstance().makeUrlSuffix();
            params.put("uid", openId);
        }
        // Any other platform leaves the URL null and returns without a request or callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        RequestUtils.post(RequestTAG.THIRD_PART_LOGIN, url,
                LoginUserBean.class, params, new JavaBeanResponseCallback<LoginUserBean>() {
                    @Override
                    public void requestSuccess(LoginUserBean bean) {
                        if (bean != null && bean.getData() != null) {
                            // The platform identity is saved as JSON under thirdlogin_wechat,
                            // thirdlogin_qq or thirdlogin_weibo, for signUp and
                            // updateUserInfoForAndroid to read later.
                            if (SHARE_MEDIA.WEIXIN.equals(platform)) {
                                if (bean.getData().getUser() != null && bean.getData().getUser().getWechat() != null) {
                                    PreferencesSaver.setStringAttr("thirdlogin_wechat",
                                            JsonUtils.toJson(bean.getData().getUser().getWechat()));
                                }
                            } else if (SHARE_MEDIA.QQ.equals(platform)) {
                                if (bean.getData().getUser() != null && bean.getData().getUser().getQq() != null) {
                                    PreferencesSaver.setStringAttr("thirdlogin_qq",
                                            JsonUtils.toJson(bean.getData().getUser().getQq()));
                                }
                            } else if (SHARE_MEDIA.SINA.equals(platform)) {
                                if (bean.getData().getUser() != null && bean.getData().getUser().getWeibo() != null) {
                                    PreferencesSaver.setStringAttr("thirdlogin_weibo",
                                            JsonUtils.toJson(bean.getData().getUser().getWeibo()));
                                }
                            }
                            // Id and tokens are stored only when the user already has a nickname,
                            // avatar and phone. Otherwise the caller receives the bean and
                            // continues registration.
                            if (bean.getData().getUser() != null
                                    && !TextUtils.isEmpty(bean.getData().getUser().getNickname())
                                    && !TextUtils.isEmpty(bean.getData().getUser().getAvatar())
                                    && !TextUtils.isEmpty(bean.getData().getUser().getPhone())) {
                                PreferencesSaver.setStringAttr("user_id", bean.getData().getUser().getUid());
                                PreferencesSaver.setStringAttr("upload_token", bean.getData().getUploadToken());
                                // 上传头像照后才存 token，这样未上传头像照的用户就不会被登录
                                if (bean.getData().getUser() != null && bean.getData().getUser().getPhotos() != null
                                        && bean.getData().getUser().getPhotos().size() > 0) {
                                    // With photos, the token becomes user_token. The alias,
                                    // profile load and chat token follow, as in the other login
                                    // paths.
                                    PreferencesSaver.setStringAttr("user_token", bean.getData().getAccessToken());
                                    MiPushClient.setAlias(RMApplication.getContext(), bean.getData().getUser().getUid(), null);
                                    saveGlobalUserInfo();
                                    getRongIMToken(bean.getData().getAccessToken());
                                } else {
                                    PreferencesSaver.setStringAttr("user_token_noavatar",
                                            bean.getData().getAccessToken());
                                }
                            }
                        }
                        // The listener, if any, receives the bean whatever was stored.
                        if (listener != null) {
                            listener.onUserSuccess(bean);
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        // A request failure passes null as the error text and logs the message.
                        if (listener != null) {
                            listener.onUserError(null);
                        }
                        LogUtil.e("第三方登录", "requestError>>" + error.getMessage());
                    }
                });
    }

    /*
     * 判断此用户是否打开阅后即焚
     * */
    public void burnMsgEnable(String uid, JavaBeanResponseCallback<ChatStatusBean> callback) {
        // Same chat_status URL as getChatStatus, but with a plain callback.
        String url = Constants.getInstance().getRMUrl() + "/api/user/" +
                uid + "/chat_status" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.get(RequestTAG.CHECK_BURN_MSG_ENABLE, url,
                ChatStatusBean.class, callback);
    }

    /*
     * 用么币查看证件照
     * */
    public void lookIdPhoto(String rent_uid, JavaBeanResponseCallback<BaseBean> callback) {
        // The tag is a plain string. The request is posted with null params.
        String url = Constants.getInstance().getRMUrl()
                + "/api/user/" + rent_uid + "/id_photo/pay_by_mcoin"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post("id_photo/pay_by_mcoin", url, BaseBean.class, null, callback);
    }

    /*
     * 查看微信
     * */
    public void lookWechat(String rent_uid, String actionBy, JavaBeanResponseCallback<BaseBean> callback) {
        // actionBy is the only form field, sent as action_by.
        String url = Constants.getInstance().getRMUrl()
                + "/api/user/" + rent_uid + "/wechat/pay_by_mcoin"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestParams params = new RequestParams();
        params.put("action_by", actionBy);
        RequestUtils.post("wechat/pay_by_mcoin", url, BaseBean.class, params, callback);
    }

    public void detectGenderFromFacePhoto(String url, StringResponseCallback callback) {
        // The photo URL is appended as image_best. The raw reply text goes to the callback.
        String requestUrl = Constants.getInstance().getRMUrl()
                + "/photo/info" + RequestUrl.getInstance().makeUrlSuffix()
                + "&image_best=" + url;
        RequestUtils.get(RequestTAG.DETECT_GENDER, requestUrl, callback);
    }

    public void getIntroduceDemo(StringResponseCallback callback) {
        // The path string doubles as the tag. The raw reply goes to the callback.
        String requestUrl = Constants.getInstance().getRMUrl()
                + "/api/bio_demo/getone" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.get("/api/bio_demo/getone", requestUrl, callback);
    }

    public void getOneKeyIntroduceDemo(String catalogId, JavaBeanResponseCallback<OneKeyBean> callback) {
        // catalogId is appended to the query. The path string doubles as the tag.
        String requestUrl = Constants.getInstance().getRMUrl()
                + "/dimensioncatalog/list" + RequestUrl.getInstance().makeUrlSuffix()
                + "&catalogId=" + catalogId;
        RequestUtils.get("/dimensioncatalog/list", requestUrl, OneKeyBean.class, callback);
    }

    public void paySeenWechatWithVouch(String voucherId, String fromId, String toId, String channel, String hasPayedSeeWechat, JavaBeanResponseCallback<PaySeenWechatWithVoucherBean> callback) {
        // hasPayedSeeWechat is sent as action_by. The endpoint URL comes whole from RequestUrl.
        String paySeenWechatWithVouch = RequestUrl.getInstance().paySeenWechatWithVouch();
        RequestParams params = new RequestParams();
        params.put("voucherId", voucherId);
        params.put("fromId", fromId);
        params.put("toId", toId);
        params.put("channel", channel);
        params.put("action_by", hasPayedSeeWechat);
        RequestUtils.post(RequestTAG.PAY_WITH_VOUCHER, paySeenWechatWithVouch, PaySeenWechatWithVoucherBean.class, params, callback);
    }

    public void getWechatSeenCount(String userId, JavaBeanResponseCallback<WechatSeenCountBean> callback) {
        // userId is appended to the URL from RequestUrl with &.
        String wechatSeenCountUrl = RequestUrl.getInstance().getWechatSeenCount();
        String requestUrl = wechatSeenCountUrl + "&userId=" + userId;
        RequestUtils.get(RequestTAG.WECHAT_SEEN_COUNT, requestUrl, WechatSeenCountBean.class, callback);
    }

    public void getTyranRanking(String uid, int pageIndex, JavaBeanResponseCallback<TyrantRankingListBean> callback) {
        // uid and pageIndex are appended with &. For example, page 2 adds &pageIndex=2.
        String tyrantRankingUrl = RequestUrl.getInstance().getTyrantRanking();
        String url = tyrantRankingUrl + "&uid=" + uid + "&pageIndex=" + pageIndex;
        RequestUtils.get(RequestTAG.TYRAN_RANKING, url, TyrantRankingListBean.class, callback);
    }

    public void getMyTyrantRanking(String uid, JavaBeanResponseCallback<MyTyranRankingBean> callback) {
        // uid is appended with & to the URL from RequestUrl.
        String urlParam = RequestUrl.getInstance().getMyTyrantRanking();
        String url = urlParam + "&uid=" + uid;
        RequestUtils.get(RequestTAG.MY_TYRANT_RANKING, url, MyTyranRankingBean.class, callback);
    }

    public void settingUserShow(String uid, int selectItem, JavaBeanResponseCallback<TyrantRankingSettingBean> callback) {
        // selectItem is sent as the int rank_show, next to uid.
        String settingUserShowUrl = RequestUrl.getInstance().settingUserShow();
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("rank_show", selectItem);
        RequestUtils.post(RequestTAG.SET_SHOW_TYRANT_RANKING, settingUserShowUrl, TyrantRankingSettingBean.class, params, callback);
    }

    public void getRankTopThree(String uid, JavaBeanResponseCallback<HomePopularityRankingBean> callback) {
        // uid is appended with & to the URL from RequestUrl.
        String reqParam = RequestUrl.getInstance().getRankTopThree();
        String url = reqParam + "&uid=" + uid;
        RequestUtils.get(RequestTAG.GET_RANK_TOP_THREE, url, HomePopularityRankingBean.class, callback);
    }

    public void getHomePagePriorityRankTop3(String uid, JavaBeanResponseCallback<HomePopularityRankingBean> callback) {
        // uid is appended with &. The reply shares HomePopularityRankingBean with getRankTopThree.
        String homePagePriorityRankTop3Url = RequestUrl.getInstance().getHomePagePriorityRankTop3();
        String url = homePagePriorityRankTop3Url + "&uid=" + uid;
        RequestUtils.get(RequestTAG.GET_HOME_PAGE_PRIORITY_RANK_TOP_3, url, HomePopularityRankingBean.class, callback);
    }

    public void getMyRankingDetail(String uid, JavaBeanResponseCallback<TyrantRankingMyDetailBean> callback) {
        // uid is appended with & to the URL from RequestUrl.
        String url = RequestUrl.getInstance().getMyRankingDetail();
        String requestUrl = url + "&uid=" + uid;
        RequestUtils.get(RequestTAG.GET_MY_RANKING_DETAIL, requestUrl, TyrantRankingMyDetailBean.class, callback);
    }

    public void pdgClickWechatBtn(String uid, String wechat, String clickWechatChannel) {
        // Delegates to OrderModel. Success is ignored and an error message is shown as a toast.
        OrderModel.getOrderModelInstance().pdgClickWechatBtn(uid, wechat, clickWechatChannel, new JavaBeanResponseCallback<BaseBean>() {
            @Override
            public void requestSuccess(BaseBean baseBean) {

            }

            @Override
            public void requestError(VolleyError error) {
                ToastManager.showShortToast(error.getMessage());
            }
        });
    }

    public void getFirstRentTip(JavaBeanResponseCallback<FirstRentTipBean> callback) {
        // The URL from RequestUrl is used as is, with nothing appended.
        String url = RequestUrl.getInstance().getFirstRentTip();
        RequestUtils.get(RequestTAG.GET_FIRST_RENT_TIP, url, FirstRentTipBean.class, callback);
    }

    public void saveNewDevLog(String peerId, String lastDevLogId, String s, JavaBeanResponseCallback<BaseBean> callback) {
        // peerId goes as from, lastDevLogId as img and s as status.
        String url = RequestUrl.getInstance().saveNewDevLog();
        RequestParams params = new RequestParams();
        params.put("from", peerId);
        params.put("img", lastDevLogId);
        params.put("status", s);
        RequestUtils.post(RequestTAG.SAVE_NEW_DEV_LOG, url, BaseBean.class, params, callback);
    }

    public void updateUserToken(String userId, JavaBeanResponseCallback<BaseBean> callback) {
        // userId is appended as uid with &.
        String updateUserToken = RequestUrl.getInstance().updateUserToken();
        String url = updateUserToken + "&uid=" + userId;
        RequestUtils.get(RequestTAG.UPDATE_USER_TOKEN, url, BaseBean.class, callback);
    }

    public void addUserDevLog(String peerId, String s, JavaBeanResponseCallback<BaseBean> callback) {
        // peerId goes as from and s as ip.
        String addUserDevLog = RequestUrl.getInstance().addUserDevLog();
        RequestParams params = new RequestParams();
        params.put("from", peerId);
        params.put("ip", s);
        RequestUtils.post(RequestTAG.ADD_USER_DEV_LOG, addUserDevLog, BaseBean.class, params, callback);
    }

    public void getUserInviteCode(String userId, JavaBeanResponseCallback<PartnerInvitateCodeBean> codeBeanJavaBeanResponseCallback) {
        // userId is appended under the key id.
        String url = RequestUrl.getInstance().getUserInviteCode();
        String tempUrl = url + "&id=" + userId;
        RequestUtils.get(RequestTAG.GET_USER_INVITE_CODE, tempUrl, PartnerInvitateCodeBean.class, codeBeanJavaBeanResponseCallback);
    }

    public void addHighReply(String uid, int replyCount, int showReplay, JavaBeanResponseCallback<BaseBean> callback) {
        // showReplay is sent under the key gender, next to uid and replyCount.
        String url = RequestUrl.getInstance().addHighReply();
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("replyCount", replyCount);
        params.put("gender", showReplay);
        RequestUtils.post(RequestTAG.ADD_HIGH_REPLY, url, BaseBean.class, params, callback);
    }

    public void getUserIdPhotoPic(String uid, JavaBeanResponseCallback<IDPhotoBean> callback) {
        // uid is appended with & to the URL from RequestUrl.
        String url = RequestUrl.getInstance().getUserIdPhotoPic();
        String tempUrl = url + "&uid=" + uid;
        RequestUtils.get(RequestTAG.GET_USER_ID_PHOTO_PIC, tempUrl, IDPhotoBean.class, callback);
    }

    public void readBanUserStatus(String uid, JavaBeanResponseCallback<BaseBean> callback) {
        // uid is the only form field.
        String url = RequestUrl.getInstance().readBanUserStatus();
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        RequestUtils.post(RequestTAG.READ_BAN_USER_STATUS, url, BaseBean.class, params, callback);
    }

    public void userOftenGoAddress(List<String> removeList, List<LocationBean> addList, int isGan, int pdsASwitch, String uid, JavaBeanResponseCallback<BaseBean> callback) {
        // Both arrays are always sent, even when empty, together with the uid.
        String url = RequestUrl.getInstance().userOftenGoAddress();
        JSONObject jsonObject = new JSONObject();
        try {
            /**remove的地址数组**/
            JSONArray jsonArray = new JSONArray();
            if (removeList != null && removeList.size() > 0) {
                for (int j = 0; j < removeList.size(); j++) {
                    jsonArray.put(removeList.get(j));
                }
            }
            jsonObject.put("removeList", jsonArray);
            JSONArray jsonArray1 = new JSONArray();
            if (addList != null && addList.size() > 0) {
                for (int k = 0; k < addList.size(); k++) {
                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("province", addList.get(k).getProvince());
                    jsonObject2.put("city", addList.get(k).getCity());
                    jsonObject2.put("simple_address", addList.get(k).getName());
                    jsonObject2.put("address", addList.get(k).getAddress());
                    jsonObject2.put("address_lng", addList.get(k).getAddress_lng());
                    jsonObject2.put("address_lat", addList.get(k).getAddress_lat());
                    // Every added address carries the same two switches: pdsASwitch as open_pd_sms
                    // and isGan as open_pdg_sms.
                    jsonObject2.put("open_pd_sms", pdsASwitch);
                    jsonObject2.put("open_pdg_sms", isGan);
                    jsonArray1.put(jsonObject2);
                }
            }
            jsonObject.put("addList", jsonArray1);
            jsonObject.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.postJson(RequestTAG.USER_OFTEN_GO_ADDRESS, url, BaseBean.class, jsonObject, callback);
    }

    public void getInviteUserList(String uid, int pageIndex, JavaBeanResponseCallback<PartnerDetailListBean> callback) {
        // uid and pageIndex are appended with &.
        String url = RequestUrl.getInstance().getInviteUserList();
        String tempUrl = url + "&uid=" + uid + "&pageIndex=" + pageIndex;
        RequestUtils.get(RequestTAG.GET_INVITE_USER_LIST, tempUrl, PartnerDetailListBean.class, callback);
    }

    public void getInviteUserList2(String uid, int pageIndex, JavaBeanResponseCallback<PartnerDetailListBean> callback) {
        // Same as getInviteUserList but with the second URL. It shares the tag.
        String url = RequestUrl.getInstance().getInviteUserList2();
        String tempUrl = url + "&uid=" + uid + "&pageIndex=" + pageIndex;
        RequestUtils.get(RequestTAG.GET_INVITE_USER_LIST, tempUrl, PartnerDetailListBean.class, callback);
    }

    public void getInviteUserTotal(String uid, JavaBeanResponseCallback<InviteUserTotalBean> callback) {
        // uid is appended with & to the URL from RequestUrl.
        String inviteUserTotal = RequestUrl.getInstance().getInviteUserTotal();
        String url = inviteUserTotal + "&uid=" + uid;
        RequestUtils.get(RequestTAG.GETINVITEUSERTOTAL, url, InviteUserTotalBean.class, callback);
    }

    public void getInviteTotalDetail(int pageIndex, JavaBeanResponseCallback<PartnerRecordedData> callback) {
        // pageIndex is appended with &. For example, page 1 adds &pageIndex=1.
        String inviteTotalDetail = RequestUrl.getInstance().getinviteTotalDetail();
        String url = inviteTotalDetail + "&pageIndex=" + pageIndex;
        RequestUtils.get(RequestTAG.GET_INVITE_TOTAL_DETAIL, url, PartnerRecordedData.class, callback);
    }

    public void openInvitePush(int i, JavaBeanResponseCallback<BaseBean> callback) {
        // The int i is sent as status.
        String url = RequestUrl.getInstance().openInvitePush();
        RequestParams params = new RequestParams();
        params.put("status", i);
        RequestUtils.post(RequestTAG.OPEN_INVITE_PUSH, url, BaseBean.class, params, callback);
    }

    public void remindUser(String uid, String inviteCode, JavaBeanResponseCallback<BaseBean> callback) {
        // inviteCode is sent under the key type, next to uid.
        String url = RequestUrl.getInstance().remindUser();
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("type", inviteCode);
        RequestUtils.post(RequestTAG.PARTNER_REMIND_USER, url, BaseBean.class, params, callback);
    }

    public void getExistsRemind(JavaBeanResponseCallback<PartnerRemindBean> callback) {
        // The URL from RequestUrl is used as is.
        String url = RequestUrl.getInstance().getExistsRemind();
        RequestUtils.get(RequestTAG.GET_EXISTS_REMIND, url, PartnerRemindBean.class, callback);
    }

    public void readInviteRemind(JavaBeanResponseCallback<BaseBean> callback) {
        // Posted with null params.
        String url = RequestUrl.getInstance().readInviteRemind();
        RequestUtils.post(RequestTAG.READ_INVITE_REMIND, url, BaseBean.class, null, callback);
    }

    public void getUserCharismaRank(String uid, int pageIndex, JavaBeanResponseCallback<PopularityRankingBean> callback) {
        // uid and pageIndex are appended with &.
        String popularityRanking = RequestUrl.getInstance().getUserCharismaRank();
        String url = popularityRanking + "&uid=" + uid + "&pageIndex=" + pageIndex;
        RequestUtils.get(RequestTAG.GET_USER_CHARISMA_RANK, url, PopularityRankingBean.class, callback);
    }

    public void getUserPriorityRank(String uid, int pageIndex, JavaBeanResponseCallback<PopularityRankingBean> callback) {
        // Same shape as getUserCharismaRank, with its own URL and tag.
        String userPriorityRank = RequestUrl.getInstance().getUserPriorityRank();
        String url = userPriorityRank + "&uid=" + uid + "&pageIndex=" + pageIndex;
        RequestUtils.get(RequestTAG.GET_USER_PRIORITY_RANK, url, PopularityRankingBean.class, callback);
    }

    public void reportIdPhoto(String uid, String url, JavaBeanResponseCallback<ReportIdPhotoBean> callback) {
        // uid is sent as to and url as img.
        String urlReportIdPhoto = RequestUrl.getInstance().reportIdPhoto();
        RequestParams params = new RequestParams();
        params.put("to", uid);
        params.put("img", url);
        RequestUtils.post(RequestTAG.REPORT_ID_PHOTO, urlReportIdPhoto, ReportIdPhotoBean.class, params, callback);
    }

    public void getCustomerService(JavaBeanResponseCallback<CustomerServiceBean> callback) {
        String customerService = RequestUrl.getInstance().getCustomerService();
        // Passes null as the extra argument, alongside the bean class and callback.
        RequestUtils.get(RequestTAG.GET_CUSTOMER_SERVICE, customerService, CustomerServiceBean.class, null, callback);
    }
}

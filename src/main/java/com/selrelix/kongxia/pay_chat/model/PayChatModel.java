/*
 * Wraps pay-chat, chat-order, report, comment and gift HTTP calls. Each method asks the RequestUrl
 * singleton for a URL and sometimes appends query text or builds RequestParams or a JSON body. It
 * then hands the request to RequestUtils with a RequestTAG, the bean class to parse into, and the
 * caller's callback. Results reach the caller only through that callback, except in
 * syncGetPayChatStateWithTargetUser, which returns directly. The class has no fields, so calls
 * share no state and need no particular order.
 */
package com.selrelix.kongxia.pay_chat.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.selrelix.kongxia.model.bean.ChatChargeBean;
import com.selrelix.kongxia.model.bean.GiftBean;
import com.selrelix.kongxia.model.bean.GiftInfoBean;
import com.selrelix.kongxia.pay_chat.bean.AwaitReplyPayMsgBean;
import com.selrelix.kongxia.pay_chat.bean.BanResultBean;
import com.selrelix.kongxia.pay_chat.bean.CheckContrabandWordBean;
import com.selrelix.kongxia.pay_chat.bean.ConfirmWechatBean;
import com.selrelix.kongxia.pay_chat.bean.PayChatStateBean;
import com.selrelix.kongxia.pay_chat.bean.ReportWechatBean;
import com.selrelix.kongxia.pay_chat.bean.WeChatOderDetailBean;
import com.selrelix.kongxia.pay_chat.bean.WeChatOrderList2Bean;
import com.selrelix.kongxia.pay_chat.bean.WechatCommentBean;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.RequestParams;
import com.selrelix.kongxia.volley.RequestTAG;
import com.selrelix.kongxia.volley.RequestUrl;
import com.selrelix.kongxia.volley.RequestUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class PayChatModel {

    //未读私聊数
    public void getAwaitReplyPayMessageCounts(String uid, @NonNull JavaBeanResponseCallback<AwaitReplyPayMsgBean> callback) {
        // The uid goes into the URL builder rather than being appended here, unlike getChatCharge.
        final String url = RequestUrl.getInstance().getUrlForPayMessageCounts(uid);
        RequestUtils.get(RequestTAG.AWAIT_REPLY_PAY_MESSAGE, url, AwaitReplyPayMsgBean.class, callback);
    }


    public void getChatCharge(String uid, @NonNull JavaBeanResponseCallback<ChatChargeBean> callback) {
        // Joining with "&" expects the base URL to already hold a "?" query part; for uid "7" the
        // result ends in "&uid=7". The uid is concatenated exactly as given.
        final String url = RequestUrl.getInstance().getChatCharge() + "&uid=" + uid;
        RequestUtils.get(RequestTAG.GET_CHAT_CHARGE, url, ChatChargeBean.class, callback);
    }

    /***
     * 用户与目标用户的私聊状态 ，当前用户给targetUid发消息是否收费
     */
    public void getPayChatStateWithTargetUser(String targetUserId, @NonNull JavaBeanResponseCallback<PayChatStateBean> callback) {
        // Uses the same URL builder and tag as the synchronous variant below, but the parsed
        // PayChatStateBean goes to the callback.
        final String url = RequestUrl.getInstance().getUrlForPayChatState(targetUserId);
        RequestUtils.get(RequestTAG.GET_PAY_CHAT_STATE, url, PayChatStateBean.class, callback);
    }

    /***
     * 同步的方式请求用户与目标用户的私聊状态，只记录响应内容，始终返回 null
     */
    public PayChatStateBean.PayChatState syncGetPayChatStateWithTargetUser(String targetUserId) {


        final String url = RequestUrl.getInstance().getUrlForPayChatState(targetUserId);
        // The response is taken as a raw string; no bean class is passed, so nothing is parsed.
        String respStr = RequestUtils.syncGet(RequestTAG.GET_PAY_CHAT_STATE, url);
        // The log tag is the enum constant's name, the same tag the asynchronous variant uses for
        // its request.
        Log.d(RequestTAG.GET_PAY_CHAT_STATE.name(), "syncGetPayChatStateWithTargetUser: " + respStr);
        return null;
    }

    /**
     * 检测是否含有违禁词
     */
    public void checkContrabandWord(String content, @NonNull JavaBeanResponseCallback<CheckContrabandWordBean> callback) {
        final String url = RequestUrl.getInstance().getUrlForCheckContrabanWord();
        final RequestParams params = new RequestParams();
        // The text to check travels as the POST form field "content", not in the URL.
        params.put("content", content);
        RequestUtils.post(RequestTAG.CHECK_CONTRABAND_WORD, url, CheckContrabandWordBean.class, params, callback);
    }

    public void ban(@NonNull JavaBeanResponseCallback<BanResultBean> callback) {
        final String url = RequestUrl.getInstance().getUrlForBan();
        // Null params means this POST carries no form fields from this method.
        RequestUtils.post(RequestTAG.BAN, url, BanResultBean.class, null, callback);
    }

    public void getWechatOrderList(String uid, int pageIndex, @NonNull JavaBeanResponseCallback<WeChatOrderList2Bean> callback) {
        // Both values are concatenated onto the base URL; uid "42" and pageIndex 2 give base +
        // "&userId=42&pageIndex=2".
        final String url = RequestUrl.getInstance().getWechatOrderList() + "&userId=" + uid + "&pageIndex=" + pageIndex;
        RequestUtils.get(RequestTAG.WECHAT_ORDER_LIST, url, WeChatOrderList2Bean.class, callback);
    }

    public void getChatOrderDetail(String orderId, @NonNull JavaBeanResponseCallback<WeChatOderDetailBean> callback) {
        final String url = RequestUrl.getInstance().getChatOrderDetail(orderId);
        // Calls the get overload with an extra null argument, unlike the other GET calls in this
        // class, which use the four-argument form.
        RequestUtils.get(RequestTAG.WECHAT_ORDER_DETAIL, url, WeChatOderDetailBean.class, null, callback);
    }

    public void confirmWechat(String from,
                              String to,
                              String wechatseenId,
                              String userId,
                              int confirmFlag,
                              String fromImg,
                              String toImg,
                              String channel,
                              @NonNull JavaBeanResponseCallback<ConfirmWechatBean> callback) {

        final String url = RequestUrl.getInstance().getConfirmWechat();
        // All eight values, including the int confirmFlag, go into one form body under the keys
        // shown.
        final RequestParams params = new RequestParams();
        params.put("from", from);
        params.put("to", to);
        params.put("wechatseenId", wechatseenId);
        params.put("userId", userId);
        params.put("confirmFlag", confirmFlag);
        params.put("fromImg", fromImg);
        params.put("toImg", toImg);
        params.put("channel", channel);

        RequestUtils.post(RequestTAG.CONFIRMWECHAT, url, ConfirmWechatBean.class, params, callback);

    }

    public void reportWechat(String wechatseenId,
                             String from,
                             String to,
                             String reportContent,
                             String reportImg,
                             String phone,
                             List<String> imgs,
                             @NonNull JavaBeanResponseCallback<ReportWechatBean> callback) {
        // This request is sent as a JSON body through postJson rather than as form params, because
        // it can carry a nested image array.
        final String url = RequestUrl.getInstance().getReportWechat();


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("wechatseenId", wechatseenId);
            jsonObject.put("from", from);
            jsonObject.put("to", to);
            jsonObject.put("reportContent", reportContent);
            jsonObject.put("reportImg", reportImg);
            jsonObject.put("phone", phone);

            // The "imgs" key is left out entirely when the list is null or empty. If every entry
            // is empty, "imgs" is still sent, as an empty array.
            if (imgs != null && imgs.size() > 0) {
                JSONArray imgsArray = new JSONArray();
                for (int i = 0; i < imgs.size(); i++) {

                    // Empty entries are skipped, so ["a", "", "b"] sends ["a", "b"].
                    if (TextUtils.isEmpty(imgs.get(i))) {
                        continue;
                    }
                    imgsArray.put(imgs.get(i));
                }
                jsonObject.put("imgs", imgsArray);
            }

        } catch (JSONException e) {
            return;
        }

        RequestUtils.postJson(RequestTAG.REPORT_WECHAT, url, ReportWechatBean.class, jsonObject, callback);


    }

    public void addWechatComment(String from,
                                 String to,
                                 String content,
                                 int score,
                                 String wechatseenId,
                                 @NonNull JavaBeanResponseCallback<WechatCommentBean> callback) {

        final String url = RequestUrl.getInstance().getAddWechatComment();
        // The int score and the text fields go into one form body; the server-side keys match the
        // parameter names here.
        final RequestParams params = new RequestParams();
        params.put("from", from);
        params.put("to", to);
        params.put("content", content);
        params.put("score", score);
        params.put("wechatseenId", wechatseenId);

        RequestUtils.post(RequestTAG.ADD_WECHAT_COMMENT, url, WechatCommentBean.class, params, callback);

    }


    public void getAllGift(@NonNull JavaBeanResponseCallback<GiftBean> callback) {

        // Takes no parameters; the full gift list comes back as a GiftBean.
        final String url = RequestUrl.getInstance().getAllGift();
        RequestUtils.get(RequestTAG.GET_ALL_GIFT, url, GiftBean.class, callback);

    }


    public void giveGift(String giftId, String toUid, String source, @NonNull JavaBeanResponseCallback<GiftInfoBean> callback) {

        final String url = RequestUrl.getInstance().giveGift();
        final RequestParams params = new RequestParams();
        // The form keys differ from the Java names: giftId is sent as "gid" and toUid as "touid".
        params.put("gid", giftId);
        params.put("touid", toUid);
        params.put("source", source);
        RequestUtils.post(RequestTAG.GIVE_GIFT, url, GiftInfoBean.class, params, callback);
    }
}

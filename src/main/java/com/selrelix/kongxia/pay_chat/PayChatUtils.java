/*
 * Decides whether chatting with another user needs payment by combining flags from a PayChatState
 * with a version check. It detects paid messages by parsing a JSON "payChat" key from a message's
 * extra field. The two async methods build a fresh PayChatModel per call and route server results
 * to the caller's callback. A business error goes to the failure callback, while a network error
 * only shows a long toast and reaches no callback. The login-user checks catch
 * NullPointerException and return false when any link in the lookup chain is null.
 */
package com.selrelix.kongxia.pay_chat;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.pay_chat.bean.AwaitReplyPayMsgBean;
import com.selrelix.kongxia.pay_chat.bean.PayChatStateBean;
import com.selrelix.kongxia.pay_chat.model.AwaitPayMessageCallback;
import com.selrelix.kongxia.pay_chat.model.PayChatModel;
import com.selrelix.kongxia.pay_chat.model.PayChatStateCallback;
import com.selrelix.kongxia.util.CommonUtil;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.VolleyErrorHelper;

import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import org.json.JSONObject;

/**
 * 用于处理特定于付费聊天的一些方法
 */

public class PayChatUtils {
    /**
     * Non-static, so each PayChatUtils instance carries its own copy; it is the threshold passed
     * as the second argument to CommonUtil.compareVersion.
     */
    public final String PAY_CHAT_MIN_VERSION = "3.4.0";//支持付费聊天的最小版本

    /**
     * 判断聊天对方是否开启我的私密视频模块
     */
    public boolean isPayChatUser(PayChatStateBean.PayChatState payChatState) {
        // All three checks must pass, and && short-circuits, so compareVersion runs only when the
        // module flag is true; getVersion supplies an empty string instead of null.
        return payChatState.isOpenPayChatModule()
                && CommonUtil.compareVersion(payChatState.getVersion(), PAY_CHAT_MIN_VERSION)//对方的版本须满足付费聊天的最小版本
                && payChatState.isOpenCharge();//且付费聊天开启了
    }

    /**
     * 我是否开启了私密视频模块，
     */
    public boolean isMePayChatUser() {
        // Returns false instead of throwing when the application instance or the logged-in user is
        // null.
        try {
            return RMApplication.getInstance().getLoginUser().isOpenPayChat();
        } catch (NullPointerException e) {
            return false;
        }
    }


    /**
     * 判断消息是否是付费消息
     */
    public static boolean isPaidChatMsg(MessageContent messageContent) {
        // Starts empty, so null content and message types other than the four handled below fall
        // through and yield false.
        String extra = "";
        if (messageContent instanceof TextMessage) {
            extra = ((TextMessage) messageContent).getExtra();
        } else if (messageContent instanceof ImageMessage) {
            extra = ((ImageMessage) messageContent).getExtra();
        } else if (messageContent instanceof VoiceMessage) {
            extra = ((VoiceMessage) messageContent).getExtra();
        } else if (messageContent instanceof LocationMessage) {
            extra = ((LocationMessage) messageContent).getExtra();
        }


        String payChat = "";
        try {
            // TextUtils.isEmpty accepts null, so a message with no extra skips parsing entirely.
            if (!TextUtils.isEmpty(extra)) {
                JSONObject jsonObject = new JSONObject(extra);
                // optString yields an empty string when the key is missing, which makes the result
                // false.
                payChat = jsonObject.optString("payChat");
            }
        } catch (Exception e) {
            // Malformed JSON is only logged and leaves payChat empty, so the message counts as
            // unpaid.
            e.printStackTrace();
        }
        // Example: payChat "PrivateChatPay" passes the equals test, "PrivateChatPay_x" passes the
        // contains test, and "" fails both.
        return "PrivateChatPay".equals(payChat) || !TextUtils.isEmpty(payChat) && payChat.contains("PrivateChatPay");
    }


    /**
     * 是否需要付费
     */
    public boolean isNeedPay(PayChatStateBean.PayChatState payChatState) {
        // Example: a pay-chat user with followedEach true returns false, as does one with
        // wechatFlag true; only a pay-chat user with both flags false requires payment.
        return isPayChatUser(payChatState) && !payChatState.isFollowedEach() && !payChatState.isWechatFlag();
    }


    /**
     * 获取与目标用户付费聊天的状态
     */
    public void getPayChatStateWithTargetUser(final Context context, String targetUserId, final PayChatStateCallback payChatStateCallback) {
        // A new model is built for each call, and the result arrives later through the anonymous
        // callback.
        PayChatModel payChatModel = new PayChatModel();
        payChatModel.getPayChatStateWithTargetUser(targetUserId, new JavaBeanResponseCallback<PayChatStateBean>() {
            @Override
            public void requestSuccess(PayChatStateBean payChatStateBean) {
                // A null error marks success; otherwise the server's error message goes to
                // onGetStateFiled.
                if (payChatStateBean.getError() == null) {
                    PayChatStateBean.PayChatState payChatState = payChatStateBean.getPayChatState();
                    payChatStateCallback.onGetStateSuccess(payChatState);
                } else {
                    payChatStateCallback.onGetStateFiled(payChatStateBean.getError().getMessage());
                }
            }

            @Override
            public void requestError(VolleyError error) {
                // Network failures only show a toast; payChatStateCallback is not called on this
                // path.
                ToastManager.showLongToast(VolleyErrorHelper.getMessage(error, context));
            }
        });
    }


    /**
     * 获取用户待回复的付费消息数量
     */
    public void getAwaitPayChatMessageCount(final Context context, String targetUserId, final AwaitPayMessageCallback awaitPayMessageCallback) {
        PayChatModel payChatModel = new PayChatModel();
        payChatModel.getAwaitReplyPayMessageCounts(targetUserId, new JavaBeanResponseCallback<AwaitReplyPayMsgBean>() {
            @Override
            public void requestSuccess(AwaitReplyPayMsgBean awaitReplyPayMsgBean) {
                if (awaitReplyPayMsgBean.getError() == null) {
                    awaitPayMessageCallback.onGetAwaitPayMessageSuccess(awaitReplyPayMsgBean.getData());
                } else {
                    // A business error reports the server message through
                    // onGetAwaitPayMessageFailed instead of passing any data.
                    awaitPayMessageCallback.onGetAwaitPayMessageFailed(awaitReplyPayMsgBean.getError().getMessage());
                }
            }

            @Override
            public void requestError(VolleyError error) {
                // As above, awaitPayMessageCallback gets no call when the request itself fails.
                ToastManager.showLongToast(VolleyErrorHelper.getMessage(error, context));
            }
        });
    }

    /**
     * 获取登录用户的我的私密卡开启状态
     */
    public boolean getLoginUserPayChatState() {
        // Same null-safe lookup as isMePayChatUser, giving identical results.
        try {
            return RMApplication.getInstance().getLoginUser().isOpenPayChat();
        } catch (NullPointerException e) {
            return false;
        }
    }




    /**
     * 同步的方式获取付费私聊状态
     */
    public String getPayChatInputNotice(final Context context, final String recipients){
        PayChatModel payChatModel=new PayChatModel();
       // The request's result is discarded, and the method returns null whatever the request
       // yields.
       payChatModel.syncGetPayChatStateWithTargetUser(recipients);
       return null;
    }
}

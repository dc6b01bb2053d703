/*
 * Acts as the single app-wide hook into the RongIM chat kit. One instance, built by init,
 * registers itself as the user-info provider, the conversation and conversation-list click
 * listener and the receive-message listener, and registers each custom message type with the
 * template that renders it. Incoming messages pass through onReceived, which posts EventBus
 * events, sends app broadcasts, writes to the database and preferences, and finally raises a
 * system notification unless a preference suppresses it. Command messages are routed by an index
 * parsed from their JSON data, and text messages are re-checked a second later through the
 * handler, which may insert a local privacy or report tip using this object as the insert
 * callback. The static context set at construction is shared by all of these paths, so init has to
 * run before any of them.
 */
package com.selrelix.kongxia.rongcloud;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.RongIMMeMeDa.MeMeDaMessage;
import com.selrelix.kongxia.RongIMMeMeDa.MeMeDaMessageProvider;
import com.selrelix.kongxia.RongIMMeMeDa.MmdRedPackMessage;
import com.selrelix.kongxia.RongIMMeMeDa.RedPackMessageProvider;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.TabDiscover2Activity;
import com.selrelix.kongxia.activity.TabHomePageActivity;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.TabMsgCenter2Activity;
import com.selrelix.kongxia.activity.TabUserCenterActivity;
import com.selrelix.kongxia.activity.chat.ConversationActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.event.AwaitPayChatMsg;
import com.selrelix.kongxia.event.ConversationReceivedGiftEvent;
import com.selrelix.kongxia.event.NewTaskEvent;
import com.selrelix.kongxia.event.OrderEvent;
import com.selrelix.kongxia.event.ReceiveMessageEvent;
import com.selrelix.kongxia.event.TaskFinishEvent;
import com.selrelix.kongxia.fastrent.ChooseLMListActivity;
import com.selrelix.kongxia.fastrent.DialogLMActivity;
import com.selrelix.kongxia.fragment.ConversationListFragment;
import com.selrelix.kongxia.greendao.ConversationGift;
import com.selrelix.kongxia.greendao.ConversationInfo;
import com.selrelix.kongxia.greendao.DBManager;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.GraberInfo;
import com.selrelix.kongxia.model.bean.PDInfo;
import com.selrelix.kongxia.model.bean.PartnerRemindBean;
import com.selrelix.kongxia.model.bean.Pd_Receive;
import com.selrelix.kongxia.model.bean.RongIMUserInfo;
import com.selrelix.kongxia.pay_chat.PayChatUtils;
import com.selrelix.kongxia.receiver.VideoChatReceiver;
import com.selrelix.kongxia.rongcloud.message.DarenInvitationMessage;
import com.selrelix.kongxia.rongcloud.message.DarenInvitationMessageProvider;
import com.selrelix.kongxia.rongcloud.message.GifMessageProvider;
import com.selrelix.kongxia.rongcloud.message.GiftMessage;
import com.selrelix.kongxia.rongcloud.message.GiftMessageProvider;
import com.selrelix.kongxia.rongcloud.message.InviteVideoMessage;
import com.selrelix.kongxia.rongcloud.message.InviteVideoProvider;
import com.selrelix.kongxia.rongcloud.message.JukeboxSongMessage;
import com.selrelix.kongxia.rongcloud.message.JukeboxSongMessageProvider;
import com.selrelix.kongxia.rongcloud.message.MessageCancelTips;
import com.selrelix.kongxia.rongcloud.message.MessageCancelTipsProvider;
import com.selrelix.kongxia.rongcloud.message.OrderNotifyMessage;
import com.selrelix.kongxia.rongcloud.message.OrderNotifyMessageProvider;
import com.selrelix.kongxia.rongcloud.message.OrderRemindMessage;
import com.selrelix.kongxia.rongcloud.message.OrderRemindMessageProvider;
import com.selrelix.kongxia.rongcloud.message.OrderReportMessage;
import com.selrelix.kongxia.rongcloud.message.OrderReportMessageProvider;
import com.selrelix.kongxia.rongcloud.message.VideoHangUpMessage;
import com.selrelix.kongxia.rongcloud.message.VideoHangUpMessageProvider;
import com.selrelix.kongxia.rongcloud.message.VideoReportMessage;
import com.selrelix.kongxia.rongcloud.message.VideoReportMessageProvider;
import com.selrelix.kongxia.rongcloud.message.WeChatEvaluateMessage;
import com.selrelix.kongxia.rongcloud.message.WeChatEvaluateMessageProvider;
import com.selrelix.kongxia.rongcloud.message.ZZGifMessage;
import com.selrelix.kongxia.rongim.Module.EmojiExtensionModule;
import com.selrelix.kongxia.rongim.message.VideoCallMessage;
import com.selrelix.kongxia.rongim.provider.PayImageMessageItemProvider;
import com.selrelix.kongxia.rongim.provider.PayLocationMessageItemProvider;
import com.selrelix.kongxia.rongim.provider.PaySightMessageItemProvider;
import com.selrelix.kongxia.rongim.provider.PayTextMessageItemProvider;
import com.selrelix.kongxia.rongim.provider.PayVoiceMessageItemProvider;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.LogUtil;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UnreadUtils;
import com.selrelix.kongxia.util.Utils;
import com.selrelix.kongxia.util.cjtutils.DlgUtils;
import com.selrelix.kongxia.util.json.JsonUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.RequestTAG;
import com.selrelix.kongxia.volley.RequestUrl;
import com.selrelix.kongxia.volley.RequestUtils;
import com.selrelix.kongxia.volley.VolleyErrorHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import io.rong.common.RLog;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.InternalModuleManager;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RongCloudEventCallBack
 * 融云事件集合类
 */
public class RongCloudEventCallBack extends RongIMClient.ResultCallback<Message> implements
        RongIM.UserInfoProvider, RongIM.ConversationBehaviorListener,
        RongIMClient.OnReceiveMessageListener,
        RongIM.ConversationListBehaviorListener {

    public static final int FLAG_FROM_CONVERSATION_SEND_LOCATION = 1;
    public static final int FLAG_FROM_CONVERSATION_CLICK_LOCATION = 2;
    private final String TAG = RongCloudEventCallBack.class.getSimpleName();
    /**
     * The what code for the delayed text check; the handler acts only on this value and ignores
     * any other.
     */
    private static final int INSERT_INFORMATION = 3;
    /**
     * Set once by the constructor and read by every instance method and callback below; it stays
     * null until init has run.
     */
    private static Context context;
    /**
     * Created at most once by init; getInstance returns null until that has happened.
     */
    private static RongCloudEventCallBack rongCloudInstance;
    /**
     * Channel and channel-group ids used only on Android O and later, when onReceived builds its
     * notification.
     */
    private static final String CHANNEL_ID_MESSAGE = "channel_rong_message";
    private static final String CHANNEL_ID_MESSAGE_GROUP = "group_id_message";

    /**
     * Created during construction without an explicit Looper, so it is bound to the looper of the
     * thread that calls init; onReceived queues text messages here and checkMessage then runs on
     * that thread. Returning false lets Handler go on to its own handleMessage, which adds nothing
     * here.
     */
    private Handler handler = new Handler(message -> {
        if (message.what == INSERT_INFORMATION){
            Message m = (Message) message.obj;
            // A message posted without a Message object is skipped, so checkMessage never sees
            // null.
            if (m != null)
                checkMessage(m);
        }
        return false;
    });

    /**
     * Private, so the only way to run it is through init; the listeners, message types and
     * templates below are therefore registered once, however often init is called.
     */
    private RongCloudEventCallBack(Context context) {
        RongCloudEventCallBack.context = context;

        RongIM.setUserInfoProvider(this, true);//设置用户信息提供者, 每一次显示头像信息都会调用 getUserInfo(String userId) 方法.
        RongIM.setConversationBehaviorListener(this);//设置会话界面操作的监听器.
        RongIM.setConversationListBehaviorListener(this);
        RongIM.setOnReceiveMessageListener(this);//设置接收消息的监听器.
        // Each registerMessageType call below is followed by the provider that draws that content
        // type in the conversation view.
        RongIM.registerMessageType(SightMessage.class);
        RongIM.registerMessageTemplate(new PaySightMessageItemProvider());

        RongIM.registerMessageType(MeMeDaMessage.class);
        RongIM.registerMessageTemplate(new MeMeDaMessageProvider());

        // 注册消息以及消息提供器
        RongIM.registerMessageType(MmdRedPackMessage.class);
        RongIM.registerMessageTemplate(new RedPackMessageProvider());
        /*
         * 自定义订单消息
         */
        RongIM.registerMessageType(OrderNotifyMessage.class);
        RongIM.registerMessageTemplate(new OrderNotifyMessageProvider());

        /*
         *自定义订单举报消息
         */
        RongIM.registerMessageType(OrderReportMessage.class);
        RongIM.registerMessageTemplate(new OrderReportMessageProvider());

        /*
         *自定义订单提醒消息
         */
        RongIM.registerMessageType(OrderRemindMessage.class);
        RongIM.registerMessageTemplate(new OrderRemindMessageProvider());

        /*
         *自定义视频举报消息
         */
        RongIM.registerMessageType(VideoReportMessage.class);
        RongIM.registerMessageTemplate(new VideoReportMessageProvider());

        /*
         * zz gif
         */
        RongIM.registerMessageType(ZZGifMessage.class);
        RongIM.registerMessageTemplate(new GifMessageProvider());

        /*
         * message cancel tips
         */
        RongIM.registerMessageType(MessageCancelTips.class);
        RongIM.registerMessageTemplate(new MessageCancelTipsProvider());

        /*
         * wechat evaluate
         */
        RongIM.registerMessageType(WeChatEvaluateMessage.class);
        RongIM.registerMessageTemplate(new WeChatEvaluateMessageProvider());

        /*
         * video hang up message
         */
        RongIM.registerMessageType(VideoHangUpMessage.class);
        RongIM.registerMessageTemplate(new VideoHangUpMessageProvider());

        /*
         * 活动订单
         */
        RongIM.registerMessageType(DarenInvitationMessage.class);
        RongIM.registerMessageTemplate(new DarenInvitationMessageProvider());

        /*
         *礼物信息
         */
        RongIM.registerMessageType(GiftMessage.class);
        RongIM.registerMessageTemplate(new GiftMessageProvider());

        /*
         *邀请视频
         */
        RongIM.registerMessageType(InviteVideoMessage.class);
        RongIM.registerMessageTemplate(new InviteVideoProvider());

        /*
         *点歌
         */
        RongIM.registerMessageType(JukeboxSongMessage.class);
        RongIM.registerMessageTemplate(new JukeboxSongMessageProvider());

        RongUtils.setNewPlugin(new EmojiExtensionModule());

        /* 注册默认扩展模块*/
        RongExtensionManager.getInstance().registerExtensionModule(new DefaultExtensionModule());
        /*
         * 自定义支付消息提供者
         */
        RongIM.registerMessageTemplate(new PayTextMessageItemProvider());
        RongIM.registerMessageTemplate(new PayVoiceMessageItemProvider(null));
        RongIM.registerMessageTemplate(new PayImageMessageItemProvider());
        RongIM.registerMessageTemplate(new PayLocationMessageItemProvider());
    }

    /**
     * Double-checked creation under the class lock: the first call builds the instance and stores
     * its context, and later calls, even with another context, change nothing.
     */
    public static void init(Context context) {
        if (rongCloudInstance == null) {
            synchronized (RongCloudEventCallBack.class) {
                if (rongCloudInstance == null) {
                    rongCloudInstance = new RongCloudEventCallBack(context);
                }
            }
        }
    }

    /**
     * 连接融云
     */
    public static void connectRongCloud(final RongIMReconnectionListener listener) {
        // Connects with the token saved under the preference key rongcloud_token rather than one
        // passed in; the listener may be null, in which case the outcome is only logged.
        RongIM.connect(PreferencesSaver.getStringAttr("rongcloud_token"),
                new RongIMClient.ConnectCallback() {

                    @Override
                    public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

                    }

                    @Override
                    public void onSuccess(String userId) {
                        RLog.d("融云连接", "onSuccess>>" + userId);
                        // On success onLoaded is called before the listener is told, the same
                        // order the instance connect method uses.
                        InternalModuleManager.getInstance().onLoaded();
                        if (listener != null) {
                            listener.onReconnectionSuccess();
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ConnectionErrorCode e) {
                        RLog.e("融云连接", "onError" + e.getValue());
                        if (listener != null) {
                            listener.onReconnectionError();
                        }
                    }
                });
    }

    /**
     * Result callback for the static connectRongCloud: onReconnectionSuccess follows the kit's
     * onSuccess, and onReconnectionError follows its onError.
     */
    public interface RongIMReconnectionListener {
        void onReconnectionSuccess();
        void onReconnectionError();
    }

    /**
     * 单例
     *
     * @return RongCloudEventCallBack
     */
    public static RongCloudEventCallBack getInstance() {
        // Returns null until init has run; this method never creates the instance.
        return rongCloudInstance;
    }

    /**
     * Runs the connect on the UI thread of the activity AppManager reports as current, or directly
     * on the calling thread when no activity is current.
     */
    public void connectRongCloud(final String token) {
        if (AppManager.getAppManager().getCurrentActivity() != null) {
            AppManager.getAppManager().getCurrentActivity().runOnUiThread(() -> connect(token));
        } else {
            connect(token);
        }
    }

    /**
     * Unlike the static variant it reports to no caller: on success it refreshes the stored
     * profile of each private conversation partner, and on error it only logs the error name.
     */
    private void connect(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                RLog.i("融云重连", "onSuccess: " + s);
                InternalModuleManager.getInstance().onLoaded();
                //update the user info
                updateUserInfo();
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode e) {
                RLog.i("融云重连", "onError>>" + e.name());
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

            }
        });
    }

    /**
     * Skips quietly when RongIM.getInstance() is null or the returned list is null or empty;
     * otherwise it makes one insertUser request per private conversation, so fifty conversations
     * mean fifty HTTP requests. A list error is ignored.
     */
    private void updateUserInfo() {
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                @Override
                public void onSuccess(List<Conversation> conversations) {
                    if (conversations != null && conversations.size() > 0) {
                        for (int i = 0; i < conversations.size(); i++) {
                            String userId = conversations.get(i).getTargetId();
                            insertUser(userId);
                        }
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            }, Conversation.ConversationType.PRIVATE);
        }
    }

    /**
     * Fetches one partner's profile over HTTP and upserts it into the local ConversationInfo
     * store. The URL is base, then /api/user/, the id, /mini2 and the suffix, so base B, id u7 and
     * suffix S give B/api/user/u7/mini2S.
     */
    private void insertUser(String userId) {
        String url = String.format("%s/api/user/%s/mini2%s", Constants.getInstance().getRMUrl(),
                userId, RequestUrl.getInstance().makeUrlSuffix());
        RequestUtils.get(RequestTAG.GET_RONG_USERINFO, url, RongIMUserInfo.class, new JavaBeanResponseCallback<RongIMUserInfo>() {
            @Override
            public void requestSuccess(RongIMUserInfo userInfo) {
                if (userInfo != null && userInfo.getData() != null) {
                    ConversationInfo info = new ConversationInfo();
                    // The id is left null; updateOrInsertUser decides whether an existing row is
                    // updated or a new one is added.
                    info.setId(null);
                    info.setUserId(userInfo.getData().getUid());
                    info.setNickname(userInfo.getData().getNickname());
                    info.setPhotoUrl(userInfo.getData().getAvatar());
                    info.setStatus(userInfo.getData().getOrder_status_text());
                    info.setLevel(userInfo.getData().getLevel());
                    info.setCity(userInfo.getData().getCity());
                    // loc is read as longitude first, latitude second: for [116.4, 39.9] lat
                    // becomes 39.9 and lng 116.4, while a list shorter than two leaves both unset.
                    if (userInfo.getData().getLoc() != null && userInfo.getData().getLoc().size() >= 2) {
                        info.setLat(userInfo.getData().getLoc().get(1));
                        info.setLng(userInfo.getData().getLoc().get(0));
                    }
                    DBManager.getInstance(context).updateOrInsertUser(info);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                // Failures are only logged, so the conversation keeps whatever profile was stored
                // before.
                LogUtil.e(TAG, VolleyErrorHelper.getMessage(e, context));
            }
        });
    }

    /**
     * Always returns null, so the kit gets no UserInfo from this call itself; its only effect is
     * asking DBManager to refresh that user's stored profile.
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        DBManager.getInstance(context).refreshUserInfo(userId);
        return null;
    }

    /**
     * Handles every incoming message. The content checks below are separate ifs, not an else
     * chain, so each matching block runs, followed by the add-wechat tip update and then, unless
     * suppressed, a system notification. It returns true on both exit paths, and the int argument
     * is never read.
     */
    @Override
    public boolean onReceived(Message message, int i) {

        LogUtil.d("接收到消息", " sender: " + message.getSenderUserId() + " target: " + message.getTargetId()
                + " Extra: " + message.getExtra() + " Content: " + message.getContent() + "messageId: " + message.getMessageId());

        // Posted for every message before any type-specific handling, carrying the target and
        // sender ids.
        EventBus.getDefault().post(new ReceiveMessageEvent(message.getTargetId(), message.getSenderUserId()));

        if (message.getContent() instanceof CommandMessage) { // 系统消息
            handleCommandMessage(message, message.getSenderUserId());
        }

        if (message.getContent() instanceof MmdRedPackMessage) {
            MmdRedPackMessage mmdRedPackMessage = (MmdRedPackMessage) message.getContent();
            LogUtil.d("接收么么哒消息", " content " + mmdRedPackMessage.getContent() + " extra " + mmdRedPackMessage.getExtra()
                    + " memedaId " + mmdRedPackMessage.getMemedaid());
            // Marks a red pack as pending for this sender under the key <senderId>_redPack_status,
            // for example u7_redPack_status, then asks listeners of action.message_refresh to
            // reload.
            PreferencesSaver.setBooleanAttr(message.getSenderUserId() + "_redPack_status", true);
            Intent refresh = new Intent("action.message_refresh");
            context.sendBroadcast(refresh);
        }

        //微信订单消息
        if (message.getContent() instanceof WeChatEvaluateMessage) {
            LogUtil.d("微信订单消息", "content:" + ((WeChatEvaluateMessage) message.getContent()).toString());
        }

        //活动订单消息
        if (message.getContent() instanceof DarenInvitationMessage) {
            LogUtil.d("活动订单消息", "content:" + ((DarenInvitationMessage) message.getContent()).toString());
        }

        if (message.getContent() instanceof TextMessage) {//文本消息,检测虚假信息
            LogUtil.d("接收文本消息", (((TextMessage) message.getContent()).getContent()));
            // The tip check waits 1000 ms and is then routed through handler as an
            // INSERT_INFORMATION message, so checkMessage runs on the handler's thread about a
            // second after receipt; the refresh broadcast is sent at that same moment.
            handler.postDelayed(() -> {
                android.os.Message msg = new android.os.Message();
                msg.obj = message;
                msg.what = INSERT_INFORMATION;
                handler.sendMessage(msg);

                Intent refresh = new Intent("action.message_refresh");
                context.sendBroadcast(refresh);
            }, 1000);
        }

        if (message.getContent() instanceof GiftMessage) {
            LogUtil.d("接收到礼物消息", ((GiftMessage) message.getContent()).getFromMsgA());
            GiftMessage giftMessage = (GiftMessage) message.getContent();
            // The gift is shown in place only when the current screen is a ConversationActivity
            // and this message's target equals the static targetId; otherwise the conversation
            // list is flagged and the gift is stored by target id for later display.
            if (AppManager.getAppManager().getCurrentActivity() instanceof ConversationActivity
                    && !TextUtils.isEmpty(message.getTargetId())
                    && message.getTargetId().equals(TabHostMainActivity.targetId)) {
                EventBus.getDefault().post(new ConversationReceivedGiftEvent(giftMessage.getGiftIcon(), giftMessage.getLottie()));
            } else {
                UserModel.updateConversationListWithGift(message.getTargetId(), true);
                ConversationGift conversationGift = new ConversationGift(null, message.getTargetId(), giftMessage.getGiftIcon(), giftMessage.getLottie());
                DBManager.getInstance(context).updateOrInsertGift(conversationGift);
            }
        }

        if (message.getContent() instanceof InformationNotificationMessage) {
            LogUtil.d("接收通知消息", ((InformationNotificationMessage) message.getContent()).getMessage());
            InformationNotificationMessage informationNotificationMessage
                    = ((InformationNotificationMessage) message.getContent());

            // Received information notices containing this phrase are deleted by message id, and
            // the same phrase opens the report text that checkMessage inserts locally. The refresh
            // broadcast below is sent for every information notice, deleted or not.
            if (informationNotificationMessage != null
                    && informationNotificationMessage.getMessage() != null
                    && informationNotificationMessage.getMessage().contains("为了保障双方利益")) {
                RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean b) {
                        RLog.d("删除通知消息", b ? "成功" : "失败");
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        RLog.e("删除通知消息", "错误码" + errorCode.getMessage());
                    }
                });
            }

            Intent refresh = new Intent("action.message_refresh");
            context.sendBroadcast(refresh);
        }

        if (message.getContent() instanceof OrderNotifyMessage) {    // 订单消息
            OrderNotifyMessage orderNotifyMessage = (OrderNotifyMessage) message.getContent();
            LogUtil.d("接收订单消息", " content " + orderNotifyMessage.getContent() + " extra " + orderNotifyMessage.getExtra()
                    + " title " + orderNotifyMessage.getTitle() + " orderId  " + orderNotifyMessage.getOrderId());
            // The event carries the order id, the sender and true; the conversation list entry and
            // the unread counts are refreshed after it is posted.
            OrderEvent orderEvent = new OrderEvent(orderNotifyMessage.getOrderId(), message.getSenderUserId(), true);
            orderEvent.message = orderNotifyMessage.getContent();
            EventBus.getDefault().post(orderEvent);                  // 发送消息给 订单
            UserModel.updateConversationList(message.getTargetId());
            UnreadUtils.fetchUnread();
        }

        //付费聊天消息
        if (PayChatUtils.isPaidChatMsg(message.getContent())) {
            // A paid chat message triggers both this event and, in the next block, a stored paid
            // status for the same message.
            EventBus.getDefault().post(new AwaitPayChatMsg());
        }

        if (PayChatUtils.isPaidChatMsg(message.getContent())) {
            DBManager dbManager = DBManager.getInstance(context);
            dbManager.insertPaidMsgStatus(message);
        }

        //填充提醒加微气泡状态, 只需要提醒一次
        if (!TextUtils.isEmpty(message.getTargetId()) && !TextUtils.isEmpty(message.getSenderUserId())) {
            // Clears the per-sender add-wechat tip flag only when the logged-in user has gender 1,
            // the message's target equals that user's uid, and the flag is still true; once
            // cleared, later messages from the same sender skip the write.
            if (RMApplication.getInstance().getLoginUser() != null) {
                if (RMApplication.getInstance().getLoginUser().getGender() == 1) {
                    if (message.getTargetId().equals(RMApplication.getInstance().getLoginUser().getUid())) {
                        if (SpHelper.getNeedAddWechatTips(message.getSenderUserId())) {
                            SpHelper.setNeedAddWechatTips(message.getSenderUserId(), false);
                        }
                    }
                }
            }
        }

        // When the rong_cloud_push preference is true, the method returns here and no notification
        // is built.
        if (PreferencesSaver.getBooleanAttr("rong_cloud_push")) {
            return true;
        }

        // Defaults to true when the preference has never been saved.
        boolean showMoreDetail = PreferencesSaver.getBooleanAttr("rong_cloud_push_detail", true);

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // On Android O and later the group and channel are created again for each message, which
        // the platform ignores for ids that already exist; earlier versions set default sound and
        // lights on the builder instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannelGroup(new NotificationChannelGroup(CHANNEL_ID_MESSAGE_GROUP, "消息"));
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_MESSAGE, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setGroup(CHANNEL_ID_MESSAGE_GROUP);
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(RMApplication.getContext(), CHANNEL_ID_MESSAGE);
        } else {
            builder = new Notification.Builder(context);
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        }

        if (showMoreDetail) {
            builder.setContentTitle("空虾");
            builder.setContentText("您收到一条新的消息");
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setTicker("您收到一条新的消息");
            builder.setWhen(System.currentTimeMillis());
            builder.setAutoCancel(true);
        } else {
            builder.setContentTitle("空虾");
            builder.setContentText("您收到一条新的消息");
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setTicker("您收到一条新的消息");
            builder.setWhen(System.currentTimeMillis());
            builder.setAutoCancel(true);
        }

        Notification myNotification= builder.build();
        // FLAG_ONGOING_EVENT is added after build. The notification id is the message id, so each
        // message gets its own entry and a repeated id replaces the earlier one.
        myNotification.flags|=Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(message.getMessageId(), myNotification);

        return true;
    }

    /**
     * Dispatches a command message by the index JsonUtils reads from its JSON data. Most cases
     * send an app broadcast; others post EventBus events, start activities or show dialogs on the
     * current activity's UI thread. The Intent i is shared by the cases that use it, case 100
     * replaces it, and indexes not listed fall to default and do nothing.
     */
    private void handleCommandMessage(Message message, String senderUid) {

        CommandMessage commandMessage = (CommandMessage) message.getContent();
        int index = JsonUtils.getCommandMsgIndex(commandMessage.getData());
        LogUtil.d("接收到系统消息", " data: " + commandMessage.getData() + " type: " + index);

        Intent i = new Intent();
        Intent refresh;
        switch (index) {
            case 1://添加招呼信息
                // Increments the stored hello count, for example from 0 (the default when absent)
                // to 1, before broadcasting action.hello_msg_del with IS_DEL false.
                PreferencesSaver.setIntAttr("hi_message_count_num",
                        PreferencesSaver.getIntAttr("hi_message_count_num", 0) + 1);
                refresh = new Intent("action.hello_msg_del");
                refresh.putExtra("IS_DEL", false);

                context.sendBroadcast(refresh);
                break;
            case 2://添加局部信息 更新快抢单
                // pdUnRead is a static counter raised here and lowered in case 6; the fast-rent
                // entry is flagged visible and unread counts are fetched again before the parsed
                // task is posted as NewTaskEvent.
                ConversationListFragment.pdUnRead++;
                TabHostMainActivity.isShowFastRent = true;
                UnreadUtils.fetchUnread();
                Pd_Receive pdReceiveInfo = JsonUtils.getAddPDReceiveInfo(commandMessage.getData());
                NewTaskEvent newTaskEvent = new NewTaskEvent();
                newTaskEvent.pdReceive = pdReceiveInfo;
                EventBus.getDefault().post(newTaskEvent);
                break;
            case 3://添加为局抢着信息推送 弹出选择抢着页面
                LogUtil.d("订单被抢", "订单被抢\n" + commandMessage.getData());

                GraberInfo graberInfo = JsonUtils.getAddGraberInfo(commandMessage.getData());

                if (graberInfo != null) {
                    int np_type = graberInfo.getPd().getType();
                    String distance = JsonUtils.getAddGraberDistance(commandMessage.getData());
                    // A new chooser screen opens only when ChooseLMListActivity is neither on top
                    // nor anywhere in the activity stack; otherwise the graber goes to it through
                    // the action.add_lm_graber broadcast with LM_TYPE 3.
                    if (!Utils.isTopActivity(RMApplication.getContext(),
                            ChooseLMListActivity.class.getName())
                            && AppManager.getAppManager().findActivity(ChooseLMListActivity.class.getName()) == null) {

                        i.putExtra("PD_GRABER_INFO", graberInfo);
                        i.putExtra("PD_GRABER_DISTANCE", distance);
                        i.putExtra("task_type", np_type);
                        // ChooseLMListActivity is started only when the main tab host is on top
                        // with tab 0 selected; otherwise DialogLMActivity is used, and if that
                        // dialog is already on top only its isMoreOne flag is set and the method
                        // returns without starting anything.
                        if (TabHostMainActivity.getInstance().getSelectIndex() != 0
                                || !Utils.isTopActivity(RMApplication.getContext(), TabHostMainActivity.class.getName())) {
                            if (Utils.isTopActivity(RMApplication.getContext(), DialogLMActivity.class.getName())) {
                                DialogLMActivity.isMoreOne = true;
                                return;
                            }
                            i.setClass(AppManager.getAppManager().getCurrentActivity(), DialogLMActivity.class);
                        } else {
                            i.setClass(AppManager.getAppManager().getCurrentActivity(), ChooseLMListActivity.class);
                        }
                        AppManager.getAppManager().getCurrentActivity().startActivity(i);
                    } else {
                        refresh = new Intent("action.add_lm_graber");
                        refresh.putExtra("LM_TYPE", 3);
                        refresh.putExtra("task_type", np_type);
                        refresh.putExtra("PD_GRABER_INFO", graberInfo);
                        refresh.putExtra("PD_GRABER_DISTANCE", distance);
                        RMApplication.getContext().sendBroadcast(refresh);
                    }
                }
                break;
            case 4://添加为局接手的订单
                refresh = new Intent("action.add_lm_receive");
                refresh.putExtra("LM_TYPE", Constants.REFRESH_PUBLISH_TASK_LIST);
                RMApplication.getContext().sendBroadcast(refresh);
                break;
            case 5://删除为局的订单信息
            case 19: // 视频聊天邀请
            case 20:
                // Indexes 5, 19 and 20 share this path. When video_chat_from_notification is true
                // they are ignored; otherwise the data is parsed into a VideoCallMessage and sent
                // to VideoChatReceiver as an explicit broadcast with the action extra
                // receiver_video_chat_invitation.
                if (PreferencesSaver.getBooleanAttr("video_chat_from_notification", false)) {
                    break;
                }

                VideoCallMessage videoCallMessage = JsonUtils.toClass(commandMessage.getData(), VideoCallMessage.class);
                Log.d(TAG, "onReceived: " + videoCallMessage);
                Intent localBroadcastIntent = new Intent(context, VideoChatReceiver.class);
                localBroadcastIntent.addCategory("video_chat");
                localBroadcastIntent.putExtra("Intent_action", "receiver_video_chat_invitation");
                localBroadcastIntent.putExtra("video_chat_message", videoCallMessage);
                context.sendBroadcast(localBroadcastIntent);
                break;
            case 6://抢局删除推送订单
                // Reverses the increment made in case 2; the broadcast with LM_TYPE 6 goes out
                // only when the parsed data has a pd_receive part.
                ConversationListFragment.pdUnRead--;
                UnreadUtils.fetchUnread();
                Pd_Receive pdReceive = JsonUtils.getAddPDReceiveInfo(commandMessage.getData());
                if (pdReceive != null && pdReceive.getPd_receive() != null) {
                    refresh = new Intent("action.add_lm_receive");
                    refresh.putExtra("LM_TYPE", 6);
                    refresh.putExtra("PD_RECEIVE_INFO", pdReceive.getPd_receive());
                    RMApplication.getContext().sendBroadcast(refresh);
                }
                break;
            case 7://更新选择达人用户的列表
                Logger.d("更新选择达人用户的列表\n" + commandMessage.getData());
                GraberInfo updateGraberInfo = JsonUtils.getUpdateGraberInfo(commandMessage.getData());
                // A null parse result sends nothing.
                if (updateGraberInfo != null) {
                    refresh = new Intent("action.add_lm_graber");
                    refresh.putExtra("LM_TYPE", 7);
                    refresh.putExtra("PD_GRABER_INFO", updateGraberInfo);
                    RMApplication.getContext().sendBroadcast(refresh);
                }
                break;
            case 8://抢局成功
                // The task list refresh broadcast goes out first, and the dialog that follows also
                // needs a current activity.
                refresh = new Intent("action.add_lm_receive");
                refresh.putExtra("LM_TYPE", Constants.REFRESH_PUBLISH_TASK_LIST);
                RMApplication.getContext().sendBroadcast(refresh);

                PDInfo pdInfo = JsonUtils.getPdInfo(commandMessage.getData());
                Activity topActivity = AppManager.getAppManager().getCurrentActivity();

                // Tab pages are swapped for the TabHostMainActivity instance, so the dialog is
                // shown on the host activity rather than on a tab page.
                if (topActivity instanceof TabHomePageActivity || topActivity instanceof TabDiscover2Activity ||
                        topActivity instanceof TabMsgCenter2Activity || topActivity instanceof TabUserCenterActivity) {
                    topActivity = TabHostMainActivity.getInstance();
                }

                if (topActivity != null) {
                    final Activity finalTopActivity = topActivity;
                    topActivity.runOnUiThread(() -> new DlgUtils(finalTopActivity).showIconDlg(R.mipmap.im_popup_choice,
                            "获得任务",
                            finalTopActivity.getString(R.string.fast_rent_got_task,
                                    pdInfo.getFrom().getNickname(),
                                    pdInfo.getSkill() != null ? pdInfo.getSkill().getName() : "",
                                    pdInfo.getDated_at_text(), pdInfo.getAddress()),
                            "稍后","立即沟通",
                            (dlgPlus, clickId) -> {
                                dlgPlus.dismiss();
                                if (clickId == 1) {
                                    Uri uri = Uri.parse("rong://" + finalTopActivity.getApplicationInfo().packageName).buildUpon()
                                            .appendPath("conversation")
                                            .appendPath(io.rong.imlib.model.Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                            .appendQueryParameter("targetId", pdInfo.getFrom().getUid())
                                            .appendQueryParameter("title", pdInfo.getFrom().getNickname()).build();
                                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    finalTopActivity.startActivity(intent);
                                }
                            }));
                }
                break;
            case 9001: //抢悬赏
                // Same refresh broadcast as cases 4 and 8, with no further action.
                refresh = new Intent("action.add_lm_receive");
                refresh.putExtra("LM_TYPE", Constants.REFRESH_PUBLISH_TASK_LIST);
                RMApplication.getContext().sendBroadcast(refresh);
                break;
            case 10:
            case 12:
                UnreadUtils.fetchUnread();
                break;
            case 17://插入一条对方发来的文本消息
                try {
                    JSONObject jsonObject = new JSONObject(commandMessage.getData());
                    // The command's content field becomes a TextMessage inserted as if sent by the
                    // command's sender, with that sender also as the conversation target; a
                    // missing content key throws JSONException, which is printed, and nothing is
                    // inserted.
                    RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE,
                            senderUid, senderUid, null,
                            TextMessage.obtain(jsonObject.getString("content")), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1000://弹窗提醒
                notifyEditPdInfo(commandMessage);
                break;
            case 4008://搭档邀请提醒
            case 4009:
                notifyHelperCard();
                break;
            //视频通话
            case 103:
                try {
                    String data = commandMessage.getData();
                    JSONObject jsonObject = new JSONObject(data);
                    // video_chat_can_report is sent only when TIMEOUT is present and its string
                    // value is exactly 30. Either way the code continues into case 301, so
                    // TaskFinishEvent is posted as well.
                    if (jsonObject.has("TIMEOUT") && "30".equals(jsonObject.getString("TIMEOUT"))) {
                        i.addCategory("video_chat");
                        i.setAction("video_chat_can_report");
                        context.sendBroadcast(i);
                    }
                } catch (JSONException e) {
                    Logger.e(e.getMessage());
                }
                // falls through
            case 301://任务结束
                String taskData = commandMessage.getData();
                EventBus.getDefault().post(new TaskFinishEvent());
                // A content field, if present, is shown as a task notice on the current activity;
                // no content or no current activity shows nothing, but TaskFinishEvent has already
                // been posted.
                try {
                    JSONObject jsonObject = new JSONObject(taskData);
                    if (jsonObject.has("content")) {
                        String notice = jsonObject.getString("content");
                        Activity taskActivity = AppManager.getAppManager().getCurrentActivity();
                        if (taskActivity != null) {
                            taskActivity.runOnUiThread(() -> new DlgUtils(taskActivity).showTaskNotice(notice));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 101:
                // Cases 101, 102 and 104 differ only in the action set on the shared video_chat
                // intent: deny, busy and answer.
                RLog.d("视频通知", "接收方拒接");
                i.addCategory("video_chat");
                i.setAction("video_call_deny");
                context.sendBroadcast(i);
                break;
            case 102:
                RLog.d("视频通知", "接收方忙碌");
                i.addCategory("video_chat");
                i.setAction("video_chat_busy");
                context.sendBroadcast(i);
                break;
            case 100:
                VideoCallMessage vc_cancel = JsonUtils.toClass(commandMessage.getData(), VideoCallMessage.class);
                i = new Intent();
                i.addCategory("video_chat");
                i.setAction("video_call_cancel");

                try {
                    JSONObject jsonObject = new JSONObject(commandMessage.getData());
                    // The room id, when present, is remembered through
                    // SpHelper.saveLastCancelRoomId; a parse error is logged and the room id is
                    // not saved.
                    if (jsonObject.has("rid")) {
                        String roomId = jsonObject.getString("rid");
                        i.putExtra("video_chat_room_id", roomId);
                        SpHelper.saveLastCancelRoomId(roomId);
                    }
                    if (jsonObject.has("uid")) {
                        i.putExtra("video_chat_user_id", jsonObject.getString("uid"));
                    }
                } catch (JSONException e) {
                    Logger.e(e.getMessage());
                }

                // VideoChatReceiver is told to cancel with the action extra
                // video_call_cancel_global whether or not the JSON parsed.
                Intent refreshIntent = new Intent(context, VideoChatReceiver.class);
                refreshIntent.putExtra("Intent_action", "video_call_cancel_global");
                context.sendBroadcast(refreshIntent);

                break;
            case 104:
                i.addCategory("video_chat");
                i.setAction("video_call_answer");
                context.sendBroadcast(i);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing without a current activity. Otherwise it builds a centred DialogPlus that
     * cannot be cancelled, titled and filled from the command data; the close icon and the confirm
     * button both only dismiss it, and show() is posted to the activity's UI thread.
     */
    private void notifyEditPdInfo(final CommandMessage commandMessage) {
        if (AppManager.getAppManager().getCurrentActivity() == null) return;
        final DialogPlus dialog = DialogPlus.newDialog(AppManager.getAppManager().getCurrentActivity())
                .setContentHolder(new ViewHolder(R.layout.dlg_success_raise_price))
                .setGravity(Gravity.CENTER)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.transparent)
                .setCancelable(false)
                .create();

        Button sureBtn = (Button) dialog.getHolderView().findViewById(R.id.btn_dlg_i_knew);
        ImageView close = (ImageView) dialog.getHolderView().findViewById(R.id.btn_close_dlg);
        TextView title = (TextView) dialog.getHolderView().findViewById(R.id.tv_title);
        TextView msg = (TextView) dialog.getHolderView().findViewById(R.id.tv_msg);
        title.setText(JsonUtils.getTitle(commandMessage.getData()));
        msg.setText(JsonUtils.getContent(commandMessage.getData()));

        close.setOnClickListener(v -> {
            dialog.dismiss();
        });
        sureBtn.setOnClickListener(v -> {
            dialog.dismiss();
        });
        AppManager.getAppManager().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });
    }

    // 拉取搭档提醒, 有提醒时标记已读并弹窗
    private void notifyHelperCard() {
        // readInviteRemind is sent with a null callback only when a remind with a non-empty type
        // arrived and there is an activity to show it on, so a remind that cannot be shown is not
        // marked read here.
        UserModel.getUserModelInstance().getExistsRemind(new JavaBeanResponseCallback<PartnerRemindBean>() {
            @Override
            public void requestSuccess(PartnerRemindBean bean) {
                if (bean != null && bean.getError() == null && bean.getData() != null
                        && !TextUtils.isEmpty(bean.getData().getType())) {
                    Activity currentActivity = AppManager.getAppManager().getCurrentActivity();
                    if (currentActivity != null) {
                        UserModel.getUserModelInstance().readInviteRemind(null);
                        DialogUtils.partnerRemindDialog(currentActivity, bean);
                    }
                }
            }

            @Override
            public void requestError(VolleyError e) {
                // Request failures show the error's message as a short toast and open no dialog.
                ToastManager.showShortToast(e.getMessage());
            }
        });
    }

    /**
     * Inserts at most one local tip into the message's conversation, attributed to the original
     * sender, with this object's onSuccess and onError as the insert callback. Order decides which
     * tip wins: the isNumLetter check first, then the phone keywords, then the ID-card keyword, so
     * a text with both 电话 and 身份证 gets only the phone tip.
     */
    private void checkMessage(Message message) {
        if (message.getContent() instanceof TextMessage) {//文本消息
            TextMessage textMessage = (TextMessage) message.getContent();

            // Messages from this fixed sender id are never checked.
            if (!("KEFU146288374711644").equals(message.getSenderUserId())) {
                String m = textMessage.getContent();

                boolean ignoreText = false;
                // An extra such as {"ignore_text": true} suppresses the tips; an extra that fails
                // to parse is printed and treated as not ignored.
                if (!TextUtils.isEmpty(textMessage.getExtra())) {
                    try {
                        JSONObject object = new JSONObject(textMessage.getExtra());
                        if (object.has("ignore_text")) {
                            ignoreText = object.getBoolean("ignore_text");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (m != null && !ignoreText) {
                    if (StringUtils.isNumLetter(m)) {
                        OrderReportMessage report = OrderReportMessage.obtain(3,
                                "为了保障双方利益，请不要通过微信、支付宝等第三方支付方式进行交易，若涉嫌引导平台外交易，可",
                                "立即匿名截屏举报");
                        RongIM.getInstance().insertIncomingMessage(message.getConversationType(), message.getTargetId(),
                                message.getSenderUserId(), null, report, this);
                    } else if (m.contains("电话") || m.contains("手机")) {
                        InformationNotificationMessage informationNotificationMessage =
                                new InformationNotificationMessage("请注意保护自己的隐私，建议不要把联系电话直接提供给对方哦~可试试 空虾语音聊天");
                        RongIM.getInstance().insertIncomingMessage(message.getConversationType(), message.getTargetId(),
                                message.getSenderUserId(), null, informationNotificationMessage, this);
                    } else if (m.contains("身份证")) {
                        InformationNotificationMessage informationNotificationMessage =
                                new InformationNotificationMessage("请注意保护自己的隐私，建议不要把个人身份信息直接给对方哦~");
                        RongIM.getInstance().insertIncomingMessage(message.getConversationType(), message.getTargetId(),
                                message.getSenderUserId(), null, informationNotificationMessage, this);
                    }
                }

            }
        }
    }

    /**
     * Result callback for the insertIncomingMessage calls in checkMessage; both outcomes are only
     * logged.
     */
    @Override
    public void onSuccess(Message message) {
        RLog.d("插入消息成功", " UID " + message.getUId());
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        RLog.d("插入消息失败", errorCode.getMessage());
    }

    /**
     * Returns FaceUtils.isBan(); a true result marks the click as handled by the app, so the kit
     * does not open the conversation.
     */
    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
        return FaceUtils.isBan();
    }

    /**
     * This and the other behaviour callbacks that return false do nothing, leaving the kit's
     * default handling in place.
     */
    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
        return false;
    }

    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }

    /**
     * Records an analytics event and opens RentalDetailsActivity for the tapped user with ISNORMAL
     * false, yet returns false, so the kit's own portrait handling still runs.
     */
    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo info) {
        MobclickAgent.onEvent(context, "go_user_detail");
        Intent intent = new Intent(context, RentalDetailsActivity.class);
        intent.putExtra("ISNORMAL", false);
        intent.putExtra("USER_ID", info.getUserId());
        context.startActivity(intent);
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo info) {
        return false;
    }
}

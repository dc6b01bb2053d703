/*
 * Wraps RongIM calls used by the app: swapping the default input-bar extension module for a
 * supplied one, sending messages whose outcome is only logged, and inserting a video report into
 * local storage as if it had been received. Every method is static and keeps no state of its own;
 * each goes straight to the RongIM or RongExtensionManager singletons, so the IM kit must be set
 * up before any call. sendVideoReport fills a VideoReportMessage, wraps it for a private
 * conversation and hands it to sendCustomMessage, which also accepts any ready-made Message.
 */
package com.selrelix.kongxia.rongcloud;

import com.selrelix.kongxia.rongcloud.message.VideoReportMessage;
import com.selrelix.kongxia.util.LogUtil;

import io.rong.common.RLog;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.Iterator;
import java.util.List;

public class RongUtils {

    /**
     * 用自定义的扩展模块替换默认的扩展模块
     */
    public static void setNewPlugin(IExtensionModule defaultPlugin) {
        // A null list means no modules are known, and the method then does nothing.
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                // Only the first DefaultExtensionModule found is replaced; the break ends the scan
                // there.
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            // The supplied module is registered only after a default one was removed, so if no
            // DefaultExtensionModule is present, nothing is added.
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                /**
                 * 注册自定义的扩展消息栏
                 */
                RongExtensionManager.getInstance().registerExtensionModule(defaultPlugin);
            }
        }
    }

    public static void sendRongDefinedMessage(String targetId, MessageContent messageContent, Conversation.ConversationType type) {
        Message msg = Message.obtain(targetId,
                type, messageContent);
        // Push content and push data are both null. The caller gets no result back; attach,
        // success and failure are only written to RLog.
        RongIM.getInstance().sendMessage(msg, null, null, new IRongCallback.ISendMessageCallback() {

            @Override
            public void onAttached(Message message) {
                RLog.d("发送消息", "success to attach database" + message);
            }

            @Override
            public void onSuccess(Message message) {
                RLog.d("发送消息", "success to send" + message);
            }

            @Override
            public void onError(Message message,
                                RongIMClient.ErrorCode code) {
                RLog.d("发送消息", "error to send " + message
                        + ",error code is " + code);
            }
        });
    }

    /**
     * 在本地插入一条收到的视频报告消息
     */
    public static void insertVideoReportMessage(Conversation.ConversationType configType, String targetId,
                                                String userId, VideoReportMessage messageContent) {
        //插入消息到数据库，并通知更新 UI。
        RongIM.getInstance().insertIncomingMessage(configType, targetId, userId, null, messageContent, null);
    }

    /**
     * 发送我的视频报告
     */
    public static void sendVideoReport(String targetId, String reportType, String senderAvatar, String sentContent,
                                       String receiverAvatar, String receivedContent) {
        // Every report field is set from the arguments as given, including nulls.
        VideoReportMessage messageContent = VideoReportMessage.obtain();
        messageContent.setReceivedContent(receivedContent);
        messageContent.setReceiverAvatar(receiverAvatar);
        messageContent.setReportType(reportType);
        messageContent.setSenderAvatar(senderAvatar);
        messageContent.setSentContent(sentContent);
        // The conversation type is always PRIVATE, whatever reportType holds.
        Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, messageContent);
        // An empty string is passed as the push text.
        sendCustomMessage(message, "");
    }

    /**
     * 发送自定义消息
     */
    public static void sendCustomMessage(final Message msg, String pushMsg) {
        // pushMsg is passed on as the push content. The callback only logs through LogUtil, so
        // failures do not reach the caller.
        RongIM.getInstance().sendMessage(msg, pushMsg, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                LogUtil.d("发送自定义融云消息", "onAttached" + message);
            }

            @Override
            public void onSuccess(Message message) {
                LogUtil.d("发送自定义融云消息", "onSuccess" + message);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                LogUtil.d("发送自定义融云消息", "onError" + message);
            }
        });
    }
}

/*
 * Stand-in for RongCloud IM's message as a conversation view shows it, written from the app's callers: the
 * message with the view's own state (voice playing, playing on from the previous voice message).
 */
package io.rong.imkit.model;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class UIMessage {
    /** Set when the voice message before this one finished and playing goes on with this one. */
    public boolean continuePlayAudio;
    private Message message;
    private boolean listening;
    private boolean historyMessage;

    public static UIMessage obtain(Message message) {
        UIMessage uiMessage = new UIMessage();
        uiMessage.message = message;
        return uiMessage;
    }

    public Message getMessage() {
        return message;
    }

    public MessageContent getContent() {
        return message.getContent();
    }

    public Conversation.ConversationType getConversationType() {
        return message.getConversationType();
    }

    public Message.MessageDirection getMessageDirection() {
        return message.getMessageDirection();
    }

    public int getMessageId() {
        return message.getMessageId();
    }

    public Message.ReceivedStatus getReceivedStatus() {
        return message.getReceivedStatus();
    }

    public String getSenderUserId() {
        return message.getSenderUserId();
    }

    public Message.SentStatus getSentStatus() {
        return message.getSentStatus();
    }

    public long getSentTime() {
        return message.getSentTime();
    }

    public String getTargetId() {
        return message.getTargetId();
    }

    /** The sender's info from the user info provider, or null while it is not known. */
    public UserInfo getUserInfo() {
        RongContext context = RongContext.getInstance();
        return context == null ? null : context.getUserInfo(message.getSenderUserId());
    }

    public boolean isListening() {
        return listening;
    }

    public void setListening(boolean listening) {
        this.listening = listening;
    }

    /** Marks a message whose one-off effect (an animation) has been shown. */
    public void setIsHistoryMessage(boolean historyMessage) {
        this.historyMessage = historyMessage;
    }

    public boolean isHistoryMessage() {
        return historyMessage;
    }
}

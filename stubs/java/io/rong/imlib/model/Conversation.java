/*
 * Stand-in for RongCloud IM's conversation, written from the app's callers: one chat with a target (a user, the
 * system or the kefu) as this client keeps it in memory, with its unread count and latest message.
 */
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {

    /**
     * The kind of a conversation. getName() is the lower-case name that the app's rong://…/conversation/NAME URIs
     * carry; getValue() the number that intents carry (1 is private).
     */
    public enum ConversationType {
        PRIVATE(1), CHATROOM(2), CUSTOMER_SERVICE(3), SYSTEM(4), APP_PUBLIC_SERVICE(5), PUBLIC_SERVICE(6);

        private final int value;

        ConversationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name().toLowerCase(Locale.ROOT);
        }

        /** The type with the given value; PRIVATE for an unknown one. */
        public static ConversationType setValue(int value) {
            for (ConversationType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return PRIVATE;
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    private int unreadMessageCount;
    private Message latestMessage;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    /** The newest stored message of the conversation, or null when it holds none. */
    public Message getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(Message latestMessage) {
        this.latestMessage = latestMessage;
    }

    public long getSentTime() {
        return latestMessage == null ? 0 : latestMessage.getSentTime();
    }
}

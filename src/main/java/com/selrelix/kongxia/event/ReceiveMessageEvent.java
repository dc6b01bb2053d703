package com.selrelix.kongxia.event;

/**
 * Event posted when an IM message arrives: the conversation's target id and the sender's id.
 */
public class ReceiveMessageEvent {
    private String targetId;
    private String senderId;

    public ReceiveMessageEvent(String targetId, String senderId) {
        this.targetId = targetId;
        this.senderId = senderId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderId() {
        return senderId;
    }
}

package com.selrelix.kongxia.greendao;

/**
 * Expiry of a received paid chat message. expireState -1 marks a message past its expiry time.
 */
public class PaidMessageStatus {

    private Long id;
    private long messageId;
    private long receivedTime;
    private long expireTime;
    private int expireState;

    public PaidMessageStatus() {
    }

    public PaidMessageStatus(Long id, long messageId, long receivedTime, long expireTime, int expireState) {
        this.id = id;
        this.messageId = messageId;
        this.receivedTime = receivedTime;
        this.expireTime = expireTime;
        this.expireState = expireState;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getExpireState() {
        return expireState;
    }

    public void setExpireState(int expireState) {
        this.expireState = expireState;
    }
}

package com.selrelix.kongxia.greendao;

/**
 * A gift received in a chat: its icon and Lottie animation, kept by the sender's user id until the
 * chat is opened.
 */
public class ConversationGift {

    private Long id;
    private String userId;
    private String giftIcon;
    private String lottie;

    public ConversationGift() {
    }

    public ConversationGift(Long id, String userId, String giftIcon, String lottie) {
        this.id = id;
        this.userId = userId;
        this.giftIcon = giftIcon;
        this.lottie = lottie;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public String getLottie() {
        return lottie;
    }

    public void setLottie(String lottie) {
        this.lottie = lottie;
    }
}

/*
 * Carries a gift's icon string and its lottie string for a conversation; the constructor sets both
 * together, and each can be replaced later through its own setter.
 */
package com.selrelix.kongxia.event;

public class ConversationReceivedGiftEvent {
    private String giftIcon;
    private String lottie;

    public ConversationReceivedGiftEvent(String giftIcon, String lottie) {
        this.giftIcon = giftIcon;
        this.lottie = lottie;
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

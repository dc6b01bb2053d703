/*
 * Carries a single public boolean flag, set through the constructor.
 */
package com.selrelix.kongxia.event;

public class HiChatEvent {
    public boolean isHiChat;//是否进行了hichat操作

    public HiChatEvent(boolean isHiChat) {
        this.isHiChat = isHiChat;
    }
}

/*
 * Holds one boolean, open_chat, which reads false until set; the class is Serializable.
 */
package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * 隐私设置
 **/
public class PrivacyConfigBean implements Serializable {

    private boolean open_chat;

    public boolean isOpen_chat() {
        return open_chat;
    }

    public void setOpen_chat(boolean open_chat) {
        this.open_chat = open_chat;
    }
}

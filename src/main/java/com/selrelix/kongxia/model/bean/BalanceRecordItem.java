package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * One line of the balance record ("capitals"). amount is negative for spending; type tells what
 * the money moved for (chatcharge, pay_for_wechat, receive_gift, ...).
 */
public class BalanceRecordItem implements Serializable {
    private double amount;
    private String channel;
    private String content;
    private String created_at;
    private String gift_name;
    private String type;
    private UserInfo userInfo;

    public double getAmount() {
        return amount;
    }

    public String getChannel() {
        return channel;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getType() {
        return type;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}

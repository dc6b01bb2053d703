/*
 * Holds a set of push-related boolean switches, plus begin and end strings for three of them:
 * pd_push, qchat_push and no_push. It is Serializable and is filled by Gson from JSON. Most fields
 * use their JSON key as the Java name, while the three qchat fields are renamed through
 * @SerializedName. Each boolean is a primitive, so a key missing from the JSON leaves it false,
 * and each String stays null. Only the pd_push time getters replace null with an empty string.
 */
package com.selrelix.kongxia.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping a field changes it, and copies serialized before the change then fail to deserialize
 * with InvalidClassException.
 */
public class PushConfigBean implements Serializable {

    private boolean pd_push;
    private String pd_push_begin_at;
    private String pd_push_end_at;
    /**
     * These three fields keep camel-case Java names while reading the qchat_push,
     * qchat_push_begin_at and qchat_push_end_at keys.
     */
    @SerializedName("qchat_push")
    private boolean openUpFastChatPush;
    @SerializedName("qchat_push_begin_at")
    private String fastChatPushBeginTime;
    @SerializedName("qchat_push_end_at")
    private String fastChatPushEndTime;
    private boolean push_hide_name;
    private boolean say_hi;
    private boolean no_push;
    private String no_push_begin_at;
    private String no_push_end_at;
    private boolean chat;
    private boolean following;
    private boolean reply;
    private boolean like;
    private boolean tip;
    private boolean mmd_following;
    private boolean need_sound;
    private boolean need_shake;
    private boolean red_packet_msg;
    private boolean sk_following;
    private boolean red_packet_following;
    private boolean system_msg;
    private boolean sms_push;

    /**
     * Boolean getters put the is prefix before the snake_case field name, so isPd_push reads
     * pd_push; only the qchat accessors use camel case.
     */
    public boolean isPd_push() {
        return pd_push;
    }

    public void setPd_push(boolean pd_push) {
        this.pd_push = pd_push;
    }

    /**
     * Returns "" when the begin time is null, so callers can use it without a null check; the
     * end-time getter below does the same.
     */
    public String getPd_push_begin_at() {
        return pd_push_begin_at == null ? "" : pd_push_begin_at;
    }

    public void setPd_push_begin_at(String pd_push_begin_at) {
        this.pd_push_begin_at = pd_push_begin_at;
    }

    public String getPd_push_end_at() {
        return pd_push_end_at == null ? "" : pd_push_end_at;
    }

    public void setPd_push_end_at(String pd_push_end_at) {
        this.pd_push_end_at = pd_push_end_at;
    }

    public boolean isOpenUpFastChatPush() {
        return openUpFastChatPush;
    }

    public void setOpenUpFastChatPush(boolean openUpFastChatPush) {
        this.openUpFastChatPush = openUpFastChatPush;
    }

    /**
     * Unlike the pd_push time getters, this getter and the other fast-chat and no_push time
     * getters return null when the value was never set.
     */
    public String getFastChatPushBeginTime() {
        return fastChatPushBeginTime;
    }

    public void setFastChatPushBeginTime(String fastChatPushBeginTime) {
        this.fastChatPushBeginTime = fastChatPushBeginTime;
    }

    public String getFastChatPushEndTime() {
        return fastChatPushEndTime;
    }

    public void setFastChatPushEndTime(String fastChatPushEndTime) {
        this.fastChatPushEndTime = fastChatPushEndTime;
    }

    public boolean isPush_hide_name() {
        return push_hide_name;
    }

    public void setPush_hide_name(boolean push_hide_name) {
        this.push_hide_name = push_hide_name;
    }

    public boolean isSay_hi() {
        return say_hi;
    }

    public void setSay_hi(boolean say_hi) {
        this.say_hi = say_hi;
    }

    public boolean isNo_push() {
        return no_push;
    }

    public void setNo_push(boolean no_push) {
        this.no_push = no_push;
    }

    public String getNo_push_begin_at() {
        return no_push_begin_at;
    }

    public void setNo_push_begin_at(String no_push_begin_at) {
        this.no_push_begin_at = no_push_begin_at;
    }

    public String getNo_push_end_at() {
        return no_push_end_at;
    }

    public void setNo_push_end_at(String no_push_end_at) {
        this.no_push_end_at = no_push_end_at;
    }

    public boolean isChat() {
        return chat;
    }

    public void setChat(boolean chat) {
        this.chat = chat;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public boolean isReply() {
        return reply;
    }

    public void setReply(boolean reply) {
        this.reply = reply;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isTip() {
        return tip;
    }

    public void setTip(boolean tip) {
        this.tip = tip;
    }

    public boolean isMmd_following() {
        return mmd_following;
    }

    public void setMmd_following(boolean mmd_following) {
        this.mmd_following = mmd_following;
    }

    public boolean isNeed_sound() {
        return need_sound;
    }

    public void setNeed_sound(boolean need_sound) {
        this.need_sound = need_sound;
    }

    public boolean isNeed_shake() {
        return need_shake;
    }

    public void setNeed_shake(boolean need_shake) {
        this.need_shake = need_shake;
    }

    public boolean isRed_packet_msg() {
        return red_packet_msg;
    }

    public void setRed_packet_msg(boolean red_packet_msg) {
        this.red_packet_msg = red_packet_msg;
    }

    public boolean isSk_following() {
        return sk_following;
    }

    public void setSk_following(boolean sk_following) {
        this.sk_following = sk_following;
    }

    public boolean isRed_packet_following() {
        return red_packet_following;
    }

    public void setRed_packet_following(boolean red_packet_following) {
        this.red_packet_following = red_packet_following;
    }

    public boolean isSystem_msg() {
        return system_msg;
    }

    public void setSystem_msg(boolean system_msg) {
        this.system_msg = system_msg;
    }

    public boolean isSms_push() {
        return sms_push;
    }

    public void setSms_push(boolean sms_push) {
        this.sms_push = sms_push;
    }
}

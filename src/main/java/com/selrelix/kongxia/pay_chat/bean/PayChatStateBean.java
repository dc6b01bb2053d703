/*
 * Holds the per-user pay-chat state that PayChatUtils reads. The response's data object binds to
 * PayChatState through Gson annotations. Its mutual-follow, wechat, module and charge flags plus
 * version feed isPayChatUser and isNeedPay. Only the version and note getters turn null into an
 * empty string; the text getters return null when a key is absent.
 */
package com.selrelix.kongxia.pay_chat.bean;

import com.selrelix.kongxia.model.bean.BaseBean;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 与特定用户的付费聊天状态
 */
public class PayChatStateBean extends BaseBean {
    @Expose
    @SerializedName(value = "data")
    private PayChatState payChatState;//状态bean

    public PayChatState getPayChatState() {
        return payChatState;
    }

    public void setPayChatState(PayChatState payChatState) {
        this.payChatState = payChatState;
    }

    public static class PayChatState {
        @Expose
        @SerializedName(value = "following_flag")
        private boolean followedEach;//相互关注

        @SerializedName(value = "a_following_text")
        private String followTextNoPrivateCard;//A没开开关,且B免费

        @SerializedName(value = "b_following_text")
        private String followTextNoEarning;//b未开私密卡,且b免费,且a免费

        public boolean isFollowedEach() {
            return followedEach;
        }

        public void setFollowedEach(boolean followedEach) {
            this.followedEach = followedEach;
        }

        @Expose
        @SerializedName(value = "wechat_flag")
        private boolean wechatFlag;//是否存在微信

        public boolean isWechatFlag() {
            return wechatFlag;
        }

        public void setWechatFlag(boolean wechatFlag) {
            this.wechatFlag = wechatFlag;
        }

        /**
         * Turns null into an empty string, so CommonUtil.compareVersion in PayChatUtils never
         * receives null from here.
         */
        public String getVersion() {
            return version == null ? "" : version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        /**
         * Bound to the key globaChatCharge exactly as spelled; if the response key differs, the
         * flag stays false.
         */
        @Expose
        @SerializedName(value = "globaChatCharge")
        private boolean openPayChatModule;//是否开启了我的私聊视频模块

        public boolean isOpenCharge() {
            return openCharge;
        }

        public void setOpenCharge(boolean openCharge) {
            this.openCharge = openCharge;
        }

        @Expose
        @SerializedName(value = "open_charge")
        private boolean openCharge;//用户开启了付费

        public boolean isOpenPayChatModule() {
            return openPayChatModule;
        }

        public void setOpenPayChatModule(boolean openPayChatModule) {
            this.openPayChatModule = openPayChatModule;
        }

        @Expose
        @SerializedName(value = "version")
        private String version;//用户版本

        /**
         * Turns null into an empty string, so callers can display it without a check.
         */
        public String getNote() {
            return note == null ? "" : note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        @Expose
        @SerializedName(value = "note")
        private String note;//用户说明备注

        @SerializedName(value = "a_wechat_text")
        private String wechatTextNoPrivateCard;//A没开开关,且B免费

        /**
         * Unlike getVersion and getNote, this getter returns null when the key is absent.
         */
        public String getWechatTextNoPrivateCard() {
            return wechatTextNoPrivateCard;
        }

        public void setWechatTextNoPrivateCard(String wechatTextNoPrivateCard) {
            this.wechatTextNoPrivateCard = wechatTextNoPrivateCard;
        }

        public String getWechatTextNoEarning() {
            return wechatTextNoEarning;
        }

        public void setWechatTextNoEarning(String wechatTextNoEarning) {
            this.wechatTextNoEarning = wechatTextNoEarning;
        }

        @SerializedName(value = "b_wechat_text")
        private String wechatTextNoEarning;//b未开私密卡,且b免费,且a免费



        public String getFollowTextNoPrivateCard() {
            return followTextNoPrivateCard;
        }

        public void setFollowTextNoPrivateCard(String followTextNoPrivateCard) {
            this.followTextNoPrivateCard = followTextNoPrivateCard;
        }

        public String getFollowTextNoEarning() {
            return followTextNoEarning;
        }

        public void setFollowTextNoEarning(String followTextNoEarning) {
            this.followTextNoEarning = followTextNoEarning;
        }
    }
}

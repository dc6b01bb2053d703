/*
 * Models one system notification as Gson reads it: a sort_value string plus a MessageDetail.
 * MessageDetail carries the type, text, image, link, media type, two creation times, a title and a
 * Params holding one id. String constants give names to the message kinds. Java string equality is
 * exact, so a value compared against them must match their characters exactly.
 */
package com.selrelix.kongxia.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 系统通知消息对象
 */

public class SystemNotificationMessage implements Serializable {

    /* 逻辑上的消息类型 */
    public static final String MESSAGE_TYPE_SYSTEM = "system"; // 系统消息
    /**
     * Each constant pairs a Java name with the string value, and the two often differ, so look up
     * a kind by its string value.
     */
    public static final String MESSAGE_TYPE_USER_BAN = "user_ban"; // 封号
    public static final String MESSAGE_TYPE_BASE_VIDEO = "base_video";
    /**
     * Named for raising a price, but its string value is change_price.
     */
    public static final String RAISE_PRICE_SUCCESS = "change_price"; // 提价成功
    public static final String ORDER_SEND_KFWX = "order_send_kfwx"; // 通过微信客服购买微信交付成功
    public static final String MESSAGE_TYPE_WITHDRAW_FAIL = "withdraw_fail";  //　提现失败
    public static final String MESSAGE_TYPE_WITHDRAW_SUCCESS = "withdraw_success";  //　提现成功
    public static final String SKILL_PHOTO_MSG = "skill_photo_msg"; //认证技能审核通过
    public static final String SKILL_NOPASS_PHOTO_MSG = "skill_nopass_photo_msg";//认证技能照片审核未通过
    public static final String SKILL_NOPASS_CONTENT_MSG = "skill_nopass_content_msg";//认证技能信息审核
    public static final String MESSAGE_TYPE_CHARGE_CHAT = "charge_chat"; // 收费聊天提现到账
    /**
     * The name speaks of member expiry, while the value is rent_expired.
     */
    public static final String MESSAGE_TYPE_MEMBER_EXPIRE = "rent_expired";  // 好基友到期 消息
    public static final String TO_BE_RENTER = "to_be_renter";
    public static final String APPLY_RENT = "apply_rent";
    public static final String FILL_INFO = "fill_info"; // 填写资料
    public static final String UPLOAD_PHOTO = "upload_photo";//上传照片
    public static final String NICKNAME_MSG = "nickname_msg";//昵称审核
    public static final String BIO_MSG = "bio_msg";//简介审核
    public static final String TO_SHOW = "to_show";//提升曝光
    public static final String ID_PHOTO_UNPASS = "id_photo_unpass";//实名认证审核
    public static final String TO_WECHATSEEN_BAD_COMMENT = "to_wechatseen_bad_comment";//微信战败申诉
    public static final String TO_WECHATSEEN_REPORT = "to_wechatseen_report";//微信提交监控
    public static final String TO_WECHATSEEN_REPORT_OK = "to_wechatseen_report_ok";//微信监控达标
    public static final String TO_OK_WECHATSEEN_24 = "to_ok_wechatseen_24";//微信24小时无举报
    public static final String TO_WECHATSEEN_48 = "to_wechatseen_48";//微信考完就走48小时结算
    /**
     * The constant's name spells REPOERT while its value spells report_ok, so a search for either
     * spelling finds only one of the two.
     */
    public static final String FROM_WECHATSEEN_REPOERT_OK = "from_wechatseen_report_ok";//测试买家提交监控
    public static final String FROM_WECHATSEEN_48 = "from_wechatseen_48";//测试买家无监控
    public static final String TO_ORDER = "to_order";//被下单
    public static final String SEE_USER_GUIDE = "see_user_guide"; // 查看 指导
    public static final String PD_FOUR_REFUND = "pd_four_refund"; //快问4小时退款
    public static final String RE_UPLOAD = "re_upload";// 重新填写资料
    public static final String SCORE_EXPIRED_SOON = "score_expired_soon";//评分过期警告
    public static final String SCORE_EXPIRED = "score_expired";//评分过期
    public static final String UPLOAD_ID_PHOTO = "upload_id_photo";//上传身份证照片
    public static final String RENT_SUCCESS  = "rent_success"; // 包时长已开户
    public static final String MESSAGE_TYPE_FAST_CHAT_PASS = "qchat_pass";// 快问认证通过
    public static final String MESSAGE_TYPE_FAST_CHAT_NOT_PASS = "qchat_unpass";// 快问认证不通过
    /**
     * This value and PD_BEFORE_30_MINUTE below differ in prefix and in underscore placement
     * (pdg_before30_minute against pd_before_30minute), so they are two distinct kinds.
     */
    public static final String PDG_BEFORE30_MINUTE = "pdg_before30_minute";// 速约30分钟提醒
    public static final String PDG_START= "pdg_start";// 速约买家没去提醒卖家3小时后自动开始
    public static final String PD_GIVE= "pd_give";// 发速约给用户
    public static final String PD_BEFORE_30_MINUTE= "pd_before_30minute";// 速约提前30分钟通知

    /**
     * Kept as a string, so if it holds digits, String comparison orders 10 before 9; parse it
     * first for any numeric ordering.
     */
    @SerializedName("sort_value")
    private String sortValue;
    /**
     * Read from the key message. Each MessageDetail field stays null, or 0 for mediaType, when the
     * server omits it.
     */
    private MessageDetail message;

    public String getSortValue() {
        return sortValue;
    }

    public void setSortValue(String sortValue) {
        this.sortValue = sortValue;
    }

    public MessageDetail getMessage() {
        return message;
    }

    public void setMessage(MessageDetail message) {
        this.message = message;
    }

    /**
     * Holds the single id carried in a message's params object.
     */
    public static class Params implements Serializable{

        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Only media_type, created_at and created_at_text need annotations; the other keys match the
     * field names.
     */
    public static class MessageDetail implements Serializable {

        private String type;
        private String content;
        private String img;
        private String link;
        /**
         * An int, so media_type must arrive as a whole number; it is 0 when absent.
         */
        @SerializedName("media_type")
        private int mediaType;
        /**
         * Keeps the raw created_at string next to the ready-made created_at_text. Nothing here
         * converts one into the other.
         */
        @SerializedName("created_at")
        private String createdAtTime;
        @SerializedName("created_at_text")
        private String createdAtTimeOfText;
        private String title;

        private Params params;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public int getMediaType() {
            return mediaType;
        }

        public void setMediaType(int mediaType) {
            this.mediaType = mediaType;
        }

        public String getCreatedAtTime() {
            return createdAtTime;
        }

        public void setCreatedAtTime(String createdAtTime) {
            this.createdAtTime = createdAtTime;
        }

        public String getCreatedAtTimeOfText() {
            return createdAtTimeOfText;
        }

        public void setCreatedAtTimeOfText(String createdAtTimeOfText) {
            this.createdAtTimeOfText = createdAtTimeOfText;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Params getParams() {
            return params;
        }

        public void setParams(Params params) {
            this.params = params;
        }
    }
}

/*
 * Models a configuration response that Gson fills from JSON. SystemConfigBean extends BaseBean and
 * keeps one SystemConfig under the key data. Each SystemConfig field takes the key named in its
 * @SerializedName, or its own field name when there is no annotation. Nested classes describe the
 * sub-objects: version details, minimum prices, the disable_module arrays, sayhi limits, link-mic
 * comments, banners and qchat settings. No method computes anything: getters return the stored
 * field and setters replace it, so a key missing from the JSON leaves its field at false, 0 or
 * null.
 */
package com.selrelix.kongxia.model.bean;

import com.selrelix.kongxia.greendao.YJPercent;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SystemConfigBean extends BaseBean {

    /**
     * Gson fills this from the key data, and it stays null when the response lacks that key, so a
     * caller of getData must expect null before reading any setting.
     */
    private SystemConfig data;

    public SystemConfig getData() {
        return data;
    }

    public void setData(SystemConfig data) {
        this.data = data;
    }

    /**
     * The JSON key often differs from the Java name; for example, open_rent_need_pay_module feeds
     * openMemberFunction. Trace a server setting by the key in the annotation, not by the getter
     * name. Fields are declared in several places, some after their accessors, and Gson finds them
     * by reflection whatever their position.
     */
    public static class SystemConfig {
        /**
         * Read from the key comments. The similarly named comment field below reads
         * link_mic_comments, so getComments and getComment return two different objects.
         */
        private CommentLabel comments;

        @SerializedName("link_mic_comments")
        private VideoChatComment comment;

        /**
         * Null when the key is absent. The getter hands back this same list, so edits by a caller
         * change the stored config.
         */
        @SerializedName("chat_forbidden_words")
        private List<String> chatForbiddenWords;

        private MmdBean mmd;

        /**
         * Defaults to 0 when group_version is missing, which a caller cannot tell apart from a
         * server value of 0.
         */
        @SerializedName("group_version")
        private int groupVersion;

        @SerializedName("open_down_baidu")
        private boolean openDownBaidu;

        /**
         * The key open_rent_need_pay_module sets this flag, and isOpenMemberFunction returns it
         * unchanged.
         */
        @SerializedName("open_rent_need_pay_module")
        private boolean openMemberFunction;

        @SerializedName("wechat_price")
        private double wechatPrice;

        @SerializedName("wechat_price_get")
        private double wechatPriceGet;

        /**
         * Unlike the two double prices above, this price is an int, so the JSON value must be a
         * whole number.
         */
        @SerializedName("wechat_price_mcoin_android")
        private int wechat_price_mcoin_android;

        /**
         * The withdrawal bounds come as ints from min_bankcard_transfer and max_bankcard_transfer.
         * Nothing in this class checks that the minimum is not above the maximum.
         */
        @SerializedName("min_bankcard_transfer")
        private int minWithdrawAmount;

        @SerializedName("max_bankcard_transfer")
        private int maxWithdrawAmount;

        @SerializedName("wechat_new")
        private boolean wechatNewVersion;

        /**
         * Public as well as wrapped by isInviteSwitch and setInviteSwitch; both routes reach the
         * same field.
         */
        @SerializedName("invite_switch")
        public boolean inviteSwitch;

        /**
         * 发起私聊版开关
         * 开 true 关 false
         */
        @SerializedName("open_sayhi_new")
        public boolean openSayhiNew;


        /**
         * Public with no accessor, so callers read the field directly; it is 0 when
         * mcoin_for_id_photo is absent.
         */
        @SerializedName("mcoin_for_id_photo")
        public int mcoinForIdPhoto;

        /**
         * 新版出租开关
         * 开 true 关 false
         */
        @SerializedName("open_new_rent")
        public boolean openNewRent;

        /**
         * These public fields have no accessors. An absent give_up_wechat_service_tip leaves the
         * tip null, and an absent order_wechat_enable reads as false.
         */
        @SerializedName("give_up_wechat_service_tip")
        public String wechatServiceTip;

        @SerializedName("order_wechat_enable")
        public boolean orderWechatEnable;

        @SerializedName("order_wechat_price")
        public int orderWechatPrice;

        @SerializedName("pd")
        public FastRent fastRent;

        /**
         * With no annotation, Gson uses the field name, so this reads the key wechat; pd_agency
         * below is read the same way.
         */
        public WechatEvaluate wechat;

        public float pd_agency;

        public int getMinWithdrawAmount() {
            return minWithdrawAmount;
        }


        public boolean isInviteSwitch() {
            return inviteSwitch;
        }

        public void setInviteSwitch(boolean inviteSwitch) {
            this.inviteSwitch = inviteSwitch;
        }

        public boolean isOpenSayhiNew() {
            return openSayhiNew;
        }

        public void setOpenSayhiNew(boolean openSayhiNew) {
            this.openSayhiNew = openSayhiNew;
        }

        public boolean isOpenNewRent() {
            return openNewRent;
        }

        public void setOpenNewRent(boolean openNewRent) {
            this.openNewRent = openNewRent;
        }

        public float getPd_agency() {
            return pd_agency;
        }

        public void setPd_agency(float pd_agency) {
            this.pd_agency = pd_agency;
        }

        public void setMinWithdrawAmount(int minWithdrawAmount) {
            this.minWithdrawAmount = minWithdrawAmount;
        }

        public int getMaxWithdrawAmount() {
            return maxWithdrawAmount;
        }

        public void setMaxWithdrawAmount(int maxWithdrawAmount) {
            this.maxWithdrawAmount = maxWithdrawAmount;
        }

        public boolean isWechatNewVersion() {
            return wechatNewVersion;
        }

        public void setWechatNewVersion(boolean wechatNewVersion) {
            this.wechatNewVersion = wechatNewVersion;
        }

        public VideoChatComment getComment() {
            return comment;
        }

        public void setComment(VideoChatComment comment) {
            this.comment = comment;
        }

        public boolean isOpenMemberFunction() {
            return openMemberFunction;
        }

        public void setOpenMemberFunction(boolean openMemberFunction) {
            this.openMemberFunction = openMemberFunction;
        }

        public int getWechat_price_mcoin_android() {
            return wechat_price_mcoin_android;
        }

        public void setWechat_price_mcoin_android(int wechat_price_mcoin_android) {
            this.wechat_price_mcoin_android = wechat_price_mcoin_android;
        }

        public double getWechatPriceGet() {
            return wechatPriceGet;
        }

        public void setWechatPriceGet(double wechatPriceGet) {
            this.wechatPriceGet = wechatPriceGet;
        }

        public double getWechatPrice() {
            return wechatPrice;
        }

        public void setWechatPrice(double wechatPrice) {
            this.wechatPrice = wechatPrice;
        }

        public int getGroupVersion() {
            return groupVersion;
        }

        public void setGroupVersion(int groupVersion) {
            this.groupVersion = groupVersion;
        }

        public boolean isOpenDownBaidu() {
            return openDownBaidu;
        }

        public void setOpenDownBaidu(boolean openDownBaidu) {
            this.openDownBaidu = openDownBaidu;
        }

        public CommentLabel getComments() {
            return comments;
        }

        public void setComments(CommentLabel comments) {
            this.comments = comments;
        }

        public List<String> getChatForbiddenWords() {
            return chatForbiddenWords;
        }

        public void setChatForbiddenWords(List<String> chatForbiddenWords) {
            this.chatForbiddenWords = chatForbiddenWords;
        }

        public MmdBean getMmd() {
            return mmd;
        }

        public void setMmd(MmdBean mmd) {
            this.mmd = mmd;
        }

        /**
         * Read from the key version. VersionBean below holds both the flag and the details of a
         * newer version.
         */
        private VersionBean version;

        public VersionBean getVersion() {
            return version;
        }

        public void setVersion(VersionBean version) {
            this.version = version;
        }

        /**
         * The three minimum prices arrive as strings rather than numbers, so any arithmetic on
         * them needs a parse step first. Each is null when its key is missing.
         */
        public static class MmdBean implements Serializable {
            @SerializedName("public_min_price")
            private String publicMinPrice;
            @SerializedName("private_min_price")
            private String privateMinPrice;
            @SerializedName("tip_min_price")
            private String tipMinPrice;

            public String getPrivateMinPrice() {
                return privateMinPrice;
            }

            public void setPrivateMinPrice(String privateMinPrice) {
                this.privateMinPrice = privateMinPrice;
            }

            public String getPublicMinPrice() {
                return publicMinPrice;
            }

            public void setPublicMinPrice(String publicMinPrice) {
                this.publicMinPrice = publicMinPrice;
            }

            public String getTipMinPrice() {
                return tipMinPrice;
            }

            public void setTipMinPrice(String tipMinPrice) {
                this.tipMinPrice = tipMinPrice;
            }
        }

        /**
         * 是否允许跳过人脸识别
         *
         * @return 开 true 关 false
         */
        public boolean isSkipFaceIdentificationEnable() {
            // Returns the field that setCloseFaceDetect writes and Gson fills from
            // can_skip_face_detect. The getter, the setter and the field use three different names
            // for this one value.
            return closeFaceDetect;
        }

        public void setCloseFaceDetect(boolean closeFaceDetect) {
            this.closeFaceDetect = closeFaceDetect;
        }

        @SerializedName("can_skip_face_detect")
        private boolean closeFaceDetect;

        /**
         是否允许用户不上传真人头像开关
         */
        @SerializedName("can_have_false_avatar")
        private boolean closeRealAvatar;

        /**
         * 是否允许跳过真人头像
         */
        public boolean canSkipAvatarDetect() {
            // Returns the field filled from can_have_false_avatar and written by
            // setCloseRealAvatar; it is false when the key is absent.
            return closeRealAvatar;
        }

        public void setCloseRealAvatar(boolean closeRealAvatar) {
            this.closeRealAvatar = closeRealAvatar;
        }

        /**
         * Exposed only through getPrivilegeModule and has no setter, so outside code gets it only
         * by parsing disable_module.
         */
        @SerializedName("disable_module")
        private ConfigPrivilege disableModule;

        /**
         * 特权页面相关配置
         */
        public ConfigPrivilege getPrivilegeModule() {
            return disableModule;
        }

        /**
         * A non-static inner class of four string arrays, read from no_have_face,
         * no_have_real_avatar and their _text variants. Each getter returns the stored array
         * itself, so writing into a returned array changes this object.
         */
        public class ConfigPrivilege {

            @SerializedName("no_have_face")
            String[] noHaveFace;

            public String[] getNoHaveFace() {
                return noHaveFace;
            }

            public String[] getNoHaveFaceText() {
                return noHaveFaceText;
            }

            public String[] getNoHaveRealAvatar() {
                return noHaveRealAvatar;
            }

            public String[] getNoHaveRealAvatarText() {
                return noHaveRealAvatarText;
            }

            @SerializedName("no_have_face_text")
            String[] noHaveFaceText;

            @SerializedName("no_have_real_avatar")
            String[] noHaveRealAvatar;

            @SerializedName("no_have_real_avatar_text")
            String[] noHaveRealAvatarText;
        }

        private SKBean sk;

        public SKBean getSk() {
            return sk;
        }

        public void setSk(SKBean sk) {
            this.sk = sk;
        }

        public static class SKBean implements Serializable {
            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        private YJPercent yj;

        public YJPercent getYj() {
            return yj;
        }

        public void setYj(YJPercent yj) {
            this.yj = yj;
        }

        /**
         * haveNewVersion and newVersion come from separate keys, and nothing here ties them
         * together. Check newVersion for null rather than relying on the flag alone.
         */
        public static class VersionBean implements Serializable {

            private NewVersionBean newVersion;
            private boolean haveNewVersion;

            public NewVersionBean getNewVersion() {
                return newVersion;
            }

            public void setNewVersion(NewVersionBean newVersion) {
                this.newVersion = newVersion;
            }

            public boolean isHaveNewVersion() {
                return haveNewVersion;
            }

            public void setHaveNewVersion(boolean haveNewVersion) {
                this.haveNewVersion = haveNewVersion;
            }

            /**
             * Keys follow the field names exactly, including the leading underscores of _id and
             * __v. createdAt is in camelCase, unlike the created_at spelling used in the other
             * beans.
             */
            public static class NewVersionBean implements Serializable {
                private String _id;
                private String version;
                private String des;
                private String link;
                private int __v;
                private String createdAt;

                public String get_id() {
                    return _id;
                }

                public void set_id(String _id) {
                    this._id = _id;
                }

                public String getVersion() {
                    return version;
                }

                public void setVersion(String version) {
                    this.version = version;
                }

                public String getDes() {
                    return des;
                }

                public void setDes(String des) {
                    this.des = des;
                }

                public String getLink() {
                    return link;
                }

                public void setLink(String link) {
                    this.link = link;
                }

                public int get__v() {
                    return __v;
                }

                public void set__v(int __v) {
                    this.__v = __v;
                }

                public String getCreatedAt() {
                    return createdAt;
                }

                public void setCreatedAt(String createdAt) {
                    this.createdAt = createdAt;
                }
            }
        }

        /**
         * Pairs a content string with a list of icon strings; RealAvatar below uses it for each of
         * its seven entries.
         */
        public class ContentIcons implements Serializable {
            @SerializedName("content")
            public String content;
            @SerializedName("icons")
            public List<String> icons;
        }

        /**
         * Seven ContentIcons entries, each under the short key in its annotation. The whole object
         * is read from user_infomation, spelled that way in both the key and the field.
         */
        public class RealAvatar implements Serializable {
            @SerializedName("yrz")
            public ContentIcons yrz;
            @SerializedName("shdr")
            public ContentIcons shdr;
            @SerializedName("sh")
            public ContentIcons sh;
            @SerializedName("wrztx")
            public ContentIcons wrztx;
            @SerializedName("wsbwcj")
            public ContentIcons wsbwcj;
            @SerializedName("ycjwtx")
            public ContentIcons ycjwtx;
            @SerializedName("rzcg")
            public ContentIcons rzcg;
        }

        /**
         * Read from sayhi_config. count and day are plain ints that stay 0 when their keys are
         * absent.
         */
        public class SayHiConfig implements Serializable {
            private int count;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getDay() {
                return day;
            }

            public void setDay(int day) {
                this.day = day;
            }

            private int day;
        }

        /**
         * Java names cannot start with a digit, so the annotations map the keys 1 to 5 onto rank1
         * to rank5. For example, {"3": ["a", "b"]} sets rank3 to a two-element array and leaves
         * the other four null.
         */
        public class VideoChatComment {
            @SerializedName("1")
            public String[] rank1;
            @SerializedName("2")
            public String[] rank2;
            @SerializedName("3")
            public String[] rank3;
            @SerializedName("4")
            public String[] rank4;
            @SerializedName("5")
            public String[] rank5;
        }

        public class WechatEvaluate {
            public String[] comment_content;
        }

        /**
         * isHideBanner reads the key hide_banner. Despite its is prefix, it is a public boolean
         * field, not an accessor method.
         */
        public class FastRent implements Serializable {

            @SerializedName("banners")
            public List<Banner> banners;

            @SerializedName("hide_banner")
            public boolean isHideBanner;
        }

        public class Banner implements Serializable {

            @SerializedName("type")
            public int type;

            @SerializedName("cover_url")
            public String coverUrl;

            @SerializedName("link_url")
            public String linkUrl;
        }

        @SerializedName("user_infomation")
        private RealAvatar userInfomation;

        public SayHiConfig getSayHiConfig() {
            return sayHiConfig;
        }

        public void setSayHiConfig(SayHiConfig sayHiConfig) {
            this.sayHiConfig = sayHiConfig;
        }

        @SerializedName("sayhi_config")
        public SayHiConfig sayHiConfig;

        public RealAvatar getUserInfomation() {
            return userInfomation;
        }

        public void setUserInfomation(RealAvatar userInfomation) {
            this.userInfomation = userInfomation;
        }

        @SerializedName("qchat")
        private FastChatConfig fastChatConfig;

        /**
         * 快问模块配置项
         */
        public FastChatConfig getFastChatConfig() {
            return fastChatConfig;
        }

        public void setFastChatConfig(FastChatConfig fastChatConfig) {
            this.fastChatConfig = fastChatConfig;
        }

        /**
         * Three settings read from show_comment, need_idcard_verify and tip. The flags default to
         * false and the tip to null when their keys are absent.
         */
        public class FastChatConfig {

            /**
             * 快问是否显示用户评论
             */
            public boolean isShowComment() {
                return showComment;
            }

            public void setShowComment(boolean showComment) {
                this.showComment = showComment;
            }

            @SerializedName("show_comment")
            private boolean showComment;

            /**
             * 是否需要实名认证
             */
            public boolean isNeedIDCardVerify() {
                return needIDCardVerify;
            }

            public void setNeedIDCardVerify(boolean needIDCardVerify) {
                this.needIDCardVerify = needIDCardVerify;
            }

            @SerializedName("need_idcard_verify")
            private boolean needIDCardVerify;

            public String getTip() {
                return tip;
            }

            public void setTip(String tip) {
                this.tip = tip;
            }

            @SerializedName("tip")
            private String tip;
        }
    }
}

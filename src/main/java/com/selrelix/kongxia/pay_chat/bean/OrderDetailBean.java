/*
 * Models an order-detail response: the order record sits in _doc with both parties embedded as
 * nested objects, and separate from and to message blocks each carry a title, content and a
 * highlight list. Every class only holds fields behind getters and setters. Values arrive through
 * the setters or a reflective JSON mapper, and nothing is validated or derived here.
 */
package com.selrelix.kongxia.pay_chat.bean;

import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.WechatComment;
import com.selrelix.kongxia.model.bean.WeiBoBean;

import java.util.List;

/**
 * 订单详情哦
 */
public class OrderDetailBean extends BaseBean {

    /**
     * Stays null until set, so callers reading nested values such as get_doc().getFrom() must
     * handle a response that lacked this block.
     */
    private DocBean _doc;
    private FromMsgBean from_msg;
    private ToMsgBean to_msg;

    /**
     * Accessor names keep the field's leading underscore and snake_case, mirroring the field names
     * rather than Java bean naming.
     */
    public DocBean get_doc() {
        return _doc;
    }

    public void set_doc(DocBean _doc) {
        this._doc = _doc;
    }

    public FromMsgBean getFrom_msg() {
        return from_msg;
    }

    public void setFrom_msg(FromMsgBean from_msg) {
        this.from_msg = from_msg;
    }

    public ToMsgBean getTo_msg() {
        return to_msg;
    }

    public void setTo_msg(ToMsgBean to_msg) {
        this.to_msg = to_msg;
    }

    /**
     * Unlike OrderDetailv2Bean.DocBean, where from and to are plain strings, this variant embeds
     * full FromBean and ToBean objects, so the two order shapes are not interchangeable.
     */
    public static class DocBean {

        /**
         * The int and double fields here default to 0 and 0.0 when never set, so a zero cannot be
         * told apart from a missing value.
         */
        private int __v;
        private String _id;
        private FromBean from;
        private ToBean to;
        /**
         * price, yj_price and to_price are kept as separate doubles; nothing in this class relates
         * or rounds them, so any sum or split is done by callers.
         */
        private double price;
        private double yj_price;
        private double to_price;
        /**
         * paid_channel and paid_at, like created_at, stay raw strings, and no parsing or format
         * check happens here.
         */
        private String paid_channel;
        private String paid_at;
        /**
         * Typed as Object, so it binds whatever value arrives; callers must check the runtime type
         * before casting it.
         */
        private Object chargeId;
        /**
         * status and the type fields below are bare ints with no constants or range checks here,
         * so their meanings are fixed only where callers compare them.
         */
        private int status;
        private String created_at;
        private int order_type;
        private int arrival_type;
        private int from_confirm_type;
        private int to_confirm_type;
        /**
         * wechat_no sits on the order itself, separate from the to party's WechatBean.no, and this
         * class does not keep the two in sync.
         */
        private String wechat_no;
        private String to_wechat_img;
        /**
         * Nested WechatComment object that stays null when the response has none.
         */
        private WechatComment wechat_comment;


        public String getWechat_no() {
            return wechat_no;
        }

        public void setWechat_no(String wechat_no) {
            this.wechat_no = wechat_no;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public int getOrder_type() {
            return order_type;
        }

        public void setOrder_type(int order_type) {
            this.order_type = order_type;
        }

        public int getArrival_type() {
            return arrival_type;
        }

        public void setArrival_type(int arrival_type) {
            this.arrival_type = arrival_type;
        }

        public int getFrom_confirm_type() {
            return from_confirm_type;
        }

        public void setFrom_confirm_type(int from_confirm_type) {
            this.from_confirm_type = from_confirm_type;
        }

        public int getTo_confirm_type() {
            return to_confirm_type;
        }

        public void setTo_confirm_type(int to_confirm_type) {
            this.to_confirm_type = to_confirm_type;
        }

        public int get__v() {
            return __v;
        }

        public void set__v(int __v) {
            this.__v = __v;
        }

        public FromBean getFrom() {
            return from;
        }

        public void setFrom(FromBean from) {
            this.from = from;
        }

        public ToBean getTo() {
            return to;
        }

        public void setTo(ToBean to) {
            this.to = to;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getYj_price() {
            return yj_price;
        }

        public void setYj_price(double yj_price) {
            this.yj_price = yj_price;
        }

        public double getTo_price() {
            return to_price;
        }

        public void setTo_price(double to_price) {
            this.to_price = to_price;
        }

        public String getPaid_channel() {
            return paid_channel;
        }

        public void setPaid_channel(String paid_channel) {
            this.paid_channel = paid_channel;
        }

        public String getPaid_at() {
            return paid_at;
        }

        public void setPaid_at(String paid_at) {
            this.paid_at = paid_at;
        }

        public Object getChargeId() {
            return chargeId;
        }

        public void setChargeId(Object chargeId) {
            this.chargeId = chargeId;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getTo_wechat_img() {
            return to_wechat_img;
        }

        public void setTo_wechat_img(String to_wechat_img) {
            this.to_wechat_img = to_wechat_img;
        }

        public WechatComment getWechat_comment() {
            return wechat_comment;
        }

        public void setWechat_comment(WechatComment wechat_comment) {
            this.wechat_comment = wechat_comment;
        }

        /**
         * Describes the from party; it matches ToBean field for field, except that ToBean also
         * carries a WechatBean.
         */
        public static class FromBean {

            private String _id;
            private String nickname;
            private String avatar;
            /**
             * The accessors getZWMId and setZWMId keep the field's capital letters as they stand.
             */
            private int ZWMId;
            private int avatar_detect_status;
            /**
             * Same WeiBoBean type that ToBean uses, so both parties expose it the same way.
             */
            private WeiBoBean weibo;

            public int getAvatar_detect_status() {
                return avatar_detect_status;
            }

            public void setAvatar_detect_status(int avatar_detect_status) {
                this.avatar_detect_status = avatar_detect_status;
            }

            public WeiBoBean getWeibo() {
                return weibo;
            }

            public void setWeibo(WeiBoBean weibo) {
                this.weibo = weibo;
            }

            public String get_id() {
                return _id;
            }

            public void set_id(String _id) {
                this._id = _id;
            }

            public int getZWMId() {
                return ZWMId;
            }

            public void setZWMId(int ZWMId) {
                this.ZWMId = ZWMId;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }

        /**
         * Describes the to party; the extra wechat field is its only structural difference from
         * FromBean.
         */
        public static class ToBean {

            private String _id;
            private String nickname;
            private String avatar;
            private int ZWMId;
            /**
             * Null unless the response included it, so a chain like getWechat().getNo() needs a
             * null check.
             */
            private WechatBean wechat;
            private int avatar_detect_status;
            private WeiBoBean weibo;


            public int getAvatar_detect_status() {
                return avatar_detect_status;
            }

            public void setAvatar_detect_status(int avatar_detect_status) {
                this.avatar_detect_status = avatar_detect_status;
            }

            public WeiBoBean getWeibo() {
                return weibo;
            }

            public void setWeibo(WeiBoBean weibo) {
                this.weibo = weibo;
            }

            public String get_id() {
                return _id;
            }

            public void set_id(String _id) {
                this._id = _id;
            }

            public int getZWMId() {
                return ZWMId;
            }

            public void setZWMId(int ZWMId) {
                this.ZWMId = ZWMId;
            }

            public WechatBean getWechat() {
                return wechat;
            }

            public void setWechat(WechatBean wechat) {
                this.wechat = wechat;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            /**
             * Holds one string, no, reached from an order as
             * get_doc().getTo().getWechat().getNo().
             */
            public static class WechatBean {

                private String no;

                public String getNo() {
                    return no;
                }

                public void setNo(String no) {
                    this.no = no;
                }
            }
        }
    }

    /**
     * FromMsgBean and ToMsgBean have identical fields but are distinct types, so code written for
     * one side cannot take the other without conversion.
     */
    public static class FromMsgBean {

        private String title;
        private String content;
        /**
         * Null when absent; the getter returns the stored list itself, so callers that modify it
         * change this bean.
         */
        private List<String> highlight_text;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getHighlight_text() {
            return highlight_text;
        }

        public void setHighlight_text(List<String> highlight_text) {
            this.highlight_text = highlight_text;
        }
    }

    /**
     * Same three fields as FromMsgBean, held for the to side.
     */
    public static class ToMsgBean {

        private String title;
        private String content;
        private List<String> highlight_text;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getHighlight_text() {
            return highlight_text;
        }

        /**
         * Stores the caller's list reference as is, so later changes to that list show through
         * this bean.
         */
        public void setHighlight_text(List<String> highlight_text) {
            this.highlight_text = highlight_text;
        }
    }
}

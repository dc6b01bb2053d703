/*
 * Second shape of the order-detail response: it keeps the outer layout of _doc, from_msg and
 * to_msg, but its DocBean records the two parties only as strings in from and to instead of nested
 * objects. Each class only stores and returns values, with no logic or validation.
 */
package com.selrelix.kongxia.pay_chat.bean;

import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.WechatComment;

import java.util.List;

public class OrderDetailv2Bean extends BaseBean {

    /**
     * Null until set, so callers reading get_doc().getFrom() must guard against a response without
     * this block.
     */
    private DocBean _doc;
    private FromMsgBean from_msg;
    private ToMsgBean to_msg;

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
     * Carries the same field list as OrderDetailBean.DocBean except for the types of from and to,
     * so code moving between the two beans must change every from and to access.
     */
    public static class DocBean {

        private int __v;
        private String _id;
        /**
         * Here from and to are plain strings returned as is by getFrom() and getTo(), whereas the
         * other bean returns FromBean and ToBean objects.
         */
        private String from;
        private String to;
        private double price;
        private double yj_price;
        private double to_price;
        private String paid_channel;
        private String paid_at;
        /**
         * Typed as Object, so callers check the runtime type before casting.
         */
        private Object chargeId;
        /**
         * Numeric fields default to 0 when never set, so 0 cannot be told apart from a missing
         * value.
         */
        private int status;
        private String created_at;
        private int order_type;
        private int arrival_type;
        private int from_confirm_type;
        private int to_confirm_type;
        /**
         * wechat_no and to_wechat_img are raw strings with no format check here.
         */
        private String wechat_no;
        private String to_wechat_img;
        /**
         * Nested WechatComment, null when the response carries none.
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

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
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
    }

    /**
     * FromMsgBean and ToMsgBean are separate nested types with identical fields, and they are also
     * distinct from OrderDetailBean's classes of the same names, so instances cannot be shared
     * between the two order beans.
     */
    public static class FromMsgBean {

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

        /**
         * Returns the stored list, which may be null; changes a caller makes to it affect this
         * bean.
         */
        public List<String> getHighlight_text() {
            return highlight_text;
        }

        public void setHighlight_text(List<String> highlight_text) {
            this.highlight_text = highlight_text;
        }
    }

    /**
     * Same layout as FromMsgBean, kept as its own type for the to side.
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

        public void setHighlight_text(List<String> highlight_text) {
            this.highlight_text = highlight_text;
        }
    }
}

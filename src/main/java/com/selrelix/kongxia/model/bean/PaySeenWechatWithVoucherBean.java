/*
 * Response model for a payment result that, unlike the other wrappers, does not extend BaseBean
 * and declares its own code and msg fields beside data. The payload is a flat record of ids,
 * prices, timestamps and int type codes, held in a private inner class with a getter and setter
 * per field and no logic. Every unset value reads as the Java default: 0 for the ints and null for
 * the strings.
 */
package com.selrelix.kongxia.model.bean;

public class PaySeenWechatWithVoucherBean {
    /**
     * code and msg are only stored and returned; nothing here interprets a code value.
     */
    private int code;
    private String msg;
    private PaySeenWechatDataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public PaySeenWechatDataBean getData() {
        return data;
    }

    public void setData(PaySeenWechatDataBean data) {
        this.data = data;
    }

    /**
     * Being private and non-static, this type can be named only inside
     * PaySeenWechatWithVoucherBean, and each instance is tied to an enclosing one.
     */
    private class PaySeenWechatDataBean {

        private int __v;
        private String paid_at;
        private String paid_channel;
        /**
         * to_price, yj_price and price are int, so they hold whole numbers only; a cast such as
         * (int) 12.9 yields 12 before it can be stored.
         */
        private int to_price;
        private int yj_price;
        private int price;
        private String to;
        private String from;
        private String wechat_no;
        private String _id;
        /**
         * to_confirm_type, from_confirm_type, from_comment_type, arrival_type and order_type are
         * independent int codes with no rule linking them here, and each defaults to 0 when unset.
         */
        private int to_confirm_type;
        private int from_confirm_type;
        private int from_comment_type;
        private int arrival_type;
        private int order_type;
        /**
         * created_at and paid_at are raw strings; any parsing or ordering by time is up to the
         * caller.
         */
        private String created_at;
        /**
         * status is an int here, unlike the String status in PDConfirmBean, so comparisons against
         * it are numeric.
         */
        private int status;

        public int get__v() {
            return __v;
        }

        public void set__v(int __v) {
            this.__v = __v;
        }

        public String getPaid_at() {
            return paid_at;
        }

        public void setPaid_at(String paid_at) {
            this.paid_at = paid_at;
        }

        public String getPaid_channel() {
            return paid_channel;
        }

        public void setPaid_channel(String paid_channel) {
            this.paid_channel = paid_channel;
        }

        public int getTo_price() {
            return to_price;
        }

        public void setTo_price(int to_price) {
            this.to_price = to_price;
        }

        public int getYj_price() {
            return yj_price;
        }

        public void setYj_price(int yj_price) {
            this.yj_price = yj_price;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public int getTo_confirm_type() {
            return to_confirm_type;
        }

        public void setTo_confirm_type(int to_confirm_type) {
            this.to_confirm_type = to_confirm_type;
        }

        public int getFrom_confirm_type() {
            return from_confirm_type;
        }

        public void setFrom_confirm_type(int from_confirm_type) {
            this.from_confirm_type = from_confirm_type;
        }

        public int getFrom_comment_type() {
            return from_comment_type;
        }

        public void setFrom_comment_type(int from_comment_type) {
            this.from_comment_type = from_comment_type;
        }

        public int getArrival_type() {
            return arrival_type;
        }

        public void setArrival_type(int arrival_type) {
            this.arrival_type = arrival_type;
        }

        public int getOrder_type() {
            return order_type;
        }

        public void setOrder_type(int order_type) {
            this.order_type = order_type;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getWechat_no() {
            return wechat_no;
        }

        public void setWechat_no(String wechat_no) {
            this.wechat_no = wechat_no;
        }
    }
}

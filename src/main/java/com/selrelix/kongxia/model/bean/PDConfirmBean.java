/*
 * Response wrapper whose data slot holds one PDConfirmSuccessBean record, with both levels
 * extending BaseBean. The nested record is a flat set of private fields, each with a matching
 * getter and setter. There is no logic and no validation, so every value read back is what was
 * last stored, or else the Java default (0, 0.0, false or null). Timestamps are kept as raw
 * strings and never parsed here. Money-like values mix types: totalPrice and price are double,
 * while yj_price, yj_price_from and deposit are int.
 */
package com.selrelix.kongxia.model.bean;

public class PDConfirmBean extends BaseBean {

    /**
     * Null until setData is called, so callers chaining getData().get... must check it first.
     */
    private PDConfirmSuccessBean data;

    public PDConfirmSuccessBean getData() {
        return data;
    }

    public void setData(PDConfirmSuccessBean data) {
        this.data = data;
    }

    /**
     * Non-static inner class: building one from Java needs an enclosing instance, as in outer.new
     * PDConfirmSuccessBean(), and each instance keeps a reference to that outer object.
     */
    public class PDConfirmSuccessBean extends BaseBean{

        /**
         * Field names keep the snake_case and leading underscores of the keys they hold, with no
         * renaming annotation. Any mapping that matches keys by field name stops seeing a key once
         * its field is renamed.
         */
        private int __v;
        private String pd;
        private String address;
        private String city;
        /**
         * Both are double and keep fractions, unlike the int amounts further down. Mixing them
         * widens the int: a price of 10.5 plus an int deposit of 3 gives 13.5 as a double.
         */
        private double totalPrice;
        private double price;
        private String dated_at;
        private int hours;
        private String to;
        private String from;
        private String _id;
        /**
         * to_visible and from_visible are ints rather than booleans, so each value's meaning is
         * left to the caller; unset, they read 0.
         */
        private int to_visible;
        private int from_visible;
        private int cancel_type;
        private String status;
        /**
         * yj_price_from/need_yj_from, yj_price/need_yj and deposit/need_deposit are each stored
         * separately, and nothing here keeps an amount consistent with its flag. A true flag with
         * a 0 amount is possible.
         */
        private int yj_price_from;
        private boolean need_yj_from;
        private int yj_price;
        private boolean need_yj;
        private boolean need_deposit;
        private int deposit;
        private int total_mcoin;
        private int type;
        private int read;
        /**
         * Typed as Object, so whatever is stored comes back untyped and callers must test or cast
         * it before use.
         */
        private Object chargeId;
        private String paid_channel;
        /**
         * paid_at, status_updated_at and created_at, like dated_at, stay as unparsed strings; any
         * parsing or time comparison is up to the caller.
         */
        private String paid_at;
        private String status_updated_at;
        private String created_at;

        public int get__v() {
            return __v;
        }

        public void set__v(int __v) {
            this.__v = __v;
        }

        public String getPd() {
            return pd;
        }

        public void setPd(String pd) {
            this.pd = pd;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getDated_at() {
            return dated_at;
        }

        public void setDated_at(String dated_at) {
            this.dated_at = dated_at;
        }

        public int getHours() {
            return hours;
        }

        public void setHours(int hours) {
            this.hours = hours;
        }

        public Object getChargeId() {
            return chargeId;
        }

        public void setChargeId(Object chargeId) {
            this.chargeId = chargeId;
        }

        public String getPaid_channel() {
            return paid_channel;
        }

        public void setPaid_channel(String paid_channel) {
            this.paid_channel = paid_channel;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getRead() {
            return read;
        }

        public void setRead(int read) {
            this.read = read;
        }

        public String getPaid_at() {
            return paid_at;
        }

        public void setPaid_at(String paid_at) {
            this.paid_at = paid_at;
        }

        public String getStatus_updated_at() {
            return status_updated_at;
        }

        public void setStatus_updated_at(String status_updated_at) {
            this.status_updated_at = status_updated_at;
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

        public int getTo_visible() {
            return to_visible;
        }

        public void setTo_visible(int to_visible) {
            this.to_visible = to_visible;
        }

        public int getFrom_visible() {
            return from_visible;
        }

        public void setFrom_visible(int from_visible) {
            this.from_visible = from_visible;
        }

        public int getCancel_type() {
            return cancel_type;
        }

        public void setCancel_type(int cancel_type) {
            this.cancel_type = cancel_type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getYj_price_from() {
            return yj_price_from;
        }

        public void setYj_price_from(int yj_price_from) {
            this.yj_price_from = yj_price_from;
        }

        /**
         * Boolean properties use the is prefix (isNeed_yj_from, isNeed_yj, isNeed_deposit) rather
         * than get, as the JavaBeans convention for booleans expects.
         */
        public boolean isNeed_yj_from() {
            return need_yj_from;
        }

        public void setNeed_yj_from(boolean need_yj_from) {
            this.need_yj_from = need_yj_from;
        }

        public int getYj_price() {
            return yj_price;
        }

        public void setYj_price(int yj_price) {
            this.yj_price = yj_price;
        }

        public boolean isNeed_yj() {
            return need_yj;
        }

        public void setNeed_yj(boolean need_yj) {
            this.need_yj = need_yj;
        }

        public boolean isNeed_deposit() {
            return need_deposit;
        }

        public void setNeed_deposit(boolean need_deposit) {
            this.need_deposit = need_deposit;
        }

        public int getDeposit() {
            return deposit;
        }

        public void setDeposit(int deposit) {
            this.deposit = deposit;
        }

        public int getTotal_mcoin() {
            return total_mcoin;
        }

        public void setTotal_mcoin(int total_mcoin) {
            this.total_mcoin = total_mcoin;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }
    }
}

/*
 * One voucher record: its id, a version counter, an off flag, the creation time as raw text, and a
 * nested FromBean held in from. All members are plain get/set pairs.
 */
package com.selrelix.kongxia.model.bean;

public class VoucherDetailBean {

    private FromBean from;
    private String _id;
    private int __v;
    private boolean off;
    /**
     * Kept as raw text; no date parsing happens here.
     */
    private String created_at;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public FromBean getFrom() {
        return from;
    }

    public void setFrom(FromBean from) {
        this.from = from;
    }

    public int get__v() {
        return __v;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public boolean isOff() {
        return off;
    }

    public void setOff(boolean off) {
        this.off = off;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * Four fields from the from object. ZWMId is an int here, while UserInfoLightweight stores the
     * same-named field as a String, so converting between them needs explicit parsing or
     * formatting.
     */
    public static class FromBean {

        private String _id;
        private int ZWMId;
        private String avatar;
        private String nickname;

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
}

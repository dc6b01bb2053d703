/*
 * Holds one signup record as a mutable bean: string and int fields with get/set pairs, a nested
 * UserInfo in user, and a boolean choose flag. Only pdKm is renamed for JSON, through Gson's
 * SerializedName, and every other field uses a key spelled exactly like the field, so _id, __v and
 * pd_agreement_at keep their underscores. No method checks or converts a value, and timestamps
 * such as created_at and selected_at stay strings.
 */
package com.selrelix.kongxia.model.bean;

import com.google.gson.annotations.SerializedName;

public class InvitationSignupBean {
    private String _id;
    private int pd_type;
    private String selected_at;
    private int __v;
    private int status;
    private String pd;
    private int push_type;
    private String created_at;
    /**
     * user stays null until it is set or filled from a nested object in the input, so callers of
     * getUser must handle null.
     */
    private UserInfo user;
    private String pd_agreement_at;
    private String pd_owner;
    /**
     * Without this annotation Gson would look for the key pdKm. With it, the value is read from
     * pd_km and written back under pd_km.
     */
    @SerializedName("pd_km")
    private String pdKm;
    /**
     * choose starts false and stays false unless setChoose is called or the input carries a choose
     * key.
     */
    private boolean choose;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getPd_agreement_at() {
        return pd_agreement_at;
    }

    public void setPd_agreement_at(String pd_agreement_at) {
        this.pd_agreement_at = pd_agreement_at;
    }

    public String getPd_owner() {
        return pd_owner;
    }

    public void setPd_owner(String pd_owner) {
        this.pd_owner = pd_owner;
    }

    public String getSelected_at() {
        return selected_at;
    }

    public void setSelected_at(String selected_at) {
        this.selected_at = selected_at;
    }

    public String getPd() {
        return pd;
    }

    public void setPd(String pd) {
        this.pd = pd;
    }

    public int get__v() {
        return __v;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public int getPush_type() {
        return push_type;
    }

    public void setPush_type(int push_type) {
        this.push_type = push_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPd_type() {
        return pd_type;
    }

    public void setPd_type(int pd_type) {
        this.pd_type = pd_type;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public String getPdKm() {
        return pdKm;
    }

    public void setPdKm(String pdKm) {
        this.pdKm = pdKm;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}

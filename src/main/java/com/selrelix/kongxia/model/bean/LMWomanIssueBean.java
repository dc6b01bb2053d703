/*
 * Holds one flat record directly on a BaseBean subclass, not inside a data wrapper like the other
 * response beans here. Every field and accessor keeps its snake_case key name. The record holds
 * ints such as hours, price, total_price and agency_price, time strings, address and coordinate
 * fields, image lists, and several counters and status codes. No accessor validates or derives
 * anything; each returns or stores the value as given.
 */
package com.selrelix.kongxia.model.bean;

import java.util.List;

public class LMWomanIssueBean extends BaseBean {
    private int __v;

    private int hours;
    /**
     * total_price is stored as given, and no method computes it from price and hours, so changing
     * one of them does not update the others.
     */
    private int total_price;
    private int price;
    private int agency_price;
    private int order_type;
    private int like;
    private int report_count;
    /**
     * order_end, msg_status, paid_status and status are plain int codes, and each is 0 when its
     * key is absent.
     */
    private int order_end;
    private int dated_at_type;
    private int msg_status;
    /**
     * dated_at and created_at stay raw strings, and dated_at_type is a separate int; no method
     * here interprets any of them.
     */
    private String dated_at;
    /**
     * address_lat and address_lng are doubles kept apart from pd_location. Setting one does not
     * change the other, and nothing fixes the order or count of values in pd_location.
     */
    private double address_lat;
    private double address_lng;
    private String address;
    private String city_name;

    private int gender;
    /**
     * is_anonymous and gender are int codes, not booleans, and are returned exactly as stored.
     */
    private int is_anonymous;
    private int type;
    private String skill;
    private String from;
    private String _id;
    private String created_at;
    private int push_count;
    private int count;
    private int paid_status;
    private int status;
    /**
     * The boxed Double elements can be null, unlike address_lat and address_lng, which read 0.0
     * when their keys are absent.
     */
    private List<Double> pd_location;
    /**
     * imgs_status and imgs are separate lists with no link enforced here. Pairing them by index
     * needs both lengths checked, since 3 images with 2 flags would be accepted.
     */
    private List<Boolean> imgs_status;
    private List<String> imgs;


    public int get__v() {
        return __v;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getTotal_price() {
        return total_price;
    }

    public void setTotal_price(int total_price) {
        this.total_price = total_price;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getAgency_price() {
        return agency_price;
    }

    public void setAgency_price(int agency_price) {
        this.agency_price = agency_price;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getReport_count() {
        return report_count;
    }

    public void setReport_count(int report_count) {
        this.report_count = report_count;
    }

    public int getOrder_end() {
        return order_end;
    }

    public void setOrder_end(int order_end) {
        this.order_end = order_end;
    }

    public int getDated_at_type() {
        return dated_at_type;
    }

    public void setDated_at_type(int dated_at_type) {
        this.dated_at_type = dated_at_type;
    }

    public int getMsg_status() {
        return msg_status;
    }

    public void setMsg_status(int msg_status) {
        this.msg_status = msg_status;
    }

    public String getDated_at() {
        return dated_at;
    }

    public void setDated_at(String dated_at) {
        this.dated_at = dated_at;
    }

    public double getAddress_lat() {
        return address_lat;
    }

    public void setAddress_lat(double address_lat) {
        this.address_lat = address_lat;
    }

    public double getAddress_lng() {
        return address_lng;
    }

    public void setAddress_lng(double address_lng) {
        this.address_lng = address_lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(int is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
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

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getPush_count() {
        return push_count;
    }

    public void setPush_count(int push_count) {
        this.push_count = push_count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPaid_status() {
        return paid_status;
    }

    public void setPaid_status(int paid_status) {
        this.paid_status = paid_status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this bean.
     */
    public List<Double> getPd_location() {
        return pd_location;
    }

    /**
     * Stores the given list reference, so later changes the caller makes to that list show through
     * this bean.
     */
    public void setPd_location(List<Double> pd_location) {
        this.pd_location = pd_location;
    }

    public List<Boolean> getImgs_status() {
        return imgs_status;
    }

    public void setImgs_status(List<Boolean> imgs_status) {
        this.imgs_status = imgs_status;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }
}

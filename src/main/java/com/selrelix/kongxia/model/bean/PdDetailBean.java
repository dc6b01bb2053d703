/*
 * Holds one detail record that Gson fills from JSON (its only annotation is @SerializedName) and
 * that is passed around as Serializable. Every field is plain state with a matching getter and
 * setter, and no method computes or checks anything. Unannotated fields take the JSON key equal to
 * their own name, which is why names such as _id, __v and cityId keep mixed styles. Counts, flags
 * and statuses are bare ints or doubles and timestamps stay unparsed Strings. Nothing ties related
 * fields together, so consistency between them is whatever the source data carried.
 */
package com.selrelix.kongxia.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Fields declared in BaseBean travel alongside these. When Java serialization writes an instance,
 * it also walks into skill and the lists, so a non-null skill can only be written if Skills2Bean
 * is itself Serializable.
 */
public class PdDetailBean extends BaseBean implements Serializable {

    /**
     * Nested object that stays null when its key is absent, so callers reading skill details must
     * check it first.
     */
    private Skills2Bean skill;
    private String anonymous_avatar;
    /**
     * Coordinates are held here as two doubles and also in the location and pd_location lists. The
     * class never reconciles them, so calling one setter leaves the others unchanged.
     */
    private double address_lat;
    private double address_lng;
    /**
     * Kept apart from selected_rids: setting the list does not update this count, so the two agree
     * only if the source sent matching values.
     */
    private int selected_count;
    /**
     * Stored as an int rather than a boolean; a missing key leaves it at 0, the same value as an
     * explicit 0.
     */
    private int is_anonymous;
    private int dated_at_type;
    private int count;
    private int push_count;
    private String cityId;
    private int order_end;
    private int gender;
    private int hours;
    private int order_type;
    private String _id;
    /**
     * The three money fields are independent doubles, and total_price is not derived from price or
     * hours here. Doubles also hold decimal amounts such as 0.1 only approximately.
     */
    private double agency_price;
    private double price;
    private double total_price;
    /**
     * Kept as the raw string from the payload. No date parsing happens in this class, so format
     * problems surface only where callers parse it.
     */
    private String dated_at;
    private String address;
    private List<String> selected_rids;
    private String city_name;
    private int type;
    private int status;
    private int expand_auto;
    private String from;
    private int flag;
    private int paid_status;
    /**
     * Gson fills this field from the JSON key address_city_name, not from a key named distance, so
     * getDistance and setDistance read and write that value. A payload key literally named
     * distance is not mapped onto it.
     */
    @SerializedName("address_city_name")
    private String distance;
    private int like;
    private String created_at;
    /**
     * The class does not fix the order of elements in this list; whatever order the payload uses
     * is kept.
     */
    private List<Double> location;
    private List<String> imgs;
    /**
     * Parallel to imgs by position only. Nothing checks that the two lists have equal length, so
     * index-based access needs a bounds check on both.
     */
    private List<Boolean> imgs_status;
    private String paid_deposit_at;
    private String paid_deposit_channel;
    private String push_job_at;
    private int violation_status;
    private int report_count;
    private int msg_status;
    private String first_graped_at;
    private List<Double> pd_location;
    private int __v;
    private String pd_version;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public double getAgency_price() {
        return agency_price;
    }

    public void setAgency_price(double agency_price) {
        this.agency_price = agency_price;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getDated_at_type() {
        return dated_at_type;
    }

    public void setDated_at_type(int dated_at_type) {
        this.dated_at_type = dated_at_type;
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

    public Skills2Bean getSkill() {
        return skill;
    }

    public void setSkill(Skills2Bean skill) {
        this.skill = skill;
    }

    public int get__v() {
        return __v;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public String getPaid_deposit_channel() {
        return paid_deposit_channel;
    }

    public void setPaid_deposit_channel(String paid_deposit_channel) {
        this.paid_deposit_channel = paid_deposit_channel;
    }

    public String getPaid_deposit_at() {
        return paid_deposit_at;
    }

    public void setPaid_deposit_at(String paid_deposit_at) {
        this.paid_deposit_at = paid_deposit_at;
    }

    public String getPush_job_at() {
        return push_job_at;
    }

    public void setPush_job_at(String push_job_at) {
        this.push_job_at = push_job_at;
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

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getExpand_auto() {
        return expand_auto;
    }

    public void setExpand_auto(int expand_auto) {
        this.expand_auto = expand_auto;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes show up in this bean;
     * the same holds for every list getter here.
     */
    public List<String> getSelected_rids() {
        return selected_rids;
    }

    public void setSelected_rids(List<String> selected_rids) {
        this.selected_rids = selected_rids;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public List<Double> getLocation() {
        return location;
    }

    public void setLocation(List<Double> location) {
        this.location = location;
    }

    /**
     * Returns the address_city_name value, possibly null, unlike Pd_Receive.getDistance, which
     * substitutes an empty string.
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getSelected_count() {
        return selected_count;
    }

    public void setSelected_count(int selected_count) {
        this.selected_count = selected_count;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getOrder_end() {
        return order_end;
    }

    public void setOrder_end(int order_end) {
        this.order_end = order_end;
    }

    public List<Boolean> getImgs_status() {
        return imgs_status;
    }

    public void setImgs_status(List<Boolean> imgs_status) {
        this.imgs_status = imgs_status;
    }

    public double getTotal_price() {
        return total_price;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }

    public String getAnonymous_avatar() {
        return anonymous_avatar;
    }

    public void setAnonymous_avatar(String anonymous_avatar) {
        this.anonymous_avatar = anonymous_avatar;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public int getViolation_status() {
        return violation_status;
    }

    public void setViolation_status(int violation_status) {
        this.violation_status = violation_status;
    }

    public int getReport_count() {
        return report_count;
    }

    public void setReport_count(int report_count) {
        this.report_count = report_count;
    }

    public int getMsg_status() {
        return msg_status;
    }

    public void setMsg_status(int msg_status) {
        this.msg_status = msg_status;
    }

    public String getFirst_graped_at() {
        return first_graped_at;
    }

    public void setFirst_graped_at(String first_graped_at) {
        this.first_graped_at = first_graped_at;
    }

    public List<Double> getPd_location() {
        return pd_location;
    }

    public void setPd_location(List<Double> pd_location) {
        this.pd_location = pd_location;
    }

    public String getPd_version() {
        return pd_version;
    }

    public void setPd_version(String pd_version) {
        this.pd_version = pd_version;
    }
}

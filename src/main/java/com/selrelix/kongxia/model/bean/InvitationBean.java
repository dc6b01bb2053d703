/*
 * Holds one invitation record as Gson reads it from JSON. Each field is filled from the key with
 * the same name, except distance, which is filled from address_city_name. Getters and setters only
 * read and write the fields, with no checks or conversions, so callers get exactly what the
 * payload held. Keys missing from the JSON leave int and double fields at 0 and objects and lists
 * at null, so from, skill and every list need a null check before use. Implementing Serializable
 * lets the whole record, nested objects and lists included, be written with Java serialization.
 */
package com.selrelix.kongxia.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also writes from, skill and the lists, so UserInfo2Bean and Skills2Bean must
 * be Serializable too, or writing this object throws NotSerializableException.
 */
public class InvitationBean extends BaseBean implements Serializable {

    //邀约文案
    private String brief_text;
    //已报名数
    private int selected_count;
    //报名总数
    private int count;
    //门票
    private double agency_price;
    //酬劳
    private double price;
    //支付定金时间
    private String paid_deposit_at;
    //约会创建时的程序版本号
    private String pd_version;
    //支付定金的方式
    private String paid_deposit_channel;
    //约会时间
    private String dated_at;
    //约会状态 0-已关闭 1-线上已支付 2-待支付 3-进行中 4-已结束
    private int status;
    //性别要求 1-女 2-男 0-不限
    private int gender;
    //类型 1-约单 2-约人 3-接单
    private int order_type;
    //推单数
    private int push_count;
    //约会状态 0-全部 1-女神 2-暖男
    private int type;
    //约会类型 0-线上 1-线下
    private int dated_at_type;
//    线下约会必填 地址
    private String address;

    //vip用户接单标活动：1-普通接单，2-vip传单，3,4 参加接单活动死关闭或者成功的类型，-1已撤销

    private int flag;
    /**
     * Unlike most fields this name is camelCase, and Gson matches names exactly, so the JSON key
     * must be cityId.
     */
    private String cityId;
    /**
     * Kept as an int, so the JSON must send a number here; a true/false value makes Gson throw and
     * the whole record fails to parse.
     */
    private int is_anonymous;

    private String _id;
    //来源
    private UserInfo2Bean from;
//    参与过的用户ids  女神用
    private List<String> selected_rids;

    /**
     * address_lat and address_lng both default to 0 when absent, so a 0,0 pair cannot be told
     * apart from a missing position.
     */
    private double address_lat;
//    （每条邀约都会包含）需要安全验证的图片集合
    private List<String> imgs;
//      是否通过审核 true-通过 false-未通过
    private List<Boolean> imgs_status;
//  ios 用户报名情况paid_deposit_status
    private int paid_status;
    private int violation_status;
    private int report_count;
//   2 男生 -1 女生
    private int msg_status;
//   这个标是否是吗咪上架的标 1 --咪粑粑上架 2---用户上架
    private int pd_show;
    private  int shield_num;
//    约会开始的经纬度
    private List<Double> location;
    private double address_lng;
    //    地址所在城市名
    @SerializedName("address_city_name")
    private String distance;
//    每个邀约的酬劳(每个邀约都有) (男生)
    private double total_price;
    private int like;
    private String city_name;
//    优约用户设置的技能
 private Skills2Bean skill;
    private  String anonymous_avatar;
    private  int order_end;
    /**
     * created_at, push_job_at, dated_at, paid_deposit_at and first_graped_at stay raw strings;
     * nothing here parses them, so their format is whatever the JSON holds.
     */
    private String created_at;
    private String push_job_at;
    /**
     * The Gson key is __v with two underscores, while InvitationLikeBean reads _v with one.
     */
    private int __v;
//是否是自动向男神推单的标还是用户推的标
    private int expand_auto;
//    首次被推荐的时间（如果在一页没推完 下次推时优先推改标）
    private String first_graped_at;
    /**
     * location and pd_location are Double lists with no fixed size enforced here, and they are
     * null when the key is absent.
     */
    private List<Double> pd_location;

    public String getBrief_text() {
        return brief_text;
    }

    public void setBrief_text(String brief_text) {
        this.brief_text = brief_text;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * hours is declared further down. Field order matters neither to Java nor to Gson.
     */
    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    private  int hours;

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

    /**
     * A payload without gender leaves 0 here, which the field comment lists as no requirement. A
     * missing key therefore reads as open to everyone.
     */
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

    /**
     * A payload without status leaves 0 here, the same code the field comment gives for closed. A
     * missing key cannot be told apart from a closed invitation.
     */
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




    /**
     * Here from is a nested UserInfo2Bean object, while InvitationMessageBean stores from as a
     * String. The same JSON can fill only one of them; a type mismatch makes Gson throw
     * JsonSyntaxException.
     */
    public UserInfo2Bean getFrom() {
        return from;
    }

    public void setFrom(UserInfo2Bean from) {
        this.from = from;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * this bean; it is null when the key was absent.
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
     * Returns the value Gson read from address_city_name, which the field comment describes as the
     * city name of the address, held as text rather than as a number.
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * This is only the selected_count value from the JSON. It is not computed from selected_rids
     * or selected_users, so the count and those lists may disagree.
     */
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


    /**
     * Nothing here ties the size of this list to imgs; callers that index both must check each
     * length.
     */
    public List<Boolean> getImgs_status() {
        return imgs_status;
    }

    public void setImgs_status(List<Boolean> imgs_status) {
        this.imgs_status = imgs_status;
    }

    /**
     * total_price is read separately from price and agency_price; no sum is computed in this
     * class.
     */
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

    public int getShield_num() {
        return shield_num;
    }

    public void setShield_num(int shield_num) {
        this.shield_num = shield_num;
    }

    public int getPd_show() {
        return pd_show;
    }

    public void setPd_show(int pd_show) {
        this.pd_show = pd_show;
    }

    public String getPd_version() {
        return pd_version;
    }

    public void setPd_version(String pd_version) {
        this.pd_version = pd_version;
    }

    public List<String> getSelected_users() {
        return selected_users;
    }

    public void setSelected_users(List<String> selected_users) {
        this.selected_users = selected_users;
    }
    /**
     * Declared after its accessors, like hours and tags; Gson still fills it from the
     * selected_users key.
     */
    private List<String> selected_users;

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * This list exists only in this class; InvitationMessageBean has no tags field, so tags in a
     * payload read into that class are dropped.
     */
    private List<String> tags;
}

/*
 * Carries the fields of a task being published: skill id, anonymity, gender, type, city and
 * address with coordinates, date, hours, price, region, images, tags and a text brief. Gson maps
 * each field to its snake_case JSON key through @SerializedName. Parcelable lets the same object
 * be written into an Android Parcel and rebuilt from it. Most String getters turn null into a
 * default, but imgs, introduced and tags are returned as stored. The Parcel code writes and reads
 * the fields in one fixed sequence, and both sides must keep it.
 */
package com.selrelix.kongxia.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PublishTaskBean implements Parcelable {
    @SerializedName("skill_id")
    private String skillId;
    @SerializedName("is_anonymous")
    private int isAnonymous;
    @SerializedName("gender")
    private int gender;
    @SerializedName("type")
    private int type;
    @SerializedName("city_name")
    private String cityName;
    @SerializedName("address")
    private String address;
    /**
     * Longitude and latitude are primitives, so an absent JSON key or an unset value leaves them
     * at 0.0 rather than null.
     */
    @SerializedName("address_lng")
    private double addressLng;
    @SerializedName("address_lat")
    private double addressLat;
    /**
     * The Java name is autoExpand but the JSON key is expand_auto, so renaming the field does not
     * change the wire name.
     */
    @SerializedName("expand_auto")
    private int autoExpand;
    @SerializedName("dated_at")
    private String datedAt;
    @SerializedName("dated_at_type")
    private String datedAtType;
    @SerializedName("hours")
    private String hours;
    @SerializedName("price")
    private String price;
    private List<String> tags;
    @SerializedName("region")
    private String region;
    @SerializedName("imgs")
    private String imgs;
    /**
     * Stored as introduced but serialized under brief_text.
     */
    @SerializedName("brief_text")
    private String introduced;

    public String getSkillId() {
        return skillId == null ? "" : skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public int getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    /**
     * This overload encodes true as 2 and false as 1, so an instance that was never set keeps 0, a
     * third value distinct from both.
     */
    public void setIsAnonymous(boolean isAnonymous) {
        this.isAnonymous = isAnonymous ? 2 : 1;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCityName() {
        return cityName == null ? "" : cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getAddressLng() {
        return addressLng;
    }

    public void setAddressLng(double addressLng) {
        this.addressLng = addressLng;
    }

    public double getAddressLat() {
        return addressLat;
    }

    public void setAddressLat(double addressLat) {
        this.addressLat = addressLat;
    }

    public void setAutoExpand(int autoExpand) {
        this.autoExpand = autoExpand;
    }

    public String getDatedAt() {
        return datedAt == null ? "" : datedAt;
    }

    public void setDatedAt(String datedAt) {
        this.datedAt = datedAt;
    }

    public String getDatedAtType() {
        return datedAtType == null ? "" : datedAtType;
    }

    public void setDatedAtType(String datedAtType) {
        this.datedAtType = datedAtType;
    }

    /**
     * Unlike the other guarded String getters, a null hours value reads as "0" rather than an
     * empty string.
     */
    public String getHours() {
        return hours == null ? "0" : hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRegion() {
        return region == null ? "" : region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getAutoExpand() {
        return autoExpand;
    }

    /**
     * This overload encodes true as 1 and false as 0, unlike setIsAnonymous(boolean), which uses 2
     * and 1.
     */
    public void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand ? 1 : 0;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getIntroduced() {
        return introduced;
    }

    public void setIntroduced(String introduced) {
        this.introduced = introduced;
    }

    /**
     * Returns the stored list itself, possibly null, so a caller that modifies it changes this
     * bean's tags.
     */
    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each field is written in the exact order the Parcel constructor reads it. Changing the order
     * on one side without the other shifts every later read. autoExpand is written after region
     * here, not in its declared position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.skillId);
        dest.writeInt(this.isAnonymous);
        dest.writeInt(this.gender);
        dest.writeInt(this.type);
        dest.writeString(this.cityName);
        dest.writeString(this.address);
        dest.writeDouble(this.addressLng);
        dest.writeDouble(this.addressLat);
        dest.writeString(this.datedAt);
        dest.writeString(this.datedAtType);
        dest.writeString(this.hours);
        dest.writeString(this.price);
        dest.writeString(this.region);
        dest.writeInt(this.autoExpand);
        dest.writeString(this.imgs);
        dest.writeString(this.introduced);
        // A null tags list is written as a length of -1, and createStringArrayList reads it back
        // as null.
        dest.writeStringList(this.tags);
    }

    public PublishTaskBean() {
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them and restores raw values, so null
     * Strings stay null and the getters apply their defaults afterward.
     */
    protected PublishTaskBean(Parcel in) {
        this.skillId = in.readString();
        this.isAnonymous = in.readInt();
        this.gender = in.readInt();
        this.type = in.readInt();
        this.cityName = in.readString();
        this.address = in.readString();
        this.addressLng = in.readDouble();
        this.addressLat = in.readDouble();
        this.datedAt = in.readString();
        this.datedAtType = in.readString();
        this.hours = in.readString();
        this.price = in.readString();
        this.region = in.readString();
        this.autoExpand = in.readInt();
        this.imgs = in.readString();
        this.introduced = in.readString();
        this.tags = in.createStringArrayList();
    }

    /**
     * The Android framework looks up this static CREATOR field by name to rebuild single instances
     * and arrays from a Parcel.
     */
    public static final Creator<PublishTaskBean> CREATOR = new Creator<PublishTaskBean>() {
        @Override
        public PublishTaskBean createFromParcel(Parcel source) {
            return new PublishTaskBean(source);
        }

        @Override
        public PublishTaskBean[] newArray(int size) {
            return new PublishTaskBean[size];
        }
    };
}

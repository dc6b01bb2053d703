/*
 * Carries one location (province, city, short and full address, longitude and latitude) together
 * with the record fields _id, user, __v and created_at. It can be passed between Android
 * components as a Parcelable or stored through Java serialization. Gson fills name from the JSON
 * key simple_address, and writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.selrelix.kongxia.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocationBean implements Parcelable, Serializable {

    /**
     * 省
     */
    private String province;
    /**
     * 市
     */
    private String city;
    /**
     * 地址
     */
    @SerializedName("simple_address")
    private String name;
    /**
     * 地址
     */
    private String address;
    /**
     * 经度
     */
    private double address_lng;
    /**
     * 纬度
     */
    private double address_lat;
    private String _id;

    private String user;
    private int __v;
    private String created_at;

    public LocationBean() {

    }

    /**
     * Builds a location from its six place fields only; _id, user and created_at stay null and __v
     * stays 0, as with the no-argument constructor.
     */
    public LocationBean(String province, String city, String name, String address, double address_lng,
            double address_lat) {
        this.province = province;
        this.city = city;
        this.name = name;
        this.address = address;
        this.address_lng = address_lng;
        this.address_lat = address_lat;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * getId and setId use the same _id field as get_id and set_id, so both pairs always see the
     * same value.
     */
    public String getId(){
        return _id;
    }

    public void setId(String id){
        _id =id;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getAddress_lng() {
        return address_lng;
    }

    public void setAddress_lng(double address_lng) {
        this.address_lng = address_lng;
    }

    public double getAddress_lat() {
        return address_lat;
    }

    public void setAddress_lat(double address_lat) {
        this.address_lat = address_lat;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public int get__v() {
        return __v;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    @Override
    public int describeContents() {
        // Returns 0 because every value written is a String, double or int and none is a file
        // descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes ten values in the order _id, province, name, city, address, longitude, latitude,
        // user, __v, created_at; the Parcel constructor must read in exactly this order, so a
        // field added or moved here must change there too.
        dest.writeString(this._id);
        dest.writeString(this.province);
        dest.writeString(this.name);
        dest.writeString(this.city);
        dest.writeString(this.address);
        dest.writeDouble(this.address_lng);
        dest.writeDouble(this.address_lat);
        dest.writeString(this.user);
        dest.writeInt(this.__v);
        dest.writeString(this.created_at);
    }

    /**
     * Reads back in the order writeToParcel wrote; a Parcel carries no field names, so a mismatch
     * silently shifts values, for example province would receive name.
     */
    protected LocationBean(Parcel in) {
        this._id = in.readString();
        this.province = in.readString();
        this.name = in.readString();
        this.city = in.readString();
        this.address = in.readString();
        this.address_lng = in.readDouble();
        this.address_lat = in.readDouble();
        this.user = in.readString();
        this.__v = in.readInt();
        this.created_at = in.readString();
    }

    /**
     * Android looks up this factory by the field name CREATOR to rebuild a LocationBean, or an
     * array of them, from a Parcel.
     */
    public static final Creator<LocationBean> CREATOR = new Creator<LocationBean>() {
        @Override
        public LocationBean createFromParcel(Parcel source) {
            return new LocationBean(source);
        }

        @Override
        public LocationBean[] newArray(int size) {
            return new LocationBean[size];
        }
    };
}

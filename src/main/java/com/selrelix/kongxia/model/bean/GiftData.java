/*
 * Describes one gift record and lets it cross Android component boundaries as a Parcelable.
 * writeToParcel flattens every field in a fixed order. The protected Parcel constructor, reached
 * through CREATOR, reads the fields back in exactly that order. Adding, removing or reordering a
 * field means changing both sides together. The seleted flag travels in the parcel like the other
 * fields.
 */
package com.selrelix.kongxia.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftData implements Parcelable {

    private String _id;
    private int __v;
    private String created_at;
    private String admin;
    private String icon;
    private int mcoin;
    private double price;
    private int status;
    private String info;
    private String name;
    private String color;
    private String lottie;
    private boolean seleted;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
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

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getMcoin() {
        return mcoin;
    }

    public void setMcoin(int mcoin) {
        this.mcoin = mcoin;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getLottie() {
        return lottie;
    }

    public void setLottie(String lottie) {
        this.lottie = lottie;
    }

    public boolean isSeleted() {
        return seleted;
    }

    public void setSeleted(boolean seleted) {
        this.seleted = seleted;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the format. Each write here pairs with the read at the same position
        // in GiftData(Parcel), and a mismatch shifts every later value into the wrong field.
        dest.writeString(this._id);
        dest.writeInt(this.__v);
        dest.writeString(this.created_at);
        dest.writeString(this.admin);
        dest.writeString(this.icon);
        dest.writeInt(this.mcoin);
        dest.writeDouble(this.price);
        dest.writeInt(this.status);
        dest.writeString(this.info);
        dest.writeString(this.name);
        dest.writeString(this.color);
        dest.writeString(this.lottie);
        // The flag goes out as one byte: true becomes 1 and false becomes 0.
        dest.writeByte(this.seleted ? (byte) 1 : (byte) 0);
    }

    /**
     * No-arg constructor for building an instance and then filling it through the setters.
     */
    public GiftData() {
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them. A String written as null comes
     * back as null.
     */
    protected GiftData(Parcel in) {
        this._id = in.readString();
        this.__v = in.readInt();
        this.created_at = in.readString();
        this.admin = in.readString();
        this.icon = in.readString();
        this.mcoin = in.readInt();
        this.price = in.readDouble();
        this.status = in.readInt();
        this.info = in.readString();
        this.name = in.readString();
        this.color = in.readString();
        this.lottie = in.readString();
        // Any nonzero byte reads as true, so the 1 written for true gives back true and the 0
        // gives false.
        this.seleted = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel content holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances. createFromParcel delegates
     * to the Parcel constructor, and newArray allocates typed arrays of the requested size.
     */
    public static final Parcelable.Creator<GiftData> CREATOR = new Parcelable.Creator<GiftData>() {
        @Override
        public GiftData createFromParcel(Parcel source) {
            return new GiftData(source);
        }

        @Override
        public GiftData[] newArray(int size) {
            return new GiftData[size];
        }
    };
}

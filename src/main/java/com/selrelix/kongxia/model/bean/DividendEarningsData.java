/*
 * Parcelable holder for an id taken from JSON _id and a total amount from total_money.
 * writeToParcel and the protected Parcel constructor must handle the fields in the same order, and
 * CREATOR is how Android rebuilds instances from a Parcel.
 */
package com.selrelix.kongxia.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DividendEarningsData implements Parcelable {

    @SerializedName("_id")
    private String id;
    @SerializedName("total_money")
    private double totalMoney;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    @Override
    public int describeContents() {
        // 0 means none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeDouble(this.totalMoney);
    }

    /**
     * Lets Gson and callers build an empty instance before filling fields.
     */
    public DividendEarningsData() {
    }

    /**
     * Reads the string first, then the double, mirroring writeToParcel; a different order would
     * misread the Parcel.
     */
    protected DividendEarningsData(Parcel in) {
        this.id = in.readString();
        this.totalMoney = in.readDouble();
    }

    public static final Parcelable.Creator<DividendEarningsData> CREATOR = new Parcelable.Creator<DividendEarningsData>() {
        @Override
        public DividendEarningsData createFromParcel(Parcel source) {
            return new DividendEarningsData(source);
        }

        @Override
        public DividendEarningsData[] newArray(int size) {
            return new DividendEarningsData[size];
        }
    };
}

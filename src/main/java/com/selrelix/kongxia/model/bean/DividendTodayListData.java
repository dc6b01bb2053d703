/*
 * Response bean for one dividend row: the _id key parses into a nested DividendTodayIdData, next
 * to a today count and an agency price. It is also Parcelable, writing and reading these three
 * fields in one fixed order.
 */
package com.selrelix.kongxia.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DividendTodayListData extends BaseBean implements Parcelable {

    @SerializedName("_id")
    private DividendTodayIdData idData;
    @SerializedName("today_count")
    private int todayCount;
    @SerializedName("agency_price")
    private double agencyPrice;


    public DividendTodayIdData getIdData() {
        return idData;
    }

    public void setIdData(DividendTodayIdData idData) {
        this.idData = idData;
    }

    public int getTodayCount() {
        return todayCount;
    }

    public void setTodayCount(int todayCount) {
        this.todayCount = todayCount;
    }

    public double getAgencyPrice() {
        return agencyPrice;
    }

    public void setAgencyPrice(double agencyPrice) {
        this.agencyPrice = agencyPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only these three fields are written; inherited BaseBean fields such as code and msg are not,
     * so an instance rebuilt from a Parcel has them at defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested idData is written with its own writeToParcel, passing the same flags along.
        dest.writeParcelable(this.idData, flags);
        dest.writeInt(this.todayCount);
        dest.writeDouble(this.agencyPrice);
    }

    public DividendTodayListData() {
    }

    protected DividendTodayListData(Parcel in) {
        // The DividendTodayIdData class loader lets the Parcel locate that class's CREATOR when
        // rebuilding the nested object.
        this.idData = in.readParcelable(DividendTodayIdData.class.getClassLoader());
        this.todayCount = in.readInt();
        this.agencyPrice = in.readDouble();
    }

    public static final Parcelable.Creator<DividendTodayListData> CREATOR = new Parcelable.Creator<DividendTodayListData>() {
        @Override
        public DividendTodayListData createFromParcel(Parcel source) {
            return new DividendTodayListData(source);
        }

        @Override
        public DividendTodayListData[] newArray(int size) {
            return new DividendTodayListData[size];
        }
    };
}

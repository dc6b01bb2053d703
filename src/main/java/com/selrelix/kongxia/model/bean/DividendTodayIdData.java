/*
 * Parcelable pair of a to string and an int type, matched by Gson to keys with the same names. It
 * is written and read in the same order, string then int.
 */
package com.selrelix.kongxia.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DividendTodayIdData implements Parcelable {

    private String to;
    private int type;

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.to);
        dest.writeInt(this.type);
    }

    public DividendTodayIdData() {
    }

    /**
     * Reads to, then type, exactly as they were written.
     */
    protected DividendTodayIdData(Parcel in) {
        this.to = in.readString();
        this.type = in.readInt();
    }

    /**
     * Android calls this to rebuild single instances and arrays of them from a Parcel.
     */
    public static final Parcelable.Creator<DividendTodayIdData> CREATOR = new Parcelable.Creator<DividendTodayIdData>() {
        @Override
        public DividendTodayIdData createFromParcel(Parcel source) {
            return new DividendTodayIdData(source);
        }

        @Override
        public DividendTodayIdData[] newArray(int size) {
            return new DividendTodayIdData[size];
        }
    };
}

/*
 * Partner detail payload that both maps from JSON through Gson and travels between Android
 * components as a Parcelable. It holds four lists and one int. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, and the platform calls CREATOR to
 * rebuild an instance from a Parcel.
 */
package com.selrelix.kongxia.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PartnerDetailListData extends BaseBean implements Parcelable {

    private List<DividendUserItemData> allUserList;
    private List<DividendEarningsData> allData;
    private List<DividendEarningsData> todayData;
    private List<DividendTodayListData> todayList;
    /**
     * Gson fills this from the invite_push key rather than from the field name.
     */
    @SerializedName("invite_push")
    private int invitePush;

    public List<DividendUserItemData> getAllUserList() {
        return allUserList;
    }

    public void setAllUserList(List<DividendUserItemData> allUserList) {
        this.allUserList = allUserList;
    }

    public List<DividendEarningsData> getAllData() {
        return allData;
    }

    public void setAllData(List<DividendEarningsData> allData) {
        this.allData = allData;
    }

    public List<DividendEarningsData> getTodayData() {
        return todayData;
    }

    public void setTodayData(List<DividendEarningsData> todayData) {
        this.todayData = todayData;
    }

    public List<DividendTodayListData> getTodayList() {
        return todayList;
    }

    public void setTodayList(List<DividendTodayListData> todayList) {
        this.todayList = todayList;
    }

    public int getInvitePush() {
        return invitePush;
    }

    public void setInvitePush(int invitePush) {
        this.invitePush = invitePush;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes allUserList, allData, todayData, todayList, then invitePush, and the Parcel
     * constructor reads them back in exactly this order. Adding or moving a field means changing
     * both places. A null list is written as a -1 length and comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.allUserList);
        dest.writeTypedList(this.allData);
        dest.writeTypedList(this.todayData);
        dest.writeTypedList(this.todayList);
        dest.writeInt(this.invitePush);
    }

    /**
     * Kept so a no-argument instance can still be built: Java drops the implicit default
     * constructor once any other constructor is declared.
     */
    public PartnerDetailListData() {
    }

    protected PartnerDetailListData(Parcel in) {
        this.allUserList = in.createTypedArrayList(DividendUserItemData.CREATOR);
        this.allData = in.createTypedArrayList(DividendEarningsData.CREATOR);
        this.todayData = in.createTypedArrayList(DividendEarningsData.CREATOR);
        this.todayList = in.createTypedArrayList(DividendTodayListData.CREATOR);
        this.invitePush = in.readInt();
    }

    public static final Parcelable.Creator<PartnerDetailListData> CREATOR = new Parcelable.Creator<PartnerDetailListData>() {
        @Override
        public PartnerDetailListData createFromParcel(Parcel source) {
            return new PartnerDetailListData(source);
        }

        @Override
        public PartnerDetailListData[] newArray(int size) {
            return new PartnerDetailListData[size];
        }
    };
}

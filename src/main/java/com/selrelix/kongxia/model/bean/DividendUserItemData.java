/*
 * Holds one record of per-user money and count figures that Gson fills from JSON and that Android
 * passes between components as a Parcelable. Besides an id, a version, a creation-time string, a
 * from string and a to UserInfo, it carries running totals for seven categories, each as a money
 * double and a count int, plus a matching today count and money for each of them. Gson uses the
 * @SerializedName keys where given and the plain field names elsewhere. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order and types, and CREATOR links
 * that constructor into Android's unparceling.
 */
package com.selrelix.kongxia.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DividendUserItemData implements Parcelable {

    /**
     * Gson reads this from the "_id" key; the value stays a plain string and is never checked or
     * parsed here.
     */
    @SerializedName("_id")
    private String id;
    private String from;
    /**
     * Filled from the "__v" key and reached through getV and setV rather than through accessors
     * named after the field.
     */
    @SerializedName("__v")
    private int version;
    /**
     * Kept as the raw "created_at" string; nothing here turns it into a date, so any format
     * handling falls to the code that reads it.
     */
    @SerializedName("created_at")
    private String createdAt;
    /**
     * A stored value, not a sum: setting pdMoney, orderMoney or any other part later leaves
     * totalMoney as it was, and nothing here keeps it in step with the parts.
     */
    @SerializedName("total_money")
    private double totalMoney;
    /**
     * Each category pairs a money double with a count int. Because money is a double, adding 0.1
     * and 0.2 gives 0.30000000000000004 unless the caller rounds.
     */
    @SerializedName("pd_money")
    private double pdMoney;
    @SerializedName("pd_count")
    private int pdCount;
    @SerializedName("be_order_money")
    private double beOrderMoney;
    @SerializedName("be_order_count")
    private int beOrderCount;
    @SerializedName("order_money")
    private double orderMoney;
    @SerializedName("order_count")
    private int orderCount;
    @SerializedName("see_wechat_money")
    private double seeWechatMoney;
    @SerializedName("see_wechat_count")
    private int seeWechatCount;
    @SerializedName("be_see_wechat_money")
    private double beSeeWechatMoney;
    @SerializedName("be_see_wechat_count")
    private int beSeeWechatCount;
    @SerializedName("be_gift_money")
    private double beGiftMoney;
    @SerializedName("be_gift_count")
    private int beGiftCount;
    @SerializedName("gift_money")
    private double giftMoney;
    @SerializedName("gift_count")
    private int giftCount;
    /**
     * Travels inside the parcel through Java serialization, so UserInfo must stay Serializable and
     * keep a compatible form, or the cast in the Parcel constructor fails.
     */
    private UserInfo to;
    private int todayBeSeeWechatCount;
    private double todayBeSeeWechatMoney;
    private int todaySeeWechatCount;
    private double todaySeeWechatMoney;
    private int todayOrderCount;
    private double todayOrderMoney;
    private int todayBeOrderCount;
    private double todayBeOrderMoney;

    /**
     * These six today fields are parceled after the eight above, in this same order, in both
     * writeToParcel and the Parcel constructor.
     */
    private int todayPdCount;
    private double todayPdMoney;
    private int todayGiftCount;
    private double todayGiftMoney;
    private int todayBeGiftCount;
    private double todayBeGiftMoney;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * The accessor name does not follow the field name; callers use getV and setV for the value
     * that comes from "__v".
     */
    public int getV() {
        return version;
    }

    public void setV(int version) {
        this.version = version;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public double getPdMoney() {
        return pdMoney;
    }

    public void setPdMoney(double pdMoney) {
        this.pdMoney = pdMoney;
    }

    public int getPdCount() {
        return pdCount;
    }

    public void setPdCount(int pdCount) {
        this.pdCount = pdCount;
    }

    public double getBeOrderMoney() {
        return beOrderMoney;
    }

    public void setBeOrderMoney(double beOrderMoney) {
        this.beOrderMoney = beOrderMoney;
    }

    public int getBeOrderCount() {
        return beOrderCount;
    }

    public void setBeOrderCount(int beOrderCount) {
        this.beOrderCount = beOrderCount;
    }

    public double getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(double orderMoney) {
        this.orderMoney = orderMoney;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public double getSeeWechatMoney() {
        return seeWechatMoney;
    }

    public void setSeeWechatMoney(double seeWechatMoney) {
        this.seeWechatMoney = seeWechatMoney;
    }

    public int getSeeWechatCount() {
        return seeWechatCount;
    }

    public void setSeeWechatCount(int seeWechatCount) {
        this.seeWechatCount = seeWechatCount;
    }

    public double getBeSeeWechatMoney() {
        return beSeeWechatMoney;
    }

    public void setBeSeeWechatMoney(double beSeeWechatMoney) {
        this.beSeeWechatMoney = beSeeWechatMoney;
    }

    public int getBeSeeWechatCount() {
        return beSeeWechatCount;
    }

    public void setBeSeeWechatCount(int beSeeWechatCount) {
        this.beSeeWechatCount = beSeeWechatCount;
    }

    public UserInfo getTo() {
        return to;
    }

    public void setTo(UserInfo to) {
        this.to = to;
    }

    public int getTodayBeSeeWechatCount() {
        return todayBeSeeWechatCount;
    }

    public void setTodayBeSeeWechatCount(int todayBeSeeWechatCount) {
        this.todayBeSeeWechatCount = todayBeSeeWechatCount;
    }

    public double getTodayBeSeeWechatMoney() {
        return todayBeSeeWechatMoney;
    }

    public void setTodayBeSeeWechatMoney(double todayBeSeeWechatMoney) {
        this.todayBeSeeWechatMoney = todayBeSeeWechatMoney;
    }

    public int getTodaySeeWechatCount() {
        return todaySeeWechatCount;
    }

    public void setTodaySeeWechatCount(int todaySeeWechatCount) {
        this.todaySeeWechatCount = todaySeeWechatCount;
    }

    public double getTodaySeeWechatMoney() {
        return todaySeeWechatMoney;
    }

    public void setTodaySeeWechatMoney(double todaySeeWechatMoney) {
        this.todaySeeWechatMoney = todaySeeWechatMoney;
    }

    public int getTodayOrderCount() {
        return todayOrderCount;
    }

    public void setTodayOrderCount(int todayOrderCount) {
        this.todayOrderCount = todayOrderCount;
    }

    public double getTodayOrderMoney() {
        return todayOrderMoney;
    }

    public void setTodayOrderMoney(double todayOrderMoney) {
        this.todayOrderMoney = todayOrderMoney;
    }

    public int getTodayBeOrderCount() {
        return todayBeOrderCount;
    }

    public void setTodayBeOrderCount(int todayBeOrderCount) {
        this.todayBeOrderCount = todayBeOrderCount;
    }

    public double getTodayBeOrderMoney() {
        return todayBeOrderMoney;
    }

    public void setTodayBeOrderMoney(double todayBeOrderMoney) {
        this.todayBeOrderMoney = todayBeOrderMoney;
    }

    public int getTodayPdCount() {
        return todayPdCount;
    }

    public void setTodayPdCount(int todayPdCount) {
        this.todayPdCount = todayPdCount;
    }

    public double getTodayPdMoney() {
        return todayPdMoney;
    }

    public void setTodayPdMoney(double todayPdMoney) {
        this.todayPdMoney = todayPdMoney;
    }

    public int getTodayGiftCount() {
        return todayGiftCount;
    }

    public void setTodayGiftCount(int todayGiftCount) {
        this.todayGiftCount = todayGiftCount;
    }

    public double getTodayGiftMoney() {
        return todayGiftMoney;
    }

    public void setTodayGiftMoney(double todayGiftMoney) {
        this.todayGiftMoney = todayGiftMoney;
    }

    public double getBeGiftMoney() {
        return beGiftMoney;
    }

    public void setBeGiftMoney(double beGiftMoney) {
        this.beGiftMoney = beGiftMoney;
    }

    public int getBeGiftCount() {
        return beGiftCount;
    }

    public void setBeGiftCount(int beGiftCount) {
        this.beGiftCount = beGiftCount;
    }

    public double getGiftMoney() {
        return giftMoney;
    }

    public void setGiftMoney(double giftMoney) {
        this.giftMoney = giftMoney;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getTodayBeGiftCount() {
        return todayBeGiftCount;
    }

    public void setTodayBeGiftCount(int todayBeGiftCount) {
        this.todayBeGiftCount = todayBeGiftCount;
    }

    public double getTodayBeGiftMoney() {
        return todayBeGiftMoney;
    }

    public void setTodayBeGiftMoney(double todayBeGiftMoney) {
        this.todayBeGiftMoney = todayBeGiftMoney;
    }

    /**
     * Returns 0 because no field is a file descriptor, so the parcel needs no special content
     * flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed sequence that the Parcel constructor must read back
     * identically, because a Parcel stores values without names and position is the only link. For
     * example, if pdCount were written before pdMoney here but read after it there, pdMoney would
     * receive the int's bytes and every later field would be shifted. The flags argument is not
     * used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.from);
        dest.writeInt(this.version);
        dest.writeString(this.createdAt);
        dest.writeDouble(this.totalMoney);
        dest.writeDouble(this.pdMoney);
        dest.writeInt(this.pdCount);
        dest.writeDouble(this.beOrderMoney);
        dest.writeInt(this.beOrderCount);
        dest.writeDouble(this.orderMoney);
        dest.writeInt(this.orderCount);
        dest.writeDouble(this.seeWechatMoney);
        dest.writeInt(this.seeWechatCount);
        dest.writeDouble(this.beSeeWechatMoney);
        dest.writeInt(this.beSeeWechatCount);
        dest.writeDouble(this.beGiftMoney);
        dest.writeInt(this.beGiftCount);
        dest.writeDouble(this.giftMoney);
        dest.writeInt(this.giftCount);
        // writeSerializable accepts null, so a missing to comes back as null from
        // readSerializable.
        dest.writeSerializable(this.to);
        dest.writeInt(this.todayBeSeeWechatCount);
        dest.writeDouble(this.todayBeSeeWechatMoney);
        dest.writeInt(this.todaySeeWechatCount);
        dest.writeDouble(this.todaySeeWechatMoney);
        dest.writeInt(this.todayOrderCount);
        dest.writeDouble(this.todayOrderMoney);
        dest.writeInt(this.todayBeOrderCount);
        dest.writeDouble(this.todayBeOrderMoney);

        dest.writeInt(this.todayPdCount);
        dest.writeDouble(this.todayPdMoney);
        dest.writeInt(this.todayGiftCount);
        dest.writeDouble(this.todayGiftMoney);
        dest.writeInt(this.todayBeGiftCount);
        dest.writeDouble(this.todayBeGiftMoney);
    }

    /**
     * Public no-argument constructor for Gson and for callers; numeric fields start at 0 and
     * references at null until they are set.
     */
    public DividendUserItemData() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. To add a field, put its write
     * and its read at the same position in both methods, or every value after it shifts.
     */
    protected DividendUserItemData(Parcel in) {
        this.id = in.readString();
        this.from = in.readString();
        this.version = in.readInt();
        this.createdAt = in.readString();
        this.totalMoney = in.readDouble();
        this.pdMoney = in.readDouble();
        this.pdCount = in.readInt();
        this.beOrderMoney = in.readDouble();
        this.beOrderCount = in.readInt();
        this.orderMoney = in.readDouble();
        this.orderCount = in.readInt();
        this.seeWechatMoney = in.readDouble();
        this.seeWechatCount = in.readInt();
        this.beSeeWechatMoney = in.readDouble();
        this.beSeeWechatCount = in.readInt();
        this.beGiftMoney = in.readDouble();
        this.beGiftCount = in.readInt();
        this.giftMoney = in.readDouble();
        this.giftCount = in.readInt();
        // The cast throws ClassCastException if the object read back is not a UserInfo.
        this.to = (UserInfo) in.readSerializable();
        this.todayBeSeeWechatCount = in.readInt();
        this.todayBeSeeWechatMoney = in.readDouble();
        this.todaySeeWechatCount = in.readInt();
        this.todaySeeWechatMoney = in.readDouble();
        this.todayOrderCount = in.readInt();
        this.todayOrderMoney = in.readDouble();
        this.todayBeOrderCount = in.readInt();
        this.todayBeOrderMoney = in.readDouble();

        this.todayPdCount = in.readInt();
        this.todayPdMoney = in.readDouble();
        this.todayGiftCount = in.readInt();
        this.todayGiftMoney = in.readDouble();
        this.todayBeGiftCount = in.readInt();
        this.todayBeGiftMoney = in.readDouble();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances from a parcel,
     * so renaming or removing it breaks unparceling.
     */
    public static final Creator<DividendUserItemData> CREATOR = new Creator<DividendUserItemData>() {
        @Override
        public DividendUserItemData createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, so all the read-order rules live
            // there.
            return new DividendUserItemData(source);
        }

        @Override
        public DividendUserItemData[] newArray(int size) {
            // Returns an array of the requested size whose entries all start as null.
            return new DividendUserItemData[size];
        }
    };
}

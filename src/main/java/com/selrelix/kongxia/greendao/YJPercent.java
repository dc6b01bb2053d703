/*
 * Holds six double rates that Gson can fill from JSON and that YJPercentDao stores in the
 * YJPERCENT table. Fields not set by a constructor start at the defaults written on them: 0 for
 * orderFrom, 0.2 for mmdTip and 0.1 for the rest. It implements Serializable with a fixed
 * serialVersionUID.
 */
package com.selrelix.kongxia.greendao;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YJPercent implements Serializable{


    private static final long serialVersionUID = 1L;
    /**
     * Gson reads and writes this field under the JSON key "order_from". order and mmd have no
     * annotation, so their JSON keys equal the field names.
     */
    @SerializedName("order_from")
    private double orderFrom = 0;
    private double order = 0.1;
    private double mmd = 0.1;
    @SerializedName("mmd_private")
    private double mmdPrivate = 0.1;
    @SerializedName("mmd_tip")
    private double mmdTip = 0.2;
    @SerializedName("sk_tip")
    private double skTip = 0.1;
    public double getOrder() {
        return order;
    }

    public void setOrder(double order) {
        this.order = order;
    }

    public double getMmd() {
        return mmd;
    }

    public void setMmd(double mmd) {
        this.mmd = mmd;
    }

    public double getMmdPrivate() {
        return mmdPrivate;
    }

    public void setMmdPrivate(double mmdPrivate) {
        this.mmdPrivate = mmdPrivate;
    }

    public double getMmdTip() {
        return mmdTip;
    }

    public void setMmdTip(double mmdTip) {
        this.mmdTip = mmdTip;
    }

    public double getSkTip() {
        return skTip;
    }

    public void setSkTip(double skTip) {
        this.skTip = skTip;
    }

    public double getOrderFrom() {
        return orderFrom;
    }

    public void setOrderFrom(double orderFrom) {
        this.orderFrom = orderFrom;
    }


    /**
     * Leaves every field at its declared default. When Gson builds the object through this
     * constructor, keys missing from the JSON keep those defaults.
     */
    public YJPercent() {

    }

    /**
     * YJPercentDao.readEntity calls this with the columns in table order, so the parameter order
     * must match ORDER_FROM through SK_TIP.
     */
    public YJPercent(double orderFrom, double order, double mmd, double mmdPrivate, double mmdTip, double skTip) {
        this.orderFrom = orderFrom;
        this.order = order;
        this.mmd = mmd;
        this.mmdPrivate = mmdPrivate;
        this.mmdTip = mmdTip;
        this.skTip = skTip;
    }

    @Override
    public String toString() {
        return "YJPercent{" +
                "orderFrom=" + orderFrom +
                ", order=" + order +
                ", mmd=" + mmd +
                ", mmdPrivate=" + mmdPrivate +
                ", mmdTip=" + mmdTip +
                ", skTip=" + skTip +
                '}';
    }
}

/*
 * Serializable set of three integer counters for a user, each with a plain get/set pair; the
 * Javadoc sample shows typical values.
 */
package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

public class UserScore implements Serializable {
    /**
     * bebrowsed_count : 213
     * beordered_count : 147
     * order_respond_rate : 21
     */
    public int getBebrowsed_count() {
        return bebrowsed_count;
    }

    public void setBebrowsed_count(int bebrowsed_count) {
        this.bebrowsed_count = bebrowsed_count;
    }

    public int getBeordered_count() {
        return beordered_count;
    }

    public void setBeordered_count(int beordered_count) {
        this.beordered_count = beordered_count;
    }

    public int getOrder_respond_rate() {
        return order_respond_rate;
    }

    public void setOrder_respond_rate(int order_respond_rate) {
        this.order_respond_rate = order_respond_rate;
    }
    /**
     * Fields sit after the accessors. All are int, so order_respond_rate holds whole numbers only,
     * such as the sample 21, and every counter reads 0 until set.
     */
    private int bebrowsed_count;
    private int beordered_count;
    private int order_respond_rate;
}

/*
 * Holds one _id with its total_money as a double, so a total such as 12.5 keeps its fraction
 * instead of being cut to an int.
 */
package com.selrelix.kongxia.model.bean;

public class InviteUserTotalData {
    private String _id;
    private double total_money;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public double getTotal_money() {
        return total_money;
    }

    public void setTotal_money(double total_money) {
        this.total_money = total_money;
    }
}

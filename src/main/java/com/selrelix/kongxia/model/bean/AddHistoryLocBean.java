/*
 * Serializable holder for a saved location: address text, a description, a LocBean position, a
 * count and a previous city name. Each field has a plain getter and setter.
 */
package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

public class AddHistoryLocBean implements Serializable {

    private String address;
    private String addressDes;
    private LocBean loc;
    /**
     * Starts at zero, and only setCount changes it; nothing here increments it.
     */
    private int count = 0;
    private String oldCity;

    public String getOldCity() {
        return oldCity;
    }

    public void setOldCity(String oldCity) {
        this.oldCity = oldCity;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressDes() {
        return addressDes;
    }

    public void setAddressDes(String addressDes) {
        this.addressDes = addressDes;
    }

    public LocBean getLoc() {
        return loc;
    }

    public void setLoc(LocBean loc) {
        this.loc = loc;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

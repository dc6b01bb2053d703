package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * The last order request the user made, to prefill the next one.
 */
public class RentHisBean implements Serializable {
    private String startTime;
    private String paramStartTime;
    private String paramBeginTime;
    private String paramEndTime;
    private int hours;
    private String cityName;
    private String addressStr;
    private LocBean loc;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getParamStartTime() {
        return paramStartTime;
    }

    public void setParamStartTime(String paramStartTime) {
        this.paramStartTime = paramStartTime;
    }

    public String getParamBeginTime() {
        return paramBeginTime;
    }

    public void setParamBeginTime(String paramBeginTime) {
        this.paramBeginTime = paramBeginTime;
    }

    public String getParamEndTime() {
        return paramEndTime;
    }

    public void setParamEndTime(String paramEndTime) {
        this.paramEndTime = paramEndTime;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAddressStr() {
        return addressStr;
    }

    public void setAddressStr(String addressStr) {
        this.addressStr = addressStr;
    }

    public LocBean getLoc() {
        return loc;
    }

    public void setLoc(LocBean loc) {
        this.loc = loc;
    }
}

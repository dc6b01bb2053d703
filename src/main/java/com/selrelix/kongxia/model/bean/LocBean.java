package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * A point: latitude and longitude.
 */
public class LocBean implements Serializable {
    private double lat;
    private double lng;

    public LocBean() {
    }

    public LocBean(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}

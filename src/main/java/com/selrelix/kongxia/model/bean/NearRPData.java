package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * A red packet hidden nearby.
 */
public class NearRPData implements Serializable {
    private UserInfo user;
    private String distance;
    private double price;
    private boolean can_take_red_packet;

    public UserInfo getUser() {
        return user;
    }

    public String getDistance() {
        return distance;
    }

    public double getPrice() {
        return price;
    }

    public boolean isCan_take_red_packet() {
        return can_take_red_packet;
    }
}

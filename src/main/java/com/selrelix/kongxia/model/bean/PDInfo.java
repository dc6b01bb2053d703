package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * An invitation ("pd"): what, where and when, and who published it.
 */
public class PDInfo implements Serializable {
    private String id;
    private String _id;
    private int type;
    private UserInfo from;
    private Skills2Bean skill;
    private String price;
    private String address;
    private double address_lat;
    private double address_lng;
    private String dated_at_text;
    private String created_at;
    private int is_anonymous;
    private long remain_time;
    private int valid_duration;
    private String pd_version;

    public String getId() {
        return id;
    }

    public String get_id() {
        return _id;
    }

    public int getType() {
        return type;
    }

    public UserInfo getFrom() {
        return from;
    }

    public Skills2Bean getSkill() {
        return skill;
    }

    public String getPrice() {
        return price;
    }

    public String getAddress() {
        return address;
    }

    public double getAddress_lat() {
        return address_lat;
    }

    public double getAddress_lng() {
        return address_lng;
    }

    public String getDated_at_text() {
        return dated_at_text;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(int is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public long getRemain_time() {
        return remain_time;
    }

    public int getValid_duration() {
        return valid_duration;
    }

    public String getPd_version() {
        return pd_version;
    }
}

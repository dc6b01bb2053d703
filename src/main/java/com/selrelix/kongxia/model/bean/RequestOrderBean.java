package com.selrelix.kongxia.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The body of an order request (POST /api/user/{uid}/order_deposit), sent as JSON.
 */
public class RequestOrderBean {
    private To to;
    private Skill skill;
    private RentBean.CityBean city;
    private LocBean loc;
    private String address;
    private int hours;
    private double price;
    @SerializedName("totalPrice")
    private double totalprice;
    private double xdfPrice;
    private boolean wechat_service;
    @SerializedName("dated_at_type")
    private int datedAtType;
    @SerializedName("dated_at")
    private String datedAt;
    @SerializedName("dated_begin_at")
    private String datedBeginAt;
    @SerializedName("dated_end_at")
    private String datedEndAt;

    public To getTo() {
        return to;
    }

    public void setTo(To to) {
        this.to = to;
    }

    public void setSkill(Skill skill) {
        this.skill = skill;
    }

    public void setCity(RentBean.CityBean city) {
        this.city = city;
    }

    public LocBean getLoc() {
        return loc;
    }

    public void setLoc(LocBean loc) {
        this.loc = loc;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setTotalprice(double totalprice) {
        this.totalprice = totalprice;
    }

    public void setXdfPrice(double xdfPrice) {
        this.xdfPrice = xdfPrice;
    }

    public void setWechat_service(boolean wechat_service) {
        this.wechat_service = wechat_service;
    }

    public int getDatedAtType() {
        return datedAtType;
    }

    public void setDatedAtType(int datedAtType) {
        this.datedAtType = datedAtType;
    }

    public String getDatedAt() {
        return datedAt;
    }

    public void setDatedAt(String datedAt) {
        this.datedAt = datedAt;
    }

    public void setDatedBeginAt(String datedBeginAt) {
        this.datedBeginAt = datedBeginAt;
    }

    public void setDatedEndAt(String datedEndAt) {
        this.datedEndAt = datedEndAt;
    }

    public static class To {
        private String uid;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    public static class Skill {
        private String id;
        private String name;

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

package com.selrelix.kongxia.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A user's rent settings: status 2 = approved, show = listed; topics are the offered skills.
 */
public class RentBean implements Serializable {
    private int status;
    private boolean show;
    private CityBean city;
    private List<TopicsBean> topics;
    private List<String> time;
    private String created_at;
    private int memberStatus;
    private String memberExpiration;

    public int getStatus() {
        return status;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public CityBean getCity() {
        return city;
    }

    public List<TopicsBean> getTopics() {
        return topics;
    }

    public List<String> getTime() {
        return time;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(int memberStatus) {
        this.memberStatus = memberStatus;
    }

    public String getMemberExpiration() {
        return memberExpiration;
    }

    /**
     * A city as the order and rent screens send it; the same object as the city list's cities.
     */
    public static class CityBean extends GDCityModel.DataBean.HotBean implements Serializable {
    }

    /**
     * Skills offered at one price per hour.
     */
    public static class TopicsBean implements Serializable {
        private double price;
        private List<SkillsBean> skills;

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public List<SkillsBean> getSkills() {
            return skills;
        }

        public void setSkills(List<SkillsBean> skills) {
            this.skills = skills;
        }
    }
}

package com.selrelix.kongxia.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A skill (theme) a user offers.
 */
public class SkillsBean implements Serializable {
    private String id;
    private String pid;
    private String name;
    private Detail detail;
    private int type;
    private double price;
    private String time;
    private List<PhotoBean> photo;
    private List<CatalogTagsBean.Tag> tags;
    private String normal_img;
    private String selected_img;
    private String defaultPhotoUrl;
    private boolean selected;
    private boolean pass;

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Detail getDetail() {
        return detail;
    }

    public int getType() {
        return type;
    }

    public double getPrice() {
        return price;
    }

    public String getTime() {
        return time;
    }

    public List<PhotoBean> getPhoto() {
        return photo;
    }

    public List<CatalogTagsBean.Tag> getTags() {
        return tags;
    }

    public String getNormal_img() {
        return normal_img;
    }

    public String getSelected_img() {
        return selected_img;
    }

    public String getDefaultPhotoUrl() {
        return defaultPhotoUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isPass() {
        return pass;
    }

    /**
     * The skill's introduction; status 0 means it is under review.
     */
    public static class Detail implements Serializable {
        public int status;
        public String content;
    }

    public static class PhotoBean implements Serializable {
        public String url;
        public int status;
    }
}

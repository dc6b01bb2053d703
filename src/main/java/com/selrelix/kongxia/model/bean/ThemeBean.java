package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * A theme (skill) being added or edited.
 */
public class ThemeBean implements Serializable {
    private String id;
    private String pid;
    private String name;
    private String content;
    private String time;
    private String photo;
    private double price;
    private String addType;
    private String tags;
    private String tagNames;
    private String yidunStatus;
    private String actionBy;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getAddType() {
        return addType;
    }

    public void setAddType(String addType) {
        this.addType = addType;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTagNames() {
        return tagNames;
    }

    public void setTagNames(String tagNames) {
        this.tagNames = tagNames;
    }

    public String getYidunStatus() {
        return yidunStatus;
    }

    public void setYidunStatus(String yidunStatus) {
        this.yidunStatus = yidunStatus;
    }

    public String getActionBy() {
        return actionBy;
    }
}

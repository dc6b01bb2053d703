package com.selrelix.kongxia.mvp.customerservice.model;

import java.util.List;

/**
 * Customer-service page of /api/customerService: the WeChat QR image and service list for male
 * and for female users, a title and a text.
 */
public class CustomerServiceModel {
    private String serviceTitle;
    private String content;
    private String maleImg;
    private List<String> maleServiceList;
    private String femaleImg;
    private List<String> femaleServiceList;

    public String getServiceTitle() {
        return serviceTitle;
    }

    public String getContent() {
        return content;
    }

    public String getMaleImg() {
        return maleImg;
    }

    public List<String> getMaleServiceList() {
        return maleServiceList;
    }

    public String getFemaleImg() {
        return femaleImg;
    }

    public List<String> getFemaleServiceList() {
        return femaleServiceList;
    }
}

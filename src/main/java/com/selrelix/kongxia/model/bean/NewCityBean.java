package com.selrelix.kongxia.model.bean;

/**
 * A city of the city chooser, with the letter (or group) it is sorted under.
 */
public class NewCityBean extends GDCityModel.DataBean.HotBean {
    private String sort;

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}

package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * A place found by the place search.
 */
public class PoiItem implements Serializable {
    private String id;
    private String name;
    private String address;
    private String cityName;
    private String province;
    private LocBean locBean;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public LocBean getLocBean() {
        return locBean;
    }

    public void setLocBean(LocBean locBean) {
        this.locBean = locBean;
    }
}

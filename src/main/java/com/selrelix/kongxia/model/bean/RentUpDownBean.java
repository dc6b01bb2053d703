package com.selrelix.kongxia.model.bean;

/**
 * Answer to listing or unlisting oneself for rent.
 */
public class RentUpDownBean extends BaseBean {
    private RentBean data;

    public RentBean getData() {
        return data;
    }
}

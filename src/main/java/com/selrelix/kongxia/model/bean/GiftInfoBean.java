/*
 * Response holding a single GiftInfoData in data, alongside the BaseBean fields.
 */
package com.selrelix.kongxia.model.bean;

public class GiftInfoBean extends BaseBean {

    private GiftInfoData data;

    public GiftInfoData getData() {
        return data;
    }

    public void setData(GiftInfoData data) {
        this.data = data;
    }

}

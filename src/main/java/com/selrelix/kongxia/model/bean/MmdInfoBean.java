/*
 * Wraps a single MMDInfo payload in its data field on top of BaseBean.
 */
package com.selrelix.kongxia.model.bean;

public class MmdInfoBean extends BaseBean {

    private MMDInfo data;

    public MMDInfo getData() {
        return data;
    }

    public void setData(MMDInfo data) {
        this.data = data;
    }

}

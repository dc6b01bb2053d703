/*
 * Response holding a list of GiftData in data, on top of the fields BaseBean supplies.
 */
package com.selrelix.kongxia.model.bean;

import java.util.List;

public class GiftBean extends BaseBean {

    private List<GiftData> data;

    public List<GiftData> getData() {
        return data;
    }

    public void setData(List<GiftData> data) {
        this.data = data;
    }
}

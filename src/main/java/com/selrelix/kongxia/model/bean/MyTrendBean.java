/*
 * Wraps a list of MyTrendData entries in its data field on top of BaseBean.
 */
package com.selrelix.kongxia.model.bean;

import java.util.List;

public class MyTrendBean extends BaseBean {

    private List<MyTrendData> data;

    public List<MyTrendData> getData() {
        return data;
    }

    public void setData(List<MyTrendData> data) {
        this.data = data;
    }

}

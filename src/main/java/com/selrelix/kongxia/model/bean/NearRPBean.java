/*
 * Wraps a list of NearRPData entries in its data field on top of BaseBean.
 */
package com.selrelix.kongxia.model.bean;

import java.util.List;

public class NearRPBean extends BaseBean {

    private List<NearRPData> data;

    public List<NearRPData> getData() {
        return data;
    }

    public void setData(List<NearRPData> data) {
        this.data = data;
    }

}

/*
 * Response whose data is a list of RPTakerBean entries, on top of the fields from BaseBean.
 */
package com.selrelix.kongxia.model.bean;

import java.util.List;

public class HideRPBean extends BaseBean {

    private List<RPTakerBean> data;

    public List<RPTakerBean> getData() {
        return data;
    }

    public void setData(List<RPTakerBean> data) {
        this.data = data;
    }

}

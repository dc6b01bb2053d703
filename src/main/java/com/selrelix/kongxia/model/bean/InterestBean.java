/*
 * Response whose data is a list of InterestItemBean entries, on top of the BaseBean fields.
 */
package com.selrelix.kongxia.model.bean;

import java.util.List;

public class InterestBean extends BaseBean {
    private List<InterestItemBean> data;

    public void setData(List<InterestItemBean> data) {
        this.data = data;
    }

    public List<InterestItemBean> getData() {
        return data;
    }
}

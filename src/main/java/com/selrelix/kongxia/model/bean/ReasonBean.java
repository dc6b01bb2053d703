/*
 * Extends BaseBean with a data field holding a list of ReasonItem; it is null when absent.
 */
package com.selrelix.kongxia.model.bean;

import java.util.List;

public class ReasonBean extends BaseBean {
    private List<ReasonItem> data;

    public List<ReasonItem> getData() {
        return data;
    }

    public void setData(List<ReasonItem> data) {
        this.data = data;
    }


}

/*
 * Wraps a BaseBean response whose data is a list of InviteUserTotalData. The list is null until it
 * is set or parsed.
 */
package com.selrelix.kongxia.model.bean;

import java.util.List;

public class InviteUserTotalBean extends BaseBean {
    private List<InviteUserTotalData> data;

    public List<InviteUserTotalData> getData() {
        return data;
    }

    public void setData(List<InviteUserTotalData> data) {
        this.data = data;
    }
}

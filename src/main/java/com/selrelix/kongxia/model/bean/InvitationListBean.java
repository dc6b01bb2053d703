/*
 * Wraps a list response: Gson fills data from the data key as an InvitationTotalBean.
 */
package com.selrelix.kongxia.model.bean;

public class InvitationListBean extends BaseBean {

    private InvitationTotalBean data;

    public InvitationTotalBean getData() {
        return data;
    }

    public void setData(InvitationTotalBean data) {
        this.data = data;
    }
}

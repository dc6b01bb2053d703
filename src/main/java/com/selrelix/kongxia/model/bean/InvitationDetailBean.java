/*
 * Wraps the invitation detail payload: Gson fills data from the response's data key.
 */
package com.selrelix.kongxia.model.bean;

public class InvitationDetailBean extends BaseBean {
    private InvitationDetailInfoBean data;

    public InvitationDetailInfoBean getData() {
        return data;
    }

    public void setData(InvitationDetailInfoBean data) {
        this.data = data;
    }
}

/*
 * Wraps a response whose data key holds an InvitationPdgListBean; it is Serializable, so it can be
 * written whole.
 */
package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

public class InvitationPdgBean extends BaseBean implements Serializable{
    private InvitationPdgListBean data;

    public InvitationPdgListBean getData() {
        return data;
    }

    public void setData(InvitationPdgListBean data) {
        this.data = data;
    }
}

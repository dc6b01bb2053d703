/*
 * Response wrapper whose data is one PartnerInvitateCodeData; it stays null until setData is
 * called.
 */
package com.selrelix.kongxia.model.bean;

public class PartnerInvitateCodeBean extends BaseBean {

    private PartnerInvitateCodeData data;

    public PartnerInvitateCodeData getData() {
        return data;
    }

    public void setData(PartnerInvitateCodeData data) {
        this.data = data;
    }
}

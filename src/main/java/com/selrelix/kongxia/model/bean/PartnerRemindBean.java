/*
 * Response wrapper holding one PartnerRemindData under data, null until setData is called.
 */
package com.selrelix.kongxia.model.bean;

public class PartnerRemindBean extends BaseBean {

    private PartnerRemindData data;

    public PartnerRemindData getData() {
        return data;
    }

    public void setData(PartnerRemindData data) {
        this.data = data;
    }
}

/*
 * Response wrapper whose data is a single PartnerDetailListData; it stays null until setData is
 * called.
 */
package com.selrelix.kongxia.model.bean;

/**
 * 合伙人明细
 */
public class PartnerDetailListBean extends BaseBean {

    private PartnerDetailListData data;

    public PartnerDetailListData getData() {
        return data;
    }

    public void setData(PartnerDetailListData data) {
        this.data = data;
    }
}

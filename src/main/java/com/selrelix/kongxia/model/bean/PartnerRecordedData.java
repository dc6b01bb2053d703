/*
 * Response wrapper whose data is a list of PartnerRecordedItemData; the list is null until setData
 * is called.
 */
package com.selrelix.kongxia.model.bean;

import java.util.List;

public class PartnerRecordedData extends BaseBean {
    private List<PartnerRecordedItemData> data;

    public List<PartnerRecordedItemData> getData() {
        return data;
    }

    public void setData(List<PartnerRecordedItemData> data) {
        this.data = data;
    }
}

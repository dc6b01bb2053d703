package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * A partner dividend record: the invited user and the dividend.
 */
public class PartnerRecordedItemData implements Serializable {
    private UserInfoLightweight to;
    private String agency_price;
    private String created_at;

    public UserInfoLightweight getTo() {
        return to;
    }

    public String getAgency_price() {
        return agency_price;
    }

    public String getCreated_at() {
        return created_at;
    }
}

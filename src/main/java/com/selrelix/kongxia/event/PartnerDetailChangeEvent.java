/*
 * Carries one PartnerDetailListData object, passed to the constructor and then read or replaced
 * through its getter and setter.
 */
package com.selrelix.kongxia.event;

import com.selrelix.kongxia.model.bean.PartnerDetailListData;

public class PartnerDetailChangeEvent {
    private PartnerDetailListData bean;

    public PartnerDetailChangeEvent(PartnerDetailListData bean) {
        this.bean = bean;
    }

    public PartnerDetailListData getBean() {
        return bean;
    }

    public void setBean(PartnerDetailListData bean) {
        this.bean = bean;
    }
}

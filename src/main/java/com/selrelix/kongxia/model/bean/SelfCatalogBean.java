/*
 * Extends BaseBean with data as a list of RentBean.TopicsBean entries, reusing that nested type.
 */
package com.selrelix.kongxia.model.bean;

import java.util.List;

public class SelfCatalogBean extends BaseBean {

    private List<RentBean.TopicsBean> data;

    public List<RentBean.TopicsBean> getData() {
        return data;
    }

    public void setData(List<RentBean.TopicsBean> data) {
        this.data = data;
    }

}

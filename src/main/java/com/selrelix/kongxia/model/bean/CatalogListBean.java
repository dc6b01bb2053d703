/*
 * Response envelope whose data field is a list of CatalogBean items, null until set or parsed.
 */
package com.selrelix.kongxia.model.bean;

import java.util.List;

public class CatalogListBean extends BaseBean {

    private List<CatalogBean> data;

    public List<CatalogBean> getData() {
        return data;
    }

    public void setData(List<CatalogBean> data) {
        this.data = data;
    }
}

/*
 * Extends BaseBean with data as a list of HomeExplore.DataBean entries, reusing that nested type.
 */
package com.selrelix.kongxia.model.bean;

import java.util.List;

public class SearchBean extends BaseBean {
    private List<HomeExplore.DataBean> data;

    public void setData(List<HomeExplore.DataBean> data) {
        this.data = data;
    }

    public List<HomeExplore.DataBean> getData() {
        return data;
    }
}

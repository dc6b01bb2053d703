/*
 * Wraps the list of InterestCateBean items that Gson reads from the key data; it is null if the
 * key is absent.
 */
package com.selrelix.kongxia.model.bean;

import java.util.List;

public class TagBean extends BaseBean {

    private List<InterestCateBean> data;

    public void setData(List<InterestCateBean> data) {
        this.data = data;
    }

    public List<InterestCateBean> getData() {
        return data;
    }
}

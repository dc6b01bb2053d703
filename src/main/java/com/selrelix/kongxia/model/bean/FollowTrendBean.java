/*
 * Response wrapper whose data list of FollowTrendData is null when the key is absent.
 */
package com.selrelix.kongxia.model.bean;

import java.util.List;

public class FollowTrendBean extends BaseBean {
    private List<FollowTrendData> data;

    public List<FollowTrendData> getData() {
        return data;
    }

    public void setData(List<FollowTrendData> data) {
        this.data = data;
    }
}

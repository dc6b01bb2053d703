/*
 * Response wrapper whose data list of FollowInfo is null when the key is absent.
 */
package com.selrelix.kongxia.model.bean;

import java.util.List;

public class FollowListBean extends BaseBean {
    private List<FollowInfo> data;

    public List<FollowInfo> getData() {
        return data;
    }

    public void setData(List<FollowInfo> data) {
        this.data = data;
    }
}

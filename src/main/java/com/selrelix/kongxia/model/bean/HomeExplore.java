package com.selrelix.kongxia.model.bean;

import java.util.List;

/**
 * Search result / explore list of users.
 */
public class HomeExplore extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A user of the list; the paging key is its created_at.
     */
    public static class DataBean extends UserInfo {

        public String getCreated_at() {
            return getCreatedTime();
        }
    }
}

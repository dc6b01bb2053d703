package com.selrelix.kongxia.model.bean;

import java.util.List;

/**
 * The recommend tab for guests: plain users.
 */
public class HomePageRecommendWithoutLoginBean extends BaseBean {
    private List<UserInfo> data;

    public List<UserInfo> getData() {
        return data;
    }
}

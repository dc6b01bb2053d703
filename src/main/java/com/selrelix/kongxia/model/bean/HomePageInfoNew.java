package com.selrelix.kongxia.model.bean;

import java.util.List;

/**
 * One page of a home user list.
 */
public class HomePageInfoNew extends BaseBean {
    private List<HPInfo> data;

    public List<HPInfo> getData() {
        return data;
    }
}

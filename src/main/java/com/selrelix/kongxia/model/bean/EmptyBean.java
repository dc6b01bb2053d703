package com.selrelix.kongxia.model.bean;

import java.util.List;

/**
 * Response whose data is a list the caller only counts.
 */
public class EmptyBean extends BaseBean {
    private List<Object> data;

    public List<Object> getData() {
        return data;
    }
}

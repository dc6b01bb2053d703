package com.selrelix.kongxia.model.bean;

import java.util.List;

/**
 * The phone numbers the user has hidden from (blocked contacts).
 */
public class BlockContactBean extends BaseBean {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}

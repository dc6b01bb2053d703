package com.selrelix.kongxia.model.bean;

/**
 * Result of the identity card verification: the user's realname record.
 */
public class IDCardBean extends BaseBean {
    private RealnameBean data;

    public RealnameBean getData() {
        return data;
    }
}

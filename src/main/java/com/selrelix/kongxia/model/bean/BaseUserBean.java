package com.selrelix.kongxia.model.bean;

/**
 * Response whose data is one user.
 */
public class BaseUserBean extends BaseBean {
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}

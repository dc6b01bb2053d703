package com.selrelix.kongxia.model.bean;

/**
 * Answer to the overseas identity verification: the user with its realname_abroad.
 */
public class RealnameAbroadBean extends BaseBean {
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}

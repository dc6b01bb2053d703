package com.selrelix.kongxia.model.bean;

/**
 * A user who answered ("grabbed") an invitation: the received invitation plus that user.
 */
public class GraberInfo extends PDReceiveInfo {
    private UserInfo user;

    public UserInfo getUser() {
        return user;
    }
}

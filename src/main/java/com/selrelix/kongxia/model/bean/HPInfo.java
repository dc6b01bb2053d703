package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * One user of the home lists, with the paging keys of its position in the list.
 */
public class HPInfo implements Serializable {
    private UserInfo user;
    private String distance;
    private String sortValue;
    private String current_star;

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public String getDistance() {
        return distance;
    }

    public String getSortValue() {
        return sortValue;
    }

    public String getCurrent_star() {
        return current_star;
    }
}

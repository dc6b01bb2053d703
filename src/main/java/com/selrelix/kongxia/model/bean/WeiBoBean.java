package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * A user's Weibo binding; verified with a reason shows the V badge.
 */
public class WeiBoBean implements Serializable {
    private String uid;
    private String userName;
    private String iconURL;
    private String profileURL;
    private String access_token;
    private boolean verified;
    private String verified_reason;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getIconURL() {
        return iconURL;
    }

    public String getProfileURL() {
        return profileURL;
    }

    public String getAccess_token() {
        return access_token;
    }

    public boolean isVerified() {
        return verified;
    }

    public String getVerified_reason() {
        return verified_reason;
    }
}

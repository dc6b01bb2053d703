package com.selrelix.kongxia.model.bean;

/**
 * A user as a record names it (the asker, the tipper, the poster, ...). Adds the follow status
 * accessors under the JSON key's own name.
 */
public class FromBean extends UserInfo {

    public int getFollow_status() {
        return getFollowStatus();
    }

    public void setFollow_status(int follow_status) {
        setFollowStatus(follow_status);
    }
}

package com.selrelix.kongxia.model.bean;

/**
 * Answer to follow/unfollow: the new follow status (UserInfo.FOLLOW_STATUS_*).
 */
public class FollowBean extends BaseBean {
    private FollowData data;

    public FollowData getData() {
        return data;
    }

    public static class FollowData {
        private int follow_status;

        public int getFollow_status() {
            return follow_status;
        }
    }
}

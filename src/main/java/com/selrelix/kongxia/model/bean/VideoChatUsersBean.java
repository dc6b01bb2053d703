/*
 * Response wrapper on BaseBean whose data holds the two sides of a video chat: the logged-in user,
 * the target user, and a distance between them.
 */
package com.selrelix.kongxia.model.bean;

import com.google.gson.annotations.SerializedName;

//视频通话参与者

public class VideoChatUsersBean extends BaseBean {


    /**
     * distance : null  当前用户到目标用户的距离

     * login_user : {}  当前用户信息

     * user : {}        目标用户信息
     */

    private VideoChatUsersInfo data;


    public VideoChatUsersInfo getData() {
        return data;
    }

    public void setData(VideoChatUsersInfo data) {
        this.data = data;
    }

    //发起方和接受方
    public class VideoChatUsersInfo {
        /**
         * Kept as a String and may be null, as the sample above shows, so parse it only after a
         * null check.
         */
        private String  distance;

        /**
         * login_user and user are renamed to currentUser and targetUser.
         */
        @SerializedName("login_user")
        private UserInfo currentUser;

        @SerializedName("user")
        private UserInfo targetUser;

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public UserInfo getCurrentUser() {
            return currentUser;
        }

        public void setCurrentUser(UserInfo currentUser) {
            this.currentUser = currentUser;
        }

        public UserInfo getTargetUser() {
            return targetUser;
        }

        public void setTargetUser(UserInfo targetUser) {
            this.targetUser = targetUser;
        }
    }
}

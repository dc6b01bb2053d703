/*
 * Wraps a response whose "data" array becomes a list of FastChatUser entries. Each entry pairs a
 * UserInfo with sort and type strings and a distance.
 */
package com.selrelix.kongxia.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FastChatUserBean extends BaseBean {

    /**
     * The capitalised name is only a Java name; the JSON key is "data". The list is null when that
     * key is absent.
     */
    @SerializedName("data")
    private List<FastChatUser> FastChatUsers;

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this object.
     */
    public List<FastChatUser> getFastChatUsers() {
        return FastChatUsers;
    }

    public void setFastChatUsers(List<FastChatUser> fastChatUsers) {
        FastChatUsers = fastChatUsers;
    }

    /**
     * Non-static inner class, so code outside must construct it through a FastChatUserBean
     * instance.
     */
    public class FastChatUser{
        @SerializedName("sort_value")
        private String sortValue;

        @SerializedName("current_type")
        private String currentType;

        private UserInfo user;

        private String distance;

        public UserInfo getUser() {
            return user;
        }

        public void setUser(UserInfo user) {
            this.user = user;
        }

        /**
         * Returns "" in place of null so display code can use the distance without a null check;
         * the field itself can still hold null after setDistance(null).
         */
        public String getDistance() {
            return distance == null ? "" : distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getSortValue() {
            return sortValue;
        }

        public void setSortValue(String sortValue) {
            this.sortValue = sortValue;
        }

        public String getCurrentType() {
            return currentType;
        }

        public void setCurrentType(String currentType) {
            this.currentType = currentType;
        }
    }


}

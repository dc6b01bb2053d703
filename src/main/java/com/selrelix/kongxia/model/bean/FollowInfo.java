/*
 * Models one follow-list entry as Serializable data that Gson fills: a distance, a follow status,
 * a read value, three sort strings, an old avatar and a nested UserBean with profile fields.
 * Fields with underscores match their JSON keys directly, and only nickNameStatus has an explicit
 * key. UserBean picks its displayed name from nickNameStatus, so what getNickname returns can
 * differ from what setNickname stored.
 */
package com.selrelix.kongxia.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FollowInfo implements Serializable{
    /**
     * Returned exactly as stored, including null; unlike FastChatUser there is no empty-string
     * fallback.
     */
    private String distance;
    /**
     * follow_status and read are ints matched by name; when a key is absent the field stays at 0.
     */
    private int follow_status;
    private UserBean user;
    private String sort_value;
    private int read;
    private String sort_value1;
    private String sort_value2;
 /**
  * This old_avatar is separate from the one inside UserBean; setting one does not touch the other.
  */
 private String old_avatar;


    public String getOld_avatar() {
        return old_avatar;
    }

    public void setOld_avatar(String old_avatar) {
        this.old_avatar = old_avatar;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    /**
     * May be null when the JSON has no "user" key, so callers reading nickname or avatar must
     * check it first.
     */
    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getSort_value() {
        return sort_value;
    }

    public void setSort_value(String sort_value) {
        this.sort_value = sort_value;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public String getSort_value1() {
        return sort_value1;
    }

    public void setSort_value1(String sort_value1) {
        this.sort_value1 = sort_value1;
    }

    public String getSort_value2() {
        return sort_value2;
    }

    public void setSort_value2(String sort_value2) {
        this.sort_value2 = sort_value2;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Static nested, so it can be created and serialized without a FollowInfo instance. Being
     * Serializable, it also needs WeiBoBean, RealnameBean and AbroadBean to be Serializable
     * whenever those fields are non-null; otherwise writing throws NotSerializableException.
     */
    public static class UserBean implements Serializable {

        // 昵称状态为 3 时以 ZWMId 代替昵称显示
        @SerializedName("nickname_status")
        private int nickNameStatus = -5;

        private String uid;
        private String nickname;
        /**
         * The key is "ZWMId" exactly as written, matched by name. getNickname returns this value
         * in place of the nickname.
         */
        private String ZWMId;
        private String avatar;
        private  String old_avatar;
        private String bio;
        private int gender;
        private WeiBoBean weibo;
        private RealnameBean realname;
        /**
         * avatarStatus and banStatus are camelCase keys, while avatar_manual_status below uses
         * underscores; each one must match its JSON key exactly.
         */
        private int avatarStatus;
        private boolean  banStatus;
        private int level;
        private AbroadBean realname_abroad;


        public String getOld_avatar() {
            return old_avatar;
        }

        public void setOld_avatar(String old_avatar) {
            this.old_avatar = old_avatar;
        }

        /**
         * An ordinary field even though it sits among the methods; its position changes nothing
         * for Gson or serialization.
         */
        private int avatar_manual_status;



        public int getAvatar_manual_status() {
            return avatar_manual_status;
        }

        public void setAvatar_manual_status(int avatar_manual_status) {
            this.avatar_manual_status = avatar_manual_status;
        }

        public AbroadBean getRealname_abroad() {
            return realname_abroad;
        }

        public void setRealname_abroad(AbroadBean realname_abroad) {
            this.realname_abroad = realname_abroad;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public WeiBoBean getWeibo() {
            return weibo;
        }

        public void setWeibo(WeiBoBean weibo) {
            this.weibo = weibo;
        }

        public RealnameBean getRealname() {
            return realname;
        }

        public void setRealname(RealnameBean realname) {
            this.realname = realname;
        }

        public int getAvatarStatus() {
            return avatarStatus;
        }

        public void setAvatarStatus(int avatarStatus) {
            this.avatarStatus = avatarStatus;
        }

        public boolean isBanStatus() {
            return banStatus;
        }

        public void setBanStatus(boolean banStatus) {
            this.banStatus = banStatus;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getZWMId() {
            return ZWMId;
        }

        public void setZWMId(String ZWMId) {
            this.ZWMId = ZWMId;
        }

        public int getNickNameStatus() {
            return nickNameStatus;
        }

        public void setNickNameStatus(int nickNameStatus) {
            this.nickNameStatus = nickNameStatus;
        }

        /**
         * With nickname "n1" and ZWMId "z1", a status of 3 gives "z1". Any other status gives
         * "n1", including the default -5, which stays in place when "nickname_status" is missing.
         * The result is null if the chosen field is null.
         */
        public String getNickname() {
            return nickNameStatus==3?ZWMId : nickname;
        }

        /**
         * Changes only the stored nickname. While nickNameStatus is 3, getNickname keeps returning
         * ZWMId, so the new value is not shown.
         */
        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getBio() {
            return bio;
        }

        public void setBio(String bio) {
            this.bio = bio;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }
}

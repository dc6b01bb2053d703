/*
 * Holds one user's basic profile for a popularity listing, filled from JSON with Gson. Unannotated
 * field names double as JSON keys, and two fields are renamed through @SerializedName. Most
 * members are plain get/set pairs. The only logic is in getNickname, which checks nickNameStatus
 * and may return ZWMId in place of the stored nickname. MarkBean nests three boolean flags read
 * from the mark object.
 */
package com.selrelix.kongxia.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 热门人气  显示用户的基本信息
 */
public class UserInfoForPopularity {


    private String _id;
    private int ZWMId;
    private String nickname;
    /**
     * Starts at -5 rather than 0. Gson creates the object through its implicit no-argument
     * constructor, so this initializer runs first. A payload without nickname_status therefore
     * leaves -5 here, which is not 3, so the real nickname stays visible.
     */
    @SerializedName("nickname_status")
    private int nickNameStatus = -5;
    private String avatar;
    private String user;
    private int level;
    private int __v;
    private String created_at;
    private MarkBean mark;
    private int type;
    private double total_score;
    private double priority_total;
    private double charisma_num;
    /**
     * Raw list of doubles from the loc key. Its length and order are not checked here, so callers
     * must guard against a null or short list before indexing.
     */
    private List<Double> loc;
    private int avatar_manual_status;
    private String old_avatar;
    private int gender;
    private RealnameBean realname;
    private int is_top;
    /**
     * Filled from the open_charge JSON key; stays false when the key is absent.
     */
    @SerializedName("open_charge")
    private boolean openPayChat;

    public int getNickNameStatus() {
        return nickNameStatus;
    }

    public void setNickNameStatus(int nickNameStatus) {
        this.nickNameStatus = nickNameStatus;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getZWMId() {
        return ZWMId;
    }

    public void setZWMId(int ZWMId) {
        this.ZWMId = ZWMId;
    }

    public String getNickname() {
        // Status 3 hides the stored nickname and returns ZWMId as text, e.g. ZWMId 1024 gives
        // "1024". Any other status, including the default -5, returns nickname as stored, which
        // may be null.
        if (nickNameStatus == 3) {
            return "" + ZWMId;
        }
        return nickname;
    }

    /**
     * Stores the raw name even while nickNameStatus is 3; getNickname keeps returning ZWMId until
     * the status changes.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public int get__v() {
        return __v;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public MarkBean getMark() {
        return mark;
    }

    public void setMark(MarkBean mark) {
        this.mark = mark;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getTotal_score() {
        return total_score;
    }

    public void setTotal_score(double total_score) {
        this.total_score = total_score;
    }

    public double getPriority_total() {
        return priority_total;
    }

    public void setPriority_total(double priority_total) {
        this.priority_total = priority_total;
    }

    public double getCharisma_num() {
        return charisma_num;
    }

    public void setCharisma_num(double charisma_num) {
        this.charisma_num = charisma_num;
    }

    public List<Double> getLoc() {
        return loc;
    }

    public void setLoc(List<Double> loc) {
        this.loc = loc;
    }

    public int getAvatar_manual_status() {
        return avatar_manual_status;
    }

    public void setAvatar_manual_status(int avatar_manual_status) {
        this.avatar_manual_status = avatar_manual_status;
    }

    public String getOld_avatar() {
        return old_avatar;
    }

    public void setOld_avatar(String old_avatar) {
        this.old_avatar = old_avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public RealnameBean getRealname() {
        return realname;
    }

    public void setRealname(RealnameBean realname) {
        this.realname = realname;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public boolean isOpenPayChat() {
        return openPayChat;
    }

    public void setOpenPayChat(boolean openPayChat) {
        this.openPayChat = openPayChat;
    }

    /**
     * Flag group read from the mark object. Each flag stays false when its key is missing, and the
     * outer mark field stays null when the object itself is absent.
     */
    public static class MarkBean {

        /**
         * is_new_rent : false
         * is_flighted_user : false
         * is_short_distance_user : false
         */

        private boolean is_flighted_user;
        private boolean is_new_rent;
        private boolean is_short_distance_user;

        public boolean isIs_new_rent() {
            return is_new_rent;
        }

        public void setIs_new_rent(boolean is_new_rent) {
            this.is_new_rent = is_new_rent;
        }

        public boolean isIs_flighted_user() {
            return is_flighted_user;
        }

        public void setIs_flighted_user(boolean is_flighted_user) {
            this.is_flighted_user = is_flighted_user;
        }

        public boolean isIs_short_distance_user() {
            return is_short_distance_user;
        }

        public void setIs_short_distance_user(boolean is_short_distance_user) {
            this.is_short_distance_user = is_short_distance_user;
        }
    }
}

/*
 * Holds one item read through Gson: id comes from _id, from is a nested UserInfo, gift is a
 * GiftData, and there are counts, an anonymity flag, a creation time and a list of SongDetailBean.
 * Most accessors return stored values unchanged. getNickname is the exception: it chooses between
 * nickname and ZWMId according to nickNameStatus. Fields without SerializedName, such as ZWMId and
 * gender, use their own names as keys.
 */
package com.selrelix.kongxia.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JukeboxMissionItemData {
    @SerializedName("_id")
    private String id;
    private GiftData gift;
    private int gender;
    private String nickname;
    private String ZWMId;
    private UserInfo from;
    //点歌的时间
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("song_list")
    private List<SongDetailBean> songList;
    private int status;
    /**
     * gift_count and gift_last_count arrive as separate ints, and no method here derives one from
     * the other.
     */
    @SerializedName("gift_count")
    private int giftCount;
    @SerializedName("gift_last_count")
    private int giftLastCount;
    @SerializedName("is_anonymous")
    private int isAnonymous;
    @SerializedName("anonymous_avatar")
    private String anonymousAvatar;
    /**
     * The version key here is _v with one underscore, unlike __v in other beans. An input that
     * only has __v leaves v at 0.
     */
    @SerializedName("_v")
    private int v;
    @SerializedName("nickname_status")
    private int nickNameStatus = -5;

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

    public UserInfo getFrom() {
        return from;
    }

    public void setFrom(UserInfo from) {
        this.from = from;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public GiftData getGift() {
        return gift;
    }

    public void setGift(GiftData gift) {
        this.gift = gift;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public List<SongDetailBean> getSongList() {
        return songList;
    }

    public void setSongList(List<SongDetailBean> songList) {
        this.songList = songList;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getGiftLastCount() {
        return giftLastCount;
    }

    public void setGiftLastCount(int giftLastCount) {
        this.giftLastCount = giftLastCount;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public String getAnonymousAvatar() {
        return anonymousAvatar;
    }

    public void setAnonymousAvatar(String anonymousAvatar) {
        this.anonymousAvatar = anonymousAvatar;
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }

    // nickname status 3 shows the ZWM id instead of the nickname
    public String getNickname() {
        // For example, status 3 with ZWMId "z1" and nickname "n1" returns "z1". Any other status,
        // including the default -5, returns "n1". A null ZWMId under status 3 returns null.
        if(nickNameStatus == 3)
            return ZWMId;
        else
            return nickname;
    }

    /**
     * The raw nickname is stored even while the status is 3, so it is returned again once the
     * status is anything else.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}

/*
 * Holds the nested pd_song object of a received record. Its fields are named exactly like the JSON
 * keys, so no SerializedName is needed to read them. from is only a string here, song_list is a
 * list of strings rather than SongDetailBean objects, and gift is a nested GiftData. Getters and
 * setters keep the snake_case spellings, as in getGift_count.
 */
package com.selrelix.kongxia.model.bean;

import java.util.List;

public class JukeboxMyReceivePdSongData {
    private int gender;
    private int __v;
    private String created_at;
    private int status;
    private String _id;
    private String from;
    /**
     * song_list holds plain strings, unlike the SongDetailBean list in JukeboxMissionItemData, so
     * each entry is only whatever string the input carries.
     */
    private List<String> song_list;
    private int is_anonymous;
    private GiftData gift;
    /**
     * anonymous_avatar and is_anonymous are stored separately, and nothing here ties the avatar to
     * the flag.
     */
    private String anonymous_avatar;
    /**
     * gift_last_count, gift_count and total_mcoin are independent ints. None is computed from the
     * others here, and each is 0 when its key is absent.
     */
    private int gift_last_count;
    private int gift_count;
    private int total_mcoin;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(int is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getGift_last_count() {
        return gift_last_count;
    }

    public void setGift_last_count(int gift_last_count) {
        this.gift_last_count = gift_last_count;
    }

    public int getGift_count() {
        return gift_count;
    }

    public void setGift_count(int gift_count) {
        this.gift_count = gift_count;
    }

    public int getTotal_mcoin() {
        return total_mcoin;
    }

    public void setTotal_mcoin(int total_mcoin) {
        this.total_mcoin = total_mcoin;
    }

    public String getAnonymous_avatar() {
        return anonymous_avatar;
    }

    public void setAnonymous_avatar(String anonymous_avatar) {
        this.anonymous_avatar = anonymous_avatar;
    }

    public List<String> getSong_list() {
        return song_list;
    }

    public void setSong_list(List<String> song_list) {
        this.song_list = song_list;
    }

    public GiftData getGift() {
        return gift;
    }

    public void setGift(GiftData gift) {
        this.gift = gift;
    }
}

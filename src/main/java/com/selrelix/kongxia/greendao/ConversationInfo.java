package com.selrelix.kongxia.greendao;

/**
 * Cached profile of a chat partner, kept by user id for the conversation list. gift is "0" while
 * a received gift is waiting in the chat.
 */
public class ConversationInfo {

    private Long id;
    private String userId;
    private String nickname;
    private String photoUrl;
    private String status;
    private int level;
    private String city;
    private Double lat;
    private Double lng;
    private String gift;

    public ConversationInfo() {
    }

    public ConversationInfo(Long id, String userId, String nickname, String photoUrl, String status, int level, String city, Double lat, Double lng, String gift) {
        this.id = id;
        this.userId = userId;
        this.nickname = nickname;
        this.photoUrl = photoUrl;
        this.status = status;
        this.level = level;
        this.city = city;
        this.lat = lat;
        this.lng = lng;
        this.gift = gift;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public String getGift() {
        return gift;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }
}

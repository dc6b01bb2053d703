/*
 * Holds one record read through Gson: from is a plain string while to is a nested UserInfo. The
 * snake_case keys gift_recording, pd_song, song_list and created_at map onto camelCase fields. No
 * method changes a value; each getter returns exactly what was parsed or set.
 */
package com.selrelix.kongxia.model.bean;

import com.google.gson.annotations.SerializedName;

public class JukeboxLeadingData {
    private String from;
    private String content;
    private int status;
    @SerializedName("gift_recording")
    private String giftRecording;
    @SerializedName("pd_song")
    private String pdSong;
    /**
     * Despite its name, song_list maps to a single SongDetailBean object, not a list, so the JSON
     * value must be an object for Gson to parse it.
     */
    @SerializedName("song_list")
    private SongDetailBean songList;
    /**
     * created_at is kept as the raw string from the input; nothing here parses it.
     */
    @SerializedName("created_at")
    private String createdAt;
    private UserInfo to;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public UserInfo getTo() {
        return to;
    }

    public void setTo(UserInfo to) {
        this.to = to;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getGiftRecording() {
        return giftRecording;
    }

    public void setGiftRecording(String giftRecording) {
        this.giftRecording = giftRecording;
    }

    public String getPdSong() {
        return pdSong;
    }

    public void setPdSong(String pdSong) {
        this.pdSong = pdSong;
    }

    public SongDetailBean getSongList() {
        return songList;
    }

    public void setSongList(SongDetailBean songList) {
        this.songList = songList;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}

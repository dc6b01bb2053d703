/*
 * Holds one received record read through Gson. It mirrors JukeboxReceiveData with the directions
 * swapped: from is a nested UserInfo and to is a plain string. pd_song is a full
 * JukeboxMyReceivePdSongData object rather than a string.
 */
package com.selrelix.kongxia.model.bean;

import com.google.gson.annotations.SerializedName;

public class JukeboxMyReceiveItemData {
    private UserInfo from;
    private String to;
    private String content;
    private int status;
    @SerializedName("gift_recording")
    private String giftRecording;
    @SerializedName("pd_song")
    private JukeboxMyReceivePdSongData pdSong;
    @SerializedName("song_list")
    private SongDetailBean songList;
    @SerializedName("created_at")
    private String createdAt;

    public UserInfo getFrom() {
        return from;
    }

    public void setFrom(UserInfo from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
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

    public JukeboxMyReceivePdSongData getPdSong() {
        return pdSong;
    }

    public void setPdSong(JukeboxMyReceivePdSongData pdSong) {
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

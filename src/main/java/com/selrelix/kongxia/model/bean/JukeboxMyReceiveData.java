/*
 * Holds a gift_rate value together with a list of JukeboxMyReceiveItemData.
 */
package com.selrelix.kongxia.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JukeboxMyReceiveData {
    @SerializedName("gift_rate")
    private double giftRate;

    /**
     * This field has no SerializedName, so the list is read from the key songList as spelled,
     * unlike the song_list key inside each item.
     */
    private List<JukeboxMyReceiveItemData> songList;

    public List<JukeboxMyReceiveItemData> getSongList() {
        return songList;
    }

    public void setSongList(List<JukeboxMyReceiveItemData> songList) {
        this.songList = songList;
    }

    public double getGiftRate() {
        return giftRate;
    }

    public void setGiftRate(double giftRate) {
        this.giftRate = giftRate;
    }
}

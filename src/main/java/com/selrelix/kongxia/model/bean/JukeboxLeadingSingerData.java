/*
 * Holds a gift_rate value together with a list of JukeboxLeadingData entries.
 */
package com.selrelix.kongxia.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JukeboxLeadingSingerData {
    @SerializedName("gift_rate")
    private double giftRate;

    /**
     * This field has no SerializedName, so Gson reads the list from the key songList, not
     * song_list as the entry classes use.
     */
    private List<JukeboxLeadingData> songList;

    public List<JukeboxLeadingData> getSongList() {
        return songList;
    }

    public void setSongList(List<JukeboxLeadingData> songList) {
        this.songList = songList;
    }

    public double getGiftRate() {
        return giftRate;
    }

    public void setGiftRate(double giftRate) {
        this.giftRate = giftRate;
    }
}

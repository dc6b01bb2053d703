/*
 * Holds one detail payload: a gift_rate, a single JukeboxMissionItemData in pdSong, an int
 * receiveStatus and a list of JukeboxReceiveData entries.
 */
package com.selrelix.kongxia.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JukeboxMissionDetailData {

    @SerializedName("gift_rate")
    private double giftRate;
    /**
     * Only giftRate is renamed. pdSong, receiveStatus and receiveList are read from camelCase keys
     * spelled exactly like the fields.
     */
    private JukeboxMissionItemData pdSong;
    /**
     * receiveStatus is 0 when the key is absent, because Gson leaves the int at its default.
     */
    private int receiveStatus;
    private List<JukeboxReceiveData> receiveList;

    public double getGiftRate() {
        return giftRate;
    }

    public void setGiftRate(double giftRate) {
        this.giftRate = giftRate;
    }

    public JukeboxMissionItemData getPdSong() {
        return pdSong;
    }

    public void setPdSong(JukeboxMissionItemData pdSong) {
        this.pdSong = pdSong;
    }

    public int getReceiveStatus() {
        return receiveStatus;
    }

    public void setReceiveStatus(int receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public List<JukeboxReceiveData> getReceiveList() {
        return receiveList;
    }

    public void setReceiveList(List<JukeboxReceiveData> receiveList) {
        this.receiveList = receiveList;
    }
}

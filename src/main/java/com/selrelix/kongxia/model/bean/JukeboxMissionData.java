/*
 * Holds the list of JukeboxMissionItemData. Gson reads it from the pd_list key into the field
 * named list.
 */
package com.selrelix.kongxia.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JukeboxMissionData {
    @SerializedName("pd_list")
    private List<JukeboxMissionItemData> list;

    public List<JukeboxMissionItemData> getList() {
        return list;
    }

    public void setList(List<JukeboxMissionItemData> list) {
        this.list = list;
    }
}

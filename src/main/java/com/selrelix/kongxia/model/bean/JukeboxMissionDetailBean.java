/*
 * Wraps a BaseBean response around one JukeboxMissionDetailData payload held in data.
 */
package com.selrelix.kongxia.model.bean;

public class JukeboxMissionDetailBean extends BaseBean {
    private JukeboxMissionDetailData data;

    public JukeboxMissionDetailData getData() {
        return data;
    }

    public void setData(JukeboxMissionDetailData data) {
        this.data = data;
    }
}

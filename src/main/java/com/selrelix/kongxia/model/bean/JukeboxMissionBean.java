/*
 * Wraps a BaseBean response around one JukeboxMissionData payload held in data.
 */
package com.selrelix.kongxia.model.bean;

public class JukeboxMissionBean extends BaseBean {
    private JukeboxMissionData data;

    public JukeboxMissionData getData() {
        return data;
    }

    public void setData(JukeboxMissionData data) {
        this.data = data;
    }
}

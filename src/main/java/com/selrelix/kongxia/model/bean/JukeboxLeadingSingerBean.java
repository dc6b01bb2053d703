/*
 * Wraps a BaseBean response around one JukeboxLeadingSingerData payload in data, which is null
 * until it is set or parsed.
 */
package com.selrelix.kongxia.model.bean;

public class JukeboxLeadingSingerBean extends BaseBean {
    private JukeboxLeadingSingerData data;

    public JukeboxLeadingSingerData getData() {
        return data;
    }

    public void setData(JukeboxLeadingSingerData data) {
        this.data = data;
    }
}

/*
 * Wraps a BaseBean response around one JukeboxMyReceiveData payload held in data.
 */
package com.selrelix.kongxia.model.bean;

//我的接收
public class JukeboxMyReceiveBean extends BaseBean {
    private JukeboxMyReceiveData data;

    public JukeboxMyReceiveData getData() {
        return data;
    }

    public void setData(JukeboxMyReceiveData data) {
        this.data = data;
    }
}

/*
 * Wraps a BaseBean response around one LMRoomToken payload held in data.
 */
package com.selrelix.kongxia.model.bean;

public class LMRoomInfoBean extends BaseBean {

    private LMRoomToken data;

    public LMRoomToken getData() {
        return data;
    }

    public void setData(LMRoomToken data) {
        this.data = data;
    }
}

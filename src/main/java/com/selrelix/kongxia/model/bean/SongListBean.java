/*
 * Extends BaseBean and wraps one SongListData, itself a BaseBean subclass, in its data field.
 */
package com.selrelix.kongxia.model.bean;

public class SongListBean extends BaseBean {

    private SongListData data;

    public SongListData getData() {
        return data;
    }

    public void setData(SongListData data) {
        this.data = data;
    }

}

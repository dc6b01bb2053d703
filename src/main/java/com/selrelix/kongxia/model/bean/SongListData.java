/*
 * Extends BaseBean and holds two lists of SongDetailBean, typeList and songList. SongListBean
 * carries one of these as its data, and each getter returns null when its list was absent.
 */
package com.selrelix.kongxia.model.bean;

import java.util.List;

public class SongListData extends BaseBean {
    private List<SongDetailBean> typeList;

    private List<SongDetailBean> songList;

    public List<SongDetailBean> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<SongDetailBean> typeList) {
        this.typeList = typeList;
    }

    public List<SongDetailBean> getSongList() {
        return songList;
    }

    public void setSongList(List<SongDetailBean> songList) {
        this.songList = songList;
    }


}

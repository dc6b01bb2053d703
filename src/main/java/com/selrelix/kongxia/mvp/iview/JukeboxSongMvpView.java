package com.selrelix.kongxia.mvp.iview;

import com.selrelix.kongxia.model.bean.SongListData;

/**
 * jukebox Select Song  ms view
 */

public interface JukeboxSongMvpView {

    /**
     * The only callback here. No error path is declared in this interface.
     */
    void showSongList(SongListData data);
}

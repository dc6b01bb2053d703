/*
 * Presenter contract for loading song lists by type and by page number.
 */
package com.selrelix.kongxia.mvp.ipresenter;

public interface JukeboxMvpPresenter {
    void getMyPdSongList(int type);

    void getMyPdSongReceiveList(int type);

    void getPdSongReceiveList(int type);

    void getSongList(int pageNumber);
}

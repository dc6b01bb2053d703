/*
 * Presenter contract for loading one song's detail by its id.
 */
package com.selrelix.kongxia.mvp.ipresenter;

public interface JukeboxDetailMvpPresenter {

    void getPdSongDetail(String songId);
}

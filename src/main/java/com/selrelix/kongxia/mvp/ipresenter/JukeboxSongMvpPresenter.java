/*
 * Presenter contract for a paged song search by keyword.
 */
package com.selrelix.kongxia.mvp.ipresenter;

public interface JukeboxSongMvpPresenter {
    void getSongList(int pageNumber, String keyword);
}

package com.selrelix.kongxia.mvp.ipresenter;

/**
 * Marks a song as completed with its videoUrl; type is a String here.
 */
public interface JukeboxSingMvpPresenter {

    /**
     * @param userId
     * @param videoUrl
     * @param type
     */
    void completePdSong(String userId, String videoUrl, String type);
}

/*
 * Holds one song detail object as its payload, set at construction and replaceable through the
 * setter, with the same shape as AddSongEvent.
 */
package com.selrelix.kongxia.event;

import com.selrelix.kongxia.model.bean.SongDetailBean;

public class DeleteSongEvent {
    private SongDetailBean song;

    public DeleteSongEvent(SongDetailBean song) {
        this.song = song;
    }

    public SongDetailBean getSong() {
        return song;
    }

    public void setSong(SongDetailBean song) {
        this.song = song;
    }
}

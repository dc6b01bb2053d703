/*
 * Carries one song detail object as its payload, set at construction and replaceable later through
 * the setter.
 */
package com.selrelix.kongxia.event;

import com.selrelix.kongxia.model.bean.SongDetailBean;

public class AddSongEvent {

    private SongDetailBean song;

    public AddSongEvent(SongDetailBean song) {
        this.song = song;
    }

    public SongDetailBean getSong() {
        return song;
    }

    public void setSong(SongDetailBean song) {
        this.song = song;
    }
}

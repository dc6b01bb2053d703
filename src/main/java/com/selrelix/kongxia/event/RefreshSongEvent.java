/*
 * Carries a song plus two integer positions, fragmentPosition and position. The constructor takes
 * the song first, then fragmentPosition, then position, which differs from the order in which the
 * fields are declared. Every field has both a getter and a setter, so a receiver can change any of
 * them after the event is built.
 */
package com.selrelix.kongxia.event;

import com.selrelix.kongxia.model.bean.SongDetailBean;

public class RefreshSongEvent {
    private int fragmentPosition;
    private SongDetailBean song;
    private int position;

    public RefreshSongEvent(SongDetailBean song, int fragmentPosition, int position) {
        this.song = song;
        this.fragmentPosition = fragmentPosition;
        this.position = position;
    }

    public SongDetailBean getSong() {
        return song;
    }

    public void setSong(SongDetailBean song) {
        this.song = song;
    }

    public int getFragmentPosition() {
        return fragmentPosition;
    }

    public void setFragmentPosition(int fragmentPosition) {
        this.fragmentPosition = fragmentPosition;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

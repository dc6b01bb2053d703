/*
 * Stand-in for RongCloud IM's voice player, written from the app's callers: plays one voice message at a time
 * with MediaPlayer (a local file or the IM server's copy) and tells its listener.
 */
package io.rong.imkit.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import io.rong.common.RLog;

import java.io.IOException;

public class AudioPlayManager {
    private static final AudioPlayManager INSTANCE = new AudioPlayManager();
    private MediaPlayer player;
    private Uri playingUri;
    private IAudioPlayListener listener;

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    public void startPlay(Context context, final Uri uri, IAudioPlayListener listener) {
        stopPlay();
        this.listener = listener;
        playingUri = uri;
        final MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            if (this.listener != null) {
                this.listener.onStart(uri);
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            IAudioPlayListener done = this.listener;
            release();
            if (done != null) {
                done.onComplete(uri);
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            stopPlay();
            return true;
        });
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            RLog.e("AudioPlayManager", "can't play " + uri + ": " + e);
            stopPlay();
        }
    }

    public void stopPlay() {
        Uri uri = playingUri;
        IAudioPlayListener stopped = listener;
        if (player != null) {
            release();
            if (stopped != null) {
                stopped.onStop(uri);
            }
        }
    }

    private void release() {
        if (player != null) {
            player.release();
        }
        player = null;
        playingUri = null;
        listener = null;
    }

    public Uri getPlayingUri() {
        return playingUri;
    }

    public void setPlayListener(IAudioPlayListener listener) {
        this.listener = listener;
    }
}

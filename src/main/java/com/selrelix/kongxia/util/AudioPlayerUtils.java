/*
 * Plays one audio clip at a time through a single shared MediaPlayer held in static state,
 * together with the URL of the current clip. getInstance creates the player when it is missing,
 * which is the case after a clip completes or release runs, since both release it and set it to
 * null. play resets the player, prefixes relative paths with a fixed base, prepares synchronously
 * and starts. The optional listener hears onCompletion whenever a clip ends, is cut off or is
 * released.
 */
package com.selrelix.kongxia.util;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

public class AudioPlayerUtils {

	private static AudioPlayerUtils instance;

	private static MediaPlayer mediaPlayer;

	private static String tag;

	private static String url;

	private AudioPlayerUtils() {
	}

	public static AudioPlayerUtils getInstance() {
		if (instance == null) {
			instance = new AudioPlayerUtils();
		}
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		return instance;
	}

	public static void setTag(String tag) {
		AudioPlayerUtils.tag = tag;
	}

	public static String getTag() {
		return tag;
	}

	/**
	 * 播放录音文件
	 *
	 * @param path
	 */


	public boolean play(String path) {
		if (TextUtils.isEmpty(path)) {
			ToastManager.showShortToast("音频文件格式错误");
			return false;
		}
		// The listener is told that the current clip is finished before it gets cut off. This lets
		// the UI reset before the new clip starts. A paused player is reset too, since only an idle
		// one takes a new source.
		if (mediaPlayer.isPlaying()) {
			if (listener != null) {
				listener.onCompletion();
			}
			mediaPlayer.stop();
		}
		mediaPlayer.reset();

		try {
			url = path;
			// Only the local path gets the prefix; url keeps the caller's value, so getUrl returns
			// what was passed in.
			if (!path.startsWith("http")){
				path = "http://media.example/"+path;
			}
			Log.e("AudioPlayer","play funtion current url:"+ path);
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			mediaPlayer.start();

			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = null;
					url = "";
					if (listener != null) {
						listener.onCompletion();
					}
				}
			});
			return true;
		} catch (Exception e) {
			Log.e("AudioPlayer", "play music exception:"+e.getMessage());
			release();
			return false;
		}
	}

	public void pause() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		url = "";
	}

	public void stop() {
		url = "";
		Log.e("AudioPlayer","stop funtion current url:"+ url);
		mediaPlayer.stop();
		mediaPlayer.reset();
	}

	public void release(){
		url = "";
		try {
			if (listener != null) {
				listener.onCompletion();
			}
			mediaPlayer.stop();
			mediaPlayer.release();
		} catch (Exception e) {
		}
		mediaPlayer = null;
	}

	public static String getUrl() {
		return url;
	}

	public static void setUrl(String url) {
		AudioPlayerUtils.url = url;
	}
	public boolean isPlaying(){
		return mediaPlayer.isPlaying();
	}

	public interface AudioPlayerListener {
		void onCompletion();
	}

	private AudioPlayerListener listener;

	public void setListener(AudioPlayerListener listener) {
		this.listener = listener;
	}
}

/*
 * Plain stand-in for Qiniu PLDroid's PLShortVideoTranscoder (com.qiniu.pili.droid.shortvideo), written
 * from the app's callers, not from the SDK's code. It reads the source's picture size; transcoding
 * needs the SDK's encoder, which is not here, so transcode reports error 6 on the main thread.
 */
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.media.MediaMetadataRetriever;

public class PLShortVideoTranscoder {

    private int srcWidth;
    private int srcHeight;

    public PLShortVideoTranscoder(Context context, String srcPath, String destPath) {
        try {
            PLMediaFile file = new PLMediaFile(srcPath);
            srcWidth = (int) file.number(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            srcHeight = (int) file.number(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            file.release();
        } catch (RuntimeException e) {
            srcWidth = 0;
            srcHeight = 0;
        }
    }

    public int getSrcWidth() {
        return srcWidth;
    }

    public int getSrcHeight() {
        return srcHeight;
    }

    public void transcode(int width, int height, int bitrate, PLVideoSaveListener listener) {
        PLErrorCode.MAIN.post(() -> listener.onSaveVideoFailed(PLErrorCode.ERROR_SETUP_VIDEO_ENCODER_FAILED));
    }

    /** Nothing is ever running to cancel. */
    public void cancelTranscode() {
    }
}

/*
 * Plain stand-in for Qiniu PLDroid's PLShortVideoTrimmer (com.qiniu.pili.droid.shortvideo), written
 * from the app's callers, not from the SDK's code. It reads the source's length, frame count and
 * frames through the platform; the constructor throws when the source cannot be read. Writing the cut
 * needs the SDK's encoder, which is not here, so trim reports error 6 on the main thread.
 */
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class PLShortVideoTrimmer {

    private final PLMediaFile file;

    public PLShortVideoTrimmer(Context context, String srcPath, String destPath) {
        file = new PLMediaFile(srcPath);
    }

    public long getSrcDurationMs() {
        return file.number(MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    public int getVideoFrameCount(boolean keyFrame) {
        return (int) file.number(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
    }

    /** The frame at timeMs scaled to width x height, or null when the platform gives none. */
    public PLVideoFrame getVideoFrameByTime(long timeMs, boolean keyFrame, int width, int height) {
        Bitmap frame = file.frameAt(timeMs, keyFrame);
        if (frame == null) {
            return null;
        }
        return new PLVideoFrame(Bitmap.createScaledBitmap(frame, width, height, true),
                (int) file.number(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
    }

    public void trim(long beginMs, long endMs, PLVideoSaveListener listener) {
        PLErrorCode.MAIN.post(() -> listener.onSaveVideoFailed(PLErrorCode.ERROR_SETUP_VIDEO_ENCODER_FAILED));
    }

    /** Nothing is ever running to cancel. */
    public void cancelTrim() {
    }

    public void destroy() {
        file.release();
    }
}

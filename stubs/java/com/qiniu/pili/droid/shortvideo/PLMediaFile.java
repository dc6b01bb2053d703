/*
 * Part of the plain stand-in for Qiniu PLDroid (com.qiniu.pili.droid.shortvideo), written from the
 * app's callers, not from the SDK's code: what the platform's MediaMetadataRetriever can tell of a
 * video file (0 for what it cannot).
 */
package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

final class PLMediaFile {

    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    /** Throws IllegalArgumentException when the file cannot be read. */
    PLMediaFile(String path) {
        retriever.setDataSource(path);
    }

    long number(int key) {
        String value = retriever.extractMetadata(key);
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    Bitmap frameAt(long timeMs, boolean keyFrame) {
        return retriever.getFrameAtTime(timeMs * 1000,
                keyFrame ? MediaMetadataRetriever.OPTION_CLOSEST_SYNC : MediaMetadataRetriever.OPTION_CLOSEST);
    }

    void release() {
        try {
            retriever.release();
        } catch (Exception ignored) {
            // already released
        }
    }
}

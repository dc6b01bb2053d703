package com.selrelix.kongxia.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap work on local videos.
 */
public class BitmapUtil {

    /**
     * Saves the first frame of the mp4 video as a JPEG beside it, at the same path with "jpg" in
     * place of the file's extension. Returns whether the cover was written.
     */
    public static boolean getFirstVideoFrame(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null) {
                return false;
            }
            try (FileOutputStream out = new FileOutputStream(coverPath(videoPath))) {
                return frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The cover's path for a video: the same path with "jpg" in place of the file's extension.
     */
    public static String coverPath(String videoPath) {
        int slash = videoPath.lastIndexOf('/');
        int dot = videoPath.lastIndexOf('.');
        String base = dot > slash ? videoPath.substring(0, dot) : videoPath;
        return base + ".jpg";
    }
}

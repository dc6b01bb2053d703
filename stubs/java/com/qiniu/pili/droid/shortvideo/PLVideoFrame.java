/*
 * Plain stand-in for Qiniu PLDroid's PLVideoFrame (com.qiniu.pili.droid.shortvideo), written from the
 * app's callers, not from the SDK's code: one picture taken from a video, with the rotation it is
 * shown at.
 */
package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;

public class PLVideoFrame {
    private final Bitmap bitmap;
    private final int rotation;

    PLVideoFrame(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        this.rotation = rotation;
    }

    public Bitmap toBitmap() {
        return bitmap;
    }

    public int getRotation() {
        return rotation;
    }
}

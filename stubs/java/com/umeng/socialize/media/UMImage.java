/*
 * Plain stand-in for Umeng share's UMImage (com.umeng.socialize.media), written from the app's
 * callers, not from the SDK's code: an image to share, from a URL, a resource, bytes or a bitmap.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resourceId) {
    }

    public UMImage(Context context, byte[] data) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }
}

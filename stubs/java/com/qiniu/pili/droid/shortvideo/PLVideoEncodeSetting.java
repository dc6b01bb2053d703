/*
 * Plain stand-in for Qiniu PLDroid's PLVideoEncodeSetting (com.qiniu.pili.droid.shortvideo), written
 * from the app's callers, not from the SDK's code: the encoder's bitrate and picture size.
 */
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLVideoEncodeSetting {

    public enum VIDEO_ENCODING_SIZE_LEVEL {
        VIDEO_ENCODING_SIZE_LEVEL_240P,
        VIDEO_ENCODING_SIZE_LEVEL_360P,
        VIDEO_ENCODING_SIZE_LEVEL_480P,
        VIDEO_ENCODING_SIZE_LEVEL_720P,
        VIDEO_ENCODING_SIZE_LEVEL_1080P
    }

    private int encodingBitrate;
    private int width;
    private int height;

    public PLVideoEncodeSetting(Context context) {
    }

    public void setEncodingBitrate(int encodingBitrate) {
        this.encodingBitrate = encodingBitrate;
    }

    public void setPreferredEncodingSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

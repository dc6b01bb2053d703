/*
 * Plain stand-in for Qiniu PLDroid's PLWatermarkSetting (com.qiniu.pili.droid.shortvideo), written
 * from the app's callers, not from the SDK's code: the watermark image, its place and its opacity.
 */
package com.qiniu.pili.droid.shortvideo;

public class PLWatermarkSetting {
    private int resourceId;
    private float x;
    private float y;
    private int alpha;

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }
}

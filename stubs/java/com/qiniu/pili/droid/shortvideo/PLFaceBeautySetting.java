/*
 * Plain stand-in for Qiniu PLDroid's PLFaceBeautySetting (com.qiniu.pili.droid.shortvideo), written
 * from the app's callers, not from the SDK's code: the beauty filter's strengths and whether it is on.
 */
package com.qiniu.pili.droid.shortvideo;

public class PLFaceBeautySetting {
    private final float beauty;
    private final float whiten;
    private final float redden;
    private boolean enable = true;

    public PLFaceBeautySetting(float beauty, float whiten, float redden) {
        this.beauty = beauty;
        this.whiten = whiten;
        this.redden = redden;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}

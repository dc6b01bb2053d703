/*
 * Plain stand-in for Qiniu PLDroid's PLShortVideoEditor (com.qiniu.pili.droid.shortvideo), written
 * from the app's callers, not from the SDK's code. The editor plays the video through the SDK's GL
 * renderer, which is not here, so the preview stays empty.
 */
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;

public class PLShortVideoEditor {

    public PLShortVideoEditor(GLSurfaceView preview, PLVideoEditSetting setting) {
    }

    public void startPlayback() {
    }

    public void stopPlayback() {
    }
}

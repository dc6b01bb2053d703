/*
 * Plain stand-in for Qiniu PLDroid's PLShortVideoRecorder (com.qiniu.pili.droid.shortvideo), written
 * from the app's callers, not from the SDK's code. Recording needs the SDK's camera renderer and
 * encoder, which are not here: prepare reports error 4 (the camera could not be set up) to the state
 * listener on the main thread, no section can begin, and concatenating reports that there is none.
 */
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;

public class PLShortVideoRecorder {

    private PLRecordStateListener recordStateListener;
    private PLFocusListener focusListener;

    public void setRecordStateListener(PLRecordStateListener listener) {
        recordStateListener = listener;
    }

    public void setFocusListener(PLFocusListener listener) {
        focusListener = listener;
    }

    public void prepare(GLSurfaceView preview, PLCameraSetting cameraSetting, PLMicrophoneSetting microphoneSetting,
                        PLVideoEncodeSetting videoEncodeSetting, PLAudioEncodeSetting audioEncodeSetting,
                        PLFaceBeautySetting faceBeautySetting, PLRecordSetting recordSetting) {
        final PLRecordStateListener listener = recordStateListener;
        if (listener != null) {
            PLErrorCode.MAIN.post(() -> listener.onError(PLErrorCode.ERROR_SETUP_CAMERA_FAILED));
        }
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }

    public void switchCamera() {
    }

    /** There is no camera to focus; the focus listener hears that manual focus did not start. */
    public void manualFocus(int indicatorWidth, int indicatorHeight, int x, int y) {
        final PLFocusListener listener = focusListener;
        if (listener != null) {
            PLErrorCode.MAIN.post(() -> listener.onManualFocusStart(false));
        }
    }

    public boolean beginSection() {
        return false;
    }

    public boolean endSection() {
        return false;
    }

    public boolean deleteLastSection() {
        return false;
    }

    public void concatSections(PLVideoSaveListener listener) {
        PLErrorCode.MAIN.post(() -> listener.onSaveVideoFailed(PLErrorCode.ERROR_NO_VIDEO_SECTION));
    }
}

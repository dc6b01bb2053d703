/*
 * Plain stand-in for Qiniu PLDroid's PLFocusListener (com.qiniu.pili.droid.shortvideo), written from
 * the app's callers, not from the SDK's code: the camera's manual and automatic focusing.
 */
package com.qiniu.pili.droid.shortvideo;

public interface PLFocusListener {
    void onManualFocusStart(boolean result);

    void onManualFocusStop(boolean result);

    void onManualFocusCancel();

    void onAutoFocusStart();

    void onAutoFocusStop();
}

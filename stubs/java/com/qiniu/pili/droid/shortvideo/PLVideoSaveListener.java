/*
 * Plain stand-in for Qiniu PLDroid's PLVideoSaveListener (com.qiniu.pili.droid.shortvideo), written
 * from the app's callers, not from the SDK's code: the outcome of writing a video file. Error 2 means
 * there was no recorded section, 6 that no video encoder could be set up.
 */
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoSaveListener {
    void onSaveVideoSuccess(String path);

    void onSaveVideoFailed(int errorCode);

    void onSaveVideoCanceled();

    void onProgressUpdate(float percentage);
}

/*
 * Plain stand-in for Qiniu PLDroid's PLRecordStateListener (com.qiniu.pili.droid.shortvideo), written
 * from the app's callers, not from the SDK's code: the recorder's state, sections and errors. Error 4
 * means the camera could not be set up.
 */
package com.qiniu.pili.droid.shortvideo;

public interface PLRecordStateListener {
    void onReady();

    void onError(int code);

    void onDurationTooShort();

    void onRecordStarted();

    void onRecordStopped();

    void onSectionRecording(long sectionDurationMs, long totalDurationMs, int sectionCount);

    void onSectionIncreased(long incDurationMs, long totalDurationMs, int sectionCount);

    void onSectionDecreased(long decDurationMs, long totalDurationMs, int sectionCount);

    void onRecordCompleted();
}

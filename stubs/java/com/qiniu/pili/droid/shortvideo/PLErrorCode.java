/*
 * Part of the plain stand-in for Qiniu PLDroid (com.qiniu.pili.droid.shortvideo), written from the
 * app's callers, not from the SDK's code: the error numbers the stand-in reports, as the app's
 * RecordVideoActivity reads them, and the main thread it reports on.
 */
package com.qiniu.pili.droid.shortvideo;

import android.os.Handler;
import android.os.Looper;

final class PLErrorCode {
    static final int ERROR_NO_VIDEO_SECTION = 2;
    static final int ERROR_SETUP_CAMERA_FAILED = 4;
    static final int ERROR_SETUP_VIDEO_ENCODER_FAILED = 6;

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PLErrorCode() {
    }
}

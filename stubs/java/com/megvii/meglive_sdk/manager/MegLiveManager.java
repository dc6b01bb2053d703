/*
 * Plain stand-in for MegLive's MegLiveManager (com.megvii.meglive_sdk.manager), written from the app's
 * callers, not from the SDK's code. A liveness check needs a camera and the SDK's detector, and
 * neither is here: preDetect and startDetect report, on the main thread, that no camera is available.
 */
package com.megvii.meglive_sdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;

public class MegLiveManager {

    /** The code reported when there is no camera to check a face with; 1000 would mean success. */
    public static final int NO_CAMERA = 3001;
    private static final String NO_CAMERA_MESSAGE = "没有可用的摄像头";
    private static final MegLiveManager INSTANCE = new MegLiveManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private String bizToken;
    private int verticalDetectionType;

    public static MegLiveManager getInstance() {
        return INSTANCE;
    }

    public void preDetect(Context context, String bizToken, String language, String host, PreCallback callback) {
        this.bizToken = bizToken;
        main.post(() -> {
            callback.onPreStart();
            callback.onPreFinish(bizToken, NO_CAMERA, NO_CAMERA_MESSAGE);
        });
    }

    public void setVerticalDetectionType(int type) {
        verticalDetectionType = type;
    }

    public void startDetect(DetectCallback callback) {
        final String token = bizToken;
        main.post(() -> callback.onDetectFinish(token, NO_CAMERA, NO_CAMERA_MESSAGE, ""));
    }
}

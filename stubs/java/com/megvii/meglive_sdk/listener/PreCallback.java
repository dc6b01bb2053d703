/*
 * Plain stand-in for MegLive's PreCallback (com.megvii.meglive_sdk.listener), written from the app's
 * callers, not from the SDK's code: the start and the outcome of preparing a liveness check
 * (code 1000 means ready).
 */
package com.megvii.meglive_sdk.listener;

public interface PreCallback {
    void onPreStart();

    void onPreFinish(String bizToken, int code, String message);
}

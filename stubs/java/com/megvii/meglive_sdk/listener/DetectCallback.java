/*
 * Plain stand-in for MegLive's DetectCallback (com.megvii.meglive_sdk.listener), written from the
 * app's callers, not from the SDK's code: the outcome of a liveness check (code 1000 means passed).
 */
package com.megvii.meglive_sdk.listener;

public interface DetectCallback {
    void onDetectFinish(String bizToken, int code, String message, String result);
}

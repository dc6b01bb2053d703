/*
 * Plain stand-in for MegLive's StepValues (com.megvii.meglive_sdk.util), written from the app's
 * callers, not from the SDK's code: the tip shown for each step of the colour liveness screen.
 */
package com.megvii.meglive_sdk.util;

public class StepValues {
    public static String forStep(int step) {
        return step == 2 ? "请保持正脸，不要晃动" : "请将脸移入框内";
    }
}

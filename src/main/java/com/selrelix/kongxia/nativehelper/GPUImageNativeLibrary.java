/*
 * Loads gpuimage-library when the class initialises and exposes two native calls that read YUV
 * bytes plus dimensions into an int array.
 */
package com.selrelix.kongxia.nativehelper;

public class GPUImageNativeLibrary {
    static {
        System.loadLibrary("gpuimage-library");
    }

    public static native void YUVtoRBGA(byte[] yuv, int width, int height, int[] out);
    public static native void YUVtoARBG(byte[] data, int width, int height, int[] out);
}

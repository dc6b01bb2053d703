/*
 * Plain stand-in for the Baidu face SDK's FaceSDKManager (com.baidu.idl.face.platform), written from
 * the app's callers, not from the SDK's code. It keeps the FaceConfig the app sets; there is no face
 * engine or licence here, so initialize has nothing to load.
 */
package com.baidu.idl.face.platform;

import android.content.Context;

public class FaceSDKManager {

    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private FaceConfig faceConfig = new FaceConfig();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String licenseId, String licenseFileName) {
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }
}

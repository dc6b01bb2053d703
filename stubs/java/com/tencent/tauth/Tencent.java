/*
 * Plain stand-in for the QQ open SDK's Tencent (com.tencent.tauth), written from the app's callers, not
 * from the SDK's code. The app tells the SDK whether the user agreed to its use; nothing else of QQ is
 * reached here.
 */
package com.tencent.tauth;

public class Tencent {
    public static void setIsPermissionGranted(boolean granted) {
    }
}

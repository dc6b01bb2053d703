/*
 * Plain stand-in for Xiaomi push's MiPushClient (com.xiaomi.mipush.sdk), written from the app's
 * callers, not from the SDK's code. There is no push service here, so setting or removing the alias
 * the device is known by does nothing.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void setAlias(Context context, String alias, String category) {
    }

    public static void unsetAlias(Context context, String alias, String category) {
    }
}

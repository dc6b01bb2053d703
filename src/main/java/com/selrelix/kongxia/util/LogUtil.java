package com.selrelix.kongxia.util;

import android.util.Log;

/**
 * Log output of the app, in android.util.Log levels.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void systemOut(String msg) {
        System.out.println(msg);
    }
}

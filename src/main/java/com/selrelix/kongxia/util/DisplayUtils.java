/*
 * Screen-size and dp-conversion helpers, plus posting of Runnables to a main-thread Handler.
 * Display metrics come from Resources.getSystem() and are cached in a static field on first use.
 * The Handler is also created lazily and shared; whichever posting method runs first creates it.
 * handlerPost builds it from the Context's main looper and the others from Looper.getMainLooper.
 */
package com.selrelix.kongxia.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

/**
 * 描述：显示屏相关工具类
 */
public final class DisplayUtils {

    private static Handler handler;
    private static DisplayMetrics displayMetrics;

    private static DisplayMetrics getDisplayMetrics() {
        if (displayMetrics == null) {
            displayMetrics = Resources.getSystem().getDisplayMetrics();
        }
        return displayMetrics;
    }

    //屏幕宽度：像素
    public static int getWidthPix() {
        // getDisplayMetrics fills the cache the first time it is called, so later calls reuse the
        // same DisplayMetrics object.
        if (getDisplayMetrics() != null) {
            return getDisplayMetrics().widthPixels;
        }
        return 0;
    }

    //按屏幕 density 将 dp 转换成像素
    public static int getDensity(float px) {
        getDisplayMetrics();
        // Multiplies by density and adds 0.5 before truncating, which rounds non-negative results:
        // 10 at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (getDisplayMetrics().density * px + 0.5f);
    }

    public static void handlerPost(Context context, Runnable runnable) {
        if (handler == null) {
            // Only the first caller's Context supplies the looper; later calls reuse this Handler
            // and ignore their Context.
            handler = new Handler(context.getMainLooper());
        }
        handler.post(runnable);
    }

    @Deprecated
    public static void handlerPostDelay(Runnable runnable) {
        // Fixed one-second delay.
        handlerPostDelay(runnable, 1000);
    }

    public static void handlerPostDelay(Runnable runnable, long millisecond) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(runnable, millisecond);
    }

    //屏幕高度：像素
    public static int getHeightPix() {
        if (getDisplayMetrics() != null) {
            return getDisplayMetrics().heightPixels;
        }
        return 0;
    }

    @Deprecated
    public static int getScaleDensity(float px) {
        getDisplayMetrics();
        // Uses scaledDensity, which also reflects the user's font scale, with the same +0.5
        // rounding as getDensity.
        return (int) (getDisplayMetrics().scaledDensity * px + 0.5f);
    }

    public static void mainHandler(Runnable runnable) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(runnable);

    }


}

/*
 * Stand-in for RongCloud IM's kit utilities, written from the app's callers.
 */
package io.rong.imkit.utilities;

import android.content.Context;

public class RongUtils {
    /** Screen width in pixels, set by RongIM.init. */
    public static int screenWidth;

    /** The app's resource id of a kit resource (the rc_ resources are merged into the app's R), or 0. */
    public static int resourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int dp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

package com.selrelix.kongxia.view.picker.lib;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * description: 屏幕高度（像素）
 */
public class ScreenInfo {

    private final int height;

    public ScreenInfo(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
    }

    public int getHeight() {
        return height;
    }
}

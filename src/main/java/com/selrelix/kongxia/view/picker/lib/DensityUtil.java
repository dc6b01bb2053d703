package com.selrelix.kongxia.view.picker.lib;

import android.content.Context;

/**
 * description: dp 与 px 换算
 */
public class DensityUtil {

    /**
     * Rounds to the nearest pixel, so 1dp on a 1.5 density screen gives 2px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}

package com.selrelix.kongxia.util;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar. With immersive set, the layout also extends under the status bar.
 */
public class SystemBarUtil {

    /** Status bar in the given colour with dark icons. */
    public static void setStatusBarTint(Activity activity, int colorRes, boolean immersive) {
        tint(activity, colorRes, immersive, true);
    }

    /** Status bar in the given colour with white icons. */
    public static void setStatusBarTintWhite(Activity activity, int colorRes, boolean immersive) {
        tint(activity, colorRes, immersive, false);
    }

    private static void tint(Activity activity, int colorRes, boolean immersive, boolean darkIcons) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        int flags = View.SYSTEM_UI_FLAG_VISIBLE;
        if (immersive) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (darkIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}

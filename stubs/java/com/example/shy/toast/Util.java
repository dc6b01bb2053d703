/*
 * Stand-in for the com.example.shy toast module's Util, written from the app's callers, not from the
 * module's code: the height of the status bar.
 */
package com.example.shy.toast;

import android.app.Activity;

public class Util {
    public static int getStatusHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}

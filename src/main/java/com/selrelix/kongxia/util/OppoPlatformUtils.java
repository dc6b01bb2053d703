/*
 * Keeps one lazily created shared instance, and each getInstance call replaces the stored context
 * with the one passed in; hideView sets a view to GONE only while the static hideViewSwitch is
 * true.
 */
package com.selrelix.kongxia.util;

import android.content.Context;
import android.view.View;

public class OppoPlatformUtils {


    private static Context mContext;

    private static OppoPlatformUtils oppoPlatformUtils;

    private static boolean hideViewSwitch;

    private OppoPlatformUtils() {

    }

    public static OppoPlatformUtils getInstance(Context context) {
        mContext = context;
        if (oppoPlatformUtils == null) {
            oppoPlatformUtils = new OppoPlatformUtils();
        }
        return oppoPlatformUtils;
    }

    public void hideView(View view) {
        if (hideViewSwitch) {
            view.setVisibility(View.GONE);
        }
    }

    public boolean getHideViewSwitchStatus() {
        return hideViewSwitch;
    }

}

package com.selrelix.kongxia;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host piece: Robolectric's stock TabHost shadow keeps tab specs without ever showing their content. These empty
 * shadows replace it, so the framework's own TabHost runs and starts each tab's activity through the
 * LocalActivityManager, as a device does.
 */
@Implements(TabHost.class)
public class ShadowTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class ShadowTabSpec {
    }
}

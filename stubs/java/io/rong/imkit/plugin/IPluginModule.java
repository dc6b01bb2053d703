/*
 * Stand-in for RongCloud IM's plugin, written from the app's callers: an item of the input bar's plugin board.
 */
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;

public interface IPluginModule {
    Drawable obtainDrawable(Context context);

    String obtainTitle(Context context);

    /** The item was tapped in the conversation fragment's input bar. */
    void onClick(Fragment currentFragment, RongExtension extension);

    /** The answer to an activity the plugin started through RongExtension.startActivityForPluginResult. */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}

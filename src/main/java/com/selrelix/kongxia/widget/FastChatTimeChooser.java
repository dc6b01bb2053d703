/*
 * A popup that slides up from the bottom and shows the time_chooser layout across the full screen
 * width.
 */
package com.selrelix.kongxia.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.util.AppManager;

public class FastChatTimeChooser extends PopupWindow {

    private final Activity activity;
    private Context context;

    /**
     * Takes the foreground activity from AppManager and inflates with its application context; a
     * current activity must exist, since it is dereferenced at once.
     */
    public FastChatTimeChooser(){
        activity = AppManager.getAppManager().getCurrentActivity();
        context = activity.getApplicationContext();
        // context must be set before inflating the content view
        initTimeChooser();
    }

    private void initTimeChooser() {
        setAnimationStyle(R.style.pop_anim_style_bottom_up);
        setContentView(LayoutInflater.from(context).inflate(R.layout.time_chooser, null));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Transparent background, so only the inflated layout itself is drawn.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}

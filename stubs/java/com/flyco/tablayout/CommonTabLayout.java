/*
 * Stand-in for FlycoTabLayout's CommonTabLayout (com.flyco.tablayout), written from the app's callers,
 * not from the library's code: a row of tabs made from CustomTabEntity titles. A tap makes the tab
 * current and tells the OnTabSelectListener; each tab can show a message count or a dot.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends FrameLayout {

    private final TabStrip strip;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new TabStrip(context);
        strip.setClickHandler(strip::select);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabData(ArrayList<CustomTabEntity> tabs) {
        CharSequence[] titles = new CharSequence[tabs.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = tabs.get(i).getTabTitle();
        }
        strip.setTitles(titles);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        strip.setListener(listener);
    }

    public void setCurrentTab(int position) {
        strip.select(position);
    }

    public void showMsg(int position, int count) {
        strip.showBadge(position, count);
    }

    public void showDot(int position) {
        strip.showBadge(position, 0);
    }

    public void hideMsg(int position) {
        strip.hideBadge(position);
    }
}

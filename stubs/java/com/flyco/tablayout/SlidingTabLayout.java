/*
 * Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout), written from the app's callers,
 * not from the library's code: a scrolling row of tabs bound to a support ViewPager. A tap turns the
 * pager to that page and tells the OnTabSelectListener; turning the pager moves the current tab.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SlidingTabLayout extends HorizontalScrollView {

    private final TabStrip strip;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        strip = new TabStrip(context);
        strip.setClickHandler(position -> {
            if (viewPager != null) {
                viewPager.setCurrentItem(position);
            }
            strip.select(position);
        });
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager, String[] titles) {
        viewPager = pager;
        strip.setTitles(titles);
        strip.select(pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                strip.select(position);
                if (position < strip.getChildCount()) {
                    smoothScrollTo(strip.getChildAt(position).getLeft()
                            - (getWidth() - strip.getChildAt(position).getWidth()) / 2, 0);
                }
            }
        });
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        strip.setListener(listener);
    }
}

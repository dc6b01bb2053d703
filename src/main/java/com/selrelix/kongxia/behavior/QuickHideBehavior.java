package com.selrelix.kongxia.behavior;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Slides the view it is attached to (the home page's bottom bar) out of sight while the content
 * scrolls down and back while it scrolls up. isShow tells whether the bar is in sight.
 */
public class QuickHideBehavior extends CoordinatorLayout.Behavior<View> {

    public static boolean isShow = true;

    public QuickHideBehavior() {
    }

    public QuickHideBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (dy > 0 && isShow) {
            isShow = false;
            child.animate().translationY(child.getHeight()).setDuration(200).start();
        } else if (dy < 0 && !isShow) {
            isShow = true;
            child.animate().translationY(0).setDuration(200).start();
        }
    }
}

/*
 * FrameLayout subclass whose constructors and onLayout all pass straight to FrameLayout, so it
 * measures and places children exactly as FrameLayout does and adds no behavior of its own.
 */
package com.selrelix.kongxia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DraggableFrameLayout extends FrameLayout {

    public DraggableFrameLayout(Context context) {
        super(context);
    }

    public DraggableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}

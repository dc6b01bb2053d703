/*
 * List that measures to the full height of all its rows and swallows drag events, so it shows
 * every item and never scrolls itself.
 */
package com.selrelix.kongxia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * description: 默认显示全部
 */

public class NoScrollListView extends ListView {
    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a MeasureSpec can hold (its top two bits are the mode)
        // lets every row be measured and counted into the height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true for moves consumes them without passing them on; other events still reach
        // the rows, so taps keep working.
        if (ev.getAction() == ev.ACTION_MOVE) {
            return true;//禁止滑动
        }
        return super.dispatchTouchEvent(ev);
    }
}

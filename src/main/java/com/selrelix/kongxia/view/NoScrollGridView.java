/*
 * Grid that measures to the full height of all its rows and swallows drag events, so it never
 * scrolls on its own.
 */
package com.selrelix.kongxia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        //高度不受限，显示全部内容
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        // The top two bits of a MeasureSpec hold the mode, so MAX_VALUE >> 2 is the largest size
        // it can carry, and AT_MOST with it lets every row add to the height.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only moves are consumed; downs and ups still reach the items, so taps keep working.
        if (ev.getAction() == ev.ACTION_MOVE) {
            return true;//禁止滑动
        }
        return super.dispatchTouchEvent(ev);
    }

}

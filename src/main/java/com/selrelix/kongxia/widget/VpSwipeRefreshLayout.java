/*
 * A SwipeRefreshLayout that hands mostly horizontal drags to its children, so a horizontal pager
 * inside it can swipe without starting a refresh. Once a gesture is judged horizontal, it is not
 * intercepted again until the gesture ends.
 */
package com.selrelix.kongxia.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * True once the current gesture has been judged horizontal.
     */
    private boolean mIsVpDragger;
    private final int mTouchSlop;
    private float startX;
    private float startY;


    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Platform minimum distance, in pixels, before a move counts as a drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Records where the gesture started and clears the flag from the last gesture.
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                startX = ev.getX();
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Keeps giving the rest of a horizontal gesture to the child.
                if (mIsVpDragger) {
                    return false;
                }

                float endY = ev.getY();
                float endX = ev.getX();
                float distanceX = Math.abs(endX - startX);
                float distanceY = Math.abs(endY - startY);

                // Horizontal only when the sideways distance passes the slop and beats the
                // vertical distance; e.g. 30px across and 10px down counts as horizontal.
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsVpDragger = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            // The gesture has ended, so the next one is judged from scratch.
            case MotionEvent.ACTION_CANCEL:
                mIsVpDragger = false;
                break;
        }
        // Any other case is handled by the normal pull-to-refresh interception.
        return super.onInterceptTouchEvent(ev);
    }
}

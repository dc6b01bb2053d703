package com.selrelix.kongxia.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * description: 可回弹的 NestedScrollView；在顶部继续下拉或在底部继续上拉时内容跟手移动（阻尼一半），
 * 松手弹回。移动距离通过 OnMoveDistanceListener 报出：下拉为正，上拉为负
 */
public class BounceScrollView extends NestedScrollView {

    private OnMoveDistanceListener onMoveDistanceListener;
    private float startY;
    private boolean bouncing;
    private int moveY;

    public interface OnMoveDistanceListener {
        /**
         * The bounce is vertical only, so both x values are always 0.
         */
        void onMoveDistance(int oldMoveX, int oldMoveY, int moveX, int moveY);
    }

    public BounceScrollView(Context context) {
        super(context);
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMoveDistanceListener(OnMoveDistanceListener onMoveDistanceListener) {
        this.onMoveDistanceListener = onMoveDistanceListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        startY = ev.getY();
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                bouncing = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getY() - startY;
                boolean atTop = !canScrollVertically(-1);
                boolean atBottom = !canScrollVertically(1);
                if ((atTop && deltaY > 0) || (atBottom && deltaY < 0)) {
                    bouncing = true;
                    setMove((int) (deltaY / 2));
                    return true;
                }
                if (bouncing) {
                    // The finger went back past the start point, so normal scrolling resumes from
                    // here.
                    bouncing = false;
                    setMove(0);
                }
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (bouncing) {
                    bouncing = false;
                    content.animate().translationY(0).setDuration(200).start();
                    report(0);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setMove(int newMoveY) {
        getChildAt(0).setTranslationY(newMoveY);
        report(newMoveY);
    }

    private void report(int newMoveY) {
        int oldMoveY = moveY;
        moveY = newMoveY;
        if (onMoveDistanceListener != null && oldMoveY != newMoveY) {
            onMoveDistanceListener.onMoveDistance(0, oldMoveY, 0, newMoveY);
        }
    }
}

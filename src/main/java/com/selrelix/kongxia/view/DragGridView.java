package com.selrelix.kongxia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * description: 可长按拖动排序的网格；长按一格后它跟随手指移动，松手落在另一格上时回调 onChange(起点, 终点)，
 * 数据怎么移动由调用方决定。网格显示全部内容，不自己滚动
 */
public class DragGridView extends GridView {

    private OnItemChangeListener onItemChangeListener;
    private View dragView;
    private int dragPosition = INVALID_POSITION;
    private float downX;
    private float downY;

    public interface OnItemChangeListener {
        void onChange(int from, int to);
    }

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener((parent, view, position, id) -> {
            dragPosition = position;
            dragView = view;
            dragView.setAlpha(0.7f);
            dragView.setScaleX(1.1f);
            dragView.setScaleY(1.1f);
            dragView.setTranslationZ(8 * getResources().getDisplayMetrics().density);
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        });
    }

    public void setOnItemChangeListener(OnItemChangeListener onItemChangeListener) {
        this.onItemChangeListener = onItemChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        if (dragView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    dragView.setTranslationX(ev.getX() - downX);
                    dragView.setTranslationY(ev.getY() - downY);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    int from = dragPosition;
                    dragView.setTranslationX(0);
                    dragView.setTranslationY(0);
                    dragView.setAlpha(1f);
                    dragView.setScaleX(1f);
                    dragView.setScaleY(1f);
                    dragView.setTranslationZ(0);
                    // Looked up once the dragged cell is back in place, so it no longer covers the cell under the finger.
                    int to = ev.getAction() == MotionEvent.ACTION_UP
                            ? pointToPosition((int) ev.getX(), (int) ev.getY()) : INVALID_POSITION;
                    dragView = null;
                    dragPosition = INVALID_POSITION;
                    if (to != INVALID_POSITION && to != from && onItemChangeListener != null) {
                        onItemChangeListener.onChange(from, to);
                    }
                    // The long press ends here, so the release does not also count as a click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}

/*
 * Stand-in for LoopView (com.weigan.loopview), written from the app's callers, not from the library's
 * code. A wheel picker: the items are drawn one per row, the centre row is the selected one. Dragging
 * or flinging turns the wheel; once it settles on a row the listener gets that row's index. The wheel
 * loops round unless setNotLoop() was called.
 */
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private final Scroller scroller;
    private final int itemHeight;
    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private VelocityTracker velocityTracker;
    private boolean loop = true;
    private int visibleCount = 7;
    /** Scroll distance in pixels; row n is centred when it equals n * itemHeight. */
    private float scroll;
    private float lastY;
    private boolean settling;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        centerPaint.setTextSize(textSize);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(Color.BLACK);
        outerPaint.setTextSize(textSize * 0.9f);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setColor(Color.GRAY);
        dividerPaint.setColor(Color.LTGRAY);
        itemHeight = (int) (textSize * 2.4f);
        scroller = new Scroller(context);
    }

    public void setItems(List<String> items) {
        this.items = new ArrayList<>(items);
        scrollToIndex(getSelectedItem());
        requestLayout();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setNotLoop() {
        loop = false;
        scrollToIndex(getSelectedItem());
    }

    public void setItemsVisibleCount(int count) {
        visibleCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    public void setInitPosition(int position) {
        scrollToIndex(position);
    }

    public void setCurrentPosition(int position) {
        scrollToIndex(position);
    }

    public int getSelectedItem() {
        return indexAt(Math.round(scroll / itemHeight));
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setOuterTextColor(int color) {
        outerPaint.setColor(color);
        invalidate();
    }

    private void scrollToIndex(int position) {
        scroller.forceFinished(true);
        settling = false;
        int size = items.size();
        int index = size == 0 ? Math.max(0, position) : Math.max(0, Math.min(position, size - 1));
        scroll = index * itemHeight;
        invalidate();
    }

    /** The item index of wheel row n: wrapped round when looping, clamped otherwise. */
    private int indexAt(int row) {
        int size = items.size();
        if (size == 0) {
            return Math.max(0, row);
        }
        return loop ? ((row % size) + size) % size : Math.max(0, Math.min(row, size - 1));
    }

    private float clampScroll(float value) {
        if (loop || items.isEmpty()) {
            return value;
        }
        return Math.max(0, Math.min(value, (items.size() - 1) * itemHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (String item : items) {
            width = Math.max(width, centerPaint.measureText(item));
        }
        setMeasuredDimension(resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(visibleCount * itemHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, dividerPaint);
        if (items.isEmpty()) {
            return;
        }
        int base = (int) Math.floor(scroll / itemHeight);
        float fraction = scroll / itemHeight - base;
        int half = visibleCount / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int row = base + k;
            if (!loop && (row < 0 || row >= items.size())) {
                continue;
            }
            float y = centerY + (k - fraction) * itemHeight;
            Paint paint = Math.abs(y - centerY) < itemHeight / 2f ? centerPaint : outerPaint;
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(items.get(indexAt(row)), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                settling = false;
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scroll = clampScroll(scroll + lastY - event.getY());
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                int minY = loop ? Integer.MIN_VALUE / 2 : 0;
                int maxY = loop ? Integer.MAX_VALUE / 2 : Math.max(0, (items.size() - 1) * itemHeight);
                scroller.fling(0, (int) scroll, 0, -velocity, 0, 0, minY, maxY);
                scroller.setFinalY(Math.round((float) scroller.getFinalY() / itemHeight) * itemHeight);
                settling = true;
                postInvalidateOnAnimation();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (!settling) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            scroll = scroller.getCurrY();
            postInvalidateOnAnimation();
        } else {
            settling = false;
            scroll = clampScroll(Math.round(scroll / itemHeight) * itemHeight);
            invalidate();
            if (listener != null) {
                listener.onItemSelected(getSelectedItem());
            }
        }
    }
}

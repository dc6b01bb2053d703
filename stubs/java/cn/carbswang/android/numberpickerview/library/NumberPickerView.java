/*
 * Stand-in for NumberPickerView (cn.carbswang.android.numberpickerview.library), written from the
 * app's callers, not from the library's code. A wheel of displayed values, one per row; dragging
 * moves it and it settles on the nearest row, which getValue() returns as its index.
 */
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class NumberPickerView extends View {

    private static final int VISIBLE_ROWS = 3;

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int rowHeight;
    private String[] displayedValues = new String[0];
    private int pickedIndex;
    /** Finger travel since the drag began, in pixels; positive moves towards later rows. */
    private float dragOffset;
    private float lastY;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        selectedPaint.setTextSize(textSize);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(Color.BLACK);
        normalPaint.setTextSize(textSize * 0.9f);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setColor(Color.GRAY);
        rowHeight = (int) (textSize * 2.4f);
    }

    public void refreshByNewDisplayedValues(String[] values) {
        displayedValues = values == null ? new String[0] : values.clone();
        pickedIndex = Math.max(0, Math.min(pickedIndex, displayedValues.length - 1));
        requestLayout();
        invalidate();
    }

    public void setDisplayedValuesAndPickedIndex(String[] values, int index, boolean needRefresh) {
        displayedValues = values == null ? new String[0] : values.clone();
        pickedIndex = Math.max(0, Math.min(index, displayedValues.length - 1));
        dragOffset = 0;
        if (needRefresh) {
            requestLayout();
            invalidate();
        }
    }

    public int getValue() {
        return pickedIndex;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (String value : displayedValues) {
            width = Math.max(width, selectedPaint.measureText(value));
        }
        setMeasuredDimension(resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(VISIBLE_ROWS * rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        int shift = Math.round(dragOffset / rowHeight);
        float rest = dragOffset - shift * rowHeight;
        int centre = pickedIndex + shift;
        for (int k = -VISIBLE_ROWS / 2 - 1; k <= VISIBLE_ROWS / 2 + 1; k++) {
            int index = centre + k;
            if (index < 0 || index >= displayedValues.length) {
                continue;
            }
            Paint paint = k == 0 ? selectedPaint : normalPaint;
            float y = centerY + k * rowHeight - rest - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(displayedValues[index], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragOffset = 0;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                dragOffset += lastY - event.getY();
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int index = pickedIndex + Math.round(dragOffset / rowHeight);
                pickedIndex = Math.max(0, Math.min(index, displayedValues.length - 1));
                dragOffset = 0;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }
}

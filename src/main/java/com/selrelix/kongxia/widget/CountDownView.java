/*
 * Text view that measures and draws exactly as AppCompatTextView does, because onMeasure and
 * onDraw only call through to it. Only the constructor taking a Context and an int creates the red
 * Paint. Views built through the attribute constructors, as XML inflation does, therefore have a
 * null mPaint, and no code reads the duration argument.
 */
package com.selrelix.kongxia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CountDownView extends AppCompatTextView {

    private Canvas mCanvas;
    private Paint mPaint;

    public CountDownView(Context context, int duration) {
        super(context);
        mPaint = new Paint();
        mPaint.setColor(Color.RED);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}

package com.selrelix.kongxia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * description: 圆环进度；progress 是弧线扫过的角度（0~360），startAngle 是起点角度（0 为 3 点钟方向，顺时针），
 * 弧线颜色从起点色渐变到终点色
 */
public class CircleProgressBar extends View {

    private int progress;
    private int startAngle = -90;
    private int startColor = Color.parseColor("#F4CB07");
    private int endColor = Color.parseColor("#F4CB07");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Matrix matrix = new Matrix();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(360, progress));
        invalidate();
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setProgressStartAndEndColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress <= 0) {
            return;
        }
        float half = paint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        // The gradient runs once around the circle, rotated so it begins at the arc's start.
        float sweep = progress / 360f;
        SweepGradient gradient = new SweepGradient(oval.centerX(), oval.centerY(),
                new int[]{startColor, endColor, endColor}, new float[]{0f, Math.max(sweep, 0.001f), 1f});
        matrix.setRotate(startAngle, oval.centerX(), oval.centerY());
        gradient.setLocalMatrix(matrix);
        paint.setShader(gradient);
        canvas.drawArc(oval, startAngle, progress, false, paint);
    }
}

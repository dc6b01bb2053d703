package com.selrelix.kongxia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * description: 闪光文字；setFlick(true) 时一道高光从左到右反复扫过文字，false 时以 noFlickTextColor 静态显示
 */
public class FlickTextView extends TextView {

    private static final long FRAME_DELAY = 40;

    private boolean flick;
    private int noFlickTextColor;
    private LinearGradient gradient;
    private final Matrix gradientMatrix = new Matrix();
    private float translate;

    public FlickTextView(Context context) {
        this(context, null);
    }

    public FlickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        noFlickTextColor = getCurrentTextColor();
    }

    public void setFlick(boolean flick) {
        this.flick = flick;
        if (!flick) {
            getPaint().setShader(null);
            setTextColor(noFlickTextColor);
        }
        invalidate();
    }

    public void setNoFlickTextColor(int color) {
        noFlickTextColor = color;
        if (!flick) {
            setTextColor(color);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        gradient = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (flick && getWidth() > 0) {
            if (gradient == null) {
                int base = getCurrentTextColor();
                gradient = new LinearGradient(-getWidth(), 0, 0, 0,
                        new int[]{base, Color.WHITE, base}, new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
            }
            // The highlight band moves a tenth of the width per frame and starts over past the
            // right edge.
            translate += getWidth() / 10f;
            if (translate > 2 * getWidth()) {
                translate = 0;
            }
            gradientMatrix.setTranslate(translate, 0);
            gradient.setLocalMatrix(gradientMatrix);
            getPaint().setShader(gradient);
            super.onDraw(canvas);
            postInvalidateDelayed(FRAME_DELAY);
        } else {
            super.onDraw(canvas);
        }
    }
}

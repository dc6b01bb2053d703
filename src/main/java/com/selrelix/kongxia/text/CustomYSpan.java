/*
 * Replacement span that draws its text at a given sp size, moved down from the baseline by a dp
 * offset. The offset is turned into pixels once in the constructor, while the sp size is converted
 * on every measure and draw.
 */
package com.selrelix.kongxia.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.util.PixelUtils;

/**
 * 该span控制文本的字体大小与Y方向间距.
 */
public class CustomYSpan extends ReplacementSpan {

    private int fontSizeSp;
    private int yDistance;

    public CustomYSpan(int sp,float dp){
        fontSizeSp = sp;
        // Stored as whole pixels; a negative dp gives a negative offset, which draws the text
        // above the baseline.
        yDistance = PixelUtils.dp2px(RMApplication.getInstance(),dp);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence charSequence = text.subSequence(start,end);
        TextPaint textPaint = getCustomTextPaint(paint);
        return (int) textPaint.measureText(charSequence.toString());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence charSequence = text.subSequence(start,end);
        TextPaint textPaint = getCustomTextPaint(paint);
        // Canvas y grows downward, so a positive offset lowers the text; e.g. baseline 50 with a 4
        // px offset draws at 54. The width from getSize does not include this offset.
        canvas.drawText(charSequence.toString(), x, y + yDistance, textPaint);
    }

    private TextPaint getCustomTextPaint(Paint paint){
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextSize(PixelUtils.sp2px(RMApplication.getInstance(),fontSizeSp));
        return textPaint;
    }
}

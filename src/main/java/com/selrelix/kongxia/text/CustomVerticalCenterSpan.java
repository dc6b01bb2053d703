/*
 * Replacement span that draws its text at a fixed sp size and centres it vertically in the line.
 * getSize and draw both build the same resized copy of the paint, so the measured width matches
 * what is drawn.
 */
package com.selrelix.kongxia.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.util.PixelUtils;

/**
 * 该span控制文本的字体大小与垂直居中
 */
public class CustomVerticalCenterSpan extends ReplacementSpan {

    private int fontSizeSp;

    public CustomVerticalCenterSpan(int sp){
        fontSizeSp = sp;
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
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Baseline that puts the glyph box centre on the line centre, using integer division; e.g.
        // y 20, ascent -30, descent 10, top 0, bottom 40 gives 20 - (10+20+20-30)/2 + 20 = 30, so
        // the glyphs span 0 to 40.
        int transY = y - (fontMetricsInt.descent + y + y+ fontMetricsInt.ascent) / 2 + (bottom + top) /2 ;
        canvas.drawText(charSequence.toString(), x, transY, textPaint);
    }

    private TextPaint getCustomTextPaint(Paint paint){
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextSize(PixelUtils.sp2px(RMApplication.getInstance(),fontSizeSp));
        return textPaint;
    }
}

/*
 * Builds a SpannableString with a clickable, styled range through chained calls. putString must
 * come first, because setClickableStringIndex attaches the span to the string held at that moment.
 * Color, underline and listener are read by the span only when it is drawn or clicked, so they may
 * be set in any order afterwards. setClickListener ends the chain by returning the string.
 */
package com.selrelix.kongxia.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.selrelix.kongxia.R;

public class ClickableSpanString {

    SpannableString spanableInfo;
    private Context context;
    private View.OnClickListener clickListener;
    private boolean underline;
    private int color;
    private int startIndex, endIndex;

    public ClickableSpanString(Context context) {
        this.context = context;
    }

    public ClickableSpanString putString(String content) {
        spanableInfo = new SpannableString(content);
        return ClickableSpanString.this;
    }

    public ClickableSpanString setClickableStringIndex(int startIndex, int endIndex) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        // Start is inclusive and end exclusive; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at
        // either edge out of the span. Example: "Read terms" with 5 and 10 makes "terms"
        // clickable. Indices outside the string make setSpan throw.
        spanableInfo.setSpan(new MyClickableSpan(), startIndex, endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ClickableSpanString.this;
    }

    public ClickableSpanString setClickableStringColor(int color) {
        this.color = color;
        return ClickableSpanString.this;
    }


    public ClickableSpanString setClickableStringUnderLine() {
        this.underline = true;
        return ClickableSpanString.this;
    }

    public SpannableString setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
        return spanableInfo;
    }

    public SpannableString getString() {
        return spanableInfo;
    }

    /**
     * Non-static inner class, so it reads the builder's current color, underline and listener
     * fields each time.
     */
    class MyClickableSpan extends ClickableSpan {

        public void onClick(View widget) {
            clickListener.onClick(widget);
        }

        public void updateDrawState(TextPaint ds) {
            // A color of 0 counts as unset and falls back to R.color.blue_text, so fully
            // transparent black cannot be chosen here.
            ds.setColor(color != 0 ? color : ContextCompat.getColor(context, R.color.blue_text));    //设置文字颜色
            ds.setUnderlineText(underline);      //设置下划线
        }
    }
}

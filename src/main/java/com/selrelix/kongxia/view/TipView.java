package com.selrelix.kongxia.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * description: 规则说明的一行：左侧小圆点，右侧说明文字
 */
public class TipView extends LinearLayout {

    private final TextView mContent;

    public TipView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.TOP);
        float density = getResources().getDisplayMetrics().density;

        View dot = new View(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#999999"));
        dot.setBackground(circle);
        LayoutParams dotParams = new LayoutParams((int) (4 * density), (int) (4 * density));
        dotParams.setMargins(0, (int) (7 * density), (int) (6 * density), 0);
        addView(dot, dotParams);

        mContent = new TextView(context);
        mContent.setTextSize(12);
        mContent.setTextColor(Color.parseColor("#666666"));
        addView(mContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setupView(String content) {
        mContent.setText(content);
    }
}

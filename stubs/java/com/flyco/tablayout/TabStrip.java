/*
 * Part of the FlycoTabLayout stand-in (com.flyco.tablayout), written from the app's callers, not from
 * the library's code: the row of tabs shared by CommonTabLayout and SlidingTabLayout. Each tab is a
 * title with a badge beside it (a number, or a plain dot); the current tab's title is dark and bold
 * and underlined.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

class TabStrip extends LinearLayout {

    private static final int SELECTED_COLOR = 0xFF333333;
    private static final int UNSELECTED_COLOR = 0xFF999999;

    private final Paint indicatorPaint = new Paint();
    private OnTabSelectListener listener;
    private TabClickHandler clickHandler;
    private int current;

    /** What a tap on a tab does before the listener hears of it. */
    interface TabClickHandler {
        void onTabClick(int position);
    }

    TabStrip(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    void setListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    void setClickHandler(TabClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    void setTitles(CharSequence[] titles) {
        removeAllViews();
        int padding = dp(12);
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.addView(title);
            TextView badge = new TextView(getContext());
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            badge.setTextColor(Color.WHITE);
            badge.setGravity(Gravity.CENTER);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.RED);
            shape.setCornerRadius(dp(8));
            badge.setBackground(shape);
            badge.setVisibility(GONE);
            LayoutParams badgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            badgeParams.gravity = Gravity.TOP;
            badgeParams.leftMargin = dp(2);
            badgeParams.topMargin = dp(6);
            tab.addView(badge, badgeParams);
            tab.setOnClickListener(v -> {
                boolean reselect = position == current;
                if (clickHandler != null) {
                    clickHandler.onTabClick(position);
                }
                if (listener != null) {
                    if (reselect) {
                        listener.onTabReselect(position);
                    } else {
                        listener.onTabSelect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        }
        select(current);
    }

    int getCurrent() {
        return current;
    }

    void select(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView title = (TextView) ((LinearLayout) getChildAt(i)).getChildAt(0);
            title.setTextColor(i == position ? SELECTED_COLOR : UNSELECTED_COLOR);
            title.setTypeface(i == position ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        invalidate();
    }

    /** A count above 0 shows the number (99+ past 99); 0 shows a plain dot. */
    void showBadge(int position, int count) {
        TextView badge = badgeAt(position);
        if (badge == null) {
            return;
        }
        int size = count > 0 ? dp(16) : dp(8);
        badge.setText(count > 99 ? "99+" : count > 0 ? String.valueOf(count) : "");
        badge.setMinWidth(size);
        badge.setMinHeight(size);
        badge.setPadding(count > 0 ? dp(4) : 0, 0, count > 0 ? dp(4) : 0, 0);
        badge.setVisibility(VISIBLE);
    }

    void hideBadge(int position) {
        TextView badge = badgeAt(position);
        if (badge != null) {
            badge.setVisibility(GONE);
        }
    }

    private TextView badgeAt(int position) {
        if (position < 0 || position >= getChildCount()) {
            return null;
        }
        return (TextView) ((LinearLayout) getChildAt(position)).getChildAt(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = current >= 0 && current < getChildCount() ? getChildAt(current) : null;
        if (tab != null) {
            View title = ((LinearLayout) tab).getChildAt(0);
            float left = tab.getLeft() + title.getLeft();
            canvas.drawRect(left, getHeight() - dp(2), left + title.getWidth(), getHeight(), indicatorPaint);
        }
    }

    int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}

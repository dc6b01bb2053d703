/*
 * Stand-in for the com.example.shy toast module's SnackbarToast, written from the app's callers, not
 * from the module's code: a snackbar-like bar with a message and one button, shown as a MyToast. The
 * background is a colour resource; the button hands its view and the toast to the OnClick.
 */
package com.example.shy.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SnackbarToast {

    public interface OnClick {
        void onClick(View view, MyToast toast);
    }

    private final MyToast toast;
    private final LinearLayout bar;

    private SnackbarToast(Context context, String message, long durationMs) {
        toast = new MyToast(context, durationMs);
        Context appContext = toast.getContext();
        float density = appContext.getResources().getDisplayMetrics().density;
        bar = new LinearLayout(appContext);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFF323232);
        int padding = (int) (14 * density);
        bar.setPadding(padding, padding, padding, padding);
        TextView text = new TextView(appContext);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        bar.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        toast.setView(bar);
    }

    public static SnackbarToast make(Context context, String message, long durationMs) {
        return new SnackbarToast(context, message, durationMs);
    }

    public SnackbarToast setBackgroundColor(int colorRes) {
        bar.setBackgroundColor(ContextCompat.getColor(toast.getContext(), colorRes));
        return this;
    }

    public SnackbarToast setButton(String label, OnClick onClick) {
        TextView button = new TextView(toast.getContext());
        button.setText(label);
        button.setTextColor(Color.WHITE);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setOnClickListener(v -> onClick.onClick(v, toast));
        bar.addView(button);
        return this;
    }

    public void show() {
        toast.show();
    }
}

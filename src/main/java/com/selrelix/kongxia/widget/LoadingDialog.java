package com.selrelix.kongxia.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * description: 加载中对话框：转圈加文字；dismissFail 把转圈换成失败文字，稍停后关闭
 */
public class LoadingDialog extends Dialog {

    private static final long FAIL_SHOW_MILLIS = 1500;

    private final ProgressBar progressBar;
    private final TextView contentView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissRunnable = this::dismiss;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (20 * density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth((int) (120 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(8 * density);
        layout.setBackground(background);

        progressBar = new ProgressBar(context);
        layout.addView(progressBar);
        contentView = new TextView(context);
        contentView.setTextColor(Color.WHITE);
        contentView.setTextSize(14);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(0, (int) (10 * density), 0, 0);
        contentView.setVisibility(View.GONE);
        layout.addView(contentView);
        setContentView(layout);

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setDimAmount(0f);
        }
    }

    /**
     * An empty text hides the text line and leaves only the spinner.
     */
    public void setContent(String content) {
        contentView.setText(content);
        contentView.setVisibility(content == null || content.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void show() {
        handler.removeCallbacks(dismissRunnable);
        progressBar.setVisibility(View.VISIBLE);
        super.show();
    }

    public void dismissFail(String message) {
        progressBar.setVisibility(View.GONE);
        setContent(message);
        if (!isShowing()) {
            return;
        }
        handler.postDelayed(dismissRunnable, FAIL_SHOW_MILLIS);
    }
}

package com.selrelix.kongxia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * description: 手动对焦框；focus 时在点按处缩放出现，对焦成功或失败后稍停消失，取消时立即消失。
 * 对焦中、成功、失败的图案由调用方设为背景
 */
public class FocusIndicator extends View {

    private static final long SHOW_RESULT_MILLIS = 800;

    private final Runnable hideRunnable = () -> setVisibility(INVISIBLE);

    public FocusIndicator(Context context) {
        super(context);
    }

    public FocusIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void focus() {
        removeCallbacks(hideRunnable);
        animate().cancel();
        setVisibility(VISIBLE);
        setScaleX(1.5f);
        setScaleY(1.5f);
        animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }

    public void focusSuccess() {
        postDelayed(hideRunnable, SHOW_RESULT_MILLIS);
    }

    public void focusFail() {
        postDelayed(hideRunnable, SHOW_RESULT_MILLIS);
    }

    public void focusCancel() {
        removeCallbacks(hideRunnable);
        animate().cancel();
        setVisibility(INVISIBLE);
    }
}

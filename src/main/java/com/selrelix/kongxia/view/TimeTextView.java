package com.selrelix.kongxia.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * description: 倒计时文字，setTimes 传入剩余毫秒数，每秒刷新为“mm:ss”，到 0 停止
 */
public class TimeTextView extends TextView {

    private CountDownTimer timer;

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimes(long remainMillis) {
        if (timer != null) {
            timer.cancel();
        }
        showTime(remainMillis);
        timer = new CountDownTimer(remainMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                showTime(0);
            }
        };
        timer.start();
    }

    private void showTime(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        setText(String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }
}

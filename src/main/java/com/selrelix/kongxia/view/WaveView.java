package com.selrelix.kongxia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * description: 水波纹扩散动画；start 后每隔 speed 毫秒从初始半径放出一圈，扩散到最大半径并渐隐，stop 停止并清空
 */
public class WaveView extends View {

    private static final long WAVE_DURATION = 3000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> waveStartTimes = new ArrayList<>();
    private boolean running;
    private long lastWaveTime;
    private long waveInterval = 1000;
    private float initialRadius;
    private float maxRadius;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#F4CB07"));
        paint.setStyle(Paint.Style.FILL);
    }

    public void setInitialRadius(int initialRadius) {
        this.initialRadius = initialRadius;
    }

    /**
     * Without a maximum, rings grow to the edge of the view.
     */
    public void setMaxRadius(int maxRadius) {
        this.maxRadius = maxRadius;
    }

    /**
     * @param speed milliseconds between two rings
     */
    public void setSpeed(int speed) {
        waveInterval = Math.max(1, speed);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void start() {
        if (!running) {
            running = true;
            lastWaveTime = 0;
            invalidate();
        }
    }

    public void stop() {
        running = false;
        waveStartTimes.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastWaveTime >= waveInterval) {
            waveStartTimes.add(now);
            lastWaveTime = now;
        }
        float endRadius = maxRadius > 0 ? maxRadius : Math.min(getWidth(), getHeight()) / 2f;
        Iterator<Long> it = waveStartTimes.iterator();
        while (it.hasNext()) {
            float fraction = (now - it.next()) / (float) WAVE_DURATION;
            if (fraction >= 1f) {
                it.remove();
                continue;
            }
            // Each ring grows from the initial to the maximum radius while its alpha falls from 200
            // to 0.
            paint.setAlpha((int) (200 * (1 - fraction)));
            float radius = initialRadius + (endRadius - initialRadius) * fraction;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
        postInvalidateOnAnimation();
    }
}

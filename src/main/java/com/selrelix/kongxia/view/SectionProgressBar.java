package com.selrelix.kongxia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

/**
 * description: 分段录制进度条；按总时长显示已录长度，每段结束处画分隔线，最短时长处有标记。
 * START 时进度随时间前进，PAUSE 时停住，SELECTED 时最后一段高亮表示将被删除
 */
public class SectionProgressBar extends View {

    public enum State {
        START, PAUSE, SELECTED
    }

    private static final int COLOR_BACKGROUND = Color.parseColor("#66000000");
    private static final int COLOR_PROGRESS = Color.parseColor("#F4CB07");
    private static final int COLOR_SELECTED = Color.parseColor("#FC2F52");
    private static final int COLOR_BREAK = Color.WHITE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final LinkedList<Long> breakPointTimes = new LinkedList<>();
    private State currentState = State.PAUSE;
    private long firstPointTime;
    private long totalTime;
    private long startTimestamp;

    public SectionProgressBar(Context context) {
        super(context);
    }

    public SectionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFirstPointTime(int millis) {
        firstPointTime = millis;
        invalidate();
    }

    public void setTotalTime(int millis) {
        totalTime = millis;
        invalidate();
    }

    /**
     * Marks the end of a finished section, given as the total recorded length in milliseconds.
     */
    public void addBreakPointTime(long millis) {
        breakPointTimes.add(millis);
        invalidate();
    }

    public void removeLastBreakPoint() {
        if (!breakPointTimes.isEmpty()) {
            breakPointTimes.removeLast();
        }
        invalidate();
    }

    public State getCurrentState() {
        return currentState;
    }

    public void setCurrentState(State state) {
        if (state == State.START && currentState != State.START) {
            startTimestamp = System.currentTimeMillis();
        }
        currentState = state;
        postInvalidate();
    }

    private float xOf(long millis) {
        return totalTime <= 0 ? 0 : Math.min(1f, millis / (float) totalTime) * getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
        paint.setColor(COLOR_BACKGROUND);
        canvas.drawRect(0, 0, getWidth(), h, paint);

        long recorded = breakPointTimes.isEmpty() ? 0 : breakPointTimes.getLast();
        if (currentState == State.START) {
            recorded += System.currentTimeMillis() - startTimestamp;
        }
        paint.setColor(COLOR_PROGRESS);
        canvas.drawRect(0, 0, xOf(recorded), h, paint);

        if (currentState == State.SELECTED && !breakPointTimes.isEmpty()) {
            long lastStart = breakPointTimes.size() > 1 ? breakPointTimes.get(breakPointTimes.size() - 2) : 0;
            paint.setColor(COLOR_SELECTED);
            canvas.drawRect(xOf(lastStart), 0, xOf(breakPointTimes.getLast()), h, paint);
        }

        float lineWidth = 2 * getResources().getDisplayMetrics().density;
        paint.setColor(COLOR_BREAK);
        for (long time : breakPointTimes) {
            float x = xOf(time);
            canvas.drawRect(x - lineWidth, 0, x, h, paint);
        }
        // The minimum-length mark stays until the recording passes it.
        if (firstPointTime > 0 && recorded < firstPointTime) {
            float x = xOf(firstPointTime);
            canvas.drawRect(x, 0, x + lineWidth, h, paint);
        }

        if (currentState == State.START) {
            postInvalidateOnAnimation();
        }
    }
}

package com.selrelix.kongxia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * description: 视频裁剪的区间选择条；左右两个滑块在 0~maxValue 上选出一段，两滑块间距不小于 progressMinValue。
 * 拖动时回调 seekBarValueChanged(左值, 右值, 拖动的一侧：0 左、1 右)，按下和松手分别回调 onSeekStart、onSeekEnd
 */
public class VideoSliceSeekBar extends View {

    private static final int SIDE_NONE = -1;
    private static final int SIDE_LEFT = 0;
    private static final int SIDE_RIGHT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SeekBarChangeListener listener;
    private int maxValue = 100;
    private int progressMinValue;
    private float leftValue;
    private float rightValue = 100;
    private boolean sliceBlocked;
    private int dragSide = SIDE_NONE;

    public interface SeekBarChangeListener {
        void seekBarValueChanged(float leftThumb, float rightThumb, int whichSide);

        void onSeekStart();

        void onSeekEnd();
    }

    public VideoSliceSeekBar(Context context) {
        super(context);
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the range end; the selection starts as the whole range.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = Math.max(1, maxValue);
        leftValue = 0;
        rightValue = this.maxValue;
        invalidate();
    }

    public void setProgressMinValue(int progressMinValue) {
        this.progressMinValue = progressMinValue;
    }

    public void setDefaultRightValue(int rightValue) {
        this.rightValue = Math.max(leftValue, Math.min(maxValue, rightValue));
        invalidate();
    }

    /**
     * While blocked, touches no longer move the thumbs.
     */
    public void setSliceBlocked(boolean sliceBlocked) {
        this.sliceBlocked = sliceBlocked;
    }

    private float thumbWidth() {
        return 12 * getResources().getDisplayMetrics().density;
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - 2 * thumbWidth());
    }

    private float xOf(float value) {
        return thumbWidth() + value / maxValue * trackWidth();
    }

    private float valueOf(float x) {
        return Math.max(0, Math.min(maxValue, (x - thumbWidth()) / trackWidth() * maxValue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float tw = thumbWidth();
        float left = xOf(leftValue);
        float right = xOf(rightValue);
        int h = getHeight();
        // Outside the selection is dimmed; the selection is framed top and bottom.
        paint.setColor(Color.parseColor("#99000000"));
        canvas.drawRect(0, 0, left - tw, h, paint);
        canvas.drawRect(right + tw, 0, getWidth(), h, paint);
        paint.setColor(Color.parseColor("#F4CB07"));
        float frame = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, 0, right, frame, paint);
        canvas.drawRect(left, h - frame, right, h, paint);
        canvas.drawRect(left - tw, 0, left, h, paint);
        canvas.drawRect(right, 0, right + tw, h, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sliceBlocked) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken, if the touch is within two thumb widths of it.
                float toLeft = Math.abs(x - (xOf(leftValue) - thumbWidth() / 2));
                float toRight = Math.abs(x - (xOf(rightValue) + thumbWidth() / 2));
                float reach = thumbWidth() * 2;
                if (Math.min(toLeft, toRight) > reach) {
                    return false;
                }
                dragSide = toLeft <= toRight ? SIDE_LEFT : SIDE_RIGHT;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onSeekStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragSide == SIDE_LEFT) {
                    leftValue = Math.min(valueOf(x + thumbWidth() / 2), rightValue - progressMinValue);
                    leftValue = Math.max(0, leftValue);
                } else if (dragSide == SIDE_RIGHT) {
                    rightValue = Math.max(valueOf(x - thumbWidth() / 2), leftValue + progressMinValue);
                    rightValue = Math.min(maxValue, rightValue);
                }
                invalidate();
                if (listener != null && dragSide != SIDE_NONE) {
                    listener.seekBarValueChanged(leftValue, rightValue, dragSide);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragSide != SIDE_NONE) {
                    dragSide = SIDE_NONE;
                    if (listener != null) {
                        listener.onSeekEnd();
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}

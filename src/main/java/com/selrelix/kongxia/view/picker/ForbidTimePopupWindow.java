package com.selrelix.kongxia.view.picker;

import android.app.Activity;
import android.view.Gravity;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

/**
 * description: 选择一段时间（整点，“HH:00”）：左轮开始、右轮结束，结束可早于开始表示跨过零点
 */
public class ForbidTimePopupWindow extends PickerPopupWindow {

    private static final String[] HOURS = new String[24];

    static {
        for (int i = 0; i < 24; i++) {
            HOURS[i] = String.format(Locale.CHINA, "%02d:00", i);
        }
    }

    private final NumberPicker startWheel;
    private final NumberPicker endWheel;
    private OnTimeSelectListener onTimeSelectListener;

    public interface OnTimeSelectListener {
        void onTimeSelect(String startTime, String endTime);
    }

    public ForbidTimePopupWindow(Activity activity) {
        super(activity);
        startWheel = addWheel();
        TextView to = new TextView(activity);
        to.setText("至");
        to.setGravity(Gravity.CENTER);
        wheelLayout.addView(to);
        endWheel = addWheel();
        builder();
    }

    /**
     * Resets both wheels to 00:00.
     */
    public ForbidTimePopupWindow builder() {
        setWheelValues(startWheel, HOURS, 0);
        setWheelValues(endWheel, HOURS, 0);
        return this;
    }

    /**
     * Selects the given "HH:mm" times; only the hour is read.
     */
    public void setDefault(String startTime, String endTime) {
        startWheel.setValue(hourOf(startTime, startWheel.getValue()));
        endWheel.setValue(hourOf(endTime, endWheel.getValue()));
    }

    private static int hourOf(String time, int fallback) {
        try {
            int hour = Integer.parseInt(time.substring(0, time.indexOf(':') > 0 ? time.indexOf(':') : time.length()).trim());
            return hour >= 0 && hour < 24 ? hour : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.onTimeSelectListener = onTimeSelectListener;
    }

    @Override
    protected void onConfirm() {
        if (onTimeSelectListener != null) {
            onTimeSelectListener.onTimeSelect(HOURS[startWheel.getValue()], HOURS[endWheel.getValue()]);
        }
    }
}

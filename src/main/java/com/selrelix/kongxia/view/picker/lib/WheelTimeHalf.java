package com.selrelix.kongxia.view.picker.lib;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.selrelix.kongxia.view.picker.TimePopupWindowHalf;

import java.util.Calendar;
import java.util.Date;

/**
 * description: 年、月、日三个滚轮，放进传入的容器（一个空的 LinearLayout）中。
 * 可选范围从 START_YEAR 年 1 月 1 日到 END_YEAR 年 END_MONTH 月 END_DAY 日（月份从 1 起）；
 * 用户滚动后以 OnTimeScrollListener 报出新日期
 */
public class WheelTimeHalf {

    /**
     * setPicker takes the year plus this offset, as its callers pass it.
     */
    private static final int YEAR_OFFSET = 6;

    private static int START_YEAR = 1900;
    private static int END_YEAR = 2100;
    private static int END_MONTH = 12;
    private static int END_DAY = 31;

    /**
     * The screen height in pixels; the wheel row is at least a third of it tall.
     */
    public int screenheight;

    private final ViewGroup container;
    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    private int hour;
    private int minute;
    private OnTimeScrollListener onTimeScrollListener;

    public interface OnTimeScrollListener {
        void onTimeScroll(Date date);
    }

    /**
     * @param view an empty ViewGroup that receives the wheels
     * @param type only YEAR_MONTH_DAY exists, and is what the wheels show
     */
    public WheelTimeHalf(View view, TimePopupWindowHalf.Type type) {
        container = (ViewGroup) view;
        container.removeAllViews();
        if (container instanceof LinearLayout) {
            ((LinearLayout) container).setOrientation(LinearLayout.HORIZONTAL);
        }
        yearWheel = addWheel();
        monthWheel = addWheel();
        dayWheel = addWheel();
        NumberPicker.OnValueChangeListener onChange = (picker, oldVal, newVal) -> {
            updateRanges(monthWheel.getValue(), dayWheel.getValue() + 1);
            if (onTimeScrollListener != null) {
                onTimeScrollListener.onTimeScroll(getTime());
            }
        };
        yearWheel.setOnValueChangedListener(onChange);
        monthWheel.setOnValueChangedListener(onChange);
        dayWheel.setOnValueChangedListener(onChange);
    }

    private NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(container.getContext());
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        container.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public static void setSTART_YEAR(int startYear) {
        START_YEAR = startYear;
    }

    public static void setEND_YEAR(int endYear) {
        END_YEAR = endYear;
    }

    public static void setEND_MONTH(int endMonth) {
        END_MONTH = endMonth;
    }

    public static void setEND_DAY(int endDay) {
        END_DAY = endDay;
    }

    public void setOnTimeScrollListener(OnTimeScrollListener onTimeScrollListener) {
        this.onTimeScrollListener = onTimeScrollListener;
    }

    /**
     * Selects a date without reporting it.
     *
     * @param year  the year plus YEAR_OFFSET
     * @param month 0-based
     */
    public void setPicker(int year, int month, int day, int hour, int minute) {
        if (screenheight > 0) {
            container.setMinimumHeight(screenheight / 3);
        }
        this.hour = hour;
        this.minute = minute;
        int y = Math.max(START_YEAR, Math.min(END_YEAR, year - YEAR_OFFSET));
        String[] years = new String[END_YEAR - START_YEAR + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = (START_YEAR + i) + "年";
        }
        setValues(yearWheel, years, y - START_YEAR);
        updateRanges(month, day);
    }

    /**
     * Sets the time of day carried by the reported date; the wheels show only the day.
     */
    public void seteDate(int year, int month, int day, int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    /**
     * Refills the month and day wheels with the months and days that exist and lie in range for
     * the selected year, then selects month (0-based) and day, or the nearest ones that fit.
     */
    private void updateRanges(int month, int day) {
        int year = START_YEAR + yearWheel.getValue();
        int maxMonth = year == END_YEAR ? Math.min(12, END_MONTH) : 12;
        String[] months = new String[maxMonth];
        for (int i = 0; i < maxMonth; i++) {
            months[i] = (i + 1) + "月";
        }
        setValues(monthWheel, months, month);

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, monthWheel.getValue(), 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == END_YEAR && monthWheel.getValue() + 1 == END_MONTH) {
            maxDay = Math.min(maxDay, END_DAY);
        }
        String[] days = new String[maxDay];
        for (int i = 0; i < maxDay; i++) {
            days[i] = (i + 1) + "日";
        }
        setValues(dayWheel, days, day - 1);
    }

    private static void setValues(NumberPicker wheel, String[] values, int index) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(Math.max(0, Math.min(values.length - 1, index)));
    }

    /**
     * The selected day at the time of day given last.
     */
    public Date getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(START_YEAR + yearWheel.getValue(), monthWheel.getValue(), dayWheel.getValue() + 1,
                hour, minute);
        return calendar.getTime();
    }
}

package com.selrelix.kongxia.view.picker;

import android.app.Activity;
import android.view.View;

import com.selrelix.kongxia.view.picker.lib.WheelTimeHalf;

import java.util.Calendar;
import java.util.Date;

/**
 * description: 底部日期选择弹窗（年月日），年份范围由构造参数给出，确定后回调选中的日期
 */
public class TimePopupWindowHalf extends PickerPopupWindow {

    public enum Type {
        YEAR_MONTH_DAY
    }

    /**
     * WheelTimeHalf.setPicker takes the year with this added.
     */
    private static final int PICKER_YEAR_OFFSET = 6;

    private final WheelTimeHalf wheelTime;
    private final int startYear;
    private final int endYear;
    private OnTimeSelectListener onTimeSelectListener;

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    public TimePopupWindowHalf(Activity activity, Type type, int startYear, int endYear) {
        super(activity);
        this.startYear = startYear;
        this.endYear = endYear;
        wheelTime = new WheelTimeHalf(wheelLayout, type);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.onTimeSelectListener = onTimeSelectListener;
    }

    /**
     * Shows the window with date selected. The year range is applied on every show, because the
     * wheel's limits are shared by all wheels.
     */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        WheelTimeHalf.setSTART_YEAR(startYear);
        WheelTimeHalf.setEND_YEAR(endYear);
        WheelTimeHalf.setEND_MONTH(12);
        WheelTimeHalf.setEND_DAY(31);
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        wheelTime.setPicker(calendar.get(Calendar.YEAR) + PICKER_YEAR_OFFSET, calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        showAtLocation(parent, gravity, x, y);
    }

    @Override
    protected void onConfirm() {
        if (onTimeSelectListener != null) {
            onTimeSelectListener.onTimeSelect(wheelTime.getTime());
        }
    }
}

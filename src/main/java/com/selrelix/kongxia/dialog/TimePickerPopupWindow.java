/*
 * Builds and runs a bottom popup with three wheels (day, hour and minute) for choosing a time up
 * to about two weeks ahead, with "尽快" as the first day entry. The constructor inflates the layout,
 * fills the wheels through initData and wires the listeners, and showAtParentBottom then displays
 * it. dayList holds the day labels and dayList2 the matching yyyy-MM-dd dates at the same indices.
 * hourList and minuteList are shared lists that are rebuilt in place when the day or hour changes,
 * so that for today the earliest slot is at least two hours away. The confirm button either
 * reports "尽快" with a time four hours ahead from DateUtils, or checks the two-hour lead and then
 * passes "date hour:minute" to the listener.
 */
package com.selrelix.kongxia.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.Utils;
import com.selrelix.kongxia.view.PopupWindowWrap;
import com.weigan.loopview.LoopView;
import com.yongchun.library.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimePickerPopupWindow {

    private final String TAG = getClass().getSimpleName();

    /**
     * Cutoff hour for the day list. From 21:50 on (hour 22 or later, or hour 21 with minute 50 or
     * more), today is left out and the list starts at "明天".
     */
    private static final int TIME_POINT = 22;
    /**
     * Hours at or above this, or at or below INCONVENIENT_END_TIME, make setHint show the
     * inconvenient-time hint. Hours 9 to 21 do not.
     */
    private static final int INCONVENIENT_START_TIME = 22; //不方便的开始时间
    private static final int INCONVENIENT_END_TIME = 8; //不方便的结束时间
    private LoopView loopViewDay, loopViewHour, loopViewMinute;
    private TextView mTvHint;

    private Activity mActivity;
    /**
     * Day labels for the day wheel. Index 0 is "尽快", and index 1 is "今天" or "明天" depending on the
     * cutoff, which updateHourWheelView and the confirm handler both test.
     */
    private ArrayList<String> dayList;
    /**
     * Dates as yyyy-MM-dd at the same indices as dayList, with an empty string at index 0. The
     * confirm handler reads the chosen date from here.
     */
    private ArrayList<String> dayList2;
    private ArrayList<String> hourList;
    private ArrayList<String> minuteList;

    /**
     * Index into hourList, not an hour value. It is set by the hour wheel listener and by
     * resetHourWheelView, and read by setHint.
     */
    private int mSelectedHour;
    private PopupWindowWrap popupWindowWrap;

    private OnTimeSelectListener timeSelectListener;

    /**
     * Receives either "尽快(...)" or the chosen date followed by the unpadded hour and the two-digit
     * minute.
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(String time);
    }

    public TimePickerPopupWindow(Activity activity, OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
        mActivity = activity;
        initWindow();
    }

    private void initWindow() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.choose_time, null);
        mTvHint = (TextView) contentView.findViewById(R.id.tv_choose_time_hint);
        loopViewDay = (LoopView) contentView.findViewById(R.id.loop_view_day);
        loopViewHour = (LoopView) contentView.findViewById(R.id.loop_view_hour);
        loopViewMinute = (LoopView) contentView.findViewById(R.id.loop_view_minute);
        setLayoutParams();
        initData();

        popupWindowWrap = new PopupWindowWrap(contentView, R.style.MenuAnimationFade);

        // 添加选择监听
        loopViewDay.setListener(index -> {
            // With "尽快" only the day matters, so the hour and minute wheels are hidden. Otherwise
            // the hour wheel is rebuilt first, so the minute update reads the hour position after
            // the reset.
            if ("尽快".equals(dayList.get(index))) {
                loopViewHour.setVisibility(View.GONE);
                loopViewMinute.setVisibility(View.GONE);
            } else {
                updateHourWheelView(dayList.get(index));
                updateMinuteWheelView(index,loopViewHour.getSelectedItem());
                loopViewHour.setVisibility(View.VISIBLE);
                loopViewMinute.setVisibility(View.VISIBLE);
            }
            setHint();
            // Widths are reapplied because the wheel visibility may have just changed.
            setLayoutParams();
        });
        loopViewHour.setListener(index -> {
            // The index is kept for setHint, and the minute list is trimmed only for today's first
            // hour row.
            mSelectedHour = index;
            updateMinuteWheelView(loopViewDay.getSelectedItem(),index);
            setHint();
        });
        loopViewMinute.setListener(index -> {
            setHint();
        });
        //确认
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(view -> {
            // Index 0 is "尽快". The popup closes without the two-hour check and reports a time four
            // hours ahead, as computed by DateUtils.
            if (loopViewDay.getSelectedItem() == 0) {
                dismissPopupWindow();
                if (timeSelectListener != null) {
                    timeSelectListener.onTimeSelect("尽快" + "(" + DateUtils.getAfterHoursByHours(4) + ")");
                }
                return;
            }
            int curSecond;
            int curHour;
            String curTime;
            String clSelectTime = dayList2.get(loopViewDay.getSelectedItem());
            // Stripping the unit suffixes turns "9时" and "00分" into "9" and "00". The hour stays
            // unpadded while the minute always has two digits.
            String clSelectHour = hourList.get(loopViewHour.getSelectedItem()).replace("时", "");
            String clSelectMinute = minuteList.get(loopViewMinute.getSelectedItem()).replace("分", "");

            //处理当前时间
            Calendar mCalendar = Calendar.getInstance();
            curSecond = mCalendar.get(Calendar.SECOND);
            curHour = mCalendar.get(Calendar.HOUR_OF_DAY);
            // A full six-entry minute list gives an offset of 3 hours, and a trimmed one gives 2.
            // When the list starts at "明天", 24 is subtracted so the hour rolls past midnight.
            // Example: at 14:23 with a trimmed list, the string has hour 16 and minute 23.
            if (minuteList != null && minuteList.size() == 6) {
                if ("明天".equals(dayList.get(1))) {
                    curTime = getCurrentTime(mCalendar, curHour + 3 - 24);
                } else {
                    curTime = getCurrentTime(mCalendar, curHour + 3);
                }
            } else {
                if ("明天".equals(dayList.get(1))) {
                    curTime = getCurrentTime(mCalendar, curHour + 2 - 24);
                } else {
                    curTime = getCurrentTime(mCalendar, curHour + 2);
                }
            }

            //提前2小时
            if (!curTime.equals(clSelectTime + " " + clSelectHour + ":" + clSelectMinute) && loopViewDay.getSelectedItem() <= 1) {
                if (Utils.formatTimeToLong(clSelectTime + " " + clSelectHour + ":" + clSelectMinute + ":" + curSecond) - System.currentTimeMillis() < 120 * 60 * 1000) {
                    ToastManager.showShortToast(R.string.s_choose_time_hint_forward_twohour_atleast);
                    return;
                }
            }
            dismissPopupWindow();
            if (timeSelectListener != null) {
                timeSelectListener.onTimeSelect(clSelectTime + " " + clSelectHour + ":" + clSelectMinute );
            }
        });
        //返回
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(view -> dismissPopupWindow());
    }

    private void setLayoutParams() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) loopViewDay.getLayoutParams();
        // Each wheel gets a third of the screen width. The cast requires the wheels to sit in a
        // LinearLayout.
        lp.width = ScreenUtils.getScreenWidth(mActivity) / 3;
        loopViewDay.setLayoutParams(lp);
        lp = (LinearLayout.LayoutParams) loopViewHour.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth(mActivity) / 3;
        loopViewHour.setLayoutParams(lp);
        lp = (LinearLayout.LayoutParams) loopViewMinute.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth(mActivity) / 3;
        loopViewMinute.setLayoutParams(lp);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Calendar calendar_day = Calendar.getInstance();
        int hour = calendar_day.get(Calendar.HOUR_OF_DAY);
        int min = calendar_day.get(Calendar.MINUTE);
        dayList = new ArrayList<>();
        dayList2 = new ArrayList<>();
        int is_today = 1,
                day = 1;
        int firstDay = 0; // 列表第一天是星期几
        String str = "";
        // 超过 21:50 就从明天开始
        if (hour >= TIME_POINT || (hour == TIME_POINT - 1 && min >= 50)) {
            is_today = 1;
        } else {
            is_today = 0;
        }
        // Builds 14 entries from today, or 13 from tomorrow, before "尽快" is prepended.
        for (int i = is_today; i < 14; i++) {
            //计算日期
            long time = System.currentTimeMillis() + i * 24 * 3600 * 1000;
            calendar_day.setTime(new Date(time));
            //获取day
            if (calendar_day.get(Calendar.DAY_OF_WEEK) == 1) {
                str = "周日";
                day = 7;
            }
            if (calendar_day.get(Calendar.DAY_OF_WEEK) == 2) {
                str = "周一";
                day = 1;
            }
            if (calendar_day.get(Calendar.DAY_OF_WEEK) == 3) {
                str = "周二";
                day = 2;
            }
            if (calendar_day.get(Calendar.DAY_OF_WEEK) == 4) {
                str = "周三";
                day = 3;
            }
            if (calendar_day.get(Calendar.DAY_OF_WEEK) == 5) {
                str = "周四";
                day = 4;
            }
            if (calendar_day.get(Calendar.DAY_OF_WEEK) == 6) {
                str = "周五";
                day = 5;
            }
            if (calendar_day.get(Calendar.DAY_OF_WEEK) == 7) {
                str = "周六";
                day = 6;
            }
            if (i == is_today) {
                firstDay = day;
            }
            //添加周
            if (i > 7 - firstDay + is_today && i <= 7 - firstDay + is_today + 7) {
                str = "下" + str;
            } else if (i > 7 - firstDay + is_today + 7) {
                str = "下下" + str;
            }
            // The first three offsets use relative names. With is_today 1 the loop starts at 1, so
            // "今天" never appears.
            if (is_today == 0) {
                if (i == 0) {
                    dayList.add("今天");
                } else if (i == 1) {
                    dayList.add("明天");
                } else if (i == 2) {
                    dayList.add("后天");
                } else {
                    dayList.add(str);
                }
            } else {
                if (i == 1) {
                    dayList.add("明天");
                } else if (i == 2) {
                    dayList.add("后天");
                } else {
                    dayList.add(str);
                }
            }
            dayList2.add(calendar_day.get(Calendar.YEAR) + "-" + String.format(Locale.CHINA,"%02d",(calendar_day.get(Calendar.MONTH) + 1)) + "-" + String.format(Locale.CHINA,"%02d",(calendar_day.get(Calendar.DAY_OF_MONTH))));
        }
        // Prepending to both lists keeps their indices aligned.
        dayList.add(0, "尽快");
        dayList2.add(0, "");
        loopViewDay.setItems(dayList);
        //时
        hourList = makeHourList(0);
        loopViewHour.setItems(hourList);
        //分
        minuteList = makeMinList(0);
        loopViewMinute.setItems(minuteList);

        if(loopViewDay.getSelectedItem() == 0) {//选中“尽快”时隐藏时、分
            loopViewMinute.setVisibility(View.GONE);
            loopViewHour.setVisibility(View.GONE);
            setLayoutParams();
        }
    }

    private void updateHourWheelView(String selectedDay) {
        // "今天" at index 1 means the cutoff had not passed at build time. For today after minute
        // 50, no ten-minute mark is left, so hours start 3 ahead. Otherwise they start 2 ahead and
        // the minutes start at the next mark. Example: at 14:23 hours start at 16 and minutes at
        // "30分", and at 14:55 hours start at 17.
        if ("今天".equals(dayList.get(1))) {
            if ("今天".equals(selectedDay)) { //选择了今天
                if (getCurrentMin() > 50) {
                    resetHourWheelView(getCurrentHour() + 3);
                } else {
                    resetHourWheelView(getCurrentHour() + 2);
                    int curMin = getCurrentMin();
                    // An exact mark is kept, so 14:30 gives index 3.
                    if (curMin % 10 == 0) {
                        resetMin(curMin / 10);
                    } else {
                        resetMin(curMin / 10 + 1);
                    }
                }
            } else { //选择的不是今天
                resetHourWheelView(0);
            }
        } else {
            if ("明天".equals(selectedDay)) { //选择了明天
                // Example: at 23:10 tomorrow starts at 1时. The max call keeps earlier hours at 0.
                resetHourWheelView(Math.max(0, getCurrentHour() + 2 - 24));
            } else { //选择的不是明天
                resetHourWheelView(0);
            }
        }
    }

    private void updateMinuteWheelView(int selectedIndex,int hourIndex) {
        minuteList.clear();
        // Only today's first hour row is trimmed, rounding up to the next ten minutes. At minute
        // 50 or later the full list is used, because the hour already moved three ahead.
        if ("今天".equals(dayList.get(selectedIndex)) && hourIndex == 0) {
            int curMin = getCurrentMin();
            if (curMin % 10 == 0) {
                makeMinList(curMin / 10);
            } else {
                if (curMin < 50) {
                    makeMinList(curMin / 10 + 1);
                } else {
                    makeMinList(0);
                }
            }
        } else {
            makeMinList(0);
        }
        if (!minuteList.isEmpty()) {
            loopViewMinute.setItems(minuteList);
        }
    }

    //设置提示
    @SuppressLint("SetTextI18n")
    private void setHint() {
        // The index falls back to 0 only when it exceeds the list size.
        String day = dayList.get(loopViewDay.getSelectedItem() > dayList.size() ? 0 : loopViewDay.getSelectedItem());
        if("尽快".equals(day)) {
            mTvHint.setText("");
            return;
        }

        if(hourList.size() == 0 || minuteList.size() == 0) {
            return;
        }
        // mSelectedHour indexes the current list, so if the list starts at 16时, index 0 is "16时".
        String hour = hourList.get(mSelectedHour > hourList.size() ? 0 : mSelectedHour);
        String minute = minuteList.get(loopViewMinute.getSelectedItem() > minuteList.size() ? 0 : loopViewMinute.getSelectedItem());
        String selectHour = hour.replace("时", "");

        // Hours 0 to 8 and 22 to 23 show the inconvenient hint before any day check.
        if ((StringUtils.isNotNullOrEmpty(selectHour) && Integer.parseInt(selectHour) <= INCONVENIENT_END_TIME ||
                StringUtils.isNotNullOrEmpty(selectHour) && Integer.parseInt(selectHour) >= INCONVENIENT_START_TIME)) {
            mTvHint.setText(R.string.s_choose_time_hint_inconvenient);
            return;
        }
        String selectMinute = minute.replace("分", "");
        switch (day) {
            // For today, an hour of 9 to 21 differs from the current hour by at most 23, so the
            // forward-one-day hint is shown.
            case "今天":
                if (StringUtils.isNotNullOrEmpty(selectHour) && Integer.parseInt(selectHour) - getCurrentHour() < 24) {
                    mTvHint.setText(R.string.s_choose_time_hint_forward_oneday);
                } else if (StringUtils.isNotNullOrEmpty(selectHour) && (Integer.parseInt(selectHour) - getCurrentHour()) == 24
                        && getCurrentMin() > Integer.parseInt(selectMinute)) {
                    mTvHint.setText(R.string.s_choose_time_hint_forward_oneday);
                } else {
                    mTvHint.setText("");
                }
                break;
            case "明天":

                mTvHint.setText("");
                break;
            default:

                mTvHint.setText("");
                break;
        }
    }

    private void dismissPopupWindow() {
        if (popupWindowWrap != null) {
            popupWindowWrap.dismiss();
        }
    }

    /**
     * @param calendar_day 当前时间的Calendar
     * @param h            小时
     * @return 当前时间的字符串数据
     */
    private String getCurrentTime(Calendar calendar_day, int h) {
        // h and the minute are printed unpadded, so hour 16 and minute 5 give "16:5".
        return calendar_day.get(Calendar.YEAR) + "-" + String.format(Locale.CHINA,"%02d",(calendar_day.get(Calendar.MONTH) + 1)) + "-" + String.format(Locale.CHINA,"%02d",(calendar_day.get(Calendar.DAY_OF_MONTH)))
                + " " + h + ":" + calendar_day.get(Calendar.MINUTE);
    }

    // 生成 curHour 到 23 的小时列表
    private ArrayList<String> makeHourList(int curHour) {
        // Rebuilds the shared hourList in place. A start above 23 yields an empty list, which
        // resetHourWheelView does not push to the wheel.
        Log.d(TAG, "makeHourList: " + curHour);
        if (hourList == null) {
            hourList = new ArrayList<>();
        } else {
            hourList.clear();
        }
        for (int i = curHour; i <= 23; i++) {
            hourList.add(i + "时");
        }
        return hourList;
    }

    /**
     * Index i becomes "i0分", so 0 gives "00分" and 3 gives "30分". A start of 6 or more gives an
     * empty list. The shared minuteList is reused.
     */
    private ArrayList<String> makeMinList(int curMin) {
        if (minuteList == null) {
            minuteList = new ArrayList<>();
        } else {
            minuteList.clear();
        }
        for (int i = curMin; i < 6; i++) {
            minuteList.add(i + "0分");
        }
        return minuteList;
    }

    /**
     * Reads a fresh Calendar on each call.
     */
    private int getCurrentMin() {
        Calendar calendar_day = Calendar.getInstance();
        return calendar_day.get(Calendar.MINUTE);
    }

    /**
     * A start of 0 means the full day, so the wheel is preset to index 11 ("11时"). Otherwise it
     * goes to index 0, the earliest allowed hour.
     */
    private void resetHourWheelView(int curHour) {
        List<String> newHourList = makeHourList(curHour);
        if (!newHourList.isEmpty()) {
            loopViewHour.setItems(newHourList);
        }
        if (curHour == 0) {
            mSelectedHour = 11;
        } else {
            mSelectedHour = 0;
        }
        loopViewHour.setCurrentPosition(mSelectedHour);
    }

    private int getCurrentHour() {
        Calendar calendar_day = Calendar.getInstance();
        return calendar_day.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Like makeMinList, but it also pushes the result to the minute wheel.
     */
    private void resetMin(int curMin) {
        minuteList.clear();
        for (int i = curMin; i < 6; i++) {
            minuteList.add(i + "0分");
        }
        if (!minuteList.isEmpty()) {
            loopViewMinute.setItems(minuteList);
        }
    }

    /**
     * popupWindowWrap is created in the constructor, so this can be called right after
     * construction.
     */
    public void showAtParentBottom(View parent) {
        popupWindowWrap.showAtParentBottom(parent);
    }
}

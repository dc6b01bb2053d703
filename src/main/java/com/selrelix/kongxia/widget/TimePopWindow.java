/*
 * Builds and runs a bottom popup with four wheels for picking an invitation's day, start hour,
 * start minute and length in hours. The constructor fills the day and hour lists from the current
 * clock; when adding the one-hour delay to now crosses midnight, today is left out. Each wheel
 * change rebuilds the lists that depend on it, then refreshes the enrolment-close label and the
 * title. On commit, getDateTime turns the wheel positions into strings and caches their indexes,
 * and both are passed to the registered listener with the certainty flag.
 */
package com.selrelix.kongxia.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.util.DateUtils;
import com.orhanobut.logger.Logger;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用于选择邀请时间的popupwindow
 */
public class TimePopWindow {
    /**
     * Focusable and full-screen, so a tap outside the content or the back key dismisses it.
     */
    private final PopupWindow mPopupWindow;
    private View mAnchorView;
    private Context mContext;
    private OnCommitClickListener mOnCommitClickListener;
    private TextView mBtnCancel;
    private TextView mBtnCommit;

    /**
     * The hour and minute wheels show beginHourList and beginMinList; getDateTime reads labels
     * from those lists by wheel index, so each list must stay in step with its wheel.
     */
    private LoopView mLpvDayTime;
    private LoopView mLpvStartHourTime;
    private LoopView mLpvStartMinTime;
    private LoopView mLpvDuration;
    private TextView mTitle;//标题
    private TextView mApplyEndTime;//报名结束时间
    private TextView startHint;//开始时间提示
    private TextView durationHint;//持续时间提示

    /**
     * String parts of the last getDateTime result: date as yyyy-MM-dd, hour digits, minute digits,
     * duration digits.
     */
    private String mDate;
    private String mHour;
    private String mMin;
    private String mDuration;

    /**
     * Wheel indexes cached by getDateTime, later returned by getSelectedIndex.
     */
    private int mSelectedDay;
    private int mSelectedHour;
    private int mSelectedMin;
    private int mSelectedDuration;

    private List<String> dayList;
    /**
     * Whole hours added to now to get the earliest start that can be picked.
     */
    private int delayHourTime = 1;  //延迟时间

    /**
     * Wheel positions in the order day, hour, minute, duration, or null for the defaults.
     */
    private int[] selectedItems;//一开始默认的时间
    /**
     * Set by checkTomorrow; when true the first day entry is tomorrow, and getDateTime adds one
     * extra day.
     */
    private boolean delayHourTomorrow = false; //是否为第二天
    /**
     * Starts false and is set true by any day-wheel change; it is passed to the commit listener
     * unchanged.
     */
    private boolean certainty;//是否确定了时间
    /**
     * Shared scratch calendar, reset by checkTomorrow, setApplyEndTime and getDateTime before each
     * use.
     */
    private Calendar calendar; //日历
    private List<String> durationList;
    private List<String> beginHourList;
    private List<String> beginMinList;
    /**
     * 2 selects the fixed women's title and hints; any other value picks a men's title from the
     * selected hour.
     */
    private int type;

    /**
     * Opens with default wheel positions.
     */
    public TimePopWindow(Context context, View anchor, int type) {
        this(context, anchor, null, type);
    }

    /**
     * initView must run before initWheelView because the wheel setup writes into the views it
     * finds. The title is set last, after the hour wheel has items to read.
     */
    public TimePopWindow(Context context, View anchor, int[] selectedItems, int type) {
        this.selectedItems = selectedItems;
        this.type = type;
        this.mAnchorView = anchor;
        this.mContext = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_time_picker, null);
        initView(contentView);
        initWheelView();
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.popup);
        initListener();
        setTitleHint();
    }

    /**
     * Moves each wheel to the given index without rebuilding its list, so the indexes must fit the
     * lists already loaded; array order is day, hour, minute, duration.
     */
    public void initSelectedItem(int[] selectedItems) {
        this.selectedItems = selectedItems;
        mLpvDayTime.setCurrentPosition(selectedItems[0]);
        mLpvStartHourTime.setCurrentPosition(selectedItems[1]);
        mLpvStartMinTime.setCurrentPosition(selectedItems[2]);
        mLpvDuration.setCurrentPosition(selectedItems[3]);
        setTitleHint();
    }

    private void initView(View view) {
        mLpvDayTime = (LoopView) view.findViewById(R.id.lpv_time_day);
        mLpvStartHourTime = (LoopView) view.findViewById(R.id.lpv_start_time_hour);
        mLpvDuration = (LoopView) view.findViewById(R.id.lpv_time_duration);
        mLpvStartMinTime = (LoopView) view.findViewById(R.id.lpv_start_time_min);
        mBtnCancel = (TextView) view.findViewById(R.id.btn_window_cancel);
        mBtnCommit = (TextView) view.findViewById(R.id.btn_window_commit);
        mTitle = (TextView) view.findViewById(R.id.title);
        mApplyEndTime = (TextView) view.findViewById(R.id.apply_end_time);
        startHint = (TextView) view.findViewById(R.id.tv_start_time);
        durationHint = (TextView) view.findViewById(R.id.tv_task_duration);
    }

    /**
     * The commit handler needs setCommitClickListener to have been called first. Java evaluates
     * getDateTime() before getSelectedIndex(), so the indexes sent are fresh.
     */
    private void initListener() {
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("日期：" + mDate + " 开始时间：" + mHour + " " + mMin + " 时长：" + mDuration);
                mPopupWindow.dismiss();
                mOnCommitClickListener.onCommitClickListener(getDateTime(), getSelectedIndex(), certainty);
            }
        });

        // On a day change, reloads the hour list (full day unless the first entry is still today)
        // and the minute list, then refreshes the labels.
        mLpvDayTime.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (index == 0) {
                    if (delayHourTomorrow) {//今天过了12点，就不能选择今天的时间了
                        beginHourList = getTomorrowTimeList();
                    } else {
                        beginHourList = getTodayTimeList();
                    }
                    //获取当前选中的小时
                    int selectedItem = mLpvStartHourTime.getSelectedItem();
                    // Hour index 0 of today's list is the first bookable hour, so its minutes
                    // start at the delayed minute; e.g. at 14:37 the list runs 37分 to 59分.
                    if (selectedItem == 0) { //当前选中的是今小时,里面的"分钟"就不能选择过去的
                        beginMinList = getTodayMinTimeList();
                    } else { //否则都可以选择,0至59分
                        beginMinList = getMinTimeList();
                    }
                    certainty = true; //日期是确定的,就算时间不确定,只要日期确定就是正确的
                } else {
                    beginHourList = getTomorrowTimeList();
                    certainty = true;
                    beginMinList = getMinTimeList();
                }
                mLpvStartHourTime.setItems(beginHourList);
                mLpvStartMinTime.setItems(beginMinList);
                setApplyEndTime();
                setTitleHint();
            }
        });

        // Only the first hour of today limits the minutes; any other hour, or any later day,
        // offers 0 to 59.
        mLpvStartHourTime.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (index == 0 && mLpvDayTime.getSelectedItem() == 0) { //选择了日期是今天,且选择的小时是满足要求的小时,就会需要更新分钟
                    beginMinList = getTodayMinTimeList();
                    mLpvStartMinTime.setItems(beginMinList);
                } else {
                    beginMinList = getMinTimeList();
                    mLpvStartMinTime.setItems(beginMinList);
                }
                setApplyEndTime();
                setTitleHint();
            }
        });
        // The minute lists do not depend on this wheel, so only the labels are refreshed.
        mLpvStartMinTime.setListener(index -> {
            setApplyEndTime();
            setTitleHint();
        });
    }

    //判断延迟后是否是第二天了,并返回日期的起始偏移
    private int checkTomorrow() {
        // Compares the weekday of now with that of now plus the delay; e.g. at 23:20 with a
        // one-hour delay the result is 00:20 the next day, so it returns 1 and today is dropped.
        calendar = Calendar.getInstance();
        long l = System.currentTimeMillis() + delayHourTime * 60 * 60 * 1000;
        calendar.setTime(new Date(l));
        int dayForWeek = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.setTime(new Date(System.currentTimeMillis()));
        int dayForWeek1 = calendar.get(Calendar.DAY_OF_WEEK);
        if (dayForWeek != dayForWeek1) {
            delayHourTomorrow = true;
            return 1;
        }
        delayHourTomorrow = false;
        return 0;
    }

    /**
     * Builds the day, duration, hour and minute lists and loads them into the wheels, choosing
     * each start index from selectedItems or the defaults.
     */
    private void initWheelView() {
        dayList = new ArrayList<>();
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        int tomorrow = checkTomorrow();
        int weekCount = 0;
        int firstWeekCount = 0;
        String weekDay = "";
        // Eight consecutive days from the starting offset, each found by adding whole days to now.
        for (int i = tomorrow; i < tomorrow + 8; i++) {
            long l = System.currentTimeMillis() + i * 24 * 60 * 60 * 1000;
            calendar.setTime(new Date(l));

            // Maps the calendar's Sunday=1 to Saturday=7 onto a label and a Monday=1 to Sunday=7
            // count.
            if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
                weekDay = "周日";
                weekCount = 7;
            }
            if (calendar.get(Calendar.DAY_OF_WEEK) == 2) {
                weekDay = "周一";
                weekCount = 1;
            }
            if (calendar.get(Calendar.DAY_OF_WEEK) == 3) {
                weekDay = "周二";
                weekCount = 2;
            }
            if (calendar.get(Calendar.DAY_OF_WEEK) == 4) {
                weekDay = "周三";
                weekCount = 3;
            }
            if (calendar.get(Calendar.DAY_OF_WEEK) == 5) {
                weekDay = "周四";
                weekCount = 4;
            }
            if (calendar.get(Calendar.DAY_OF_WEEK) == 6) {
                weekDay = "周五";
                weekCount = 5;
            }
            if (calendar.get(Calendar.DAY_OF_WEEK) == 7) {
                weekDay = "周六";
                weekCount = 6;
            }
            // firstWeekCount is the week position of the first entry and is used to find where the
            // next week begins.
            if (i == tomorrow) {
                firstWeekCount = weekCount;
            }
            // Entries after the first Sunday get "下", and those a week later get "下下"; e.g.
            // starting on a Friday (5), offsets 0–2 are plain, offsets 3–7 become 下周一 to 下周五.
            if (i - tomorrow > (7 - firstWeekCount) && i - tomorrow <= (7 - firstWeekCount) + 7) {
                weekDay = "下" + weekDay;
            } else if (i - tomorrow > (7 - firstWeekCount) + 7) {
                weekDay = "下下" + weekDay;
            }

            // i counts days from today, so the fixed names apply only to offsets 0–2; when today
            // is skipped the list starts at 明天.
            if (i == 0) {
                dayList.add("今天");
            } else if (i == 1) {
                dayList.add("明天");
            } else if (i == 2) {
                dayList.add("后天");
            } else {
                dayList.add(weekDay);
            }
        }
        // Durations of 1 to 6 hours, read back as digits by getDateTime.
        durationList = new ArrayList<>();
        for (int i = 1; i < 7; i++) {
            durationList.add(i + "小时");
        }

        // Picks the hour and minute lists that match the default day entry.
        if (delayHourTomorrow) { //根据是否第二天了来确定今小时的小时时间和分钟时间列表
            beginHourList = getTomorrowTimeList();
            beginMinList = getMinTimeList();
        } else {
            beginHourList = getTodayTimeList();
            // With one hour left today, the wheel's default index 3 clamps to 0, the first hour,
            // so minutes are limited; e.g. at 22:10 the only hour is 晚上23点 and minutes run 10 to
            // 59.
            beginMinList = beginHourList.size() > 1 ? getMinTimeList() : getTodayMinTimeList();
        }
        // Saved positions may point at today or a later day, so the lists are rebuilt to match
        // selectedItems[0].
        if (selectedItems != null) {
            initLoopView(mLpvDayTime, dayList, selectedItems[0], false, 7);
            if (selectedItems[0] == 0 && !delayHourTomorrow) { //当前日期是选择今天
                beginHourList = getTodayTimeList();
            } else {
                beginHourList = getTomorrowTimeList();
            }
            if (selectedItems[0] == 0 && selectedItems[1] == 0) { //当前小时是今天的当前时间
                beginMinList = getTodayMinTimeList();
            } else {
                beginMinList = getMinTimeList();
            }
            initLoopView(mLpvStartHourTime, beginHourList, selectedItems[1], false, 7);
            initLoopView(mLpvStartMinTime, beginMinList, selectedItems[2], false, 7);
            initLoopView(mLpvDuration, durationList, selectedItems[3], true, 7);
        } else {
            // Defaults: first day entry, fourth hour (clamped if fewer), first minute, one hour.
            initLoopView(mLpvDayTime, dayList, 0, false, 7);
            initLoopView(mLpvStartHourTime, beginHourList, 3, false, 7);
            initLoopView(mLpvStartMinTime, beginMinList, 0, false, 7);
            initLoopView(mLpvDuration, durationList, 0, true, 7);
        }
        // First getDateTime call.
        setApplyEndTime();
    }

    /**
     * Common wheel setup; only the duration wheel wraps around.
     */
    private void initLoopView(LoopView loopView, List<String> itemList, int initPosition,
                              boolean isLoop, int visibleCount) {
        loopView.setItems(itemList);
        if (!isLoop) {
            loopView.setNotLoop();
        }
        // Clamps the start index to the last item; e.g. index 3 on a 2-item list becomes 1.
        int position = itemList.size() <= (initPosition) ? itemList.size() - 1 : initPosition;
        loopView.setInitPosition(position);
        loopView.setItemsVisibleCount(visibleCount);
        loopView.setDividerColor(0);
        loopView.setCenterTextColor(Color.BLACK);
        loopView.setOuterTextColor(Color.GRAY);
    }

    /**
     * For non-2 types the title depends on whether the selected hour is from 8 to 21; any parse or
     * lookup failure leaves the old title.
     */
    private void setTitleHint() {
        if (type == 2) {
            mTitle.setText(mContext.getString(R.string.choose_time_title_woman));
            startHint.setText(mContext.getString(R.string.daren_invitation_start_hint));
            durationHint.setText(mContext.getString(R.string.daren_invitation_duration_hint));
        } else {
            startHint.setText(mContext.getString(R.string.invitation_start_hint));
            durationHint.setText(mContext.getString(R.string.invitation_duration_hint));
            try {
                mSelectedHour = mLpvStartHourTime.getSelectedItem();
                mHour = beginHourList.get(mSelectedHour);
                Pattern pattern = Pattern.compile("\\d+");
                Matcher matcher = pattern.matcher(mHour);
                matcher.find();
                // The hour label looks like 下午15点, so the first run of digits is the hour.
                int hourInt = Integer.parseInt(matcher.group());
                if (hourInt < 22 && hourInt >= 8) {
                    mTitle.setText(mContext.getString(R.string.choose_time_title_man_1));
                } else {
                    mTitle.setText(mContext.getString(R.string.choose_time_title_man_2));
                }
            } catch (Exception e) {

            }
        }
    }

    private List<String> getTodayTimeList() {
        List<String> list = new ArrayList<>();
        //获取当前小时时间
        String currentTime = getCurrentHourTime();
        // Today's hours run from the current hour plus the delay to 23; e.g. at 14:xx this gives
        // 15 to 23, nine entries.
        int currentTimeInteger = Integer.parseInt(currentTime);
        Logger.d(currentTimeInteger + "");
        //从延迟后的小时开始到当天结束
        for (int i = currentTimeInteger + delayHourTime; i < 24; i++) {
            list.add(getHourTimeHint(i));
        }
        Logger.d(list);
        return list;
    }

    /**
     * All 24 hour labels, used for any day after today.
     */
    private List<String> getTomorrowTimeList() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            list.add(getHourTimeHint(i));
        }
        return list;
    }

    /**
     * Shows when enrolment closes: 30 minutes before the chosen start, labelled by weekday or a
     * relative day name.
     */
    private void setApplyEndTime() {
        try {
            long time = 0;
            String[] dateTime = getDateTime();

            // Rebuilds the start from getDateTime's date, hour and minute strings.
            Date start = DateUtils.ConverToDate2(dateTime[0] + " " + dateTime[1] + ":" + dateTime[2]);
            time = start.getTime() - 30 * 60 * 1000;
            Date end = new Date(time);
            DateUtils.getTimeYMDHMS(end);
            calendar = Calendar.getInstance();
            calendar.setTime(end);
            String weekDay = "";
            if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
                weekDay = "周日";
            }
            if (calendar.get(Calendar.DAY_OF_WEEK) == 2) {
                weekDay = "周一";
            }
            if (calendar.get(Calendar.DAY_OF_WEEK) == 3) {
                weekDay = "周二";
            }
            if (calendar.get(Calendar.DAY_OF_WEEK) == 4) {
                weekDay = "周三";
            }
            if (calendar.get(Calendar.DAY_OF_WEEK) == 5) {
                weekDay = "周四";
            }
            if (calendar.get(Calendar.DAY_OF_WEEK) == 6) {
                weekDay = "周五";
            }
            if (calendar.get(Calendar.DAY_OF_WEEK) == 7) {
                weekDay = "周六";
            }
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                String currentTimeStr = simpleDateFormat.format(new Date());
                Date today = simpleDateFormat.parse(currentTimeStr);

                // Whole days from today's midnight to the start; 0, 1 and 2 replace the weekday
                // with 今天, 明天 and 后天. This uses the start, not the close time.
                long result = (start.getTime() - today.getTime()) / 24 / 60 / 60 / 1000;
                if (result == 0) weekDay = "今天";
                else if (result == 1) weekDay = "明天";
                else if (result == 2) weekDay = "后天";
            } catch (Exception e) {

            }

            // The close time is formatted as the hour label with 点 replaced by the minute; e.g.
            // 14:30 becomes 下午14:30分. Minutes are not zero-padded.
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            String applyEndHour = getHourTimeHint(hour);
            String applyEndMin = calendar.get(Calendar.MINUTE) + "分";
            applyEndHour = applyEndHour.replace("点", ":" + applyEndMin);

            String result = weekDay + applyEndHour + "自动结束报名";
            mApplyEndTime.setText(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Day-part prefix by hour: 0–4, 5–10, 11–12, 13–16, 17–18, 19–23; any hour outside 0–23 yields
     * an empty string.
     */
    private String getHourTimeHint(int currentNum) {
        String timeHint = "";
        if (currentNum >= 0 && currentNum < 5) {
            timeHint = "凌晨" + (currentNum) + "点";
        } else if (currentNum >= 5 && currentNum < 11) {
            timeHint = "早上" + (currentNum) + "点";
        } else if (currentNum >= 11 && currentNum < 13) {
            timeHint = "中午" + (currentNum) + "点";
        } else if (currentNum >= 13 && currentNum < 17) {
            timeHint = "下午" + (currentNum) + "点";
        } else if (currentNum >= 17 && currentNum < 19) {
            timeHint = "傍晚" + (currentNum) + "点";
        } else if (currentNum >= 19 && currentNum < 24) {
            timeHint = "晚上" + (currentNum) + "点";
        }
        return timeHint;
    }

    /**
     * 0分 to 59分, for any hour that is not the first bookable hour today.
     */
    private List<String> getMinTimeList() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            list.add(i + "分");
        }
        return list;
    }

    /**
     * Minutes from the delayed minute to 59.
     */
    private List<String> getTodayMinTimeList() {
        int leastTimeInteger = Integer.parseInt(getLeastTime());
        List<String> list = new ArrayList<>();
        while (leastTimeInteger < 60) {
            list.add(leastTimeInteger + "分");
            leastTimeInteger++;
        }
        return list;
    }

    /**
     * The delay is in whole hours, so this is the current minute as two digits.
     */
    private String getLeastTime() {
        long currentTimeMillis = System.currentTimeMillis();
        long l = currentTimeMillis + delayHourTime * 60 * 60 * 1000;
        SimpleDateFormat dateFormat = new SimpleDateFormat("mm", Locale.CHINA);
        Date date = new Date(l);
        return dateFormat.format(date);
    }


    /**
     * Current hour on the 24-hour clock, as two digits.
     */
    private String getCurrentHourTime() {
        Calendar calendar = Calendar.getInstance();
        Logger.d("HOUR_OF_DAY" + calendar.get(Calendar.HOUR_OF_DAY));
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH", Locale.CHINA);
        return dateFormat.format(date);
    }

    /**
     * Shown along the bottom of the anchor view's window.
     */
    public void show() {
        mPopupWindow.showAtLocation(mAnchorView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Turns the wheel positions into {date, hour, minute, duration} strings and caches the indexes
     * for getSelectedIndex.
     */
    private String[] getDateTime() {
        mSelectedDay = mLpvDayTime.getSelectedItem();
        Date date = new Date();
        calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The day offset is the wheel index plus one when the list starts at tomorrow; e.g. index
        // 2 with today dropped gives three days ahead.
        if (delayHourTomorrow) {
            calendar.add(Calendar.DATE, 1);
        }
        if (mSelectedDay > 0) {
            calendar.add(Calendar.DATE, mSelectedDay);
        }
        Date time = calendar.getTime();


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        mDate = sdf.format(time);


        // Reads the hour label by wheel index and keeps only its digits, e.g. 下午15点 becomes 15.
        mSelectedHour = mLpvStartHourTime.getSelectedItem();
        mHour = beginHourList.get(mSelectedHour);
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(mHour);
        matcher.find();
        mHour = matcher.group();

        // Strips the unit suffix, e.g. 3小时 becomes 3.
        mSelectedDuration = mLpvDuration.getSelectedItem();
        mDuration = durationList.get(mSelectedDuration).replace("小时", "");

        // Strips 分, e.g. 7分 becomes 7.
        mSelectedMin = mLpvStartMinTime.getSelectedItem();
        mMin = beginMinList.get(mSelectedMin).replace("分", "");
        return new String[]{mDate, mHour, mMin, mDuration};
    }

    /**
     * Holds the values from the last getDateTime call, or zeros before the first one.
     */
    public int[] getSelectedIndex() {
        return new int[]{mSelectedDay, mSelectedHour, mSelectedMin, mSelectedDuration};
    }

    public void setCommitClickListener(OnCommitClickListener onCommitClickListener) {
        this.mOnCommitClickListener = onCommitClickListener;
    }

    /**
     * Receives the getDateTime strings, the matching wheel indexes and the certainty flag.
     */
    public interface OnCommitClickListener {
        void onCommitClickListener(String[] time, int[] timeIndex, boolean certainty);
    }

    /**
     * Only the listener is attached; dismissing the popup is left to the caller.
     */
    public void setOnCancelClickListener(View.OnClickListener mOnCloseClickListener) {
        this.mBtnCancel.setOnClickListener(mOnCloseClickListener);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}

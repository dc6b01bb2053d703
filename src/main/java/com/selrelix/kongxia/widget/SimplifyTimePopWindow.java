/*
 * Shows a bottom popup with two wheels: a 14-entry day wheel whose first entry is tomorrow, and a
 * time-slot wheel built from timeList. The constructor inflates the views, fills both wheels,
 * creates the PopupWindow and then attaches listeners; show() displays it. Moving the day wheel
 * rebuilds todayTimeList and pushes it to the slot wheel. Commit reads both wheels through
 * getDateTime and passes a yyyy-MM-dd date, the slot label and the index pair to the listener.
 * That index pair can be passed back through the constructor or initSelectedItem to restore the
 * selection. The shared calendar and delayHourTomorrow fields link these steps.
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
import com.orhanobut.logger.Logger;
import com.weigan.loopview.LoopView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 时间选择底部弹出
 */

public class SimplifyTimePopWindow {

  private final PopupWindow mPopupWindow;

  private OnBtnClickListener mOnBtnClickListener;

  private Context mContext;
  private View mAnchorView;
  private Calendar calendar;

  private LoopView mLpvDayTime, mLpvHourTime;
  private TextView mBtnCancel, mBtnCommit;
  private List<String> todayTimeList, dayList;

  //选择数据记录
  private int mSelectedDay, mSelectedTime;

  /**
   * getTodayTimeList removes entries from the front of this array, so the last entry is in every
   * slot list.
   */
  public static final String[] timeList = {"凌晨", "早上", "中午", "下午", "傍晚", "晚上", "整天"};

  /**
   * The number of hours ahead of now that checkTomorrow looks at.
   */
  private int delayHourTime = 1;
  private boolean delayHourTomorrow = true;
  /**
   * Holds a day index and a slot index in that order, or null for the first entries.
   */
  private int[] selectedItems;

  public SimplifyTimePopWindow(Context context, View anchorView) {
    this(context, anchorView, null);
  }

  /**
   * 创建PopupWindow,
   * 外部传入数组,Array.length = 2 Array[0]为 选中的日期参数 则Array[1]为选中的时间参数
   */
  public SimplifyTimePopWindow(Context context, View anchorView, int[] selectedItems) {
    this.selectedItems = selectedItems;
    mAnchorView = anchorView;
    mContext = context;
    //fill pop content view
    View popupContentView = LayoutInflater.from(mContext).inflate(R.layout.simplify_pop_time_picker, null);

    findViews(popupContentView);
    initWheelView();

    int width = ViewGroup.LayoutParams.MATCH_PARENT;
    int height = ViewGroup.LayoutParams.MATCH_PARENT;
    mPopupWindow = new PopupWindow(popupContentView, width, height, true);
    mPopupWindow.setOutsideTouchable(true);
    mPopupWindow.setAnimationStyle(R.style.popup);

    //add listener
    initListener();
  }

  private void findViews(View view) {
    mLpvDayTime = view.findViewById(R.id.lpv_day);
    mLpvHourTime = view.findViewById(R.id.lpv_time);

    mBtnCancel = view.findViewById(R.id.btn_window_cancel);
    mBtnCommit = view.findViewById(R.id.btn_window_commit);
  }

  private void initWheelView() {
    dayList = new ArrayList<>();
    int week = 1;
    int firstWeek = 0;
    int addTime = 0;
    String weekString = "";
    if (calendar == null) {
      calendar = Calendar.getInstance();
    }
    // checkTomorrow returns 1, so i runs from 1 to 14 and day-wheel index 0 is tomorrow.
    addTime = checkTomorrow();

    for (int i = addTime; i < addTime + 14; i++) {
      //一天的毫秒数
      long timeFormat = 24 * 3600 * 1000;
      // Each entry is now plus i times 24 hours.
      Date date = new Date(System.currentTimeMillis() + timeFormat * i);
      calendar.setTime(date);
      // These checks map DAY_OF_WEEK (Sunday 1 to Saturday 7) to Monday 1 through Sunday 7, so 7 -
      // firstWeek counts the days left in the first week.
      if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
        weekString = "周日";
        week = 7;
      }
      if (calendar.get(Calendar.DAY_OF_WEEK) == 2) {
        weekString = "周一";
        week = 1;
      }
      if (calendar.get(Calendar.DAY_OF_WEEK) == 3) {
        weekString = "周二";
        week = 2;
      }
      if (calendar.get(Calendar.DAY_OF_WEEK) == 4) {
        weekString = "周三";
        week = 3;
      }
      if (calendar.get(Calendar.DAY_OF_WEEK) == 5) {
        weekString = "周四";
        week = 4;
      }
      if (calendar.get(Calendar.DAY_OF_WEEK) == 6) {
        weekString = "周五";
        week = 5;
      }
      if (calendar.get(Calendar.DAY_OF_WEEK) == 7) {
        weekString = "周六";
        week = 6;
      }
      //处理选项中的星期，以第一天的星期为基准
      if (i == addTime) {
        firstWeek = week;
      }
      // Prefixes are counted from the first entry's weekday. For example, with firstWeek 3, i 6–12
      // get "下" and i 13–14 get "下下".
      if (i - addTime > 7 - firstWeek && i - addTime <= (7 - firstWeek + 7)) {
        weekString = "下" + weekString;
      } else if (i - addTime > 7 - firstWeek + 7) {
        weekString = "下下" + weekString;
      }
      //将时间合并到集合里
      if (i == 0) {
        dayList.add("今天");
      } else if (i == 1) {
        dayList.add("明天");
      } else if (i == 2) {
        dayList.add("后天");
      } else {
        dayList.add(weekString);
      }
    }
    //参数一: 控件 参数二: 资源集合 参数三: 默认选中位置
    // 参数四: 是否允许循环滚动 参数五: 展示多少条目
    todayTimeList = getTodayTimeList(true); //初始时间列表不过滤

    if (selectedItems != null) {
      initLoopView(mLpvDayTime, dayList, selectedItems[0], false, 7);
      // Day 0 filters out passed time slots by the current hour only when it is not tomorrow.
      if (selectedItems[0] == 0 && !delayHourTomorrow) {
        todayTimeList = getTodayTimeList(false); //进入当天判断当前时间是否可选,不可选的时间过滤
      } else {
        todayTimeList = getTodayTimeList(true);
      }
      initLoopView(mLpvHourTime, todayTimeList, selectedItems[1], false, 7);
    } else {
      initLoopView(mLpvDayTime, dayList, 0, false, 7);
      initLoopView(mLpvHourTime, todayTimeList, 0, false, 7);
    }
  }

  /**
   * Moves both wheels without rebuilding todayTimeList, so the slot index is read against the
   * current list; the array needs at least two entries.
   */
  public void initSelectedItem(int[] selectedItems) {
    this.selectedItems = selectedItems;
    mLpvDayTime.setCurrentPosition(selectedItems[0]);
    mLpvHourTime.setCurrentPosition(selectedItems[1]);
  }

  private void initListener() {
    //提交按钮
    mBtnCommit.setOnClickListener(v -> {
      if (mPopupWindow != null) {
        mPopupWindow.dismiss();
      }
      // Arguments are evaluated left to right, so getDateTime updates mSelectedDay and
      // mSelectedTime before the index array is built from them.
      if (mOnBtnClickListener != null) {
        // 返回选中数组
        mOnBtnClickListener.onCommitClickListener(
            getDateTime(),
            new int[]{mSelectedDay, mSelectedTime}
        );
      }
    });
    //取消按钮
    mBtnCancel.setOnClickListener(v -> {
      if (mPopupWindow != null) {
        mPopupWindow.dismiss();
      }
    });

    // Day 0 gets the filtered slot list only when delayHourTomorrow is false; every other day gets
    // all seven slots.
    mLpvDayTime.setListener(index -> {
      //重新拼接当天时间
      if (index == 0) {
        if (delayHourTomorrow) {  //延后1小时是否跨天
          todayTimeList = getTodayTimeList(true);
        } else {
          todayTimeList = getTodayTimeList(false);
        }
      } else {
        todayTimeList = getTodayTimeList(true);
      }
      mLpvHourTime.setItems(todayTimeList);
    });
  }

  /**
   * 判断日期是否被+1小时分割，并以此分割日期
   */
  private int checkTomorrow() {
    // Compares the weekday one delayHourTime later with today's and sets delayHourTomorrow, which
    // the day listener and getDateTime read; it returns the first day offset, 1.
    calendar = Calendar.getInstance();
    int addTime = 1;
    long timeFormat = delayHourTime * 3600 * 1000;
    Date dates = new Date(System.currentTimeMillis() + timeFormat);
    calendar.setTime(dates);
    String date = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
    //当前时间
    calendar.setTime(new Date(System.currentTimeMillis()));
    String dateNow = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
    if (date.equals(dateNow)) {
      delayHourTomorrow = true;
    } else {
      delayHourTomorrow = true;
    }
    return addTime;
  }

  /**
   * 按当前时间过滤当天选项
   */
  private List<String> getTodayTimeList(boolean ifNow) {
    // Unfiltered, the list has all 7 slots. Filtered, the adjusted hour picks the start index: for
    // example, hour 14 gives index 3, leaving four slots, and hour 3 gives index 0.
    int addIntex = 0;
    if (ifNow) {
      addIntex = 0;
    } else {
      //按当前时间过滤当天选项
      int hours = Integer.parseInt(getCurrentHourTime());
      if (hours >= 0 && hours < 5) {
        addIntex = 0;
      } else if (hours >= 5 && hours < 11) {
        addIntex = 1;
      } else if (hours >= 11 && hours < 13) {
        addIntex = 2;
      } else if (hours >= 13 && hours < 17) {
        addIntex = 3;
      } else if (hours >= 17 && hours < 19) {
        addIntex = 4;
      } else if (hours >= 19 && hours < 24) {
        addIntex = 5;
      }
    }
    // Copying into a new ArrayList keeps the returned list separate from the shared array.
    return new ArrayList<>(Arrays.asList(timeList).subList(addIntex, timeList.length));
  }

  private String getCurrentHourTime() {
    //24小时制
    Logger.d("HOUR_OF_DAY"+Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    // The hour is read 30 minutes ahead, so 10:40 gives "11", which getTodayTimeList maps to start
    // index 2.
    long timeFormat = 1800 * 1000;
    Date date = new Date(System.currentTimeMillis() + timeFormat);
    // HH gives 00–23, which parseInt accepts.
    DateFormat df = new SimpleDateFormat("HH", Locale.CHINA);
    return df.format(date);
  }

  private void initLoopView(LoopView loopView, List<String> list,
                            int initPosition, boolean isLoop, int itemVisibleCount) {
    loopView.setItems(list);
    if (!isLoop) {
      loopView.setNotLoop();
    }
    // An initPosition at or above list.size() is replaced by the last index.
    if (list.size() > initPosition){
      loopView.setInitPosition(initPosition);
    }else {
      loopView.setInitPosition(list.size() - 1);
    }
    loopView.setItemsVisibleCount(itemVisibleCount);
    loopView.setDividerColor(Color.TRANSPARENT);
    loopView.setCenterTextColor(Color.BLACK);
    loopView.setOuterTextColor(Color.GRAY);
  }

  /**
   * Builds the date as today, plus one day when delayHourTomorrow is set, plus the selected day
   * index; so index 0 is tomorrow and index 2 is three days from today. The slot label is looked
   * up in todayTimeList, which has to match the slot wheel's items.
   */
  private String[] getDateTime() {

    mSelectedDay = mLpvDayTime.getSelectedItem();

    Date curDate = new Date();
    calendar = Calendar.getInstance();
    calendar.setTime(curDate);
    //延后1小时跨天时从明天开始计算
    if (delayHourTomorrow) {
      calendar.add(Calendar.DATE, 1);
    }
    if (mSelectedDay > 0)
      calendar.add(Calendar.DATE, mSelectedDay);
    Date date = calendar.getTime();
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    String sd = sdf.format(date);

    mSelectedTime = mLpvHourTime.getSelectedItem();
    return new String[]{sd, todayTimeList.get(mSelectedTime)};

  }

  /**
   * you must call this method to showAtBottom your pop window
   */
  public void show() {
    // The popup is placed at the bottom of the anchor view's window.
    mPopupWindow.showAtLocation(mAnchorView, Gravity.BOTTOM, 0, 0);
  }

  public void setmOnBtnClickListener(OnBtnClickListener mOnBtnClickListener) {
    this.mOnBtnClickListener = mOnBtnClickListener;
  }

  /**
   * Receives the date and slot label, then the day and slot indexes.
   */
  public interface OnBtnClickListener {
    void onCommitClickListener(String defaultData[], int[] selectedItems);
  }
}

/*
 * Builds a booking-time picker: a horizontal strip of 14 days and a grid of one-hour slots,
 * returned to the caller with result code 3 when confirmed. setData builds everything from the
 * clock once. Today's slots start with a "尽快" (as-soon-as-possible) entry, followed by hourly
 * slots from two hours ahead up to midnight. Every later day shares one fixed 24-slot list. The
 * tap listeners keep dayStr and timeStr in step with what is highlighted, and onClick turns them
 * into the TIME_SLOT and CREATE_TIME extras.
 */
package com.selrelix.kongxia.activity.order;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.adapter.ChooseDayAdapter;
import com.selrelix.kongxia.adapter.ChooseTimeAdapter;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChooseTimeFragmentActivity extends BaseFragmentActivity {

    private RecyclerView rv_day;
    private GridView gv_time;
    private TextView tv_confirm;
    private ChooseDayAdapter dayAdapter;
    private List<String> dayShowList;
    /**
     * Holds yyyy-MM-dd keys at the same indices as the display labels in dayShowList, so one
     * position picks both.
     */
    private List<String> dayList;
    private ChooseTimeAdapter timeAdapter;
    /**
     * timeList1 is today's slots, with the "尽快" entry always at index 0; timeList2 serves every
     * later day.
     */
    private List<String> timeList1;
    private List<String> timeList2;
    private String defaultStr;
    /**
     * defaultIndex is the day on which defaultStr was last tapped; clickIndex is the day now
     * shown. Comparing them decides whether to re-highlight a slot after a day switch.
     */
    private int defaultIndex = 0;
    private int clickIndex = 0;
    private String dayStr;
    private String timeStr;
    /**
     * Read only once, in setData, so the lists reflect the time the screen was built.
     */
    private int mCurrentHour, mCurrentMinute;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_choose_time);
        setTitleBarView(true, "选择预约时段");
    }

    @Override
    protected void findViewById() {
        rv_day = (RecyclerView) findViewById(R.id.rv_day);
        LinearLayoutManager mLayoutManage = new LinearLayoutManager(appContext);
        mLayoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_day.setLayoutManager(mLayoutManage);

        gv_time = (GridView) findViewById(R.id.gv_time);

        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
    }

    @Override
    protected void initData() {

        // Uses rv_day and gv_time, so it must run after findViewById. It must also run before
        // setListener, which attaches listeners to the adapters made here.
        dayList = new ArrayList<String>();
        dayShowList = new ArrayList<String>();
        dayAdapter = new ChooseDayAdapter(currentActivity, dayShowList);
        rv_day.setAdapter(dayAdapter);

        timeList1 = new ArrayList<String>();
        timeList2 = new ArrayList<String>();
        timeAdapter = new ChooseTimeAdapter(currentActivity, timeList1);
        gv_time.setAdapter(timeAdapter);

        // Runs after both adapters exist because it calls updateList and setMapStatus on them.
        setData();

    }

    @Override
    protected void setListener() {
        dayAdapter.setOnItemClickListener(new ChooseDayAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Recorded first so that a later grid tap ties its slot to this day.
                clickIndex = postion;
                if (postion == 0) {
                    timeAdapter.updateList(timeList1);
                    if(defaultIndex == 0){
                        // The "尽快" label has a varying deadline, so it is matched by prefix and
                        // highlighted by index 0, where setData always puts it.
                        if(defaultStr.startsWith("尽快")){
                            timeAdapter.setMapStatus(0);
                            timeStr = timeList1.get(0);
                        }else{
                            timeAdapter.setDefault(defaultStr);
                            timeStr = defaultStr;
                        }
                    }else {
                        // The remembered slot belongs to another day, so nothing is chosen here
                        // and confirm will ask for a slot.
                        timeStr = "";
                    }
                } else {
                    timeAdapter.updateList(timeList2);
                    if(defaultIndex == postion){
                        timeAdapter.setDefault(defaultStr);
                    }else {
                        timeAdapter.setNoCheck();
                    }
                    // timeStr is reset whichever branch ran above.
                    timeStr = "";
                }
                dayAdapter.setMapStatus(postion);
                // dayStr follows the tapped day through the index shared with dayShowList.
                dayStr = dayList.get(postion);
            }
        });

        gv_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped slot becomes the remembered default for the day being shown. dayStr
                // needs no change because it already matches clickIndex.
                timeAdapter.setMapStatus(position);
                defaultIndex = clickIndex;
                defaultStr = timeAdapter.getItem(position).toString();
                timeStr = timeAdapter.getItem(position).toString();
            }
        });

        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_confirm:
                // Null or empty timeStr shows a toast and keeps the screen open.
                if (!StringUtils.isNotNullOrEmpty(timeStr)) {
                    ToastManager.showLongToast("请选择时间段");
                    return;
                }

                Intent intent = new Intent();
                // An as-soon-as-possible choice sends the literal "尽快" as CREATE_TIME, with no
                // date.
                if(timeStr.startsWith("尽快")){
                    intent.putExtra("TIME_SLOT", timeStr);
                    intent.putExtra("CREATE_TIME", "尽快");
                    setResult(3,intent);
                    finish();
                }else {
                    // For example, "14:00 - 15:00" with day key K gives CREATE_TIME "K 15:00", the
                    // slot's end time.
                    String[] s = timeStr.split(" - ");
                    // A string without " - " sends nothing and leaves the screen open.
                    if(s.length > 1) {
                        String s1 = s[1];
                        // The last slot ends at "00:00". Mapping it to "23:59" keeps the stamp on
                        // dayStr's date instead of that date's opening midnight.
                        if(s1.equals("00:00")){
                            s1 = "23:59";
                        }
                        intent.putExtra("TIME_SLOT", timeStr);
                        intent.putExtra("CREATE_TIME", dayStr + " " + s1);
                        setResult(3,intent);
                        finish();
                    }
                }
                break;

            default:
                break;
        }
        // The base handler runs for every click, after the switch.
        super.onClick(v);
    }

    /**
     * 设置时间
     */
    private void setData() {
        Calendar c = Calendar.getInstance();
        mCurrentHour = c.get(Calendar.HOUR_OF_DAY);
        mCurrentMinute = c.get(Calendar.MINUTE);

        for (int i = 0; i < 14; i++) {
            StringBuffer buffer = new StringBuffer("");
            // i * 24 * 3600 * 1000 is int arithmetic; at the largest i, 13, it is 1,123,200,000,
            // below the int maximum, so it stays exact.
            long nextday = System.currentTimeMillis() + i * 24 * 3600 * 1000;
            Date date1 = new Date(nextday);
            c.setTime(date1);

            // The first two days get relative names; the rest are named by weekday.
            if (i == 0) {
                buffer.append("今天" + "\n");
            } else if (i == 1) {
                buffer.append("明天" + "\n");
            } else {
                switch (c.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.MONDAY:
                        buffer.append("星期一" + "\n");
                        break;
                    case Calendar.TUESDAY:
                        buffer.append("星期二" + "\n");
                        break;
                    case Calendar.WEDNESDAY:
                        buffer.append("星期三" + "\n");
                        break;
                    case Calendar.THURSDAY:
                        buffer.append("星期四" + "\n");
                        break;
                    case Calendar.FRIDAY:
                        buffer.append("星期五" + "\n");
                        break;
                    case Calendar.SATURDAY:
                        buffer.append("星期六" + "\n");
                        break;
                    case Calendar.SUNDAY:
                        buffer.append("星期日" + "\n");
                        break;
                }
            }
            // Calendar.MONTH is zero-based, hence the +1. The label is the day name, a newline,
            // then the zero-padded month 月 and day 日.
            StringBuffer buffer1 = buffer.append(String.format("%02d", (c.get(Calendar.MONTH) + 1)) + "月" + String.format("%02d", (c.get(Calendar.DAY_OF_MONTH))) + "日");
            dayShowList.add(buffer1.toString());
            // This key is what CREATE_TIME is built from.
            dayList.add(c.get(Calendar.YEAR) + "-" + String.format("%02d", (c.get(Calendar.MONTH) + 1)) + "-" + String.format("%02d", (c.get(Calendar.DAY_OF_MONTH))));
        }

        dayAdapter.updateList(dayShowList);

        // The deadline is the next full hour plus three: 14:00 gives "17:00前" and 14:30 gives
        // "18:00前". Hours 21 to 23 are spelled out to wrap past midnight; for example, 21:05 gives
        // "01:00前".
        if (mCurrentHour == 21){
            if(mCurrentMinute == 00){
                timeList1.add("尽快见面" + "\n" + "00:00前");
            }else {
                timeList1.add("尽快见面" + "\n" + "01:00前");
            }
        }else if (mCurrentHour == 22){
            if(mCurrentMinute == 00){
                timeList1.add("尽快见面" + "\n" + "01:00前");
            }else {
                timeList1.add("尽快见面" + "\n" + "02:00前");
            }
        }else if (mCurrentHour == 23){
            if(mCurrentMinute == 00){
                timeList1.add("尽快见面" + "\n" + "02:00前");
            }else {
                timeList1.add("尽快见面" + "\n" + "03:00前");
            }
        }else {
            if(mCurrentMinute == 00){
                if((mCurrentHour + 3) < 10){
                    timeList1.add("尽快见面" + "\n" + "0" + (mCurrentHour + 3) + ":00前");
                }else {
                    timeList1.add("尽快见面" + "\n" + (mCurrentHour + 3) + ":00前");
                }
            }else {
                // Only hours 0 to 20 reach here, so % 24 matters only at hour 20: 20:15 gives 24 %
                // 24 = 0, shown as "00:00前".
                if(((mCurrentHour + 4) % 24) < 10){
                    timeList1.add("尽快见面" + "\n" + "0" + ((mCurrentHour + 4) % 24) + ":00前");
                }else {
                    timeList1.add("尽快见面" + "\n" + ((mCurrentHour + 4) % 24) + ":00前");
                }
            }
        }

        // Slots start two hours ahead. At 14 o'clock tmpH is 16 and count is 8, giving "16:00 -
        // 17:00" through "23:00 - 00:00". At 22 tmpH is 24 and count is 0, and at 23 the tmpH > 24
        // guard gives 0, so only the "尽快" entry remains.
        int tmpH = mCurrentHour + 2;
        int count ;
        if(tmpH > 24){
            count = 0;
        }else {
            count = 24 - tmpH;
        }
        for (int i = tmpH; i < tmpH + count; i++){
            StringBuffer buffer = new StringBuffer("");
            // Hours below 10 are zero-padded: i = 9 gives "09:00 - 10:00".
            if(i < 10){
                buffer.append("0" + i + ":00 - " + ((i+1)<10?"0"+(i+1):(i+1)) + ":00");
            }else {
                // An end hour of 24 is written as "00".
                buffer.append(i + ":00 - " + ((i+1)==24?"00":(i+1)) + ":00");
            }

            timeList1.add(buffer.toString());
        }

        timeList2.add("00:00 - 01:00");
        timeList2.add("01:00 - 02:00");
        timeList2.add("02:00 - 03:00");
        timeList2.add("03:00 - 04:00");
        timeList2.add("04:00 - 05:00");
        timeList2.add("05:00 - 06:00");
        timeList2.add("06:00 - 07:00");
        timeList2.add("07:00 - 08:00");
        timeList2.add("08:00 - 09:00");
        timeList2.add("09:00 - 10:00");
        timeList2.add("10:00 - 11:00");
        timeList2.add("11:00 - 12:00");
        timeList2.add("12:00 - 13:00");
        timeList2.add("13:00 - 14:00");
        timeList2.add("14:00 - 15:00");
        timeList2.add("15:00 - 16:00");
        timeList2.add("16:00 - 17:00");
        timeList2.add("17:00 - 18:00");
        timeList2.add("18:00 - 19:00");
        timeList2.add("19:00 - 20:00");
        timeList2.add("20:00 - 21:00");
        timeList2.add("21:00 - 22:00");
        timeList2.add("22:00 - 23:00");
        timeList2.add("23:00 - 00:00");

        // The grid starts on today's list whichever day is preselected below.
        timeAdapter.updateList(timeList1);

        // From 21:00 on, tomorrow is preselected with 18:00 - 19:00. At 6 or earlier, today gets
        // that slot, which exists because slots then start by 08:00. Otherwise today's "尽快" entry
        // at index 0 is the default.
        if(mCurrentHour >= 21){
            dayAdapter.setMapStatus(1);
            dayStr = dayList.get(1);
            clickIndex = 1;
            defaultIndex = 1;
            defaultStr = "18:00 - 19:00";
            timeAdapter.setDefault("18:00 - 19:00");
            timeStr = "18:00 - 19:00";
        }else if(mCurrentHour <= 6){
            dayAdapter.setMapStatus(0);
            dayStr = dayList.get(0);
            clickIndex = 0;
            defaultIndex = 0;
            defaultStr = "18:00 - 19:00";
            timeAdapter.setDefault("18:00 - 19:00");
            timeStr = "18:00 - 19:00";
        }else {
            dayAdapter.setMapStatus(0);
            dayStr = dayList.get(0);
            clickIndex = 0;
            defaultIndex = 0;
            defaultStr = timeList1.get(0);
            timeAdapter.setMapStatus(0);
            timeStr = timeList1.get(0);
        }
    }
}

/*
 * Shows a birthday wheel picker with the age and star sign that follow from the picked date, and
 * returns all three to the caller. initData builds the picker and limits it to dates from 1900 up
 * to eighteen years before today. It then fills the labels for that latest date and calls setData
 * to apply any BIRTHDAY extra. The scroll listener keeps birthdayStr and both labels in step with
 * the wheel, and the confirm icon sends them back as the activity result.
 */
package com.selrelix.kongxia.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.util.LogUtil;
import com.selrelix.kongxia.view.picker.TimePopupWindowHalf;
import com.selrelix.kongxia.view.picker.lib.ScreenInfo;
import com.selrelix.kongxia.view.picker.lib.WheelTimeHalf;

import java.util.Calendar;
import java.util.Date;

public class AgeStarFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {

	private WheelTimeHalf wheelTime;

	private TextView tv_age;

	private TextView tv_star;

	/**
	 * Birthday string sent back as BIRTHDAY. It starts as the incoming extra and is replaced on
	 * every wheel scroll with a year-month-day string that has no zero padding.
	 */
	private String birthdayStr = "";

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_age_star);

		setTitleBarView(true,"年龄",true);
	}

	@Override
	protected void findViewById() {
		tv_age = findViewById(R.id.tv_age);
		tv_star = findViewById(R.id.tv_star);
		birthdayStr = getIntent().getStringExtra("BIRTHDAY");
	}

	@Override
	protected void initData() {
		imgTitleRight.setImageResource(R.mipmap.icon_confirm);
		View timepickerview = findViewById(R.id.timepicker);
		ScreenInfo screenInfo = new ScreenInfo(currentActivity);
		wheelTime = new WheelTimeHalf(timepickerview, TimePopupWindowHalf.Type.YEAR_MONTH_DAY);
		WheelTimeHalf.setSTART_YEAR(1900);
		wheelTime.screenheight = screenInfo.getHeight();

		Calendar calendar = Calendar.getInstance();

		// The latest selectable birthday is today's month and day eighteen years back.
		// Calendar.MONTH is zero-based, so END_MONTH gets cusMonth + 1.
		int cusYear = calendar.get(Calendar.YEAR) - 18;
		int cusMonth = calendar.get(Calendar.MONTH);
		int cusDay = calendar.get(Calendar.DAY_OF_MONTH);
		int cusHour = calendar.get(Calendar.HOUR_OF_DAY);
		int cusMinute = calendar.get(Calendar.MINUTE);

		WheelTimeHalf.setEND_YEAR(cusYear);
		WheelTimeHalf.setEND_MONTH(cusMonth + 1);
		WheelTimeHalf.setEND_DAY(cusDay);

		Log.e("aaron", "month:" + cusMonth);

		wheelTime.setPicker(cusYear + 6, cusMonth, cusDay, cusHour, cusMinute);

		LogUtil.e(AgeStarFragmentActivity.class.getSimpleName(), "month>>" + cusMonth);

		// The labels start from the latest allowed date, so a caller with no usable BIRTHDAY sees
		// an age of 18 and the sign for today's month and day.
		tv_age.setText(getAge(cusYear, cusMonth, cusDay));
		tv_star.setText(getStarSeat(cusMonth + 1, cusDay));

		wheelTime.seteDate(cusYear, cusMonth - 1, cusDay, cusHour, cusMinute);

		// setData has to run after wheelTime exists, because it moves the wheel to the passed
		// birthday.
		setData();
	}

	/**
	 * Reads BIRTHDAY again from the extras. If it parses and is not later than the
	 * eighteen-years-back limit, the wheel and labels move to it; otherwise the initData values
	 * stay.
	 */
	private void setData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			birthdayStr = bundle.getString("BIRTHDAY");
			if(!TextUtils.isEmpty(birthdayStr)) {
				// A NumberFormatException from a non-numeric part is swallowed by the empty catch,
				// leaving the initData values in place.
				try {
					// Only the part before the first T is used, so a value with a time suffix also
					// works. It is split on dashes, and missing parts fall back to year 1995,
					// month 1, day 1.
					String[] birthdays = birthdayStr.split("T");
					if (birthdays != null && birthdays.length > 0) {
						String[] birthday = birthdays[0].split("-");
						int year = 1995;
						if (birthday.length > 0) year = Integer.parseInt(birthday[0]);
						int month = 1;
						if (birthday.length > 1) month = Integer.parseInt(birthday[1]);
						int day = 1;
						if (birthday.length > 2) day = Integer.parseInt(birthday[2]);

						Calendar calendar = Calendar.getInstance();
						// The parsed month is one-based and cusMonth is zero-based, hence month -
						// 1. For example, with the limit at day 10 of month index 2 in cusYear, a
						// parsed month 3 day 11 gives 2 == cusMonth and 11 > 10, so the date is
						// rejected.
						int cusYear = calendar.get(Calendar.YEAR) - 18;
						int cusMonth = calendar.get(Calendar.MONTH);
						int cusDay = calendar.get(Calendar.DAY_OF_MONTH);
						//判断年龄（month 从 1 开始，cusMonth 从 0 开始）
						if (year > cusYear) return;
						if (year == cusYear) {
							if (month - 1 > cusMonth) return;
							if (month - 1 == cusMonth) {
								if (day > cusDay) return;
							}
						}

						// getAge takes a zero-based month while getStarSeat takes a one-based one,
						// which is why the two month arguments differ.
						wheelTime.setPicker(year + 6, month - 1, day, 0, 0);
						tv_age.setText(getAge(year, month - 1, day));
						tv_star.setText(getStarSeat(month, day));
					}
				}catch (Exception e){

				}
			}
		}
	}

	@Override
	protected void setListener() {

		// Each scroll rebuilds the returned birthday string and both labels from the wheel's
		// current date, so they follow what the wheel shows.
		wheelTime.setOnTimeScrollListener(new WheelTimeHalf.OnTimeScrollListener() {
			@Override
			public void onTimeScroll(Date date) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);

				birthdayStr = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" +calendar.get(Calendar.DAY_OF_MONTH);
				tv_age.setText(getAge(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)));
				tv_star.setText(getStarSeat(calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH)));
			}
		});
	}





	@Override
	public void onClick(View v) {

		// The confirm icon returns the displayed age text, sign text and birthdayStr with result
		// code 2. Every click, including this one, is then also passed on to the base class.
		if(v.getId() == R.id.img_right){
			Intent intent = new Intent();
			intent.putExtra("AGE", tv_age.getText().toString());
			intent.putExtra("STAR",tv_star.getText().toString());
			intent.putExtra("BIRTHDAY",birthdayStr);
			setResult(2, intent);
			finish();
		}
		super.onClick(v);
	}

	/**
	 * Whole years between the birth date and now, with monthOfYear zero-based like Calendar.MONTH.
	 * The year difference drops by one while this year's birthday is still ahead: now at month 5
	 * day 10 and a birth date of month 5 day 11 gives one less.
	 */
	private String getAge(int year, int monthOfYear,int dayOfMonth){
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(System.currentTimeMillis());
		int age = now.get(Calendar.YEAR) - year;
		//如果出生的月份大于当前月份
		if(monthOfYear > now.get(Calendar.MONTH)){
			age--;
		}else if(monthOfYear == now.get(Calendar.MONTH)){
			//如果出生的月份等于当前月份且出生的那天大于当前日
			if(dayOfMonth > now.get(Calendar.DAY_OF_MONTH)){
				age--;
			}
		}
		return age+"岁";
	}

	/**
	 * Maps a one-based month and day to a sign name by fixed ranges tested in order. Input that
	 * matches none, meaning month 2 day 19 through month 3 day 20 or an out-of-range month, falls
	 * to the final else; for example, month 3 day 20 fails every test.
	 */
	private String getStarSeat(int month, int day){
		if(month == 3 && day >= 21 || month == 4 && day <= 19)
			return "白羊座";
		else if(month == 4 && day >= 20 || month == 5 && day <= 20)
			return "金牛座";
		else if(month == 5 && day >= 21 || month == 6 && day <= 21)
			return "双子座";
		else if(month == 6 && day >= 22 || month == 7 && day <= 22)
			return "巨蟹座";
		else if(month == 7 && day >= 23 || month == 8 && day <= 22)
			return "狮子座";
		else if(month == 8 && day >= 23 || month == 9 && day <= 22)
			return "处女座";
		else if(month == 9  && day >= 23 || month == 10 && day <= 23)
			return "天秤座";
		else if(month == 10 && day >= 24 || month == 11 && day <= 22)
			return "天蝎座";
		else if(month == 11 && day >= 23 || month == 12 && day <= 21)
			return "射手座";
		else if(month == 12 && day >= 22 || month == 1  && day <= 19)
			return "摩羯座";
		else if(month == 1  && day >= 20 || month == 2  && day <= 18)
			return "水瓶座";
		else
			return "双鱼座";
	}
}

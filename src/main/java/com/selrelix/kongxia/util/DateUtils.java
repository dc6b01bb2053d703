/*
 * Static helpers that turn epoch milliseconds, Dates and date strings into display text, duration
 * parts, and day or year comparisons, mostly with Chinese labels. The class has no fields, and
 * each helper builds a new SimpleDateFormat or Calendar per call, so calls share no state and need
 * no particular order. Methods that depend on the current moment read System.currentTimeMillis in
 * the default time zone. getDays, getDays2 and getDays3 count days through getDataLoanPeriod,
 * which moves both dates to local midnight. Patterns ending in a quoted 'Z' treat the Z as plain
 * text, so those strings are read in the default zone; some helpers then add eight hours.
 */
package com.selrelix.kongxia.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Class description: 日期工具类
 */
public class DateUtils {

    public static String getTimeYear(Date time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        return format.format(time);
    }

    public static String getTimeMM(long times) {
        // Integer division by 60,000 gives whole minutes, so 125,000 ms yields 2 and is returned
        // as "02"; values of 10 or more are returned unpadded.
        int hours = (int) ((times) / (1000 * 60));
        if (hours < 10) {
            return "0" + hours;
        }
        return hours + "";
    }

    public static String getTimeSS(long times) {
        int hours = (int) ((times) / (1000 * 60));
        // Subtracts the whole minutes first, leaving only the seconds inside the current minute:
        // 125,000 ms gives 2 minutes, then 5,000 ms, so "05" is returned.
        int seconds = (int) ((times - hours * 60 * 1000) / (1000));
        if (seconds < 10) {
            return "0" + seconds;
        }
        return seconds + "";
    }

    //将时间转换成 yyyy-MM-dd HH:mm
    public static String getTimeByLong2(long inputTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(inputTime);
    }

    //将秒数转换成 mm′ss′′
    public static String getTimeBySecond(long times) {
        // The value is formatted as an instant (seconds × 1000 since the epoch), and only its
        // minute and second fields are printed. In zones with a whole-hour offset, 125 seconds
        // prints 02′05′′, while 3725 seconds also prints 02′05′′ because the hour is not shown.
        SimpleDateFormat format = new SimpleDateFormat("mm′ss′′");
        return format.format(times * 1000);
    }

    public static String getTimeByLong(long inputTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat mFarmat = new SimpleDateFormat("HH:mm");
        // Only an input on the same calendar year and day of year as now gets the short HH:mm
        // form; a time from yesterday, or the same date in another year, falls through to
        // yyyy-MM-dd.
        Calendar todayCal = Calendar.getInstance();
        todayCal.setTime(new Date(System.currentTimeMillis()));
        Calendar otherCal = Calendar.getInstance();
        otherCal.setTime(new Date(inputTime));
        if (otherCal.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR)) {
            int dayOffset = otherCal.get(Calendar.DAY_OF_YEAR) - todayCal.get(Calendar.DAY_OF_YEAR);
            if (dayOffset == 0) {
                return mFarmat.format(inputTime);
            }
        }
        return format.format(inputTime);
    }

    public static boolean acrossYear(String inputTime01) {
        Calendar todayCal = Calendar.getInstance();
        todayCal.setTime(new Date(System.currentTimeMillis()));
        long timeall = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            // If parsing fails, the exception is swallowed and timeall stays 0, so the year
            // compared below is that of the epoch instant in the default zone.
            timeall = format.parse(inputTime01).getTime();

        } catch (Exception e) {

        }
        Calendar otherCal = Calendar.getInstance();
        otherCal.setTime(new Date(timeall));
        if (otherCal.get(Calendar.YEAR) != todayCal.get(Calendar.YEAR)) {
            return true;
        }
        return false;
    }

    /**
     * 获取当前时间的yyyyMMddHHmmss
     *
     * @return
     */
    public static String getCurrentTimeYMdHms() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 获取当前时间的yyyyMMdd
     *
     * @return
     */
    public static String getCurrentTimeYMd() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(new Date(System.currentTimeMillis()));
    }

    /**
     * @param time01 UTC时间+8小时之后再来判断是不是同一天
     * @param time02
     * @return
     */
    public static boolean isSameDate(String time01, String time02) {
        // The quoted 'Z' is literal text, so time01 is read in the default zone. Eight hours are
        // then added, and the result is written back in the same pattern. Both strings must begin
        // with yyyy-MM-dd, because only that prefix is parsed below and the rest of each string is
        // ignored. If the first parse fails, time01 keeps its original text.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");//format UTC+0时间
        long timeall = 0;
        try {
            timeall = format.parse(time01).getTime() + 8 * 60 * 60 * 1000;
            time01 = format.format(new Date(timeall));//转成字符串
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat formatYMd = new SimpleDateFormat("yyyy-MM-dd");
        Date date01 = null;
        Date date02 = null;
        try {
            date01 = formatYMd.parse(time01);
            date02 = formatYMd.parse(time02);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The two Dates are local midnights of the parsed days, so equal millis means the same
        // calendar day.
        return date01.getTime() == date02.getTime() ? true : false;
    }

    //yyyy-MM-dd HH:mm
    public static String getTimeYMD(Date times) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(times);
    }

    //yyyy-MM-dd HH:mm:ss
    public static String getTimeYMDHMS(Date times) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(times);
    }

    //MM-dd HH:mm:ss
    public static String getTimeMDHMS(Date times) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
        return format.format(times);
    }

    //yyyy-MM-dd'T'HH:mm:ss
    public static String getTimeYMDHMS2(Date times) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return format.format(times);
    }

    public static String getTimeHHMM(Date times) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(times);
    }

    public static String getTimeMMdd(Date times) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        return format.format(times);
    }

    public static String getDays3(Date datetime) {
        String days = "";

        try {
            // dayNum is target midnight minus today's midnight in days: 0 gives 今天, 1 gives 明天,
            // and anything else, including past days, is labelled by weekday.
            int dayNum = getDataLoanPeriod(datetime);
            switch (dayNum) {
                case 0:
                    days = "今天";
                    break;
                case 1:
                    days = "明天";
                    break;
                default:
                    days = getDayOfWeek(datetime, dayNum);
                    break;
            }
        } catch (Exception e) {
            return days;
        }
        return days;
    }

    public static String getDayOfWeek(Date datetime, int days_differ) {
        String mWay = "";
        Calendar c = Calendar.getInstance();
        c.setTime(datetime);
        int user_week = 0;
        // Calendar numbers Sunday as 1, and these checks remap the week so Monday is 1 and Sunday
        // is 7 in user_week, paired with the matching label.
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            mWay = "周日";
            user_week = 7;
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            mWay = "周一";
            user_week = 1;
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            mWay = "周二";
            user_week = 2;
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            mWay = "周三";
            user_week = 3;
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            mWay = "周四";
            user_week = 4;
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            mWay = "周五";
            user_week = 5;
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            mWay = "周六";
            user_week = 6;
        }
        // Subtracting the target's weekday number from the day gap shows whether the target lies
        // past the end of this Monday-to-Sunday week. Example: a Monday 5 days ahead gives 5 − 1 =
        // 4, so the label is 下周一. A Friday 2 days ahead gives 2 − 5 = −3, so it stays 周五. A gap of
        // 7 or more beyond the week adds a second 下.
        int dayNum = days_differ - user_week;
        if (dayNum >= 7) {
            mWay = "下下" + mWay;
        } else if (dayNum >= 0) {
            mWay = "下" + mWay;
        }
        return mWay;
    }

    public static String getTimeHHMMSS(Date times) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        return format.format(times);
    }

    public static String getTimeCHN(Date times) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(times);
    }

    //字符转long
    public static long DateToLong(String time) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.parse(time).getTime();
    }

    public static long StringToLong(String time) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.parse(time).getTime();
    }

    public static String StringDateToString(String pretime)
            throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // ConvertToDate returns epoch millis, and DateFormat.format accepts a Number as millis.
        // The string's own offset is therefore converted to the default zone before printing
        // yyyy-MM-dd HH:mm.
        return format.format(DateUtils.ConvertToDate(pretime));
    }

    public static long ConvertToDate(String date) throws Exception {
        // ZZZ parses an RFC 822 offset such as +0800, so the result is an absolute instant
        // regardless of the device zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ");
        return format.parse(date).getTime();
    }

    public static long StringToLong2(String time) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // The quoted Z is literal, so the text is read in the default zone and then shifted eight
        // hours later.
        return (format.parse(time).getTime()) + 3600 * 8 * 1000;
    }


    // 倒计时：结束时间加两小时后距当前时间的毫秒数
    public static long showTimer(String miaoshaEndTime) {
        // Returns 0 when the string does not parse. Otherwise the result is positive until two
        // hours after the end time and negative after that: an end of 10:00 with now at 11:30
        // gives 1,800,000.
        long dis_long = 0;
        try {
            DateFormat launchTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date endTime2 = launchTime.parse(miaoshaEndTime);
            long endTimeInMills = endTime2.getTime() + 3600 * 2 * 1000;
            long   mills = System.currentTimeMillis();
            String end = launchTime.format(endTimeInMills);
            String curm = launchTime.format(mills);
            dis_long = endTimeInMills - mills;
        } catch (Exception e) {
        }
        return dis_long;
    }

    public static String getTimeHHMM(long times) {
        SimpleDateFormat myFmt2 = new SimpleDateFormat("HH:mm:ss");
        int hours = (int) ((times) / (1000 * 60 * 60));
        int minutes = (int) ((times - hours * 1000 * 60 * 60) / (1000 * 60));
        int seconds = (int) ((times - hours * 1000 * 60 * 60 - minutes * 60 * 1000) / (1000));

        // Hours under 10 get a leading 0 and the parts are joined with " : ", so 3,725,000 ms gives
        // "01 : 02 : 05".
        if (minutes < 10) {
            if (seconds < 10) {
                return (hours < 10 ? "0" : "") + hours + " : " + "0" + minutes + " : " + "0" + seconds;
            }
            return (hours < 10 ? "0" : "") + hours + " : " + "0" + minutes + " : " + seconds;
        }
        if (seconds < 10) {
            return (hours < 10 ? "0" : "") + hours + " : " + minutes + " : " + "0" + seconds;
        }
        return (hours < 10 ? "0" : "") + hours + " : " + minutes + " : " + seconds;
    }

    public static List<Integer> getTimeHHMMList(long times) {
        // Splits a millisecond duration into whole hours, the minutes left over, and the seconds
        // left over: 3,725,000 ms gives [1, 2, 5]. The parts are not padded or capped.
        int hours = (int) ((times) / (1000 * 60 * 60));
        int minutes = (int) ((times - hours * 1000 * 60 * 60) / (1000 * 60));
        int seconds = (int) ((times - hours * 1000 * 60 * 60 - minutes * 60 * 1000) / (1000));
        List<Integer> timeList = new ArrayList<>();
        timeList.add(hours);
        timeList.add(minutes);
        timeList.add(seconds);
        return timeList;
    }

    public static List<Integer> getTimeHHMMList2(long times) {
        // Same split as getTimeHHMMList, but the input is in seconds: 3725 gives [1, 2, 5].
        int hours = (int) (times / 3600L);
        int minutes = (int) ((times - hours * 60 * 60) / 60);
        int seconds = (int) (times - hours * 60 * 60 - minutes * 60);
        List<Integer> timeList = new ArrayList<>();
        timeList.add(hours);
        timeList.add(minutes);
        timeList.add(seconds);
        return timeList;
    }

    //判断给出的时间是否比当前时间晚至少hours小时
    public static boolean isAccordTime(String destTime, int hours) {
        boolean isAccordWith = false;
        int days = 0;
        try {
            SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            long beginTimeInMills = myFmt2.parse(destTime).getTime();
            long mills = System.currentTimeMillis();
            // Division by 3,600,000 truncates toward zero, so a target 2 h 59 min ahead counts as
            // 2 hours and fails a check for 3. Any parse failure leaves the result false.
            long second = (beginTimeInMills - mills) / (1000 * 3600);
            days = (int) second;
            if (days >= hours) {
                isAccordWith = true;
            }
        } catch (Exception e) {

        }

        return isAccordWith;
    }

    //获取指定时间后
    public static String getAfterHours(int hours) {
        String result = "";
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            // Current time plus the given number of hours, formatted in local time; a negative
            // count moves backwards.
            result = df.format(System.currentTimeMillis() + hours * (60 * 60 * 1000));
        } catch (Exception e) {

        }

        return result;
    }

    //获取指定时间后
    public static String getAfterHoursByHours(int hours) {
        String result = "";
        try {
            // 前 is not a pattern letter, so it is printed as written after the time, for example
            // 14:30前.
            SimpleDateFormat df = new SimpleDateFormat("HH:mm前", Locale.CHINA);
            result = df.format(System.currentTimeMillis() + hours * (60 * 60 * 1000));
        } catch (Exception e) {

        }

        return result;
    }

    //获取时间 HH00格式
    public static String getAfterHoursByHours2(int hours) {
        String result = "";
        try {
            // The digits in HH:00 are literal, so only the hour of the shifted time is shown, with
            // the minutes always printed as 00.
            SimpleDateFormat df = new SimpleDateFormat("HH:00", Locale.CHINA);
            result = df.format(System.currentTimeMillis() + hours * (60 * 60 * 1000));
        } catch (Exception e) {

        }

        return result;
    }


    public static String encodeDateString(String stringDate) {
        String result = "";
        try {
            // Form-style URL encoding in UTF-8: a space becomes "+" and ":" becomes "%3A". If
            // UTF-8 were reported as unsupported, an empty string would be returned.
            result = URLEncoder.encode(stringDate, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    //通过起始日期，计算与当前日期的时间间隔（精确到天）
    public static int getMemedaTime(String mDate) {
        // The result stays −1 when mDate fails to parse. Otherwise it is today's local midnight
        // minus the input's local midnight in whole days, so past dates give positive counts.
        int days = -1;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        try {
            Date cmDate = df.parse(mDate);
            GregorianCalendar gc = new GregorianCalendar();
            GregorianCalendar gc2 = new GregorianCalendar();
            gc.setTime(curDate);
            gc.set(Calendar.HOUR_OF_DAY, 0);
            gc.set(Calendar.MINUTE, 0);
            gc.set(Calendar.SECOND, 0);
            gc.set(Calendar.MILLISECOND, 0);
            gc2.setTime(cmDate);
            gc2.set(Calendar.HOUR_OF_DAY, 0);
            gc2.set(Calendar.MINUTE, 0);
            gc2.set(Calendar.SECOND, 0);
            gc2.set(Calendar.MILLISECOND, 0);
            //Calendar对象转换成Date对象
            Date date01 = gc.getTime();//curDate
            Date date02 = gc2.getTime();//cmDate
            long time = (date01.getTime() - date02.getTime()) / (1000 * 60 * 60 * 24);//从间隔毫秒变成间隔天数
            days = (int) time;
            long time2 = (date01.getTime() - date02.getTime()) / (1000 * 60 * 60);//从间隔毫秒变成间隔小时
            int hours = (int) time2;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }

    public static String getTime(Date times) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(times);
    }

    // 当天显示“HH:mm”，昨天显示“昨天 HH:mm”，其余显示“yyyy-MM-dd HH:mm”
    public static String getRongTimeByLong(long inputTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // dayformat parses its own output back, which drops the time of day so both dates sit at
        // local midnight before they are subtracted.
        SimpleDateFormat dayformat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat mFarmat = new SimpleDateFormat("HH:mm");
        int compare = 0;
        try {
            Date currDate = new Date();
            Date inputDate = new Date(inputTime);
            // The input's local midnight minus today's local midnight, rounded to whole days. Any
            // time today gives 0, yesterday gives -1 and tomorrow gives 1.
            compare = (int) Math.round((dayformat.parse(dayformat.format(inputDate)).getTime() - dayformat.parse(dayformat.format(currDate)).getTime()) / (24 * 3600 * 1000.0));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // If the day calculation throws, compare stays 0 and the input is shown in the HH:mm form.
        if (compare == 0) {
            return mFarmat.format(inputTime);
        } else if (compare == -1) {
            return "昨天" + " " + mFarmat.format(inputTime);
        }
        return format.format(inputTime);
    }

    /**
     * The day count uses yyyy-MM-dd HH:mm, and the default branch formats that same date as
     * yyyy-MM-dd. When parsing throws, an empty string is returned.
     */
    public static String getDays(String datetime) {
        String days = "";

        try {
            Date networkDate = ConverToDate2(datetime);
            int dayNum = getDataLoanPeriod(networkDate);
            switch (dayNum) {
                case 0:
                    days = "今天";
                    break;
                case 1:
                    days = "明天";
                    break;
                default:
                    days = getTime(networkDate);
                    break;
            }
        } catch (Exception e) {
            return days;
        }
        return days;
    }

    //给定日期与今天相差的天数
    public static int getDataLoanPeriod(Date date2) {
        // Both calendars are reset to local midnight before subtracting, so only the calendar day
        // counts: tomorrow at 01:00 gives 1 and yesterday at 23:00 gives −1.
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = new Date(System.currentTimeMillis());
        GregorianCalendar gc = new GregorianCalendar();
        GregorianCalendar gc2 = new GregorianCalendar();
        gc.setTime(date1);
        gc.set(Calendar.HOUR_OF_DAY, 0);
        gc.set(Calendar.MINUTE, 0);
        gc.set(Calendar.SECOND, 0);
        gc.set(Calendar.MILLISECOND, 0);
        gc2.setTime(date2);
        gc2.set(Calendar.HOUR_OF_DAY, 0);
        gc2.set(Calendar.MINUTE, 0);
        gc2.set(Calendar.SECOND, 0);
        gc2.set(Calendar.MILLISECOND, 0);
        return (int) ((gc2.getTimeInMillis() - gc.getTimeInMillis()) / (1000 * 60 * 60 * 24));
    }

    public static String getDays2(String datetime) {
        String days = "";
        try {
            // Same flow as getDays: the first parse feeds the day count, and the default branch
            // parses the string again and prints it as yyyy-MM-dd. Any exception returns the empty
            // string.
            Date networkDate = ConverToDate2(datetime);
            int dayNum = getDataLoanPeriod(networkDate);
            switch (dayNum) {
                case 0:
                    days = "今天";
                    break;
                case 1:
                    days = "明天";
                    break;
                default:
                    days = getTime(ConverToDate2(datetime));
                    break;
            }
        } catch (Exception e) {
            return days;
        }
        return days;
    }

    public static Date ConverToDate2(String date) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.parse(date);
    }

    public static Date ConverToDate(String date) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ");
        return format.parse(date);
    }

    public static Date ConverToDate3(String date) throws Exception {
        SimpleDateFormat format =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // The quoted Z is literal, so the text is read in the default zone, and the returned Date
        // is that instant eight hours later.
        long timeall = format.parse(date).getTime() + 8 * 60 * 60 * 1000;//UTC+8 时间
        format.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return new Date(timeall);
    }

    public static String getDate(int hours) {
        // Only the hour comes from the shifted time; the minutes and seconds are literal 00:00:00.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:00:00", Locale.CHINA);
        return df.format(System.currentTimeMillis() + hours * (60 * 60 * 1000));
    }

    //将毫秒数转换成 mm : ss
    public static String getTimeMMSS(long times) {
        // The minutes are not wrapped into hours, so 3,725,000 ms gives "62 : 05"; 125,000 ms
        // gives "02 : 05".
        if (times == 0) {
            return "00 : 00";
        }
        int minute = (int) (times / (1000 * 60));
        int seconds = (int) ((times - minute * 60 * 1000) / (1000));
        if (minute < 10) {
            if (seconds < 10) {
                return "0" + minute + " : " + "0" + seconds;
            }
            return "0" + minute + " : " + seconds;
        } else {
            if (seconds < 10) {
                return minute + " : " + "0" + seconds;
            }
            return minute + " : " + seconds;
        }
    }

    /**
     * 将秒数转换成 mm:ss 或 HH:mm:ss，最多显示到 99:59:59
     */
    public static String convertSecondsToTime(long endTime) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (endTime <= 0) {
            return "00:00";
        } else {
            // Under an hour, the result is mm:ss (125 gives "02:05"); from an hour up, it is
            // HH:mm:ss (3725 gives "01:02:05"). Anything over 99 hours is clamped to 99:59:59.
            int second_counter = (int) endTime;
            minute = second_counter / 60;
            if (minute < 60) {
                second = second_counter % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99) {
                    return "99:59:59";
                }
                minute = minute % 60;
                second = (int) (endTime - hour * 3600 - minute * 60);
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }


    private static String unitFormat(int i) {
        String retStr = null;
        // Zero-pads 0–9 to two digits; other values, including negatives, are printed as they are.
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    /**
     * 判断年份是否相同
     *
     * @param targetTime 目标时间
     * @return true 同一年
     * false 不是同一年
     */
    public static boolean sameYears(String targetTime) {
        // Starts as true, so text that fails to parse is reported as the same year.
        boolean sameOrNot = true;
        SimpleDateFormat fmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Calendar beginCalendar = Calendar.getInstance();
            Calendar currentCalendar = Calendar.getInstance();
            beginCalendar.setTime(fmt2.parse(targetTime));
            currentCalendar.setTime(new Date(System.currentTimeMillis()));
            int years1 = beginCalendar.get(Calendar.YEAR);
            int years2 = currentCalendar.get(Calendar.YEAR);
            int days = beginCalendar.get(Calendar.DAY_OF_YEAR);
            int days2 = currentCalendar.get(Calendar.DAY_OF_YEAR);
            if (years1 == years2) {
                sameOrNot = true;
            } else {
                sameOrNot = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sameOrNot;
    }

    /**
     * 查询当前时间和目标时间相差的天数
     *
     * @param targetTime
     * @return
     */
    public static int differentDays(String targetTime) {
        // Returns −1 when parsing fails. Otherwise it returns today's day number minus the
        // target's, so past dates give positive counts.
        SimpleDateFormat fmt2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        int days = -1;
        try {
            Calendar beginCalendar = Calendar.getInstance();
            Calendar currentCalendar = Calendar.getInstance();
            beginCalendar.setTime(fmt2.parse(targetTime));
            currentCalendar.setTime(new Date(System.currentTimeMillis()));
            int years1 = beginCalendar.get(Calendar.YEAR);
            int years2 = currentCalendar.get(Calendar.YEAR);
            int days01 = beginCalendar.get(Calendar.DAY_OF_YEAR);
            int days02 = currentCalendar.get(Calendar.DAY_OF_YEAR);
            if (years1 == years2) {
                return days02 - days01;
            } else {
                int between_days = 0;
                while (years1 < years2) {
                    // Gregorian leap rule: divisible by 4 and not by 100, or divisible by 400.
                    // Each full year from the target's year up to, but not including, the current
                    // year adds 365 or 366 days.
                    if ((years1 % 4 == 0) && (years1 % 100 != 0) || (years1 % 400 == 0)) {
                        between_days += 366;
                    } else {
                        between_days += 365;
                    }
                    years1 = years1 + 1;
                }
                // Example: a target on day 365 of a non-leap year, with today on day 1 of the next
                // year, gives 365 + (1 − 365) = 1.
                return between_days + (days02 - days01);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }

    public static String getTimePeriod(int time) {
        // Maps the codes 2 through 8 to period labels; any other code yields an empty string.
        switch (time) {
            case 2:
                return "凌晨";
            case 3:
                return "早上";
            case 4:
                return "中午";
            case 5:
                return "下午";
            case 6:
                return "傍晚";
            case 7:
                return "晚上";
            case 8:
                return "整天";
            default:
        }
        return "";
    }

}

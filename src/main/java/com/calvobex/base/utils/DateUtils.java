/*
 * Static date and time helpers based on the default time zone: counting calendar days between a
 * timestamp and now, formatting second or millisecond timestamps, choosing a greeting by the
 * current hour, and returning local midnight or a year/month prefix. Each one reads the clock when
 * called, and getGreeting depends on getCurrentHour.
 */
package com.calvobex.base.utils;

import android.content.Context;

import com.calvobex.base.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

// 基础的时间工具
public class DateUtils {
    // 返回指定时间与今天的偏差
    public static int getDaysAgo(long pray) {
        // 今天与指定时间的天数差
        Calendar now = Calendar.getInstance();
        now.setTime(new Date(System.currentTimeMillis()));// 当前时间
        Calendar pay = Calendar.getInstance();
        pay.setTime(new Date(pray));// 指定时间

        int payYear = pay.get(Calendar.YEAR);
        int nowYear = now.get(Calendar.YEAR);

        int day_dispatch = 0;
        if (payYear == nowYear) {
            // Counts calendar days, not 24-hour spans, so a time late yesterday and now early
            // today differ by 1.
            day_dispatch = (now.get(Calendar.DAY_OF_YEAR) - pay.get(Calendar.DAY_OF_YEAR));
        } else {
            // This branch adds the length of each year in between, so a future time gives a
            // negative value.
            Calendar start = payYear < nowYear ? pay : now;
            Calendar end = payYear < nowYear ? now : pay;
            // Starts from the day-of-year difference and then adds each full year length; e.g. day
            // 365 of a 365-day year to day 1 of the next year gives 1 - 365 + 365 = 1.
            int days = end.get(Calendar.DAY_OF_YEAR) - start.get(Calendar.DAY_OF_YEAR);
            Calendar y = (Calendar) start.clone();
            for (int year = start.get(Calendar.YEAR); year < end.get(Calendar.YEAR); year++) {
                // Moving the clone to the first day of each year makes getActualMaximum return 365
                // or 366 for that year.
                y.set(year, Calendar.JANUARY, 1);
                days += y.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
            day_dispatch = payYear < nowYear ? days : -days;
        }
        return day_dispatch;
    }

    //将时间戳(秒或毫秒)转换成 yyyy-MM-dd HH:mm:ss  (结果根据当前系统的时区设定而定)
    public static String formatTime(long time) {
        long createTime;
        // Values below this threshold are taken as seconds, e.g. 1500000000 becomes 1500000000000
        // ms; larger values are used as milliseconds unchanged.
        if (time < 11111111111L) {
            createTime = time * 1000;
        } else {
            createTime = time;
        }

        Date date = new Date(createTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    // 时间转问候语
    public static String getGreeting(Context context) {
        String str = context.getString(R.string.base_good_morning);
        int now = getCurrentHour();
        // Hours 5 to 12 give morning, 13 to 18 afternoon, and 19 through 4 night.
        if (now >= 5 && now < 13) {
            str = context.getString(R.string.base_good_morning);
        } else if (now >= 13 && now < 19) {
            str = context.getString(R.string.base_good_afternoon);
        } else {
            str = context.getString(R.string.base_good_night);
        }
        return str;
    }

    // 获取当天时间 00:00
    public static long getTodayStartMillis() {
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return instance.getTimeInMillis();
    }

    public static String getCurrentYearMonth() {
        try {
            Date date = new Date();
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/", Locale.CHINA);
            return df.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0000/00/";
    }

    public static int getCurrentHour() {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        return hour;
    }
}

/*
 * Date helpers that build a fresh Calendar or SimpleDateFormat on each call and compare calendar
 * fields in the device's default time zone.
 */
package com.syridor.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具类（SimpleDateFormat类不是线程安全的，所以每次需要创建一个新实例）
 */
public class DateUtils {

    /**
     * <p>获得 yyyyMMdd 格式的日期字符串</p>
     * @return 当前系统时间
     */
    public static String getCurrentDateString() {
        try {
            Date date = new Date();
            // Locale.CHINA keeps the output in ASCII digits whatever the device locale is.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            return simpleDateFormat.format(date);

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取与对象的天数差
     */
    public static int getDayDiff(long timeMillis) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(new Date(System.currentTimeMillis()));

        Calendar c2 = Calendar.getInstance();
        c2.setTime(new Date(timeMillis));

        // Only pairs from the same year are compared. Day 40 today against day 35 in timeMillis
        // gives 5, and a future day gives a negative number. Any other year gives -1, even for a
        // timestamp from the day before when a year change falls in between.
        if (c2.get(Calendar.YEAR) == c1.get(Calendar.YEAR)) {
            return c1.get(Calendar.DAY_OF_YEAR) - c2.get(Calendar.DAY_OF_YEAR);
        }
        return -1;
    }

    /**
     * 时间显示为 00:00
     */
    public static String padZero(int second) {
        // Single digits get a leading zero. For example, 5 becomes "05", 12 stays "12", and a
        // negative such as -3 stays "-3".
        if (second >= 0 && second <= 9.0D) {
            return "0" + second;
        }
        return String.valueOf(second);
    }


    /**
     * 是否是同一天
     */
    public static boolean isSameDay(Date day1, Date day2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(day1);

        Calendar c2 = Calendar.getInstance();
        c2.setTime(day2);

        // Year, month and day of month must all match; the time of day is ignored.
        if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) {
            if (c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)) {
                if (c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否是今天
     */
    public static boolean isToday(long timeMillis) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(new Date(System.currentTimeMillis()));

        Calendar c2 = Calendar.getInstance();
        c2.setTime(new Date(timeMillis));

        // The same year and the same day of year count as today, so a timeMillis from another year
        // never matches.
        if (c2.get(Calendar.YEAR) == c1.get(Calendar.YEAR)) {
            if (c2.get(Calendar.DAY_OF_YEAR) - c1.get(Calendar.DAY_OF_YEAR) == 0) {
                return true;
            }
        }
        return false;
    }
}

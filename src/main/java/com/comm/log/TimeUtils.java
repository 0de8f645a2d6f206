/*
 * Turns timestamps into labels for a message list, doing every calendar check in the fixed GMT+8
 * zone rather than the device zone. formatDateWithMsgList tries today, then yesterday, then a
 * weekday name for dates in the same year at most six days back. Otherwise it falls back to a
 * two-digit year/month/day date. The helpers compare era, year and day of year, and one shared
 * SimpleDateFormat is reused by swapping its pattern on each call.
 */
package com.comm.log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
    private static final String TAG = "TimeUtil";
    private static SimpleDateFormat mSimpleDateFormat;
    private static final TimeZone TIME_ZONE = TimeZone.getTimeZone("GMT+8:00");

    /**
     * 获取 Calendar 的前一天
     */
    public static Calendar getDayBefore(Calendar calendar) {
        // This changes the passed calendar itself and returns that same object; it rolls across
        // month and year ends, so 1 January becomes 31 December of the year before.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        return calendar;
    }

    /**
     * 判断两个 Canlendar 是不是同一天
     */
    public static boolean isSameDay(Calendar calendar1, Calendar calendar2) {
        // Era and year are both checked because the day of year alone repeats every year.
        return calendar1.get(Calendar.ERA) == calendar2.get(Calendar.ERA)
                && calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 判断两个 Canlendar 是不是同一年
     */
    public static boolean isSameYear(Calendar calendar1, Calendar calendar2) {
        return calendar1.get(Calendar.ERA) == calendar2.get(Calendar.ERA)
                && calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
    }

    /**
     * 判断 Canlendar 和当前时间是否为同一年
     */
    public static boolean isSameYear(Calendar calendar) {
        return isSameYear(Calendar.getInstance(TIME_ZONE), calendar);
    }

    /**
     * 判断 Calendar 是否今天
     */
    public static boolean isToday(Calendar calendar) {
        return isSameDay(Calendar.getInstance(TIME_ZONE), calendar);
    }

    /**
     * 判断 Date 是否今天
     */
    public static boolean isToday(Date date) {
        Calendar calendar = Calendar.getInstance(TIME_ZONE);
        calendar.setTime(date);
        return isToday(calendar);
    }

    /**
     * 判断 Date 是否是今年
     */
    public static boolean isSameYear(Date date) {
        Calendar calendar = Calendar.getInstance(TIME_ZONE);
        calendar.setTime(date);
        return isSameYear(calendar);
    }

    /**
     * 判断 Calendar 是否昨天
     */
    public static boolean isYesterday(Calendar calendar) {
        // A fresh calendar for now is shifted back a day, so the caller's calendar is left
        // untouched.
        Calendar calendarBefore = getDayBefore(Calendar.getInstance(TIME_ZONE));
        return isSameDay(calendarBefore, calendar);
    }

    /**
     * 判断 Date 是否昨天
     */
    public static boolean isYesterday(Date date) {
        Calendar calendar = Calendar.getInstance(TIME_ZONE);
        calendar.setTime(date);
        return isYesterday(calendar);
    }

    // 将长整时间转换成消息列表显示的时间：今天、昨天、一周内的星期或 yy/MM/dd
    public static String formatDateWithMsgList(long date) {
        Date modifyDate = new Date(date);
        String formatString;
        if (isToday(modifyDate)) {//今天
            // This gives a twelve-hour clock with the Chinese-locale AM/PM marker in front, for
            // example 下午 03:05.
            formatString = "a hh:mm";
        } else if (isYesterday(modifyDate)) {//昨天
            formatString = "昨天 HH:mm";
        } else if (isSameYear(modifyDate)) { //是否是本年
            String result = getWeekName(modifyDate);
            if (result != null) {
                // The weekday label is returned as it is, with no time.
                return result;
            } else {
                formatString = "yy/MM/dd";
            }
        } else {
            formatString = "yy/MM/dd";
        }
        // The shared formatter is set to the chosen pattern just before formatting.
        return getSimleDateFormart(formatString).format(modifyDate);
    }

    private static SimpleDateFormat getSimleDateFormart(String formatString) {
        if (mSimpleDateFormat == null) {
            // The formatter is created only on the first call; later calls change its pattern via
            // applyPattern, and the locale and zone set here carry over.
            mSimpleDateFormat = new SimpleDateFormat(formatString, Locale.CHINA);
            mSimpleDateFormat.setTimeZone(TIME_ZONE);
        } else {
            mSimpleDateFormat.applyPattern(formatString);
        }
        return mSimpleDateFormat;
    }

    /**
     * 获取Date对应的星期，n天内。
     */
    private static String getWeekName(Date date) {
        if (date == null) {
            return null;
        }
        final int WEEK_DAYS = 6;
        Calendar calendar = Calendar.getInstance(TIME_ZONE);
        calendar.setTime(date);
        // Comparing days of year only works within one year, which the caller ensures by checking
        // isSameYear first. For example, today at day 100 and the date at day 94 gives 6, still a
        // weekday, while day 93 gives 7 and returns null.
        final int nowDays = Calendar.getInstance(TIME_ZONE).get(Calendar.DAY_OF_YEAR);
        final int calendarDays = calendar.get(Calendar.DAY_OF_YEAR);
        if (nowDays - calendarDays > WEEK_DAYS) {
            return null;
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and is mapped here to the Chinese
        // weekday characters.
        String weekName = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(weekName)) {
            weekName = "天";
        } else if ("2".equals(weekName)) {
            weekName = "一";
        } else if ("3".equals(weekName)) {
            weekName = "二";
        } else if ("4".equals(weekName)) {
            weekName = "三";
        } else if ("5".equals(weekName)) {
            weekName = "四";
        } else if ("6".equals(weekName)) {
            weekName = "五";
        } else if ("7".equals(weekName)) {
            weekName = "六";
        }
        return "星期" + weekName;
    }
}

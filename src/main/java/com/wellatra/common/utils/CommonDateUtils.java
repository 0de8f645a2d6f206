/*
 * Produces the string lists that feed the pickers: hours, minutes, a 201-year span, months, the
 * days of a month, and a two-year list of dated days with weekday names. It also extracts fields
 * from epoch milliseconds in the default time zone, with months 1-based throughout.
 * getMonthDayWeeks walks 24 months, using getDays for each month's days and getWeek to append a
 * weekday label, and shares one formatter across all of them.
 */
package com.wellatra.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期相关工具类
 */
public class CommonDateUtils {
    public static String[] getHours(){
        List<String> hour = new ArrayList<>();
        for (int i = 0; i <= 23; i++) {
            // Values are unpadded, so each picker text equals its hour number.
            hour.add(""+i);
        }
        return hour.toArray(new String[hour.size()]);
    }

    public static String[] getMinutes(){
        List<String> minutes = new ArrayList<>();
        for (int i = 0; i <= 59; i++) {
            minutes.add(""+i);
        }
        return minutes.toArray(new String[minutes.size()]);
    }

    public static String[] getYears(){
        List<String> years = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // The first loop adds the years from the current year minus 100 up to the current year,
        // and the second adds the next 100 years, giving 201 entries in ascending order.
        for (int i = 0; i <= 100; i++) {
            years.add( (year - 100 + i) +"");
        }
        for (int i = 1; i <= 100; i++) {
            years.add((year + i) +"");
        }
        return years.toArray(new String[years.size()]);
    }

    public static String[] getMouths(){
        List<String> mouth = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            mouth.add(i+"");
        }
        return mouth.toArray(new String[mouth.size()]);
    }

    public static String[] getDays(int year, int month){
        List<String> day = new ArrayList<>();
        boolean isRunNian = isRunNian(year);
        // month is 1-based; a value outside 1 to 12 matches no case and returns an empty array.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                for (int i = 1; i <= 31; i++) {
                    day.add(i+"");
                }
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                for (int i = 1; i <= 30; i++) {
                    day.add(i+"");
                }
                break;
            case 2:
                if (isRunNian) {
                    for (int i = 1; i <= 29; i++) {
                        day.add(i+"");
                    }
                } else {
                    for (int i = 1; i <= 28; i++) {
                        day.add(i+"");
                    }
                }
                break;
        }
        return day.toArray(new String[day.size()]);
    }

    public static String[] getMonthDayWeeks(long time){
        List<String> yearMonthWeeks = new ArrayList<>();
        int year = getYear(time);
        int mouth = getMonth(time);
        SimpleDateFormat weekSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // The first loop covers the 12 months before the current one. Example: if the current
        // month is 3, i runs from -9 to 2; -9 becomes month 3 of last year and 0 becomes month 12
        // of last year, while 1 and 2 stay in this year.
        for (int i = mouth - 12; i < mouth; i++) {
            int tempYear = year;
            int tempMonth = i;
            if(i < 1){
                tempMonth += 12;
                tempYear--;
            }
            // Each prefix is the year, a hyphen, the two-digit month and 月, which the dialog later
            // cuts back at the first hyphen.
            addDateWithWeek(yearMonthWeeks, weekSdf, tempYear + "-" + addZero(tempMonth + "") +"月", tempYear, tempMonth);
        }
        // The second loop covers the current month and the next 11; an i above 12 wraps into next
        // year, so 13 becomes month 1.
        for (int i = mouth; i < mouth + 12; i++) {
            int tempYear = year;
            int tempMonth = i;
            if(i > 12){
                tempMonth -= 12;
                tempYear++;
            }
            addDateWithWeek(yearMonthWeeks, weekSdf, tempYear + "-" + addZero(tempMonth + "") +"月", tempYear, tempMonth);
        }
        return yearMonthWeeks.toArray(new String[yearMonthWeeks.size()]);
    }

    private static void addDateWithWeek(List<String> yearMonthWeeks, SimpleDateFormat weekSdf, String textMonth, int year, int month){
        String[] days = CommonDateUtils.getDays(year, month);
        if(yearMonthWeeks == null) return;
        for (int j = 0; j < days.length; j++) {
            String dateWeek = textMonth + CommonDateUtils.addZero(days[j]) + "日";
            try {
                // On a parse failure getWeek returns an empty string, so the entry keeps only its
                // date text.
                dateWeek += CommonDateUtils.getWeek(year, month, Integer.parseInt(days[j]), weekSdf);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            yearMonthWeeks.add(dateWeek);
        }
    }

    public static String addZero(String value){
        // Pads only strings shorter than two characters: 7 becomes 07, while 12 is unchanged.
        if(value.length() < 2) value = "0" + value;
        return value;
    }

    public static int getHour(long time){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMunite(long time){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        return calendar.get(Calendar.MINUTE);
    }

    public static int getYear(long time){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        return calendar.get(Calendar.YEAR);
    }

    public static int getMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        // Calendar.MONTH is 0-based, so 1 is added to give 1 to 12.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static int getDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 根据年 月 获取对应的星期
     * @param year
     * @param month
     * @param day
     * @return 星期
     */
    public static String getWeek(int year,int month,int day, SimpleDateFormat weekSdf){
        // 再转换为星期
        if(weekSdf == null)
            weekSdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
        Date date = null;
        try {
            date = weekSdf.parse(year + "-" + addZero(month + "") + "-" + addZero(day + ""));
        } catch (ParseException e1) {
            e1.printStackTrace();
            // A parse failure yields an empty weekday label instead of an exception.
            return "";
        }
        String week = "";
        Calendar c = Calendar.getInstance();
        c.setTime(date);

        // DAY_OF_WEEK runs from 1 for Sunday through 7 for Saturday, and exactly one of the
        // branches below matches.
        int wek = c.get(Calendar.DAY_OF_WEEK);

        if (wek == 1) {
            week += "周日";
        }
        if (wek == 2) {
            week += "周一";
        }
        if (wek == 3) {
            week += "周二";
        }
        if (wek == 4) {
            week += "周三";
        }
        if (wek == 5) {
            week += "周四";
        }
        if (wek == 6) {
            week += "周五";
        }
        if (wek == 7) {
            week += "周六";
        }
        return week;
    }

    /**
     * 判断某一年是否为闰年 判断是否为闰年的代码
     */
    private static boolean isRunNian(int year) {
        // Same rule as CalendarDataUtils.isLeap.
        boolean isRunNian = ((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0);
        return isRunNian;
    }
}

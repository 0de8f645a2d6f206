/*
 * Converts between epoch timestamps, date text in a set of fixed patterns, and Date and Calendar
 * values, and answers simple questions about the present day, week and month. Formatters are built
 * per call in the device's default locale and time zone. The exceptions are the three methods that
 * pass Locale.CHINA and the two that share the static mSimpleYearFormat. The covert methods all
 * repeat one routine: a ten-character timestamp is read as seconds and padded to milliseconds, and
 * anything unparsable becomes time 0. Most parse failures are printed and turned into an empty
 * string, 0, null or the current time rather than thrown.
 */
package com.wellatra.takeaway.util;

import android.text.TextUtils;
import android.util.Log;

import com.wellatra.common.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间辅助类
 */
public class DateUtils {

    public static final String FORMAT_DATE_NORMAL = "yyyy-MM-dd HH:mm:ss";
    /**
     * Dot-separated variant shared by covertTimeStyle, covertTime4 and the one-argument
     * getDateTextByLong.
     */
    public static final String FORMAT_DATE_NORMAL2 = "yyyy.MM.dd HH:mm:ss";
    public static final String FORMAT_DATE_YYYY_MM_DD_1 = "yyyy-MM-dd";
    public static final String FORMAT_DATE_YYYY_MM_DD_2 = "yyyy.MM.dd";
    public static final String FORMAT_DATE_YYYY_MM_DD_3 = "yyyy年MM月dd日";
    public static final String FORMAT_DATE_MM_DD_1 = "MM/dd";
    /**
     * Holds year and month, slash-separated.
     */
    public static final String FORMAT_DATE_MM_DD_2 = "yyyy/MM";
    public static final String FORMAT_DATE_MM_DD_3 = "MM月dd日";
    public static final String FORMAT_DATE_YYYY_MM_1 = "yyyy-MM";
    public static final String FORMAT_DATE_HMS = "HH:mm:ss";
    /**
     * Tag for the LogUtils.i calls in covertTime1 to covertTime5.
     */
    private static final String TAG = "DateUtils";


    /**
     * 返回时间格式为：yyyy-MM-dd-HH-mm-ss
     */
    public static String getCurrentTime() {
        // Every field is hyphen-separated, giving 19 characters with no spaces or colons.
        SimpleDateFormat currSdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        return currSdf.format(System.currentTimeMillis());
    }

    /**
     * @param fmt 时间格式化形式
     * @return 返回设置的时间格式
     */
    public static String getCurrentTime(String fmt) {
        // fmt must be a valid SimpleDateFormat pattern; the constructor throws
        // IllegalArgumentException otherwise.
        SimpleDateFormat currSdf = new SimpleDateFormat(fmt);
        return currSdf.format(System.currentTimeMillis());
    }

    /**
     * 返回时间格式为：HH:mm:ss
     */
    public static String getCurrentTimeOnly() {
        SimpleDateFormat currSdf = new SimpleDateFormat(FORMAT_DATE_HMS);
        return currSdf.format(System.currentTimeMillis());
    }

    /**
     * 返回时间格式为：yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTimePrint() {
        SimpleDateFormat currSdf = new SimpleDateFormat(FORMAT_DATE_NORMAL);
        return currSdf.format(System.currentTimeMillis());
    }

    /**
     * 返回时间格式为：yyyyMMddHHmmss
     */
    public static String getCurrentTimeUpdate() {
        // Fourteen digits with no separators, so within one time zone the results sort in time
        // order as plain strings.
        SimpleDateFormat currSdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return currSdf.format(System.currentTimeMillis());
    }

    /**
     * 把一行时间：2015-05-12 08:20:12
     * 分成两行
     * 2015-05-12
     * 08:20:12
     *
     */
    public static String dateTimeWrap(String dateTime) {
        // Splits on each single space. Two adjacent spaces, extra parts or a missing time part
        // give a length other than 2, and so an empty result. A null dateTime throws
        // NullPointerException here.
        String [] dateTimeStr = dateTime.split(" ");
        if (dateTimeStr != null && dateTimeStr.length == 2) {
            return dateTimeStr[0] + "\n" + dateTimeStr[1];
        }
        return "";
    }

    /**
     * 时间戳（秒或毫秒） 转换 yyyy.MM.dd HH:mm:ss
     *
     * @param strTime
     * @return
     */
    public static String covertTimeStyle(String strTime) {
        // A 10-character string is taken as seconds and gets three zeros: 1431390012 becomes
        // 1431390012000 ms. Any other length is parsed as milliseconds as it is. Null or empty
        // input skips the padding.
        if (!TextUtils.isEmpty(strTime) && strTime.length() == 10) {
            strTime += "000";
        }
        long t1 = 0;
        try {
            // Null, empty or non-numeric input throws NumberFormatException, which is swallowed.
            // That leaves t1 at 0, so the result is the epoch shown in the default time zone.
            t1 = Long.parseLong(strTime);
        } catch (Exception e) {

        }
        SimpleDateFormat format = new SimpleDateFormat(
                FORMAT_DATE_NORMAL2);
        Date myDate = new Date(t1);
        String time = format.format(myDate);
        return time;
    }

    /**
     * 时间戳（秒或毫秒） 转换 HH:mm
     *
     * @param strTime
     * @return
     */
    public static String covertTime6(String strTime) {
        // Same padding and time-0 fall-back as covertTimeStyle, printing only hours and minutes on
        // a 24-hour clock.
        if (!TextUtils.isEmpty(strTime) && strTime.length() == 10) {
            strTime += "000";
        }
        long t1 = 0;
        try {
            t1 = Long.parseLong(strTime);
        } catch (Exception e) {

        }
        SimpleDateFormat format = new SimpleDateFormat(
                "HH:mm");
        Date myDate = new Date(t1);
        String time = format.format(myDate);
        return time;
    }

    /**
     * 时间戳（秒或毫秒） 转换 yyyy-MM-dd HH:mm:ss
     * @param strTime
     * @return
     */
    public static String covertTime(String strTime) {
        // Same steps as covertTimeStyle, with a hyphenated date in the output.
        if (!TextUtils.isEmpty(strTime) && strTime.length() == 10) {
            strTime += "000";
        }
        long t1 = 0;
        try {
            t1 = Long.parseLong(strTime);
        } catch (Exception e) {

        }
        SimpleDateFormat format = new SimpleDateFormat(
                FORMAT_DATE_NORMAL);
        Date myDate = new Date(t1);
        String time = format.format(myDate);
        return time;
    }

    /**
     * 时间戳（秒或毫秒） 转换 yyyy-MM-dd HH:mm
     * @param strTime
     * @return
     */
    public static String covertTime3(String strTime) {
        // Same padding and fall-back as covertTimeStyle; the output leaves out seconds.
        if (!TextUtils.isEmpty(strTime) && strTime.length() == 10) {
            strTime += "000";

        }
        // Logs the padded input next to the current millis before parsing; the formatted result is
        // logged again at error level.
        LogUtils.i(TAG,strTime+"::"+System.currentTimeMillis());
        long t1 = 0;
        try {
            t1 = Long.parseLong(strTime);
        } catch (Exception e) {

        }
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        Date myDate = new Date(t1);
        String time = format.format(myDate);
        Log.e("msg",time);
        return time;
    }

    /**
     * 获取时间的偏移值
     * @param strTime
     * @param offsetTime
     * @param pattern
     * @return
     */
    public static String getOffsetDate(String strTime, long offsetTime, String pattern) {
        // pattern is used both to parse strTime and to format the result, so strTime must be
        // written in that same pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Date date = new Date();
        if (!TextUtils.isEmpty(strTime)) {
            try {
                date = simpleDateFormat.parse(strTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The offset is in milliseconds and is subtracted from strTime, parsed with pattern, or
        // from the current time when strTime is empty or does not parse. For example, 86400000
        // gives the day before.
        date.setTime(date.getTime() - offsetTime);
        return simpleDateFormat.format(date);
    }

    /**
     * 获取当前时间的偏移值
     * @param offsetTime
     * @param pattern
     * @return
     */
    public static String getCurrentOffsetDate(long offsetTime, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Date date = new Date();
        // Subtracts from now, so a negative offsetTime moves forward; 3600000 gives one hour ago.
        date.setTime(date.getTime() - offsetTime);
        return simpleDateFormat.format(date);
    }

    /**
     * 根据时间long值转换为时间字符串
     * @param time
     * @return
     */
    public static String getDateTextByLong(Long time) {

        // Uses the dot-separated date-time pattern.
        return getDateTextByLong(time, FORMAT_DATE_NORMAL2);
    }

    /**
     * 根据时间long值转换为时间字符串
     * @param time
     * @param pattern
     * @return
     */
    public static String getDateTextByLong(Long time, String pattern) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

        // Unboxes time here, so a null Long throws NullPointerException.
        return simpleDateFormat.format(new Date(time));

    }

    /**
     * 时间格式化
     *
     * @param str
     * @return
     */
    public static String formatDate(String str) {

        String formatDate = "";

        // Null and empty input return an empty string without parsing.
        if (TextUtils.isEmpty(str)) {
            return formatDate;
        }
        SimpleDateFormat fmt = new SimpleDateFormat(FORMAT_DATE_NORMAL);

        try {
            // Parsing is lenient and reads only as far as the pattern reaches. One-digit fields
            // are accepted and printed back with two digits, and text after the seconds is
            // dropped. An out-of-range day such as 30 in month 2 rolls into month 3. A failed
            // parse leaves the empty string.
            Date dt = fmt.parse(str);
            formatDate = fmt.format(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatDate;
    }

    /**
     * 时间戳（秒或毫秒） 转换 ：yyyy-MM-dd
     * @param mss
     * @return
     */
    public static String covertTime1(String mss) {
        // Same steps and logging as covertTime3, printing the date only.
        if (!TextUtils.isEmpty(mss) && mss.length() == 10) {
            mss += "000";

        }
        LogUtils.i(TAG,mss+"::"+System.currentTimeMillis());

        long t1 = 0;
        try {
            t1 = Long.parseLong(mss);
        } catch (Exception e) {

        }
        SimpleDateFormat format = new SimpleDateFormat(
                FORMAT_DATE_YYYY_MM_DD_1);
        Date myDate = new Date(t1);
        String time = format.format(myDate);
        LogUtils.e("msg",time);

        return time;
    }

    /**
     * 时间戳（秒或毫秒） 转换 yyyy.MM.dd
     * @param mss
     * @return
     */
    public static String covertTime2(String mss) {
        // As covertTime1, but dot-separated.
        if (!TextUtils.isEmpty(mss) && mss.length() == 10) {
            mss += "000";

        }
        LogUtils.i(TAG,mss+"::"+System.currentTimeMillis());
        long t1 = 0;
        try {
            t1 = Long.parseLong(mss);
        } catch (Exception e) {

        }
        SimpleDateFormat format = new SimpleDateFormat(
                FORMAT_DATE_YYYY_MM_DD_2);
        Date myDate = new Date(t1);
        String time = format.format(myDate);

        LogUtils.e("msg",time);
        return time;
    }
    /**
     * 时间戳（秒或毫秒） 转换 yyyy.MM.dd HH:mm:ss
     * @param mss
     * @return
     */
    public static String covertTime4(String mss) {
        // Prints the same text as covertTimeStyle, plus the two log calls.
        if (!TextUtils.isEmpty(mss) && mss.length() == 10) {
            mss += "000";

        }
        LogUtils.i(TAG,mss+"::"+System.currentTimeMillis());
        long t1 = 0;
        try {
            t1 = Long.parseLong(mss);
        } catch (Exception e) {

        }
        SimpleDateFormat format = new SimpleDateFormat(
                FORMAT_DATE_NORMAL2);
        Date myDate = new Date(t1);
        String time = format.format(myDate);
        LogUtils.e("msg",time);
        return time;
    }
    /**
     * 时间戳（秒或毫秒） 转换 HH:mm
     * @param mss
     * @return
     */
    public static String covertTime5(String mss) {
        // Prints the same text as covertTime6, plus the two log calls.
        if (!TextUtils.isEmpty(mss) && mss.length() == 10) {
            mss += "000";

        }
        LogUtils.i(TAG,mss+"::"+System.currentTimeMillis());
        long t1 = 0;
        try {
            t1 = Long.parseLong(mss);
        } catch (Exception e) {

        }
        SimpleDateFormat format = new SimpleDateFormat(
                "HH:mm");
        Date myDate = new Date(t1);
        String time = format.format(myDate);
        LogUtils.e("msg",time);
        return time;
    }


    public static int getCurrentYear(){
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy");
        return Integer.parseInt(fmt.format(new Date()));
    }

    public static int getCurrentMonth(){
        // parseInt drops the leading zero, so the month runs 1 to 12.
        SimpleDateFormat fmt = new SimpleDateFormat("MM");
        return Integer.parseInt(fmt.format(new Date()));
    }

    public static int getCurrentDay(){
        SimpleDateFormat fmt = new SimpleDateFormat("dd");
        return Integer.parseInt(fmt.format(new Date()));
    }

    public static String getCurrentDate(String pattern) {
        SimpleDateFormat fmt = new SimpleDateFormat(pattern);
        return fmt.format(new Date());
    }

    /**
     * Shared by getTimeStrByDate and getTimeByDateStr. It is public and non-final, so reassigning
     * it changes both.
     */
    public static SimpleDateFormat mSimpleYearFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static String getNormalPatternTimeStr(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) return "";
        // Only applies when 年, 月 and 日 all appear: 年 and 月 become hyphens and 日 is dropped, so a
        // yyyy年MM月dd日 string becomes yyyy-MM-dd. Anything else is returned unchanged.
        return timeStr.contains("年") && timeStr.contains("月") && timeStr.contains("日")
                ? timeStr.replace("年", "-").replace("月", "-").replace("日", "")
                : timeStr;
    }

    public static String getTimeStrByDate(String date) {
        Date date1 = null;
        try {
            date1 = mSimpleYearFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Gives the milliseconds of local midnight for the parsed day as decimal text, or an empty
        // string on a parse failure.
        return date1 == null ? "" : "" + date1.getTime();
    }

    public static long getTimeByDateStr(String date) {
        Date date1 = null;
        try {
            date1 = mSimpleYearFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Returns 0 when parsing fails, so callers cannot tell that apart from a real time 0.
        return date1 == null ? 0 : date1.getTime();
    }

    public static Date getDate(String dateStr, String pattern){
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returns null when dateStr doesn't match pattern, so callers must check before use.
        return date;
    }

    public static String getDate(Date date , String pattern){
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    public static String getHMSWithDate(String dateStr){
        Date date = null;
        // The "HH" field reads hours 0 to 23.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        // Uses Date's hour, minute and second getters in the default time zone and pads nothing,
        // so 08:05:02 comes out as 8:5:2.
        return date.getHours() + ":" + date.getMinutes() + ":" + date.getSeconds();
    }

    /**
     * 返回12小时格式日期：时：分：秒
     * 如：12:03:22
     * @param date
     * @return
     */
    public static String getHMSWithDate(Date date){
        // hh is a 12-hour clock with values 01 to 12 and no AM/PM marker, so 19:03:22 prints as
        // 07:03:22 and 00:03:22 as 12:03:22.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss", Locale.CHINA);
        return sdf.format(date);
    }

    /**
     * 返回24小时格式日期：时：分：秒
     * 如：19:03:22
     * @param date
     * @return
     */
    public static String getHMSWithDate24Hour(Date date){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        return sdf.format(date);
    }

    public static String strToDateFormat(String strdate)throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);//校验日期是否准确
        // Because parsing is not lenient, an impossible day such as 30 in month 2 throws
        // ParseException to the caller instead of rolling over. Valid input is reprinted as
        // yyyy-MM-dd.
        Date date = format.parse(strdate);
        SimpleDateFormat format2 = new SimpleDateFormat(FORMAT_DATE_YYYY_MM_DD_1);
        String dateString = format2.format(date);
        return dateString;
    }

    /**
     * Long类型转成Sting类型
     * @param strdate
     * @return
     * @throws ParseException
     */
    public static String getTimeStr(String strdate) throws ParseException{
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);//校验日期是否准确
        // strdate must be a millisecond count. Long.valueOf throws NumberFormatException, not
        // ParseException, on anything else.
        long time = Long.valueOf(strdate);
        String  dd = format.format(new Date(time));
        return dd;
    }

    /**
     * Date类型转成Sting类型
     * @param date
     * @return
     * @throws ParseException
     */
    public static String getTime(Date date ) throws ParseException{
        // "HH" is a 24-hour clock, so 19:03:22 prints as 19:03:22.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setLenient(false);//校验日期是否准确
        // Nothing here parses, yet ParseException is declared, so every caller must still handle
        // it.
        String  dd = format.format(date);
        return dd;
    }

    /**
     * 毫秒转化时分秒毫秒
     */
    public static String millTimesConvertDateFormat(long time, String dateFormat) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        // time is an absolute epoch instant, not a duration: in a UTC+8 zone, 3600000 with
        // HH:mm:ss prints 09:00:00.
        return simpleDateFormat.format(new Date(time));
    }

    /**
     *
     * @param y 年
     * @param m 月
     * @param d 日
     * @return 是否不是未来时间
     */
    public static boolean isNotFuture(int y , int m, int d ){
        // Compares year, then month, then day against today, with m counted 1 to 12 as
        // getCurrentMonth returns it, and today itself counts as not future. With the same year
        // and month and today's day 12, d=12 gives true and d=13 gives false.
        int yy = DateUtils.getCurrentYear();
        int mm = DateUtils.getCurrentMonth();
        int dd = DateUtils.getCurrentDay();
        if(yy > y){
            return true;
        }else if(yy == y){
            if(mm > m){
                return true;
            }else if(mm == m){
                if(dd >= d){
                    return true;
                }else {
                    return false;
                }
            }else {
                return false;
            }
        }else {
            return false;
        }
    }


    /**
     * 判断日期（yyyy-MM-dd）是否在当前时间之后
     */
    public static boolean isDateFuture(String  date) {
        // Null or empty input counts as not future.
        if(TextUtils.isEmpty(date))
            return false;
        Date sDate = new Date();
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_DATE_YYYY_MM_DD_1);
        try {
            // Parses to local midnight, so today's date is already in the past and only tomorrow
            // or later returns true. On a parse failure sDate keeps the Date made above, which is
            // never later than aDate, so the result is false.
            sDate= format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date aDate = new Date();
        if(sDate.getTime() > aDate.getTime())
            return true;
        return false;
    }


    /**
     * 获取当天日期  yyyy-MM-dd
     */
    public static String getToday(){
        SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd");
        String today = simpleDateFormat.format(new Date());
        return today;
    }

    /**
     * 获取昨天日期  yyyy-MM-dd
     */
    public static String  getYestoday(){

        Calendar cal = Calendar.getInstance();
        // Calendar rolls across month and year ends, so on the first of a month this gives the
        // last day of the month before.
        cal.add(Calendar.DATE, -1);
        Date date = cal.getTime();

        SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd");
        String yesToday = simpleDateFormat.format(date);
        return yesToday;
    }

    /**
     * 获取本月第一天日期  yyyy-MM-dd
     */
    public static String getMonthStart() {
        Calendar cal = Calendar.getInstance();
        // Adding 0 months leaves the calendar unchanged; only setting the day to 1 moves it.
        cal.add(Calendar.MONTH, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        Date date = cal.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateFirst = simpleDateFormat.format(date);
        return dateFirst;
    }

    /**
     * 获取时间的第一天日期  yyyy-MM-dd
     */
    public static String getMonthStart(String timeStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        Date date = null;
        try {
            // Only year and month are read. Any text after them, such as a day, is ignored, and
            // the day is then forced to 1.
            date = simpleDateFormat.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        date = cal.getTime();
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        String dateFirst = simpleDateFormat1.format(date);
        return dateFirst;
    }

    /**
     * 获取时间的最后一天日期  yyyy-MM-dd
     */
    public static String getMonthEnd(String timeStr){
        SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM");
        Date date = null;
        try {
            date = simpleDateFormat.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // getActualMaximum gives the length of the parsed month, 28 to 31, taking leap years into
        // account, so month 02 of a leap year ends on 29.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        date = cal.getTime();
        SimpleDateFormat simpleDateFormat1 =new SimpleDateFormat("yyyy-MM-dd");
        String dateLast = simpleDateFormat1.format(date);
        return dateLast;
    }

    /**
     * 获取本月最后一天日期  yyyy-MM-dd
     */
    public static String getMonthEnd() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date date = cal.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateLast = simpleDateFormat.format(date);
        return dateLast;
    }

    /**
     * 获取周第一天日期  yyyy-MM-dd
     */
    public static String getWeekStart() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.WEEK_OF_MONTH, 0);
        // Moves to Monday inside the calendar's current week, a week that starts on Monday, so a
        // Sunday belongs to the week of the Monday before it.
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        Date date = cal.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateFirst = simpleDateFormat.format(date);
        return dateFirst;
    }

    /**
     * 获取周最后一天日期  yyyy-MM-dd
     */
    public static String getWeekEnd() {
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // The first day must be set before this line. With weeks starting Monday, the maximum
        // DAY_OF_WEEK, 7, is the Saturday of that week, and adding one day reaches the Sunday that
        // closes it. On a Sunday, that is the same day.
        cal.set(Calendar.DAY_OF_WEEK, cal.getActualMaximum(Calendar.DAY_OF_WEEK));
        cal.add(Calendar.DAY_OF_WEEK, 1);
        Date date = cal.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateLast = simpleDateFormat.format(date);
        return dateLast;
    }

    /**
     * 根据时间long值转换为yyyy,MM,dd,hh.mm数组
     * @param time
     * @return
     */
    public static String[] getTimeArray(long time) {

        SimpleDateFormat yy = new SimpleDateFormat("yyyy");
        SimpleDateFormat mm = new SimpleDateFormat("MM");
        SimpleDateFormat dd = new SimpleDateFormat("dd");
        SimpleDateFormat h = new SimpleDateFormat("hh");
        SimpleDateFormat m = new SimpleDateFormat("mm");
        // Returns six entries: year, month, day, the hour on the 12-hour hh clock (01 to 12, no
        // AM/PM), then the minutes at both index 4 and index 5. Each entry formats the same
        // instant in the default time zone.
        return new String[]{yy.format(new Date(time)),mm.format(new Date(time)),dd.format(new Date(time)),h.format(new Date(time)),m.format(new Date(time)),m.format(new Date(time))};
    }

    /*将字符串转为时间戳*/
    public static String dateToStamp(String time){
        String res;
        // Returns the instant's milliseconds as text, or an empty string if time does not start
        // with a yyyy-MM-dd HH:mm:ss value.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        res = String.valueOf(date.getTime());
        return res;
    }
    public static String dateToStamp2(String time){
        String res;
        // Gives the same result as dateToStamp, and writes a log line on every call.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            boolean test = false;
            Log.e("devtrace", "------------s->"+test);
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        res = String.valueOf(date.getTime());
        return res;
    }
    /**
     * 判断时间是否在两天以内
     * @param time
     * @return true 在两天以内，false超过两天
     */
    public static boolean isTimeInTwoDays(String time){
        boolean inTwoDays;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        long ts = date.getTime();
        Long longtime =  new Date().getTime();
        // The window is 1000*60*60*48 = 172800000 ms, which fits in an int. The test is strict,
        // and a time in the future gives a negative difference, so it also returns true.
        inTwoDays = longtime-ts < 1000 * 60 * 60 * 48;
        return inTwoDays;

    }

}

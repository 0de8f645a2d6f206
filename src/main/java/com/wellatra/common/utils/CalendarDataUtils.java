/*
 * Calendar arithmetic for a month grid: weekday lookups, days per month with leap years, and the
 * number of cells a Sunday-first grid needs for a month. getDaysOfMonth, getLastDaysOfMonth,
 * isCurrentMonthDay and getMonthOfAllDay take 0-based months as Calendar does, while getMonth
 * returns 1 to 12.
 */
package com.wellatra.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日历数据计算工具类
 * 
 * 
 */
public class CalendarDataUtils {

	/** 获取当月的 1号 是星期几 **/
	public static int getFirstDayofWeek(){
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DATE, 1);// 把日期设置为当月第一天
		return calendar.get(Calendar.DAY_OF_WEEK) ;
	}

	/** 获取当月的 指定天 是星期几 **/
	public static int getDayofWeek(Calendar calendar , int day){
		// Mutates the caller's calendar, leaving its date on the given day; the result is
		// Calendar's 1 for Sunday through 7 for Saturday.
		calendar.set(Calendar.DATE, day);
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * 
	 * 获取当前月第一天 星期几
	 * 
	 */
	public static int getMonthDayOfWeek(Date date){
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.DAY_OF_MONTH, 1);
		return c.get(Calendar.DAY_OF_WEEK);
	}
	
	public static int getCurrentDayOfMonth(){
		Calendar cal=Calendar.getInstance();  
        return cal.get(Calendar.DAY_OF_MONTH);
	}
	
	public static int getCurrentDayOfWeek(){
		Calendar cal=Calendar.getInstance();  
        return cal.get(Calendar.DAY_OF_WEEK);
	}
	
	/**
	 * 获得指定月的上个月天数
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	public static int getLastDaysOfMonth(int year,int month){
		if(month == 0){
			// January rolls back to December, index 11, of the previous year.
			return getDaysOfMonth(year - 1, 11);
		}
		else{
			return getDaysOfMonth(year, month - 1);
		}
	}

	/**
	 * 获得指定天数
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	public static int getDaysOfMonth(int year, int month) {
		int day = 0;
		switch (month) {
			case 0:
			case 2:
			case 4:
			case 6:
			case 7:
			case 9:
			case 11:
				day = 31;
				break;
			case 3:
			case 5:
			case 8:
			case 10:
				day = 30;
				break;
			case 1:
				if (isLeap(year)) {
					day = 29;
				} else {
					day = 28;
				}
				break;
			default:
				// Any month outside 0 to 11 yields -1 rather than an exception.
				day = -1;
				break;
		}

		return day;
	}

	public static boolean isLeap(int year) {
		// Gregorian rule: 1900 is divisible by 100 but not by 400, so it is false; 2000 is
		// divisible by 400, so it is true.
		return ((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0);
	}

	/**
	 * 获得当前年份
	 * 
	 * @return
	 */
	public static int getYear() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * 获得当前月份,1-12月
	 * 
	 * @return
	 */
	public static int getMonth() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.MONTH) + 1;
	}
	
	/**
	 * 获得当前日期,1-31号
	 * @return
	 */
	public static int getCurrentMonthDay() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * 判断是否是今天,1-31号
	 * @return
	 */
	public static boolean isToday() {
		String currentDay_str =  new SimpleDateFormat("dd").format(new Date(System.currentTimeMillis()));
		
		Calendar calendar = Calendar.getInstance();
		
		// Both sides read the current day of month from the default clock and time zone, one
		// through a formatter and one through Calendar.
		return calendar.get(Calendar.DAY_OF_MONTH) == Integer.parseInt(currentDay_str);
	}
	
	/**
	 * 判断是否是本月,1-12月
	 * @return
	 */
	public static boolean isCurrentMonth() {
		String currentDay_str =  new SimpleDateFormat("MM").format(new Date(System.currentTimeMillis()));
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.MONTH) + 1 == Integer.parseInt(currentDay_str);
	}
	
	/**
	 * 判断是否是本月
	 * @param calendar
	 * @param year
	 * @param month
	 * @return
	 */
	public static boolean isCurrentMonthDay(Calendar calendar,int year,int month){
		// month must be 0-based to match Calendar.MONTH.
		return calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) == month;
	}
	
	/**
	 * 获取说要输出的所有天数,包括上个月的剩余天数
	 * @param year
	 * @param month
	 * @return
	 */
	public static int getMonthOfAllDay(int year,int month){
		//获取Calendar实例
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, 1);
		int maxsize = getDaysOfMonth(year, month);	//获取最大天数
		int preCount = 0;	//前面空位
		int afterCount = 0; //后面空位
		//前面空位
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);	//获取当月第一天星期，若 1号是星期四，则返回5.
		preCount = dayOfWeek - 1; //从周日开始计算，对0占位
		//后面空位
		calendar.set(year, month, maxsize);//把日历设置为最后一天
		dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);	//同上
		// Trailing cells fill the week up to Saturday. Example: a 30-day month starting on
		// Thursday, DAY_OF_WEEK 5, gives 4 leading cells; day 30 is a Friday, 6, giving 1 trailing
		// cell, so the total is 35 cells, or five rows.
		afterCount = 7 - dayOfWeek;
		//返回全部数目
		return maxsize + preCount + afterCount;
	}
}

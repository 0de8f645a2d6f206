/*
 * Wraps android.util.Log so that error, warning, info and debug messages are written only while a
 * static flag is set. The flag is read from CommonUtils.isApkDebugable() when the class loads, and
 * again each time isOpenLog() is called. A null message or throwable is dropped instead of being
 * passed to Log.
 */
package com.wellatra.common.utils;

import android.util.Log;

/**
 * 日志工具类
 *
 */
public class LogUtils {

	/** 全局开关 */
	private static boolean isOpenLog = CommonUtils.isApkDebugable();

	/**
	 * Re-reads the flag and stores it, so later e, w, i and d calls follow the refreshed value.
	 */
	public static boolean isOpenLog() {
		isOpenLog = CommonUtils.isApkDebugable();
		return isOpenLog;
	}

	public static void e(String tag, String msg) {
		if (isOpenLog) {
			if(msg == null)
				return ;
			Log.e(tag, msg);
		}
	}

	public static void e(String tag, Throwable xTag) {
		if (isOpenLog) {
			if(xTag == null)
				return ;
			Log.e(tag, xTag.getMessage(), xTag);
		}
	}
	
	/**
	 * Nothing is logged when xTag is null, even if msg is set.
	 */
	public static void e(String tag, String msg, Throwable xTag) {
		if (isOpenLog) {
			if(xTag == null)
				return ;
			Log.e(tag, msg, xTag);
		}
	}

	public static void w(String tag, String msg) {
		if (isOpenLog) {
			if(msg == null)
				return ;
			Log.w(tag, msg);
		}
	}
	
	public static void w(String tag, Throwable xTag) {
		if (isOpenLog) {
			if(xTag == null)
				return ;
			Log.w(tag, xTag.getMessage(), xTag);
		}
	}

	public static void i(String tag, String msg) {
		if (isOpenLog) {
			if(msg == null)
				return ;
			Log.i(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (isOpenLog) {
			if(msg ==  null)
				return ;
			Log.d(tag, msg);
		}
	}


}

/*
 * Formats millisecond timestamps as Chinese-locale dates, parses such dates back into timestamp
 * strings, and describes the gap between now and a timestamp in minutes, hours or days.
 */
package com.melvebex.duomeitaosh.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间转换，时间戳均为毫秒
 */
public class ToolUtil {

	private static String format(String pattern, long time) {
		// Uses the device's default time zone, so the same timestamp can give different dates on
		// devices set to different zones.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	private static String parse(String pattern, String time) {
		try {
			return String.valueOf(new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime());
		} catch (ParseException e) {
			// Text that does not match the pattern gives "" rather than an exception.
			return "";
		}
	}

	/** 时间戳转为 yyyy-MM-dd */
	public static String getTime(long time) {
		return format("yyyy-MM-dd", time);
	}

	/** 时间戳转为 yyyy-MM-dd HH:mm */
	public static String getTime2(long time) {
		return format("yyyy-MM-dd HH:mm", time);
	}

	/** yyyy-MM-dd 转为时间戳 */
	public static String getTimeStamp(String time) {
		return parse("yyyy-MM-dd", time);
	}

	/** yyyy-M-d H:mm 转为时间戳 */
	public static String getTimeStamp2(String time) {
		return parse("yyyy-M-d H:mm", time);
	}

	/** 已过去多久 */
	public static String calculatedBeforTimeDiff(String time) {
		// The time must be millisecond digits; Long.parseLong throws NumberFormatException on
		// anything else.
		return diff(System.currentTimeMillis() - Long.parseLong(time)) + "前";
	}

	/** 还有多久 */
	public static String calculatedFutureTimeDiff(String time) {
		return diff(Long.parseLong(time) - System.currentTimeMillis()) + "后";
	}

	private static String diff(long millis) {
		// Minutes are truncated: 90 minutes gives "1小时30分钟", 1500 minutes gives "1天", and 59
		// seconds gives "0分钟". A negative gap stays under 60 and is printed as negative minutes.
		long minutes = millis / 60000;
		if (minutes < 60) {
			return minutes + "分钟";
		}
		if (minutes < 24 * 60) {
			return minutes / 60 + "小时" + minutes % 60 + "分钟";
		}
		return minutes / (24 * 60) + "天";
	}
}

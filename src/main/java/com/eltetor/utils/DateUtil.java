/*
 * Formats and parses times with a pattern and the default locale.
 */
package com.eltetor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	public static String getDateTimeByFormatAndMs(long ms, String format) {
		// A new SimpleDateFormat per call, since that class is not thread-safe and shared
		// instances can corrupt results.
		return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(ms));
	}

	/** 解析失败返回 0 */
	public static long getLongTimeByDate(String date, String format) {
		try {
			// Parsing uses the default time zone.
			return new SimpleDateFormat(format, Locale.getDefault()).parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			// Failure gives 0, which callers cannot tell apart from the epoch.
			return 0;
		}
	}

	public static String getCurrentTimeSpecifyFormat(String format) {
		return getDateTimeByFormatAndMs(System.currentTimeMillis(), format);
	}
}

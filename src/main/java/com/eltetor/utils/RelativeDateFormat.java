/*
 * Turns an epoch-millisecond timestamp into a Chinese relative label by subtracting it from the
 * current clock and testing the gap against growing thresholds. After thirty days it falls back to
 * a yyyy-MM-dd date.
 */
package com.eltetor.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 相对时间：刚刚、N分钟前、N小时前、昨天、N天前，更早显示日期 */
public class RelativeDateFormat {
	private static final long ONE_MINUTE = 60000L;
	private static final long ONE_HOUR = 60 * ONE_MINUTE;
	private static final long ONE_DAY = 24 * ONE_HOUR;

	public static String format(long ms) {
		long delta = System.currentTimeMillis() - ms;
		// A timestamp in the future makes delta negative, so it also lands here.
		if (delta < ONE_MINUTE) {
			return "刚刚";
		}
		if (delta < ONE_HOUR) {
			return delta / ONE_MINUTE + "分钟前";
		}
		if (delta < ONE_DAY) {
			// Integer division truncates. A time 90 minutes ago gives delta 5,400,000, and
			// 5,400,000 / 3,600,000 = 1, so the label is 1小时前.
			return delta / ONE_HOUR + "小时前";
		}
		if (delta < 2 * ONE_DAY) {
			return "昨天";
		}
		if (delta < 30 * ONE_DAY) {
			return delta / ONE_DAY + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(ms));
	}
}

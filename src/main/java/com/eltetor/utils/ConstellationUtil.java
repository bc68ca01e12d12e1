/*
 * Maps a date string split on "-" to a sun sign name, reading the second part as the month and the
 * third as the day; the first part is ignored.
 */
package com.eltetor.utils;

public class ConstellationUtil {

	/**
	 * 根据日期比对星座
	 * 
	 * @param date
	 * @return
	 */
	public static String date2Constellation(String date) {
		// Returned for a month outside 1 to 12, and for input that fails to split or parse, such
		// as null or fewer than three parts, since the exception is caught below.
		String retrunConstellation = "未知";

		try {
			String[] dateString = date.split("-");
			int month = Integer.parseInt(dateString[1]);
			int day = Integer.parseInt(dateString[2]);

			// The twelve ranges don't overlap, so at most one assignment runs. Days aren't checked
			// against month length, so "2000-02-30" still matches. Example: "1990-03-21" gives
			// month 3, day 21 and picks 白羊座.
			if ((month == 1 && day >= 20) || (month == 2 && day <= 18)) {
				retrunConstellation = "水瓶座";
			}

			if ((month == 2 && day >= 19) || (month == 3 && day <= 20)) {
				retrunConstellation = "双鱼座";
			}

			if ((month == 3 && day >= 21) || (month == 4 && day <= 19)) {
				retrunConstellation = "白羊座";
			}

			if ((month == 4 && day >= 20) || (month == 5 && day <= 20)) {
				retrunConstellation = "金牛座";
			}

			if ((month == 5 && day >= 21) || (month == 6 && day <= 21)) {
				retrunConstellation = "双子座";
			}

			if ((month == 6 && day >= 22) || (month == 7 && day <= 22)) {
				retrunConstellation = "巨蟹座";
			}

			if ((month == 7 && day >= 23) || (month == 8 && day <= 22)) {
				retrunConstellation = "狮子座";
			}

			if ((month == 8 && day >= 23) || (month == 9 && day <= 22)) {
				retrunConstellation = "处女座";
			}

			if ((month == 9 && day >= 23) || (month == 10 && day <= 22)) {
				retrunConstellation = "天秤座";
			}

			if ((month == 10 && day >= 23) || (month == 11 && day <= 21)) {
				retrunConstellation = "天蝎座";
			}

			if ((month == 11 && day >= 22) || (month == 12 && day <= 21)) {
				retrunConstellation = "射手座";
			}

			if ((month == 12 && day >= 22) || (month == 1 && day <= 19)) {
				retrunConstellation = "摩羯座";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retrunConstellation;
	}
}

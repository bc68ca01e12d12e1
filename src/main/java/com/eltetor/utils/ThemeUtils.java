/*
 * Applies a day or night theme to an activity according to the static sTheme value.
 */
package com.eltetor.utils;

import android.app.Activity;

import com.danzhoutodaycity.R;

public class ThemeUtils {

	public static final int THEME_NIGHT = 1;
	public static final int THEME_DAY = 0;
	//显示模式   0日间模式  1夜间模式
	public static final String DAY_MODE = "0";
	public static final String NIGHT_MODE = "1";
	public static int sTheme;

	public static void changeToTheme(Activity activity, int theme){

	}

	public static void onActivityCreateSetTheme(Activity activity){
		switch(sTheme)
		{
		// Any value other than THEME_NIGHT falls through to the day theme; setTheme has effect
		// only before the activity's views are created.
		default:
		case THEME_DAY:
			activity.setTheme(R.style.BrowserThemeDay);
			break;
		case THEME_NIGHT:
			activity.setTheme(R.style.BrowserThemeNight);
			break;
		}
	}
}

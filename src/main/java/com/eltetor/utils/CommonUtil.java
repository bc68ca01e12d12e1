/*
 * Assorted static helpers: screen size and dp conversion from the application's resources,
 * margins, package info, soft keyboard control, a double-click guard and finding link spans in
 * text. lastClickTime is shared by every caller of isFastDoubleClick.
 */
package com.eltetor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.ZalvoLix.application.LApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {
	private static final Pattern URL_PATTERN = Pattern.compile("(https?://|www\\.)[A-Za-z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]+");
	private static long lastClickTime;

	public static int getDisWidth() {
		return LApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDisHight() {
		return LApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
	}

	public static int dip2px(float dp) {
		// Adding 0.5 rounds to nearest, e.g. 11dp at density 1.5 is 16.5, plus 0.5 gives 17px.
		return (int) (dp * LApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getPx(float dp) {
		return dip2px(dp);
	}

	public static void setMargins(View v, int l, int t, int r, int b) {
		// Views whose layout params are not margin params are left unchanged.
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(l, t, r, b);
			// Changing the params in place does not lay the view out again, so a layout pass is
			// requested.
			v.requestLayout();
		}
	}

	public static PackageInfo getPackageInfo() {
		return getPackageInfo(LApplication.getInstance());
	}

	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// On failure an empty PackageInfo is returned instead of null, so callers read
			// versionCode 0.
			return new PackageInfo();
		}
	}

	public static boolean isMIUI() {
		return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/** 隐藏软键盘 */
	public static void closeBoard(Context context) {
		if (context instanceof Activity) {
			// Nothing is hidden when no view has focus, since the window token comes from the
			// focused view.
			View focus = ((Activity) context).getCurrentFocus();
			if (focus != null) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	public static void showSoftInputFromWindow(Activity activity) {
		// Asks for the keyboard to be shown when this window gets focus.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	/** 500ms 内的第二次点击 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long delta = time - lastClickTime;
		// Clicks at 1000 and 1300ms: the second is fast and returns true without updating
		// lastClickTime, so a third at 1600ms is 600ms after 1000 and returns false; a delta of 0
		// or less is not counted.
		if (0 < delta && delta < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/** 文本中每个链接的起止位置，成对存放 */
	public static List<Integer> isTopURL(String text) {
		List<Integer> index = new ArrayList<Integer>();
		if (text == null) {
			return index;
		}
		Matcher m = URL_PATTERN.matcher(text);
		while (m.find()) {
			index.add(m.start());
			index.add(m.end());
		}
		return index;
	}

	public static String getFileCachePath(Context context) {
		return context.getCacheDir().getAbsolutePath();
	}
}

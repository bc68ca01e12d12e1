/*
 * Static device queries that all go through the LApplication instance, so the application must
 * have started.
 */
package com.ZalvoLix.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ZalvoLix.application.LApplication;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 设备信息，使用 LApplication 的 Context。
 */
public class LMobileInfo {
	/**
	 * Eleven digits, the first 1 and the second 3 to 9. Example: 13812345678 matches, 12812345678
	 * fails on the second digit, and a 10-digit number fails on length.
	 */
	private static final Pattern MOBILE_NO = Pattern.compile("^1[3-9]\\d{9}$");
	private static final String KEY_DEVICE_ID = "device_unique_id";

	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE_NO.matcher(mobile).matches();
	}

	/** ANDROID_ID；取不到时使用首次生成并保存的 UUID */
	public static String getDeviceUniqueId() {
		Context context = LApplication.getInstance();
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The fallback id is a random UUID with its dashes removed, 32 hex characters. It is saved
		// on first use and returned on later calls while ANDROID_ID stays empty.
		if (TextUtils.isEmpty(id)) {
			LSharePreference sp = LSharePreference.getInstance(context);
			id = sp.getString(KEY_DEVICE_ID);
			if (TextUtils.isEmpty(id)) {
				id = UUID.randomUUID().toString().replace("-", "");
				sp.setString(KEY_DEVICE_ID, id);
			}
		}
		return id;
	}

	public static Point getDeviceSize() {
		DisplayMetrics dm = LApplication.getInstance().getResources().getDisplayMetrics();
		// Pixels in the current orientation, so width and height swap when the device rotates.
		return new Point(dm.widthPixels, dm.heightPixels);
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getMobileType() {
		return Build.MODEL;
	}

	/** 运营商名称 */
	public static String getProvidersName() {
		TelephonyManager tm = (TelephonyManager) LApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		// Returns an empty string when there is no telephony service.
		return tm == null ? "" : tm.getSimOperatorName();
	}

	public static String getVersionRelease() {
		return Build.VERSION.RELEASE;
	}
}

/*
 * Reports connectivity from the active network: connected or not, wifi or other, and a short
 * network name.
 */
package com.eltetor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.ZalvoLix.application.LApplication;

public class NetWorkUtil {
	public static final int TYPE_NONE = 0;
	public static final int TYPE_MOBILE = 1;
	/**
	 * Codes returned by checkNetworkType.
	 */
	public static final int TYPE_WIFI = 4;

	private static NetworkInfo getActiveInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveInfo(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		return checkNetworkType(context) == TYPE_WIFI;
	}

	/** 0 无网络，1 移动网络，4 wifi */
	public static int checkNetworkType(Context context) {
		NetworkInfo info = getActiveInfo(context);
		if (info == null || !info.isConnected()) {
			return TYPE_NONE;
		}
		// Any connected type other than wifi, not only cellular, is reported as mobile.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
	}

	/** 网络类型：wifi、移动网络的接入点名，无网络时为空 */
	public static String getAPN() {
		NetworkInfo info = getActiveInfo(LApplication.getInstance());
		if (info == null || !info.isConnected()) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		// For non-wifi networks the extra info, typically the access point name, is lowercased;
		// when it is empty "mobile" is returned.
		return TextUtils.isEmpty(info.getExtraInfo()) ? "mobile" : info.getExtraInfo().toLowerCase();
	}
}

/*
 * Logging wrappers over android.util.Log that print nothing unless LApplication's debug flag is
 * on.
 */
package com.ZalvoLix.util;

import android.util.Log;

import com.ZalvoLix.application.LApplication;

/**
 * 日志工具，仅在 LApplication 打开调试模式时输出。
 */
public class L {
	private static final String TAG = "L";

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (LApplication.isOpenDebugMode()) {
			// String.valueOf turns a null message into the text null instead of passing null to
			// Log.
			Log.d(tag, String.valueOf(msg));
		}
	}

	/**
	 * Has no tag overload and always logs under the class tag.
	 */
	public static void i(String msg) {
		if (LApplication.isOpenDebugMode()) {
			Log.i(TAG, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (LApplication.isOpenDebugMode()) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}

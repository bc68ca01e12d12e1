/*
 * Shows short toasts from any thread, using the application context.
 */
package com.ZalvoLix.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ZalvoLix.application.LApplication;

/**
 * 短 Toast；非 UI 线程调用时转到主线程显示，null 不显示。
 */
public class T {

	public static void ss(final String text) {
		if (text == null) {
			return;
		}
		// Off the main thread, the toast is posted to the main looper; text is final so the
		// Runnable can capture it.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show(text);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					show(text);
				}
			});
		}
	}

	private static void show(String text) {
		Toast.makeText(LApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
	}
}

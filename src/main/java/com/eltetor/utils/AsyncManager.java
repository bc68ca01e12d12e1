/*
 * Runs task bodies on one background thread and delivers their completion on the main thread.
 */
package com.eltetor.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 数据库等耗时任务：后台线程顺序执行 onExecut，完成后在主线程回调 onOK */
public class AsyncManager {
	/**
	 * A single thread runs tasks one at a time in the order they were submitted.
	 */
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

	public interface DbTask {
		void onExecut();

		void onOK();
	}

	public static void executTask(final DbTask task) {
		// Bound to the main looper, so onOK runs on the UI thread whatever thread called
		// executTask.
		final Handler handler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				task.onExecut();
				// onOK is posted only after onExecut returns normally; if it throws, onOK never
				// runs.
				handler.post(new Runnable() {
					@Override
					public void run() {
						task.onOK();
					}
				});
			}
		});
	}
}

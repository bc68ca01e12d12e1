/*
 * Singleton installed by init as the default handler for uncaught exceptions; it saves the stack
 * trace text under SP_CRASH_EXCEPTION, then hands the exception to the handler it replaced or ends
 * the process itself.
 */
package com.eltetor.utils;

import android.content.Context;

import com.ZalvoLix.util.LSharePreference;
import com.eltetor.common.Common;

import java.io.PrintWriter;
import java.io.StringWriter;

/** 未捕获异常：保存堆栈到 crash_exception，下次启动时上传，再交给原来的处理器 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final CrashHandler INSTANCE = new CrashHandler();
	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		// Keeps the application context so the handler holds no activity.
		mContext = context.getApplicationContext();
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// 重复 init 时不能把自己当成原处理器
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw));
		// Overwrites any earlier stored trace, so only the latest crash is kept.
		LSharePreference.getInstance(mContext).setString(Common.SP_CRASH_EXCEPTION, sw.toString());
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			// With no earlier handler the process is killed and exited directly.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}
}

// Stand-in for the Baidu mobstat SDK: no statistics service here; calls do nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
	public static void setAppChannel(Context context, String channel, boolean withPreference) {
	}

	public static void setSessionTimeOut(int seconds) {
	}

	public static void setLogSenderDelayed(int seconds) {
	}

	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval, boolean onlyWifi) {
	}

	public static void setDebugOn(boolean debug) {
	}
}

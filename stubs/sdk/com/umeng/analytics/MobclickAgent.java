// Stand-in for the Umeng analytics SDK: no analytics service here; calls do nothing.
package com.umeng.analytics;

public class MobclickAgent {
	public static void setCatchUncaughtExceptions(boolean enabled) {
	}
}

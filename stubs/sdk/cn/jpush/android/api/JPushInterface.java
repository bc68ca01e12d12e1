// Stand-in for the JPush SDK: no push service here, so every call does nothing and push counts as stopped.
package cn.jpush.android.api;

import java.util.Set;

import android.app.Activity;
import android.content.Context;

public class JPushInterface {
	public static void init(Context context) {
	}

	public static boolean isPushStopped(Context context) {
		return true;
	}

	public static void stopPush(Context context) {
	}

	// 没有推送服务，回调不会被调用
	public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}

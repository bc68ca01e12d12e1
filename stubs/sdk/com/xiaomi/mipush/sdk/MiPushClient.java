// Stand-in for the MiPush SDK: no push service here; registering and topics do nothing, no topic is held.
package com.xiaomi.mipush.sdk;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

public class MiPushClient {
	public static void registerPush(Context context, String appId, String appKey) {
	}

	public static List<String> getAllTopic(Context context) {
		return new ArrayList<String>();
	}

	public static void subscribe(Context context, String topic, String category) {
	}

	public static void unsubscribe(Context context, String topic, String category) {
	}
}

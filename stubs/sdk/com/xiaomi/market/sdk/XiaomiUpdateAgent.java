// Stand-in for the Xiaomi app-store update SDK: no store here, so the update check does nothing.
package com.xiaomi.market.sdk;

import android.content.Context;

public class XiaomiUpdateAgent {
	public static void setCheckUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void update(Context context) {
	}
}

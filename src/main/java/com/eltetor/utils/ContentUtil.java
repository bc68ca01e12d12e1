/*
 * Opens the SMS composer with a recipient and prefilled text.
 */
package com.eltetor.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ContentUtil {
	/** 打开短信编辑，带上号码和内容 */
	public static void sendSmsWithBody(Context context, String number, String body) {
		// The smsto scheme targets a messaging app; startActivity throws ActivityNotFoundException
		// if none can handle it.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.putExtra("sms_body", body);
		context.startActivity(intent);
	}
}

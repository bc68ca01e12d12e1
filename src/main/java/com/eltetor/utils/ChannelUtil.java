/*
 * Reads the distribution channel from the name of an APK entry and caches it with the app's
 * versionCode, so the APK is scanned again only after a version change or when no channel is
 * stored.
 */
package com.eltetor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ZalvoLix.util.LSharePreference;
import com.eltetor.common.Common;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 渠道号：打包时写入 APK 的 META-INF/cztchannel_xxx 空文件，读出后按版本缓存在 LSharePreference，
 * 请求公共参数（BaseBean）从同一个 key 读取。
 */
public class ChannelUtil {
	private static final String DEFAULT_CHANNEL = "9527";
	private static final String ENTRY_PREFIX = "META-INF/" + Common.CHANNEL_KEY;

	public static String getChannel(Context context) {
		LSharePreference sp = LSharePreference.getInstance(context);
		int version = CommonUtil.getPackageInfo(context).versionCode;
		String channel = sp.getString(Common.CHANNEL_KEY);
		// The cache counts only with a non-empty value and a stored version equal to the current
		// one; the -1 default forces a scan on first run.
		if (!TextUtils.isEmpty(channel) && sp.getInt(Common.CHANNEL_VERSION_KEY, -1) == version) {
			return channel;
		}
		channel = readApkChannel(context);
		if (TextUtils.isEmpty(channel)) {
			// No matching entry or an empty suffix gives the default channel, which is cached like
			// a read one.
			channel = DEFAULT_CHANNEL;
		}
		sp.setString(Common.CHANNEL_KEY, channel);
		sp.setInt(Common.CHANNEL_VERSION_KEY, version);
		return channel;
	}

	private static String readApkChannel(Context context) {
		// sourceDir is the installed APK path; try-with-resources closes the zip file on every
		// path.
		try (ZipFile zip = new ZipFile(context.getApplicationInfo().sourceDir)) {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				String name = entries.nextElement().getName();
				if (name.startsWith(ENTRY_PREFIX)) {
					// The channel is the text after the first underscore following the prefix,
					// e.g. the prefix plus "_store1" gives "store1"; a match without an underscore
					// gives "" and the first matching entry ends the scan.
					int i = name.indexOf('_', ENTRY_PREFIX.length());
					return i < 0 ? "" : name.substring(i + 1);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
}

/*
 * Picks a storage root path: the external storage directory when its state is mounted, otherwise
 * the app's files directory, with a separator appended.
 */
package com.eltetor.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SDCardUtils {
	public static boolean isSDCardEnable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** SD 卡根目录，没有 SD 卡时用应用私有目录；以分隔符结尾 */
	public static String getSdPath(Context context) {
		File root = isSDCardEnable() ? Environment.getExternalStorageDirectory() : context.getFilesDir();
		return root.getAbsolutePath() + File.separator;
	}
}

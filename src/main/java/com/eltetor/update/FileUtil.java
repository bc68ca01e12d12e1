/*
 * Static file helpers for the update package: its download path, deleting a file, recursive size,
 * readable size text and emptying a directory.
 */
package com.eltetor.update;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtil {
	/** 安装包的下载路径 */
	public static String getPath(Context context, String url) {
		// Prefers the app's external download directory and falls back to internal files when
		// external storage is not available and null is returned.
		File dir = context.getExternalFilesDir("download");
		if (dir == null) {
			dir = context.getFilesDir();
		}
		dir.mkdirs();
		// The name is the text after the last slash; ".../app.apk" keeps app.apk while
		// ".../get?id=5" becomes update.apk.
		String name = url.substring(url.lastIndexOf('/') + 1);
		if (!name.endsWith(".apk")) {
			name = "update.apk";
		}
		return new File(dir, name).getAbsolutePath();
	}

	/** 文件不存在也算删除成功 */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		// A missing file counts as deleted; otherwise the result of delete is returned.
		return !file.exists() || file.delete();
	}

	public static long getFileSize(File file) throws Exception {
		// A regular file gives its length; a directory sums its children recursively, and one that
		// cannot be listed adds 0.
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFileSize(f);
			}
		}
		return size;
	}

	public static String FormetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.0");
		// Each unit step is 1024, e.g. 500 gives "500B" and 1536 gives "1.5KB".
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/** 清空目录下的内容，目录本身保留 */
	public static void deleteFilesByDirectory(File directory) {
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			// Subdirectories are emptied first so their own delete can succeed.
			if (f.isDirectory()) {
				deleteFilesByDirectory(f);
			}
			f.delete();
		}
	}
}

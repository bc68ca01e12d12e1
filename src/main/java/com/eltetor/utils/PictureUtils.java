/*
 * Image file helpers: photo directories under the SD path, downscaling a picture to JPEG, emptying
 * a directory and saving a bitmap to the gallery folder.
 */
package com.eltetor.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureUtils {
	private static final int MAX_SIDE = 1280;

	/** 压缩后的上传图片目录 */
	public static File getTakePhotoDir(Context context) {
		return dir(context, "photo");
	}

	/** 头像图片目录 */
	public static File getTakeHeadPhotoDir(Context context) {
		return dir(context, "head_photo");
	}

	private static File dir(Context context, String name) {
		File dir = new File(SDCardUtils.getSdPath(context) + "TodayCity" + File.separator + name);
		// Created if missing; a failed mkdirs is not checked.
		dir.mkdirs();
		return dir;
	}

	/** 按长边不超过 1280 缩小并以 JPEG 另存，返回新路径；不是图片或写入失败时返回原路径 */
	public static String compressImageFromFile(Context context, String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode reads only the size, without loading pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// The sample doubles until the long side fits, e.g. 4000x3000: 4000 > 1280 gives 2, 2000 >
		// 1280 gives 4, 1000 fits, so the image decodes at 1000x750; for a non-image the size is
		// -1, the loop is skipped and the second decode returns null.
		while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return path;
		}
		// The name is time plus the original name plus .jpg, e.g. photo.png becomes
		// "<ms>_photo.png.jpg".
		File out = new File(getTakePhotoDir(context), System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
		try (FileOutputStream fos = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
		} catch (IOException e) {
			e.printStackTrace();
			return path;
		} finally {
			// The bitmap is recycled whether writing succeeded or failed.
			bitmap.recycle();
		}
		return out.getAbsolutePath();
	}

	/** 删除目录下的全部文件 */
	public static void deleteFile(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// Subdirectories are emptied first so their own delete can succeed.
				deleteFile(f);
			}
			f.delete();
		}
	}

	/** 保存到 TodayCity 目录并通知媒体库 */
	public static void saveImageToGallery(Context context, Bitmap bitmap) throws IOException {
		File dir = new File(SDCardUtils.getSdPath(context) + "TodayCity");
		dir.mkdirs();
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		try (FileOutputStream fos = new FileOutputStream(file)) {
			// Saved at full JPEG quality, unlike the 80 used when compressing uploads.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		}
		// Asks the media scanner to index the new file so it appears in the gallery.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
	}
}

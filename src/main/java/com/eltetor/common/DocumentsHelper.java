/*
 * Turns a Uri into a filesystem path. Document Uris are resolved by their provider authority,
 * either straight from the document id or through a MediaStore query. Other Uris fall back on
 * their scheme. Every query goes through getDataColumn, which reads the DATA column of the first
 * row.
 */
package com.eltetor.common;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 把图库返回的 Uri 转成文件路径，取不到时返回 null。
 */
public class DocumentsHelper {

	public static String getPath(Context context, Uri uri) {
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			// Ids look like type:rest, so "image:42" splits into ["image", "42"]; an id without a
			// colon gives one element, which the length checks below catch.
			String[] split = docId.split(":");
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				// Only the primary volume is mapped: "primary:DCIM/a.jpg" becomes the storage root
				// plus "/DCIM/a.jpg", and other volumes end at null.
				if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				// The path follows the 4-character prefix, so "raw:/sdcard/x.pdf" gives
				// "/sdcard/x.pdf".
				if (docId.startsWith("raw:")) {
					return docId.substring(4);
				}
				Uri contentUri;
				try {
					// Other download ids must be numbers; a non-numeric id returns null without
					// running a query.
					contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
				} catch (NumberFormatException e) {
					return null;
				}
				return getDataColumn(context, contentUri, null, null);
			} else if ("com.android.providers.media.documents".equals(authority)) {
				Uri contentUri = null;
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				if (contentUri != null && split.length > 1) {
					return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
				}
			}
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	/**
	 * Returns the DATA value of the first row, or null when the cursor is null or empty or any
	 * exception is thrown; the cursor is closed on every path.
	 */
	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		String column = MediaStore.MediaColumns.DATA;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(column));
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}

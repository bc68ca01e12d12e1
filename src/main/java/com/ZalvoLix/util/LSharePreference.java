/*
 * Wrapper over one private SharedPreferences file, shared through getInstance. The plain getters
 * fall back to an empty string or 0, and every setter writes with commit. A string list is stored
 * as a JSON array string under one key, so each list change reads the whole list, edits it and
 * writes it back.
 */
package com.ZalvoLix.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用唯一的 SharedPreferences 文件。字符串列表以 JSON 数组字符串保存在对应的 key 下。
 */
public class LSharePreference {
	private static final String PREFS_NAME = "l_share_preference";
	private static LSharePreference instance;
	private final Context mContext;
	private final SharedPreferences mSp;

	private LSharePreference(Context context) {
		mContext = context;
		mSp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized LSharePreference getInstance(Context context) {
		// Keyed on the application context, so activities that pass themselves share one instance.
		// A different application context, compared by identity, replaces it.
		Context app = context.getApplicationContext();
		if (instance == null || instance.mContext != app) {
			instance = new LSharePreference(app);
		}
		return instance;
	}

	public String getString(String key) {
		return mSp.getString(key, "");
	}

	public String getString(String key, String defValue) {
		return mSp.getString(key, defValue);
	}

	public void setString(String key, String value) {
		// commit writes synchronously on the calling thread; its success flag is ignored.
		mSp.edit().putString(key, value).commit();
	}

	public int getInt(String key) {
		return mSp.getInt(key, 0);
	}

	public int getInt(String key, int defValue) {
		return mSp.getInt(key, defValue);
	}

	public void setInt(String key, int value) {
		mSp.edit().putInt(key, value).commit();
	}

	public long getLong(String key) {
		return mSp.getLong(key, 0);
	}

	public void setLong(String key, long value) {
		mSp.edit().putLong(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mSp.getBoolean(key, defValue);
	}

	public void setBoolean(String key, boolean value) {
		mSp.edit().putBoolean(key, value).commit();
	}

	public void delContent(String key) {
		mSp.edit().remove(key).commit();
	}

	public List<String> getStringList(String key) {
		List<String> list = new ArrayList<String>();
		try {
			// A missing key reads as [] and gives an empty list. A value that is not a JSON array
			// is logged, and the list collected so far, empty in that case, is returned.
			JSONArray array = new JSONArray(mSp.getString(key, "[]"));
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
		} catch (JSONException e) {
			L.e("LSharePreference", key + " 不是字符串列表");
		}
		return list;
	}

	private void putStringList(String key, List<String> list) {
		setString(key, new JSONArray(list).toString());
	}

	/** 在列表末尾追加一项 */
	public void setString2List(String key, String value) {
		// Appends without checking for duplicates. Example: a stored a, b plus c becomes a, b, c.
		List<String> list = getStringList(key);
		list.add(value);
		putStringList(key, list);
	}

	public void removeString4List(String key, String value) {
		List<String> list = getStringList(key);
		// Removes only the first equal entry. A value that is not present leaves the list
		// unchanged, but the list is still rewritten.
		list.remove(value);
		putStringList(key, list);
	}

	public void clearStringList(String key) {
		delContent(key);
	}
}

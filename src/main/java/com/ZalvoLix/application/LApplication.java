/*
 * Process-wide holder for app settings and for the list of live LActivity screens. onCreate
 * publishes the instance through a static field, which LDBHelper uses to reach the lazily built
 * database helper. L reads the static debug flag. LActivity adds itself on create and removes
 * itself on destroy, and exitApp finishes whatever is still listed.
 */
package com.ZalvoLix.application;

import android.app.Application;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.db.LDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 框架的 Application：保存服务器地址、数据库信息、调试开关和存活的 LActivity 列表。
 */
public class LApplication extends Application {
	/**
	 * Null until onCreate has run; setLApplication can also replace it.
	 */
	private static LApplication instance;
	/**
	 * Static, so L can check it without a Context.
	 */
	private static boolean openDebugMode;

	private final List<LActivity> mActivitys = new ArrayList<LActivity>();
	private String mAppName;
	private String mAppServiceUrl;
	private String mAppUploadUrl;
	private String mAppShareUrl;
	private String mDBName;
	private int mDBVersion;
	private String[] mCreateSql;
	private String[] mDropSql;
	private LDBHelper mDBHelper;
	private int mCacheCount;
	private int mDefaultImage;
	private boolean mDestroyActivitys;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static LApplication getInstance() {
		return instance;
	}

	public void setLApplication(LApplication application) {
		instance = application;
	}

	public static boolean isOpenDebugMode() {
		return openDebugMode;
	}

	public void setOpenDebugMode(boolean open) {
		openDebugMode = open;
	}

	public void setDBInfo(String name, int version, String[] createSql, String[] dropSql) {
		mDBName = name;
		mDBVersion = version;
		mCreateSql = createSql;
		mDropSql = dropSql;
	}

	/**
	 * Built on the first call from the values setDBInfo holds at that moment, so setDBInfo must
	 * come first. Later setDBInfo calls do not change an existing helper. synchronized stops two
	 * threads from building two helpers.
	 */
	public synchronized LDBHelper getDBHelper() {
		if (mDBHelper == null) {
			mDBHelper = new LDBHelper(this, mDBName, mDBVersion, mCreateSql, mDropSql);
		}
		return mDBHelper;
	}

	public void setAppName(String appName) {
		mAppName = appName;
	}

	public String getAppServiceUrl() {
		return mAppServiceUrl;
	}

	public void setAppServiceUrl(String url) {
		mAppServiceUrl = url;
	}

	public String getAppUploadUrl() {
		return mAppUploadUrl;
	}

	public void setAppUploadUrl(String url) {
		mAppUploadUrl = url;
	}

	public String getAppShareUrl() {
		return mAppShareUrl;
	}

	public void setAppShareUrl(String url) {
		mAppShareUrl = url;
	}

	public void setCacheCount(int count) {
		mCacheCount = count;
	}

	public void setDefaultImage(int resId) {
		mDefaultImage = resId;
	}

	public void setDestroyActivitys(boolean destroy) {
		mDestroyActivitys = destroy;
	}

	public void addActivity(LActivity activity) {
		mActivitys.add(activity);
	}

	public void removeActivity(LActivity activity) {
		mActivitys.remove(activity);
	}

	/** 关闭所有存活的 LActivity */
	public void exitApp() {
		// Loops over a copy, so removeActivity calls made while screens finish cannot disturb the
		// iteration.
		for (LActivity activity : new ArrayList<LActivity>(mActivitys)) {
			activity.finish();
		}
	}
}

/*
 * Application subclass that configures the LApplication base at process start. It supplies the
 * database name, version and table SQL, sets the service, upload and share URLs, the cache count
 * and the default image, and installs CrashHandler. It then picks one push service. On MIUI it
 * registers Xiaomi push, keeps only the stored city and channel topics and stops JPush. Elsewhere
 * it starts JPush with a tag set. Static helpers return the shared instance and run work on the
 * main thread, using the thread recorded in onCreate.
 */
package com.eltetor.ui;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ZalvoLix.application.LApplication;
import com.ZalvoLix.util.L;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.CrashHandler;
import com.danzhoutodaycity.R;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MApplication extends LApplication {
	/**
	 * 缓存图片大小
	 */
	private static final int CACHE_COUNT = 30;
	/**
	 * Passed to the base class together with the create and drop table arrays.
	 */
	private static final String DB_NAME = "TODAY_CITY_DB_NAME";
	private static final int DB_VERSION = 1;
	/**
	 * Both arrays are filled once from string-array resources by the getters below and kept for
	 * the life of the process.
	 */
	private static String[] DB_CREATE_TABLES;
	private static String[] DB_DROP_TABLES;

	private static MApplication instance;
	private static Handler mHandler;
	/**
	 * Thread that ran onCreate. runOnUiThread compares against it, and while it is still null
	 * every call goes through the handler.
	 */
	private static Thread mUiThread;
	private String jpushTag="";
	private String cityName;
	private String channel;

	@Override
	public void onCreate() {
		super.onCreate();
		mUiThread = Thread.currentThread();
		Resources resources = getResources();

		// Built before setJPushAlias reads it. For versionCode 12 the tag is "verson_12".
		jpushTag="verson_"+CommonUtil.getPackageInfo(this).versionCode;
		setLApplication(this);
		// The table arrays are loaded here through the lazy getters, so getResources must already
		// work at this point.
		setDBInfo(DB_NAME, DB_VERSION, getDBCreateTables(), getDBDropTables());
		setOpenDebugMode(true);
		setAppName(resources.getString(R.string.app_name));
		setAppServiceUrl(resources.getString(R.string.app_service_url));
		setAppUploadUrl(resources.getString(R.string.app_upload_url));
		setAppShareUrl(resources.getString(R.string.share_service_url));
		setCacheCount(CACHE_COUNT);
		setDefaultImage(R.drawable.detail_loading);
		// Umeng's uncaught-exception capture is switched off before CrashHandler is installed
		// below.
		MobclickAgent.setCatchUncaughtExceptions(false);
		// 实例化应用程序异常处理类
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 为应用程序设置异常处理类
		crashHandler.init(this);

		// Both values must be read before the push branch, which uses them as Xiaomi topics or
		// JPush tags.
		cityName=LSharePreference.getInstance(this).getString("location_city");
		channel= LSharePreference.getInstance(this).getString("jpush_tag");

		if (CommonUtil.isMIUI()) {
			MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
			//用于取消订阅
			List<String> allTopicList=MiPushClient.getAllTopic(getApplicationContext());
			// Keeps only the topics equal to cityName or channel. With topics A, B and C and a
			// city of B, topics A and C are unsubscribed.
			for(int i =0;i<allTopicList.size();i++){
				if(!allTopicList.get(i).equals(cityName)&&!allTopicList.get(i).equals(channel)){
					MiPushClient.unsubscribe(getApplicationContext(),allTopicList.get(i),null);
				}
			}
			MiPushClient.subscribe(getApplicationContext(),cityName,null);
			MiPushClient.subscribe(getApplicationContext(),channel,null);
			// 小米手机下停止JPush推送
			if (!JPushInterface.isPushStopped(this)) {
				JPushInterface.stopPush(this);
			}
		} else {
			// 初始化JPush
			JPushInterface.init(this);
			// The version code argument is not read; the tags come from jpushTag, cityName and
			// channel.
			setJPushAlias(CommonUtil.getPackageInfo().versionCode);
		}
	}

	// 设置JPush标签
	private void setJPushAlias(int ver) {
		// A HashSet collapses equal values, so a city equal to the channel yields two tags instead
		// of three.
		Set<String> set = new HashSet<String>();
		set.add(jpushTag);
		set.add(cityName);
		set.add(channel);
		JPushInterface.setTags(this,  set, new TagAliasCallback() {
			@Override
			public void gotResult(int arg0, String arg1, Set<String> arg2) {
			}

		});
	}

	/**
	 * Lazily casts the base LApplication instance and caches it once it is non-null. The call
	 * throws ClassCastException if that instance is another subclass.
	 */
	public static synchronized MApplication get() {
		if (instance == null) {
			instance = (MApplication) LApplication.getInstance();
		}
		return instance;
	}

	private String[] getDBCreateTables() {
		if (DB_CREATE_TABLES == null) {
			DB_CREATE_TABLES = getResources()
					.getStringArray(R.array.create_tables);
		}
		return DB_CREATE_TABLES;
	}

	private String[] getDBDropTables() {
		if (DB_DROP_TABLES == null) {
			DB_DROP_TABLES = getResources().getStringArray(R.array.drop_tables);
		}
		return DB_DROP_TABLES;
	}

	/**
	 * 在UI线程中运行代码
	 */
	public static void runOnUiThread(Runnable run) {
		// Runs synchronously on the recorded UI thread and otherwise posts to the main-looper
		// handler, so the work then runs later.
		if (Thread.currentThread() == mUiThread) {
			L.e("FFApplication", "主线程");
			run.run();
		} else {
			getHandler().post(run);
		}
	}

	/**
	 * 获取主线程的handler
	 *
	 * @return
	 */
	public static Handler getHandler() {
		// Created lazily and bound to the main looper, so posted runnables always run on the main
		// thread.
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper());
		}
		return mHandler;
	}
}

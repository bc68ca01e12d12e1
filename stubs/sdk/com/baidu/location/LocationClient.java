// Stand-in for the Baidu location SDK: reports, on the main thread after start(), the place given by the system properties baidu.location.{city,district,street,streetNumber,longitude,latitude}; with neither city nor district set it reports nothing.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private static final String PREFIX = "baidu.location.";

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private final Runnable mReport = new Runnable() {
		@Override
		public void run() {
			BDLocation location = readSetting();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	/**
	 * Reports once per start; the Baidu client repeats at the option's scan span, which this stub
	 * ignores.
	 */
	public void start() {
		mHandler.removeCallbacks(mReport);
		if (System.getProperty(PREFIX + "city") != null || System.getProperty(PREFIX + "district") != null) {
			mHandler.post(mReport);
		}
	}

	public void stop() {
		mHandler.removeCallbacks(mReport);
	}

	private static BDLocation readSetting() {
		return new BDLocation(System.getProperty(PREFIX + "city"), System.getProperty(PREFIX + "district"),
				System.getProperty(PREFIX + "street", ""), System.getProperty(PREFIX + "streetNumber", ""),
				Double.parseDouble(System.getProperty(PREFIX + "longitude", "0")),
				Double.parseDouble(System.getProperty(PREFIX + "latitude", "0")));
	}
}

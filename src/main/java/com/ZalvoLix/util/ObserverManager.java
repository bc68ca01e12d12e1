/*
 * Process-wide night-mode broadcaster. changeMode only stores the flag, and notifyNightModeChanged
 * sends the stored flag to each observer. Callers need both calls, in that order, to reach the
 * screens.
 */
package com.ZalvoLix.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 夜间模式观察者：changeMode 记录模式，notifyNightModeChanged 通知所有已注册的界面。
 */
public class ObserverManager {

	public interface NightModeObserver {
		void onNightModeChanged(boolean isNight);
	}

	private static ObserverManager instance;
	private final List<NightModeObserver> mObservers = new ArrayList<NightModeObserver>();
	private boolean mIsNight;

	public static synchronized ObserverManager getInstance() {
		if (instance == null) {
			instance = new ObserverManager();
		}
		return instance;
	}

	/**
	 * No duplicate check: an observer added twice is called twice, and unregister removes one
	 * entry.
	 */
	public void register(NightModeObserver observer) {
		mObservers.add(observer);
	}

	public void unregister(NightModeObserver observer) {
		mObservers.remove(observer);
	}

	public void changeMode(boolean isNight) {
		mIsNight = isNight;
	}

	public void notifyNightModeChanged() {
		// Iterates a copy, so an observer may unregister during its own callback.
		for (NightModeObserver observer : new ArrayList<NightModeObserver>(mObservers)) {
			observer.onNightModeChanged(mIsNight);
		}
	}
}

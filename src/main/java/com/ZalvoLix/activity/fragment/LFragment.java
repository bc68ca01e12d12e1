/*
 * Base fragment tied to an LActivity host. onAttach stores the host, whose progress dialog the
 * fragment borrows, and onCreate/onDestroy bracket membership in the night-mode observer list.
 * setUserVisibleHint turns pager visibility into onVisible/onInvisible, and onVisible calls
 * lazyLoad. listviewNotifyDataSetChanged runs once the host activity is created and again on every
 * mode broadcast.
 */
package com.ZalvoLix.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.handler.ILHandlerCallback;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.util.ObserverManager;

/**
 * 所有 Fragment 的基类：ViewPager 中可见时 lazyLoad，启动时及夜间模式切换时 listviewNotifyDataSetChanged。
 */
public abstract class LFragment extends Fragment implements ILHandlerCallback {
	protected LActivity mActivity;
	/** 是否对用户可见（由 setUserVisibleHint 维护） */
	protected boolean isVisible;
	private final ObserverManager.NightModeObserver mNightObserver = new ObserverManager.NightModeObserver() {
		@Override
		public void onNightModeChanged(boolean isNight) {
			listviewNotifyDataSetChanged(isNight);
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be an LActivity, or this cast fails on attach.
		mActivity = (LActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ObserverManager.getInstance().register(mNightObserver);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Same rule as the host: theme_mode 1 means night, anything else means day.
		listviewNotifyDataSetChanged(LSharePreference.getInstance(mActivity).getInt("theme_mode", 0) == 1);
	}

	@Override
	public void onDestroy() {
		ObserverManager.getInstance().unregister(mNightObserver);
		super.onDestroy();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Can run before the fragment is attached or its view exists, and runs again on every
		// visibility change, so lazyLoad may be called many times.
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	protected void onVisible() {
		lazyLoad();
	}

	protected void onInvisible() {
	}

	/** 可见时加载数据，子类自行判断视图是否已准备好 */
	protected abstract void lazyLoad();

	public abstract void reloadData();

	/** 视图建好后及日间/夜间模式切换时调用 */
	protected void listviewNotifyDataSetChanged(boolean isNight) {
	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
	}

	/**
	 * Uses the host's single dialog, so the fragment must be attached; before onAttach, mActivity
	 * is null.
	 */
	protected void showProgressDialog(String text) {
		mActivity.showProgressDialog(text);
	}

	protected void dismissProgressDialog() {
		mActivity.dismissProgressDialog();
	}
}

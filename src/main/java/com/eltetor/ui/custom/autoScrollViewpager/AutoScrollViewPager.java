/*
 * This ViewPager moves forward one page every mInterval milliseconds, using a Runnable that
 * reposts itself on the main looper. startAutoScroll and stopAutoScroll begin and end the cycle. A
 * touch down removes the pending step; lifting or cancelling reposts it while auto scroll is on.
 */
package com.eltetor.ui.custom.autoScrollViewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** 定时翻页的广告 ViewPager：到最后一页后回到第一页；手指按住时暂停 */
public class AutoScrollViewPager extends ViewPager {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private long mInterval = 3000;
	private boolean mAutoScroll;
	private final Runnable mScrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				// Wraps with modulo: with 4 pages, page 3 moves to 0.
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
			}
			// Reposts even with fewer than two pages, so scrolling begins once the adapter gains a
			// second page.
			mHandler.postDelayed(this, mInterval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		mInterval = interval;
	}

	public void startAutoScroll() {
		mAutoScroll = true;
		// Removing first keeps repeated start calls from running several chains at once.
		mHandler.removeCallbacks(mScrollTask);
		mHandler.postDelayed(mScrollTask, mInterval);
	}

	public void stopAutoScroll() {
		mAutoScroll = false;
		mHandler.removeCallbacks(mScrollTask);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			mHandler.removeCallbacks(mScrollTask);
		} else if (mAutoScroll && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			mHandler.postDelayed(mScrollTask, mInterval);
		}
		return super.dispatchTouchEvent(ev);
	}
}

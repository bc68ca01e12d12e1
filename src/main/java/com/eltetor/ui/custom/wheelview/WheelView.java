/*
 * Shows a vertical column of mVisibleItems slots centred on mCurrentItem, rebuilding its child
 * views from the adapter whenever the visible count, the adapter or the current item changes.
 * Touch handling turns vertical drag distance into whole item steps and moves the current item
 * through setCurrentItem, which clamps the index, rebuilds the children and then notifies change
 * listeners. Scroll listeners are told the drag started on ACTION_DOWN and finished on any action
 * other than down or move.
 */
package com.eltetor.ui.custom.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.eltetor.ui.custom.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮：竖排显示 visibleItems 项，当前项在正中；上下拖动每过一项的高度切换一项，
 * 切换时通知 OnWheelChangedListener，按下/松手时通知 OnWheelScrollListener。
 */
public class WheelView extends LinearLayout {

	private WheelViewAdapter mAdapter;
	private int mVisibleItems = 5;
	private int mCurrentItem;
	/**
	 * Starts at 36dp and is replaced by the measured height of each adapter item with a positive
	 * height; it sets both the slot height and the drag distance for one step.
	 */
	private int mItemHeight;
	/**
	 * Y of the last point counted as a whole step; it moves only by whole multiples of
	 * mItemHeight, so a leftover part of a step carries into the next move event.
	 */
	private float mLastY;
	private final List<OnWheelChangedListener> mChangingListeners = new LinkedList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> mScrollingListeners = new LinkedList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The default height scales with density, e.g. 36 at density 2.0 gives 72px, and is used
		// until an item measures taller than zero.
		mItemHeight = (int) (36 * getResources().getDisplayMetrics().density);
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		// Rebuilds without reuse, so the old children are dropped and the adapter inflates new
		// ones.
		rebuild(false);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		mAdapter = adapter;
		rebuild(false);
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		// With no adapter or no items the index stays as it is and no listener fires.
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return;
		}
		// Clamps to the item range, e.g. with 10 items 12 becomes 9 and -3 becomes 0.
		index = Math.max(0, Math.min(mAdapter.getItemsCount() - 1, index));
		// When the clamped index equals the current one nothing is rebuilt or reported, so
		// dragging past either end is silent.
		if (index == mCurrentItem) {
			return;
		}
		int old = mCurrentItem;
		mCurrentItem = index;
		// Children are rebuilt before listeners run, so a listener already sees the views for the
		// new item.
		rebuild(true);
		for (OnWheelChangedListener listener : mChangingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	/** 重新生成可见的各项；reuse 时把原来的项交给适配器复用 */
	private void rebuild(boolean reuse) {
		// Only adapter views are kept for reuse; blank slots carry this wheel as their tag and are
		// left out, so the adapter never receives one.
		LinkedList<View> old = new LinkedList<View>();
		if (reuse) {
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i).getTag() != this) {
					old.add(getChildAt(i));
				}
			}
		}
		removeAllViews();
		if (mAdapter == null) {
			return;
		}
		List<View> items = new ArrayList<View>();
		// The window runs from current-half to current+half, so an even count shows one slot more
		// than asked, e.g. 4 gives half 2 and 5 slots; with 5 visible and current 0 the indices
		// are -2..2 and the first two slots are blank.
		int half = mVisibleItems / 2;
		for (int index = mCurrentItem - half; index <= mCurrentItem + half; index++) {
			View item = null;
			if (index >= 0 && index < mAdapter.getItemsCount()) {
				// poll returns null once the old views run out, and the adapter then inflates a
				// new view.
				item = mAdapter.getItem(index, old.poll(), this);
				// Unspecified specs let the item report its natural height.
				item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				if (item.getMeasuredHeight() > 0) {
					mItemHeight = item.getMeasuredHeight();
				}
			}
			// A null entry keeps the position of an index outside the item range so it becomes a
			// blank slot below.
			items.add(item);
		}
		for (View item : items) {
			if (item == null) {
				item = new View(getContext());
				item.setTag(this);
			}
			// Every slot, blank or not, gets the same height: the last value of mItemHeight after
			// all items were measured.
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepts every touch, so child item views never receive touch events.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			// Stops the parent from taking over the gesture so the vertical drag stays with the
			// wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
			for (OnWheelScrollListener listener : mScrollingListeners) {
				listener.onScrollingStarted(this);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			// Division truncates toward zero: with 72px items a 150px drag down gives 2 steps,
			// mLastY moves 144px and the current item goes back by 2; an 80px drag up gives -1 and
			// the item moves forward by 1.
			int steps = (int) ((event.getY() - mLastY) / mItemHeight);
			if (steps != 0) {
				mLastY += steps * mItemHeight;
				setCurrentItem(mCurrentItem - steps);
			}
			return true;
		default:
			for (OnWheelScrollListener listener : mScrollingListeners) {
				listener.onScrollingFinished(this);
			}
			return true;
		}
	}
}

/*
 * ScrollView that never takes touch gestures away from its children and that moves only while its
 * scrollEnabled flag is set. scrollTo, scrollBy, computeScroll and onOverScrolled reach ScrollView
 * only when the flag is true, so a caller must enable it before moving the view and may disable it
 * afterwards to freeze it.
 */
package com.eltetor.ui.custom.nointerceptscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class NoInterceptScrollView extends ScrollView {

	/**
	 * Starts false, so a new instance ignores every scroll request until setScrollEnabled(true) is
	 * called.
	 */
	private boolean scrollEnabled;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	public NoInterceptScrollView(Context context) {
		super(context);
	}

	public NoInterceptScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public NoInterceptScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	public void computeScroll() {
		if (scrollEnabled)
			super.computeScroll();
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		if (scrollEnabled)
			super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public void scrollBy(int x, int y) {
		if (scrollEnabled)
			super.scrollBy(x, y);
	}

	@Override
	public void scrollTo(int x, int y) {
		if (scrollEnabled)
			super.scrollTo(x, y);
	}

	public void setScrollEnabled(boolean scrollEnabled) {
		this.scrollEnabled = scrollEnabled;
	}

}

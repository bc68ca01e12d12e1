/*
 * Drives a separate NoInterceptScrollView from drags on a ListView or ScrollView and fades
 * bottomView by the target's scroll position. DOWN enables the target's scrolling and sets its
 * limit to topView's height minus bottomView's height; UP disables it again. On MOVE, a downward
 * drag past the touch slop while the list is at its top pulls the target toward 0, and any upward
 * drag pushes it toward the limit; both cases consume the event.
 */
package com.eltetor.ui.custom.nointerceptscrollview;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

public final class OnScrollTouchListener implements View.OnTouchListener {

	private int mTouchSlop;
	private int mLastY;
	private boolean mIsDraging;
	/**
	 * Set by scrollWithFade and cleared on DOWN; tells UP whether this gesture moved the target.
	 */
	private boolean mIsScroll;
	private int dragImage;

	private NoInterceptScrollView targetScrollView;

	private View topView;
	public NoInterceptScrollView scrollView;
	public View anchorView;
	private View bottomView;

	private int startY;

	private int totalScroll;

	private int mMaxScrollY;

	private ImageView leftImage;
	private ImageView rightImage;

	private ImageView upImage;
	private ImageView downImage;

	private ImageView middleImage;

	private ImageView bottomImage;

	public OnScrollTouchListener(Context ctx, NoInterceptScrollView scrollView,
			View topView, View bottomView) {
		targetScrollView = scrollView;
		this.topView = topView;
		this.bottomView = bottomView;
		mTouchSlop = ViewConfiguration.get(ctx).getScaledTouchSlop();
	}

	// Scrolls sView by the offset within [0, maxScrollY] and fades bottomView by the current scroll position.
	private int scrollWithFade(NoInterceptScrollView sView, int maxScrollY,
			int offset) {
		mIsScroll = true;
		int scrollY = sView.getScrollY();
		// Downward finger motion scrolls back only if the result stays above 0; scrollY 10 with
		// offset 15 gives ynew -5, so nothing moves.
		if (scrollY > 0 && offset > 0) {
			int ynew = scrollY - offset;
			if (ynew > 0) {
				sView.scrollBy(0, -offset);
			}
		} else if (scrollY < maxScrollY && offset < 0) {
			// Upward motion past the limit is clamped: scrollY 150, max 200 and offset -80 give
			// ynew 230, so offset becomes -50 and the view stops at 200.
			int ynew = scrollY - offset;
			if (ynew < maxScrollY) {
				sView.scrollBy(0, -offset);
			} else {
				offset = scrollY - maxScrollY;
				sView.scrollBy(0, -offset);
			}
		}

		// Uses the scroll position after scrolling; scrollY 50 with mMaxScrollY 200 gives alpha 0.25.
		float alpha = Math.min(1, sView.getScrollY() / ((mMaxScrollY) / 1f));
		// View.setAlpha needs API level 11.
		if (Build.VERSION.SDK_INT >= 11) {
			bottomView.setAlpha(alpha);
		}

		return offset;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean super_rst = false;
		if ((v instanceof ListView || v instanceof ScrollView)
				&& topView != null) {
			switch (event.getActionMasked()) {
			// The target's scrollBy does nothing unless this flag is set.
			case MotionEvent.ACTION_DOWN: {
				targetScrollView.setScrollEnabled(true);
				mMaxScrollY = (topView.getHeight() - bottomView.getHeight());
				mLastY = (int) event.getY();
				startY = mLastY;
				totalScroll = 0;
				mIsScroll = false;
				mIsDraging = false;
				break;
			}
			case MotionEvent.ACTION_UP: {
				targetScrollView.setScrollEnabled(false);
				// Returning true keeps the touched view's onTouchEvent from receiving this UP
				// after a scroll.
				if (mIsScroll) {
					return true;
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				int y = (int) event.getY();
				int dy = y - mLastY;
				mLastY = (int) event.getY();
				int currentTotalDy = y - startY;
				if (!mIsDraging) {
					if (Math.abs(currentTotalDy) > mTouchSlop) {
						mIsDraging = true;
						if (dy > 0) {
							int slopDy = dy - mTouchSlop;
						}
					}
				}
				if (mIsDraging) {
					mLastY = y;
					if (currentTotalDy > 0) {
						if (v instanceof ListView) {
							// At top means no children, or position 0 is first and its top edge is
							// not above the list's top.
							if (((ListView) v).getChildCount() == 0
									|| (((ListView) v)
											.getFirstVisiblePosition() == 0
											&& ((ListView) v).getChildCount() > 0 && ((ListView) v)
											.getChildAt(0).getTop() >= 0)) {
								dy = scrollWithFade(targetScrollView,
										mMaxScrollY, Math.abs(dy));
								return true;
							}
						} else if (v instanceof ScrollView) {
							if (((ScrollView) v).getScrollY() == 0) {

							}
						}
					}
				}
				// Passes this move's dy, not the total distance since DOWN.
				if (currentTotalDy<0) {
					System.out.println("scroll up:"+currentTotalDy+"  mLastY: "+mLastY);
					// Unlike the downward case, this branch does not wait for the touch slop; once
					// the target reaches the limit, the event falls through to the list.
					if (targetScrollView.getScrollY()<mMaxScrollY) {
						int roll = (int) scrollWithFade(targetScrollView,
								mMaxScrollY, dy);
						return true;
					}

				}


				break;
			}
			}
		}
		return super_rst;
	}
}

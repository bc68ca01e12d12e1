/*
 * A FrameLayout row that slides its top child sideways to reveal the first child behind it.
 * onInterceptTouchEvent takes horizontal drags past the touch slop away from the children.
 * onTouchEvent then moves the top child through setOffset. setOffset clamps mOffset between zero
 * and the bottom child's width, in the direction set by the drag edge. On release the row snaps
 * open or shut, and a plain tap becomes the enclosing list's item click. Show mode decides whether
 * the bottom child slides in with the top one or stays fixed underneath.
 */
package com.eltetor.ui.custom.ZListView.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.eltetor.ui.custom.ZListView.enums.DragEdge;
import com.eltetor.ui.custom.ZListView.enums.ShowMode;

/**
 * 侧滑行：第一个子 View 是底层操作区（如删除），最后一个子 View 是表层内容。
 * 横向拖动表层露出底层，松手超过一半则停在打开位置。
 */
public class ZSwipeItem extends FrameLayout {

	private ShowMode mShowMode = ShowMode.PullOut;
	private DragEdge mDragEdge = DragEdge.Right;
	/**
	 * The minimum movement, from the system, before a touch counts as a drag.
	 */
	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	/**
	 * The offset when the finger went down. Each move sets the offset to this plus the total
	 * horizontal distance, not an increment.
	 */
	private float mStartOffset;
	private float mOffset;
	private boolean mDragging;

	public ZSwipeItem(Context context) {
		this(context, null);
	}

	public ZSwipeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setShowMode(ShowMode mode) {
		mShowMode = mode;
		// Reapplies the current offset so a new mode or edge takes effect at once, re-clamped.
		setOffset(mOffset);
	}

	public void setDragEdge(DragEdge edge) {
		mDragEdge = edge;
		setOffset(mOffset);
	}

	public void close() {
		setOffset(0);
	}

	private int range() {
		// The maximum slide is the bottom child's width. With one child or none the range is 0 and
		// the row cannot open.
		return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
	}

	/** 从右边缘拖出时表层向左移（负值） */
	private int sign() {
		return mDragEdge == DragEdge.Left ? 1 : -1;
	}

	private void setOffset(float offset) {
		int max = range();
		// Example for the right edge with a 200 px bottom child: -250 clamps to -200, and +30
		// clamps to 0.
		mOffset = sign() > 0 ? Math.max(0, Math.min(max, offset)) : Math.max(-max, Math.min(0, offset));
		if (getChildCount() == 0) {
			return;
		}
		getChildAt(getChildCount() - 1).setTranslationX(mOffset);
		if (getChildCount() > 1) {
			// In PullOut the bottom child sits one range beyond the top child. With range 200 and
			// offset -100 on the right edge it sits at 100, half showing; at -200 it reaches 0.
			// Other modes keep it still.
			getChildAt(0).setTranslationX(mShowMode == ShowMode.PullOut ? mOffset - sign() * max : 0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Child widths are only known after layout, so the offset is re-clamped and applied to the
		// children again.
		setOffset(mOffset);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mStartOffset = mOffset;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			// Takes the gesture only for mostly horizontal motion past the slop, leaving taps and
			// vertical scrolls to the children and the list.
			if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				mDragging = true;
				// Stops the enclosing list from taking the rest of the gesture for vertical
				// scrolling.
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mStartOffset = mOffset;
			mDragging = false;
			// Returning true on DOWN keeps the later events of the gesture coming to this view.
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			// Drag detection is repeated here for gestures that reach onTouchEvent without being
			// intercepted first.
			if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				mDragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (mDragging) {
				setOffset(mStartOffset + dx);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				// Snaps open when past half the range: with range 200, -120 opens to -200, while
				// -80 closes to 0.
				setOffset(Math.abs(mOffset) > range() / 2f ? sign() * range() : 0);
			} else if (mOffset != 0) {
				close();
			} else {
				performItemClick();
			}
			mDragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				setOffset(Math.abs(mOffset) > range() / 2f ? sign() * range() : 0);
			}
			mDragging = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** 本行吃掉了触摸事件，单击时替列表发出 onItemClick */
	private void performItemClick() {
		View row = this;
		ViewParent parent = getParent();
		// Climbs the parents up to the AdapterView and keeps the view just below it, because the
		// list resolves positions only for its direct children.
		while (parent instanceof View && !(parent instanceof AdapterView)) {
			row = (View) parent;
			parent = parent.getParent();
		}
		if (parent instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) parent;
			int position = list.getPositionForView(row);
			// A row the list cannot map to a position gives INVALID_POSITION and no click is sent.
			if (position != AdapterView.INVALID_POSITION) {
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
			}
		}
	}
}

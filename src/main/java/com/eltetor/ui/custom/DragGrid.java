/*
 * Grid in which a long press starts a drag, but only on items the adapter reports as movable.
 * While dragging, each move over another movable cell swaps the two in the adapter; lift or cancel
 * ends the drag. The adapter must be a DragAdapter, since both handlers cast it.
 */
package com.eltetor.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.eltetor.ui.adapter.DragAdapter;

/** “我的频道”网格：长按一个可移动的频道后拖动，经过别的格子时与之换位；按全部格子的高度测量 */
public class DragGrid extends GridView {

	private int mDragPosition = INVALID_POSITION;

	public DragGrid(Context context) {
		this(context, null);
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				DragAdapter adapter = (DragAdapter) getAdapter();
				if (!adapter.isMovable(position)) {
					return false;
				}
				mDragPosition = position;
				adapter.setHoldPosition(position);
				// Stops the scrolling parent from taking over the gesture while the item is
				// dragged.
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with the largest size a MeasureSpec can hold makes the grid measure
		// every row, so it can sit inside a scrolling parent at full height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		DragAdapter adapter = (DragAdapter) getAdapter();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			int target = pointToPosition((int) ev.getX(), (int) ev.getY());
			// Fixed cells are never swap targets, and hovering over the dragged cell itself does
			// nothing.
			if (target != INVALID_POSITION && target != mDragPosition && adapter.isMovable(target)) {
				adapter.exchange(mDragPosition, target);
				// The drag now tracks the item at its new index, so the next swap starts from
				// there.
				mDragPosition = target;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragPosition = INVALID_POSITION;
			adapter.setHoldPosition(-1);
			// A cancel copy is fed to GridView so its own touch handling ends without treating the
			// release as an item click. The copy is recycled once used.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			break;
		}
		// Every event is consumed while a drag is active.
		return true;
	}
}

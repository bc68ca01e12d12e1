/*
 * A ViewGroup that places visible children left to right with 8dp gaps. It wraps to a new row when
 * a child would pass the right padding edge. onMeasure and onLayout share one pass, arrange:
 * measuring only computes the content height, and layout also positions children. Rows beyond
 * mMaxRow still raise the row count but add no height, and their children are laid out at zero
 * size.
 */
package com.eltetor.ui.custom.flowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** 流式布局：子 View 从左到右排，放不下换行；超过 mMaxRow 行的子 View 不显示 */
public class FlowLayout extends ViewGroup {

	protected int mMaxRow = Integer.MAX_VALUE;
	private final int mSpacing;

	public FlowLayout(Context context) {
		this(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSpacing = (int) (8 * getResources().getDisplayMetrics().density);
	}

	/** 排列子 View，layout 为 true 时同时摆放；返回内容高度 */
	private int arrange(int width, boolean layout) {
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		int row = 1;
		int right = width - getPaddingRight();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// Only a child that is not first in its row wraps. A child wider than the space
			// therefore still gets a row of its own.
			if (x > getPaddingLeft() && x + w > right) {
				row++;
				x = getPaddingLeft();
				if (row <= mMaxRow) {
					y += rowHeight + mSpacing;
					rowHeight = 0;
				}
			}
			if (row > mMaxRow) {
				if (layout) {
					child.layout(0, 0, 0, 0);
				}
				continue;
			}
			if (layout) {
				child.layout(x, y, x + w, y + h);
			}
			x += w + mSpacing;
			rowHeight = Math.max(rowHeight, h);
		}
		// The height is the bottom of the last counted row plus padding. With no visible children
		// it is just the vertical padding.
		return y + rowHeight + getPaddingBottom();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With unlimited width nothing wraps, and 0 is offered as the desired width.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec);
		measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(resolveSize(width == Integer.MAX_VALUE ? 0 : width, widthMeasureSpec),
				resolveSize(arrange(width, false), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		arrange(r - l, true);
	}
}

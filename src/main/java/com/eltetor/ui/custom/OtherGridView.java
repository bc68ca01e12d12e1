/*
 * Grid view that swaps the height spec for the largest AT_MOST size a MeasureSpec allows, so it
 * reports the height of all its cells to its scrolling container.
 */
package com.eltetor.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** 频道管理里的“更多频道”网格：按全部格子的高度测量 */
public class OtherGridView extends GridView {

	public OtherGridView(Context context) {
		super(context);
	}

	public OtherGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

/*
 * This FlowLayout's row limit can be changed at run time, and each child it receives gets 8dp of
 * padding left and right and 3dp top and bottom.
 */
package com.eltetor.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.eltetor.ui.custom.flowLayout.FlowLayout;

/** 自动换行的标签栏（福利标签），每个标签加内边距，可限制行数 */
public class WordWrapView extends FlowLayout {

	public WordWrapView(Context context) {
		super(context);
	}

	public WordWrapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxRow(int maxRow) {
		// mMaxRow is inherited from FlowLayout. requestLayout makes arrange run again, so children
		// past the new limit are hidden or shown again.
		mMaxRow = maxRow;
		requestLayout();
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		float density = getResources().getDisplayMetrics().density;
		child.setPadding((int) (8 * density), (int) (3 * density), (int) (8 * density), (int) (3 * density));
	}
}

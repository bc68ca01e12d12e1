/*
 * Adds nothing to XListView beyond its two constructors, so refresh, load-more and scroll-listener
 * behaviour are inherited unchanged.
 */
package com.eltetor.ui.custom.ZListView.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.eltetor.ui.custom.XListView.XListView;

/** 放 ZSwipeItem 行的下拉刷新列表，接口同 XListView（ZListView.IXListViewListener 即继承来的接口） */
public class ZListView extends XListView {

	public ZListView(Context context) {
		super(context);
	}

	public ZListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

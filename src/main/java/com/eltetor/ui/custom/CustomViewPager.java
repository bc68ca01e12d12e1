/*
 * Plain ViewPager subclass that provides both standard constructors so it can be inflated from
 * XML; it overrides no behavior.
 */
package com.eltetor.ui.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** 封面流用的 ViewPager（页宽窄于父布局，由父布局转发触摸） */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

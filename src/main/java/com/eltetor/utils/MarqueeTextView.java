/*
 * A TextView that always reports focus.
 */
package com.eltetor.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** 不需要焦点也能跑马灯 */
public class MarqueeTextView extends TextView {
	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		// Reporting focus lets marquee scrolling run without the view holding real focus.
		return true;
	}
}

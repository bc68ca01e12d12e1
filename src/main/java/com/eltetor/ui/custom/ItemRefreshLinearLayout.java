/*
 * A LinearLayout subclass that adds no behaviour; each constructor forwards to the matching
 * LinearLayout one, including the XML inflation form.
 */
package com.eltetor.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ItemRefreshLinearLayout extends LinearLayout {

	public ItemRefreshLinearLayout(Context context) {
		super(context);
	}

	public ItemRefreshLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ItemRefreshLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

/*
 * Adds nothing to CircleCornerImageView, so it clips to the same 6dp rounded rectangle.
 */
package com.eltetor.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

/** 话题图片：圆角，同 CircleCornerImageView */
public class RoundImageView extends CircleCornerImageView {

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Text view that sets end truncation at construction, so text beyond its line limit ends with an
 * ellipsis; the limit itself comes from the layout attributes.
 */
package com.eltetor.ui.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/** 超出 maxLines 时末尾显示省略号的 TextView */
public class EllipsizingTextView extends TextView {

	public EllipsizingTextView(Context context) {
		this(context, null);
	}

	public EllipsizingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEllipsize(TextUtils.TruncateAt.END);
	}
}

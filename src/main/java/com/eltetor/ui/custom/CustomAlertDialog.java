/*
 * Adds nothing to AlertCustomDialog and only forwards the context to its constructor.
 */
package com.eltetor.ui.custom;

import android.content.Context;

/** 调用方用的名字，即 AlertCustomDialog（构造时即显示，dismiss 关闭） */
public class CustomAlertDialog extends AlertCustomDialog {

	public CustomAlertDialog(Context context) {
		super(context);
	}
}

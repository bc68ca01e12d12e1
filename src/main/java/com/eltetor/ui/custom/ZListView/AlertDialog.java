/*
 * A dialog built in code that shows itself from the constructor. It is a rounded white panel with
 * a centred title, a message, and a row of two text buttons. Both buttons start hidden.
 * setPositiveButton and setNegativeButton set a button's text and click listener and make it
 * visible. That listener decides when to call dismiss. Because the dialog is already showing,
 * setters called after construction update it in place.
 */
package com.eltetor.ui.custom.ZListView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.danzhoutodaycity.R;

/** 构造时即显示的提示框：标题、内容和两个按钮（按钮由调用方设置，点击后由调用方 dismiss） */
public class AlertDialog {

	private final Dialog mDialog;
	private final TextView mTitle;
	private final TextView mMessage;
	private final TextView mPositive;
	private final TextView mNegative;

	public AlertDialog(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		int pad = (int) (16 * density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xFFFFFFFF);
		// Rounds the corners of the content panel by 8dp.
		bg.setCornerRadius(8 * density);
		root.setBackground(bg);

		mTitle = new TextView(context);
		mTitle.setTextSize(17);
		mTitle.setTextColor(0xFF333333);
		mTitle.setGravity(Gravity.CENTER);
		mTitle.setPadding(pad, pad, pad, 0);
		root.addView(mTitle);
		mMessage = new TextView(context);
		mMessage.setTextColor(0xFF666666);
		mMessage.setGravity(Gravity.CENTER);
		mMessage.setPadding(pad, pad, pad, pad);
		root.addView(mMessage);

		LinearLayout buttons = new LinearLayout(context);
		mPositive = newButton(context, pad);
		mNegative = newButton(context, pad);
		// Each button has zero width and weight 1, so two visible buttons split the row evenly. A
		// single visible button takes the whole row, because GONE views get no share.
		buttons.addView(mPositive, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(mNegative, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);

		mDialog = new Dialog(context, R.style.dialog_style);
		mDialog.setContentView(root);
		mDialog.show();
		// The width is set after show to 80% of the screen width, e.g. 1080 px gives 864 px; the
		// height wraps the content.
		mDialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private static TextView newButton(Context context, int pad) {
		TextView button = new TextView(context);
		button.setTextSize(16);
		button.setTextColor(0xFF037BFF);
		button.setGravity(Gravity.CENTER);
		// Vertical padding is three quarters of 16dp; at density 2 that is 32 * 3 / 4 = 24 px.
		button.setPadding(0, pad * 3 / 4, 0, pad * 3 / 4);
		button.setVisibility(View.GONE);
		return button;
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setMessage(String message) {
		mMessage.setText(message);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		mPositive.setText(text);
		mPositive.setOnClickListener(listener);
		mPositive.setVisibility(View.VISIBLE);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		mNegative.setText(text);
		mNegative.setOnClickListener(listener);
		mNegative.setVisibility(View.VISIBLE);
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}

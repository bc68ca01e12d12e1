/*
 * Centered dialog built in code through its Builder. The builder collects a title, title size and
 * color, an optional content view and up to two buttons. show() then builds the layout, shows the
 * dialog and sizes it to 80% of the screen width. Each button passes the dialog and its number (1
 * or 2) to its listener, and closing is left to that listener. The constructor is private, so the
 * builder is the only way to create an instance.
 */
package com.eltetor.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.danzhoutodaycity.R;

/** 提示对话框：标题、可选的自定义 View、左右两个按钮；按钮不会自动关闭对话框 */
public class PromptDialog extends Dialog {

	public interface OnClickListener {
		void onClick(Dialog dialog, int which);
	}

	private PromptDialog(Context context) {
		super(context, R.style.dialog_style);
	}

	public static class Builder {
		private final Context mContext;
		private String mTitle;
		/**
		 * The title size is in sp, since show() applies it with COMPLEX_UNIT_SP.
		 */
		private float mTitleSize = 16;
		private int mTitleColor = 0xFF333333;
		private View mView;
		private String mText1;
		private String mText2;
		private OnClickListener mListener1;
		private OnClickListener mListener2;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder setTitle(String title) {
			mTitle = title;
			return this;
		}

		public Builder setTitleSize(float size) {
			mTitleSize = size;
			return this;
		}

		public Builder setTitleColor(int color) {
			mTitleColor = color;
			return this;
		}

		public Builder setView(View view) {
			mView = view;
			return this;
		}

		public Builder setButton1(String text, OnClickListener listener) {
			mText1 = text;
			mListener1 = listener;
			return this;
		}

		public Builder setButton2(String text, OnClickListener listener) {
			mText2 = text;
			mListener2 = listener;
			return this;
		}

		public PromptDialog show() {
			final PromptDialog dialog = new PromptDialog(mContext);
			float density = mContext.getResources().getDisplayMetrics().density;
			int pad = (int) (20 * density);

			LinearLayout root = new LinearLayout(mContext);
			root.setOrientation(LinearLayout.VERTICAL);
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(0xFFFFFFFF);
			bg.setCornerRadius(8 * density);
			root.setBackground(bg);

			TextView title = new TextView(mContext);
			// A null title still adds the padded title row, which is then simply empty.
			title.setText(mTitle);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleSize);
			title.setTextColor(mTitleColor);
			title.setGravity(Gravity.CENTER);
			title.setPadding(pad, pad, pad, pad);
			root.addView(title);

			if (mView != null) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// The content view gets side and bottom margins that match the title padding.
				lp.setMargins(pad, 0, pad, pad);
				root.addView(mView, lp);
			}

			View line = new View(mContext);
			line.setBackgroundColor(0xFFDDDDDD);
			// A 1px rule separates the body from the button row.
			root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

			LinearLayout buttons = new LinearLayout(mContext);
			// Button 1 goes on the left and button 2 on the right. A button whose text is null is
			// skipped, so the row may hold one button or none.
			addButton(dialog, buttons, mText1, mListener1, 1, pad);
			addButton(dialog, buttons, mText2, mListener2, 2, pad);
			root.addView(buttons);

			dialog.setContentView(root);
			dialog.show();
			// The width is set after show(); for example, a screen 1080px wide gives a dialog
			// 864px wide.
			dialog.getWindow().setLayout((int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			return dialog;
		}

		private void addButton(final PromptDialog dialog, LinearLayout buttons, String text,
				final OnClickListener listener, final int which, int pad) {
			if (text == null) {
				return;
			}
			// A vertical 1px divider goes before a button only when another button is already in
			// the row, which means only before button 2 when both exist.
			if (buttons.getChildCount() > 0) {
				View line = new View(mContext);
				line.setBackgroundColor(0xFFDDDDDD);
				buttons.addView(line, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
			}
			TextView button = new TextView(mContext);
			button.setText(text);
			button.setTextSize(16);
			// Button 2 is drawn in a different text color from button 1.
			button.setTextColor(which == 2 ? 0xFFE53935 : 0xFF333333);
			button.setGravity(Gravity.CENTER);
			button.setPadding(0, pad / 2, 0, pad / 2);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A button with no listener does nothing, and nothing here dismisses the
					// dialog.
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
			// Zero width with weight 1 splits the row evenly among the buttons present.
			buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}
}

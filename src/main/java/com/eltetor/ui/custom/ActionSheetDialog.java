/*
 * Builds a bottom-anchored dialog entirely in code. builder() creates the layout (a hidden title,
 * an empty item column and a cancel row) and the Dialog; the chained setters then fill it in
 * before show(). Every setter and show() use the views or dialog that builder() creates, so
 * builder() must be called first. Each added item remembers its 1-based position; when tapped, it
 * reports that position to its listener and then dismisses. Cancel only dismisses.
 */
package com.eltetor.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.danzhoutodaycity.R;

/** 底部弹出的选项菜单：可选标题、若干选项和“取消”；点击选项回调其序号（从 1 开始）后关闭 */
public class ActionSheetDialog {

	public enum SheetItemColor {
		Blue(0xFF037BFF);

		private final int mColor;

		SheetItemColor(int color) {
			mColor = color;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private final Context mContext;
	private Dialog mDialog;
	private TextView mTitle;
	private LinearLayout mItems;
	private int mPad;

	public ActionSheetDialog(Context context) {
		mContext = context;
	}

	public ActionSheetDialog builder() {
		// The 14dp padding is converted to pixels here; newItem reads it, so it must be set before
		// any row is built.
		mPad = (int) (14 * mContext.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(mContext);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFF0F0F0);

		mTitle = new TextView(mContext);
		mTitle.setGravity(Gravity.CENTER);
		mTitle.setTextColor(0xFF8F8F8F);
		mTitle.setBackgroundColor(0xFFFFFFFF);
		mTitle.setPadding(0, mPad, 0, mPad);
		mTitle.setVisibility(View.GONE);
		root.addView(mTitle);

		mItems = new LinearLayout(mContext);
		mItems.setOrientation(LinearLayout.VERTICAL);
		root.addView(mItems);

		TextView cancel = newItem("取消", 0xFF333333);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Half the padding separates the cancel row from the items above it.
		lp.topMargin = mPad / 2;
		root.addView(cancel, lp);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
		mDialog.setContentView(root);
		// Window gravity pins the sheet to the bottom edge of the screen.
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		mTitle.setText(title);
		mTitle.setVisibility(View.VISIBLE);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		mDialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		mDialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String name, SheetItemColor color, final OnSheetItemClickListener listener) {
		// The position comes from the number of rows already added, so the first item reports 1
		// and the second reports 2.
		final int which = mItems.getChildCount() + 1;
		TextView item = newItem(name, color.mColor);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A 1px top margin on every row after the first lets the root's background show through as
		// a thin divider.
		lp.topMargin = which > 1 ? 1 : 0;
		mItems.addView(item, lp);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before the dialog closes.
				listener.onClick(which);
				mDialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		mDialog.show();
		// The window size is applied after show() so the sheet spans the full width while its
		// height wraps the rows.
		mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private TextView newItem(String text, int color) {
		TextView item = new TextView(mContext);
		item.setText(text);
		item.setTextSize(17);
		item.setTextColor(color);
		item.setGravity(Gravity.CENTER);
		item.setBackgroundColor(0xFFFFFFFF);
		item.setPadding(0, mPad, 0, mPad);
		return item;
	}
}

/*
 * Bottom comment-input popup that covers the whole screen with a translucent dark backdrop. A
 * touch above the input panel closes it. Send hands the typed text to an OnSendListener, clears
 * the field, dismisses and hides the keyboard. checkChangeColor restyles the panel, field and
 * button for day or night, based on the stored "theme_mode" preference.
 */
package com.eltetor.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.utils.CommonUtil;
import com.danzhoutodaycity.R;

/**
 * 评论输入弹窗
 */
public class CommentPopupWindow extends PopupWindow {

	private Button sendButton;
	private EditText contentEditText;
	private Activity mContext;
	private OnSendListener mSendListener;
	private View mMenuView;
	private RelativeLayout pop_layout;

	/**
	 * Needs an LActivity, which is kept as the Activity used for the inflater, resources,
	 * preferences and closing the keyboard.
	 */
	public CommentPopupWindow(LActivity context, OnSendListener onSendListener) {
		super(context);

		mContext = context;
		mSendListener = onSendListener;
		initWidgets();
	}

	private void initWidgets() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so any size set in the layout's root is ignored; the popup size
		// is set explicitly below instead.
		mMenuView = inflater.inflate(R.layout.comment_popwindow, null);
		sendButton = (Button) mMenuView.findViewById(R.id.send_button);
		contentEditText = (EditText) mMenuView.findViewById(R.id.content_edittext);
		pop_layout = (RelativeLayout) mMenuView.findViewById(R.id.pop_layout);
		// 设置Popup的内容view
		this.setContentView(mMenuView);
		// 设置Popup的宽度
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置Popup的高度
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置Popup获取焦点
		this.setFocusable(true);

		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个半透明黑色的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0x80000000);
		// 设置Popup的背景
		this.setBackgroundDrawable(dw);
		// With ADJUST_RESIZE the popup shrinks when the soft keyboard opens, so the input panel
		// stays visible above it.
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// 点击弹窗内容区域以上的位置时关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// getTop and event.getY are both measured within mMenuView. For example, with the
				// panel top at 1500 px, a press at y=400 dismisses, while one at y=1600 does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (y < height) {
						dismiss();
					}
				}
				// Every touch is consumed, so nothing under the popup receives touches while it is
				// open.
				return true;
			}
		});

		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = contentEditText.getText().toString();
				// With no listener the text is neither cleared nor sent and the popup stays open,
				// but the keyboard is still closed below.
				if (mSendListener != null) {
					mSendListener.onSend(content);
					contentEditText.setText("");
					dismiss();
				}
				CommonUtil.closeBoard(mContext);
			}
		});
	}

	public interface OnSendListener {
		public void onSend(String content);
	}
	
	public void checkChangeColor() {
		LSharePreference utils = LSharePreference.getInstance(mContext);
		int currentTheme = utils.getInt("theme_mode", 0);
		// Only 0 selects the day style; any other stored value gets the night resources.
		if (currentTheme == 0) {
			pop_layout.setBackgroundResource(R.color.comment_layout_bg);
			contentEditText.setHintTextColor(mContext.getResources().getColor(R.color.item_title_disabled));
			contentEditText.setBackgroundResource(R.drawable.comment_edittext_bg);
			sendButton.setTextColor(mContext.getResources().getColor(R.color.left_menu_item_text_normal));
			sendButton.setBackgroundResource(R.drawable.btn_send);
		} else {
			pop_layout.setBackgroundResource(R.color.comment_layout_bg_night);
			contentEditText.setHintTextColor(mContext.getResources().getColor(R.color.comment_et_hint_night));
			contentEditText.setBackgroundResource(R.drawable.comment_edit_bg_night);
			sendButton.setTextColor(mContext.getResources().getColor(R.color.item_title_normal_night));
			sendButton.setBackgroundResource(R.drawable.btn_send_night);
		}
	}
}

/*
 * Edit text that shows a clear icon in its right compound-drawable slot only while it has focus
 * and holds text. A tap inside that icon's area empties the field and notifies the optional
 * listener. Visibility is recomputed on both text changes and focus changes, and the touch check
 * only fires while the icon is shown.
 */
package com.eltetor.ui.custom;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.danzhoutodaycity.R;

/** 带清除按钮的输入框：有内容且获得焦点时右侧显示清除图标，点击清空并回调 */
public class ClearEditText extends EditText {

	public interface onEditTextClearListener {
		void clear();
	}

	private Drawable mClearDrawable;
	private onEditTextClearListener mOnClearBtnClickListener;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// A right drawable set in XML is reused as the icon; otherwise the default resource is
		// loaded.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.ic_x);
		}
		// Bounds must be set because setCompoundDrawables, unlike its WithIntrinsicBounds variant,
		// draws with the drawable's existing bounds. A drawable with no intrinsic size falls back
		// to a 16dp square.
		int size = (int) (16 * getResources().getDisplayMetrics().density);
		int w = mClearDrawable.getIntrinsicWidth() > 0 ? mClearDrawable.getIntrinsicWidth() : size;
		int h = mClearDrawable.getIntrinsicHeight() > 0 ? mClearDrawable.getIntrinsicHeight() : size;
		mClearDrawable.setBounds(0, 0, w, h);
		// The icon starts hidden until the field has both focus and text.
		setClearIconVisible(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setClearIconVisible(hasFocus() && s.length() > 0);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void setmOnClearBtnClickListener(onEditTextClearListener listener) {
		mOnClearBtnClickListener = listener;
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		// The left, top and bottom drawables are kept; only the right slot changes.
		setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setClearIconVisible(focused && getText().length() > 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The icon's horizontal span lies between the plain right padding and the total right
		// padding (padding plus drawable plus gap), so an ACTION_UP inside it counts as a clear
		// tap. The y position is not checked.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
			setText("");
			if (mOnClearBtnClickListener != null) {
				mOnClearBtnClickListener.clear();
			}
			// Consuming the event keeps the base class from also handling this tap, for example by
			// moving the cursor.
			return true;
		}
		return super.onTouchEvent(event);
	}
}

/*
 * Vertical A-Z index that splits its height into 26 equal slots, draws one letter per slot and
 * highlights the touched one. Down and move events map the finger's y position to a slot, and the
 * letter is reported only when the slot changes. Any other action clears the highlight.
 */
package com.eltetor.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** 城市列表右侧的 A-Z 索引条：按下或滑过时报告手指所在的字母 */
public class LetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchingLetterChangedListener mListener;
	private int mChoose = -1;

	public LetterListView(Context context) {
		this(context, null);
	}

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each letter is centered vertically in its slot by shifting by half of ascent plus
		// descent; for example, a bar 520px tall has 20px slots, with the first centered at y=10.
		float slot = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mChoose ? 0xFFE53935 : 0xFF666666);
			canvas.drawText(LETTERS[i], getWidth() / 2f, slot * i + slot / 2 - (mPaint.ascent() + mPaint.descent()) / 2,
					mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The y position is scaled to a slot and clamped, so a finger above or below the bar still
		// reports A or Z. For example, y=515 of 520 gives slot 25, which is Z.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (index != mChoose) {
				mChoose = index;
				if (mListener != null) {
					mListener.onTouchingLetterChanged(LETTERS[index]);
				}
				invalidate();
			}
			break;
		default:
			// Lift or cancel clears the highlight without calling the listener.
			mChoose = -1;
			invalidate();
			break;
		}
		// Returning true keeps the later move and up events coming to this view.
		return true;
	}
}

/*
 * Switch view that only draws and handles no touches itself. updateSwitchState stores the on/off
 * state and redraws a pill-shaped track with a round knob, which sits at the right end when on and
 * the left end when off.
 */
package com.eltetor.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** 开关：按状态画出轨道和滑块 */
public class SlipSwitchView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private boolean mOn;

	public SlipSwitchView(Context context) {
		this(context, null);
	}

	public SlipSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void updateSwitchState(boolean on) {
		mOn = on;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The preferred size is 50x30dp; resolveSize lets the parent's spec override it.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float r = h / 2;
		mRect.set(0, 0, getWidth(), h);
		mPaint.setColor(mOn ? 0xFF4CD964 : 0xFFCCCCCC);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		mPaint.setColor(0xFFFFFFFF);
		// The knob radius is 2px less than half the height; for example, a view 90px tall gets a
		// 43px knob centered 45px from one end.
		canvas.drawCircle(mOn ? getWidth() - r : r, r, r - 2, mPaint);
	}
}

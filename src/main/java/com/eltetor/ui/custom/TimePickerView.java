/*
 * Date picker drawn as an overlay added to the Activity's content view: a dimmed full-screen frame
 * with a bottom panel that holds a cancel/confirm bar and three wheels for year, month and day.
 * The year and month wheels call updateDays after each release, so the day wheel always offers the
 * days of the chosen month. Confirm closes the overlay and then builds a Date from the three wheel
 * values. setRange only takes effect on the next setTime, because the year wheel's adapter is
 * rebuilt there.
 */
package com.eltetor.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/** 年月日选择器：从底部弹出、盖在当前页面上的三个滚轮，“确定”时把选中的日期交给监听 */
public class TimePickerView {

	public enum Type {
		YEAR_MONTH_DAY
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private final Context mContext;
	private final ViewGroup mDecorView;
	private final FrameLayout mRootView;
	private final LinearLayout mContent;
	private final Wheel mYear;
	private final Wheel mMonth;
	private final Wheel mDay;
	private int mStartYear = 1900;
	private int mEndYear = 2100;
	private boolean mCancelable;
	private OnTimeSelectListener mListener;

	public TimePickerView(Context context, Type type) {
		mContext = context;
		// The context must be an Activity; the overlay is later added to its android.R.id.content
		// frame.
		mDecorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
		float density = context.getResources().getDisplayMetrics().density;

		mRootView = new FrameLayout(context);
		// Tapping the dimmed area closes the picker only after setCancelable(true); mCancelable
		// starts false.
		mRootView.setBackgroundColor(0x60000000);
		mRootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCancelable) {
					dismiss();
				}
			}
		});
		mContent = new LinearLayout(context);
		mContent.setOrientation(LinearLayout.VERTICAL);
		mContent.setBackgroundColor(0xFFFFFFFF);
		// Being clickable, the panel absorbs taps so they do not reach the dimmed root and close
		// the picker.
		mContent.setClickable(true);

		LinearLayout bar = new LinearLayout(context);
		bar.setBackgroundColor(0xFFF5F5F5);
		TextView cancel = barButton("取消", density);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		TextView submit = barButton("确定", density);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (mListener != null) {
					// The month wheel's values run from 1 to 12, while Calendar months start at 0,
					// hence the minus one.
					mListener.onTimeSelect(new GregorianCalendar(mYear.getValue(), mMonth.getValue() - 1,
							mDay.getValue()).getTime());
				}
			}
		});
		bar.addView(cancel);
		// A weighted empty view pushes cancel to the left edge and confirm to the right edge.
		bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
		bar.addView(submit);
		mContent.addView(bar);

		LinearLayout wheels = new LinearLayout(context);
		mYear = new Wheel(context, "年");
		mMonth = new Wheel(context, "月");
		mDay = new Wheel(context, "日");
		OnItemSelectedListener updateDays = new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				updateDays();
			}
		};
		// The day wheel gets no listener, since only year and month changes can alter the day
		// count.
		mYear.mListener = updateDays;
		mMonth.mListener = updateDays;
		for (Wheel wheel : new Wheel[] { mYear, mMonth, mDay }) {
			wheels.addView(wheel, new LinearLayout.LayoutParams(0, (int) (200 * density), 1));
		}
		mContent.addView(wheels);
		mRootView.addView(mContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		// The month adapter must exist before setTime, because updateDays reads the month value.
		mMonth.setAdapter(new NumericAdapter(1, 12));
		setTime(new Date());
	}

	private TextView barButton(String text, float density) {
		TextView button = new TextView(mContext);
		button.setText(text);
		button.setTextSize(16);
		button.setTextColor(0xFF037BFF);
		int pad = (int) (14 * density);
		button.setPadding(pad, pad, pad, pad);
		return button;
	}

	public void setRange(int startYear, int endYear) {
		mStartYear = startYear;
		mEndYear = endYear;
	}

	public void setTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Years outside the range are clamped; for example, 1850 with the default range becomes
		// 1900.
		int year = Math.max(mStartYear, Math.min(mEndYear, calendar.get(Calendar.YEAR)));
		mYear.setAdapter(new NumericAdapter(mStartYear, mEndYear));
		// The year wheel stores an offset from mStartYear, so 2024 with a start of 1900 is index
		// 124.
		mYear.setCurrent(year - mStartYear);
		// Calendar months are 0-based, which matches the month wheel's index directly.
		mMonth.setCurrent(calendar.get(Calendar.MONTH));
		// The day adapter is rebuilt before the day is set, so the day index is clamped to the
		// length of the chosen month.
		updateDays();
		mDay.setCurrent(calendar.get(Calendar.DAY_OF_MONTH) - 1);
	}

	public void setCyclic(boolean cyclic) {
		// Applies to later setCurrent calls and to drawing; current selections are not re-wrapped.
		mYear.mCyclic = cyclic;
		mMonth.mCyclic = cyclic;
		mDay.mCyclic = cyclic;
	}

	public void setCancelable(boolean cancelable) {
		mCancelable = cancelable;
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		mListener = listener;
	}

	public void show() {
		// Calling show again is ignored while the overlay is still attached.
		if (mRootView.getParent() != null) {
			return;
		}
		mDecorView.addView(mRootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mContent.startAnimation(AnimationUtils.loadAnimation(mContext,
				PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
	}

	private void dismiss() {
		mDecorView.removeView(mRootView);
	}

	/** 按所选年月更新“日”的范围，已选的日超出时取当月最后一天 */
	private void updateDays() {
		int days = new GregorianCalendar(mYear.getValue(), mMonth.getValue() - 1, 1)
				.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Before the first day adapter exists, the stored index means nothing, so 0 is used.
		int current = mDay.mAdapter == null ? 0 : mDay.mCurrent;
		mDay.setAdapter(new NumericAdapter(1, days));
		// For example, with the 31st selected and the month moved to February in a non-leap year,
		// days is 28, so index 30 becomes 27, which is the 28th.
		mDay.setCurrent(Math.min(current, days - 1));
	}

	private static class NumericAdapter implements WheelPicAdapter<Integer> {
		private final int mMin;
		private final int mMax;

		NumericAdapter(int min, int max) {
			mMin = min;
			mMax = max;
		}

		@Override
		public Integer getItem(int position) {
			return mMin + position;
		}

		@Override
		public int getItemsCount() {
			// The range is inclusive, so 1 to 12 gives 12 items.
			return mMax - mMin + 1;
		}

		@Override
		public int indexOf(Integer o) {
			return o - mMin;
		}
	}

	/** 滚轮：显示 5 项，中间为选中项；上下拖动逐项切换，松手时回调 OnItemSelectedListener */
	private static class Wheel extends View {
		/**
		 * An odd count lets exactly one row sit in the middle, between the two divider lines.
		 */
		private static final int VISIBLE = 5;
		WheelPicAdapter<Integer> mAdapter;
		int mCurrent;
		boolean mCyclic;
		OnItemSelectedListener mListener;
		private final String mLabel;
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private float mLastY;
		private float mOffset;

		Wheel(Context context, String label) {
			super(context);
			mLabel = label;
			mPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
			mPaint.setTextAlign(Paint.Align.CENTER);
		}

		void setAdapter(WheelPicAdapter<Integer> adapter) {
			mAdapter = adapter;
			setCurrent(mCurrent);
		}

		void setCurrent(int index) {
			int n = mAdapter.getItemsCount();
			// Cyclic wheels wrap, and the double modulo keeps negative indexes positive; for
			// example, -1 of 12 gives 11. Non-cyclic wheels clamp to 0..n-1.
			mCurrent = mCyclic ? ((index % n) + n) % n : Math.max(0, Math.min(n - 1, index));
			invalidate();
		}

		int getValue() {
			return mAdapter.getItem(mCurrent);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float itemHeight = getHeight() / (float) VISIBLE;
			float center = getHeight() / 2f;
			mPaint.setColor(0xFFDDDDDD);
			canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, mPaint);
			canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, mPaint);
			int n = mAdapter.getItemsCount();
			// One extra row is drawn above and below the visible ones so that rows sliding in
			// during a drag are already painted; with 5 visible rows, i runs from -3 to 3.
			for (int i = -VISIBLE / 2 - 1; i <= VISIBLE / 2 + 1; i++) {
				int index = mCurrent + i;
				if (mCyclic) {
					index = ((index % n) + n) % n;
				} else if (index < 0 || index >= n) {
					continue;
				}
				mPaint.setColor(i == 0 ? 0xFF333333 : 0xFFAAAAAA);
				// mOffset shifts every row by the finger's drag since the last step.
				float y = center + i * itemHeight + mOffset - (mPaint.ascent() + mPaint.descent()) / 2;
				canvas.drawText(mAdapter.getItem(index) + mLabel, getWidth() / 2f, y, mPaint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float itemHeight = getHeight() / (float) VISIBLE;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = event.getY();
				// Keeps a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			case MotionEvent.ACTION_MOVE:
				mOffset += event.getY() - mLastY;
				mLastY = event.getY();
				// Each half-row of drag moves the selection by one and removes a full row from the
				// offset. Dragging down gives a positive offset and selects the previous item;
				// dragging up selects the next one.
				while (mOffset > itemHeight / 2) {
					mOffset -= itemHeight;
					step(-1);
				}
				while (mOffset < -itemHeight / 2) {
					mOffset += itemHeight;
					step(1);
				}
				invalidate();
				return true;
			default:
				// Any other action, including up and cancel, snaps the offset back to zero and
				// reports the final index.
				mOffset = 0;
				invalidate();
				if (mListener != null) {
					mListener.onItemSelected(mCurrent);
				}
				return true;
			}
		}

		/** 非循环时到头即停 */
		private void step(int delta) {
			int before = mCurrent;
			setCurrent(mCurrent + delta);
			if (!mCyclic && before == mCurrent) {
				// When a non-cyclic wheel hits an end, the offset is dropped so the rows do not
				// drift past the first or last item.
				mOffset = 0;
			}
		}
	}
}

/*
 * A scrollable tab row tied to a ViewPager. setViewPager registers a page listener and then builds
 * the tabs. The listener records the page and scroll fraction, centres the selected tab, redraws,
 * and forwards each event to the client listener. notifyDataSetChanged recreates one equal-width
 * TextView per adapter page, and tapping a tab switches the pager. onDraw paints a bottom line, a
 * divider after each visible tab but the last, and an indicator that slides from the current tab
 * toward the next as the page scrolls.
 */
package com.eltetor.ui.custom.nointerceptscrollview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

/**
 * ViewPager 的标签栏：每页一个标签（标题取自 getPageTitle，适配器实现 TitleIconTabProvider 时加图标），
 * 点击切页，当前页下方画指示线，标签间画分隔线，底部画一条通栏线。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * An optional adapter interface that gives a drawable resource id for a tab's left icon, or -1
	 * for none.
	 */
	public interface TitleIconTabProvider {
		int getPageIconResId(int position);
	}

	private final LinearLayout mTabsContainer;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Hidden positions are remembered so tabs rebuilt by notifyDataSetChanged stay hidden.
	 */
	private final Set<Integer> mGoneItems = new HashSet<Integer>();
	private ViewPager mPager;
	private ViewPager.OnPageChangeListener mDelegate;
	/**
	 * The page at the left of the pager, plus mCurrentOffset, its 0..1 fraction toward the next
	 * page; onDraw reads both to place the indicator.
	 */
	private int mCurrentPosition;
	private float mCurrentOffset;
	private int mTextColor = 0xFF666666;
	private int mIndicatorColor = 0xFFE53935;
	private int mUnderlineColor = 0x1A000000;
	private int mDividerColor = 0x1A000000;
	private final float mDensity;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		// Stretches the tab container to the strip's width when the tabs together are narrower.
		setFillViewport(true);
		// ViewGroups skip onDraw by default; this turns it on for the lines and the indicator.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		mTabsContainer = new LinearLayout(context);
		addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				mCurrentPosition = position;
				mCurrentOffset = positionOffset;
				invalidate();
				if (mDelegate != null) {
					mDelegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				mCurrentPosition = position;
				mCurrentOffset = 0;
				View tab = mTabsContainer.getChildAt(position);
				if (tab != null) {
					// Centres the tab: a 200 px tab at left 500 in a 720 px strip scrolls to 500 -
					// 260 = 240.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
				invalidate();
				if (mDelegate != null) {
					mDelegate.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (mDelegate != null) {
					mDelegate.onPageScrollStateChanged(state);
				}
			}
		});
		// The pager must already have an adapter, because notifyDataSetChanged reads its count.
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mDelegate = listener;
	}

	/** 按适配器重建标签 */
	public void notifyDataSetChanged() {
		mTabsContainer.removeAllViews();
		PagerAdapter adapter = mPager.getAdapter();
		int pad = (int) (12 * mDensity);
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(15);
			tab.setTextColor(mTextColor);
			tab.setPadding(pad, 0, pad, 0);
			if (adapter instanceof TitleIconTabProvider) {
				int icon = ((TitleIconTabProvider) adapter).getPageIconResId(i);
				if (icon != -1) {
					tab.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
				}
			}
			tab.setVisibility(mGoneItems.contains(i) ? View.GONE : View.VISIBLE);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			// Zero width with weight 1 gives every visible tab an equal share of the row.
			mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Aligns the indicator with the pager's current page, which need not be 0.
		mCurrentPosition = mPager.getCurrentItem();
		invalidate();
	}

	/** 隐藏某个标签（可在 setViewPager 之前调用） */
	public void setItemGone(int position) {
		mGoneItems.add(position);
		View tab = mTabsContainer.getChildAt(position);
		if (tab != null) {
			tab.setVisibility(View.GONE);
		}
	}

	public void setTextColorResource(int resId) {
		mTextColor = getResources().getColor(resId);
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			((TextView) mTabsContainer.getChildAt(i)).setTextColor(mTextColor);
		}
	}

	public void setDividerColor(int color) {
		mDividerColor = color;
		invalidate();
	}

	public void setDividerColorResource(int resId) {
		setDividerColor(getResources().getColor(resId));
	}

	public void setUnderlineColor(int color) {
		mUnderlineColor = color;
		invalidate();
	}

	public void setUnderlineColorResource(int resId) {
		setUnderlineColor(getResources().getColor(resId));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		mPaint.setColor(mUnderlineColor);
		// A 1dp line along the bottom, across the whole tab container.
		canvas.drawRect(0, height - mDensity, mTabsContainer.getWidth(), height, mPaint);
		mPaint.setColor(mDividerColor);
		float dividerPad = 12 * mDensity;
		// Dividers are inset 12dp top and bottom at each visible tab's right edge; the last tab
		// gets none.
		for (int i = 0; i < mTabsContainer.getChildCount() - 1; i++) {
			View tab = mTabsContainer.getChildAt(i);
			if (tab.getVisibility() == View.VISIBLE) {
				canvas.drawRect(tab.getRight(), dividerPad, tab.getRight() + mDensity, height - dividerPad, mPaint);
			}
		}
		View current = mTabsContainer.getChildAt(mCurrentPosition);
		// No tab exists at this position, for example before any tabs are built.
		if (current == null) {
			return;
		}
		float left = current.getLeft();
		float right = current.getRight();
		View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
		if (mCurrentOffset > 0 && next != null) {
			// Interpolates both edges: halfway from a tab spanning 0..100 to one spanning 100..250
			// gives 50..175.
			left += (next.getLeft() - left) * mCurrentOffset;
			right += (next.getRight() - right) * mCurrentOffset;
		}
		mPaint.setColor(mIndicatorColor);
		// The indicator is 3dp tall along the bottom, drawn over the underline.
		canvas.drawRect(left, height - 3 * mDensity, right, height, mPaint);
	}
}

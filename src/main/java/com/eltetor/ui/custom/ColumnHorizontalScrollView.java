/*
 * Horizontal scroller that shows a left shade when scrolled away from the start and a right shade
 * when content remains past the right edge, but only while the content is wider than the view.
 * Shades are refreshed after every scroll and every layout. Nothing happens until setParam
 * supplies the content and shade views.
 */
package com.eltetor.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/** 频道栏：栏目超出可见宽度时，按滚动位置显示左右两侧的阴影 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	private Activity mActivity;
	private View mContent;
	private ImageView mLeftShade;
	private ImageView mRightShade;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** screenWidth、moreButton、columnLayout 由可见宽度代替，不再单独使用 */
	public void setParam(Activity activity, int screenWidth, View content, ImageView leftShade, ImageView rightShade,
			View moreButton, View columnLayout) {
		mActivity = activity;
		mContent = content;
		mLeftShade = leftShade;
		mRightShade = rightShade;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShades();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateShades();
	}

	private void updateShades() {
		// The null check covers layouts that run before setParam. mActivity is set together with
		// mContent, so it is non-null past this point.
		if (mContent == null || mActivity.isFinishing()) {
			return;
		}
		int x = getScrollX();
		boolean overflow = mContent.getWidth() > getWidth();
		mLeftShade.setVisibility(overflow && x > 0 ? View.VISIBLE : View.GONE);
		// For example, with content 800 wide, a view 300 wide and scrollX 500, 500+300 is not
		// below 800, so the right shade hides.
		mRightShade.setVisibility(overflow && x + getWidth() < mContent.getWidth() ? View.VISIBLE : View.GONE);
	}
}

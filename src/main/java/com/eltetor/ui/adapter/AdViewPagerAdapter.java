/*
 * Pages a fixed list of prebuilt views for an ad carousel. Each view itself is returned as its
 * page key, so isViewFromObject compares by identity; views are reused, never inflated here.
 */
package com.eltetor.ui.adapter;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** 广告轮播的页面适配器：点击某页时向 handler 发 what=0、arg1=页序号 的消息 */
public class AdViewPagerAdapter extends PagerAdapter {

	private final List<View> mViews;
	private final Handler mClickHandler;

	public AdViewPagerAdapter(List<View> views, Handler clickHandler) {
		mViews = views;
		mClickHandler = clickHandler;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = mViews.get(position);
		// A view can have only one parent, so it is detached from any earlier container before
		// being added again.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is the index captured when this page was instantiated.
				mClickHandler.obtainMessage(0, position, 0).sendToTarget();
			}
		});
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

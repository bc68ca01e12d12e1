/*
 * Pairs a list of fragments with page titles and icon resource ids for a tab strip. The page count
 * comes from the fragment list alone, so the title list or icon array may be shorter or null.
 */
package com.eltetor.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.eltetor.ui.custom.nointerceptscrollview.PagerSlidingTabStrip;

import java.util.List;

/** 个人主页“动态/爆料”两页的适配器，标题和图标交给 PagerSlidingTabStrip */
public class PersonalCenterAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.TitleIconTabProvider {

	private final List<Fragment> mFragments;
	private final List<String> mTitles;
	private final int[] mIcons;

	public PersonalCenterAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles, int[] icons) {
		super(fm);
		mFragments = fragments;
		mTitles = titles;
		mIcons = icons;
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A missing title yields null instead of throwing; for example, three fragments with two
		// titles give null for position 2.
		return mTitles != null && position < mTitles.size() ? mTitles.get(position) : null;
	}

	@Override
	public int getPageIconResId(int position) {
		// Returns -1 as the fallback when the array is null or shorter than the page count.
		return mIcons != null && position < mIcons.length ? mIcons[position] : -1;
	}
}

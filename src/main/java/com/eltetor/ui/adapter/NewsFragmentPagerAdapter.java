/*
 * Serves a replaceable list of fragments to a ViewPager. setFragments swaps in a new list, and
 * because every page reports POSITION_NONE, the pager drops and rebuilds all of its pages.
 */
package com.eltetor.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道页的 Fragment 适配器。频道变化时调用方会新建适配器和页面，
 * 所以页面 id 取 Fragment 本身的标识，不会复用 FragmentManager 里旧频道的页面。
 */
public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> mFragments = new ArrayList<Fragment>();

	public NewsFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setFragments(List<Fragment> fragments) {
		mFragments = fragments;
		notifyDataSetChanged();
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
	public long getItemId(int position) {
		// FragmentPagerAdapter names its stored fragments from this id, so keying the id to the
		// fragment object keeps a new fragment from matching an old one stored at the same
		// position.
		return System.identityHashCode(mFragments.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page counts as removed on notifyDataSetChanged, so the pager re-adds pages from
		// the current list.
		return POSITION_NONE;
	}
}

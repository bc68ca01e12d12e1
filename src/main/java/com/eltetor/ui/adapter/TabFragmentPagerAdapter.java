/*
 * Feeds a ViewPager from a list of LFragment pages, with optional titles and icon resources that
 * the tab strip reads through TitleIconTabProvider. The lists can be swapped through the setters;
 * since getItemPosition always returns POSITION_NONE, each data set change makes the pager rebuild
 * every live page. destroyItem then either detaches a page normally or removes it from the
 * FragmentManager when it no longer sits at its old position.
 */
package com.eltetor.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ZalvoLix.activity.fragment.LFragment;
import com.eltetor.ui.custom.nointerceptscrollview.PagerSlidingTabStrip;

import java.util.List;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.TitleIconTabProvider {

	private List<LFragment> fragments;
	private List<String> items;
	private List<String> iconUrl;
	private int[] icons = null;

	public TabFragmentPagerAdapter(FragmentManager fm, List<LFragment> fragments) {
		super(fm);
		this.fragments = fragments;
		this.supportFragmentManager = fm;
	}

	/**
	 * The title at index i labels fragment i, so items should be at least as long as fragments.
	 */
	public TabFragmentPagerAdapter(FragmentManager fm, List<LFragment> fragments, List<String> items, int[] icons) {
		super(fm);
		this.supportFragmentManager = fm;
		this.fragments = fragments;
		this.items = items;
		this.icons = icons;
		this.iconUrl = iconUrl;
	}

	public void setFragments(List<LFragment> fragments) {
		this.fragments = fragments;
	}

	public void setItems(List<String> items) {
		this.items = items;
	}

	public void seticonUrl(List<String> iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setIcon(int[] icons) {
		this.icons = icons;
	}

	public int getCount() {
		return this.fragments.size();
	}

	/**
	 * Null when no titles are set or the list is empty.
	 */
	public CharSequence getPageTitle(int position) {
		if ((this.items != null) && (this.items.size() > 0))
			return this.items.get(position);
		return null;
	}

	public CharSequence getIcons(int position) {
		if ((this.items != null) && (this.items.size() > 0))
			return this.items.get(position);
		return null;
	}

	public Fragment getItem(int position) {
		return this.fragments.get(position);
	}

	private FragmentManager supportFragmentManager;

	@Override
	public int getItemPosition(Object object) {
		// Treating every page as gone makes the pager drop and re-create them after
		// notifyDataSetChanged, so swapped lists show up.
		return FragmentPagerAdapter.POSITION_NONE;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The fragment still matches its slot, so the base class detaches it and it can be
		// reattached later.
		if (position < fragments.size() && fragments.get(position) == object) {
			super.destroyItem(container, position, object);
		} else {
			// The page no longer belongs at this position; remove it so it is not reattached by tag.
			supportFragmentManager.beginTransaction().remove((Fragment) object).commitAllowingStateLoss();
			// Runs the removal now so that, when the page is rebuilt right after, the old fragment
			// is already gone.
			supportFragmentManager.executePendingTransactions();
		}
	}

	/**
	 * Returns the index of the last title equal to the argument, or 0 when the title is empty or
	 * not found, so a miss looks like the first tab. Example: items A, B, A with "A" give 2.
	 */
	public int getPositionByTitle(String title) {
		int result = 0;

		if (TextUtils.isEmpty(title)) {
			return result;
		}

		for (int i = 0; i < items.size(); i++) {
			String item = items.get(i);

			if (title.equals(item)) {
				result = i;
			}
		}

		return result;
	}

	@Override
	public int getPageIconResId(int position) {
		// -1 stands for no icon and is returned whenever icons is null or shorter than the page
		// list.
		if (icons == null || icons.length < fragments.size()) {
			return -1;
		}

		return icons[position];
	}
}

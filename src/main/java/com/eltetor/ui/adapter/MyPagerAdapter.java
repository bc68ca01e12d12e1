/*
 * Adds nothing of its own and only forwards the fragment manager and list to the two-argument
 * TabFragmentPagerAdapter constructor.
 */
package com.eltetor.ui.adapter;

import android.support.v4.app.FragmentManager;

import com.ZalvoLix.activity.fragment.LFragment;

import java.util.List;

/** 调用方用的名字，即两参数的 TabFragmentPagerAdapter */
public class MyPagerAdapter extends TabFragmentPagerAdapter {

	public MyPagerAdapter(FragmentManager fm, List<LFragment> fragments) {
		super(fm, fragments);
	}
}

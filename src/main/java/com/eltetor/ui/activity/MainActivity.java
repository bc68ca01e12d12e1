/*
 * Runs the bottom-tab home screen. The radio group's child at position i opens mFragments[i], so
 * both must stay in the same order, and mCurrent tracks the visible tab. Tapping the current news
 * or video tab again broadcasts a refresh or video-change intent instead of switching. Leaving
 * either of those tabs broadcasts a stop-video intent. At start the personal tab is added hidden
 * and an update check runs without a toast.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.eltetor.ui.fragment.NewsFragment;
import com.eltetor.ui.fragment.PersonalFragment;
import com.eltetor.ui.fragment.PolicyNumberFragment;
import com.eltetor.ui.fragment.TabBoomFragment;
import com.eltetor.ui.fragment.TabCommunityFragment;
import com.eltetor.ui.fragment.TabLocationFragment;
import com.eltetor.ui.fragment.TabNewsFragment;
import com.eltetor.ui.fragment.TabQuotationFragment;
import com.eltetor.ui.fragment.TabVideoFragment;
import com.eltetor.update.UpdateUtil;
import com.danzhoutodaycity.R;

/**
 * 主界面：底部标签切换各栏目
 */
public class MainActivity extends LActivity implements View.OnClickListener {
	private static final int TAB_NEWS = 0;
	private static final int TAB_VIDEO = 1;
	/**
	 * Index of PersonalFragment, the last of the eight entries in mFragments.
	 */
	private static final int TAB_ME = 7;
	/** "我的"标签上的未读消息红点 */
	public static View tips;

	private RadioGroup mRgTabs;
	private final LFragment[] mFragments = { new TabNewsFragment(), new TabVideoFragment(),
			new TabCommunityFragment(), new TabBoomFragment(), new TabLocationFragment(),
			new TabQuotationFragment(), new PolicyNumberFragment(), new PersonalFragment() };
	/**
	 * -1 means no tab is shown yet, so the first switchTab hides nothing and sends no stop
	 * broadcast.
	 */
	private int mCurrent = -1;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);
		tips = findViewById(R.id.main_tips);
		mRgTabs = (RadioGroup) findViewById(R.id.rg_main_tabs);
		for (int i = 0; i < mRgTabs.getChildCount(); i++) {
			mRgTabs.getChildAt(i).setOnClickListener(this);
		}
		// After recreation the manager brings back the old fragments under tags "0" to "7", while
		// mFragments holds new instances. Removing the old ones keeps two copies from drawing in
		// main_content.
		if (savedInstanceState != null) {
			FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
			for (int i = 0; i < mFragments.length; i++) {
				Fragment f = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
				if (f != null) {
					restored.remove(f);
				}
			}
			restored.commit();
		}
		// "我的"页先隐藏加入，启动时即可查询未读消息数
		getSupportFragmentManager().beginTransaction().add(R.id.main_content, mFragments[TAB_ME], String.valueOf(TAB_ME))
				.hide(mFragments[TAB_ME]).commit();
		switchTab(TAB_NEWS);
		new UpdateUtil(this).setShowToast(false).getServerVerCode();
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference only if it still points at this activity's view, so a newer
		// MainActivity that has already set its own tips keeps it.
		if (tips != null && tips == findViewById(R.id.main_tips)) {
			tips = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The tapped button's position in the group is used directly as the fragment index.
		int index = mRgTabs.indexOfChild(v);
		if (index != mCurrent) {
			switchTab(index);
		} else if (index == TAB_NEWS) {
			sendBroadcast(new Intent(TabNewsFragment.BROADCAST_CHANGE_REFRESH));
		} else if (index == TAB_VIDEO) {
			sendBroadcast(new Intent(TabVideoFragment.BROADCAST_CHANGE_VIDEO));
		}
	}

	/** 每个栏目只加入一次，之后用 show/hide 切换 */
	private void switchTab(int index) {
		if (mCurrent == TAB_NEWS || mCurrent == TAB_VIDEO) {
			sendBroadcast(new Intent(NewsFragment.BROADCAST_STOP_VIDEO));
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (mCurrent >= 0) {
			ft.hide(mFragments[mCurrent]);
		}
		// The personal tab is added hidden in onLCreate, so the first visit to it takes the show
		// branch.
		if (mFragments[index].isAdded()) {
			ft.show(mFragments[index]);
		} else {
			// The index string used as the tag is what onLCreate searches for when cleaning up
			// after recreation.
			ft.add(R.id.main_content, mFragments[index], String.valueOf(index));
		}
		ft.commit();
		mCurrent = index;
		((RadioButton) mRgTabs.getChildAt(index)).setChecked(true);
	}

	@Override
	protected void changeRbColor(boolean isNight) {
		super.changeRbColor(isNight);
		int checked = getResources().getColor(isNight ? R.color.normal_red_text_night : R.color.normal_red_text);
		int normal = getResources().getColor(isNight ? R.color.item_title_normal_night : R.color.item_title_normal);
		// The first matching state set wins: checked buttons get the red color, and the empty set
		// matches every other state.
		ColorStateList colors = new ColorStateList(new int[][] { { android.R.attr.state_checked }, {} },
				new int[] { checked, normal });
		for (int i = 0; i < mRgTabs.getChildCount(); i++) {
			((RadioButton) mRgTabs.getChildAt(i)).setTextColor(colors);
		}
		mRgTabs.setBackgroundResource(isNight ? R.color.news_channle_bg_night : R.color.news_channle_bg);
	}
}

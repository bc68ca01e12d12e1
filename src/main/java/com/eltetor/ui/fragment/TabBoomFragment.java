/*
 * Hosts a three-page pager of BoomFragment pages (0 newest, 1 hot, 2 my) under a title bar whose
 * tab labels and two action views are all handled by one onClick. The "my" tab and the publish
 * action first check the stored "user_id" and open LoginActivity when it is empty. The hot tab
 * opens a lazily built popup, and its radio choice becomes an index passed to page 1's
 * setHotTimeType. listviewNotifyDataSetChanged applies night or day resources to the bar and tabs.
 * It also installs the pager listener that restyles the tabs on each page change and, once a swipe
 * settles, calls onHiddenChanged on the old and the new page.
 */
package com.eltetor.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.db.BoomCacheManager;
import com.eltetor.ui.activity.LoginActivity;
import com.eltetor.ui.activity.PublishTipoffActivity;
import com.eltetor.ui.activity.TopicAllActivity;
import com.eltetor.ui.adapter.MyPagerAdapter;
import com.eltetor.utils.AsyncManager;
import com.danzhoutodaycity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnClickListener itself, so the single onClick below dispatches every title-bar and
 * tab click by view id.
 */
public class TabBoomFragment extends LFragment implements View.OnClickListener {
	/**
	 * Shared map that initBoomGood fills from BoomCacheManager; being static, it keeps whatever an
	 * earlier instance loaded until this instance's task assigns it in onExecut.
	 */
	public static HashMap<String, Integer> boomGoods;

	/**
	 * Preference store read for "user_id" (empty or missing means logged out) and for the one-time
	 * "sp_first_in_hot_boom" flag.
	 */
	private LSharePreference sp;
	/**<p/>主体
	 * ***************************************/

	private List<LFragment> fragments;

	private MyPagerAdapter adapter;
	
	private ImageView topSearch;
	private TextView topRelease;
	private RelativeLayout titleBar;

	private LinearLayout llytTabs;

	private TextView tvNewest;
	private TextView tvHot;
	private TextView tvMy;
	private View line1;
	private View line2;

	/**
	 * Page indexes are hard-coded throughout: onClick, the popup's setHotTimeType call and both
	 * page listeners all assume 0 newest, 1 hot, 2 my.
	 */
	private ViewPager viewPager;
	private int themeFlag;
	/** 标识是否是新的界面   */
    private boolean isNewPage;
    /** 当前page   */
    private int mCurrentPage;
    /** 上一个page   */
    private int mPreviousPage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run before initData, because initData sets the adapter on the viewPager
		// that initView looks up; the page list is rebuilt on every view creation.
		View view = inflater.inflate(R.layout.tab_fragment_boom, container, false);
		initView(view);
		initData();
		initBoomGood();
		return view;
	}
	
	private void initView(View view) {
		sp = LSharePreference.getInstance(mActivity);
		titleBar = (RelativeLayout) view.findViewById(R.id.title_bar);
		topSearch = (ImageView) view.findViewById(R.id.top_search);
		llytTabs = (LinearLayout) view.findViewById(R.id.llyt_tabs);
		topRelease = (TextView) view.findViewById(R.id.top_release);
		tvNewest = (TextView) view.findViewById(R.id.tv_newest);
		line1 = view.findViewById(R.id.line1);
		tvHot = (TextView) view.findViewById(R.id.tv_hot);
		line2 = view.findViewById(R.id.line2);
		tvMy = (TextView) view.findViewById(R.id.tv_my);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);

		// All five views route to onClick, which tells them apart by id.
		topSearch.setOnClickListener(this);
		topRelease.setOnClickListener(this);
		tvNewest.setOnClickListener(this);
		tvHot.setOnClickListener(this);
		tvMy.setOnClickListener(this);

	}

	private void initData() {
		// Each page gets its own pager index and a reference back to this host; the list order
		// must match the indexes the tabs and listeners use.
		fragments = new ArrayList<LFragment>();
		fragments.add(new BoomFragment(0,this));
		fragments.add(new BoomFragment(1,this));
		fragments.add(new BoomFragment(2,this));
		// The pages are this fragment's children, so they go with it and a new view gets new pages.
		adapter = new MyPagerAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		// A limit of 3 covers more than the at most two neighbours any page has, so all three
		// pages stay alive and learn about visibility only through onHiddenChanged rather than
		// being rebuilt.
		viewPager.setOffscreenPageLimit(fragments.size());
		// Starting on page 0 matches the initial mCurrentPage of 0 that the page listener uses as
		// the previous page on the first swipe.
		viewPager.setCurrentItem(0);
	}
	private void initBoomGood(){
		// Only onExecut does work; onOK is empty, so nothing in this view waits for or reacts to
		// the map being loaded.
		AsyncManager.executTask(new AsyncManager.DbTask() {
			@Override
			public void onOK() {
			}
			
			@Override
			public void onExecut() {
				boomGoods = BoomCacheManager.getInstance().getBoomGoodMap();
			}
		});
	}

	/**
	 * Empty: this host does no lazy loading of its own.
	 */
	@Override
	protected void lazyLoad() {
	}

	
	@Override
	public void reloadData() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_release:
			writeBoom();
			break;
		case R.id.top_search:
			startActivity(new Intent(mActivity, TopicAllActivity.class));
			break;
		case R.id.tv_newest:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_hot:
			viewPager.setCurrentItem(1);
			// When the time popup is already open, only the arrow is switched back to arrow_b
			// here; the popup itself is not dismissed by this branch.
			if(popUp != null && popUp.isShowing() ){
				Drawable collectionDrawableNight = getResources().getDrawable(R.drawable.ic_tipoff_arrow_b);
				collectionDrawableNight.setBounds(0, 0, collectionDrawableNight.getMinimumWidth(),
						collectionDrawableNight.getMinimumHeight());
				tvHot.setCompoundDrawables(null, null, collectionDrawableNight, null);
			}else{
				// Otherwise the arrow switches to arrow_t and initPop shows the popup, so the
				// arrow tracks whether the popup was opened from this click.
				Drawable collectionDrawableNight = getResources().getDrawable(R.drawable.ic_tipoff_arrow_t);
				collectionDrawableNight.setBounds(0, 0, collectionDrawableNight.getMinimumWidth(),
						collectionDrawableNight.getMinimumHeight());
				tvHot.setCompoundDrawables(null, null, collectionDrawableNight, null);
				initPop();
			}
			break;
		case R.id.tv_my:
			// TextUtils.isEmpty treats null and "" alike, so a missing key counts as logged out;
			// the early return keeps the pager off page 2.
			if (TextUtils.isEmpty(sp.getString("user_id"))) {
				startActivity(new Intent(mActivity, LoginActivity.class));
				return;
			}
			viewPager.setCurrentItem(2);
			break;
		default:
			break;
		}

	}

	/** 热门爆料的时间筛选弹窗   */
	private PopupWindow popUp;
	/**
	 * Builds the popup only on the first call and reuses it afterwards, so its listeners are
	 * attached once; every call ends by showing it.
	 */
	private void initPop() {
		if (popUp == null) {
			View vPopupWindow = LayoutInflater.from(mActivity).inflate(
					R.layout.hot_boom_pop, null, false);
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			// Full screen width with MATCH_PARENT height, and focusable, so the popup covers the
			// area below its anchor and takes input while open.
			popUp = new PopupWindow(vPopupWindow, screenWidth,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			popUp.setAnimationStyle(R.style.pop_menu_animation);
			popUp.setContentView(vPopupWindow);
			popUp.setFocusable(true);
			popUp.setOutsideTouchable(true);
			// A touch that reaches the popup's root view closes it and restores arrow_b; returning
			// false leaves that event unconsumed.
			vPopupWindow.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					popUp.dismiss();
					Drawable collectionDrawableNight = getResources().getDrawable(R.drawable.ic_tipoff_arrow_b);
					collectionDrawableNight.setBounds(0, 0, collectionDrawableNight.getMinimumWidth(),
							collectionDrawableNight.getMinimumHeight());
					tvHot.setCompoundDrawables(null, null, collectionDrawableNight, null);
					return false;
				}
			});
			RadioGroup radioGroup = (RadioGroup) vPopupWindow.findViewById(R.id.rg_hot_boom);
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Maps the checked radio id to an index; an unrecognised id falls back to 0,
					// the same as rb_hot_boom_pop_24, while rb_hot_boom_pop_7 gives 1 and
					// rb_hot_boom_pop_30 gives 2.
					int index = 0;
					switch (checkedId) {
					case R.id.rb_hot_boom_pop_24:
						index = 0;
						break;
					case R.id.rb_hot_boom_pop_7:
						index = 1;
						break;
					case R.id.rb_hot_boom_pop_30:
						index = 2;
						break;
					default:
						break;
					}
					// The popup closes on any choice; unlike the touch path, this does not reset
					// the hot tab's arrow.
					popUp.dismiss();
					// The cast holds because initData always puts a BoomFragment at index 1.
					if(fragments != null){
						((BoomFragment)fragments.get(1)).setHotTimeType(index);
					}
				}
			});
		}
		// Anchored below the title bar on each call, including when the earlier popup is reused.
		popUp.showAsDropDown(titleBar);
	}
	
	/**
	 * Publishing needs a logged-in user: an empty "user_id" opens LoginActivity instead, without
	 * asking for a result.
	 */
	public void writeBoom() {
		String userId = sp.getString("user_id");
		if (TextUtils.isEmpty(userId)) {
			Intent intent = new Intent(mActivity, LoginActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(mActivity, PublishTipoffActivity.class);
			// Request code 1 is the one onActivityResult checks for.
			startActivityForResult(intent,1);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reacts only to the publish screen started by writeBoom that finished with RESULT_OK.
		if (requestCode == 1 && resultCode == LActivity.RESULT_OK) {
			data.getBooleanExtra("reward", false);
		}
	}
	
	@Override
	protected void listviewNotifyDataSetChanged(boolean isNight) {
		// The two branches have the same structure and differ only in the resources used. Each
		// also replaces the pager's single page-change listener, so swipe-driven restyling and the
		// onHiddenChanged calls begin only after this method has run at least once.
		super.listviewNotifyDataSetChanged(isNight);
		if(isNight){
			titleBar.setBackgroundResource(R.color.title_bar_color_night);
			llytTabs.setBackgroundResource(R.drawable.llyt_bg_night);
			topRelease.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
			line1.setBackgroundResource(R.color.line_vertical_night);
			line2.setBackgroundResource(R.color.line_vertical_night);
			// The current page is styled right away because the listener below only reacts to
			// later changes. In every case the selected tab gets the "check" background; the hot
			// tab gets right padding and arrow_b when selected, and left padding with no drawable
			// when not.
			if(viewPager.getCurrentItem() == 0){
				tvNewest.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
				tvNewest.setBackgroundResource(R.drawable.bg_title_left_check_night);
				tvHot.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
				tvHot.setPadding(15, 0, 0, 0);
				tvHot.setBackgroundResource(R.drawable.bg_title_in_normal_night);
				tvHot.setCompoundDrawables(null, null, null, null);
				tvMy.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
				tvMy.setBackgroundResource(R.drawable.bg_title_right_normal_night);
			}
			if(viewPager.getCurrentItem() == 1){
				tvNewest.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
				tvNewest.setBackgroundResource(R.drawable.bg_title_left_normal_night);
				tvHot.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
				tvHot.setBackgroundResource(R.drawable.bg_title_in_check_night);
				tvHot.setPadding(0, 0, 15, 0);
				Drawable collectionDrawableNight = getResources().getDrawable(R.drawable.ic_tipoff_arrow_b);
				collectionDrawableNight.setBounds(0, 0, collectionDrawableNight.getMinimumWidth(),
						collectionDrawableNight.getMinimumHeight());
				tvHot.setCompoundDrawables(null, null, collectionDrawableNight, null);
				tvMy.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
				tvMy.setBackgroundResource(R.drawable.bg_title_right_normal_night);
			}
			if(viewPager.getCurrentItem() == 2){
				tvNewest.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
				tvNewest.setBackgroundResource(R.drawable.bg_title_left_normal_night);
				tvHot.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
				tvHot.setPadding(15, 0, 0, 0);
				tvHot.setBackgroundResource(R.drawable.bg_title_in_normal_night);
				tvHot.setCompoundDrawables(null, null, null, null);
				tvMy.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
				tvMy.setBackgroundResource(R.drawable.bg_title_right_check_night);
			}
			// Listener for the night theme; it stays in place until the next call to this method
			// replaces it.
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					// Records the move before restyling; e.g. swiping from 0 to 1 leaves
					// mPreviousPage 0, mCurrentPage 1 and isNewPage true, and the hidden-state
					// calls wait until the scroll settles.
					isNewPage = true;
			        mPreviousPage = mCurrentPage;
			        mCurrentPage = position;
					switch (viewPager.getCurrentItem()) {
					case 0:
						tvNewest.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
						tvNewest.setBackgroundResource(R.drawable.bg_title_left_check_night);
						tvHot.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
						tvHot.setPadding(15, 0, 0, 0);
						tvHot.setBackgroundResource(R.drawable.bg_title_in_normal_night);
						tvHot.setCompoundDrawables(null, null, null, null);
						tvMy.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
						tvMy.setBackgroundResource(R.drawable.bg_title_right_normal_night);
						break;
					case 1:
						tvNewest.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
						tvNewest.setBackgroundResource(R.drawable.bg_title_left_normal_night);
						tvHot.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
						tvHot.setBackgroundResource(R.drawable.bg_title_in_check_night);
						tvHot.setPadding(0, 0, 15, 0);
						Drawable collectionDrawableNight = getResources().getDrawable(
								R.drawable.ic_tipoff_arrow_b);
						collectionDrawableNight.setBounds(0, 0,
								collectionDrawableNight.getMinimumWidth(),
								collectionDrawableNight.getMinimumHeight());
						tvHot.setCompoundDrawables(null, null, collectionDrawableNight, null);
						tvMy.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
						tvMy.setBackgroundResource(R.drawable.bg_title_right_normal_night);
						// The popup opens by itself only when page 1 is reached while it is closed
						// and the preference flag is still false. The flag is saved at once, so
						// later visits, in this or any later instance that reads the same
						// preferences, skip it.
						if((popUp != null && popUp.isShowing())
								|| sp.getBoolean("sp_first_in_hot_boom", false)){
						}else{
							initPop();
							Drawable collectionDrawableNight1 = getResources().getDrawable(
									R.drawable.ic_tipoff_arrow_t);
					        collectionDrawableNight1.setBounds(0, 0, collectionDrawableNight1.getMinimumWidth(),
					                collectionDrawableNight1.getMinimumHeight());
							tvHot.setCompoundDrawables(null, null, collectionDrawableNight1, null);
							sp.setBoolean("sp_first_in_hot_boom", true);
							// After 2000 ms the popup is closed if it is still open, whether or
							// not a period was chosen; the arrow is left as arrow_t by this path.
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									if(popUp != null && popUp.isShowing()){
										popUp.dismiss();
									}
								}
							}, 2000);
						}
						break;
					case 2:
						tvNewest.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
						tvNewest.setBackgroundResource(R.drawable.bg_title_left_normal_night);
						tvHot.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
						tvHot.setBackgroundResource(R.drawable.bg_title_in_normal_night);
						tvHot.setPadding(15, 0, 0, 0);
						tvHot.setCompoundDrawables(null, null, null, null);
						tvMy.setTextColor(mActivity.getResources().getColor(R.color.boom_top_text_night));
						tvMy.setBackgroundResource(R.drawable.bg_title_right_check_night);
						break;
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {
					// Skips the work when the fragment is no longer attached to an activity, since
					// the calls below act on the pages.
					if (getActivity() == null) {
						return;
					}
					switch (state) {
		                case ViewPager.SCROLL_STATE_IDLE://空闲状态
		                    // isNewPage limits each page selection to one pair of calls, even
		                    // though the pager reports the idle state again after later drags that
		                    // stay on the same page.
		                    if (isNewPage) {
		                        isNewPage = false;
		                        // The calls go straight to the page objects rather than through a
		                        // fragment transaction. The old page is told it is hidden before
		                        // the new page is told it is shown.
		                        fragments.get(mPreviousPage).onHiddenChanged(true);
		                        fragments.get(mCurrentPage).onHiddenChanged(false);
		                    }
		                    break;
		                default:
		                    break;
		            }
				}
			});
		}else{
			// Day counterpart: the same tab states and the same first-visit popup logic, with day
			// colours and drawables.
			titleBar.setBackgroundResource(R.color.normal_red_text);
			llytTabs.setBackgroundResource(R.drawable.llyt_bg_day);
			topRelease.setTextColor(mActivity.getResources().getColor(R.color.color_white));
			line1.setBackgroundResource(R.color.line_vertical);
			line2.setBackgroundResource(R.color.line_vertical);
			// As in the night branch, the current page is styled immediately, because the listener
			// installed below only covers later page changes.
			if(viewPager.getCurrentItem() == 0){
				tvNewest.setTextColor(mActivity.getResources().getColor(R.color.color_white));
				tvNewest.setBackgroundResource(R.drawable.bg_title_left_check);
				tvHot.setTextColor(mActivity.getResources().getColor(R.color.color_white));
				tvHot.setPadding(15, 0, 0, 0);
				tvHot.setBackgroundResource(R.drawable.bg_title_in_normal);
				tvHot.setCompoundDrawables(null, null, null, null);
				tvMy.setTextColor(mActivity.getResources().getColor(R.color.color_white));
				tvMy.setBackgroundResource(R.drawable.bg_title_right_normal);
			}
			if(viewPager.getCurrentItem() == 1){
				tvNewest.setTextColor(mActivity.getResources().getColor(R.color.color_white));
				tvNewest.setBackgroundResource(R.drawable.bg_title_left_normal);
				tvHot.setTextColor(getResources().getColor(R.color.color_white));
				tvHot.setBackgroundResource(R.drawable.bg_title_in_check);
				tvHot.setPadding(0, 0, 15, 0);
				Drawable collectionDrawableNight = getResources().getDrawable(R.drawable.ic_tipoff_arrow_b);
				collectionDrawableNight.setBounds(0, 0, collectionDrawableNight.getMinimumWidth(),
						collectionDrawableNight.getMinimumHeight());
				tvHot.setCompoundDrawables(null, null, collectionDrawableNight, null);
				tvMy.setTextColor(mActivity.getResources().getColor(R.color.color_white));
				tvMy.setBackgroundResource(R.drawable.bg_title_right_normal);
			}
			if(viewPager.getCurrentItem() == 2){
				tvNewest.setTextColor(mActivity.getResources().getColor(R.color.color_white));
				tvNewest.setBackgroundResource(R.drawable.bg_title_left_normal);
				tvHot.setTextColor(mActivity.getResources().getColor(R.color.color_white));
				tvHot.setPadding(15, 0, 0, 0);
				tvHot.setBackgroundResource(R.drawable.bg_title_in_normal);
				tvHot.setCompoundDrawables(null, null, null, null);
				tvMy.setTextColor(mActivity.getResources().getColor(R.color.color_white));
				tvMy.setBackgroundResource(R.drawable.bg_title_right_check);
			}
			// Same callbacks as the night listener with day resources; whichever branch ran last
			// owns the pager's page-change callbacks.
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					isNewPage = true;
			        mPreviousPage = mCurrentPage;
			        mCurrentPage = position;
					switch (viewPager.getCurrentItem()) {
					case 0:
						tvNewest.setTextColor(getResources().getColor(R.color.color_white));
						tvNewest.setBackgroundResource(R.drawable.bg_title_left_check);
						tvHot.setTextColor(getResources().getColor(R.color.color_white));
						tvHot.setBackgroundResource(R.drawable.bg_title_in_normal);
						tvHot.setPadding(15, 0, 0, 0);
						tvHot.setCompoundDrawables(null, null, null, null);
						tvMy.setTextColor(getResources().getColor(R.color.color_white));
						tvMy.setBackgroundResource(R.drawable.bg_title_right_normal);
						break;
					case 1:
						tvNewest.setTextColor(getResources().getColor(R.color.color_white));
						tvNewest.setBackgroundResource(R.drawable.bg_title_left_normal);
						tvHot.setTextColor(getResources().getColor(R.color.color_white));
						tvHot.setBackgroundResource(R.drawable.bg_title_in_check);
						tvHot.setPadding(0, 0, 15, 0);
						Drawable collectionDrawableNight = getResources().getDrawable(
								R.drawable.ic_tipoff_arrow_b);
						collectionDrawableNight.setBounds(0, 0,
								collectionDrawableNight.getMinimumWidth(),
								collectionDrawableNight.getMinimumHeight());
						tvHot.setCompoundDrawables(null, null, collectionDrawableNight, null);
						tvMy.setTextColor(getResources().getColor(R.color.color_white));
						tvMy.setBackgroundResource(R.drawable.bg_title_right_normal);
						// The first-visit check shares the "sp_first_in_hot_boom" flag with the
						// night listener, so the popup opens automatically at most once across
						// both themes.
						if((popUp != null && popUp.isShowing())
								|| sp.getBoolean("sp_first_in_hot_boom", false)){
						}else{
							initPop();
							Drawable collectionDrawableNight1 = getResources().getDrawable(R.drawable.ic_tipoff_arrow_t);
							collectionDrawableNight1.setBounds(0, 0, collectionDrawableNight1.getMinimumWidth(),
									collectionDrawableNight1.getMinimumHeight());
							tvHot.setCompoundDrawables(null, null, collectionDrawableNight1, null);
							sp.setBoolean("sp_first_in_hot_boom", true);
							// Posted from the callback's thread; the delayed close runs only if
							// the popup is still open by then.
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									if(popUp != null && popUp.isShowing()){
										popUp.dismiss();
									}
								}
							}, 2000);
						}
						break;
					case 2:
						tvNewest.setTextColor(getResources().getColor(R.color.color_white));
						tvNewest.setBackgroundResource(R.drawable.bg_title_left_normal);
						tvHot.setTextColor(getResources().getColor(R.color.color_white));
						tvHot.setBackgroundResource(R.drawable.bg_title_in_normal);
						tvHot.setPadding(15, 0, 0, 0);
						tvHot.setCompoundDrawables(null, null, null, null);
						tvMy.setTextColor(getResources().getColor(R.color.color_white));
						tvMy.setBackgroundResource(R.drawable.bg_title_right_check);
						break;
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {
					if (getActivity() == null) {
						return;
					}
					switch (state) {
		                case ViewPager.SCROLL_STATE_IDLE://空闲状态
		                    // Same one-shot rule as in the night listener: one hide/show pair per
		                    // page selection, reset here.
		                    if (isNewPage) {
		                        isNewPage = false;
		                        fragments.get(mPreviousPage).onHiddenChanged(true);
		                        fragments.get(mCurrentPage).onHiddenChanged(false);
		                    }
		                    break;
		                default:
		                    break;
		            }
				}
			});
			
		}
	}
}

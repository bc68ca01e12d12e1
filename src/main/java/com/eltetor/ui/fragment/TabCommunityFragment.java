/*
 * Builds the community tab: a horizontal strip of channel titles above a ViewPager with one page
 * fragment per subscribed channel, plus a write button that opens the publish screen for the
 * selected channel. The channels come from JSON cached under "channel_comunity" and, if doHttp is
 * called, from a 38000 response. Either source goes through setChangelView, which rebuilds the
 * strip and the pages together so that tab i and page i show the same channel. Tapping a tab moves
 * the pager, and the pager's listener calls selectTab, which updates the selection, the strip's
 * scroll position, the write button and the channel handed to the publish screen.
 */
package com.eltetor.ui.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.ChannelItem;
import com.eltetor.common.Common;
import com.eltetor.db.BoomCacheManager;
import com.eltetor.http.handler.CommunityChannelHandler;
import com.eltetor.http.request.CommunityChannelReq;
import com.eltetor.http.response.AllChannelListResp;
import com.eltetor.ui.activity.LoginActivity;
import com.eltetor.ui.activity.PublishTipActivity;
import com.eltetor.ui.adapter.MyPagerAdapter;
import com.eltetor.ui.adapter.NewsFragmentPagerAdapter;
import com.eltetor.ui.custom.ColumnHorizontalScrollView;
import com.eltetor.utils.AsyncManager;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class TabCommunityFragment extends LFragment implements View.OnClickListener{

	private ColumnHorizontalScrollView columnScrollView;
    private LinearLayout columnContentLayout;
    // 自定义HorizontalScrollView
    public ImageView shade_left;
    public ImageView shade_right;
    // 屏幕宽度
    private int mScreenWidth = 0;
    
    /**记录当前选中位置*/
    private int columnSelectIndex = 0;
    
    /**频道*/
    private RelativeLayout columnLayout;
    private ViewPager mViewPager;
    private MyPagerAdapter adapter;
    
    //频道管理集合
    private List<ChannelItem> userChannelList = new LinkedList<ChannelItem>();
    /**
     * Static, so every instance shares it. It stays null until the AsyncManager task in
     * initBoomGood assigns it.
     */
    public static HashMap<String, Integer> boomGoods;
    private NewsFragmentPagerAdapter pageAdapeter;
    //fragments
    private List<Fragment> fragments = new ArrayList<Fragment>();
    
	private int mItemWidth = 0;
	
	private ImageView writeBoom;
	
	private LSharePreference sp;
	
	/**
	 * pushName and pushChannelId are written by selectTab and read by writeBoom. They stay null
	 * while no tab has been selected, for example when there are no channels.
	 */
	private String pushName;
	private String pushChannelId;
	
	/**
	 * A new handler is created on each doHttp call.
	 */
	private CommunityChannelHandler communityChannelHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.tab_fragment_community, container, false);
		initView(v);
		initBoomGood();
		return v;
	}
	
	// 获取所有的热点
	private void initBoomGood() {
		// All of the work happens in onExecut, which assigns the static map; onOK does nothing.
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


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so sp is ready when initView reads the cached
		// channels and the theme.
		sp = LSharePreference.getInstance(mActivity);
	}

	/**
	 * 初始化控件
	 * 
	 * @param v
	 */
	private void initView(View v) {
		// The screen width is later used to centre the selected tab in the strip.
		mScreenWidth = CommonUtil.getDisWidth();
		columnScrollView = (ColumnHorizontalScrollView) v.findViewById(R.id.column_scrollView);
		columnContentLayout = (LinearLayout) v.findViewById(R.id.column_content_ll);
		columnLayout = (RelativeLayout) v.findViewById(R.id.column_rl);
		mViewPager = (ViewPager) v.findViewById(R.id.mViewPager);

		shade_left = (ImageView) v.findViewById(R.id.shade_left);
		shade_right = (ImageView) v.findViewById(R.id.shade_right);
		
		writeBoom = (ImageView) v.findViewById(R.id.iv_write_boom);
		writeBoom.setOnClickListener(this);
		setChangelView();
	}
	
	public void doHttp() {
		communityChannelHandler = new CommunityChannelHandler(this);
		CommunityChannelReq req = new CommunityChannelReq();
		String jsonStr = JsonUtils.toJson(req);
		// The result comes back in onResultHandler under request id 38000.
		communityChannelHandler.request(new LReqEntity(Common.URL_COMMUNITY_CHANEL, null, jsonStr), 38000);
	}

	/**
	 * 获取频道数据
	 */
	private void setChangelView() {
	    // Every rebuild, including one after a server response, returns the selection to the first
	    // channel.
	    columnSelectIndex = 0;
	    // A fresh pager adapter is created on each rebuild, so the previous page set is not
	    // reused.
	    pageAdapeter = new NewsFragmentPagerAdapter(getChildFragmentManager());
	    initColumnData();
	    initTabColumn();
	    initFragment();
	    // 首页不触发 onPageSelected，这里先选中它（发帖频道、发帖按钮）
	    if (!userChannelList.isEmpty()) {
	    	// Called directly because, as the comment above notes, the first page fires no
	    	// onPageSelected.
	    	selectTab(columnSelectIndex);
	    }
	}

	/**
	 * 获取Column栏目 数据
	 */
	private void initColumnData() {
		// If the cached JSON is missing or empty, userChannelList keeps its current value. On a
		// first run that list is empty, which gives no tabs and no pages.
		String sp_channel = sp.getString("channel_comunity");
		if (!TextUtils.isEmpty(sp_channel)){
			AllChannelListResp allChannelList = JsonUtils.fromJson(sp_channel, AllChannelListResp.class);
			userChannelList = allChannelList.data.subscrbed;
		}
	}

	/**
	 * 初始化Column栏目项
	 */
	private void initTabColumn() {
		 // The strip is cleared first, so a rebuild does not duplicate tabs.
		 columnContentLayout.removeAllViews();
	     int count = userChannelList.size();
	     columnScrollView.setParam(mActivity, mScreenWidth, columnContentLayout, shade_left, shade_right, null,columnLayout);
	     for (int i = 0; i < count; i++) {
	    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        params.leftMargin = 1;
	        TextView columnTextView = new TextView(mActivity);
	        columnTextView.setGravity(Gravity.CENTER);
	        columnTextView.setPadding(CommonUtil.dip2px(10), 5, CommonUtil.dip2px(10), 5);
	        // Each tab's view id equals its channel index.
	        columnTextView.setId(i);
	        // The TextView of a channel with type 1 is stored as the strip's tag. A later channel
	        // of type 1 replaces an earlier one.
	        if (userChannelList.get(i).getType4Int() == 1) {
	        	columnContentLayout.setTag(columnTextView);
			}
	        
	        columnTextView.setText(userChannelList.get(i).getChannelName());
	        // theme_mode 1 picks the night colour selector; any other value picks the day
	        // selector.
	        columnTextView.setTextColor(getTextColor(sp.getInt("theme_mode", 0) == 1
	                ? R.drawable.top_text_color_night : R.drawable.top_text_color_day));
	        columnTextView.setTextSize(17f);
	        
	        if (columnSelectIndex == i) {
				columnTextView.setSelected(true);
			}
	        columnTextView.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// A tap selects only the tapped tab and moves the pager to its index. The
	            	// pager's listener then runs selectTab for the new page.
	            	for (int i = 0; i < columnContentLayout.getChildCount(); i++) {
	            		View localView = columnContentLayout.getChildAt(i);
	            		if (localView != v){
							localView.setSelected(false);
						}else{
							localView.setSelected(true);
							mViewPager.setCurrentItem(i);
						}
	            	}
	            }
	        });
	        // Adding each tab at index i keeps the child index equal to the channel index, which
	        // the tap handler and selectTab rely on.
	        columnContentLayout.addView(columnTextView, i ,params);
	     }
	}

	/**
	 * 填充界面
	 */
	private void initFragment() {
		// The list is cleared so that a rebuild does not add pages on top of the previous ones.
		fragments.clear();//先清空在添加

		int count = userChannelList.size();
		String communName = null;
		for (int i = 0; i < count; i++) {
			Bundle data = new Bundle();
			data.putSerializable("channel", userChannelList.get(i));
			communName = userChannelList.get(i).getChannelName();
			// The channel named "关注" gets an AttationFragment, and every other channel gets a
			// CommunityFragment. Each page receives its channel bean under "channel".
			if (communName.equals("关注")) {
				AttationFragment attationFragment = new AttationFragment();
				attationFragment.setArguments(data);
				fragments.add(attationFragment);
			}else {
				CommunityFragment communityFragment = new CommunityFragment();
				communityFragment.setArguments(data);
				fragments.add(communityFragment);
			}
			
		}
						
		//viewpager的适配器
		pageAdapeter.setFragments(fragments);
		mViewPager.setAdapter(pageAdapeter);
		// The offscreen limit equals the page count, so every page is kept alive once created
		// instead of being recreated when the user swipes back.
		mViewPager.setOffscreenPageLimit(fragments.size());
		
		/** 设置监听  每被选中该页会回调此方法*/
		mViewPager.setOnPageChangeListener(pageListener);
	}
	
	/**
	 * 设置字体
	 * @param res
	 * @return
	 */
	public ColorStateList getTextColor(int res) {
        // getResources needs the fragment to be attached to its activity.
        return getResources().getColorStateList(res);
    }

	/**
	 * 当栏目项发生变化时候调用
	 * 
	 * @param tab_postion
	 */
	private void selectTab(int tab_postion) {
		// Records the current channel so writeBoom can pass it to PublishTipActivity.
		pushChannelId = userChannelList.get(tab_postion).getId();
		pushName = userChannelList.get(tab_postion).getChannelName();
		String communName = userChannelList.get(tab_postion).getChannelName();
		// The write button is hidden on the "关注", "最新" and "热门" channels and shown on all others.
		if (communName.equals("关注") || communName.equals("最新") || communName.equals("热门")) {
			writeBoom.setVisibility(View.GONE);
		}else {
			writeBoom.setVisibility(View.VISIBLE);
		}
		columnSelectIndex = tab_postion;
		// Scrolls the selected tab to the centre: scrollX = left + width/2 - screenWidth/2. For
		// example, a tab with left 600 and width 120 on a 1080 px screen gives 600 + 60 - 540 =
		// 120.
		for (int i = 0; i < columnContentLayout.getChildCount(); i++) {
			View checkView = columnContentLayout.getChildAt(tab_postion);
			int width = checkView.getMeasuredWidth();
			int left = checkView.getLeft();
			int scrollX = left + width / 2 - mScreenWidth / 2;
			columnScrollView.smoothScrollTo(scrollX, 0);
		}
		// 判断是否选中
		for (int j = 0; j < columnContentLayout.getChildCount(); j++) {
			View checkView = columnContentLayout.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
		}
	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		super.onResultHandler(msg, requestId);
		switch (requestId) {
			case 38000:
				if (null!=msg && null!=msg.getObj() && msg.getArg1()==0) {
					AllChannelListResp allChannelListResp = (AllChannelListResp)msg.getObj();
					// The server list replaces the current channels and setChangelView rebuilds
					// the strip and the pages. The new list is not written back to the cache here.
					userChannelList = allChannelListResp.data.subscrbed;
					setChangelView();
					Log.e("userChannelList", userChannelList.toString());
				}else {
					T.ss("获取频道信息失败，待会再来试试吧");
				}
				break;
	
			default:
				break;
		}
	}
	

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			//在切换过程中，记录当前页码
			currentPostion = position;
			mViewPager.setCurrentItem(position);
			// 选择的column里面的tab
			selectTab(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	//当前页码
	public int currentPostion = 0;
	
	
	@Override
	protected void lazyLoad() {
		
	}
	
	@Override
	public void reloadData() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_write_boom:
				writeBoom();
				break;
		}
	}
	
	public void writeBoom() {
		// An empty user_id sends the user to LoginActivity. Otherwise the publish screen opens
		// with the current channel's id and name.
		String userId = sp.getString("user_id");
		if (TextUtils.isEmpty(userId)) {
			Intent intent = new Intent(mActivity, LoginActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(mActivity, PublishTipActivity.class);
			intent.putExtra("pushChannelId", pushChannelId);
			intent.putExtra("pushName", pushName);
			startActivity(intent);
		}
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
			case 1:
				if (mActivity.RESULT_OK==resultCode) {
					data.getBooleanExtra("reward", false);
				}
				break;
			default:
				break;
		}
    }
	
}

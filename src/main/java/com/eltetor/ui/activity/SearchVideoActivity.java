/*
 * Runs the video search screen. A keyword typed into the search box, or picked from the history
 * list, is sent through VideoHandler as a paged JSON request of 8 items per page. The reply comes
 * back in onResultHandler, whose pages are added to searchList and shown by setData. Search
 * history lives in shared preferences as one comma-joined string under "video_history_search",
 * with the newest entry first. Pulling up requests the next page, and work4Error steps pageNum
 * back when a request fails. onLCreate must call initView before initData, because initData uses
 * the views it finds.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.VideoBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.VideoHandler;
import com.eltetor.http.request.SearchVideoReq;
import com.eltetor.http.response.VideoResp;
import com.eltetor.ui.adapter.SearchHistoryAdapter;
import com.eltetor.ui.adapter.VideoSearchAdapter;
import com.eltetor.ui.custom.ClearEditText;
import com.eltetor.ui.custom.NoScrollListView;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SearchVideoActivity extends LActivity implements View.OnClickListener,
		XListView.IXListViewListener, MHandler.OnErroListener {

	/**
	 * Comma-joined history string, as last read from or written to preferences.
	 */
	private String historyData;
	/**
	 * History entries shown by the history list; initData replaces this list with a deduplicated
	 * copy before the adapter is given it.
	 */
	private List<String> historyList = new ArrayList<String>();
	/**
	 * Every page of the current search, in arrival order; setData passes this same list to the
	 * result adapter.
	 */
	private List<VideoBean> searchList = new ArrayList<VideoBean>();
	private VideoSearchAdapter adapter;
	private LSharePreference sp;
	private TextView cancel;
	private ClearEditText searchInfo;
	private VideoHandler videoHandler;
	private LinearLayout searchResult;
	private TextView mClearHistory;
	private XListView mListView;
	private RelativeLayout mRlytSearchHistory;

	private NoScrollListView listView;
	private SearchHistoryAdapter arrayAdapter;

	/**
	 * One-based page index sent with each request; Enter resets it, load-more raises it and a
	 * failed request lowers it again.
	 */
	private int pageNum = 1;
	private View line;
	private LinearLayout llytSearch;
	private RelativeLayout searchInput;
	private LinearLayout searchOption;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_videos_search);
		initView();
		initData();
	}

	private void initView() {
		llytSearch = (LinearLayout) findViewById(R.id.llyt_search);
		cancel = (TextView) findViewById(R.id.cancel);
		searchInfo = (ClearEditText) findViewById(R.id.search_info);
		mRlytSearchHistory = (RelativeLayout) findViewById(R.id.rlyt_search_history);
		searchResult = (LinearLayout) findViewById(R.id.search_result);
		line = findViewById(R.id.line);

		mListView = (XListView) findViewById(R.id.mListView);
		mClearHistory = (TextView) findViewById(R.id.tv_clear_search_history);
		listView = (NoScrollListView) findViewById(R.id.listView);
		searchInput = (RelativeLayout) findViewById(R.id.search_input);
		searchOption = (LinearLayout) findViewById(R.id.search_option);
		mRlytSearchHistory.setVisibility(View.GONE);
		searchResult.setVisibility(View.GONE);
		
		addPullLoad2XListView(mListView);
		cancel.setOnClickListener(this);
		mClearHistory.setOnClickListener(this);
		searchInfo.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// only react once per Enter press (the key-up event would search again)
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					// a new search starts again at the first page
					pageNum = 1;
					// Hides the soft keyboard so the results are not covered once the search
					// starts.
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

					String currentSearch = searchInfo.getText().toString()
							.trim();
					// Both branches do the same work, but old results must be cleared first
					// because onResultHandler appends each page to searchList.
					if (searchList != null && !searchList.isEmpty()) {
						searchList.clear();
						if (!TextUtils.isEmpty(currentSearch)) {
							if (!historyList.contains(currentSearch)) {
								// The new term is put in front of the stored string, e.g. stored
								// "b,a" plus search "c" gives "c,b,a".
								historyData = currentSearch
										+ ","
										+ sp.getString("video_history_search",
												"");
								sp.setString("video_history_search", historyData);
							}
							showProgressDialog("正在搜索。。。");
							doHttp(13017);
						} else {
							T.ss("请输入要搜索的关键词~");
						}
					} else {
						if (!TextUtils.isEmpty(currentSearch)) {
							if (!historyList.contains(currentSearch)) {
								historyData = currentSearch
										+ ","
										+ sp.getString("video_history_search",
												"");
								sp.setString("video_history_search", historyData);
							}
							showProgressDialog("正在搜索。。。");
							doHttp(13017);
						} else {
							T.ss("请输入要搜索的关键词~");
						}

					}
				}
				// Returning false leaves the key event unconsumed, so the edit text still handles
				// it normally.
				return false;
			}

		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The chosen entry is put into the search box because doHttp reads the keyword
				// from there.
				String item = historyList.get(position);
				if (item != null) {
					searchInfo.setText(item);
					showProgressDialog("正在搜索。。。");
					doHttp(13017);
				}
			}
		});

	}

	private void initData() {
		if (sp == null)
			sp = LSharePreference.getInstance(this);
		if (videoHandler == null) {
			videoHandler = new VideoHandler(this);
			videoHandler.setOnErroListener(this);
		}
		historyData = sp.getString("video_history_search");
		if (!TextUtils.isEmpty(historyData)) {
			mRlytSearchHistory.setVisibility(View.VISIBLE);
			// Only split positions 0 to 7 are kept, and empty pieces are skipped, e.g. "c,,b"
			// gives c and b; after deduplication the list can hold fewer than eight.
			String[] historySeach = historyData.split(",");
			for (int i = 0; i < historySeach.length; i++) {
				if (i <=7 && !TextUtils.isEmpty( historySeach[i])) {
					historyList.add(historySeach[i]);
				}
			}
			historyList = getNoRepeat(historyList);
			initSearchItem();
		} else {
			mRlytSearchHistory.setVisibility(View.GONE);
		}

		arrayAdapter = new SearchHistoryAdapter(this, historyList,
				new SearchHistoryAdapter.IDeleteCallBack() {

					@Override
					public void delete(String item) {
						// Removes the entry from the list on screen, then every copy from the
						// stored string, e.g. stored "a,b,a" after deleting a becomes "b".
						historyList.remove(item);
						List<String> stored = new ArrayList<String>(Arrays.asList(
								sp.getString("video_history_search", "").split(",")));
						stored.removeAll(Collections.singleton(item));
						sp.setString("video_history_search", TextUtils.join(",", stored));
						initSearchItem();
						arrayAdapter.notifyDataSetChanged();
						// Hides the history panel once its last entry is deleted.
						if(historyList.size()==0){
							mRlytSearchHistory.setVisibility(View.GONE);
						}
					}

				});
		listView.setAdapter(arrayAdapter);
	}

	/**
	 * Returns a new list holding the first copy of each entry in its original order and leaves the
	 * input unchanged; each contains check scans the growing result.
	 */
	public List<String> getNoRepeat(List<String> historyList) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < historyList.size(); i++) {
			String item = historyList.get(i);
			if (!list.contains(item)) {
				list.add(item);
			}
		}
		return list;
	}
	/***
	 * 添加上拉加载的监听
	 */
	protected void addPullLoad2XListView(XListView listView) {
		// Only pull-up loading is turned on, which is why onRefresh is empty.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// The page number is raised before the request; work4Error lowers it again if the request
		// fails.
		this.pageNum++;
		doHttp(13017);
	}

	private void initSearchItem() {
		// 生成动态数组，加入数据
		List<HashMap<String, Object>> historyListItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < historyList.size(); i++) {
			HashMap<String, Object> hisMap = new HashMap<String, Object>();
			hisMap.put("name", historyList.get(i));
			historyListItem.add(hisMap);
		}

	}

	/**
	 * Clears both the in-memory list and the stored string; the caller must refresh the history
	 * adapter afterwards, as onClick does.
	 */
	private void clearHistory() {
		historyList.clear();
		sp.setString("video_history_search", "");
	}

	// 网络请求
	public void doHttp(int type) {
		switch (type) {
		case 13017:
			// The request body holds the trimmed search box text, the current pageNum and a page
			// size of 8.
			String jsonStr = JsonUtils.toJson(
					new SearchVideoReq(searchInfo.getText().toString().trim(), pageNum, 8))
					.toString();
			// The reply arrives in onResultHandler with id 13017, or in work4Error if the request
			// fails.
			videoHandler.request(new LReqEntity(Common.URL_VIDEO_SEARCH, null,
					jsonStr), 13017);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.tv_clear_search_history:
			clearHistory();
			arrayAdapter.notifyDataSetChanged();
			mRlytSearchHistory.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		super.onResultHandler(msg, requestId);
		dismissProgressDialog();
		switch (requestId) {
		case 13017:
			// Ends the load-more footer state whether or not the page holds data.
			mListView.stopLoadMore();
			if (null != msg && null != msg.getObj() && msg.getArg1() == 0) {
				VideoResp resp = (VideoResp) msg.getObj();
				// Every non-empty page is appended to searchList. An empty or missing first page
				// clears all shown results and hides the list; an empty further page keeps them.
				List<VideoBean> dataList = resp.data;
				// For example, an empty page 3 keeps the results of pages 1 and 2 on screen, while
				// an empty page 1 clears them.
				if((dataList == null || dataList.size()==0) && pageNum == 1){
					searchList.clear();
					T.ss("暂无数据，请稍后再试");
					searchResult.setVisibility(View.GONE);
					mListView.setVisibility(View.GONE);
				}
				if (dataList != null && !dataList.isEmpty()) {
					mListView.setVisibility(View.VISIBLE);
					searchList.addAll(dataList);
				}
				// Rebinds the list after every successful reply, including an empty one.
				setData(searchList);
				// The search options panel stays hidden once any successful result has arrived.
				searchOption.setVisibility(View.GONE);
			} else {
				T.ss(msg.getStr());
			}
			break;
		}
	}

	private void setData(List<VideoBean> data) {
		searchResult.setVisibility(View.VISIBLE);
		// The result adapter is made once, with searchList; later calls pass the list to its
		// getAdapter().setList and then refresh the view.
		if (adapter == null) {
			adapter = new VideoSearchAdapter(SearchVideoActivity.this, data);
			mListView.setAdapter(adapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(SearchVideoActivity.this,
							VideosDetailActivity.class);
					intent.putExtra("flag", "2");
					// The clicked VideoBean is read from the list's own adapter and sent to the
					// detail screen, together with flag "2".
					intent.putExtra("video", (VideoBean) parent.getAdapter().getItem(position));
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				}
			});
		} else {
			adapter.getAdapter().setList(data);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void work4Error(int requestId) {
		T.ss("网络加载异常");
		dismissProgressDialog();
		// Steps back a load-more page that failed, e.g. a failed move from page 2 to page 3
		// returns to 2, so the next pull asks for page 3 again; the page never drops below 1.
		if (requestId == 13017) {
			mListView.stopLoadMore();
			if (pageNum > 1) {
				pageNum--;
			}
		}
	}

	@Override
	protected void changeRbColor(boolean isNight) {
		// 针对白天黑夜模式做处理
		if(isNight){
			//搜索框
			llytSearch.setBackgroundResource(R.color.search_bg_night);
			// Colors are changed only when isNight is true; a false value leaves every view as it
			// is.
			searchInput.setBackgroundResource(R.color.search_bg_night);
			searchInfo.setBackgroundResource(R.drawable.edit_bg_night_shape);
			searchInfo.setTextColor(getResources().getColor(R.color.text_night));
			cancel.setTextColor(getResources().getColor(R.color.text_night));
			line.setBackgroundResource(R.color.line_night);
			//搜索记录
			mRlytSearchHistory.setBackgroundResource(R.color.text_bg_night);
			mClearHistory.setTextColor(getResources().getColor(R.color.text_night));
			// 搜索结果
			mListView.setBackgroundResource(R.color.corlor_app_bg_night);
			// The result list and the history list each get a one-pixel night divider.
			mListView.setDivider(getResources().getDrawable(
					R.drawable.list_item_divider_night));
			mListView.setDividerHeight(1);
			listView.setDivider(new ColorDrawable(getResources().getColor(
					R.color.line_bg_night)));
			listView.setDividerHeight(1);
		}
		
	}

}

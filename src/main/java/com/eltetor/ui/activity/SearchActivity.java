/*
 * Runs a news search screen with two panels: an option panel showing saved history words and
 * server hot words, and a result panel with a paged news list. A search starts from the Enter key,
 * the search button, a history chip or a hot-word cell. Each of these calls doHttp(5009), and all
 * but load-more first reset the page to 0 and raise isSearchBtnRefresh; doHttp(13007) fetches hot
 * words. Both replies come back through onResultHandler, keyed by the request id, which swaps the
 * panels and fills the adapters. History is kept in shared preferences under "history_search" as
 * one comma-joined string, newest first, and is read once in initData.
 */
package com.eltetor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.NewsEntity;
import com.eltetor.bean.NewsSearchHotEntity;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.NewsHandler;
import com.eltetor.http.request.NewSearchReq;
import com.eltetor.http.request.NewsSearchHotReq;
import com.eltetor.http.response.NewsListResp;
import com.eltetor.http.response.NewsSearchHotResp;
import com.eltetor.ui.adapter.ItemHotSearchAdapter;
import com.eltetor.ui.adapter.NewSearchAdapter;
import com.eltetor.ui.custom.ClearEditText;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.ui.custom.flowLayout.FlowLayout;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索新闻
 */
public class SearchActivity extends LActivity implements View.OnClickListener,
		XListView.IXListViewListener, MHandler.OnErroListener {
	private TitleBar titleBar;
	private ClearEditText searchInfo;
	private LinearLayout searchOption, searchResult;
	private LinearLayout llyt_search;
	private FlowLayout hotSearch;
	private GridView historySearch;
	private ImageButton searchBtn;
	private TextView tv_history, tv_result, changeHotItem;
	private LSharePreference sp;
	/**
	 * Holds the comma-joined history string from preferences; each search writes it back with the
	 * new word prepended.
	 */
	private String historyData;
	/**
	 * In-memory history words shown as chips in hotSearch, filled and de-duplicated by initData.
	 */
	private List<String> historyList = new ArrayList<String>();
	private List<NewsEntity> searchList = new ArrayList<NewsEntity>();
	/**
	 * Zero-based page index sent with each 5009 request; reset to 0 for a new search and
	 * incremented by load-more.
	 */
	private int pageNum = 0;
	private int pageSize = 10;
	/**
	 * Cursor for the hot-word request, taken from the last hot word of the previous reply, so each
	 * 13007 call asks for the next batch.
	 */
	private long searchIndex = 0;
	private XListView mListView;
	private NewSearchAdapter adapter;
	private RelativeLayout search_input;
	private ImageView mIvNoHotTip;
	private TextView mClearHistory;
	private RelativeLayout mRlytSearchHistory, mRlytSearchHot;
	private ItemHotSearchAdapter mHotSearchAdapter;
	private NewsHandler newsHandler;
	/**
	 * True from the start of a new search until its reply or error arrives; while set, the button
	 * and Enter key do nothing, and a successful reply replaces the list instead of appending.
	 */
	private boolean isSearchBtnRefresh = false;
	
	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.search);
		initTitleBar();
		initView();
		// Runs last because initData touches views found in initView; argument 1 also triggers the
		// first hot-word request.
		initData(1);
	}

	private void initTitleBar() {
		// The title bar wraps the first child of the content root, which is the inflated search
		// layout.
		titleBar = new TitleBar(this, ((ViewGroup) this
				.findViewById(android.R.id.content)).getChildAt(0));
		titleBar.initLeftBtn(null, R.drawable.login_close_arrow,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		titleBar.setTitle("搜索新闻");
	}

	private void initView() {
		mIvNoHotTip = (ImageView) findViewById(R.id.iv_no_hot_tip);
		mRlytSearchHistory = (RelativeLayout) findViewById(R.id.rlyt_search_history);
		mRlytSearchHot = (RelativeLayout) findViewById(R.id.rlyt_search_hot);
		mClearHistory = (TextView) findViewById(R.id.tv_clear_search_history);
		mListView = (XListView) findViewById(R.id.mListView);
		searchOption = (LinearLayout) findViewById(R.id.search_option);
		searchResult = (LinearLayout) findViewById(R.id.search_result);
		searchInfo = (ClearEditText) findViewById(R.id.search_info);
		searchBtn = (ImageButton) findViewById(R.id.search_btn);
		hotSearch = (FlowLayout) findViewById(R.id.hot_search);
		historySearch = (GridView) findViewById(R.id.history_search);
		searchBtn.setOnClickListener(this);
		searchOption.setVisibility(View.VISIBLE);
		searchResult.setVisibility(View.GONE);
		llyt_search = (LinearLayout) findViewById(R.id.llyt_search);
		tv_history = (TextView) findViewById(R.id.search_tv_history);
		tv_result = (TextView) findViewById(R.id.search_tv_result);
		changeHotItem = (TextView) findViewById(R.id.changehotitem);
		search_input = (RelativeLayout) findViewById(R.id.search_input);
		addPullLoad2XListView(mListView);

		changeHotItem.setOnClickListener(this);
		mClearHistory.setOnClickListener(this);

		searchInfo.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 判断是否是“enter”键
				String currentSearch;
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							SearchActivity.this.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					// Enter is handled without checking the key action, so a second event arriving
					// while a search is pending is consumed here instead of starting another
					// request.
					if (isSearchBtnRefresh) {
						return true;
					}
					currentSearch = searchInfo.getText().toString().trim();
					if (!TextUtils.isEmpty(currentSearch)) {
						// A new word is prepended to the stored string only, and historyList is
						// left unchanged, so the chips keep showing what initData loaded until the
						// screen is created again.
						if (!historyList.contains(currentSearch)) {
							historyData = currentSearch
									+ ","
									+ sp.getString(
											"history_search", "");
							sp.setString("history_search", historyData);
						}
						isSearchBtnRefresh = true;
						pageNum = 0;
						showProgressDialog("正在搜索。。。");
						doHttp(5009);
					} else {
						T.ss("请输入要搜索的热词~");
					}
				}
				// Returning false lets the edit text go on handling the key itself.
				return false;
			}
		});

		historySearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter on historySearch holds HotWords from the hot-word reply; picking one
				// searches it without writing it to history.
				NewsSearchHotEntity.HotWords item = (NewsSearchHotEntity.HotWords) parent.getAdapter().getItem(position);
				if (item != null) {
					searchInfo.setText(item.getWord());
					isSearchBtnRefresh = true;
					pageNum = 0;
					showProgressDialog("正在搜索。。。");
					doHttp(5009);
				}
			}
		});
	}

	/**
	 * Only type 1 also requests hot words; sp and newsHandler are created lazily so that repeat
	 * calls reuse them.
	 */
	private void initData(int type) {
		if (sp == null)
			sp = LSharePreference.getInstance(this);

		if (newsHandler == null) {
			newsHandler = new NewsHandler(this);
			newsHandler.setOnErroListener(this);
		}

		historyData = sp.getString("history_search");
		if (!TextUtils.isEmpty(historyData)) {
			mRlytSearchHistory.setVisibility(View.VISIBLE);
			// Only indices 0 to 7, the eight newest entries, are kept, and empty pieces are
			// skipped. For example, "b,a,b" gives [b, a, b], which is de-duplicated below to [b,
			// a], so duplicates can leave fewer than eight chips.
			String[] historySeach = historyData.split(",");
			for (int i = 0; i < historySeach.length; i++) {
				if (i <= 7 && !TextUtils.isEmpty(historySeach[i])) {
					historyList.add(historySeach[i]);
				}
			}
			historyList = getNoRepeat(historyList);
			initSearchItem();
		} else {
			mRlytSearchHistory.setVisibility(View.GONE);
		}

		if (type == 1) {
			doHttp(13007);
		}
	}

	// 去除重复的历史搜索词
	public List<String> getNoRepeat(List<String> historyList) {
		// Keeps the first occurrence of each word in its original order, so the newest copy of a
		// repeated word wins.
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < historyList.size(); i++) {
			String str = historyList.get(i);
			if (!list.contains(str)) {
				list.add(str);
			}
		}
		return list;
	}

	protected void addPullLoad2XListView(XListView listView) {
		listView.setPullLoadEnable(true);
		// Only load-more is enabled; pull-to-refresh is turned off.
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
	}

	@Override
	public void onRefresh() {
		pageNum = 0;
		doHttp(5009);
	}

	@Override
	public void onLoadMore() {
		// isSearchBtnRefresh stays false here, so onResultHandler appends this page to searchList.
		pageNum += 1;
		doHttp(5009);
	}

	private void initSearchItem() {
		List<HashMap<String, Object>> historyListItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < historyList.size(); i++) {
			HashMap<String, Object> hisMap = new HashMap<String, Object>();
			hisMap.put("name", historyList.get(i));
			historyListItem.add(hisMap);
		}

		// The flow layout is cleared first so that rebuilding does not duplicate chips; one chip
		// is added per history word.
		hotSearch.removeAllViews();
		for (int i = 0; i < historyList.size(); i++) {
			initHotItem(historyList.get(i));
		}
	}

	private void initHotItem(final String strItem) {
		TextView item = new TextView(this);
		// theme_mode 1 selects the night colors; any other value uses the day drawable.
		if (LSharePreference.getInstance(this).getInt("theme_mode", 0) == 1) {
			item.setBackgroundResource(R.color.edt_bg_night);
			item.setTextColor(getResources().getColor(
					R.color.edt_textcolor_night));
		} else {
			item.setBackgroundResource(R.drawable.search_item_bg);
			item.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal));
		}
		item.setGravity(Gravity.CENTER);
		item.setPadding(10, 10, 10, 10);
		item.setText(strItem.trim());
		item.setTag(strItem.trim());

		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchInfo.setText(strItem);
				// Prepends the word even if it is already stored; repeats are removed by
				// getNoRepeat when history is next loaded. No progress dialog is shown on this
				// path.
				historyData = strItem
						+ ","
						+ sp.getString("history_search", "");
				sp.setString("history_search", historyData);
				isSearchBtnRefresh = true;
				pageNum = 0;
				doHttp(5009);
			}
		});
		hotSearch.addView(item);
		// 动态给textview设置边距
		CommonUtil.setMargins(item, 10, 10, 10, 10);
	}

	@Override
	public void onClick(View v) {
		String currentSearch;
		switch (v.getId()) {
		case R.id.search_btn:
			// Ignored while a search is pending, so repeated taps do not queue duplicate requests.
			if (!isSearchBtnRefresh) {
				currentSearch = searchInfo.getText().toString().trim();
				if (!TextUtils.isEmpty(currentSearch)) {
					if (!historyList.contains(currentSearch)) {
						historyData = currentSearch
								+ ","
								+ sp.getString("history_search", "");
						sp.setString("history_search", historyData);
					}
					isSearchBtnRefresh = true;
					pageNum = 0;
					showProgressDialog("正在搜索。。。");
					doHttp(5009);
				} else {
					T.ss("请输入要搜索的热词~");
				}
			}
			break;

		case R.id.tv_clear_search_history:// 清除历史搜索
			clearHistory();
			break;

		case R.id.changehotitem:
			// Requests the next hot-word batch after the current searchIndex.
			doHttp(13007);
			break;
		default:
			break;
		}
	}

	/**
	 * The history panel keeps its current visibility; only the chips, the list and the stored
	 * string are emptied.
	 */
	private void clearHistory() {
		hotSearch.removeAllViews();
		historyList.clear();
		sp.setString("history_search", "");
	}

	private void doHttp(int type) {
		String jsonStr = null;
		switch (type) {
		case 5009:
			jsonStr = JsonUtils.toJson(
					new NewSearchReq(searchInfo.getText().toString().trim(), pageNum, pageSize))
					.toString();
			newsHandler.request( new LReqEntity(
					Common.URL_NEWS_SEARCH, null, jsonStr), 5009);
			break;
		case 13007:
			NewsSearchHotReq req = new NewsSearchHotReq(searchIndex);
			jsonStr = JsonUtils.toJson(req).toString();
			newsHandler.request( new LReqEntity(Common.URL_NEWS_SEARCH_HOT, null, jsonStr),13007);
			break;

		default:
			break;
		}
	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		// The progress dialog is dismissed for every reply, whatever its request id.
		super.onResultHandler(msg, requestId);
		dismissProgressDialog();
		NewsSearchHotResp resp;
		NewsListResp rsp;
		switch (requestId) {
		case 5009:
			mListView.stopLoadMore();
			// A reply counts as success only with a non-null message and object and arg1 equal to
			// 0.
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				rsp = (NewsListResp) msg.getObj();
				List<NewsEntity> dataList = rsp.data;
				// An empty first page clears the results and shows a hint.
				if ((dataList == null || dataList.size() == 0) && pageNum == 0) {
					searchList.clear();
					T.ss("暂无数据，请稍后再试");
					searchOption.setVisibility(View.VISIBLE);
					searchResult.setVisibility(View.GONE);
				}
				if (dataList != null && !dataList.isEmpty()) {
					// A new search replaces the list. Load-more leaves the flag false, so its
					// results are appended.
					if (isSearchBtnRefresh) {
						searchList.clear();
					}
					searchList.addAll(dataList);
					setData(searchList);
				}
			} else {
				T.ss(msg.getStr());
			}
			// Cleared after every 5009 reply, success or not, so the next button or Enter press
			// can search again.
			isSearchBtnRefresh = false;
			break;

		case 13007:
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				resp = (NewsSearchHotResp) msg.getObj();
				NewsSearchHotEntity newsSearchHotEntity = resp.data;
				List<NewsSearchHotEntity.HotWords> hotWords = newsSearchHotEntity.getHotWords();
				if (hotWords != null && !hotWords.isEmpty()) {
					mIvNoHotTip.setVisibility(View.GONE);
					// The last word's searchIndex becomes the cursor for the next "change"
					// request.
					searchIndex = hotWords.get(hotWords.size()-1).getSearchIndex();
					// The adapter is created once; later batches replace its list and refresh the
					// grid.
					if (mHotSearchAdapter == null) {
						mHotSearchAdapter = new ItemHotSearchAdapter(mContext, hotWords);
						historySearch.setAdapter(mHotSearchAdapter);
					} else {
						mHotSearchAdapter.getAdapter().setList(hotWords);
						mHotSearchAdapter.notifyDataSetChanged();
					}
				} else {
					mIvNoHotTip.setVisibility(View.VISIBLE);
					T.ss("暂无热词更新~");
				}
			} else {
				mIvNoHotTip.setVisibility(View.VISIBLE);
				T.ss("暂无热词更新~");
			}
			
			break;
		default:
			break;
		}
	}

	private void setData(List<NewsEntity> data) {
		// Switches to the result panel. Only this list object is handed to the adapter; later
		// calls pass it again through setList.
		searchOption.setVisibility(View.GONE);
		searchResult.setVisibility(View.VISIBLE);
		if (adapter == null) {
			adapter = new NewSearchAdapter(this, data);
			mListView.setAdapter(adapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(SearchActivity.this, NewsDetailActivity.class);
					intent.putExtra("news",
							(NewsEntity) parent.getAdapter().getItem(position));
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			});
		} else {
			adapter.getAdapter().setList(data);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void changeRbColor(boolean isNight) {
		// Only night colors are applied; with isNight false this method changes nothing.
		if (isNight) {
			titleBar.setBackgroundResource(R.color.title_bar_color_night);
			titleBar.setTitlebackgroudColor(getResources().getColor(
					R.color.edt_textcolor_night));
			searchInfo.setBackgroundResource(R.color.corlor_app_bg_night);
			searchInfo.setTextColor(getResources().getColor(
					R.color.edt_textcolor_night));
			llyt_search.setBackgroundResource(R.color.corlor_app_bg_night);
			hotSearch.setBackgroundResource(R.color.corlor_app_bg_night);
			searchOption.setBackgroundResource(R.color.corlor_app_bg_night);
			mRlytSearchHot.setBackgroundResource(R.color.edt_bg_night);
			mRlytSearchHistory.setBackgroundResource(R.color.edt_bg_night);
			historySearch.setBackgroundResource(R.color.corlor_app_bg_night);
			mListView.setBackgroundResource(R.color.corlor_app_bg_night);
			tv_result.setBackgroundResource(R.color.edt_bg_night);
			searchBtn.setBackgroundResource(R.color.corlor_app_bg_night);
			searchBtn.setImageResource(R.drawable.ic_search_bg);
			search_input.setBackgroundResource(R.color.edt_bg_night);
		}
	}

	@Override
	public void work4Error(int requestId) {
		T.ss("网络加载异常");
		dismissProgressDialog();
		// 请求失败，复位搜索状态以便再次搜索
		isSearchBtnRefresh = false;
	}

}

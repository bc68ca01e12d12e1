/*
 * Shows the user's collected news as a paged list. When the network is down or no user_id is
 * stored, initData shows the collected news held by NewsCacheManager. Otherwise it sends request
 * 1010 through UserHandler, and onResultHandler appends each returned page to newsList and passes
 * it to setData. The seqence field carries paging state across requests: onRefresh resets it to 0,
 * while onLoadMore reuses the value left by the last page. Tapping a row opens a screen chosen by
 * the item's content type.
 */
package com.eltetor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.NewsEntity;
import com.eltetor.common.Common;
import com.eltetor.db.NewsCacheManager;
import com.eltetor.http.handler.UserHandler;
import com.eltetor.http.request.QueryNewsListReq;
import com.eltetor.http.response.NewsListResp;
import com.eltetor.ui.activity.AtlasActivity;
import com.eltetor.ui.activity.NewsDetailActivity;
import com.eltetor.ui.adapter.CollectionAdapter;
import com.eltetor.ui.custom.ZListView.widget.ZListView;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.NetWorkUtil;
import com.danzhoutodaycity.R;

import java.util.ArrayList;
import java.util.List;

public class CollectionFragment extends LFragment implements View.OnClickListener, ZListView.IXListViewListener {

	private ZListView mListView;
	private List<NewsEntity> newsList = new ArrayList<NewsEntity>();
	private CollectionAdapter adapter;
	private UserHandler userHandler;
	private LSharePreference sp;
	private NewsCacheManager newsCacheManager;

	private long seqence = 0;// seqence是序号，刷页面用到，刷下一页的时候要传上一页最后一个文章的seqence, 刷最新的填0

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_collection, null);
		initView(view);
		initData();
		return view;
	}

	private void initView(View view) {
		mListView = (ZListView) view.findViewById(R.id.mListView);
		addPullLoad2XListView(mListView);
		mListView.setOnItemClickListener(new ItemClick());
	}

	private void initData() {
		userHandler = new UserHandler(this);
		mListView.setAdapter(adapter);
		sp = LSharePreference.getInstance(getActivity());
		String userId = sp.getString("user_id");
		newsCacheManager = NewsCacheManager.getInstance();
		// Either condition alone selects the cached list, so with no stored user_id no request is
		// sent even when the network is up.
		if (!NetWorkUtil.isNetworkConnected(getActivity()) || TextUtils.isEmpty(userId)) {
			newsList = newsCacheManager.getCollectedNews();
			if (newsList == null || newsList.isEmpty()) {
				mListView.setFootText("您还没有收藏记录哦");
			} else {
				setData(newsList);
			}
		} else {
			doHttp(1010);
			doHttp(13043);

		}

	}

	private void doHttp(int type) {
		switch (type) {
		case 1010: {
			String jsonStr = JsonUtils.toJson(new QueryNewsListReq(0, seqence, "", "", "", "")).toString();
			userHandler.request(new LReqEntity(Common.URL_QUERY_MY_COLLECTIONLIST, null, jsonStr),
					1010);
		}
			break;
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		super.onResultHandler(msg, requestId);
		// The loading indicators are stopped before the id and status checks, so a failed reply
		// still ends them.
		dismissProgressDialog();
		mListView.stopLoadMore();
		mListView.stopRefresh();
		switch (requestId) {
		case 1010:
			// An arg1 of 0 is taken as success; any other value leaves newsList and seqence as
			// they were.
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				NewsListResp resp = (NewsListResp) msg.getObj();
				List<NewsEntity> dataList = resp.data;
				// seqence is 0 only for a first or refreshed page, so the old rows are dropped
				// here; load-more pages append instead.
				if (seqence == 0) {
					newsList.clear();
				}
				if (dataList == null || dataList.isEmpty()) {
					mListView.setFootText("已经没有更多记录了");
					// Without an adapter only the footer changes; with one, the list is pushed
					// again so a refresh that returns nothing clears the rows on screen.
					if (adapter != null) {
						setData(newsList);
					}
				} else {
					// Example: if the page's last item has seqence 57, seqence becomes 57 and the
					// next onLoadMore asks from 57; a null value keeps the old seqence.
					Long seqenceL = dataList.get(dataList.size() - 1).getSeqence();
					if (seqenceL != null) {
						seqence = seqenceL;
					}
					newsList.addAll(dataList);
					setData(newsList);
				}
			}
			break;
		}
	}

	@Override
	protected void lazyLoad() {
	}

	@Override
	public void reloadData() {

	}

	protected void addPullLoad2XListView(ZListView mListView) {
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);
	}

	private void setData(List<NewsEntity> data) {
		// The adapter is built on the first call with this list instance; later calls reuse it,
		// swapping in the list and redrawing.
		if (adapter == null) {
			adapter = new CollectionAdapter(getActivity(), data);
			adapter.initHandler(userHandler);
			mListView.setAdapter(adapter);
		} else {
			adapter.getAdapter().setList(data);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		seqence = 0;
		doHttp(1010);
		doHttp(13043);

	}

	@Override
	public void onLoadMore() {
		doHttp(1010);
		doHttp(13043);

	}

	@Override
	protected void listviewNotifyDataSetChanged(boolean isNight) {
		if (isNight) {
			mListView.setBackgroundColor(getResources().getColor(R.color.search_bg_night));
		}
	}

	public final class ItemClick implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent,// The AdapterView where the
													// click happened
				View view,// The view within the AdapterView that was clicked
				int position,// The position of the view in the adapter
				long id// The row id of the item that was clicked
		) {
			NewsEntity news = (NewsEntity) parent.getAdapter().getItem(position);
			// Only content types 1 and 6 open a screen, and other types ignore the tap. Type 1
			// sets isStar before the entity is put in the intent.
			if (news.getContentType() == 1) {
				Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
				news.isStar = true;
				intent.putExtra("news", news);
				startActivity(intent);
			} else if (news.getContentType() == 6) {
				Intent intent = new Intent(getActivity(), AtlasActivity.class);
				intent.putExtra("news", news);
				startActivity(intent);
			}

		}
	}
}

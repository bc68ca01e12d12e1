/*
 * Shows the recommended news of one host in a pull-to-refresh list and opens a detail screen for a
 * tapped item. The host id and user image come from the fragment arguments in onCreate.
 * onActivityCreated attaches the pull listeners and sends the first request 10027, and later
 * requests come only from the reload icon and the pull gestures. onResultHandler stores the
 * returned list and posts to handler, which sets what is visible, feeds the adapter and stops the
 * indicators.
 */
package com.eltetor.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.eltetor.bean.GeNewsBean;
import com.eltetor.common.Common;
import com.eltetor.http.handler.MediaNewsHandler;
import com.eltetor.http.request.MediaNewsReq;
import com.eltetor.http.response.GeNewsResp;
import com.eltetor.ui.activity.FinStartDetailActivity;
import com.eltetor.ui.adapter.SelfNewsAdapter;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

import java.util.LinkedList;
import java.util.List;

public class RecommendFragment extends LFragment implements View.OnClickListener,
		XListView.IXListViewListener {

	private ImageView mNewsReload;
	private XListView mListView;
	private SelfNewsAdapter selfNewsAdapter;
	private MediaNewsHandler mediaNewsHandler;
	private boolean isRefreshing = false;
	private String host;
	protected LActivity mActivity;
	private List<GeNewsBean> newsList = new LinkedList<GeNewsBean>();
	private ProgressBar news_loading;
	private String userImage;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be an LActivity, or this cast throws ClassCastException. The adapter and
		// the click intents use this reference.
		mActivity = (LActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		iniData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent. Views are bound here, while the listeners and the first
		// request wait for onActivityCreated.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.news_fragment, null);
		initView(view);
		return view;
	}

	public void initView(View view) {
		mListView = (XListView) view.findViewById(R.id.mListView);
		mNewsReload = (ImageView) view.findViewById(R.id.iv_news_reload);
		mNewsReload.setOnClickListener(this);
		news_loading = (ProgressBar) view.findViewById(R.id.news_loading);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mListView exists by now, so the pull listeners are attached before the first request
		// goes out.
		this.addPullLoad2XListView(mListView);
		doHttp();
	}

	/**
	 * Every call sends the same request, built from host and the fixed "recom" type, so refresh
	 * and load-more both get the whole list, which replaces the one shown.
	 */
	public void doHttp() {
		Log.e("RecommendDohttp", "123456");
		String jsonStr = JsonUtils.toJson(new MediaNewsReq(host, "recom"));

		mediaNewsHandler.request(new LReqEntity(Common.URL_MEDIA_DETAILS, null,
				jsonStr), 10027);
	}

	protected void addPullLoad2XListView(XListView listView) {
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		super.onResultHandler(msg, requestId);
		switch (requestId) {
			case 10027:
				// On failure newsList is left as it was, and the post below still runs so the
				// spinner and indicators stop.
				if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
					GeNewsResp resp = (GeNewsResp) msg.getObj();
					List<GeNewsBean> dataList = resp.data;
					if (!dataList.isEmpty()) {
						// Logs the first title only when the page has items.
						Log.e("dataListxxx", dataList.get(0).getTitle());
					}
					// The request has no cursor, so each answer is the whole list: a load more or a
					// refresh shows it in place of the held one.
					newsList = dataList;
				}
				handler.obtainMessage(0, "wxy").sendToTarget();
				break;
		}

	}

	/**
	 * Runs in onCreate, before any request, and needs the fragment's arguments: without them args
	 * is null and getString throws NullPointerException. "hostId" becomes the host sent by doHttp,
	 * and "imageUser" is passed to the detail screen.
	 */
	public void iniData() {
		mediaNewsHandler = new MediaNewsHandler(this);
		Bundle args = getArguments();
		host = args.getString("hostId");
		userImage = args.getString("imageUser");

	}

	@Override
	protected void onInvisible() {
		super.onInvisible();

	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	public void reloadData() {

	}

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// The list is shown when newsList has items, and the reload icon otherwise.
			news_loading.setVisibility(View.GONE);
			if ((newsList != null && newsList.size() != 0)
					|| (newsList != null && newsList.size() != 0)) {
				mNewsReload.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			} else {
				mNewsReload.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}

			// Built once. Later results pass the new list object through setList, which is needed
			// because each success replaces newsList.
			if (selfNewsAdapter == null) {
				selfNewsAdapter = new SelfNewsAdapter(mActivity, newsList,
						mListView);
				mListView.setAdapter(selfNewsAdapter);
			} else {
				selfNewsAdapter.getAdapter().setList(newsList);
				selfNewsAdapter.notifyDataSetChanged();
			}
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					Intent intent = new Intent(mActivity, FinStartDetailActivity.class);
					// The item is taken from the adapter at the reported position and sent whole
					// as the "news" extra, along with that position and the user image.
					GeNewsBean news = (GeNewsBean) parent.getAdapter().getItem(
							position);
					intent.putExtra("news", news);
					intent.putExtra("position", position);
					intent.putExtra("userImage", userImage);
					startActivity(intent);
				}
			});
			mListView.stopLoadMore();
			mListView.stopRefresh();
			isRefreshing = false;
			super.handleMessage(msg);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_news_reload:
				// Resends without showing the spinner. handleMessage then decides again which view
				// is visible.
				doHttp();
				break;
			default:
				break;
		}
	}

	@Override
	public void onRefresh() {
		// Refresh and load more send the identical request. isRefreshing is cleared again in
		// handleMessage.
		isRefreshing = true;
		doHttp();
	}

	@Override
	public void onLoadMore() {
		isRefreshing = true;
		doHttp();
	}

}

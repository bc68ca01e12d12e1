/*
 * Shows a pull-to-refresh list of media accounts fetched from the server in pages, and opens a
 * detail screen when one is tapped. doHttp sends an offset as request 10026. onResultHandler
 * either appends the page or replaces the list, depending on newsAction, then posts to handler,
 * which sets what is visible, feeds the adapter and stops the pull indicators. Requests start from
 * onResume, lazyLoad, the reload icon, the pull gestures and a BROADCAST_START_VIEW broadcast.
 * mediaBeenList is the shared state: onResume clears it, the result path fills it and the item
 * click reads it.
 */
package com.eltetor.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.MediaBean;
import com.eltetor.common.Common;
import com.eltetor.http.handler.MediaHandler;
import com.eltetor.http.request.MyMediaReq;
import com.eltetor.http.response.MediaResp;
import com.eltetor.ui.activity.AllStartActivity;
import com.eltetor.ui.activity.StartInfoActivity;
import com.eltetor.ui.adapter.MyMediaAdapter;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

import java.util.LinkedList;
import java.util.List;

public class PolicyNumberFragment extends LFragment implements
		View.OnClickListener, XListView.IXListViewListener {

	/**
	 * Items shown. After a refresh this field holds the response's own list, so later appends go
	 * into that object.
	 */
	private List<MediaBean> mediaBeenList = new LinkedList<MediaBean>();
	private XListView mListView;
	private MyMediaAdapter mediaAdapter;
	private ProgressBar news_loading;
	private MediaHandler mediaHandler;
	private ImageView mNewsReload;
	/**
	 * 0 appends the next page and 1 replaces the list. Only onRefresh and onLoadMore set it, so
	 * other requests reuse whatever value the last pull gesture left.
	 */
	private int newsAction = 0;
	private boolean isRefreshing = false;
	private ImageView imageBack,imageSearch;
	private TextView tvTitle;
	public static final String BROADCAST_START_VIEW = "broadcast_start_view";
	/**
	 * Registered on the host activity in initReceiver and unregistered in onDestroy, so a
	 * broadcast can trigger a fetch while the fragment lives.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(BROADCAST_START_VIEW)) {
				// With 20 items held this requests offset 20, and with none it requests from 0.
				// The result appends or replaces according to the current newsAction.
				if (mediaBeenList.size() != 0) {
					doHttp(mediaBeenList.size());
				} else {
					doHttp(0);
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_policy, null);
		// initView must run before the receiver is registered, because the receiver's doHttp sends
		// through mediaHandler, which initView creates.
		initView(view);
		initReceiver();
		return view;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mListView is only assigned in onCreateView, so the pull listeners are attached here,
		// after the view exists and before the first request, which onResume sends.
		this.addPullLoad2XListView(mListView);
	}

	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BROADCAST_START_VIEW);
		mActivity.registerReceiver(mReceiver, filter);
	}

	public void addPullLoad2XListView(XListView listView) {
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
	}

	public void initView(View view) {
		// Created here, so initView must run before any doHttp call, since doHttp sends every
		// request through this handler.
		mediaHandler = new MediaHandler(this);
		mListView = (XListView) view.findViewById(R.id.mListView);
		mNewsReload = (ImageView) view.findViewById(R.id.iv_news_reload);
		mNewsReload.setOnClickListener(this);
		news_loading = (ProgressBar) view.findViewById(R.id.news_loading);
		imageBack = (ImageView) view.findViewById(R.id.fBack);
		imageBack.setVisibility(View.GONE);
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvTitle.setText("财星号");
		imageSearch = (ImageView) view.findViewById(R.id.left_menu);
		// The left_menu view gets the finance_add image and, through onClick, opens
		// AllStartActivity.
		imageSearch.setBackgroundDrawable(getResources().getDrawable(R.drawable.finance_add));
		imageSearch.setOnClickListener(this);
	}

	public void doHttp(int size) {
		Log.e("dinglanceshi", "" + size);
		// size is serialised into the request as MyMediaReq. Callers pass 0 to start over and the
		// held count to continue.
		String jsonStr = JsonUtils.toJson(new MyMediaReq(size));
		// The answer comes back through onResultHandler under request id 10026.
		mediaHandler.request(
				new LReqEntity(Common.URL_MEDIA_BYUSER, null, jsonStr),
				10026);
	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		super.onResultHandler(msg, requestId);
		switch (requestId) {
			case 10026:
				// Success needs a non-null message, a payload and arg1 of 0. Anything else takes
				// the failure branch.
				if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
					MediaResp resp = (MediaResp) msg.getObj();
					List<MediaBean> dataList = resp.data;
					// newsAction decides where the page goes: 0 (load more) appends, and 1
					// (refresh) replaces the held items.
					if (newsAction == 0) {
						mediaBeenList.addAll(dataList);
					} else if (newsAction == 1 ) {

						// Refresh takes dataList, so mediaBeenList becomes a new object,
						// which handleMessage hands to the adapter again with setList. For
						// example, held [A, B] and received [C] gives [C].
						mediaBeenList = dataList;
					}
					// handler reads mediaBeenList when it runs, so the list is updated before this
					// post.
					handler.obtainMessage(0, "wxy").sendToTarget();
				}else {
					// A failed response also goes to handleMessage, which ends the spinner and the
					// pull indicators and shows the reload icon when nothing is held.
					handler.obtainMessage(0, "wxy").sendToTarget();
					T.ss("暂无数据");
				}

				break;
		}
	}

	@Override
	protected void lazyLoad() {
		doHttp(0);
	}

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// Runs after every result, success or failure. It hides the spinner, then shows the
			// list if anything is held or the reload icon otherwise.
			news_loading.setVisibility(View.GONE);
			if ((mediaBeenList != null && mediaBeenList.size() != 0)
					|| (mediaBeenList != null && mediaBeenList.size() != 0)) {
				mNewsReload.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			} else {
				mNewsReload.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}

			// The adapter is built once, on the first result. Later results hand it the current
			// list object, which matters because a refresh replaces that object.
			if (mediaAdapter == null) {
				mediaAdapter = new MyMediaAdapter(mActivity, mediaBeenList);
				mListView.setAdapter(mediaAdapter);
			} else {
				mediaAdapter.getAdapter().setList(mediaBeenList);
				mediaAdapter.notifyDataSetChanged();

			}
			// The click listener is set again on each result and reads mediaBeenList at tap time.
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// The bean used is at position - 1: a tap reported at position 1 reads the
					// first item, and position 3 reads the third.
					if (mediaBeenList.size() != 0 && mediaBeenList != null) {
						Intent intent = new Intent();
						intent.putExtra("startName", mediaBeenList.get(position - 1).getName());
						intent.putExtra("startImage", mediaBeenList.get(position - 1).getImage());
						intent.putExtra("startInt", mediaBeenList.get(position - 1).getIntroduce());
						intent.putExtra("startFollow", mediaBeenList.get(position - 1).getFolloe()+"");
						intent.putExtra("startHost", mediaBeenList.get(position - 1).getHost());
						intent.putExtra("mediaId", mediaBeenList.get(position - 1).getId());
						intent.setClass(mActivity, StartInfoActivity.class);
						startActivity(intent);
					}
				}
			});
			// Both pull indicators are stopped, whichever gesture started the request.
			mListView.stopLoadMore();
			mListView.stopRefresh();
			isRefreshing = false;
			super.handleMessage(msg);
		}
	};

	@Override
	public void reloadData() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initReceiver.
		mActivity.unregisterReceiver(mReceiver);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_news_reload:
				// Shows the spinner and hides the icon until handleMessage decides again. The
				// request starts from offset 0 and leaves newsAction unchanged.
				news_loading.setVisibility(View.VISIBLE);
				mNewsReload.setVisibility(View.GONE);
				doHttp(0);
				break;
			case R.id.left_menu:
				Intent intent = new Intent();
				intent.setClass(mActivity, AllStartActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the fragment empties the list and the adapter before reloading from
		// offset 0. With newsAction at 0, the fresh page is appended to the empty list.
		mediaBeenList.clear();
		if (mediaAdapter != null) {
			mediaAdapter.getAdapter().setList(mediaBeenList);
			mediaAdapter.notifyDataSetChanged();
		}
		doHttp(0);
	}

	@Override
	public void onRefresh() {
		newsAction = 1;
		isRefreshing = true;
		// The size sent is 0, so the first page is fetched. The result replaces the held items.
		doHttp(0);
	}

	@Override
	public void onLoadMore() {
		newsAction = 0;
		isRefreshing = true;
		// This sends the number held, or 0 when empty, and newsAction 0 makes the result append.
		if (mediaBeenList != null && mediaBeenList.size() != 0) {
			doHttp(mediaBeenList.size());
		} else {
			doHttp(0);
		}
	}

}

/*
 * Shows a pullable news list for one host, fetched with the "hot" category, and opens
 * FinStartDetailActivity for a tapped item. onCreate reads hostId and imageUser from the arguments
 * and creates the MediaNewsHandler. onCreateView binds the views, and onActivityCreated wires the
 * pull listener and sends the first request. Each answer reaches onResultHandler, which may swap
 * newsList and then posts to the Handler; handleMessage redraws the list, toggles the reload icon
 * and ends the pull animations. newsList is the state shared between that callback and the
 * Handler.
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

public class HotFragment extends LFragment implements View.OnClickListener,
		XListView.IXListViewListener {

	/**
	 * Created in iniData during onCreate, so it exists before onActivityCreated sends the first
	 * request.
	 */
	private MediaNewsHandler mediaNewsHandler;
	private String host; /* 业务Id，媒体号以及屏显号ID */
	/**
	 * Sent to the detail screen along with each tapped item.
	 */
	private String userImage;
	protected LActivity mActivity;
	private XListView mListView;
	private ImageView mNewsReload;
	private boolean isRefreshing = false;
	private SelfNewsAdapter selfNewsAdapter;
	/**
	 * Starts empty, so if the first request fails, handleMessage shows the reload icon instead of
	 * the list.
	 */
	private List<GeNewsBean> newsList = new LinkedList<GeNewsBean>();
	private ProgressBar news_loading;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host activity to be an LActivity; any other activity throws
		// ClassCastException here.
		mActivity = (LActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// iniData reads getArguments(), so the fragment must be given a bundle with hostId and
		// imageUser before it is added.
		iniData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.news_fragment, null);
		initView(view);
		return view;
	}

	public void initView(View view) {
		mListView = (XListView) view.findViewById(R.id.mListView);
		mNewsReload = (ImageView) view.findViewById(R.id.iv_news_reload);
		mNewsReload.setOnClickListener(this);
		news_loading=(ProgressBar)view.findViewById(R.id.news_loading);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		addPullLoad2XListView(mListView);
		// The first load is sent here, after the list has its pull listener; handleMessage hides
		// news_loading once the answer is handled.
		doHttp();
	}

	public void doHttp() {
		// "hot" picks the feed, and host is the id read from the arguments.
		MediaNewsReq mediaNewsReq = new MediaNewsReq(host, "hot");
		String jsonStr = JsonUtils.toJson(mediaNewsReq);
		LReqEntity lReqEntity = new LReqEntity(Common.URL_MEDIA_DETAILS, null,
				jsonStr);
		// Refresh, load more and the reload icon all send this same request, and its answer
		// replaces the list.
		mediaNewsHandler.request(lReqEntity,
				10027);
	}

	protected void addPullLoad2XListView(XListView listView) {
		// Both gestures are enabled, and each one calls back onRefresh or onLoadMore on this
		// fragment.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
	}

	@Override
	protected void onInvisible() {
		super.onInvisible();
	}

	/**
	 * A no-argument Handler binds to the Looper of the thread that creates the fragment; the view
	 * updates below depend on that being the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			news_loading.setVisibility(View.GONE);
			// A null or empty list shows only the reload icon; otherwise only the list is shown.
			if (newsList == null || newsList.size() == 0) {
				mNewsReload.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			} else {
				mNewsReload.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			}
			// The adapter is built once, from the first list. Later answers go through
			// getAdapter().setList, because newsList may now be a different object from the one
			// the adapter holds.
			if (selfNewsAdapter == null) {
				selfNewsAdapter = new SelfNewsAdapter(mActivity, newsList,
						mListView);
				mListView.setAdapter(selfNewsAdapter);
			} else {
				selfNewsAdapter.getAdapter().setList(newsList);
				selfNewsAdapter.notifyDataSetChanged();
			}
			// The click listener is set again on each message, and each new one replaces the last.
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(mActivity,
							FinStartDetailActivity.class);
					// The item comes from the adapter the list view reports, so the adapter
					// resolves the position rather than newsList.
					GeNewsBean item = (GeNewsBean) parent.getAdapter().getItem(
							position);
					intent.putExtra("news", item);
					intent.putExtra("position", position);
					intent.putExtra("userImage", userImage);
					startActivity(intent);
				}
			});
			// Both animations are stopped whichever gesture started the request.
			mListView.stopLoadMore();
			mListView.stopRefresh();
			isRefreshing = false;
			super.handleMessage(msg);
		}
	};

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		super.onResultHandler(msg, requestId);
		switch (requestId) {
		case 10027:
			// Only a success that carries a body replaces newsList; otherwise the old list is kept
			// and the message below still redraws it.
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				GeNewsResp newsResp = (GeNewsResp) msg.getObj();
				List<GeNewsBean> dataList = newsResp.data;
				// get(0) is reached only on a non-empty list, since it would throw on an empty
				// one.
				if (!dataList.isEmpty()) {
					Log.e("dataListxxx", dataList.get(0).getTitle());
				}
				// The request has no cursor, so each answer is the whole list: a load more or a
				// refresh shows it in place of the held one.
				newsList = dataList;
			}
			// Posted for both success and failure, so the loading bar is hidden and the pull
			// animations end either way.
			handler.obtainMessage(0, "wxy").sendToTarget();
			break;

		default:
			break;
		}
	}

	public void iniData() {
		mediaNewsHandler = new MediaNewsHandler(this);
		Bundle bun = getArguments();
		// A missing key leaves host null, and null is then sent in the request.
		host = bun.getString("hostId");
		userImage = bun.getString("imageUser");
	}

	@Override
	protected void lazyLoad() {
		
	}

	@Override
	public void reloadData() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_news_reload:
			// The reload icon sends the same request as the first load.
			doHttp();
			break;
		}
	}

	@Override
	public void onRefresh() {
		isRefreshing = true;
		doHttp();
	}

	@Override
	public void onLoadMore() {
		isRefreshing = true;
		doHttp();
	}
}

/*
 * Shows the user's collected videos in a single unpaged list. When the network is up and a user_id
 * is stored, initData sends request 13021 through VideoCollectionHandler with a default
 * CommonRequest body. onResultHandler then copies the returned videos into newsList and passes it
 * to setData, which builds or refreshes the adapter. Tapping a row opens VideosDetailActivity with
 * the video taken from newsList.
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
import com.eltetor.bean.VideoBean;
import com.eltetor.common.Common;
import com.eltetor.http.CommonRequest;
import com.eltetor.http.handler.VideoCollectionHandler;
import com.eltetor.http.response.VideoResp;
import com.eltetor.ui.activity.VideosDetailActivity;
import com.eltetor.ui.adapter.CollectionVideoAdapter;
import com.eltetor.ui.custom.ZListView.widget.ZListView;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.NetWorkUtil;
import com.danzhoutodaycity.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectionVideoFragment extends LFragment implements View.OnClickListener, ZListView.IXListViewListener {

	private ZListView mListView;
	private List<VideoBean> newsList = new ArrayList<VideoBean>();
	private CollectionVideoAdapter adapter;
	private VideoCollectionHandler videoCollectionHandler;
	private LSharePreference sp;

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
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), VideosDetailActivity.class);
				intent.putExtra("flag", "2");
				// The row position is reduced by one before indexing newsList, so position 1 opens
				// newsList.get(0). The entity goes into the intent as Serializable under the key
				// video, with flag set to 2.
				intent.putExtra("video", (Serializable) newsList.get(position - 1));
				getActivity().startActivity(intent);

			}

		});
	}

	private void initData() {
		videoCollectionHandler = new VideoCollectionHandler(this);
		mListView.setAdapter(adapter);
		sp = LSharePreference.getInstance(getActivity());
		String userId = sp.getString("user_id");
		// At this point newsList is still the empty list created with the field, so this branch
		// shows the no-collection footer.
		if (!NetWorkUtil.isNetworkConnected(getActivity()) || TextUtils.isEmpty(userId)) {
			if (newsList == null || newsList.isEmpty()) {
				mListView.setFootText("您还没有收藏记录哦");
			} else {
				setData(newsList);
			}
		} else {
			doHttp(13021);
		}

	}

	private void doHttp(int type) {
		switch (type) {
		case 13021: {
			CommonRequest commonRequest = new CommonRequest();
			String jsonStr = JsonUtils.toJson(commonRequest).toString();
			videoCollectionHandler.request(new LReqEntity(Common.URL_QURRY_MY_COLLECTIONLIST_VIDEO, null, jsonStr),
					13021);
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
		dismissProgressDialog();
		// Both stop calls run before the id check, so any reply ends the list's loading state.
		mListView.stopLoadMore();
		mListView.stopRefresh();
		switch (requestId) {
		case 13021:
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				VideoResp resp = (VideoResp) msg.getObj();
				List<VideoBean> dataList = resp.data;
				// An empty reply only sets the footer text and keeps any rows already shown.
				if (dataList == null || dataList.isEmpty()) {
					mListView.setFootText("已经没有更多记录了");
				} else {
					// The unpaged response replaces whatever newsList already holds.
					newsList.clear();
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
		// Pull loading and pull refresh are both switched off, and onRefresh and onLoadMore do
		// nothing, so the list is filled by the request sent from initData.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);
	}

	private void setData(List<VideoBean> data) {
		// The first non-empty result creates the adapter and attaches it. Later results reuse it,
		// replacing its list and redrawing.
		if (adapter == null) {
			adapter = new CollectionVideoAdapter(getActivity(), data);
			adapter.initHandler(videoCollectionHandler);
			mListView.setAdapter(adapter);
		} else {
			adapter.getAdapter().setList(data);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	protected void listviewNotifyDataSetChanged(boolean isNight) {
		// Only the night case changes the background; a false value leaves the current color.
		if (isNight) {
			mListView.setBackgroundColor(getResources().getColor(R.color.search_bg_night));
		}
	}
}

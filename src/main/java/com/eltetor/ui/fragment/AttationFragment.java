/*
 * Shows the users the signed-in user follows as a paged list with pull-to-refresh and load-more.
 * An empty user_id preference means signed out: the login prompt shows and no request is sent.
 * Each request goes through doHttp with id 38003. onResultHandler merges the page into
 * attationList according to newsAction and posts to handler, which updates visibility and the
 * adapter. A receiver registered in onCreateView and unregistered in onDestroyView reloads after a
 * follow and drops entries after an unfollow. onAttach must run before onCreate, because iniData
 * builds sp and attationHandler from mActivity.
 */
package com.eltetor.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.AttationBean;
import com.eltetor.common.Common;
import com.eltetor.http.handler.AttationHandler;
import com.eltetor.http.request.AttationReq;
import com.eltetor.http.response.AttationResp;
import com.eltetor.ui.activity.LoginActivity;
import com.eltetor.ui.activity.PersonalCenterActivity;
import com.eltetor.ui.adapter.AttationAdapter;
import com.eltetor.ui.custom.ZListView.widget.ZListView;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

import java.util.LinkedList;
import java.util.List;

public class AttationFragment extends LFragment implements View.OnClickListener, ZListView.IXListViewListener {

	private ZListView mListView;
	private AttationAdapter attationAdapter;
	private AttationHandler attationHandler;
	private ImageView mNewsReload;
	private String id;
	protected LActivity mActivity;
	/**
	 * 0 means the next response is appended and 1 means it replaces the list. It starts at 0, so
	 * the first load appends to the empty list.
	 */
	private int newsAction = 0;
	private BroadcastReceiver mReceiver;
	public static final String BROADCAST_ATTATION_CITY = "BROADCAST_ATTATION";
	public static final String BROADCAST_CANCEL_CITY = "BROADCAST_CANCEL";
	private boolean isRefreshing = false;
	private List<AttationBean> attationList = new LinkedList<AttationBean>();
	/**
	 * Next page to request. It only advances in onResultHandler when a page comes back non-empty,
	 * and refresh and the follow broadcast reset it to 1.
	 */
	private int pageIndex = 1;
	private TextView tvLogin;
	private LSharePreference sp;
	private ProgressBar news_loading;
	/**
	 * Receives a message after every 38003 response, success or failure, so the spinner and both
	 * pull indicators are always cleared.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			news_loading.setVisibility(View.GONE);

			// A non-empty list shows the list view; an empty list or failed load shows the reload
			// icon instead.
			if (attationList != null && attationList.size() != 0 || attationList != null && attationList.size() != 0)
			{
				mNewsReload.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			}
			else
			{
				mNewsReload.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}

			// The adapter is created once. Later results hand it the current list, which matters
			// because a refresh points attationList at a new object.
			if (attationAdapter == null)
			{
				attationAdapter = new AttationAdapter(mActivity, attationList);
				mListView.setAdapter(attationAdapter);
			}
			else
			{
				attationAdapter.getAdapter().setList(attationList);
				attationAdapter.notifyDataSetChanged();
			}

			// Opens the tapped user's personal center and passes that item's uid.
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					Intent intent = new Intent(mActivity, PersonalCenterActivity.class);
					intent.putExtra("uid", ((AttationBean) parent.getAdapter().getItem(position)).getUid());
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
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		mActivity = (LActivity) activity;

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, so sp and attationHandler exist by the time initView and
		// doHttp use them. getArguments must not be null here.
		iniData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.attation_fragment, null);
		initView(view);
		registerBroadcast();
		return view;
	}

	public void initView(View view) {
		mListView = (ZListView) view.findViewById(R.id.mListView);
		mNewsReload = (ImageView) view.findViewById(R.id.iv_news_reload);
		mNewsReload.setOnClickListener(this);
		news_loading = (ProgressBar) view.findViewById(R.id.news_loading);
		tvLogin = (TextView) view.findViewById(R.id.tv_city);
		tvLogin.setOnClickListener(this);
		// When signed out, the login prompt shows and the spinner is hidden, since no load will
		// start.
		if (TextUtils.isEmpty(sp.getString("user_id", "")))
		{
			tvLogin.setVisibility(View.VISIBLE);
			news_loading.setVisibility(View.GONE);
		}
		else
		{
			tvLogin.setVisibility(View.GONE);
			news_loading.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A request is sent only when signed in; the response path then shows either the list or
		// the reload icon.
		addPullLoad2XListView(mListView);
		if (TextUtils.isEmpty(sp.getString("user_id", "")))
		{
			tvLogin.setVisibility(View.VISIBLE);
		}
		else
		{

			doHttp();
		}
	}


	public void doHttp() {
		// The current pageIndex goes into the JSON body (for example 2 asks for the second page),
		// and id 38003 routes the response back to onResultHandler.
		String jsonStr = JsonUtils.toJson(new AttationReq(pageIndex));
		Log.e("jsonStr", jsonStr);
		attationHandler.request(new LReqEntity(Common.URL_COMMUNITY_ATTATION, null, jsonStr), 38003);
	}

	protected void addPullLoad2XListView(ZListView xListView) {
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);
	}

	public void registerBroadcast() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// After a follow, the list is cleared and reloaded from page 1 through onRefresh,
				// or the login prompt shows when signed out.
				if (BROADCAST_ATTATION_CITY.equals(action))
				{
					attationList.clear();
					pageIndex = 1;
					if (TextUtils.isEmpty(sp.getString("user_id", "")))
					{
						tvLogin.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
					else
					{
						tvLogin.setVisibility(View.GONE);

						onRefresh();
					}
				}
				// After an unfollow, entries whose uid equals the attation_user preference are
				// removed. The adapter is then refreshed, or the reload icon shows when nothing is
				// left.
				if (BROADCAST_CANCEL_CITY.equals(action))
				{
					for(int i = 0;i<attationList.size();i++)
					{
						if(attationList.get(i).getUid().equals(sp.getString("attation_user", "")))
						{
							attationList.remove(i);
						}
					}
					if(attationList.size()>0)
					{
						if (attationAdapter == null)
						{
							attationAdapter = new AttationAdapter(getActivity(), attationList);
							mListView.setAdapter(attationAdapter);
						}
						else
						{
							attationAdapter.getAdapter().setList(attationList);
							attationAdapter.notifyDataSetChanged();
						}
					}else
					{
						mNewsReload.setVisibility(View.VISIBLE);
						tvLogin.setVisibility(View.GONE);
						mListView.setVisibility(View.GONE);
					}
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BROADCAST_ATTATION_CITY);
		intentFilter.addAction(BROADCAST_CANCEL_CITY);
		// Registered on the activity rather than the fragment, so onDestroyView has to unregister
		// it.
		mActivity.registerReceiver(mReceiver, intentFilter);
	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		super.onResultHandler(msg, requestId);
		switch (requestId) {
			case 38003:
				// On failure the list is left unchanged, but the handler message below is still
				// sent so the loading state ends.
				if (msg == null || msg.getObj() == null || msg.getArg1() != 0)
				{

				}
				else
				{
					AttationResp r = (AttationResp) msg.getObj();
					List<AttationBean> list = r.data;
					// An empty page leaves pageIndex as it is, so the next load-more asks for the
					// same page again. Example: page 1 returning 10 items moves pageIndex to 2.
					if (list.size() > 0)
					{
						pageIndex++;
					}
					// newsAction 0 (load more) appends the page. 1 (refresh) replaces the existing
					// items with the fetched page and swaps the list reference. Example: 10 held
					// plus 5 fetched gives 5.
					if (newsAction == 0)
					{
						attationList.addAll(list);
					}
					else if (newsAction == 1)
					{
						attationList = list;
					}
				}

				handler.obtainMessage(0, "wxy").sendToTarget();
				break;
		}
	}

	public void iniData() {

		attationHandler = new AttationHandler(this);
		sp = LSharePreference.getInstance(mActivity);
		id = getArguments().getString("newsId");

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

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with registerBroadcast in onCreateView, since each view creation registers a new
		// receiver.
		mActivity.unregisterReceiver(mReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.iv_news_reload:
				// Retries the current page. newsAction keeps its last value, so the result is
				// appended after a load-more or replaces the list after a refresh.
				news_loading.setVisibility(View.VISIBLE);
				mNewsReload.setVisibility(View.GONE);
				doHttp();
				break;
			case R.id.tv_city:
				Intent intent = new Intent();
				intent.setClass(mActivity, LoginActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	public void onRefresh() {
		// pageIndex is reset here, so a refresh requests the first page.
		pageIndex = 1;
		newsAction = 1;
		isRefreshing = true;
		doHttp();
	}

	@Override
	public void onLoadMore() {
		// pageIndex is not changed here because it already points past the last non-empty page.
		newsAction = 0;
		isRefreshing = true;
		doHttp();
	}

}

/*
 * Lists events for the selected city in a pull-to-refresh, load-more list and opens a tapped
 * event's page in WebViewActivity. Each request sends the city code and the paging cursor seqence.
 * onResultHandler clears the list when seqence is 0, appends the page, advances seqence to the
 * last item's value and feeds EventAdapter through setData. When the list is still empty after a
 * reply, a no-data view replaces the list, and tapping it sends the request again.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.EventEntity;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.EventHander;
import com.eltetor.http.request.QueryEventListReq;
import com.eltetor.http.response.EventListResp;
import com.eltetor.ui.adapter.EventAdapter;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

import java.util.LinkedList;
import java.util.List;

public class EventActivity extends LActivity implements XListView.IXListViewListener, View.OnClickListener,
MHandler.OnErroListener{
	private RelativeLayout title;
	private RelativeLayout rllt;
	private TitleBar titleBar;
	private ImageView img;
	// 没有数据时的样式
	private LinearLayout noData;

	// 列表
	private XListView mListView;
	
	// 活动数据
	private EventEntity events;
	// 列表
	private EventAdapter adapter;
	// 分页序号
	private Long seqence = 0L;

	// 服务器请求类
	private EventHander eventHander;
	// 活动List
	List<EventEntity> eventList = new LinkedList<EventEntity>(); ;	
	private LSharePreference sp; 
	
	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_event);
		// The title bar wraps the first child of the content view, so it needs the layout set just
		// above.
		initTitlBar();
		initView();
		initData();
		// initData sends the first request, which needs the views bound in initView.
		setListener();
	}

	private void initData() {
		sp = LSharePreference.getInstance(EventActivity.this);
		eventHander = new EventHander(this);
		eventHander.setOnErroListener(this);
		// The no-data view acts as a retry button.
		noData.setOnClickListener(EventActivity.this);
		// 获取数据
		doHttp(2001,true);
	}

	private void initTitlBar() {
		titleBar = new TitleBar(EventActivity.this,
				((ViewGroup) this.findViewById(android.R.id.content))
						.getChildAt(0));
		titleBar.setTitle("活动广场");
		titleBar.initLeftBtn(null, R.drawable.ic_beautiful_back, null);
	}
	
	/**设置监听器*/
	private void setListener(){
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A null item gets a message through T.ss instead of opening a page.
				EventEntity event = (EventEntity)parent.getAdapter().getItem(position);
				if(event!=null){
					Intent intent = new Intent(EventActivity.this,
							WebViewActivity.class);
					intent.putExtra("url", event.getActivityUrl());
					intent.putExtra("title", "活动");
					intent.putExtra("isZoom", 1);
					startActivity(intent);
				}else{
					T.ss("数据有误~");
				}
				
			}
		});
	}
	
	private void initView() {
		mListView = (XListView) this.findViewById(R.id.mListView);
		noData=(LinearLayout)findViewById(R.id.ll_event_data);
		title = (RelativeLayout) findViewById(R.id.event_title);
		rllt = (RelativeLayout) findViewById(R.id.rllt_event);
		img = (ImageView) findViewById(R.id.iv_event_item);
		
		this.addPullLoad2XListView(mListView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(EventActivity.this,
						WebViewActivity.class);
				intent.putExtra("url", ((EventEntity)parent.getAdapter().getItem(position)).activityUrl);
				intent.putExtra("isZoom", 1);
				startActivity(intent);
			}
		});
	}

	private void addPullLoad2XListView(XListView listView) {
		// Both gestures report back to this activity through onRefresh and onLoadMore.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
	}

	@Override
	protected void changeRbColor(boolean isNight) {
		// Only night mode changes the colours here; false leaves the layout's own backgrounds.
		if (isNight) {
			title.setBackgroundResource(R.color.title_bar_color_night);
			rllt.setBackgroundResource(R.color.corlor_app_bg_night);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_event_data:
			// Retry keeps the current seqence, shows a progress dialog and makes the list visible
			// again.
			doHttp(2001,true);
			noData.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}


	@Override
	public void onRefresh() {
		// Resetting the cursor makes the reply replace the list instead of appending to it.
		seqence = 0L;
		doHttp(2001,false);
	}
	@Override
	public void onLoadMore() {
		// Keeps the cursor, so the page after the last received event is requested.
		doHttp(2001,false);
	}



	// 获取数据
	private void doHttp(int HTTP_FLAG,boolean isNeedShowDialog) {
		if(isNeedShowDialog){
			// Only the first load and the retry pass true; pull gestures rely on the list's own
			// indicators.
			this.showProgressDialog("加载中...");
		}
		// Falls back to a fixed code when no city has been chosen.
		String cityCode = LSharePreference.getInstance(this).getString("select_city_code","0551");
		String jsonStr = null;
		switch (HTTP_FLAG) {
		case 2001:
			jsonStr = JsonUtils.toJson(new QueryEventListReq(cityCode, seqence)).toString();
			eventHander.request(new LReqEntity(Common.URL_EVENT_LIST, null,
					jsonStr), 2001);
			break;

		default:
			break;
		}
	}

	@Override
	public void onResultHandler(LMessage msg, int flag) {
		super.onResultHandler(msg, flag);
		// Runs for every reply, good or bad, so neither the dialog nor the list indicators stay
		// up.
		this.dismissProgressDialog();
		mListView.stopLoadMore();
		mListView.stopRefresh();
		switch (flag) {
		case 2001:
			if ((msg != null) && (msg.getObj() != null) && msg.getArg1() == 0) {
				EventListResp rsp = (EventListResp) msg.getObj();
				List<EventEntity> dataList = rsp.data;
				// After a refresh seqence is 0, so the old items are dropped before the new page
				// is added.
				if (0L == seqence) {
					eventList.clear();
				}
				if (dataList != null && !dataList.isEmpty()) {
					// A page whose last event has seqence 57 sets the cursor to 57 for the next
					// load; a null value leaves the cursor unchanged.
					Long seqenceL = dataList.get(dataList.size() - 1).getSeqence();
					if (null != seqenceL) {
						seqence = seqenceL;
					}
					eventList.addAll(dataList);
					setData(eventList);
				} else if (adapter != null) {
					setData(eventList);
				}
			}else{
				if (msg != null) {
					T.ss(msg.getStr());
				}
			}
			break;

		default:
			break;
		}
		// Checked after every reply, including failures, so an empty list is replaced by the
		// no-data view.
		if (eventList.size() == 0) {
			noData.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}
	private void setData(List<EventEntity> eventList){
			if (adapter == null) {
				adapter = new EventAdapter(this, eventList);
				mListView.setAdapter(adapter);
			} else {
				// Later pages hand the same list to the adapter again and redraw.
				adapter.getAdapter().setList(eventList);
				adapter.notifyDataSetChanged();
			}
	}

	@Override
	public void work4Error(int flag) {
		this.dismissProgressDialog();
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}

}

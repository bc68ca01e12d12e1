/*
 * Shows the server's system notices as a paged list and lets the user open a notice in a detail
 * screen or delete it after confirming. The first query starts lazily, once the view is built and
 * the fragment is visible. Pull-to-refresh resets the paging cursor seqence to 0 and load-more
 * keeps it, so each 4001 response either replaces or extends mSystemNotifyList. List queries
 * (4001) and deletes (4004) both go through one NotifycationHandler, and their results come back
 * in onResultHandler, which updates the adapter through setData. A notice removed in the detail
 * screen comes back through onActivityResult with request code 1.
 */
package com.eltetor.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.SystemNotifyBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.NotifycationHandler;
import com.eltetor.http.request.DelReq;
import com.eltetor.http.request.SystemNotifyReq;
import com.eltetor.http.response.SystemNotifyResp;
import com.eltetor.ui.activity.SystemNotifyDetailActivity;
import com.eltetor.ui.adapter.SystemNotifyAdapter;
import com.eltetor.ui.custom.PromptDialog;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统通知
 * 
 */
public class SystemNotifyFragment extends LFragment implements XListView.IXListViewListener,MHandler.OnErroListener{

	/**
	 * Set only after the views and the handler exist. lazyLoad checks it, so a visibility change
	 * before onCreateView sends no request against views that are still null.
	 */
	private boolean isPrepared = false;
	
	// 数据
	private List<SystemNotifyBean> mSystemNotifyList = new ArrayList<SystemNotifyBean>();
	// adapter
	private SystemNotifyAdapter mAdapter;
	/**
	 * Paging cursor sent with each list query. 0 means the first page; otherwise it holds the
	 * seqence of the last notice received, so after a page ending in seqence 57 the next load-more
	 * sends "57".
	 */
	private long seqence = 0;
	
	//总布局
	private XListView mListView;
	/**
	 * Created in initData with this fragment as its callback target, and shared by the list and
	 * delete requests.
	 */
	private NotifycationHandler mNotifyHandler; 
	private LinearLayout mNoDataLl;
	
	private ImageView notips;
	private TextView tips;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_sysytem_notify, container, false);
		
		// initView must run first, because initData attaches its listeners to mListView.
		initView(v);
		initData();
		
		// The flag is set before lazyLoad so that a fragment already visible at creation sends its
		// first query immediately.
		isPrepared = true;
		lazyLoad();
		return v;
	}
	
	private void initData(){
		mNotifyHandler = new NotifycationHandler(this);
		mNotifyHandler.setOnErroListener(this);
		
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row is looked up through the AdapterView's own adapter, which is the adapter
				// the position indexes into.
				SystemNotifyBean bean = (SystemNotifyBean)parent.getAdapter().getItem(position);
				delNotify(bean);
				// Returning true consumes the long press, so the ordinary click listener does not
				// also open the notice.
				return true;
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SystemNotifyBean bean = (SystemNotifyBean)parent.getAdapter().getItem(position);
				// A null item shows a retry toast instead of opening the detail screen.
				if (null!=bean) {
					skip2SystemNotifyDetailActivity(mActivity,bean);
				}else {
					T.ss("系统通知数据有误,稍后重试");
				}
				
			}
		});
	}
	
	public void skip2SystemNotifyDetailActivity(Context context,SystemNotifyBean bean){
		Bundle extras = new Bundle();
		// The detail screen receives the whole bean under "data".
		extras.putSerializable("data", bean);

		if (extras == null) {
			extras = new Bundle();
		}
        Intent intent = new Intent();
        // The calling activity's class name goes to the detail screen under "origin_baseActivity".
        extras.putString("origin_baseActivity", context.getClass().getName());
        intent.putExtras(extras);
        // Request code 1 routes the detail screen's result to case 1 of onActivityResult, which
        // removes any bean it returns.
        startActivityForResult(intent.setClass(context, SystemNotifyDetailActivity.class) , 1);
	}
	
	protected void delNotify(final SystemNotifyBean bean){
		// Confirmation dialog: button2 dismisses it and sends the 4004 delete for this bean, and
		// button1 only dismisses it.
		new PromptDialog.Builder(mActivity)
        .setTitle("删除本条通知")
        .setTitleSize(17)
        .setTitleColor(0xffe62525)
        .setButton2("确定", new PromptDialog.OnClickListener() {

            @Override
            public void onClick(Dialog dialog, int which) {
            	dialog.dismiss();
            	dohttp(4004, bean);
            }
        }).setButton1("取消", new PromptDialog.OnClickListener() {

            @Override
            public void onClick(Dialog dialog, int which) {
            	dialog.dismiss();
            }
        }).show();
	}
	
	private void initView(View v) {
		mListView = (XListView) v.findViewById(R.id.mListView);
		mNoDataLl = (LinearLayout)v.findViewById(R.id.ll_no_data);
		
		notips = (ImageView)v.findViewById(R.id.notify_notips);
		tips = (TextView)v.findViewById(R.id.tv_no_data_tips);
		
		// Must follow the lookups above, because changeColor restyles mListView, mNoDataLl, notips
		// and tips.
		changeColor();
		addPullLoad2XListView(mListView);
	}
	
	/**
	 * 此方法只要被调用，点击pull/load一定触发
	 */
	protected void addPullLoad2XListView(XListView mListView){
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
	}
	
	@Override
	protected void lazyLoad() {
		// Nothing loads until the view exists and the fragment is visible.
		if (!isPrepared || !isVisible)
			return;
		// A query is sent only when the list is empty, so coming back to this fragment keeps the
		// pages already loaded.
		if (mSystemNotifyList==null || mSystemNotifyList.size()==0) {
			doHttp(4001);
		}
	}
	
	private void doHttp(int optype){
		showProgressDialog("加载中...");
		String url = null;
		String protoContent = null;
		switch (optype) {
			case 4001:
				url = Common.URL_QUERY_SYSTEM_NOTICE_LIST;
				// seqence+"" turns the long cursor into the string form the request takes.
				SystemNotifyReq req = new SystemNotifyReq(seqence+"","");
				protoContent = JsonUtils.toJson(req).toString();
				mNotifyHandler.request(new LReqEntity(url, null, protoContent), 4001);
				break;
			case 4004:
				url = Common.URL_DEL_NOTIFY_OR_BOOM;
				DelReq delReq = new DelReq(seqence+"","");
				protoContent = JsonUtils.toJson(delReq).toString();
				mNotifyHandler.request(new LReqEntity(url, null, protoContent), 4004);
				break;
		}
	}
	
	/**
	 * Deletes one notice: it sends the notice id with "0" and attaches the bean under
	 * "currentDelItem", so the 4004 result knows which row to remove.
	 */
	private void dohttp(int optype,SystemNotifyBean bean){
		showProgressDialog("加载中...");
		String url = null;
		String protoContent = null;
		switch (optype) {
			case 4004:
				url = Common.URL_DEL_NOTIFY_OR_BOOM;
				DelReq delReq = new DelReq(bean.getNoticeId(),"0");
				protoContent = JsonUtils.toJson(delReq).toString();
				Map<String, Object>map = new HashMap<String, Object>();
				map.put("currentDelItem", bean);
				// This LReqEntity form carries the map, which comes back through msg.getMap().
				mNotifyHandler.request(new LReqEntity(url, protoContent,map), 4004);
				break;
		}
	}
	

	@Override
	public void reloadData() {

	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		// These steps run before the switch, so the spinner and the refresh and load-more
		// indicators stop for every request id, whether it succeeded or failed.
		super.onResultHandler(msg, requestId);
		dismissProgressDialog();
		mListView.stopLoadMore();
		mListView.stopRefresh();
		switch (requestId) {
			case 4001:
				if (null!=msg && null!=msg.getObj() && msg.getArg1()==0) {
					SystemNotifyResp resp = (SystemNotifyResp)msg.getObj();
					List<SystemNotifyBean> dataList = resp.data;
					// seqence is 0 only on the first load or after onRefresh. In that case the old
					// rows are dropped before the new page is added; a load-more with a cursor of
					// 57 appends to them instead.
					if ((0==seqence)) {//第一次获取清除以前的缓存
						mSystemNotifyList.clear();
						setData(mSystemNotifyList);
					}
					if (null!=dataList && !dataList.isEmpty()) {
						// The last item's seqence becomes the next cursor. If it is null, the
						// previous cursor is kept.
						Long seqenceL = dataList.get(dataList.size()-1).getSeqence();
						if (null!=seqenceL) {
							seqence = seqenceL;
						}
						mSystemNotifyList.addAll(dataList);
						setData(mSystemNotifyList);
					}
				}else {
					T.ss(msg.getStr());
				}
				// After any list response, including a failed one, the no-data layout shows
				// exactly when no notices are held.
				if (null==mSystemNotifyList || mSystemNotifyList.size()==0) {
					mNoDataLl.setVisibility(View.VISIBLE);
				}else {
					mNoDataLl.setVisibility(View.GONE);
				}
				break;
			case 4004:
				if (null!=msg && null!=msg.getObj() && msg.getArg1()==0) {
					// The bean is read back from the map attached in dohttp, not from the response
					// body.
					SystemNotifyBean bean = (SystemNotifyBean)msg.getMap().get("currentDelItem");
					mSystemNotifyList.remove(bean);
					setData(mSystemNotifyList);
					T.ss("删除成功");
				}else {
					T.ss("删除失败");
				}
				break;
			default:
				break;
		}
	}
	
	private void setData(List<SystemNotifyBean> data){
		// The first call creates and binds the adapter. Later calls give the list to the adapter
		// and refresh the rows.
		if (null==mAdapter) {
			mAdapter = new SystemNotifyAdapter(mActivity, data);
			mListView.setAdapter(mAdapter);
		}else {
			mAdapter.getAdapter().setList(data);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		// Resetting the cursor makes the next 4001 result clear the list before adding the fresh
		// page.
		seqence = 0;
		doHttp(4001);
	}

	@Override
	public void onLoadMore() {
		// The cursor is kept, so the returned page is appended.
		doHttp(4001);
	}

	@Override
	public void work4Error(int requestId) {
		// On a request error only the indicators are reset, and the list already shown stays as it
		// is.
		dismissProgressDialog();
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
			case 1:
				if (mActivity.RESULT_OK==resultCode) {
					// The detail screen returns the notice to drop under "bean". If that extra is
					// absent, nothing is removed.
					SystemNotifyBean bean = (SystemNotifyBean) data.getSerializableExtra("bean");
					if (null!=bean) {
						mSystemNotifyList.remove(bean);
						setData(mSystemNotifyList);
					}
				}
				break;
			default:
				break;
		}
    }
	
	private void changeColor() {
		int user_mode = LSharePreference.getInstance(mActivity).getInt(
				"theme_mode", 0);
		// theme_mode 1 switches to the night colours. Any other value, including the default 0,
		// keeps the layout's own colours.
		if (user_mode == 1) {
			mListView.setBackgroundResource(R.color.corlor_app_bg_night);
			mNoDataLl.setBackgroundResource(R.color.corlor_app_bg_night);
			notips.setBackgroundResource(R.color.corlor_app_bg_night);
			tips.setTextColor(mActivity.getResources().getColor(R.color.edt_textcolor_night));
		}
	}

}

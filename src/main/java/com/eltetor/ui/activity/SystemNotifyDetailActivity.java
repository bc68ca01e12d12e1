/*
 * Shows one system notice. initData takes the notice from the Intent extra "data", shows its image
 * and title at once, then requests its date and content under request id 4002, which
 * onResultHandler writes into the time and content views. For request id 4004, a successful reply
 * hands the bean stored with the request back to the caller through setResult(RESULT_OK) and
 * finishes. work4Error and onResultHandler both dismiss the progress dialog that doHttp opens.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.SystemNotifyBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.NotifycationHandler;
import com.eltetor.http.request.DelReq;
import com.eltetor.http.request.SystemNotifyReq;
import com.eltetor.http.response.SystemNotifyDetailResp;
import com.eltetor.ui.custom.CircleCornerImageView;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class SystemNotifyDetailActivity extends LActivity implements MHandler.OnErroListener, View.OnClickListener{

    TitleBar titleBar;
	
    private SystemNotifyBean bean;
    private CircleCornerImageView mNotifyImgCciv;
	private TextView mNotifyNameTv;
	private TextView mTimeTv; 
	private TextView mContentTv;
	private ImageView mDelNotifyIv;
	
    
    private NotifycationHandler mNotifyHandler;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_system_notify);
		
		initView();
		initData();
		
		initTitleBar();
	}
	
	private void initData() {
		mNotifyHandler = new NotifycationHandler(this);
		mNotifyHandler.setOnErroListener(this);
		
		// The bean is null when the extra is missing. In that case the header stays empty and
		// doHttp sends no detail request.
		bean = (SystemNotifyBean)getIntent().getSerializableExtra("data");
		if(bean != null) { 
			Picasso.with(this).load(bean.getImage()).placeholder(io.vov.vitamio.R.drawable.ic_launcher).into(mNotifyImgCciv);
			mNotifyNameTv.setText(bean.getTitle());
		}
		doHttp(4002);
	}

	private void initView() {

		mNotifyImgCciv = (CircleCornerImageView) findViewById(R.id.cciv_system_notify_img);
		mNotifyNameTv = (TextView) findViewById(R.id.tv_system_notify_name); 
		mTimeTv = (TextView) findViewById(R.id.item_time);
		mDelNotifyIv = (ImageView) findViewById(R.id.iv_del_notify);
		mContentTv = (TextView) findViewById(R.id.tv_content);
		
		mDelNotifyIv.setVisibility(View.GONE);
		mDelNotifyIv.setOnClickListener(this);
	}
	
	private void doHttp(int type) {
		// The dialog is shown for every request. onResultHandler or work4Error dismisses it, or
		// this method does when no request is sent.
		showProgressDialog("加载中...");
		switch (type) {
		case 4002:
             String detailsSting =null;
			
			// The request is sent only when both the bean and its notice id exist. Otherwise no
			// reply will arrive to close the dialog, so it is dismissed here.
			if(bean != null && bean.getNoticeId()!=null){
				detailsSting=JsonUtils.toJson(new SystemNotifyReq("", bean.getNoticeId())).toString();
				mNotifyHandler.request(new LReqEntity(Common.URL_QUERY_SYSTEM_NOTICE_DETAIL,null,detailsSting),4002); 
			}else{
				dismissProgressDialog();
			}
			break;

		case 4004: 
			String delString =null;
			
			delString = JsonUtils.toJson(new DelReq(bean.getNoticeId(), "0")).toString();
			Map<String, Object> map = new HashMap<String, Object>();
			// The bean travels inside the request map under "currentDelItem", so the 4004 reply
			// can return the same object without looking it up again.
			map.put("currentDelItem", bean);
			mNotifyHandler.request(new LReqEntity(Common.URL_DEL_NOTIFY_OR_BOOM,delString,map),4004); 
			
			break;
		
		default:
			break;
		}
	}
	
	@Override
	public void onResultHandler(LMessage msg,int requestId) {
		super.onResultHandler(msg, requestId);
		dismissProgressDialog();
		switch (requestId) {
		case 4002:
			// Success needs a non-null msg and object and arg1 equal to 0, the same test used for
			// 4004.
			if(msg == null || msg.getObj() == null || msg.getArg1() != 0){
				T.ss(msg.getStr());
			}else{
				SystemNotifyDetailResp resp=(SystemNotifyDetailResp)msg.getObj();
				if(resp!=null){
					mTimeTv.setText(resp.data.getDate());
					mContentTv.setText(resp.data.getContent());
				}
			  
			}
			break;
			
		case 4004:
			if(msg == null || msg.getObj() == null || msg.getArg1() != 0){
				T.ss("删除失败");
			}else{
				// This local bean shadows the field and is the object stored under
				// "currentDelItem" when the request was built.
				SystemNotifyBean bean=(SystemNotifyBean) msg.getMap().get("currentDelItem");
				T.ss("删除成功");
				Intent intent = new Intent();
				// The caller receives the bean in the extra "bean" with RESULT_OK.
				intent.putExtra("bean", bean);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
			
		default:
			break;
		}
	}
	
	private void initTitleBar(){
		// The title bar is attached to the first child of the content frame, which is the root
		// view of activity_system_notify.
		TitleBar titleBar = new TitleBar(this,((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
		titleBar.setTitle("通知详情");
		titleBar.initLeftBtn(null, R.drawable.back_arrow_image,null);
	}

	@Override
	public void work4Error(int requestId) {
		// Dismissing here keeps a failed request from leaving the progress dialog on screen.
		dismissProgressDialog();		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_del_notify:
			
			break;

		default:
			break;
		}
		
	}
}

/*
 * Shows job-recruitment listings: a left list of categories and a right list of job entries for
 * the selected category. onLCreate builds the views, handlers and title bar, then
 * getRecruitmentData either requests the category list (request 12002) or, when offline, parses
 * the copy cached in preferences. Every network reply arrives through onResultHandler and is
 * re-posted to mHander, which parses it and writes its JSON back to preferences for offline use.
 * Picking a category reads cacheDetails first, then falls back to request 12003 or that category's
 * cached JSON. onResume requests the user's resume (15000), whose result sets the ResumeId that
 * the "简历管理" button checks.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.RecruitmentBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.NewsHandler;
import com.eltetor.http.handler.ResumeHandler;
import com.eltetor.http.request.QueryClassificationListReq;
import com.eltetor.http.request.QueryRecruitMentSingleReq;
import com.eltetor.http.request.ResumeReq;
import com.eltetor.http.response.RecruitmentResp;
import com.eltetor.http.response.ResumeResp;
import com.eltetor.http.response.SingleRecruitmentResp;
import com.eltetor.ui.adapter.RecruitmentLeftAdapter;
import com.eltetor.ui.adapter.RecruitmentRightAdapter;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.custom.ZListView.AlertDialog;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.NetWorkUtil;
import com.danzhoutodaycity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description:招聘
 */

public class RecruitmentActivity extends LActivity implements View.OnClickListener,MHandler.OnErroListener{
	private TitleBar 	titleBar;
	private RelativeLayout rlyt_root;
	private ListView    mCateLogLv;
	private ListView mDetailLv;
	private RecruitmentLeftAdapter mCateLogAdater;
	private RecruitmentRightAdapter mDetailAdater;
	/**
	 * Job lists keyed by category itemId. The first category is filled from the 12002 reply, the
	 * others from 12003 replies or offline caches. Entries persist for the activity's life, so
	 * revisiting a category skips the network.
	 */
	private final HashMap<String, List<RecruitmentBean.RDetail>> cacheDetails = new HashMap<String, List<RecruitmentBean.RDetail>>();
	TextView mLoadingTv;
	private ProgressBar news_loading;
	private ImageView  mNewsReload,detail_loading;
	private NewsHandler newsHandler;
	private LSharePreference sp;
	private RecruitmentResp resp;
	private PopupWindow popUp;
	/**
	 * Id of the category whose jobs should be on screen. It starts empty, is set to the first
	 * category on each parse and to the clicked one on each click. A 12003 reply only repaints the
	 * list when its echoed id equals this.
	 */
	private String mCurrentId = "";
	private boolean isPrepared;
	private boolean isNetworkConnected;
	/**
	 * 简历组件
	 */
	private TextView mtv_Resume;
	ResumeHandler recruHandler;
	private ResumeResp resumeresp;
	private TextView mNotifyView;
	/**url*/
	private String employHost;
	View vPopupWindow = null;
	TextView mDetailName = null;
	TextView mDetailArea = null;
	TextView mDetailAddress = null;
	TextView mDetailInfo = null;
	ImageView mPopDismiss = null;
	TextView mDetailTel = null;
	TextView mDetailPeopleName = null;
	LinearLayout mCdetailCall = null;
	ImageView mCdetailPromark = null;
	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		// Order matters: initTitleBar reads sp, which initData creates, and getRecruitmentData
		// needs both the views and sp.
		setContentView(R.layout.activity_recruitment);
		initView();
		initData();
		initTitleBar();
		getRecruitmentData();
	}
	
	private void initTitleBar(){
		titleBar = new TitleBar(RecruitmentActivity.this, 
				((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
		// The title is the stored city name followed by "招聘"; with no stored city it is just "招聘".
		titleBar.setTitle(sp.getString("location_city", "") + "招聘");
		titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);
		titleBar.setRight("简历管理");
	}
	private void initData() {
		newsHandler = new NewsHandler(this);
		newsHandler.setOnErroListener(this);
		recruHandler = new ResumeHandler(this);
		recruHandler.setOnErroListener(this);
		sp = LSharePreference.getInstance(this);
		isNetworkConnected = NetWorkUtil.isNetworkConnected(this);
	}
	private void initView(){
		rlyt_root = (RelativeLayout)findViewById(R.id.rlyt_root);
		detail_loading = (ImageView)findViewById(R.id.detail_loading);
		mCateLogLv = (ListView) findViewById(R.id.lv_recruitment_left);
		mDetailLv = (ListView) findViewById(R.id.lv_recruitment_right);
		mLoadingTv = (TextView) findViewById(R.id.tv_loading);
		news_loading = (ProgressBar)findViewById(R.id.news_loading);
		mNewsReload = (ImageView)findViewById(R.id.iv_news_reload);
		mNotifyView = (TextView) findViewById(R.id.notify_view);
		mtv_Resume = (TextView) findViewById(R.id.title_resright);
		mtv_Resume.setVisibility(View.VISIBLE);
		mtv_Resume.setOnClickListener(this);
		mNewsReload.setOnClickListener(this);

		// Jobs under the first category (left position 0) open a native company page with the
		// serialized entry. Any other category opens a web page, e.g. recruit id 42 gives
		// employHost + "detail?id=42", passing the contact fields along.
		mDetailLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RecruitmentBean.RDetail detail = (RecruitmentBean.RDetail) parent.getAdapter().getItem(position);
				if(mDetailAdater.getLeftPressedPosition() == 0){
					Intent intent = new Intent(RecruitmentActivity.this , RecruitCompanyDetailActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("detail", detail);
					mBundle.putString("employHost", employHost);
					intent.putExtras(mBundle);
					startActivity(intent);
				}else{
					if(!TextUtils.isEmpty(employHost)){
						Intent intent = new Intent(mContext, WebViewActivity.class);
						intent.putExtra("url", employHost + "detail?id=" + detail.getRecruitId());
						intent.putExtra("title", sp.getString("location_city", "") + "招聘");
						intent.putExtra("companyId", detail.getCompanyId());
						intent.putExtra("positionId", detail.getRecruitId());
						Log.e("RecruitmentActivity", detail.getTelNo()+"--------"+detail.getLinkman());
						intent.putExtra("telNo", detail.getTelNo());
						intent.putExtra("linkMan", detail.getLinkman());
						startActivity(intent);
					}
				}

			}
		});
	}

	/**
	 * 12002 asks for the category list of the stored city code, defaulting to "0551". 12003 asks
	 * for the jobs of mCurrentId and also hands that id back as callback data. A reply can then be
	 * matched to the category it was asked for, even if the user has since clicked another.
	 */
	private void doHttp(int type) {
		switch (type) {
		case 12002:
			QueryClassificationListReq clreq = new QueryClassificationListReq(sp.getString("select_city_code", "0551"));
			String jsonStr = JsonUtils.toJson(clreq).toString();
			newsHandler.request(new LReqEntity(Common.URL_QUERY_RECRUITMENT_LIST, null, jsonStr), 12002);
			break;
		case 12003:
			QueryRecruitMentSingleReq reqs = new QueryRecruitMentSingleReq(mCurrentId, sp.getString("select_city_code", "0551"), "0");
			jsonStr = JsonUtils.toJson(reqs).toString();
			Map<String, Object> mbackParams = new HashMap<String, Object>();
			mbackParams.put("mCurrentRequestId", mCurrentId);
			newsHandler.request(new LReqEntity(Common.URL_QUERY_RECRUITMENT_SINGLE, jsonStr,mbackParams), 12003);
			break;

		default:
			break;
		}
	}
	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		super.onResultHandler(msg, requestId);
		// Re-posts the reply with what = requestId and obj = the message. The parsing and view
		// updates in mHander then run on the thread whose Looper created that Handler, the one
		// that constructed the activity.
		mHander.obtainMessage(requestId, msg).sendToTarget();
	}
	Handler mHander = new Handler() {
		public void handleMessage(Message message) {
			int requestId = message.what;
			LMessage msg = (LMessage) message.obj;
			switch (requestId) {
			case 12002:
				// Success needs a non-null message and payload plus arg1 == 0. On success the
				// parsed reply is cached under "recruitment_cached" and both highlights return to
				// row 0; any failure shows the reload button.
				if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
					RecruitmentResp resp = (RecruitmentResp) msg.getObj();
					parseRecruitResult(resp);
					String jsonString = JsonUtils.toJson(resp, false);
					sp.setString("recruitment_cached", jsonString);
					if (mCateLogAdater != null) {
						mCateLogAdater.setPressedPosition(0);
					}
					if (mDetailAdater != null) {
						mDetailAdater.setLeftPressedPosition(0);
					}
				}else{
					setReloadVisiable(1);
				}
				break;
			case 12003:
				if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
					SingleRecruitmentResp resp = (SingleRecruitmentResp) msg.getObj();
					// The echoed category id falls back to "" when the callback map or its entry
					// is missing. The cache key is then "recruitment_cached" plus the id, e.g.
					// "recruitment_cached7" for category 7. A failed 12003 leaves the screen as it
					// is.
					String mCurrentRequestId = null;
					if((Map<String,Object>)msg.getMap() != null) {
						mCurrentRequestId = (String)((Map<String,Object>)msg.getMap()).get("mCurrentRequestId");
					}
					if(mCurrentRequestId == null) {
						mCurrentRequestId = "";
					}
					parseRecruitSingleResult(resp,mCurrentRequestId);
					String jsonString = JsonUtils.toJson(resp, false);
					sp.setString("recruitment_cached" + mCurrentRequestId, jsonString);
				}
				break;
			case 15000:
				if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
					ResumeResp resp = (ResumeResp) msg.getObj();
					pareResume(resp);
				}
				break;
			default:
				break;
			}
		};
	};
	
	/***
	 * 简历数据
	 */
	public void pareResume(ResumeResp resp)
	{
		// A reply with data records that a resume exists and stores its id. Without data, ResumeId
		// is cleared so the resume button shows the create-resume dialog.
		if(resp.data!=null){
			sp.setString("workexpericeflg","true");
			sp.setString("worksendflg", "true");
			sp.setString("ResumeId", resp.data.getMysume().getId());
		}else{
			sp.setString("ResumeId",null);
		}
	}
	protected void getRecruitmentData() {//请求一级分类数据
		// The spinner shows first; the offline branch then replaces it with either nothing (cache
		// found) or the reload button (no cache).
		setReloadVisiable(0);
		if (NetWorkUtil.isNetworkConnected(this)) {
			doHttp(12002);
		}else{
			String cachedData = sp.getString("recruitment_cached");
			if(!TextUtils.isEmpty(cachedData)){
				// The cached JSON is the one written by the 12002 success branch, so it parses
				// back into the same response type.
				RecruitmentResp resp = (RecruitmentResp) JsonUtils.fromJson(cachedData, RecruitmentResp.class);
				parseRecruitResult(resp);
				if(mCateLogAdater != null){
					mCateLogAdater.setPressedPosition(0);
				}
				if(mDetailAdater != null){
					mDetailAdater.setLeftPressedPosition(0);
				}
				setReloadVisiable(2);
			}else{
				setReloadVisiable(1);
			}
		}
	}
	/**
	 * 请求用户简历
	 */
	public void getData(int type) {
		// The user id comes from preferences; the reply is handled by the 15000 case in mHander.
		ResumeReq req = new ResumeReq(sp.getString("user_id"));
		String jsonStr = JsonUtils.toJson(req).toString();
		recruHandler.request(new LReqEntity(
				Common.URL_QUERY_USER_RESUME, null, jsonStr),
				15000);
	}
	/**
	 * Data is always stored under the requested id, but the visible list changes only if that id
	 * is still the current one. A late reply for a category the user already left thus fills the
	 * cache without replacing what is shown. A null payload shows "没有数据" only for the current
	 * category.
	 */
	private void parseRecruitSingleResult(SingleRecruitmentResp resp,String mCurrentRequestId) {
		if (resp.data != null) {
			cacheDetails.put(mCurrentRequestId, resp.data);
			if(mCurrentRequestId.equals(mCurrentId)) {
				if (mDetailAdater == null) {
					mDetailAdater = new RecruitmentRightAdapter(this, resp.data);
					mDetailLv.setAdapter(mDetailAdater);
				}else{
					mDetailAdater.getAdapter().setList(resp.data);
					mDetailAdater.notifyDataSetInvalidated();
				}
			}
			mLoadingTv.setVisibility(View.GONE);
			mDetailLv.setVisibility(View.VISIBLE); 
		}else if(mCurrentRequestId.equals(mCurrentId)){
			mDetailLv.setVisibility(View.GONE);
			mLoadingTv.setVisibility(View.VISIBLE);
			mLoadingTv.setText("没有数据");
		}
	}
	private void  parseRecruitResult(RecruitmentResp response){//解析一级分类数据
		// Kept so changeRbColor can refill the category adapter after a theme switch.
		resp = response;
		if(resp.data != null){
			employHost = resp.data.getEmployHost();
			// Only a non-empty category list reveals the left panel and selects its first entry. A
			// reply whose data is null changes nothing beyond resp.
			if(!resp.data.getEmploys().isEmpty()){
				setReloadVisiable(2);
				detail_loading.setVisibility(View.GONE);
				((View) mCateLogLv.getParent()).setVisibility(View.VISIBLE);
				mCurrentId = resp.data.getEmploys().get(0).getItemId();
				if (mCateLogAdater == null) {
					mCateLogAdater = new RecruitmentLeftAdapter(this, resp.data.getEmploys());
					mCateLogLv.setAdapter(mCateLogAdater);
				}else{
					mCateLogAdater.getAdapter().setList(resp.data.getEmploys());
					mCateLogAdater.notifyDataSetChanged();
				}
				// Re-installed on every parse; it closes over the activity's fields, not this
				// reply, so the newest listener always sees the current state.
				mCateLogLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Both adapters get the clicked position: the left one for its highlight,
						// the right one so job clicks know which screen to open.
						if (mCateLogAdater != null) {
							mCateLogAdater.setPressedPosition(position);
						}
						if (mDetailAdater != null) {
							mDetailAdater.setLeftPressedPosition(position);
						}
						RecruitmentBean.RCate cl = (RecruitmentBean.RCate) parent.getAdapter().getItem(position);
						mCurrentId = cl.getItemId();
						if (cl != null) {
							// A cache hit shows the stored list at once. A miss shows "正在加载..."
							// and then requests 12003 when online, or offline reads
							// "recruitment_cached" plus the id. With neither, it shows "没有数据".
							if (cacheDetails.get(cl.getItemId()) != null) {
								mDetailLv.setVisibility(View.VISIBLE);
								mLoadingTv.setVisibility(View.GONE);
								if (mDetailAdater == null) {
									mDetailAdater = new RecruitmentRightAdapter(mContext, cacheDetails.get(cl.getItemId()));
									mDetailLv.setAdapter(mDetailAdater);
								}else{
									mDetailAdater.getAdapter().setList(cacheDetails.get(cl.getItemId()));
									mDetailAdater.notifyDataSetChanged();
								}
							}else{
								mDetailLv.setVisibility(View.GONE);
								mLoadingTv.setVisibility(View.VISIBLE);
								mLoadingTv.setText("正在加载...");
								if (NetWorkUtil.isNetworkConnected(mContext)) {
									doHttp(12003);
								}else{
									String cachedData = sp.getString("recruitment_cached" + mCurrentId);
									if(!TextUtils.isEmpty(cachedData)){
										SingleRecruitmentResp resp = (SingleRecruitmentResp) JsonUtils.fromJson(cachedData, SingleRecruitmentResp.class);
										parseRecruitSingleResult(resp,mCurrentId);
									}else{
										mDetailLv.setVisibility(View.GONE);
										mLoadingTv.setVisibility(View.VISIBLE);
										mLoadingTv.setText("没有数据");
									}
								}
							}
						}
					}
				});
				// The first category's jobs come in the same reply. They are seeded into
				// cacheDetails under that category's id, so clicking back to it needs no request.
				if (!resp.data.getDetails().isEmpty()) {//不为空设置数据
					mLoadingTv.setVisibility(View.GONE);
					mDetailLv.setVisibility(View.VISIBLE); 
					cacheDetails.put(resp.data.getEmploys().get(0).getItemId(), resp.data.getDetails());
					if (mDetailAdater == null) {
						mDetailAdater = new RecruitmentRightAdapter(this, resp.data.getDetails());
						mDetailLv.setAdapter(mDetailAdater);
					}else{
						mDetailAdater.getAdapter().setList(resp.data.getDetails());
						mDetailAdater.notifyDataSetChanged();
					}
				}else{
					mLoadingTv.setVisibility(View.VISIBLE);
					mLoadingTv.setText("没有数据");
				}
			}else{//一级分类数据为空
				// An empty category list shows the server's message briefly and offers the reload
				// button.
				initNotify(resp.base.msg);
				setReloadVisiable(1);
			}
		}
	}
	private void initNotify(final String msg)
	{
		// The notice appears 500 ms after the call and is hidden 2000 ms after that, so it is
		// visible from about 0.5 s to 2.5 s. An empty message keeps whatever text the view already
		// had.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if(!TextUtils.isEmpty(msg))
				{
					mNotifyView.setText(msg);
				}
				mNotifyView.setVisibility(View.VISIBLE);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						mNotifyView.setVisibility(View.GONE);
					}
				}, 2000);
			}
		}, 500);

	}
	/**
	 * @param type 0 正在加载，1 重新加载，2 两者都不显示
	 */
	private void setReloadVisiable(int type) {
		// Values other than 0, 1 and 2 leave both indicators unchanged.
		if(type == 0){
			news_loading.setVisibility(View.VISIBLE);
			mNewsReload.setVisibility(View.GONE);
		}else if(type == 1){
			news_loading.setVisibility(View.GONE);
			mNewsReload.setVisibility(View.VISIBLE);
		}else if(type == 2){
			news_loading.setVisibility(View.GONE);
			mNewsReload.setVisibility(View.GONE);
		}
	}
	public void showDialog(){
		// The "cancel" button only closes the dialog; "写简历" opens the resume editor and then
		// closes it.
		final AlertDialog ad = new AlertDialog(this);
		ad.setTitle("标题");
		ad.setMessage("您还未创建简历，赶紧创建一份哦!");
		ad.setPositiveButton("cancel", new View.OnClickListener(){
			public void onClick(View v) {
				ad.dismiss();
			}
		});
		ad.setNegativeButton("写简历", new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent=new 	Intent();
				intent.setClass(RecruitmentActivity.this, WriteResumeActivity.class);
				startActivity(intent);
				ad.dismiss();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_news_reload:
			// Unlike getRecruitmentData, reload always goes to the network, with no offline cache
			// fallback.
			setReloadVisiable(0);
			doHttp(12002);
			break;
		case R.id.title_resright:
			// Without a stored user id the login screen opens and the resume checks are skipped.
			if(TextUtils.isEmpty(sp.getString("user_id"))){
				startActivity(new Intent(this,LoginActivity.class));
				return;
			}
			// A non-empty ResumeId means pareResume found a resume, so the send history is opened
			// (the preference reads "" when unset or set to null).
			if (!TextUtils.isEmpty(sp.getString("ResumeId")))
			{
				Intent intent=new 	Intent();
				intent.setClass(this, SendHistoryActivity.class);
				startActivity(intent);
			}
			else
			{
				showDialog();
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so a resume written in WriteResumeActivity updates
		// ResumeId before the next button press.
		getData(15000);
	}
	@Override
	public void work4Error(int requestId) {
		// Called for handler errors: the top spinner turns into the reload button and the
		// right-hand loading text is hidden.
		setReloadVisiable(1);
		mLoadingTv.setVisibility(View.GONE);
		
	}
	@Override
	protected void changeRbColor(boolean isNight) {
		super.changeRbColor(isNight);
		// Night mode uses dark backgrounds with transparent lists; day mode restores the light
		// colours. Both set a 1 dp divider converted to pixels.
		if(isNight){
			rlyt_root.setBackgroundResource(R.color.corlor_app_bg_night);
			titleBar.setBackgroundResource(R.color.title_bar_color_night);
			mCateLogLv.setBackgroundResource(R.color.color_transparent);
			mDetailLv.setBackgroundResource(R.color.color_transparent);
			mCateLogLv.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_night)));
			mCateLogLv.setDividerHeight(CommonUtil.dip2px(1));
		}else{
			mCateLogLv.setBackgroundResource(R.color.corlor_app_bg);
			mDetailLv.setBackgroundResource(R.color.color_white);
			mCateLogLv.setDivider(new ColorDrawable(getResources().getColor(R.color.classification_left_item_line)));
			mCateLogLv.setDividerHeight(CommonUtil.dip2px(1));
		}
		// Handing the lists back to the adapters after the colour change lets their rows redraw in
		// the new theme. The right list gets the current category's cached jobs, if any.
		if(mCateLogAdater != null && resp != null){
			mCateLogAdater.getAdapter().setList(resp.data.getEmploys());
		}
		if(mDetailAdater != null && cacheDetails.get(mCurrentId) != null){
			mDetailAdater.getAdapter().setList(cacheDetails.get(mCurrentId));
		}
	}
	
}

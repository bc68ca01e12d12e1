/*
 * Shows every comment on a news item passed in the launching Intent and, when the Intent's type is
 * 1, a praise/trample vote bar above the list. Startup chains two requests: hot comments (id 6000)
 * and then newest comments (id 6001). Both responses arrive in onResultHandler and are merged by
 * parseCommentList into commentList, hot items first. Newest comments are paged with the seqence
 * cursor. Posting a comment (6002) or casting a vote changes local counters, and onBackPressed
 * returns these counters to the caller as the activity result.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.CommentBean;
import com.eltetor.bean.GeNewsBean;
import com.eltetor.common.Common;
import com.eltetor.http.handler.CommentHandler;
import com.eltetor.http.handler.IntegrationTaskHandler;
import com.eltetor.http.request.CommentReq;
import com.eltetor.http.request.GoodBadReq;
import com.eltetor.http.request.IntegrationTaskReq;
import com.eltetor.http.request.QueryCommentListReq;
import com.eltetor.http.response.CommentListResp;
import com.eltetor.http.response.IntegrationTaskResp;
import com.eltetor.ui.adapter.DetailCommentAdapter;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

import java.util.LinkedList;
import java.util.List;

public class FinCommentsDetailActivity extends LActivity implements XListView.IXListViewListener,View.OnClickListener{

	private TitleBar titleBar;
	
	private LinearLayout llyt_root;
	private TextView mVoteTitle;
	private LinearLayout mVoteLlyt;
	private ProgressBar mZanPb,mCaiPb;
	private View vote_line1;
	private TextView mVoteZanTv,mVoteCaiTv,mVoteInfoTv;
	
	private View mCommentTopLine;
	private XListView mListView;
	private DetailCommentAdapter adapter;
	private TextView tips;
	private LinearLayout commentLayout;
	private EditText commentIinfo;
	private Button commentSend;
	
	private CommentHandler commentHandler;
	private IntegrationTaskHandler integrationTaskHandler;
	
	private GeNewsBean news;
	/**
	 * commentList holds hotCList followed by newCList. hotCList is filled once by the 6000
	 * response and re-added each time the first page of newest comments is rebuilt.
	 */
	List<CommentBean> hotCList = new LinkedList<CommentBean>();
	List<CommentBean> newCList = new LinkedList<CommentBean>();
	List<CommentBean> commentList = new LinkedList<CommentBean>();
	/**
	 * Comment count returned to the caller. It starts from the news item and is incremented after
	 * each successful post.
	 */
	private int newsCount;
	private int praiseCnt;//点赞数
	private int trampleCnt;//踩数
	private int type;//0、没有投票，1、有投票
	private LSharePreference sp;
	/**
	 * Paging cursor sent with newest-comment requests. "0" asks for the first page; after each
	 * 6001 page it holds the sequence of that page's last comment.
	 */
	private String seqence = "0";
	
	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.comments_detail_list);
		initView();
		initTitleBar();
		initData();
	}
	
	private void initView(){
		vote_line1 = findViewById(R.id.vote_line1);
		mVoteTitle = (TextView) findViewById(R.id.tv_vote_title);
		mVoteLlyt = (LinearLayout) findViewById(R.id.llyt_vote);
		mZanPb = (ProgressBar) findViewById(R.id.pb_zan);
		mCaiPb = (ProgressBar) findViewById(R.id.pb_cai);
		mVoteZanTv = (TextView) findViewById(R.id.tv_vote_zan);
		mVoteCaiTv = (TextView) findViewById(R.id.tv_vote_cai);
		mVoteInfoTv = (TextView) findViewById(R.id.tv_vote_info);
		mCommentTopLine = findViewById(R.id.comment_top_line);
		llyt_root= (LinearLayout) findViewById(R.id.llyt_root);
		mListView = (XListView) findViewById(R.id.mListView);
		commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
		commentIinfo = (EditText) findViewById(R.id.comment_info);
		tips = (TextView) findViewById(R.id.tips);
		commentSend = (Button) findViewById(R.id.comment_send);
		commentSend.setOnClickListener(this);
		
		addPullLoad2XListView(mListView);
		mVoteZanTv.setOnClickListener(this);
		mVoteCaiTv.setOnClickListener(this);
	}
	
	private void initTitleBar(){
		titleBar = new TitleBar(this, ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0));
		titleBar.setTitle("全部跟贴");
		titleBar.initLeftBtn(null, R.drawable.back_arrow_image,new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed(){
		// commentList is initialised at its declaration and not reassigned in this class, so the
		// caller receives the comment and vote counts on every back press, including from the
		// title bar's back button.
		if(commentList != null){
			
			Intent intent = new Intent();
			intent.putExtra("newsCount", newsCount);
			intent.putExtra("praiseCnt", praiseCnt);
			intent.putExtra("trampleCnt", trampleCnt);
			setResult(RESULT_OK, intent);
		}
		super.onBackPressed();
	}
	
	private void initData(){
		sp = LSharePreference.getInstance(this);
		commentHandler = new CommentHandler(this);
		integrationTaskHandler = new IntegrationTaskHandler(this);
		news = (GeNewsBean) getIntent().getSerializableExtra("news");
		
		if(news == null){
			T.ss("数据有误~");
			finish();
			return;
		}
		
		// The stored vote state is 1 for praised and 2 for trampled, matching what onClick writes.
		// Restoring it here blocks a second vote for the same news id across launches.
		int status = sp.getInt("sp_special_zanorcai_id_"+news.getId(), 0);
		if (status == 1) news.isGood = true;
		else if (status == 2) news.isBad = true;
		type = getIntent().getIntExtra("type", 0);
		newsCount = news.getCommentCnt();
		// The vote counts are copied from news only when voting is shown. Otherwise praiseCnt and
		// trampleCnt stay 0 and are returned as 0 by onBackPressed.
		if(type ==1){
			mVoteLlyt.setVisibility(View.VISIBLE);
			initProgressBar();
		}else{
			mVoteLlyt.setVisibility(View.GONE);
		}
		// Loads the hot comments first; their response handler then requests the newest comments.
		doHttp(6000);
	}
	
	private void initProgressBar(){
		praiseCnt = news.getPraiseCnt();
		trampleCnt = news.getTrampleCnt();
		mVoteZanTv.setText("+"+praiseCnt);
		mVoteCaiTv.setText("-"+trampleCnt);
		if(praiseCnt==0&&trampleCnt==0){
			mVoteInfoTv.setText("来评价下吧~");
		}else{
			initTopComment();
		}
	}
	
	public void initTopComment(){
		int praisePercent = 0;
		int tramplePercent = 0;
		if(praiseCnt+trampleCnt==0){
			praisePercent = 0;
		}else{
			// Integer division truncates. For example, praise 1 and trample 2 give 100/3 = 33, and
			// tramplePercent becomes 67, so the two always add up to 100.
			praisePercent = praiseCnt*100/(praiseCnt+trampleCnt);
		}
		if(praiseCnt+trampleCnt == 0){
			tramplePercent = 0;
		}else{
			tramplePercent = 100 - praisePercent;
		}
		ViewGroup.LayoutParams lp = mZanPb.getLayoutParams();
		// The praise bar's width is its percentage of the display width minus 20dp converted to
		// px. The trample bar below uses the full display width.
		lp.width = (CommonUtil.getDisWidth()-CommonUtil.getPx(20.0F))*praisePercent/100;
		mZanPb.setLayoutParams(lp);
		// Max and progress are set to the same value, so each bar is drawn full; the visible share
		// comes from the width set above.
		mZanPb.setMax(praisePercent);
		mZanPb.setProgress(praisePercent);
		ViewGroup.LayoutParams lp2 = mCaiPb.getLayoutParams();
		lp2.width = CommonUtil.getDisWidth()*tramplePercent/100;
		mCaiPb.setLayoutParams(lp2);
		mCaiPb.setMax(tramplePercent);
		mCaiPb.setProgress(tramplePercent);
		
		// The trample text is shown only when praise is under 50%. An exact 50/50 split shows the
		// praise text.
		if(praisePercent<50){
			mVoteInfoTv.setText(tramplePercent+"%的网友踩了这条新闻。");
		}else{
			mVoteInfoTv.setText(praisePercent+"%的网友赞了这条新闻。");
		}
	}
	
	private void doHttp(int type){
		showProgressDialog("加载中...");
		// Every request type shows the progress dialog, and onResultHandler dismisses it. Types
		// 6000 and 6001 differ only in the third request argument, "0" for hot and "1" for newest,
		// and both send the current seqence.
		switch (type) {
		case 6000:
			String hotReq = JsonUtils.toJson(new QueryCommentListReq(news.getId(),news.getChannelType(),"0",seqence)).toString();
			commentHandler.request(new LReqEntity(Common.URL_QUERY_COMMENT_LIST, null, hotReq), 6000);
			break;
		case 6001:
			String req = JsonUtils.toJson(new QueryCommentListReq(news.getId(),news.getChannelType(),"1",seqence)).toString();
			commentHandler.request(new LReqEntity(Common.URL_QUERY_COMMENT_LIST, null, req), 6001);
			break;	
		case 6002:
			String commentReq = JsonUtils.toJson(new CommentReq(news.getId(), news.getChannelType(), commentIinfo.getText().toString().trim())).toString();
			commentHandler.request(new LReqEntity(Common.URL_COMMENT, null, commentReq), 6002);
			break;
		case 13034:
			String i_info = JsonUtils.toJson(new IntegrationTaskReq(18)).toString();
			integrationTaskHandler.request(new LReqEntity(Common.URL_INTEGRATION_TASK, null, i_info), 13034);
			break;
		}
	}

	public void doPraiseOrTrampHttp(int goodOrTramp){		
		// Praise (0) sends 0 and any other value sends 1. Request id 6004 has no case in
		// onResultHandler, so its response only triggers the common dialog and list cleanup.
		String req = JsonUtils.toJson(new GoodBadReq(Integer.valueOf(5), Integer.valueOf(goodOrTramp==0?0:1), news.getId())).toString();
		commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP, null, req),6004);
	}
	
	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		super.onResultHandler(msg, requestId);
		dismissProgressDialog();
		// These run for every response, so pull-to-refresh and load-more spinners stop even when a
		// request fails.
		mListView.stopLoadMore();
		mListView.stopRefresh();
		switch(requestId){
		case 6000:
			if(msg != null && msg.getObj() != null && msg.getArg1() == 0){
				CommentListResp resp = (CommentListResp) msg.getObj();
				if(resp.data != null && !resp.data.isEmpty()){
					parseCommentList(6000,resp.data);
				}
			}
			// The newest-comment request runs whether or not the hot request succeeded, so a
			// failed hot load still shows new comments.
			doHttp(6001);
			break;
		case 6001:
			if(msg != null && msg.getObj() != null && msg.getArg1() == 0){
				CommentListResp resp = (CommentListResp) msg.getObj();
				if(resp.data != null && !resp.data.isEmpty()){
					parseCommentList(6001,resp.data);
				}else{
					// An empty page shows the sofa tip only when nothing is listed yet; otherwise
					// it marks the end of paging in the footer.
					if(commentList == null || commentList.isEmpty()){
						tips.setVisibility(View.VISIBLE);
						tips.setText("还没有人评论呢，赶紧抢个沙发吧");
					}else{
						mListView.setFootText("已经没有更多记录了");
					}
				}
			}
			break;
			
		case 6002:
	        if(msg != null && msg.getArg1() == 0){
	        	T.ss("评论成功");
	        	// The counter changes locally, without re-reading the server count.
	        	newsCount++;
	        	// The cursor goes back to "0", so the 6001 reload rebuilds from the first page
	        	// with the new comment on top.
				seqence ="0";
	        	commentIinfo.setText("");
	        	doHttp(6001);
	        }else if(msg != null){
	        	T.ss(msg.getStr());
	        }
			break;
		case 13034:
			if(msg != null && msg.getObj() != null && msg.getArg1()==0){
				IntegrationTaskResp resp = (IntegrationTaskResp) msg.getObj();
				pareTask(resp);
			}
			break;
		}

	}
	private void pareTask(IntegrationTaskResp resp){
		if(resp.data){
			
		}
	}
	/**
	 * Hot comments are tagged type "0" and newest comments type "1", and only the first item of
	 * each group is flagged first. Callers only pass non-empty lists.
	 */
	private void parseCommentList(int type,List<CommentBean> list){
		switch (type) {
		case 6000:
			for(int i=0;i<list.size();i++){
				CommentBean bean = list.get(i);
				if(i==0){
					bean.setFirst(true);
				}
				bean.setType("0");
				hotCList.add(bean);
			}
			commentList.addAll(hotCList);
			setData(commentList);
			break;

		case 6001:
			// With cursor "0", the combined list is rebuilt as hot plus the new first page. For
			// later pages, items are appended straight to the adapter's data.
			if("0".equals(seqence)){
				newCList.clear();
				commentList.clear();
				for(int i=0;i<list.size();i++){
					CommentBean bean = list.get(i);
					if(i==0){
						bean.setFirst(true);
					}else{
						bean.setFirst(false);
					}
					bean.setType("1");
					newCList.add(bean);
				}
				commentList.addAll(hotCList);
				commentList.addAll(newCList);
				setData(commentList);
			}else{
				for(int i = 0;i < list.size();i++){
					adapter.getAdapter().addDataLast(list.get(i));
				}
				adapter.notifyDataSetChanged();
			}
			// Safe to index because callers skip empty lists. A null sequence leaves the cursor
			// unchanged, so the next load-more repeats the same request.
			Long seqenceL = list.get(list.size()-1).getSeqence();
			if(seqenceL != null){
				seqence = seqenceL.toString();
			}
			break;
		}
	}
	
	private void setData(List<CommentBean> data){
		// The adapter is created once, on the first data, and receives commentHandler. Later calls
		// swap in the list and refresh it.
		if(adapter == null){
			adapter = new DetailCommentAdapter(this,data);
			adapter.setType("news");
			adapter.initHandler(commentHandler);
			mListView.setAdapter(adapter);
		}else{
			adapter.getAdapter().setList(data);
			adapter.notifyDataSetChanged();
		}
		
		if(data== null || data.isEmpty()){
			tips.setVisibility(View.VISIBLE);
			tips.setText("还没有人评论呢，赶紧抢个沙发吧");
			mListView.setVisibility(View.GONE);
		}else{
			tips.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}	
	
	protected void addPullLoad2XListView(XListView listView) {
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
	}
	
	@Override
	public void onRefresh() {
		// Resetting the cursor makes parseCommentList rebuild from the first page instead of
		// appending.
		seqence = "0";
		doHttp(6001);
	}
	
	@Override
	public void onLoadMore() {
		// Keeps the current cursor, so the next page after the last loaded comment is appended.
		doHttp(6001);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_send:
			// A user who is not logged in is sent to LoginActivity, and nothing is posted.
			if(checkLoginState()){//判断有没有登录
				if(!TextUtils.isEmpty(commentIinfo.getText())){
					doHttp(6002);
				}else{
					T.ss("请输入评论内容");
				}
			}
			break;
		case R.id.tv_vote_zan:
			// A vote is accepted only if neither flag is set. The count is bumped and the bars are
			// redrawn immediately, without waiting for the server. The stored state and the
			// integration task request (13034) follow.
			if(!news.isGood&&!news.isBad){
				news.isGood = true;
				mVoteZanTv.setText("+"+(++praiseCnt));
				LSharePreference.getInstance(this).setInt("sp_special_zanorcai_id_"+news.getId(), 1);
				doPraiseOrTrampHttp(0);
				initTopComment();
				doHttp(13034);
			}else if(news.isGood){
				T.ss("您已赞过");
			}else if(news.isBad){
				T.ss("您已踩过");
			}
			break;
		case R.id.tv_vote_cai:
			if(!news.isGood&&!news.isBad){
				news.isBad = true;
				mVoteCaiTv.setText("-"+(++trampleCnt));
				doPraiseOrTrampHttp(1);
				LSharePreference.getInstance(this).setInt("sp_special_zanorcai_id_"+news.getId(), 2);
				initTopComment();
				doHttp(13034);
			}else if(news.isGood){
				T.ss("您已赞过");
			}else if(news.isBad){
				T.ss("您已踩过");
			}
			break;
		}
	}
	
	/**
	 * 验证用户是否登录
	 */
	private boolean checkLoginState() {
		// A missing or empty user_id in shared preferences counts as logged out. It also opens
		// LoginActivity as a side effect.
		boolean isLogin = true;
		String mID = LSharePreference.getInstance(this)
				.getString("user_id");
		if (TextUtils.isEmpty(mID)) {
			Intent i = new Intent(FinCommentsDetailActivity.this,
					LoginActivity.class);
			startActivity(i);
			isLogin = false;
		}
		return isLogin;
	}
	
	@Override
	protected void changeRbColor(boolean isNight) {
		super.changeRbColor(isNight);
		// Night resources are applied only when isNight is true; otherwise only what
		// super.changeRbColor does takes effect.
		if (isNight) {
			llyt_root.setBackgroundResource(R.color.corlor_app_bg_night);
			// 1、title button（左按钮，右按钮）
			titleBar.setBackgroundResource(R.color.title_bar_color_night);
			// 2、评论栏布局
			commentLayout.setBackgroundResource(R.color.comment_layout_bg_night);
			// 3、评论栏里面的EditText
			commentIinfo.setHintTextColor(getResources().getColor(R.color.comment_et_hint_night));
			commentIinfo.setBackgroundResource(R.color.comment_et_bg_night);
			// 4、评论栏里面的Button
			commentSend.setTextColor(getResources().getColor(R.color.item_title_normal_night));
			commentSend.setBackgroundResource(R.drawable.btn_send_night);
			// 5、横线
			mCommentTopLine.setBackgroundResource(R.color.normal_line_night);
			// 6、投票布局
			mVoteTitle.setTextColor(getResources().getColor(R.color.item_title_normal_night));
			vote_line1.setBackgroundResource(R.color.normal_line_night);
		}
	}
	
}

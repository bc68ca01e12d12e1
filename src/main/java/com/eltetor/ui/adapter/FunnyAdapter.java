/*
 * Binds a list of news entities into rows showing a title, an image, good/bad counters and a
 * comment count, and lets the user cast one good or bad vote per item. getView fills a recycled
 * row through ViewHolder and attaches a Click listener to each button. A click updates the entity
 * in memory, sends the vote through commentHandler, updates NewsCacheManager and then sends an
 * integration task request via doHttp, whose reply onResultHandler handles under id 13034.
 * initHandler must be called before the first click, because onClick uses commentHandler without a
 * check. Row colours follow the "theme_mode" preference, which is read on every bind.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.net.ILNetwork;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.NewsEntity;
import com.eltetor.common.Common;
import com.eltetor.db.NewsCacheManager;
import com.eltetor.http.handler.CommentHandler;
import com.eltetor.http.handler.IntegrationTaskHandler;
import com.eltetor.http.request.GoodBadReq;
import com.eltetor.http.request.IntegrationTaskReq;
import com.eltetor.http.response.IntegrationTaskResp;
import com.eltetor.ui.custom.CircleImageView;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.AnimationTools;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;
import com.loopj.android.http.AsyncHttpClient;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FunnyAdapter extends LBaseAdapter<NewsEntity> implements OnScrollListener{
	LayoutInflater inflater = null;
	/**
	 * The list this adapter is attached to; updateView uses it to find the on-screen row for a
	 * position.
	 */
	private XListView mListView;
	CommentHandler commentHandler;
	private NewsCacheManager newsCacheManager;
	Context context;
	AsyncHttpClient asyncHttpClient;
	/**
	 * Created with this adapter passed in; onResultHandler handles the replies tagged 13034 that
	 * its requests carry.
	 */
	IntegrationTaskHandler integrationTaskHandler;
	public FunnyAdapter(Context context,List<NewsEntity> list,XListView listView) {
		super(context,list,true);
		this.context = context;
		inflater = LayoutInflater.from(context);
		mListView=listView;
		newsCacheManager = NewsCacheManager.getInstance();
		asyncHttpClient=new AsyncHttpClient();
		integrationTaskHandler=new IntegrationTaskHandler(this);
	}
	
	public void initHandler(CommentHandler commentHandler){
		this.commentHandler = commentHandler;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.funny_list_item, null);
			mHolder=new ViewHolder();
			initHolder(mHolder, convertView);
			convertView.setTag(mHolder);
		}else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		NewsEntity news = (NewsEntity) getItem(position);
		mHolder.item_title.setText(news.getTitle());
		// NO_CACHE makes Picasso skip reading and writing its memory cache for this image, so each
		// bind loads it again.
		Picasso.with(context).load(news.getImage()).memoryPolicy(MemoryPolicy.NO_CACHE).into(mHolder.item_img);
		if (news.isGood) {
			mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
		}else {
			mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good, 0, 0, 0);
		}
		if (news.isBad) {
			mHolder.item_bad.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bad_press, 0, 0, 0);
		}else {
			mHolder.item_bad.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bad, 0, 0, 0);
		}
		// A new Click is attached on every bind so that the listener's captured position and
		// holder match the item now shown in this recycled row; type 0 is the good button and 1
		// the bad button.
		mHolder.item_good.setOnClickListener(new Click(mHolder, position,0));
		mHolder.item_bad.setOnClickListener(new Click(mHolder, position, 1));
		mHolder.item_good.setText(news.getPraiseCntStr());
		mHolder.item_bad.setText(news.getTrampleCntStr());
		mHolder.item_comments.setText(news.getCommentCntStr()+" 跟帖");
		changeColor(mHolder);
		return convertView;
	}
	
	/**
	 * Reads "theme_mode" with a default of 0: value 1 applies the *_night colours, 0 applies the
	 * day colours, and any other value leaves the row's current colours untouched.
	 */
	private void changeColor(ViewHolder mHolder){
		int theme = LSharePreference.getInstance(context).getInt("theme_mode", 0);
		if (theme==1) {
			mHolder.bottom_layout.setBackgroundResource(R.color.edt_bg_night);
			mHolder.llyt.setBackgroundResource(R.color.corlor_app_bg_night);
			mHolder.item_title.setTextColor(context.getResources().getColor(R.color.edt_textcolor_night));
			mHolder.item_comments.setTextColor(context.getResources().getColor(R.color.edt_textcolor_night));
			mHolder.item_layout.setBackgroundResource(R.color.corlor_app_bg_night);
		} else if(theme==0){
			mHolder.bottom_layout.setBackgroundResource(R.color.joker_toobar_bg);
			mHolder.llyt.setBackgroundResource(R.color.normal_layout);
			mHolder.item_title.setTextColor(context.getResources().getColor(R.color.edt_textcolor));
			mHolder.item_comments.setTextColor(context.getResources().getColor(R.color.edt_textcolor));
			mHolder.item_layout.setBackgroundResource(R.color.normal_layout);
		}
	}
	
	private void initHolder(ViewHolder mHolder,View convertView){
		mHolder.item_title = (TextView) convertView.findViewById(R.id.item_title);
		mHolder.user_head = (CircleImageView) convertView.findViewById(R.id.user_head);
		mHolder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
		mHolder.item_from = (TextView) convertView.findViewById(R.id.item_from);
		mHolder.item_time = (TextView) convertView.findViewById(R.id.item_time);
		mHolder.item_report = (TextView) convertView.findViewById(R.id.item_report);
		mHolder.item_good = (TextView) convertView.findViewById(R.id.item_good);
		mHolder.item_bad = (TextView) convertView.findViewById(R.id.item_bad);
		mHolder.bottom_layout= (RelativeLayout) convertView.findViewById(R.id.bottom_layout);
		mHolder.llyt = (LinearLayout) convertView.findViewById(R.id.funny_llyt);
		mHolder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
		mHolder.item_comments= (TextView) convertView.findViewById(R.id.item_comments);
	}
	
	/**
	 * Refreshes one row in place without notifying the whole list, and does nothing when the
	 * position is scrolled off screen.
	 */
	public void updateView(int postion){
		int firstVisibleItem = mListView.getFirstVisiblePosition();
        int lastVisibleItem = mListView.getLastVisiblePosition();
        if(postion>=firstVisibleItem&&postion<=lastVisibleItem){
        	// ListView children are indexed from the first visible row, so with a first visible
        	// position of 5 and postion 7 this reads child 2.
        	View view = mListView.getChildAt(postion-firstVisibleItem);
        	ViewHolder mHolder = (ViewHolder) view.getTag();
			// Looks the child views up again on the holder stored in the row's tag before writing
			// to them.
			initHolder(mHolder, view);
			NewsEntity n=(NewsEntity)getItem(postion-1);
			if (n.isGood) {
				mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
				mHolder.item_good.setText(n.getPraiseCntStr());
			}else {
				mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good, 0, 0, 0);
			}
			if (n.isBad) {
				mHolder.item_bad.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bad_press, 0, 0, 0);
				mHolder.item_bad.setText(n.getTrampleCntStr());
			}else{
				mHolder.item_bad.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bad, 0, 0, 0);
			}
			mHolder.item_comments.setText(n.getCommentCntStr() +" 跟贴");
        }
	}
	
	/**
	 * Click handler bound to one row: position selects the entity, type chooses the good (0) or
	 * bad (1) branch, and mHolder is the row updated right after the vote.
	 */
	class Click implements View.OnClickListener{
		int position,type;
		ViewHolder mHolder;
		public Click(ViewHolder mHolder,int position,int  type) {
			this.position = position;
			this.type = type;
			this.mHolder = mHolder;
		}
		@Override
		public void onClick(View v) {
			NewsEntity news = (NewsEntity) getItem(position);
			String json ;
			switch (type) {
			// 点赞
			case 0:
				// An item accepts a single vote in total: once isGood or isBad is set, either
				// button only shows a toast naming the vote already cast.
				if (news.isGood||news.isBad) {
					if (news.isGood) {
						T.ss("您已经赞过");
					}else{
						T.ss("您已经踩过");
					}
				}else{
					// The count and the view are updated locally before any response, and isGood
					// is set so that a second tap is refused; the vote request carries 0 as its
					// second argument for a good vote.
					news.setPraiseCnt(news.getPraiseCnt()+1);
					json=JsonUtils.toJson(new GoodBadReq(2, 0, news.getId())).toString();
					commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP, null, json), 6004);
					newsCacheManager.updatePraiseCnt(3, news.getId());
					news.isGood = true;
					mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
					mHolder.item_good.setText(news.getPraiseCntStr());
					AnimationTools.scaleAnimation(mHolder.item_good);
					doHttp(13034);
					
				}
				break;
			// 踩
			case 1:
				if (news.isGood||news.isBad) {
					if (news.isGood) {
						T.ss("您已经赞过");
					}else{
						T.ss("您已经踩过");
					}
				}else{
					news.setTrampleCnt(news.getTrampleCnt()+1);
					// Mirrors the good branch with 1 as the request's second argument, updating
					// the trample count and the isBad flag instead.
					json=JsonUtils.toJson(new GoodBadReq(2, 1, news.getId())).toString();
					commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP, null, json), 6004);
					news.isBad = true;
					newsCacheManager.updateTrampeCnt(3, news.getId());
					mHolder.item_bad.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bad_press, 0, 0, 0);
					mHolder.item_bad.setText(news.getTrampleCntStr());
					AnimationTools.scaleAnimation(mHolder.item_bad);
					// Both vote branches send the same integration task request after the vote.
					doHttp(13034);
				}
				break;
			}
		}
	}
	
	static class ViewHolder{
		TextView item_title,item_from,item_time,item_report,item_good,item_bad,item_comments;
		CircleImageView user_head;
		ImageView item_img;
		RelativeLayout bottom_layout;
		LinearLayout llyt,item_layout;
	}
	
	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		super.onResultHandler(msg, requestId);
		switch (requestId) {
		case 13034:
			if (msg!=null&&msg.getObj()!=null&&msg.getArg1()==0) {
				// 数据解析
				IntegrationTaskResp resp=(IntegrationTaskResp) msg.getObj();
				pareTask(resp);
			}
			break;
		}
	}

	private void pareTask(IntegrationTaskResp resp){
		if (resp.data) {
		}
	}
	
	/**
	 * Builds the JSON body for the given request id and sends it through integrationTaskHandler
	 * tagged with that same id, so the reply can be matched in onResultHandler; any other id sends
	 * nothing.
	 */
	private void doHttp(int type) {
		switch (type) {
		case 13034:
			// 积分任务 18
			String json=JsonUtils.toJson(new IntegrationTaskReq(18)).toString();
			integrationTaskHandler.request(new LReqEntity(Common.URL_INTEGRATION_TASK, null, json), 13034);
			break;
		}
	}
	
	@Override
	public void onException(ILNetwork.LReqResultState resultState, int request) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
}

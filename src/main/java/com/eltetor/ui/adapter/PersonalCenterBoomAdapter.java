/*
 * Binds a list of BoomEntity posts into list rows for a personal-center screen and handles each
 * row's praise, comment, share and delete clicks. getView reuses or inflates a row, then
 * changeColor applies the day or night theme, a rank badge when the type is 1, and rebuilds the
 * row's comments. It also builds the content spans and lays the images out in rows of three. A
 * praise click updates the row at once and sends request 6004; its result is recorded in the
 * shared TabBoomFragment.boomGoods map and the cache. Comment and delete clicks go to the Handler
 * and NotifycationHandler set from outside.
 */
package com.eltetor.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.net.ILNetwork;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.BoomEntity;
import com.eltetor.bean.CommentBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.db.BoomCacheManager;
import com.eltetor.http.handler.CommentHandler;
import com.eltetor.http.handler.IntegrationTaskHandler;
import com.eltetor.http.handler.NotifycationHandler;
import com.eltetor.http.request.DelReq;
import com.eltetor.http.request.GoodBadReq;
import com.eltetor.http.request.IntegrationTaskReq;
import com.eltetor.http.response.IntegrationTaskResp;
import com.eltetor.ui.activity.BigPictureActivity;
import com.eltetor.ui.activity.LoginActivity;
import com.eltetor.ui.custom.BoomTopicClickSpan;
import com.eltetor.ui.custom.CircleImageView;
import com.eltetor.ui.custom.PromptDialog;
import com.eltetor.ui.custom.UserClickSpan;
import com.eltetor.ui.custom.WebviewClickSpan;
import com.eltetor.ui.fragment.TabBoomFragment;
import com.eltetor.utils.AnimationTools;
import com.eltetor.utils.AsyncManager;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.ShareUtil;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both request handlers are built with this adapter as their listener, so the praise and
 * daily-task replies come back into onResultHandler under their request ids.
 */
public class PersonalCenterBoomAdapter extends LBaseAdapter<BoomEntity> implements MHandler.OnErroListener{
	LayoutInflater inflater = null;
	/**
	 * Replaced on every praise click; its "tipoffid" entry is the key onResultHandler reads back
	 * from the reply's map.
	 */
	Map<String, Object> backParams = new HashMap<String, Object>();
	private LSharePreference sp;
	CommentHandler commentHandler;
	IntegrationTaskHandler integrationTaskHandler;
	/**
	 * Fixed per adapter: 1 turns on the rank badge in changeColor, 2 shows the delete button and
	 * hides the post time.
	 */
	private int boomType = -1;
	Context context;
	public PersonalCenterBoomAdapter(Context context, List<BoomEntity> data, int type) {
		super(context, data, true);
		this.context = context;
		inflater = LayoutInflater.from(context);
		sp = LSharePreference.getInstance(context);
		boomType = type;
		commentHandler = new CommentHandler(this);
		integrationTaskHandler = new IntegrationTaskHandler(this);
		
	}
	@Override
	public void onException(ILNetwork.LReqResultState state, int requestId) {		
	}
	@Override
	public void work4Error(int requestId) {		
	}

	/**
	 * Set through setHandler; comment clicks send nothing while it is null.
	 */
	private Handler handler;	
	public void initHandler(CommentHandler handler) {			
	}
	@Override
	public void onResultHandler(LMessage msg, int requestId) {	
		
		super.onResultHandler(msg, requestId);
		switch(requestId) {
		// On a successful praise (arg1 0), the post id from the request map is marked 1 in the
		// shared map, so any row bound later shows it as liked, and the cached post is updated
		// too.
		case 6004:
			if(msg != null) {				
				if(msg.getArg1() == 0 ) {
					if(TabBoomFragment.boomGoods!=null){
						String tipId =(String)msg.getMap().get("tipoffid");
						if(!TextUtils.isEmpty(tipId )){
							TabBoomFragment.boomGoods.put(tipId, Integer.valueOf(1));
							updateGoods(tipId,1);
						}
					}
				}
			}
			break;	
		/*
		 * 日常任务
		 */
		case 13034:
			if(msg!=null&&msg.getObj()!=null){
				if(msg.getArg1()==0){
					IntegrationTaskResp resp = (IntegrationTaskResp)msg.getObj();
					pareTask(resp);
				}
			}
			break;			
		}	
	}
	
	/**
	 * Runs the cache write through AsyncManager's DbTask, so the database update happens in
	 * onExecut and nothing is done afterwards in onOK.
	 */
	private void updateGoods(final String tipoffId, final int isGood){ 
		AsyncManager.executTask(new AsyncManager.DbTask() {
			@Override
			public void onOK() {
				
			}
			@Override
			public void onExecut() {
				BoomCacheManager.getInstance().updateBoomGood(tipoffId, isGood);
			}
		});
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			// Inflated only when there is no recycled row; the holder stored as its tag saves the
			// findViewById calls when the row is reused.
			convertView = inflater.inflate(R.layout.boom_list_item, null);
			mHolder = new ViewHolder();						
			mHolder.user_head = (CircleImageView) convertView.findViewById(R.id.user_head);
			mHolder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			mHolder.item_time = (TextView) convertView.findViewById(R.id.item_time);
			mHolder.item_content = (TextView) convertView.findViewById(R.id.item_content);
			mHolder.images_layout = (LinearLayout) convertView.findViewById(R.id.images_layout);
			mHolder.item_address = (TextView) convertView.findViewById(R.id.item_address);
			mHolder.item_good = (TextView) convertView.findViewById(R.id.item_good);
			mHolder.item_comments = (TextView) convertView.findViewById(R.id.item_comments);
			mHolder.item_comment_ll = (LinearLayout) convertView.findViewById(R.id.dynamic_item_comment_ly);
			mHolder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			mHolder.item_show_all_comment = (TextView) convertView.findViewById(R.id.btn_show_all_comments);
			mHolder.tv_comment_share = (TextView) convertView.findViewById(R.id.tv_comment_share);
			mHolder.iv_del_boom = (ImageView) convertView.findViewById(R.id.iv_del_my_boom);
			mHolder.iv_boom_line = (ImageView) convertView.findViewById(R.id.iv_boom_line);
			mHolder.item_divider = convertView.findViewById(R.id.item_divider);
			mHolder.item_level = ((TextView) convertView.findViewById(R.id.item_level));
			
			convertView.setTag(mHolder);
		}else {
			mHolder = (ViewHolder) convertView.getTag();
		}	
		final BoomEntity boom = (BoomEntity) getItem(position);
		// Also rebuilds the comment block, so theme colors and comments are refreshed on every
		// bind, not just on inflate.
		changeColor(mHolder, boom, position);

		if (!TextUtils.isEmpty(boom.getHeadImage())) {	
			Picasso.with(context).load(boom.getHeadImage()).placeholder(R.drawable.boom_header_default).into(mHolder.user_head);					
		}else {
			// Cancels any Picasso load still pending for this recycled avatar, so an earlier
			// post's picture cannot land on top of the default image.
			Picasso.with(context).cancelRequest(mHolder.user_head);
			mHolder.user_head.setImageResource(R.drawable.boom_header_default);
		}
		if(!TextUtils.isEmpty(boom.getUserName())) {
			mHolder.user_name.setText(boom.getUserName());	
		}else {
			mHolder.user_name.setText(context.getResources().getString(R.string.no_tipoff_location_username));
		}		
		if (!TextUtils.isEmpty(boom.getAddress())) {
			mHolder.item_address.setText(boom.getAddress());
		}else {
			mHolder.item_address.setText(context.getResources().getString(R.string.no_tipoff_location));
		}	
		// The delete button is only ever turned on here, which relies on boomType staying the same
		// for the adapter's lifetime.
		if (boomType==2) {
			mHolder.iv_del_boom.setVisibility(View.VISIBLE);
			mHolder.item_time.setVisibility(View.GONE);
		}		
		// Set even when type 2 hides the view.
		mHolder.item_time.setText(boom.getDate());
	
		String contentstr = boom.getContent();			
		mHolder.item_content.setMovementMethod(LinkMovementMethod.getInstance());
		
		if (!TextUtils.isEmpty(boom.getTopicId()) && !TextUtils.isEmpty(boom.getTopicTitle())) {
			// With a topic, the text becomes "#title# content"; for title "abc" that is "#abc# "
			// plus the content.
			contentstr = "#"+boom.getTopicTitle()+"# "+ boom.getContent();	
		}
		// Expected to return start and end offsets in pairs; each pair becomes one link span
		// below.
		List<Integer> index = CommonUtil.isTopURL(contentstr);
		SpannableString tSS = new SpannableString(contentstr);	
		if (!TextUtils.isEmpty(boom.getTopicId()) && !TextUtils.isEmpty(boom.getTopicTitle())) {
			// The span length is the title plus 3: two '#' and the following space. For "abc" it
			// covers offsets 0 to 6, "#abc# ".
			tSS.setSpan(new BoomTopicClickSpan(context,boom.getTopicId()), 0, boom.getTopicTitle().length()+3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (index!=null &&!index.isEmpty()) {
			// Walks index.size()/2 pairs, so a trailing unpaired offset is ignored; entries 2i and
			// 2i+1 give the span and the substring handed to the web span.
			for (int i = 0; i < index.size()/2; i++) {
				tSS.setSpan(new WebviewClickSpan(context, contentstr.substring(index.get(i*2),index.get(i*2+1))),index.get(i*2), index.get(i*2+1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}			
		}
		mHolder.item_content.setText(tSS);		
		mHolder.item_good.setText(boom.getPraiseNumStr());
		mHolder.item_comments.setText(boom.getCommentCntStr());		
	
		// A value recorded in the shared map overrides the entity's own flag; only the value 1
		// counts as liked.
		if(TabBoomFragment.boomGoods!=null&&TabBoomFragment.boomGoods.get(boom.getTipoffId())!=null){
			boom.isGood = TabBoomFragment.boomGoods.get(boom.getTipoffId())==1;
		}
		
		if (boom.isGood) {
			mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
		}else {
			mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good, 0, 0, 0);
		}
		
		
		if (boom.getImages()!=null && !boom.getImages().isEmpty()) {

			// walk backwards so that removing an entry does not skip the next one
			for (int i = boom.getImages().size() - 1; i >= 0; i--) {
				if (TextUtils.isEmpty(boom.getImages().get(i).getImage())) {
					// This edits the entity's own list, so later binds and image indexes see the
					// filtered list; the caption under it, contents[i + 1], goes with it.
					boom.getImages().remove(i);
					if (boom.getContents() != null) {
						boom.getContents().remove(i + 1);
					}
				}
			}
			mHolder.images_layout.setVisibility(View.VISIBLE);
			mHolder.images_layout.removeAllViewsInLayout();
			// A lone image keeps its natural size and loads the origin image, while several images
			// load the thumbnail URL as fixed squares.
			if (boom.getImages().size() == 1) {
				ImageView iv = new ImageView(context);
				iv.setTag(0);
				LayoutParams layoutParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				iv.setLayoutParams(layoutParams);											
				CommonUtil.setMargins(iv, 5, 5, 5, 5);					
				if (!TextUtils.isEmpty(boom.getImages().get(0).getOriginImage())) {						
					Picasso.with(context).load(boom.getImages().get(0).getOriginImage()).into(iv);
				} 
				iv.setScaleType(ScaleType.FIT_XY);
				mHolder.images_layout.addView(iv);

			}else {
				LinearLayout ll_child = null;
				boolean needNewObject = false;
				for (int i = 0; i < boom.getImages().size(); i++) {

					// start a new row every three images
					if (i%3 == 0 || needNewObject) {

						ll_child = new LinearLayout(context);										

						ll_child.setLayoutParams(new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
						needNewObject = false;
					}

					ImageView iv = new ImageView(context);
					iv.setTag(i);
					// Each square side is (display width minus 94 dp as px) / 3, so three images
					// plus margins fit across the row.
					iv.setLayoutParams(new LayoutParams((CommonUtil.getDisWidth()-CommonUtil.getPx(94))/3, (CommonUtil.getDisWidth()-CommonUtil.getPx(94))/3));
					CommonUtil.setMargins(iv, 5, 5, 5, 5);
					Picasso.with(context).load(boom.getImages().get(i).getImage()).into(iv);																
					iv.setScaleType(ScaleType.FIT_XY);
					ll_child.addView(iv);
					// A row is added once it holds three images or the last image is placed. With
					// 5 images, i=2 closes row one, i=3 opens row two, and i=4 closes it with two
					// images.
					if ((i != 0 && (i+1)%3 == 0) || i == boom.getImages().size()-1) {

						// Forces the next image to start a fresh row even if i%3 were not 0.
						needNewObject = true;
						mHolder.images_layout.addView(ll_child);
					}
				}
			}
		}else {
			mHolder.images_layout.setVisibility(View.GONE);
		}
		// Type 0 is praise, COMMENT_TYPE opens the comment path and 4004 asks to delete; Click
		// reads the entity by position when clicked, not when bound.
		mHolder.item_good.setOnClickListener(new Click(convertView, mHolder, position, 0));
		
		mHolder.item_comments.setOnClickListener(new Click(convertView, mHolder, position, COMMENT_TYPE));
		mHolder.iv_del_boom.setOnClickListener(new Click(convertView, mHolder, position, 4004));	
		
		mHolder.position = position;
		// Registers the row under its position as a string, which is how initSingleComment(int,
		// CommentBean) finds it later.
		addConvertView(position+"", convertView);
		// Six or more comments show the button; fewer or null comments hide it.
		if (boom.getComments()==null || boom.getComments().size()<6) {
			mHolder.item_show_all_comment.setVisibility(View.GONE);
		}else if(boom.getComments()!=null && boom.getComments().size()>=6){
			mHolder.item_show_all_comment.setVisibility(View.VISIBLE);
		}
		mHolder.tv_comment_share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The context is cast to Activity here, so the adapter must be built with an
				// Activity context for sharing to work.
				ShareUtil.getInstance((Activity)context).showShare(11, boom.getTipoffId(), boom.getContent(), null);
				
			}
		});
		
		return convertView;
	}	
	private static final int COMMENT_TYPE = 3;
	public static final int COMMENT_ITEM_DATA = 16;
	
	class Click implements OnClickListener{
		View view;
		int position;
		ViewHolder mHolder;
		int type;
		public Click(View _view, ViewHolder holder, int position, int type){
			this.view = _view;
			this.position = position;
			this.type = type;
			this.mHolder = holder;
		}
		@Override
		public void onClick(View v) {	
			final BoomEntity boom = (BoomEntity) getItem(position);	
			switch (type) {
			case 0:
				// One vote per post: already liked or disliked only shows a toast and sends
				// nothing.
				if (boom.isGood || boom.isBad) {
					T.ss("您已经赞过");
				}else {
				// The count, icon and animation are updated at once, before the server replies to
				// request 6004.
				boom.setPraiseNum(boom.getPraiseNum()+1);
				String jsonStr = JsonUtils.toJson(new GoodBadReq(1, 0,boom.getTipoffId())).toString();
				backParams = new HashMap<String, Object>();
				backParams.put("tipoffid", boom.getTipoffId());				
				commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP, jsonStr,backParams  ), 6004);
				
				boom.isGood = true;				
				mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
				mHolder.item_good.setText(boom.getPraiseNumStr());
				
				AnimationTools.scaleAnimation(mHolder.item_good);
				// Each new praise also reports the daily task through request 13034.
				doHttp(13034);
				}
				break;				
			case COMMENT_TYPE:
				// checkLoginState opens the login screen when there is no user, and then no
				// message is sent.
				if (checkLoginState() && handler!= null) {
					// Message what 2 carries the position in arg1, the row's measured height in
					// arg2 and the row view as obj.
					Message message = handler.obtainMessage(2, position, view.getMeasuredHeight(), view);
					message.sendToTarget();
				}				
				break;	
			case 4004:			
				delNotify(boom);
				break;
			default:
				break;
			}
		}
	}
	public static class ViewHolder {		    		      	      
		//帖子头像 
		CircleImageView user_head; 
		//帖子名字  
		TextView user_name,  
		//帖子发布时间  
		item_time,  
		//帖子的标签  
		item_level,
		//爆料的内容  
		item_content,  
		//顶的个数  
		item_good,  
		//爆料地址  
		item_address,  
		//回复的个数  
		item_comments,  
		item_show_all_comment,
		tv_comment_share;
		//文本分隔
		View item_divider;
		//删除爆料的ImageView
		ImageView iv_del_boom;
		//爆料竖线
		ImageView iv_boom_line;
		//当前绑定的位置
		int position;
		//图片被添加到这个layout中
		LinearLayout images_layout,
		//当前items的评论的layout
		item_comment_ll,
		item_layout;
	}
	public Handler getHandler() {							
		return handler;
	}
	public void setHandler(Handler handler) {							
		this.handler = handler;
	}	
	
	/**
	 * Maps each image to a {"data": origin URL} entry and opens the big-picture screen at index
	 * tag, which matches the tags set on the image views in getView.
	 */
	private void skipTo(Context cnt, List<BoomEntity.Images> imgs,int tag){
		Bundle extras = new Bundle();
		ArrayList<HashMap<String, Object>> images =new ArrayList<HashMap<String,Object>>();
		
		for(BoomEntity.Images img:imgs){
			HashMap<String, Object> map = new HashMap<String,Object>();
			map.put("data", img.getOriginImage());
			images.add(map);			
		}				
		extras.putSerializable("data", images);
		BigPictureActivity.skipTo(cnt, images, tag, false);		
	}	
	
	/**
	 * Only the confirm button sends the delete request; cancel just dismisses.
	 */
	protected void delNotify(final BoomEntity entity){
		new PromptDialog.Builder(context).setTitle("删除本条爆料").setTitleSize(17).setTitleColor(0xffe62525).setButton2("确定", new com.eltetor.ui.custom.PromptDialog.OnClickListener() {			
					
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
				dohttp(4004, entity);
			}
		}).setButton1("取消",new com.eltetor.ui.custom.PromptDialog.OnClickListener() {		
			
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();				
			}
		})
		.show();	
		
	}
	private NotifycationHandler mNotifyHandler;
	
	public void setNotifyHandler(NotifycationHandler notifyHandler) {							
		this.mNotifyHandler = notifyHandler;
	}
	
	/**
	 * setNotifyHandler must have been called before a delete is confirmed, since the request goes
	 * through mNotifyHandler. The entity travels with it under "currentDelItem".
	 */
	private void dohttp(int type, final BoomEntity entity) {
		switch (type) {
		case 4004:
			String jsonStr = JsonUtils.toJson(new DelReq(entity.getTipoffId(), "1")).toString();	
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("currentDelItem", entity);
			mNotifyHandler.request(new LReqEntity(Common.URL_DEL_NOTIFY_OR_BOOM, jsonStr, params), 4004);	
			break;			
		}
	}
	
	/**
	 * Appends to the entity, and to the row registered by getView for this position while that row
	 * still shows this position. item_layout is passed as the row view.
	 */
	public void initSingleComment(int position, CommentBean commnet) {
		((BoomEntity) getItem(position)).getComments().add(commnet);
		// getConvertView returns the row last registered for this position. Its holder position is
		// checked because that row may since have been recycled for another post.
		ViewHolder holder = (ViewHolder)getConvertView(position+"").getTag();
		if (holder.position == position) {
			initSingleComment(holder.item_comment_ll, holder.item_layout, position, commnet);
		}
	}	
	
	/**
	 * The visibility is set on the parent of ll, which wraps the comment list, so posts without
	 * comments hide the whole block.
	 */
	private void initCommentLayout(List<CommentBean> comments, LinearLayout ll,View convertView, int position){

		ll.removeAllViewsInLayout();
		if (comments==null || comments.isEmpty()) {

			(((View)ll.getParent())).setVisibility(View.GONE);			
		}else {

			(((View)ll.getParent())).setVisibility(View.VISIBLE);

			for (final CommentBean commnet : comments) {				
				initSingleComment(ll, convertView, position, commnet);				
			}
		}
	}
	
	private void initSingleComment(final LinearLayout ll,final View convertView, final int position, final  CommentBean commnet) {	
		// Theme 0 is day and 1 is night; any other value leaves the inflated text color as it is.
		int theme =LSharePreference.getInstance(context).getInt("theme_mode",0);
		// Re-shows the wrapper when a comment is appended to a post whose block was hidden because
		// it had none.
		if ((((View)ll.getParent())).getVisibility() != View.VISIBLE) {
			(((View)ll.getParent())).setVisibility(View.VISIBLE);
		}
		View commentView = inflater.inflate(R.layout.boom_commently_item, null);
		TextView commentTv = (TextView) commentView.findViewById(R.id.tv_comment);
		if(theme == 0){	
			commentTv.setTextColor(context.getResources().getColor(R.color.boom_list_comment_textcolor_day));
		}else if(theme == 1){			
			commentTv.setTextColor(context.getResources().getColor(R.color.boom_list_comment_textcolor_night));
		}
		commentTv.setMovementMethod(LinkMovementMethod.getInstance());			    						
		
		// An object id of "-1" marks a top-level comment shown as "name：text". The span's end is
		// name length + 1 so it covers the full-width colon; for "Tom" it spans 0 to 4.
		if ("-1".equals(commnet.getCommentObjectId())) {
			int start = 0;
			int end = commnet.getUserName().length() + 1;
			String content;
			// A null comment shows as an empty text after the colon.
			if (commnet.getComment()==null) {
				content ="";
			}else {					
				content = commnet.getComment();
			} 									
			SpannableString tSS = new SpannableString(commnet.getUserName()+"："+ content);						
			tSS.setSpan(new UserClickSpan(context, commnet.getUid(), commnet.getUserName()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);						
			commentTv.setText(tSS);
			ll.addView(commentView);
		}else {				
			
			String s1= "回复";
			int start1 = 0;
			int end1 = commnet.getUserName().length();
			
			String s;
			if (commnet.getComment()==null) {
				s ="";
			}else {					
				s = commnet.getComment();
			}
			
			// A reply reads "name回复target：text"; the first span covers only the name, and start2
			// skips the two characters of "回复". For "Tom" and "Ann", start2 is 5 and end2 is
			// 5+3+1=9, covering "Ann：".
			int start2 = end1+2;
			int end2 = start2+commnet.getCommentObjectName().length()+1;
			
			SpannableString tSS = new SpannableString(commnet.getUserName()+s1+commnet.getCommentObjectName()+"："+s);	
			tSS.setSpan(new UserClickSpan(context, commnet.getUid(), commnet.getUserName()), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);								
			tSS.setSpan(new UserClickSpan(context, commnet.getCommentObjectId(), commnet.getCommentObjectName()), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);						
			commentTv.setText(tSS);
			ll.addView(commentView);
		}
		
		commentTv.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				// ignore clicks that were just handled by a user name span
				if(Math.abs(UserClickSpan.clickTime - System.currentTimeMillis()) >= 500 && checkLoginState()){
					// Compares with the stored user id, so users cannot reply to their own
					// comment.
					if (commnet.getUid().equals(sp.getString("user_id", ""))) {
						T.ss("不能回复自己哦~");
					}else {
						int[] a1 = new int[2];
						convertView.getLocationOnScreen(a1);
						
						int[] a2 = new int[2];
						v.getLocationOnScreen(a2);
						Log.e("view ", "view:"+a1[0] +"  "+a1[1]+" ");
						Log.e("v ", "v:"+a2[0] +"  "+a2[1]+"  "+v.getMeasuredHeight());
						
						// The vertical distance from the row's top to the bottom of the tapped
						// comment, both measured in screen coordinates.
						int origin =a2[1]-a1[1]+v.getMeasuredHeight();
					}
				}


			}
		});	    							  

	}	
	private boolean checkLoginState() {		
		boolean flag = true;
		// An empty or missing stored user id means logged out. The login screen is started and
		// false is returned, so callers stop.
		String userId = sp.getString("user_id");

		if (TextUtils.isEmpty(userId)) {
			Intent intent = new Intent(context, LoginActivity.class);		
			context.startActivity(intent);
			flag = false;
		}
		return flag;
	}
	
	private void changeColor(ViewHolder mHolder, BoomEntity boom, int position){
		
		int theme =LSharePreference.getInstance(context).getInt("theme_mode",0);
		switch (theme) {
		case 0:											
			mHolder.user_name.setTextColor(context.getResources().getColor(R.color.item_title_normal));
			mHolder.item_content.setTextColor(context.getResources().getColor(R.color.item_title_normal));			
			mHolder.iv_boom_line.setBackgroundResource(R.drawable.ic_boom_line);
			mHolder.item_divider.setBackgroundResource(R.color.boom_list_divider_day);	
			// Rank badge for type 1: positions 0 to 8 use the drawables "level1" to "level9" found
			// by name. From position 9 on, a generic background shows text, e.g. position 9 shows
			// "TOP:10".
			if(boomType == 1){
				mHolder.item_level.setVisibility(View.VISIBLE);
				mHolder.item_level.setBackgroundDrawable(null);
				mHolder.item_level.setText("");
				if(position<9){
					mHolder.item_level.setBackgroundResource(context.getResources().getIdentifier("level"+(position+1), "drawable", context.getPackageName()));
				}else{
					mHolder.item_level.setBackgroundResource(R.drawable.level_other_bg);
					mHolder.item_level.setText("TOP:"+(position+1));
					mHolder.item_level.setTextColor(context.getResources().getColor(R.color.boom_item_level_textcolor_day));
				}				
			}
			break;
		// Same as the day branch with night resources; any other theme value skips all color
		// changes but still rebuilds comments below.
		case 1:
			mHolder.user_name.setTextColor(context.getResources().getColor(R.color.item_title_normal_night));
			mHolder.item_content.setTextColor(context.getResources().getColor(R.color.item_title_normal_night));		
			mHolder.iv_boom_line.setBackgroundResource(R.drawable.ic_boom_line_night);
			mHolder.item_divider.setBackgroundResource(R.color.boom_list_divider_night);				
			if(boomType == 1){
				mHolder.item_level.setVisibility(View.VISIBLE);
				mHolder.item_level.setBackgroundDrawable(null);
				mHolder.item_level.setText("");
				if(position<9){
					mHolder.item_level.setBackgroundResource(context.getResources().getIdentifier("level"+(position+1), "drawable", context.getPackageName()));
				}else{
					mHolder.item_level.setBackgroundResource(R.drawable.level_other_bg_moon);
					mHolder.item_level.setText("TOP:"+(position+1));
					mHolder.item_level.setTextColor(context.getResources().getColor(R.color.boom_item_level_textcolor_night));
				}				
			}
			break;
		}
		initCommentLayout(boom.getComments(), mHolder.item_comment_ll, mHolder.item_layout, position);
	}
	/**
	 * 日常任务
	 */
	private void doHttp(int type) {
		switch (type) {
		case 13034:
			IntegrationTaskReq mIntegrationTaskReq = new IntegrationTaskReq(18);
			String jsonStr = JsonUtils.toJson(mIntegrationTaskReq).toString();	
			// Sent through integrationTaskHandler, so the reply arrives in onResultHandler as case
			// 13034 and goes to pareTask when arg1 is 0.
			integrationTaskHandler.request(new LReqEntity(Common.URL_INTEGRATION_TASK, null,jsonStr), 13034);	
			break;		
		}
	}
	/**
	 * 解析任务
	 */
	private void pareTask(IntegrationTaskResp resp){
		if(resp.data){
		}
	}

}

/*
 * Binds a list of NewsEntity jokes into joke_list_item rows: plain text content, like and dislike
 * counts with pressed or unpressed icons, and a comment count, coloured by the stored
 * "theme_mode". A tap on like or dislike goes through the inner Click listener. It updates the
 * entity and the row at once, posts the vote through the CommentHandler given to initHandler, and
 * writes the count to NewsCacheManager. It then sends an integration task request whose reply
 * returns to onResultHandler. initHandler must run before any vote is tapped.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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

import java.util.List;

public class JokeAdapter extends LBaseAdapter<NewsEntity> implements
		AbsListView.OnScrollListener {

	LayoutInflater inflater = null;
	Context context;
	CommentHandler commentHandler;
	/**
	 * The list this adapter feeds; updateView reads its visible range and children to redraw one
	 * row in place.
	 */
	private XListView mListView;
	private NewsCacheManager newsCacheManager;
	/**
	 * Built with this adapter as its callback target, so integration task replies arrive in
	 * onResultHandler under request id 13034.
	 */
	IntegrationTaskHandler integrationTaskHandler;

	public JokeAdapter(Context context, List<NewsEntity> list, XListView mListView) {
		super(context, list, true);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.mListView = mListView;
		newsCacheManager = NewsCacheManager.getInstance();
		integrationTaskHandler = new IntegrationTaskHandler(this);
	}

	/**
	 * Sets the handler that posts like and dislike votes; Click calls it directly, so it must be
	 * set before the first tap.
	 */
	public void initHandler(CommentHandler commentHandler) {
		this.commentHandler = commentHandler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder mHolder;
		// A new row is inflated and its views are looked up once; a recycled row reuses the
		// ViewHolder kept in its tag.
		if (view == null) {
			view = inflater.inflate(R.layout.joke_list_item, null);
			mHolder = new ViewHolder();

			initViewHander(view, mHolder);
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}

		// Colours are reapplied on every bind because a recycled row may have been drawn under the
		// other theme.
		changeColor(mHolder);

		final NewsEntity news =(NewsEntity) getItem(position);

		if (news.getContent() != null) {
			// Html.fromHtml parses the markup, and toString().trim() drops the styling and the
			// surrounding whitespace, so the row shows plain text.
			mHolder.item_content.setText(Html.fromHtml(news.getContent()).toString().trim());
		}

		// 点赞
		
		if (news.isGood) {
			mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
		} else {
			mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good, 0, 0, 0);
		}
		
		if (news.isBad) {
			mHolder.item_bad.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bad_press, 0, 0, 0);
		} else {
			mHolder.item_bad.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bad, 0, 0, 0);
		}
		
		mHolder.item_good.setText(news.getPraiseCntStr());
		// A fresh Click is made on each bind so that it carries this row's position and holder;
		// type 0 is like, 1 is dislike and 3 is the share button.
		mHolder.item_good.setOnClickListener(new Click(mHolder, position, 0));
		mHolder.item_bad.setOnClickListener(new Click(mHolder,position, 1));
		mHolder.item_share.setOnClickListener(new Click(mHolder, position, 3));
		
		mHolder.item_bad.setText(news.getTrampleCntStr());

		mHolder.item_comments.setText(news.getCommentCntStr() + " 跟贴");
		
		return view;
	}

	private void changeColor(ViewHolder mHolder) {
		// Theme 1 selects the night colours and 0 the day colours; any other stored value leaves
		// the row's current colours as they are.
		int theme=LSharePreference.getInstance(context).getInt("theme_mode", 0);
		if(theme==1){
			mHolder.item_llyt.setBackgroundResource(R.color.corlor_app_bg_night);
			mHolder.item_content.setTextColor(context.getResources().getColor(R.color.edt_textcolor_night));
			mHolder.bottom_layout.setBackgroundResource(R.color.divider_night);
			mHolder.item_comments.setTextColor(context.getResources().getColor(R.color.edt_textcolor_night));
		}
		if(theme==0){
			mHolder.item_llyt.setBackgroundResource(R.color.normal_layout);
			mHolder.item_content.setTextColor(context.getResources().getColor(R.color.edt_textcolor));
			mHolder.bottom_layout.setBackgroundResource(R.color.feed_hint_normal);
			mHolder.item_comments.setTextColor(context.getResources().getColor(R.color.edt_textcolor));
		}
	}

	/**
	 * Redraws one row without notifying the whole list, and only when position lies between the
	 * first and last visible positions. The child index is counted from the first visible row:
	 * first visible 5 and position 7 give child 2. Count text is rewritten only when the matching
	 * flag is set.
	 */
	public void updateView(int position) {
		int visiblePosition = mListView.getFirstVisiblePosition();
		int visiblelast = mListView.getLastVisiblePosition();
		if (position >= visiblePosition && position <= visiblelast) {
			View convertView = mListView.getChildAt(position - visiblePosition);
			ViewHolder mHolder = (ViewHolder) convertView.getTag();
			initViewHander(convertView, mHolder);
			NewsEntity news = (NewsEntity) getItem(position - 1);
			// 点赞
			if (news.isGood) {
				mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
				mHolder.item_good.setText(news.getPraiseCntStr());
			} else {
				mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good, 0, 0, 0);
			}
			
			if (news.isBad) {
				mHolder.item_bad.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bad_press, 0, 0, 0);
				mHolder.item_bad.setText(news.getTrampleCntStr());
			} else {
				mHolder.item_bad.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bad, 0, 0, 0);
			}
			
			mHolder.item_comments.setText(news.getCommentCntStr() + " 跟贴");
		}
	}

	private void initViewHander(View view, ViewHolder mHolder) {
		mHolder.user_head = (CircleImageView)view.findViewById(R.id.user_head);
		mHolder.item_from = (TextView) view.findViewById(R.id.item_from);
		mHolder.item_time = (TextView) view.findViewById(R.id.item_time);
		mHolder.item_content = (TextView) view.findViewById(R.id.item_content);
		mHolder.item_good = (TextView) view.findViewById(R.id.item_good);
		mHolder.item_bad = (TextView) view.findViewById(R.id.item_bad);
		mHolder.item_share = (TextView) view.findViewById(R.id.item_share);
		mHolder.item_llyt = (LinearLayout) view.findViewById(R.id.joke_list_llyt);
		mHolder.bottom_layout = (RelativeLayout) view.findViewById(R.id.bottom_layout);
		mHolder.item_comments = (TextView) view.findViewById(R.id.item_comments);
	}

	/**
	 * Tap handler for a row's action buttons; type picks the action, and position picks the
	 * entity, which is read from the adapter at click time.
	 */
	class Click implements View.OnClickListener {

		int position;
		int type;
		ViewHolder mHolder;

		public Click(ViewHolder mHolder, int position, int type) {
			this.position = position;
			this.type = type;
			this.mHolder = mHolder;
		}

		@Override
		public void onClick(View v) {
			String jsonStr;
			final NewsEntity news = (NewsEntity) getItem(position);
			switch (type) {
			case 0:
				//判断是否已经点过赞

                if(news.isGood==true||news.isBad==true){
                    if(news.isGood){
                    	T.ss("您已经赞过");
                    }else {
                    	T.ss("您已经踩过");
                    }
                }else {
                    // The count is raised locally before the request is sent, so the row shows the
                    // new number without waiting for the server; a praise count of 12 is shown as
                    // 13.
                    news.setPraiseCnt(news.getPraiseCnt() + 1);
                    // The body is a GoodBadReq built from 3, 0 and the item id, serialised to
                    // JSON; the dislike branch uses 1 in place of 0, and both use request id 6004.
                    jsonStr = JsonUtils.toJson(new GoodBadReq(Integer.valueOf(3),Integer.valueOf(0),news.getId())).toString();
                    commentHandler.request(new LReqEntity(
                            Common.URL_PRAISE_OR_TRAMP, null, jsonStr), 6004);
                    notifyDataSetChanged();
                    newsCacheManager.updatePraiseCnt(4,  news.getId());
                    // Setting the flag here makes any later tap on either button take the refusal
                    // branch above.
                    news.isGood = true;
                    // The holder captured at bind time is updated directly, so the pressed icon
                    // and new count appear with the scale animation.
                    mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
                    mHolder.item_good.setText(news.getPraiseCntStr());
                    AnimationTools.scaleAnimation(mHolder.item_good);
                    doHttp(13034);
                }
				break;
			case 1:
				//判断是否已经点过赞

                if(news.isGood==true||news.isBad==true){
                	
                	if(news.isGood){
                		T.ss("您已经赞过");
                    }else {
                    	T.ss("您已经踩过");
                    }
                }else {
                    // Same steps as the like branch, applied to the trample count and the isBad
                    // flag.
                    news.setTrampleCnt(news.getTrampleCnt() + 1);
                    jsonStr = JsonUtils.toJson(new GoodBadReq(Integer.valueOf(3),Integer.valueOf(1), news.getId())).toString();
                    commentHandler.request(new LReqEntity(
                            Common.URL_PRAISE_OR_TRAMP, null, jsonStr), 6004);
                    notifyDataSetChanged();
                    newsCacheManager.updateTrampeCnt(4,  news.getId());
                    news.isBad = true;
                    mHolder.item_bad.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bad_press, 0, 0, 0);
                    mHolder.item_bad.setText(news.getTrampleCntStr());
                    AnimationTools.scaleAnimation(mHolder.item_bad);
                    doHttp(13034);
                }
				break;
			case 3:
			
				break;
			case 4:
			
				break;
			case 5:
				
				break;
			}
		}

	}

	static class ViewHolder {
		CircleImageView user_head;
		TextView item_from;
		TextView item_time;
		TextView item_comments;
		TextView item_content;
		TextView item_good;
		TextView item_bad;
		TextView item_share;
		
		RelativeLayout bottom_layout;
		LinearLayout item_llyt;
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Only id 13034 is handled: it sends an IntegrationTaskReq built from 18 to the integration
	 * task URL. Any other id sends nothing.
	 */
	private void doHttp(int reqType) {
		String jsonStr;
		switch (reqType) {
		// 积分任务请求
		case 13034:
			jsonStr = JsonUtils.toJson(new IntegrationTaskReq(18) ).toString();
			integrationTaskHandler.request(new LReqEntity(
					Common.URL_INTEGRATION_TASK, null, jsonStr), 13034);
			break;
		}
	}

	@Override
	public void onException(ILNetwork.LReqResultState state, int requestId) {

	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		// The base class sees the message first; after that only the integration task reply is
		// acted on.
		super.onResultHandler(msg, requestId);
		switch (requestId) {
		case 13034:
			// The reply is used only when a message and a payload exist and arg1 is 0; the payload
			// is then cast to IntegrationTaskResp.
			if (msg != null && msg.getObj() != null) {
				if (msg.getArg1() == 0) {
					IntegrationTaskResp resp = (IntegrationTaskResp) msg.getObj();
					pareTask(resp);
				}
			}
			break;
		}
	}

	private void pareTask(IntegrationTaskResp resp) {
		if (resp.data) {
		}
	}
}

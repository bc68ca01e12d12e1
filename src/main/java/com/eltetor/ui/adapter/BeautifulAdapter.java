/*
 * Binds news items into full-width rows, each showing a title, praise and comment counts and one
 * large image sized from the screen. A praise tap marks the item as praised and raises its count.
 * It then sends a praise request through the CommentHandler given to initHandler, updates the news
 * cache, redraws the visible row and sends an integration-task request whose reply is handled in
 * onResultHandler. initHandler must be called before the first praise tap, since the constructor
 * leaves commentHandler unset. A comment tap opens the login screen when no user id is stored and
 * the comment detail screen otherwise, and day or night colors come from the stored theme mode on
 * every bind.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.net.ILNetwork;
import com.ZalvoLix.util.LMobileInfo;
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
import com.eltetor.ui.activity.CommentsDetailActivity;
import com.eltetor.ui.activity.LoginActivity;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.AnimationTools;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 大图adapter
 * 
 */
public class BeautifulAdapter extends LBaseAdapter<NewsEntity> implements
		AbsListView.OnScrollListener {
	LayoutInflater inflater = null;
	Context context;
	/**
	 * List view that shows these rows; updateView uses its visible range and its children to
	 * redraw one row in place.
	 */
	private XListView mListView;
	private NewsCacheManager newsCacheManager;
	/**
	 * Preference store read for the stored user id when the comments button is tapped.
	 */
	private LSharePreference sp;
	CommentHandler commentHandler;
	/**
	 * Built with this adapter passed in; request id 13034, which doHttp sends through it, is the
	 * id onResultHandler looks for.
	 */
	IntegrationTaskHandler integrationTaskHandler;

	public BeautifulAdapter(Context context, List<NewsEntity> list,
			XListView mListView) {
		super(context, list, true);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.mListView = mListView;
		newsCacheManager = NewsCacheManager.getInstance();
		sp = LSharePreference.getInstance(context);
		integrationTaskHandler = new IntegrationTaskHandler(this);
	}

	/**
	 * Supplies the handler that praise requests go through; praise taps call it directly, so this
	 * must run before any row is tapped.
	 */
	public void initHandler(CommentHandler commentHandler) {
		this.commentHandler = commentHandler;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder mHolder;
		// A new row is inflated and its views are looked up once; a recycled row reuses the holder
		// stored as its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.beautiful_list_item, null);
			mHolder = new ViewHolder();
			initHolder(position, convertView, mHolder);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Colors are applied on every bind, so a recycled row takes on the current theme.
		changeColor(mHolder);
		final NewsEntity news = (NewsEntity) getItem(position);
		mHolder.item_title.setText(news.getTitle());

		// The pressed icon marks an item whose isGood flag is set, as it is after a praise tap.
		if (news.isGood) {
			mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_good_press, 0, 0, 0);
		} else {
			mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_good, 0, 0, 0);
		}
		mHolder.item_good.setText(news.getPraiseCntStr());
		mHolder.item_comments.setText(news.getCommentCntStr());

		// NO_CACHE makes Picasso skip its memory cache for both lookup and storage, so these large
		// images are not held there and each bind loads the image again.
		Picasso.with(context).load(news.getOriginImage())
				.memoryPolicy(MemoryPolicy.NO_CACHE)
				.into(mHolder.item_big_img);

		// Listeners are rebuilt on every bind with the current position, so a recycled row acts on
		// the item it now shows; type 0 is praise, 3 share and 8 comments, matching the cases in
		// Click.onClick.
		mHolder.item_good.setOnClickListener(new Click(mHolder, position, 0));
		mHolder.item_share.setOnClickListener(new Click(mHolder, position, 3));
		mHolder.item_comments.setOnClickListener(new Click(mHolder, position, 8));
		return convertView;
	}

	private void initHolder(int position, View view, ViewHolder mHolder) {
		mHolder.item_big_img = (ImageView) view.findViewById(R.id.item_big_img);
		// The image is the screen height less 300 pixels tall and the screen width less 20 dp
		// wide, so on a 1920-pixel-tall screen it is 1620 pixels tall.
		int height = LMobileInfo.getDeviceSize().y - 300;
		int width = LMobileInfo.getDeviceSize().x
				- CommonUtil.dip2px(20);
		mHolder.item_big_img.setLayoutParams(new FrameLayout.LayoutParams(
				width, height));
		mHolder.item_comments = (TextView) view
				.findViewById(R.id.item_comments);
		mHolder.item_more_img = (LinearLayout) view
				.findViewById(R.id.item_more_img);
		mHolder.item_one_img = (ImageView) view.findViewById(R.id.item_one_img);
		mHolder.item_two_img = (ImageView) view.findViewById(R.id.item_two_img);
		mHolder.item_three_img = (ImageView) view
				.findViewById(R.id.item_three_img);
		mHolder.item_title = (TextView) view.findViewById(R.id.item_title);
		mHolder.item_star = (TextView) view.findViewById(R.id.item_star);
		mHolder.item_good = (TextView) view.findViewById(R.id.item_good);
		mHolder.item_share = (TextView) view.findViewById(R.id.item_share);
		mHolder.bottom_layout = (RelativeLayout) view.findViewById(R.id.bottom_layout);
	}

	// 更新listview中的单行视图
	public void updateView(int itemPosition) {
		// itemPosition is in the list view's numbering, one above the adapter index: Click passes
		// position + 1 and the item is read at itemPosition - 1. For adapter index 3 with the
		// first visible position at 2, itemPosition is 4, the child at index 2 is redrawn and item
		// 3 is read.
		int visiblePosition = mListView.getFirstVisiblePosition();
		int visibleLastPosition = mListView.getLastVisiblePosition();
		// Rows outside the visible range are skipped; getView gives them the new state when they
		// scroll into view.
		if (itemPosition >= visiblePosition && itemPosition <= visibleLastPosition) { // 如果在可视区域内
			View view = mListView.getChildAt(itemPosition - visiblePosition);
			ViewHolder mHolder = (ViewHolder) view.getTag();
			// Looking the views up again also resets the big image size, since initHolder sets its
			// layout parameters.
			initHolder(itemPosition, view, mHolder);
			final NewsEntity news = (NewsEntity) getItem(itemPosition - 1);
			// Only the praised branch rewrites the count text; the other branch changes just the
			// icon.
			if (news.isGood) {
				mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_good_press, 0, 0, 0);
				mHolder.item_good.setText(news.getPraiseCntStr());
			} else {
				mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_good, 0, 0, 0);
			}
			mHolder.item_comments.setText(news.getCommentCntStr());
		}
	}

	/**
	 * Views of one row, looked up once by initHolder and kept as the row's tag.
	 */
	static class ViewHolder {
		ImageView item_big_img, item_one_img, item_two_img, item_three_img;
		TextView item_title, item_star, item_good, item_share, item_comments;
		LinearLayout item_more_img;
		boolean isLoad = false;
		RelativeLayout bottom_layout;
	}

	/**
	 * Handler for one button of one row; type picks the action and position is the adapter index
	 * captured at bind time.
	 */
	class Click implements View.OnClickListener {
		int position;
		int type;
		ViewHolder mHolder;

		public Click(ViewHolder holder, int position, int type) {
			this.position = position;
			this.type = type;
			this.mHolder = holder;
		}

		@Override
		public void onClick(View v) {
			NewsEntity news = (NewsEntity) getItem(position);
			switch (type) {
			case 0:
				// An item already praised or disliked cannot be praised again; the toast says it
				// was already praised and no request is sent.
				if (news.isGood || news.isBad) {
					T.ss("您已经赞过");
					return;
				}
				news.setPraiseCnt(news.getPraiseCnt() + 1);
				// 赞
				String reqjson = JsonUtils.toJson(
						new GoodBadReq(4, 0, news.getId())).toString();
				commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP,
						null, reqjson), 6004);

				// The raised count and this flag are both set before updateView, so the redrawn
				// row shows the pressed icon with the new count.
				news.isGood = true;

				newsCacheManager.updatePraiseCnt(5, news.getId());
				// Adding one converts the adapter index into the list view numbering that
				// updateView expects.
				updateView(position + 1);
				AnimationTools.scaleAnimation(mHolder.item_good);
				// After the praise an integration-task request is sent; its reply is picked out in
				// onResultHandler by the same id.
				doHttp(13034);
				break;
			case 3:
				break;
			case 8:
				// A missing or empty user id counts as logged out and sends the user to login
				// instead of the comments screen.
				String uid = sp.getString("user_id");
				if (TextUtils.isEmpty(uid)) {// 判断是否登录
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context,
							CommentsDetailActivity.class);
					// The item is given channel type "8" before it is put in the intent, so the
					// detail screen receives it with that type.
					news.setChannelType("8");
					intent.putExtra("news", news);
					context.startActivity(intent);
				}
				break;
			}
		}
	}

	/**
	 * theme_mode 0 is day and 1 is night; any other value leaves the row's colors as they were,
	 * which on a recycled row are those of its last bind.
	 */
	private void changeColor(ViewHolder mHolder) {
		int theme = LSharePreference.getInstance(context).getInt(
				"theme_mode", 0);
		switch (theme) {
		case 0:
			mHolder.bottom_layout.setBackgroundResource(R.color.beautiful_item_bottom_day);
			mHolder.item_good.setTextColor(context.getResources().getColor(R.color.item_title_normal));
			mHolder.item_comments.setTextColor(context.getResources().getColor(R.color.item_title_normal));
			break;
		case 1:
			mHolder.bottom_layout.setBackgroundResource(R.color.beautiful_item_bottom_night);
			mHolder.item_good.setTextColor(context.getResources().getColor(R.color.item_title_normal_night));
			mHolder.item_comments.setTextColor(context.getResources().getColor(R.color.item_title_normal_night));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds and sends the request for the given id; 13034, the integration-task request, is the
	 * only id handled, and any other id sends nothing.
	 */
	private void doHttp(int what) {
		switch (what) {
		case 13034:
			String json = JsonUtils.toJson(
					new IntegrationTaskReq(18)).toString();
			integrationTaskHandler.request(new LReqEntity(Common.URL_INTEGRATION_TASK,
					null, json), what);
			break;
		default:
			break;
		}
	}
	@Override
	public void onResultHandler(LMessage msg, int what) {
		super.onResultHandler(msg, what);
		switch (what) {
		case 13034:
			// A reply counts only when the message carries an object and arg1 is 0; the object is
			// then cast to the task response.
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				IntegrationTaskResp resp = (IntegrationTaskResp) msg.getObj();
				pareTask(resp);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 解析任务完成
	 */
	private void pareTask(IntegrationTaskResp resp) {
		if(resp.data) {
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onException(ILNetwork.LReqResultState state, int requestId) {
	}

}

/*
 * Fills news rows from GeNewsBean items with an image, a title, a comment count and a praise
 * count. The constructor works out image sizes from the screen width. getView reuses rows through
 * a holder tag, loads the image with Picasso and colours the title by read state and the
 * "theme_mode" preference. updateView lets a caller recolour one visible row in place, using the
 * ListView's visible range to find its child view. Click removes an entry from the news cache and
 * from the adapter data.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.net.ILNetwork;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.GeNewsBean;
import com.eltetor.bean.NewsEntity;
import com.eltetor.db.NewsCacheManager;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.CommonUtil;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 利用mListView.getFirstVisiblePosition()和mListView.getLastVisiblePosition()
 * 
 * 位于此之间的item可见，之外的不可见，通过
 * mListView.getChildAt(position-mListView.getFirstVisiblePosition())
 * 来找到该view。
 */
public class SelfNewsAdapter extends LBaseAdapter<GeNewsBean> {
	private LayoutInflater inflater = null;

	/**
	 * Shared instance from NewsCacheManager.getInstance(); Click uses it to drop cached entries.
	 */
	private NewsCacheManager newsCacheManager;

	/**
	 * Kept so that updateView can map a data position to its on-screen child view.
	 */
	private XListView mListView;

	private Context context;

	// 图片宽高比
	private float imgScale = 1.336f;
	private int imageWidth;// 根据屏幕宽度减去左右边距计算，图片高度随宽度的变动而变化。
	private int imageHeight;
	private int showType;
	public SelfNewsAdapter(Context context, List<GeNewsBean> list,
								  XListView listView) {
		super(context, list,true);
		inflater = LayoutInflater.from(context);
		newsCacheManager = NewsCacheManager.getInstance();
		this.mListView = listView;
		this.context = context;
		// Three images fit across the screen after 40dp of margins: if the screen is 1080px and
		// dip2px(40) returns 120, the width is 960/3 = 320 and the height is (int)(320/1.336) =
		// 239.
		imageWidth=(CommonUtil.getDisWidth()-CommonUtil.dip2px(40))/3 ;
		imageHeight=(int) (imageWidth/imgScale);
	}

	int lineCount = 0;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.financenews_item, parent, false);
			mHolder = initViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		GeNewsBean news = (GeNewsBean) getItem(position);
		changeColor(mHolder,news);
		// fit().centerCrop() scales the image to the ImageView's bounds; with no URL, any pending
		// load on the recycled view is cancelled and the empty drawable is shown.
		if (news.getImage()!=null && !news.getImage().equals("")){
			Picasso.with(context).load(news.getImage()).placeholder(R.drawable.fin_news_empty).error(R.drawable.fin_news_empty).fit().centerCrop().into(mHolder.imageNews);
		} else {
			Picasso.with(context).cancelRequest(mHolder.imageNews);
			mHolder.imageNews.setImageResource(R.drawable.fin_news_empty);
		}
		mHolder.tvTitle.setText(Html.fromHtml(news.getTitle()));
		// 根据是否已读设置标题字体颜色
		boolean night = LSharePreference.getInstance(context).getInt("theme_mode", 0) == 1;
		// night is true only when "theme_mode" is exactly 1, so the title takes one of four
		// colours from the read state and night mode.
		if (!news.isRead()) {
			mHolder.tvTitle.setTextColor(context.getResources().getColor(
					night ? R.color.item_title_normal_night : R.color.item_title_normal));
		} else {
			mHolder.tvTitle.setTextColor(context.getResources().getColor(
					night ? R.color.item_title_normal_readed_night : R.color.item_title_normal_readed));
		}
		// Prefixing "" passes a String; an int passed to setText would be taken as a string
		// resource id.
		mHolder.tvComment.setText(""+news.getCommentCnt());
		mHolder.tvParse.setText(""+news.getPraiseCnt());
		return convertView;
	}

	private  void changeColor(ViewHolder mHolder,GeNewsBean news){
	}


	private ViewHolder initViewHolder(View view) {
		ViewHolder mHolder = new ViewHolder();
		mHolder.imageNews = (ImageView) view.findViewById(R.id.image_news);
		mHolder.tvTitle = (TextView) view.findViewById(R.id.title);
		mHolder.tvCrate = (TextView) view.findViewById(R.id.date_time);
		mHolder.tvParse = (TextView) view.findViewById(R.id.parse_count);
		mHolder.tvComment = (TextView) view.findViewById(R.id.comment_count);
		return mHolder;
	}

	static class ViewHolder {
		TextView tvTitle;
		TextView tvCrate;
		TextView tvParse;
		TextView tvComment;
		ImageView imageNews;

	}

	/**
	 * Remembers a row position so that onClick can delete the cached news with that item's id,
	 * remove the item from the adapter data and refresh the list.
	 */
	class Click implements View.OnClickListener {
		int position = 0;

		public Click(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			NewsEntity news = (NewsEntity) getItem(position);
			newsCacheManager.deleteCachedNewsById(news.getId());
			getAdapter().delData(position);
			notifyDataSetChanged();
		}

	}

	/**
	 * 将可见范围内的某一项标题设置为已读颜色
	 */
	public void updateView(int position) {
		// Only positions from first to last have child views; the child index is taken relative to
		// first, so with first 10 and position 12 it is child 2, and positions outside the range
		// are ignored.
		int first = mListView.getFirstVisiblePosition();// 获得当前listview可见条目的第一个item的位置
		int last = mListView.getLastVisiblePosition();// 获得当前listview可见条目的最后一个item的位置
		if (position >= first && position <= last) {
			View view = mListView.getChildAt(position - first);
			// 找到对应的view
			ViewHolder tag = (ViewHolder) view.getTag();
			// Looks the child views up again from the row view; these are the same views the tag's
			// holder refers to.
			ViewHolder mHolder = initViewHolder(view);
			// 已读
			int colorOfRead = context.getResources().getColor(
					R.color.item_title_disabled);
			// The read colour is set directly on the visible title, without waiting for getView to
			// run again.
			mHolder.tvTitle.setTextColor(colorOfRead);
			GeNewsBean news = (GeNewsBean) getItem(position-2);
			changeColor(mHolder,news);
		}
	}
	public void setShowType(int showType) {
		this.showType = showType;
	}

	@Override
	public void onException(ILNetwork.LReqResultState state, int requestId) {
	}


}

/*
 * Renders a news list grouped under keyword headers, in day or night colours, with no image, one
 * thumbnail or a row of three images. The constructor works out the thumbnail size once from the
 * screen width; initViewHolder applies it to each image view of a new row, and getView then fills
 * the row from the NewsEntity at that position. A header shows only where the keyword differs from
 * the row above, so rows sharing a keyword must be adjacent to fall under one header. Colours
 * follow the "theme_mode" preference, read on each bind.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.NewsEntity;
import com.eltetor.utils.CommonUtil;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SubjectAdapter extends LBaseAdapter<NewsEntity> {

	private LayoutInflater inflater = null;
	private int count = 0;
	private int num = 1;
	/**
	 * Width-to-height ratio of each thumbnail.
	 */
	private float imgScale = 1.336f;
	private Context context;

	private int imageWidth;
	private int imageHeight;

	public SubjectAdapter(Context context, List<NewsEntity> newsList, int count) {
		super(context, newsList);
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.count = count;
		newsList.size();
		
		// Three thumbnails share the screen width less 40dp. Example: if the display is 1080px and
		// dip2px(40) gives 120, the width is (1080 - 120) / 3 = 320 and the height is (int)(320 /
		// 1.336) = 239.
		imageWidth = (CommonUtil.getDisWidth() - CommonUtil.dip2px(40))/3;
		imageHeight = (int) (imageWidth / imgScale);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.subject_list_item, null);
			mHolder = initViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		NewsEntity news = (NewsEntity) getItem(position);
		
		// Colours are applied on every bind so a recycled row drops those of the item it showed
		// before.
		changeColor(mHolder, news);

		if (!TextUtils.isEmpty(news.getTitle())) {
			mHolder.item_title.setText(Html.fromHtml(news.getTitle()));
		} else {
			mHolder.item_title.setText("");
		}
		String keyword = news.getKeyword();
		String keyword1 = " ";
		// The first row compares against a single space, so its header shows unless its keyword is
		// exactly " ".
		if (position - 1 >= 0) {
			keyword1 = ((NewsEntity) getAdapter().getList().get(position - 1)).getKeyword();
		}

		// Example: keywords A, A, B give headers on rows 0 and 2 only.
		if (!keyword1.equals(keyword)) {
			mHolder.tv_title.setVisibility(View.VISIBLE);
			mHolder.tv_title.setText(keyword);
		} else {
			mHolder.tv_title.setVisibility(View.GONE);
		}

		mHolder.news_from.setText(news.getFrom());
		mHolder.comment_count.setText("围观" + news.getLookCnt());

		List<String> imgUrlList = news.getImages();
		// Margins are reset before the branch because only the multi-image case adds a top margin,
		// and a recycled row would otherwise keep it.
		CommonUtil.setMargins(mHolder.info_layout, 0, 0, 0, 0);
		if (imgUrlList != null && !imgUrlList.isEmpty()) {
			mHolder.item_split.setVisibility(View.GONE);
			// A single image uses the left thumbnail. Two or more use the three-image row, which
			// reads indexes 0 to 2; with two URLs the third image stays empty.
			if (imgUrlList.size() == 1) {
				mHolder.images_layout.setVisibility(View.GONE);
				mHolder.left_image.setVisibility(View.VISIBLE);
				Picasso.with(context).load(imgUrlList.get(0)).into(mHolder.left_image);
			} else {
				mHolder.left_image.setVisibility(View.GONE);
				mHolder.images_layout.setVisibility(View.VISIBLE);
				Picasso.with(context).load(imgUrlList.get(0)).into(mHolder.item_image_0);
				Picasso.with(context).load(imgUrlList.get(1)).into(mHolder.item_image_1);
				Picasso.with(context).load(imgUrlList.size() > 2 ? imgUrlList.get(2) : null).into(mHolder.item_image_2);
				CommonUtil.setMargins(mHolder.info_layout, 0, CommonUtil.dip2px(5), 0, 0);
			}

		} else {
			mHolder.left_image.setVisibility(View.GONE);
			mHolder.images_layout.setVisibility(View.GONE);
			// Without images the split view is shown in their place.
			mHolder.item_split.setVisibility(View.VISIBLE);
		}

		// 如果是推荐或者hot的咨询，则需要加标记
		int markResID = getAltMarkResID(news.getType(), news.getCollectStatus());
		// -1 means the type has no mark.
		if (markResID != -1) {
			mHolder.alt_mark.setVisibility(View.VISIBLE);
			mHolder.alt_mark.setImageResource(markResID);
		} else {
			mHolder.alt_mark.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	private void changeColor(ViewHolder mHolder, NewsEntity news) {
		// Read on every bind, so a theme change shows once the list redraws; values other than 0
		// and 1 leave the current colours in place.
		int theme = LSharePreference.getInstance(context).getInt("theme_mode", 0);
		switch (theme) {
		case 0:
			// In day mode unread titles use the normal colour and read ones the dimmer readed
			// colour; night mode below uses its own pair.
			if(!news.isRead()){
				mHolder.item_title.setTextColor(context.getResources().getColor(R.color.item_title_normal));
			}else{
				mHolder.item_title.setTextColor(context.getResources().getColor(R.color.item_title_normal_readed));
			}
			mHolder.item_layout.setBackgroundResource(R.drawable.newsbg_listpage);
			mHolder.tv_title.setTextColor(context.getResources().getColor(R.color.item_title_normal));
			mHolder.tv_title.setBackgroundResource(R.color.normal_line);
			break;
		case 1:
			if(!news.isRead()){
				mHolder.item_title.setTextColor(context.getResources().getColor(R.color.item_title_normal_readed));
			}else{
				mHolder.item_title.setTextColor(context.getResources().getColor(R.color.item_title_normal_readed_night));
			}
			mHolder.tv_title.setTextColor(context.getResources().getColor(R.color.item_title_normal_night));
			mHolder.tv_title.setBackgroundResource(R.color.boom_tipoff_view_bg);
			mHolder.item_layout.setBackgroundResource(R.drawable.newsbg_listpage_night);
			break;
		}
	}

	/**
	 * Maps the news type to a mark drawable: 0 gives the recommend mark, 1 the hot mark, and any
	 * other value -1.
	 */
	public int getAltMarkResID(int mark, boolean isfavor) {
		int resId = -1;
		switch (mark) {
		case 0:
			resId = R.drawable.ic_mark_recommend;
			break;
		case 1:
			resId = R.drawable.ic_mark_hot;
			break;
		}

		return resId;
	}

	private ViewHolder initViewHolder(View view) {
		ViewHolder mHolder = new ViewHolder();
		mHolder.tv_title = (TextView) view.findViewById(R.id.tv_sub_item);
		mHolder.item_layout = (RelativeLayout) view.findViewById(R.id.news_layout);
		mHolder.info_layout = (RelativeLayout) view.findViewById(R.id.info_layout);
		mHolder.item_title = (TextView) view.findViewById(R.id.item_title);
		mHolder.item_split = view.findViewById(R.id.item_split);
		mHolder.news_from = (TextView) view.findViewById(R.id.news_from);
		mHolder.comment_count = (TextView) view.findViewById(R.id.comment_count);
		mHolder.alt_mark = (ImageView) view.findViewById(R.id.alt_mark);
		mHolder.left_image = (ImageView) view.findViewById(R.id.left_image);
		mHolder.images_layout = (LinearLayout) view.findViewById(R.id.images_layout);
		mHolder.item_image_0 = (ImageView) view.findViewById(R.id.item_image_0);
		mHolder.item_image_1 = (ImageView) view.findViewById(R.id.item_image_1);
		mHolder.item_image_2 = (ImageView) view.findViewById(R.id.item_image_2);
		mHolder.delNews = (ImageView) view.findViewById(R.id.del_news);
		mHolder.mNewsTime = (TextView) view.findViewById(R.id.tv_news_time);
		mHolder.mItemLine = view.findViewById(R.id.item_divider);

		// 设定新闻item的样式
		ViewGroup.LayoutParams params = mHolder.left_image.getLayoutParams();
		params.width = imageWidth;
		params.height = (imageHeight - CommonUtil.dip2px(10));
		mHolder.left_image.setLayoutParams(params);

		ViewGroup.LayoutParams params1 = mHolder.item_image_0.getLayoutParams();
		params1.width = imageWidth;
		params1.height = (imageHeight - CommonUtil.dip2px(10));
		mHolder.item_image_0.setLayoutParams(params1);

		ViewGroup.LayoutParams params2 = mHolder.item_image_1.getLayoutParams();
		params2.width = imageWidth;
		params2.height = (imageHeight - CommonUtil.dip2px(10));
		mHolder.item_image_1.setLayoutParams(params2);

		ViewGroup.LayoutParams params3 = mHolder.item_image_2.getLayoutParams();
		params3.width = imageWidth;
		params3.height = (imageHeight - CommonUtil.dip2px(10));
		mHolder.item_image_2.setLayoutParams(params3);
		return mHolder;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	public class ViewHolder {
		TextView item_title;
		ImageView left_image;
		ImageView delNews;
		ImageView alt_mark;
		View item_split;
		LinearLayout images_layout;
		ImageView item_image_0;
		ImageView item_image_1;
		ImageView item_image_2;
		RelativeLayout item_layout;
		TextView news_from;
		TextView comment_count;
		TextView mNewsTime;
		View mItemLine;
		RelativeLayout info_layout;
		TextView tv_title;
	}

}

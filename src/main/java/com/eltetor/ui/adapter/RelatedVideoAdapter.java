/*
 * Fills the rows of a related-videos list from VideoBean items, showing at most showCount of them.
 * getCount caps the base adapter's count at showCount, and showCount(int) changes that cap and
 * refreshes the list. getView reuses each row through a ViewHolder kept as the view's tag. On
 * every bind it reapplies the colours for the stored "theme_mode" preference, then fills the
 * title, author, play count, a zero-padded mm:ss duration and the thumbnail.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.VideoBean;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 视频播放详情相关视频;
 */
public class RelatedVideoAdapter extends LBaseAdapter<VideoBean> {
	/**
	 * MORE and LESS are ready-made caps to pass to showCount(int); the adapter starts at LESS.
	 */
	public final int MORE=16;
	public final int LESS=8;
	/**
	 * getCount reads this cap on every call, so changing it only takes effect once the list
	 * re-queries, as showCount(int) makes it do.
	 */
	int showCount=LESS;
	private LayoutInflater inflater = null;
	private Context context;

	public RelatedVideoAdapter(Context context, List<VideoBean> beans) {
		super(context, beans);
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Returns the smaller of the data size and showCount: 20 videos with a cap of 8 give 8 rows,
	 * and 5 videos give 5.
	 */
	@Override
	public int getCount() {
		int count;
		if (super.getCount()>showCount) {
			count=showCount;
		}else {
			count=super.getCount();
		}
		return count;
	}

	/**
	 * notifyDataSetChanged makes the ListView call getCount again, so passing MORE (16) or LESS
	 * (8) grows or shrinks the list at once.
	 */
	public void showCount(int showCount){
		this.showCount=showCount;
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// A row is inflated only when no recycled view is offered; the holder is stored as the tag
		// so a reused row skips the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.related_videos_item, null);
			mViewHolder = initViewHolder(convertView);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		VideoBean relatedVideosBean = (VideoBean) getItem(position);
		// Colours are set again on each bind because a recycled row still carries whatever the
		// previous bind gave it.
		changeColor(mViewHolder);
		mViewHolder.relatedTitle.setText(relatedVideosBean.getTitle());
		// getUser() must return non-null here, or binding the row throws.
		mViewHolder.relatedAuthor.setText(relatedVideosBean.getUser().getName());
		mViewHolder.relatedCount.setText(relatedVideosBean.getViewCount() + "次播放");
		int min,second;
		// Splits the duration value into minutes and seconds and pads each below 10: 125 gives 2
		// and 5, shown "02:05"; 6000 gives "100:00", since minutes are not capped at two digits.
		min=relatedVideosBean.getDuration()/60;
		second=relatedVideosBean.getDuration()%60;
		String m,s;
		if(min<10){
			m="0"+min;
		}else {
			m=""+min;
		}
		if(second<10){
			s="0"+second;
		}else {
			s=""+second;
		}
		mViewHolder.relatedTime.setText(m+":"+s);
		// With a null or empty thumbnail, any pending Picasso load on the recycled ImageView is
		// cancelled so an earlier image cannot land on this row, and the default drawable is
		// shown.
		if (relatedVideosBean.getThumbnail() != null
				&& !TextUtils.isEmpty(relatedVideosBean.getThumbnail())) {
			Picasso.with(context).load(relatedVideosBean.getThumbnail())
					.placeholder(R.drawable.ic_ditu)
					.into(mViewHolder.imgRelated);
		} else {
			Picasso.with(context).cancelRequest(mViewHolder.imgRelated);
			mViewHolder.imgRelated.setImageResource(R.drawable.ic_ditu);
		}
		return convertView;
	}


	/**
	 * Reads "theme_mode" (default 0) on each call: 0 sets day colours with a fully opaque image
	 * (alpha 255), 1 sets night text colours and a half-transparent image (128); any other value
	 * leaves the row as it was.
	 */
	private  void changeColor(ViewHolder mHolder){
		int theme= LSharePreference.getInstance(context).getInt("theme_mode", 0);
		switch (theme){
			case 0:
				mHolder.relatedTitle.setTextColor(context.getResources().getColor(R.color.topic_text));
				mHolder.relatedAuthor.setTextColor(context.getResources().getColor(R.color.item_title_normal_readed));
				mHolder.relatedCount.setTextColor(context.getResources().getColor(R.color.item_title_normal_readed));
				mHolder.relatedTime.setTextColor(context.getResources().getColor(R.color.color_white));
				mHolder.imgRelated.setAlpha(255);
				break;
			case 1:

				mHolder.relatedTitle.setTextColor(context.getResources().getColor(R.color.text_night));
				mHolder.relatedAuthor.setTextColor(context.getResources().getColor(R.color.text_night));
				mHolder.relatedCount.setTextColor(context.getResources().getColor(R.color.text_night));
				mHolder.relatedTime.setTextColor(context.getResources().getColor(R.color.color_white));
				mHolder.imgRelated.setAlpha(128);
				break;
		}
	}


	/**
	 * Runs once per inflated row to look up the child views the holder caches.
	 */
	private ViewHolder initViewHolder(View view) {
		ViewHolder mViewHolder = new ViewHolder();
		mViewHolder.relatedTitle = (TextView) view
				.findViewById(R.id.related_title);
		mViewHolder.relatedAuthor = (TextView) view
				.findViewById(R.id.related_author);
		mViewHolder.relatedCount = (TextView) view
				.findViewById(R.id.related_count);
		mViewHolder.rlytImgRelated = (RelativeLayout) view
				.findViewById(R.id.rlyt_img_related);
		mViewHolder.relatedTime = (TextView) view
				.findViewById(R.id.related_time);
		mViewHolder.imgRelated = (ImageView) view.findViewById(R.id.img_related);
		return mViewHolder;
	}

	static class ViewHolder {
		TextView relatedTitle;
		TextView relatedAuthor;
		TextView relatedCount;
		RelativeLayout rlytImgRelated;
		TextView relatedTime;
		ImageView imgRelated;

	}
}

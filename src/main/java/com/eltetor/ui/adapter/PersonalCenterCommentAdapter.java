/*
 * Binds the user's own comments into list rows. Every row shows the same user name and avatar,
 * which come from the constructor, plus the comment's text, time, object title and object image.
 * getView inflates a row or reuses one and keeps its child views in a ViewHolder. initHolder also
 * records the layout's default colors and backgrounds, so changeColor can switch a recycled row
 * between night styling and the recorded defaults before the data is bound.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.PersonalUserCommentEntity;
import com.eltetor.ui.custom.CircleImageView;
import com.danzhoutodaycity.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PersonalCenterCommentAdapter extends LBaseAdapter<PersonalUserCommentEntity>{

	private Context mContext;
	private String userName;
	private String userImage;
	private LayoutInflater inflater = null;
	private ViewHolder mHolder;

	public PersonalCenterCommentAdapter(Context context,List<PersonalUserCommentEntity> lists,String userName,String userImage) {
		super(context, lists);
		mContext = context;
		this.userName = userName;
		this.userImage = userImage;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if(null==convertView){
			convertView = inflater.inflate(R.layout.adapter_pc_comment, null);
			mHolder = new ViewHolder();
			// initHolder runs only on a freshly inflated view, so the colors and backgrounds it
			// records are the layout defaults, not night values left by an earlier bind.
			initHolder(position, convertView, mHolder);
			convertView.setTag(mHolder);
		}else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Runs on every bind, not just after inflation, because a reused row may still carry the
		// other theme's colors.
		changeColor(mHolder);
		PersonalUserCommentEntity comment = (PersonalUserCommentEntity) getItem(position);
		if(comment!=null){
			// The avatar URL is the same for every row; NO_CACHE makes Picasso skip its memory
			// cache for this load.
			Picasso.with(mContext).load(userImage).placeholder(R.drawable.default_user_head).memoryPolicy(MemoryPolicy.NO_CACHE).into(mHolder.head);
			// A reused row may still have a load pending from its previous item; cancelling it
			// stops an old image from landing after the new one is set.
			Picasso.with(mContext).cancelRequest(mHolder.commentIv);
			// Three outcomes: no object image clears the view, an image with an empty URL shows
			// the error drawable, and otherwise the URL is loaded.
			if(comment.getObjectImage()!=null){
				if(!TextUtils.isEmpty(comment.getObjectImage().getUrl())){
					Picasso.with(mContext).load(comment.getObjectImage().getUrl()).memoryPolicy(MemoryPolicy.NO_CACHE).into(mHolder.commentIv);
				}else{
					mHolder.commentIv.setImageResource(R.drawable.default_error);
				}
				
			}else{
				mHolder.commentIv.setImageDrawable(null);
			}
			
			mHolder.name.setText(userName);
			mHolder.date.setText(comment.getCreatedTime());
			mHolder.comment.setText(comment.getComment());
			mHolder.commentTitle.setText(comment.getObjectTitle());
			
		}
		
		
		return convertView;
	}

	/**
	 * 根据主题改变控件颜色
	 * @param mHolder
	 */
	private void changeColor(ViewHolder mHolder) {
		// Only theme_mode 1 gets night styling; any other value, including the default 0, restores
		// the defaults recorded in initHolder.
		if(LSharePreference.getInstance(mContext).getInt("theme_mode", 0) == 1) {
			mHolder.name.setTextColor(mContext.getResources().getColor(R.color.edt_textcolor_night));
			mHolder.date.setTextColor(mContext.getResources().getColor(R.color.edt_textcolor_night));
			mHolder.comment.setTextColor(mContext.getResources().getColor(R.color.edt_textcolor_night));
			mHolder.commentTitle.setTextColor(mContext.getResources().getColor(R.color.edt_textcolor_night));
			mHolder.line.setBackgroundResource(R.color.divider_night);
			mHolder.llyt.setBackgroundResource(R.color.comment_layout_bg_night);
			
		}else {
			mHolder.name.setTextColor(mHolder.nameColor);
			mHolder.date.setTextColor(mHolder.dateColor);
			mHolder.comment.setTextColor(mHolder.commentColor);
			mHolder.commentTitle.setTextColor(mHolder.commentTitleColor);
			mHolder.line.setBackgroundDrawable(mHolder.lineBg);
			mHolder.llyt.setBackgroundDrawable(mHolder.llytBg);
		}
		
	}

	private void initHolder(int position, View view, ViewHolder holder) {
		holder.head = (CircleImageView) view.findViewById(R.id.comment_head);
		holder.name = (TextView) view.findViewById(R.id.comment_name);
		holder.date = (TextView) view.findViewById(R.id.comment_date);
		holder.comment = (TextView) view.findViewById(R.id.comment_comment);
		holder.commentIv = (ImageView) view.findViewById(R.id.comment_iv);
		holder.commentTitle = (TextView) view.findViewById(R.id.comment_title);
		holder.llyt = (LinearLayout) view.findViewById(R.id.comment_llyt);
		holder.commentIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.line = view.findViewById(R.id.line);		
		// Recorded once per inflated view, before changeColor has touched it, so the day branch
		// can put the layout's own look back.
		holder.nameColor = holder.name.getTextColors();
		holder.dateColor = holder.date.getTextColors();
		holder.commentColor = holder.comment.getTextColors();
		holder.commentTitleColor = holder.commentTitle.getTextColors();
		holder.lineBg = holder.line.getBackground();
		holder.llytBg = holder.llyt.getBackground();
	}
	
	static class ViewHolder{
		private CircleImageView head;
		private TextView name;
		private TextView date;
		private TextView comment;
		private TextView commentTitle;
		private ImageView commentIv;
		private LinearLayout llyt;
		private View line;
		private ColorStateList nameColor;
		private ColorStateList dateColor;
		private ColorStateList commentColor;
		private ColorStateList commentTitleColor;
		private Drawable lineBg;
		private Drawable llytBg;
	}

}

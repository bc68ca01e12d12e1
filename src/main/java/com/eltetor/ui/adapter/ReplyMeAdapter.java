/*
 * Fills rows that list replies to the user from ReplyMeBean items. getView fetches each child view
 * with ViewHolder_U.get from a recycled or freshly inflated row. It then sets the commenter name,
 * comment, date and news description and applies the theme colours. Next it shows or hides the
 * quoted original comment and loads the commenter avatar and news image with Picasso. The context
 * for inflating, colours and image loading comes from getAdapter().getContext(), and the theme is
 * read from the "theme_mode" preference on every bind.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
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
import com.eltetor.bean.ReplyMeBean;
import com.eltetor.ui.custom.CircleCornerImageView;
import com.eltetor.utils.ViewHolder_U;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 回复我的内容
 *
 */
public class ReplyMeAdapter extends LBaseAdapter<ReplyMeBean> {
	public ReplyMeAdapter(Context context, List<ReplyMeBean> list ) {
		super(context, list,true);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation happens only when no recycled view is given; the child lookups below run on
		// every bind through ViewHolder_U.get.
		if (convertView == null) {
			convertView = LayoutInflater.from(getAdapter().getContext()).inflate(R.layout.item_reply_me, null);
		}
		CircleCornerImageView mReplyUserHead= (CircleCornerImageView) ViewHolder_U.get(convertView, R.id.iv_reply_me_user_head);
		LinearLayout item_layout= (LinearLayout) ViewHolder_U.get(convertView,R.id.item_layout);
		View divider=ViewHolder_U.get(convertView,R.id.item_divider);
		RelativeLayout reply_rtlt= (RelativeLayout) ViewHolder_U.get(convertView,R.id.reply_rtlt);
		TextView mReplyUserName= (TextView) ViewHolder_U.get(convertView, R.id.iv_reply_me_user_name);
		TextView mReplyUserComment= (TextView) ViewHolder_U.get(convertView, R.id.iv_reply_me_user_comment);
		TextView mReplyTime= (TextView) ViewHolder_U.get(convertView, R.id.item_time);
		ImageView mNewsImg= (ImageView) ViewHolder_U.get(convertView, R.id.iv_news_small_img);
		TextView mNewsContent= (TextView) ViewHolder_U.get(convertView, R.id.item_content);
		TextView mUserName= (TextView) ViewHolder_U.get(convertView,R.id.tv_user_name);
		TextView mUserComment= (TextView) ViewHolder_U.get(convertView,R.id.tv_user_comment);
		ReplyMeBean bean= (ReplyMeBean) getItem(position);
		mReplyUserName.setText(bean.getCommenterName());
		mReplyUserComment.setText(bean.getComment());
		mReplyTime.setText(bean.getDate());
		mNewsContent.setText(bean.getNewsDesc());
		// Colours are applied before the visibility switch so that hidden views are coloured as
		// well and are ready when a later item shows them.
		changeColor(mReplyUserName, mReplyUserComment, mReplyTime, mNewsContent, mUserName, mUserComment, item_layout, divider, reply_rtlt);
		// Both branches set visibility because a recycled row keeps the state of its previous
		// item; null or empty commented content hides the quoted name and comment.
		if (TextUtils.isEmpty(bean.getCommentedContent())){
			mUserName.setVisibility(View.GONE);
			mUserComment.setVisibility(View.GONE);
		} else {
			mUserName.setVisibility(View.VISIBLE);
			mUserComment.setVisibility(View.VISIBLE);
		}
		// The quoted text is set even when hidden; with empty content the comment view would hold
		// just ":".
		mUserName.setText(bean.getUserName());
		mUserComment.setText(":"+bean.getCommentedContent());
		// A null or empty avatar URL cancels any pending load on the recycled view and shows the
		// default header image, so the previous item's avatar cannot appear.
		if (bean.getHeadImage()!=null && !TextUtils.isEmpty(bean.getHeadImage())) {
			Picasso.with(getAdapter().getContext()).load(bean.getHeadImage()).placeholder(R.drawable.boom_header_default).into(mReplyUserHead);
		} else {
			Picasso.with(getAdapter().getContext()).cancelRequest(mReplyUserHead);
			mReplyUserHead.setImageResource(R.drawable.boom_header_default);
		}
		// Unlike the avatar, a missing news image clears the drawable to null instead of showing a
		// placeholder.
		if (bean.getImage()!=null && !TextUtils.isEmpty(bean.getImage())) {
			Picasso.with(getAdapter().getContext()).load(bean.getImage()).into(mNewsImg);
		} else {
			Picasso.with(getAdapter().getContext()).cancelRequest(mNewsImg);
			mNewsImg.setImageDrawable(null);
		}
		return convertView;
	}

	/**
	 * Theme 0 leaves every view as it is, so day colours are the ones the row already has; theme 1
	 * sets the night text colour on all six text views and night backgrounds on the layout,
	 * divider and quoted views.
	 */
	private void changeColor(TextView mReplyUserName,TextView mReplyUserComment,TextView mReplyTime,TextView mNewsContent,
							 TextView mUserName,TextView mUserComment,LinearLayout item_layout,View divider,RelativeLayout reply_rtlt) {
		int theme= LSharePreference.getInstance(getAdapter().getContext()).getInt("theme_mode", 0);
		switch (theme) {
			case 0:

				break;
			case 1:
				mReplyUserName.setTextColor(getAdapter().getContext().getResources().getColor(R.color.edt_textcolor_night));
				mReplyUserComment.setTextColor(getAdapter().getContext().getResources().getColor(R.color.edt_textcolor_night));
				mReplyTime.setTextColor(getAdapter().getContext().getResources().getColor(R.color.edt_textcolor_night));
				mNewsContent.setTextColor(getAdapter().getContext().getResources().getColor(R.color.edt_textcolor_night));
				mNewsContent.setBackgroundResource(R.color.edt_bg_night);
				mUserName.setTextColor(getAdapter().getContext().getResources().getColor(R.color.edt_textcolor_night));
				mUserComment.setTextColor(getAdapter().getContext().getResources().getColor(R.color.edt_textcolor_night));
				mUserName.setBackgroundResource(R.color.corlor_app_bg_night);
				mUserComment.setBackgroundResource(R.color.corlor_app_bg_night);
				item_layout.setBackgroundResource(R.color.corlor_app_bg_night);
				divider.setBackgroundResource(R.color.divider_night);
				reply_rtlt.setBackgroundResource(R.color.corlor_app_bg_night);
				break;

		}
	}
}

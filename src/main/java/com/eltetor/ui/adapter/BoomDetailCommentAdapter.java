/*
 * Binds comments into rows showing the author's name and avatar, the time and the comment text. A
 * comment whose target id is not "-1" is shown as a reply: "回复", the target's name and a
 * full-width colon come before the text, and a clickable span built from the target's id and name
 * covers the name. Rows are recycled, so each field is set again on every bind, and the night
 * theme recolors the name and the divider.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.CommentBean;
import com.eltetor.ui.custom.CircleImageView;
import com.eltetor.ui.custom.UserClickSpan;
import com.eltetor.utils.ViewHolder_U;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BoomDetailCommentAdapter extends LBaseAdapter<CommentBean> {

	public BoomDetailCommentAdapter(Context context, List<CommentBean> list) {
		super(context, list, true);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getAdapter().getContext()).inflate(
					R.layout.boom_detail_comment_item, null);
		}
		TextView commentTv = ViewHolder_U.get(convertView, R.id.tv_comment);
		TextView userName = ViewHolder_U.get(convertView, R.id.user_name);
		CircleImageView userImg = ViewHolder_U.get(convertView, R.id.user_head);
		TextView commentTime = ViewHolder_U.get(convertView,
				R.id.item_comment_time);
		TextView view = ViewHolder_U.get(convertView, R.id.item_recomment);
		View line = ViewHolder_U.get(convertView, R.id.item_line);

		CommentBean commnet = (CommentBean) getItem(position);
		changeColor(userName, line);
		userName.setText(commnet.getUserName());
		commentTime.setText(commnet.getCreatedTime());
		// With no user image URL no load is started, and the placeholder is shown.
		if (!TextUtils.isEmpty(commnet.getUserImage())) {
			Picasso.with(getAdapter().getContext()).load(commnet.getUserImage())
					.placeholder(R.drawable.boom_header_default).into(userImg);
		} else {
			// Cancelling any load still pending on a recycled image view keeps another row's
			// avatar from arriving after the default image is set.
			Picasso.with(getAdapter().getContext()).cancelRequest(userImg);
			userImg.setImageResource(R.drawable.boom_header_default);
		}
		// A missing comment becomes empty text, so the concatenation below never prints "null".
		String content = "";
		if (commnet.getComment() == null) {
			content = "";
		} else {
			content = commnet.getComment();
		}
		if ("-1".equals(commnet.getCommentObjectId())) {
			commentTv.setText(content);
		} else {
			// The span starts after the two-character prefix and ends after the name and the
			// colon. For a target named "Tom" the text is "回复Tom：…", start is 2 and end is 2 + 1 +
			// 3 = 6, which covers "Tom：".
			int start2 = 2;
			int end2 = 2 + 1 + commnet.getCommentObjectName().length();
			SpannableString tSS = new SpannableString("回复"
					+ commnet.getCommentObjectName() + "：" + content);
			tSS.setSpan(new UserClickSpan(getAdapter().getContext(), commnet.getCommentObjectId(),
					commnet.getCommentObjectName()), start2, end2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			commentTv.setText(tSS);
		}
		return convertView;
	}
	
	private void changeColor(TextView userName, View line) {
		int theme = LSharePreference.getInstance(getAdapter().getContext()).getInt(
				"theme_mode", 0);
		switch (theme) {
		// In day mode nothing is changed, so the colors come from the layout.
		case 0:
			break;
		case 1:
			userName.setTextColor(getAdapter().getContext().getResources().getColor(R.color.item_title_normal_night));
			line.setBackgroundResource(R.color.boom_list_divider_night);
			break;
		default:
			break;
		}
	}
}

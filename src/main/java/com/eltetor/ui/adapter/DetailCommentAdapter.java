/*
 * Renders comment rows and sends a praise request when a comment's thumb is tapped. getView
 * inflates a new row on every call, fills it from a CommentBean, and attaches a Click listener
 * bound to that row's holder and position. setType names the content kind and initHandler supplies
 * the CommentHandler that sends the requests; both must be set before a tap can send anything. A
 * tap marks the bean as praised, increases its count and updates the row at once, without waiting
 * for the server's reply.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.net.ILNetwork;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.CommentBean;
import com.eltetor.common.Common;
import com.eltetor.http.handler.CommentHandler;
import com.eltetor.http.request.GoodBadReq;
import com.eltetor.ui.custom.CircleImageView;
import com.eltetor.utils.AnimationTools;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DetailCommentAdapter extends LBaseAdapter<CommentBean> {
	private Context mContext;
	/**
	 * The content kind, matched against joke, funny and news in Click. With any other value, a tap
	 * still updates the row but sends no request.
	 */
	private String type;
	private CommentHandler commentHandler;

	public DetailCommentAdapter(Context context, List<CommentBean> lstData) {
		super(context, lstData, true);
		this.mContext = context;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void initHandler(CommentHandler commentHandler) {
		this.commentHandler = commentHandler;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {

		// A new row is inflated on every call and convertView is not used, so no visibility or
		// colour from an earlier item carries over into this row.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.joke_funny_detail_list_item, null);
		ViewHolder holder = new ViewHolder();
		holder.head_img = (CircleImageView) view.findViewById(R.id.head_img);// 用户头像
		holder.name = (TextView) view.findViewById(R.id.name);// 用户姓名
		holder.type = (TextView) view.findViewById(R.id.type);// 标题
		holder.time = (TextView) view.findViewById(R.id.time);// 评论时间
		holder.content = (TextView) view.findViewById(R.id.content);// 评论内容
		holder.delete = (TextView) view.findViewById(R.id.delete);// 删除按钮
		holder.comment = (TextView) view.findViewById(R.id.comment);// 评论按钮
		holder.good = (TextView) view.findViewById(R.id.good);// 赞
		holder.item_divider = view.findViewById(R.id.item_divider);
		view.setTag(holder);
		CommentBean bean = (CommentBean) this.getItem(position);
		changeColor(holder);
		// A section label appears only on the first comment of a group. Type 0 gets the
		// hot-comments heading and type 1 gets the latest-comments heading. Other rows keep the
		// layout's default visibility for the label.
		if (bean.getTypeInt() == 0 && bean.isFirst()) {
			holder.type.setVisibility(View.VISIBLE);
			holder.type.setText("热门评论");
		}

		if (1 == bean.getTypeInt() && bean.isFirst()) {
			holder.type.setVisibility(View.VISIBLE);
			holder.type.setText("最新评论");
		}
		/**用户头像**/
		if (!TextUtils.isEmpty(bean.getUserImage())) {
			Picasso.with(mContext).load(bean.getUserImage())
					.into(holder.head_img);
		}
		/**用户姓名**/
		if (!TextUtils.isEmpty(bean.getUserName())) {
			holder.name.setText(bean.getUserName());
		} else
			holder.name.setText("匿名用户");
		holder.time.setText(bean.getCreatedTime());
		holder.content.setText(bean.getComment());
		holder.good.setText(bean.getPraiseCnt());
		// isGood selects the pressed or plain thumb icon, so a comment that has been praised keeps
		// that look when the list rebinds.
		if (bean.isGood) {
			holder.good.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_good_press, 0, 0, 0);
		} else {
			holder.good.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_good, 0, 0, 0);

		}
		holder.good.setOnClickListener(new Click(holder, position));
		return view;
	}

	/**
	 * 夜间白天模式
	 * 
	 * @param mHolder
	 */
	private void changeColor(ViewHolder mHolder) {
		// Only night mode (1) has a case. In day mode the layout's own colours are used unchanged.
		int theme = LSharePreference.getInstance(mContext).getInt("theme_mode",
				0);
		switch (theme) {
		case 1:
			// 夜间模式
			mHolder.name.setTextColor(mContext.getResources().getColor(
					R.color.item_title_normal_night));
			mHolder.time.setTextColor(mContext.getResources().getColor(
					R.color.item_title_normal_night));
			mHolder.content.setTextColor(mContext.getResources().getColor(
					R.color.item_title_normal_night));
			mHolder.good.setTextColor(mContext.getResources().getColor(
					R.color.item_title_normal_night));
			mHolder.type.setBackgroundResource(R.color.divider_night);
			mHolder.item_divider.setBackgroundResource(R.color.divider_night);
			break;
		}
	}

	@Override
	public void onException(ILNetwork.LReqResultState state, int requestCode) {

	}

	public final class ViewHolder {
		public CircleImageView head_img;
		public TextView name;
		public TextView time;
		public TextView content;
		public TextView delete;
		public TextView comment;
		public TextView good;
		public TextView type;
		private View item_divider;

	}

	// 定义点赞的点击事件
	class Click implements View.OnClickListener {
		/**
		 * The listener stores the position, not the bean, and fetches the bean again through
		 * getItem when the tap happens.
		 */
		int position;
		ViewHolder mHolder;

		public Click(ViewHolder holder, int position) {
			this.position = position;
			mHolder = holder;
		}

		@Override
		public void onClick(View v) {
			CommentBean bean = (CommentBean) getItem(position);
			// isGood is set on the bean before any request is sent, so a second tap shows the
			// already-praised toast instead of sending again.
			if (!bean.isGood) {
				bean.isGood = true;
				bean.setPraiseCntInt(bean.getPraiseCntInt() + 1);
				// The three branches differ only in the first GoodBadReq argument (9, 7 or 5).
				// Each one posts to URL_PRAISE_OR_TRAMP with request code 6004 through
				// commentHandler, which initHandler must have set first.
				if ("joke".equals(type)) {
					String jsonStr = JsonUtils.toJson(
							new GoodBadReq(9, 0, bean.getObjectId()))
							.toString();
					commentHandler.request(new LReqEntity(
							Common.URL_PRAISE_OR_TRAMP, null, jsonStr),
							6004);
				}

				if ("funny".equals(type)) {
					String jsonStr = JsonUtils.toJson(
							new GoodBadReq(7, 0, bean.getObjectId()))
							.toString();
					commentHandler.request(new LReqEntity(
							Common.URL_PRAISE_OR_TRAMP, null, jsonStr),
							6004);
				}
				if ("news".equals(type)) {
					String jsonStr = JsonUtils.toJson(
							new GoodBadReq(5, 0, bean.getObjectId()))
							.toString();
					commentHandler.request(new LReqEntity(
							Common.URL_PRAISE_OR_TRAMP, null, jsonStr),
							6004);
				}
				// The row is updated directly through the holder, not by notifyDataSetChanged. For
				// example, a count of 3 becomes 4 and the icon switches to pressed, then the label
				// plays a scale animation.
				mHolder.good.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_good_press, 0, 0, 0);
				mHolder.good.setText(bean.getPraiseCnt());
				AnimationTools.scaleAnimation(mHolder.good);
			} else {
				T.ss("您已经赞过");
			}
		}

	}

}

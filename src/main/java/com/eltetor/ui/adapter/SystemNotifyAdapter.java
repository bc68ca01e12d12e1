/*
 * Binds system notification rows: title, description, date and an image loaded with Picasso,
 * showing the launcher icon until it arrives. Each view is looked up through ViewHolder_U on every
 * bind rather than kept in a holder class here. Before the text is set, changeColor applies night
 * colours when the "theme_mode" preference is 1.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.SystemNotifyBean;
import com.eltetor.ui.custom.CircleCornerImageView;
import com.eltetor.utils.ViewHolder_U;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SystemNotifyAdapter extends LBaseAdapter<SystemNotifyBean> {
	public SystemNotifyAdapter(Context context, List<SystemNotifyBean> list) {
		super(context, list, true);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			// A new row is inflated only when none is recycled; the lookups below work the same
			// for both.
			convertView=LayoutInflater.from(getAdapter().getContext()).inflate(R.layout.item_system_notify, null);
		}
		CircleCornerImageView mSystemNotifyHead=(CircleCornerImageView) ViewHolder_U.get(convertView, R.id.cciv_system_notify_img);
		TextView mmSystemNotifyHeadName=(TextView) ViewHolder_U.get(convertView, R.id.tv_system_notify_name);
		TextView mSystemNotifyComment=(TextView) ViewHolder_U.get(convertView, R.id.tv_system_notify_content);
		TextView mSystemNotifyTime=(TextView) ViewHolder_U.get(convertView, R.id.item_time);
		
		RelativeLayout rtlt = (RelativeLayout)ViewHolder_U.get(convertView, R.id.head_layout);
		View divider = (View)ViewHolder_U.get(convertView, R.id.item_divider);
				
		// Styling comes first and uses the preference as read at this bind.
		changeColor(mSystemNotifyHead,mmSystemNotifyHeadName,mSystemNotifyComment,mSystemNotifyTime,rtlt,divider);
		
		SystemNotifyBean bean = (SystemNotifyBean) getItem(position);
		mmSystemNotifyHeadName.setText(bean.getTitle());
		mSystemNotifyComment.setText(bean.getDesc());
		mSystemNotifyTime.setText(bean.getDate());
		// The placeholder comes from the Vitamio library's resources, not this app's R.
		Picasso.with(getAdapter().getContext()).load(bean.getImage()).placeholder(io.vov.vitamio.R.drawable.ic_launcher).into(mSystemNotifyHead);
		return convertView;
	}
	
	private void changeColor(CircleCornerImageView mSystemNotifyHead,TextView mmSystemNotifyHeadName,TextView mSystemNotifyComment,TextView mSystemNotifyTime,RelativeLayout rtlt,View divider) {
		int theme = LSharePreference.getInstance(getAdapter().getContext()).getInt("theme_mode", 0);
		// Only theme 1 changes anything; theme 0 and any other value keep the colours of the
		// layout as inflated, or the colours a recycled row already has.
		switch(theme) {
		case 1:
			rtlt.setBackgroundResource(R.color.corlor_app_bg_night);
			mSystemNotifyHead.setBackgroundResource(R.color.corlor_app_bg_night);
			mmSystemNotifyHeadName.setTextColor(getAdapter().getContext().getResources().getColor(R.color.edt_textcolor_night));
			mSystemNotifyComment.setTextColor(getAdapter().getContext().getResources().getColor(R.color.edt_textcolor_night));
			mSystemNotifyTime.setTextColor(getAdapter().getContext().getResources().getColor(R.color.edt_textcolor_night));
			
			divider.setBackgroundResource(R.color.divider_night);
			break;
		case 0:
			break;
		}

	}

}

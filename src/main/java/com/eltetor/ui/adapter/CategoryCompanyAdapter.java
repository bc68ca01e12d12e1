/*
 * Binds company entries into rows showing the name, an icon for recommended entries, the area and
 * business as the address, and the phone number. Tapping the call icon opens a prompt titled with
 * that row's number. Its second button dismisses the prompt and opens the dialer with the number
 * filled in, and its first button only dismisses it. Colors follow the stored theme mode on every
 * bind. getView stores the bound item in a field that changeColor reads, so the item must be
 * assigned before changeColor runs.
 */
package com.eltetor.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.CategoryDetailBean;
import com.eltetor.ui.custom.PromptDialog;
import com.danzhoutodaycity.R;

import java.util.List;

public class CategoryCompanyAdapter extends LBaseAdapter<CategoryDetailBean> {
	private LayoutInflater inflater = null;
	private Context context;
	private int currentPosition;
	/**
	 * Item of the row being bound, written by getView and read by changeColor for the recommend
	 * flag; it holds only the most recently bound row.
	 */
	private CategoryDetailBean categoryDetailBean;

	public CategoryCompanyAdapter(Context context, List<CategoryDetailBean> list) {
		super(context, list);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row's views are looked up once and kept as its tag; recycled rows reuse them.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.category_company_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tvAddress = (TextView) convertView
					.findViewById(R.id.tv_address);
			viewHolder.tvTel = (TextView) convertView.findViewById(R.id.tv_tel);
			viewHolder.imgCall = (ImageView) convertView
					.findViewById(R.id.iv_call);
			viewHolder.line1 = convertView.findViewById(R.id.line1);
			viewHolder.line2 = convertView.findViewById(R.id.line2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		categoryDetailBean = (CategoryDetailBean) getItem(position);

		changeColor(viewHolder);

		// An isRecommend of 1 puts the recommend icon left of the name; any other value clears the
		// icon, which a recycled row may still carry.
		if (categoryDetailBean.getIsRecommend() == 1) {
			viewHolder.tvName.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_list_recommend, 0, 0, 0);
		} else {
			viewHolder.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
					0);
		}
		viewHolder.tvName.setText(categoryDetailBean.getCompanyName());
		// The address is the area and the business joined by a hyphen, for example "A-B", or the
		// area alone when the business name is empty.
		if (!categoryDetailBean.getBusinessName().isEmpty()) {
			viewHolder.tvAddress.setText(categoryDetailBean.getAreaName() + "-"
					+ categoryDetailBean.getBusinessName());
		} else {
			viewHolder.tvAddress.setText(categoryDetailBean.getAreaName());
		}
		viewHolder.tvTel.setText(categoryDetailBean.getTelNo());
		// 保存本行的电话号码，点击时拨打本行而不是最后绑定的一行
		final String telNo = categoryDetailBean.getTelNo();
		viewHolder.imgCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCallDialog(telNo);
			}
		});
		return convertView;
	}

	public void changeColor(ViewHolder mHolder) {
		int theme = LSharePreference.getInstance(context).getInt(
				"theme_mode", 0);
		// theme_mode 0 is day and 1 is night; other values leave the colors the row had before.
		switch (theme) {
		case 0:
			mHolder.tvName
					.setTextColor(context.getResources().getColor(
							R.color.filter_text_normal));
			mHolder.tvAddress.setTextColor(context.getResources().getColor(
					R.color.item_title_disabled));
			mHolder.tvTel.setTextColor(context.getResources().getColor(
					R.color.item_title_disabled));
			mHolder.imgCall.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.classification_item_tel_selector));
			mHolder.line1.setBackgroundColor(context.getResources().getColor(
					R.color.image_loading_bg));
			mHolder.line2.setBackgroundColor(context.getResources().getColor(
					R.color.classification_left_item_line));
			break;
		case 1:
			mHolder.tvName.setTextColor(context.getResources().getColor(
					R.color.text_night_bg));
			if (categoryDetailBean.getIsRecommend() == 1) {
				mHolder.tvName
						.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.ic_list_recommend_moon, 0, 0, 0);
			} else {
				mHolder.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						0, 0);
			}
			mHolder.tvAddress.setTextColor(context.getResources().getColor(
					R.color.text_bg));
			mHolder.tvTel.setTextColor(context.getResources().getColor(
					R.color.text_bg));
			mHolder.imgCall.setBackgroundDrawable(context.getResources()
					.getDrawable(
							R.drawable.category_item_tel_selector_night));
			mHolder.line1.setBackgroundColor(context.getResources().getColor(
					R.color.list_divider_night));
			mHolder.line2.setBackgroundColor(context.getResources().getColor(
					R.color.list_divider_night));
			break;
		default:
			break;
		}
	}

	/**
	 * Views of one row, looked up once and kept as its tag.
	 */
	static class ViewHolder {
		TextView tvName;
		TextView tvAddress;
		TextView tvTel;
		ImageView imgCall;
		View line1;
		View line2;
	}

	/**
	 * Builds and shows the call prompt for one number; nothing is dialed until the second button
	 * is tapped.
	 */
	private void showCallDialog(final String tel) {
		new PromptDialog.Builder(context).setTitle(tel)
				.setButton1("取消", new PromptDialog.OnClickListener() {
					@Override
					public void onClick(Dialog dialog, int which) {
						dialog.dismiss();
					}
				}).setButton2("拨打", new PromptDialog.OnClickListener() {
					@Override
					public void onClick(Dialog dialog, int which) {
						dialog.dismiss();
						// ACTION_VIEW with a tel: URI opens the dialer showing the number instead
						// of placing the call at once.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse("tel:" + tel));
						context.startActivity(intent);
					}
				}).show();
	}
}

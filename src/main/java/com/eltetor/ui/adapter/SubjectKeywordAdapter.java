/*
 * Shows an array of keyword strings in a grid, one cell per entry, styled for the day or night
 * theme. The array can be replaced through setdata, which refreshes the views; getView inflates or
 * recycles a cell, restyles it from the "theme_mode" preference and sets its text.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.util.LSharePreference;
import com.danzhoutodaycity.R;

public class SubjectKeywordAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private String[] keywords;
	private Context context;
	

	public SubjectKeywordAdapter(Context context, String[] keywords) {
		this.context = context;
		this.keywords = keywords;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The array must be set; the count is its length at the time of each call.
		return keywords.length;
	}

	@Override
	public String getItem(int position) {
		return keywords[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null array is ignored and the previous keywords stay; any other array replaces them and
	 * redraws the grid.
	 */
	public void setdata(String[] keywords) {
		if (keywords != null) {
			this.keywords = keywords;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_special_item,
					null);
			viewHolder = initHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		changeColor(viewHolder);
		viewHolder.keyword.setText(keywords[position]);
		return convertView;
	}

	/**
	 * Theme 0 uses the day text colour and background, theme 1 the night ones; other values leave
	 * the cell as it is.
	 */
	private void changeColor(ViewHolder mHolder) {
		int theme = LSharePreference.getInstance(context).getInt("theme_mode", 0);
		switch(theme) {
		case 0:
			mHolder.keyword.setTextColor(context.getResources().getColor(R.color.item_title_normal));
			mHolder.item_rlyt.setBackgroundResource(R.drawable.btn_gv_special);
			break;
		case 1:
			mHolder.keyword.setTextColor(context.getResources().getColor(R.color.item_title_normal_night));
			mHolder.item_rlyt.setBackgroundResource(R.drawable.btn_gv_special_night);
			break;
		}
	}

	private ViewHolder initHolder(View view) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.keyword = (TextView) view.findViewById(R.id.tv_gv_item);
		viewHolder.item_rlyt = (RelativeLayout) view.findViewById(R.id.item_rlyt);
		return viewHolder;
	}

	public class ViewHolder {
		TextView keyword;
		RelativeLayout item_rlyt;
	}
}

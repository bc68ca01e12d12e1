/*
 * Fills grid cells with index entries showing a name, a current point, a quota and a range, and
 * adds a plus sign to values that contain no minus sign. getCount follows mList, while getItem and
 * getItemId return fixed values, so entries are read from mList directly.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltetor.bean.IndexBean;
import com.danzhoutodaycity.R;

import java.util.List;

public class IndexGrideAdapter extends BaseAdapter {
	private Context mContext;
	public List<IndexBean> mList;

	public IndexGrideAdapter(Context context, List<IndexBean> list) {
		this.mContext = context;
		this.mList = list;
	}

	class ViewHolder {
		TextView name;
		TextView nowPoint;
		TextView quota;
		TextView range;
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A single holder instance shared by every cell; getView refills it on each call.
	 */
	final ViewHolder holder = new ViewHolder();

	/**
	 * Inflates a new cell on every call instead of reusing view, then fills it from
	 * mList.get(position).
	 */
	public View getView(final int position, View view, ViewGroup paren) {
		view = LayoutInflater.from(mContext).inflate(R.layout.gride_item_gu, paren, false);
		holder.name = (TextView) view.findViewById(R.id.title);
		holder.nowPoint = (TextView) view.findViewById(R.id.nowPoint);
		holder.quota = (TextView) view.findViewById(R.id.quota);
		holder.range = (TextView) view.findViewById(R.id.range);
		view.setTag(holder);

		holder.name.setText(mList.get(position).getName());
		holder.nowPoint.setText(mList.get(position).getNowPoint());
		// The sign check is a plain substring test: a quota of "1.5" becomes "+1.5", while "-1.5"
		// is shown as is.
		if (mList.get(position).getQuota().contains("-")) {
			holder.quota.setText(mList.get(position).getQuota());
		} else {
			holder.quota.setText("+" + mList.get(position).getQuota());
		}
		// Range gets a leading "+" and a trailing "%" only when it has no minus, so "2.1" shows
		// "+2.1%" while "-2.1" is shown unchanged.
		if (mList.get(position).getRange().contains("-")) {
			holder.range.setText(mList.get(position).getRange());
		} else {
			holder.range.setText("+" + mList.get(position).getRange() + "%");
		}
		return view;
	}
}

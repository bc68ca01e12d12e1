/*
 * Lists hot city names, one TextView per row, and reuses rows through a ViewHolder kept in each
 * row's tag.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.eltetor.bean.HotCityBean;
import com.danzhoutodaycity.R;

import java.util.List;

public class HotCityAdapter extends LBaseAdapter<HotCityBean> {
	private LayoutInflater inflater;
	private Context context;
	public HotCityAdapter(Context context, List<HotCityBean> list) {
		super(context, list);
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hot_city_item, null);
			mHolder = initViewHolder(convertView);
			convertView.setTag(mHolder);
		}else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		HotCityBean hotCityBean = (HotCityBean) getItem(position);
		mHolder.tvHotCity.setText(hotCityBean.getCityName());
		return convertView;
	}
	
	/**
	 * Caches the row's single TextView lookup.
	 */
	private ViewHolder initViewHolder(View v){
		ViewHolder mHolder = new ViewHolder();
		mHolder.tvHotCity = (TextView) v.findViewById(R.id.tv_hot_city);
		return mHolder;
	}
	
	static class ViewHolder{
		TextView tvHotCity;
	}
}

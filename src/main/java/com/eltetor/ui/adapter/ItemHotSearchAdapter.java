/*
 * Shows hot search words as a ranked list: each row gets its 1-based rank, a badge background
 * chosen by rank, and the word text. getView creates the ViewHolder only for new rows, then
 * initializeViews binds the item and changeColor applies theme colours. The inflater and context
 * come from LBaseAdapter's getInflater and getAdapter.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.NewsSearchHotEntity;
import com.danzhoutodaycity.R;

import java.util.List;

public class ItemHotSearchAdapter extends LBaseAdapter<NewsSearchHotEntity.HotWords>{

	public ItemHotSearchAdapter(Context context, List<NewsSearchHotEntity.HotWords> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A holder is created and tagged only when a row is inflated; the tag is read back below
		// for both new and recycled rows.
		if(convertView == null){
			convertView = getInflater().inflate(R.layout.item_hot_search, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.tvHotSearchLevel = (TextView) convertView.findViewById(R.id.tv_hot_search_level);
			viewHolder.tvHotSearchInfo = (TextView) convertView.findViewById(R.id.tv_hot_search_info);
			viewHolder.mLlytItemHotHistory= (LinearLayout) convertView.findViewById(R.id.item_hot_history);
			convertView.setTag(viewHolder);
		}
		NewsSearchHotEntity.HotWords bean = (NewsSearchHotEntity.HotWords) getItem(position);
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		initializeViews(bean, viewHolder, position);
		return convertView;
	}
	
	private void initializeViews(NewsSearchHotEntity.HotWords bean,ViewHolder holder,int position){
		holder.tvHotSearchInfo.setText(bean.getWord());
		// The rank is position plus one, so the first entry shows "1".
		holder.tvHotSearchLevel.setText(String.valueOf(position+1));
		holder.tvHotSearchLevel.setBackgroundResource(getIndexByPostion(position));
		changeColor(holder,bean);
	}
	
	private void changeColor(ViewHolder mHolder,NewsSearchHotEntity.HotWords bean){
		// Only "theme_mode" 1 changes the row, setting the word colour and the row background;
		// other values, including the default 0, leave the layout's own appearance.
		int theme = LSharePreference.getInstance(getAdapter().getContext()).getInt("theme_mode", 0);
		switch (theme) {
		case 1:
			mHolder.tvHotSearchInfo.setTextColor(getAdapter().getContext().getResources().getColor(R.color.item_title_normal));
			mHolder.mLlytItemHotHistory.setBackgroundResource(R.drawable.newsbg_listpage);
			break;
		}
	}
	
	/**
	 * Maps the first three positions to their own badge drawables and every later position to
	 * hot_search_other; for example, position 4 shows rank 5 on hot_search_other.
	 */
	private int getIndexByPostion(int position){
		int resId=0;
		switch (position) {
		case 0:
			resId=R.drawable.hot_search_1;
			break;
		case 1:
			resId=R.drawable.hot_search_2;
			break;
		case 2:
			resId=R.drawable.hot_search_3;
			break;
		default:
			resId=R.drawable.hot_search_other;
			break;
		}
		return resId;
	}
	
	protected class ViewHolder{
		private TextView tvHotSearchLevel;
		private TextView tvHotSearchInfo;
		private LinearLayout mLlytItemHotHistory;
	}
}

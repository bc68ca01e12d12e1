/*
 * Binds ChannelItem rows showing an icon, a name and a selection overlay, and keeps a selection
 * list that callers read through getSelectedItem. Each bind loads both images with Picasso, forces
 * items of type 0 or 1 into the selection, then shows the overlay only for selected items. Tapping
 * the icon selects an item; tapping the overlay deselects it unless its type is 0 or 1.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.eltetor.bean.ChannelItem;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SortChannelAdapter extends LBaseAdapter<ChannelItem> {

	//当前选中item
	private List<ChannelItem> selectedItem = new ArrayList<ChannelItem>();
	
	public SortChannelAdapter(Context context, List<ChannelItem> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.item_sort_channel, null);
			ViewHolder holder = new ViewHolder();
			holder.ivSortChannelImg = (ImageView) convertView.findViewById(R.id.iv_sort_channel_img);
			holder.tvSortChannelName = (TextView) convertView.findViewById(R.id.tv_sort_channel_name);
			holder.ivSortChannelSelect = (ImageView) convertView.findViewById(R.id.iv_sort_channel_select);
			convertView.setTag(holder);
		}
		// Fresh and recycled rows both carry a holder in their tag by now, so binding runs the
		// same way for each.
		initializeViews((ChannelItem) getItem(position), (ViewHolder) convertView.getTag());
		return convertView;
	}

	private void initializeViews(final ChannelItem bean, final ViewHolder holder) {
		Picasso.with(getAdapter().getContext()).load(bean.getImageUrl()).into(holder.ivSortChannelImg);
		Picasso.with(getAdapter().getContext()).load(bean.getBgImgeUrl()).into(holder.ivSortChannelSelect);
		holder.tvSortChannelName.setText(bean.getChannelName());
		
		// 系统默认频道始终选中，不可自定义
		if (bean.getType4Int() == 1 || bean.getType4Int() == 0) {
			if (!selectedItem.contains(bean))
				selectedItem.add(bean);	
		}
		
		if (selectedItem.contains(bean)) {
			holder.ivSortChannelSelect.setVisibility(View.VISIBLE);
		} else {
			holder.ivSortChannelSelect.setVisibility(View.GONE);
		}
		
		// Listeners are set again on every bind so that a recycled row acts on the item it now
		// shows, not the one it showed before.
		holder.ivSortChannelImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(holder.ivSortChannelSelect.getVisibility() == View.GONE){
					holder.ivSortChannelSelect.setVisibility(View.VISIBLE);
					if (!selectedItem.contains(bean))
						selectedItem.add(bean);
				}
			}
		});
		
		holder.ivSortChannelSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( bean.getType4Int() != 1 &&  bean.getType4Int() != 0){//不是系统默认频道
					if(selectedItem.contains(bean)){
						selectedItem.remove(bean);
					}
					holder.ivSortChannelSelect.setVisibility(View.GONE);
				}
			}
		});
	}
	
	protected class ViewHolder {
		private ImageView ivSortChannelImg;
		private TextView tvSortChannelName;
		private ImageView ivSortChannelSelect;
	}
	
	/**
	 * Returns the live list, not a copy, so changes made by the caller show up in later binds.
	 */
	public List<ChannelItem> getSelectedItem(){
		return selectedItem;
	}
}

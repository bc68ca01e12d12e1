/*
 * Shows search-history strings in rows that each carry a delete icon. getView reuses rows through
 * a ViewHolder tag, applies colours from the "theme_mode" preference, sets the text and wires the
 * icon to IDeleteCallBack.delete with the row's string. Removing the entry from the list is left
 * to whoever implements the callback.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalvoLix.util.LSharePreference;
import com.danzhoutodaycity.R;

import java.util.List;

/**
 * 搜索历史记录
 * 
 */
public class SearchHistoryAdapter extends ArrayAdapter<String> {
	/**
	 * The same list is also handed to ArrayAdapter through super, which getItem reads from.
	 */
	private List<String> strList;
	private Context context;

	public SearchHistoryAdapter(Context context, List<String> strList, IDeleteCallBack callBack) {
		super(context, R.layout.item_search_history, strList);
		this.context = context;
		this.strList = strList;
		this.callBack = callBack;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history, null);
			mViewHolder = initViewHolder(convertView);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		changeColor(mViewHolder);
		mViewHolder.textView.setText(getItem(position));
		// A new listener is attached on each bind so that a recycled row's icon acts on the row's
		// current position.
		mViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.delete(getItem(position));
			}
		});
		return convertView;
	}

	/**
	 * "theme_mode" 0 gives a dark-on-white row and 1 gives night text on the night background;
	 * both use the same delete icon, and other values change nothing.
	 */
	private  void changeColor(ViewHolder mHolder){
		int theme= LSharePreference.getInstance(context).getInt("theme_mode", 0);
		switch (theme){
			case 0:
				mHolder.textView.setTextColor(context.getResources().getColor(R.color.topic_text));
				mHolder.imageView.setImageResource(R.drawable.ic_x);
				mHolder.llSerach.setBackgroundResource(R.color.color_white);
				break;
			case 1:
				mHolder.textView.setTextColor(context.getResources().getColor(R.color.text_night));
				mHolder.imageView.setImageResource(R.drawable.ic_x);
				mHolder.llSerach.setBackgroundResource(R.color.activity_bg_color_night);
				break;
		}
	}


	private ViewHolder initViewHolder(View view) {
		ViewHolder mViewHolder = new ViewHolder();
		mViewHolder.imageView = (ImageView) view.findViewById(R.id.imageView);
		mViewHolder.textView = (TextView) view.findViewById(R.id.textView);
		mViewHolder.llSerach=(LinearLayout)view.findViewById(R.id.ll_search);
		return mViewHolder;
	}

	class ViewHolder {
		ImageView imageView;
		TextView textView;
		LinearLayout llSerach;
	}

	/**
	 * Receives delete requests from the icons; it must be non-null before any icon is clicked.
	 */
	IDeleteCallBack callBack;

	public interface IDeleteCallBack {
		void delete(String item);
	}
}

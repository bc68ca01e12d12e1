/*
 * Shows search results as search_list_item rows with an HTML-rendered title and a date. getView
 * recycles rows through the tagged ViewHolder, applies the night text colour when that theme is
 * stored, then binds the title and date.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.net.ILNetwork;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.NewsEntity;
import com.eltetor.utils.DateUtil;
import com.danzhoutodaycity.R;

import java.util.List;

public class NewSearchAdapter extends LBaseAdapter<NewsEntity> {

	private LayoutInflater inflater = null;
	private Context mContext;

	public NewSearchAdapter(Context context, List<NewsEntity> list) {
		super(context, list, true);
		mContext = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder mHolder;
		if (view == null) {
			view = inflater.inflate(R.layout.search_list_item, null);
			mHolder = new ViewHolder();
			mHolder.item_title = (TextView) view.findViewById(R.id.item_title);
			mHolder.item_time = (TextView) view.findViewById(R.id.item_time);
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}
		NewsEntity news = getItem(position);
		chanageColor(mHolder);
		// Html.fromHtml keeps the parsed spans, so formatting tags in the title show as styled
		// text rather than as raw markup.
		mHolder.item_title.setText(Html.fromHtml(news.getTitle()));
		// The item's sequence value is formatted by DateUtil with the "yyyy-MM-dd" pattern, so
		// only the date part is shown.
		String time=DateUtil.getDateTimeByFormatAndMs(news.getSeqence(),"yyyy-MM-dd");
		mHolder.item_time.setText(time);
		return view;
	}

	static class ViewHolder {
		TextView item_title;
		TextView item_time;
	}

	private void chanageColor(ViewHolder viewHolder) {
		int theme = LSharePreference.getInstance(mContext).getInt("theme_mode", 0);
		// Only theme 1 changes colours, to the night text colour; for any other value the text
		// keeps the colour it was inflated with or last given.
		if (theme == 1) {
			viewHolder.item_title.setTextColor(mContext.getResources().getColor(R.color.edt_textcolor_night));
			viewHolder.item_time.setTextColor(mContext.getResources().getColor(R.color.edt_textcolor_night));
		}
	}

	/**
	 * Empty override: this adapter takes no action when a request fails.
	 */
	@Override
	public void onException(ILNetwork.LReqResultState state, int requestId) {

	}
}

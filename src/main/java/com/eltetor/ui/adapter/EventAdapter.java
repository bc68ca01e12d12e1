/*
 * Shows each EventEntity as a row holding one image, which Picasso loads from the item's image
 * URL. Rows are recycled through a ViewHolder kept in the view's tag; initHolder fills it once for
 * each newly inflated row. The adapter also implements the list scroll listener, but both
 * callbacks have empty bodies.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.EventEntity;
import com.eltetor.ui.custom.XListView.XListView;
import com.danzhoutodaycity.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EventAdapter extends LBaseAdapter<EventEntity> implements
		AbsListView.OnScrollListener {
	private Context mContext;
	private XListView mListView;

	public EventAdapter(Context context, List<EventEntity> lstData) {
		super(context, lstData);
		mContext = context;
		this.inflater = LayoutInflater.from(context);
		// The inflater and preference fields are declared below the constructor, but they get
		// their values from these assignments when the adapter is built.
		sp = LSharePreference.getInstance(context);
	}

	private LayoutInflater inflater = null;
	private ViewHolder mHolder;
	private LSharePreference sp;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This local holder hides the mHolder field of the same name, and getView uses only the
		// local one.
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.event_item, null);
			mHolder = new ViewHolder();
			initHolder(position, convertView, mHolder);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		EventEntity events = (EventEntity) getItem(position);
		// NO_CACHE makes Picasso bypass its memory cache, so the event image is loaded again on
		// every bind, including for reused rows.
		Picasso.with(mContext).load(events.getImageUrl())
				.memoryPolicy(MemoryPolicy.NO_CACHE).into(mHolder.img);

		return convertView;
	}

	private void initHolder(int position, View view, ViewHolder mHolder) {
		mHolder.img = (ImageView) view.findViewById(R.id.iv_event_item);
	}

	static class ViewHolder {
		ImageView img;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}

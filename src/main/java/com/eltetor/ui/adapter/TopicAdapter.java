/*
 * Shows topic entries as rows with an image and a title. Each call to getView inflates a new row,
 * loads the image with Picasso cropped to fit its view, with a fallback drawable while loading or
 * on error, and sets the title from the list entry at that position.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltetor.bean.TopicEntity;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TopicAdapter extends BaseAdapter {
	private Context mContext;
	public List<TopicEntity.TopicListEntity> mList;
	 final ViewHolder holder = new ViewHolder();  
   
 
	public TopicAdapter(Context context, List<TopicEntity.TopicListEntity> list) {
		this.mContext = context;
		this.mList = list;

	}

	
	public int getCount() {
		// The list is required; its size is read at each call, so changes to the public mList show
		// on the next redraw.
		return mList.size() ;
	}
	
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is not reused.
		View view = LayoutInflater.from(mContext).inflate(R.layout.community_topic_item, parent,false);

		holder.image  = (ImageView) view.findViewById(R.id.item_ivno1);

		holder.tvTitle  = (TextView) view.findViewById(R.id.item_textno1);
	

		view.setTag(holder);

		Picasso.with(mContext).load(mList.get(position).getImage()).placeholder(R.drawable.ic_tipoff_more).error(R.drawable.ic_tipoff_more).fit().centerCrop().into(holder.image);

		holder.tvTitle.setText(mList.get(position).getTitle());
		return view;
	}


	class ViewHolder{  
        ImageView image;
        TextView tvTitle;
    }
	
}

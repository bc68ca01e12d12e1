/*
 * Lists recruitment categories in the left column and highlights the one at currentPosition.
 * getView sets the category name, and changeColor picks the text and background for selected or
 * unselected rows in day (theme_mode 0) or night (1) styling. setPressedPosition moves the
 * highlight and redraws the list.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.RecruitmentBean;
import com.eltetor.utils.ViewHolder_U;
import com.danzhoutodaycity.R;

import java.util.List;

public class RecruitmentLeftAdapter extends LBaseAdapter<RecruitmentBean.RCate>{

	private Context cnt;
	LayoutInflater inflater = null;
	/**
	 * Starts at 0, so the first category is highlighted until setPressedPosition is called.
	 */
	private int currentPosition;
	public RecruitmentLeftAdapter(Context context,List<RecruitmentBean.RCate> alamap) {
		super(context, alamap);
		cnt = context;
		inflater = LayoutInflater.from(cnt);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(null == convertView){
			convertView = inflater.inflate(R.layout.recruitment_left_item, null);
		}
		TextView cateLogName = (TextView) ViewHolder_U.get(convertView, R.id.tv_menu_left_item_catelogName);
		RecruitmentBean.RCate rc = (RecruitmentBean.RCate) getItem(position);
		cateLogName.setText(rc.getRecruitmentName());
		changeColor(cateLogName,convertView,position);
		
		return convertView;
	}
	
	private void changeColor(TextView cateLogName, View convertView, int position) {
		int type = LSharePreference.getInstance(cnt).getInt("theme_mode", 0);
		// Only theme_mode 0 and 1 are handled; for any other value the row keeps the colors it had
		// when it was recycled.
		switch (type) {
		case 0:
			if (currentPosition == position) {
				cateLogName.setTextColor(cnt.getResources().getColor(R.color.classification_left_item_text_pressed));
				convertView.setBackgroundColor(cnt.getResources().getColor(R.color.color_white));
				
			} else {
				cateLogName.setTextColor(cnt.getResources().getColor(R.color.classification_left_item_text_normal));
				convertView.setBackgroundResource(R.drawable.classification_left_item_normal);
				
			}
			break;
			
		case 1:
			if (currentPosition == position) {
				cateLogName.setTextColor(cnt.getResources().getColor(R.color.classification_left_item_text_pressed));
				// In night mode the selected row is transparent, and unselected rows get the night
				// drawable.
				convertView.setBackgroundColor(cnt.getResources().getColor(R.color.color_transparent));
				
			} else {
				cateLogName.setTextColor(cnt.getResources().getColor(R.color.item_title_normal_night));
				convertView.setBackgroundResource(R.drawable.classification_left_item_normal_night);
				
			}
			break;

		default:
			break;
		}
	}

	public void setPressedPosition(int position) {
		currentPosition = position;
		// Redrawing every visible row lets changeColor clear the old highlight as well as draw the
		// new one.
		notifyDataSetChanged();
		
	}

}

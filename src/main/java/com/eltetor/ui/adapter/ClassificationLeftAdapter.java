/*
 * Shows catalog names in a list where the row at the pressed position is highlighted with the
 * pressed text color and a white background by day or a transparent one by night. Other rows take
 * the normal text color and item background of the current theme. The pressed position starts at
 * 0, the first row, and setPressedPosition moves it and redraws the list. Colors are set on every
 * bind, so a recycled row takes the highlight state of the position it now shows.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.ClassificationBean;
import com.eltetor.utils.ViewHolder_U;
import com.danzhoutodaycity.R;

import java.util.List;

public class ClassificationLeftAdapter extends LBaseAdapter<ClassificationBean.CateLog> {

	private Context cnt;
	/**
	 * Index of the highlighted row, compared with each bound position in changeColor.
	 */
	private int currentPosition;
	LayoutInflater inflater = null;

	public ClassificationLeftAdapter(Context context,
			List<ClassificationBean.CateLog> list) {
		super(context, list);
		cnt = context;
		inflater = LayoutInflater.from(cnt);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.classification_left_item, null);
		}

		TextView cateLogName = ViewHolder_U.get(convertView, R.id.tv_menu_left_item_catelogName);
		changeColor(cateLogName, convertView, position);

		ClassificationBean.CateLog cl = (ClassificationBean.CateLog) getItem(position);
		cateLogName.setText(cl.getName());

		return convertView;
	}

	private void changeColor(TextView cateLogName, View convertView, int position) {
		int theme = LSharePreference.getInstance(cnt).getInt(
				"theme_mode", 0);
		// theme_mode 0 is day and 1 is night; other values leave the row's colors as they were.
		switch (theme) {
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

	public void setPressedPosition(int currentPosition) {
		this.currentPosition = currentPosition;
		// Rebinding through notifyDataSetChanged clears the old highlight and draws the new one.
		notifyDataSetChanged();
	}
}

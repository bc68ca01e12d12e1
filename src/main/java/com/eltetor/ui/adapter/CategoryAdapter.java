/*
 * Shows category names in a list where the row at the pressed position is highlighted. It gets the
 * pressed text color and a white background by day or a transparent one by night, while other rows
 * use the normal text color and item background of the current theme. The pressed position starts
 * at 0, the first row, and setPressedPosition moves it and redraws the list. Colors are set on
 * every bind, so a recycled row takes the highlight state of the position it now shows.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.CategoryBean;
import com.eltetor.utils.ViewHolder_U;
import com.danzhoutodaycity.R;

import java.util.List;

public class CategoryAdapter extends LBaseAdapter<CategoryBean> {
	private LayoutInflater inflater = null;
	private Context context;
	/**
	 * Index of the highlighted row, compared with each bound position in changeColor.
	 */
	private int currentPosition;

	public CategoryAdapter(Context context, List<CategoryBean> list) {
		super(context, list);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.category_item, null);
		}
		TextView categoryName = ViewHolder_U.get(convertView,
				R.id.tv_category_name);

		changeColor(categoryName, convertView, position);

		CategoryBean categoryBean = (CategoryBean) getItem(position);
		categoryName.setText(categoryBean.getCategoryName());
		return convertView;
	}

	private void changeColor(TextView categoryName, View convertView,
			int position) {
		int theme = LSharePreference.getInstance(context).getInt(
				"theme_mode", 0);
		// theme_mode 0 is day and 1 is night; other values leave the row's colors as they were.
		switch (theme) {
		case 0:
			if (currentPosition == position) {
				categoryName
						.setTextColor(context
								.getResources()
								.getColor(
										R.color.classification_left_item_text_pressed));
				convertView.setBackgroundColor(context.getResources().getColor(
						R.color.color_white));
			} else {
				categoryName
						.setTextColor(context.getResources().getColor(
								R.color.classification_left_item_text_normal));
				convertView
						.setBackgroundResource(R.drawable.classification_left_item_normal);
			}
			break;
		case 1:
			if (currentPosition == position) {
				categoryName
						.setTextColor(context
								.getResources()
								.getColor(
										R.color.classification_left_item_text_pressed));
				convertView.setBackgroundColor(context.getResources().getColor(
						R.color.color_transparent));
			} else {
				categoryName
						.setTextColor(context.getResources().getColor(
								R.color.item_title_normal_night));
				convertView
						.setBackgroundResource(R.drawable.classification_left_item_normal_night);
			}
			break;
		default:
			break;
		}
	}

	public void setPressedPosition(int currentPosition) {
		this.currentPosition = currentPosition;
		// notifyDataSetChanged rebinds the visible rows, so the old highlight is cleared and the
		// new one drawn.
		notifyDataSetChanged();
	}
}

/*
 * Fills item_local_service grid cells with each local service's name and logo. Text colour, cell
 * background selector and logo placeholder come from the stored "theme_mode". getView finds the
 * cell's views through ViewHolder_U and passes them, with the logo address, to changeColor, which
 * does both the theming and the Picasso image load.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.LocalServiceBean;
import com.eltetor.utils.ViewHolder_U;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 本地服务内gridview适配器
 */
public class LocalServiceAdapter extends LBaseAdapter<LocalServiceBean.LocalServiceBeanDataList> {

	public LocalServiceAdapter(Context context, List<LocalServiceBean.LocalServiceBeanDataList> list) {
		super(context, list, true);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only new cells are inflated; recycled ones keep their layout.
			convertView = LayoutInflater.from(getAdapter().getContext()).inflate(R.layout.item_local_service, null);
		}
		LocalServiceBean.LocalServiceBeanDataList lsb = (LocalServiceBean.LocalServiceBeanDataList) getItem(position);
		TextView itemName = ViewHolder_U.get(convertView, R.id.tv_local_service_name);
		ImageView itemImg = ViewHolder_U.get(convertView, R.id.iv_local_service_img);
		LinearLayout llyt= ViewHolder_U.get(convertView, R.id.llyt_localservice);
		// A null item gets an empty cell: the empty logo string keeps changeColor from starting an
		// image load, and the name is cleared.
		if(lsb==null){
			changeColor(itemName,itemImg,"",llyt);
			itemName.setText("");
		}else {
			changeColor(itemName,itemImg,lsb.getLogo(),llyt);
			itemName.setText(lsb.getName());
		}	
		return convertView;
	}
	
	
	/**
	 * 切换日间与夜间模式
	 * @param itemName
	 * @param itemImg
	 * @param logo
	 * @param llyt
	 */
	private void changeColor(TextView itemName,ImageView itemImg,String logo,LinearLayout llyt){
		// Theme 0 uses the day colour, selector and placeholder, and 1 the night ones; any other
		// value changes nothing and loads no image.
		int theme=LSharePreference.getInstance(getAdapter().getContext()).getInt("theme_mode", 0);
		
		switch(theme){
		case 0:
			itemName.setTextColor(getAdapter().getContext().getResources().getColor(R.color.item_title_normal));
			llyt.setBackgroundResource(R.drawable.location_gridview_selector);
			// The logo loads only when the string is non-empty, with the theme's placeholder shown
			// until Picasso sets the image.
			if(!logo.equals(""))
			Picasso.with( getAdapter().getContext()).load(logo).placeholder(R.drawable.ic_location_default).into(itemImg);
			break;
		case 1:
			itemName.setTextColor(getAdapter().getContext().getResources().getColor(R.color.item_title_normal_night));
			if(!logo.equals(""))
			Picasso.with(getAdapter().getContext()).load(logo).placeholder(R.drawable.ic_location_default_night).into(itemImg);
			llyt.setBackgroundResource(R.drawable.location_gridview_night_selector);
			break;
		}
	}

}

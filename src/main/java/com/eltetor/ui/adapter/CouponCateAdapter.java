/*
 * Binds a list of CouponBean categories into rows that each hold one text label, and marks one row
 * as selected through its text and background colours. The caller sets the selected index with
 * setPressedPosition, which stores it and makes the list redraw. Each visible row then runs
 * getView again, and changeColor compares that row's position with the stored index. Colours come
 * from the theme_mode preference, which is read on every bind: 0 is day and 1 is night.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.CouponBean;
import com.eltetor.utils.ViewHolder_U;
import com.danzhoutodaycity.R;

import java.util.List;

public class CouponCateAdapter extends LBaseAdapter<CouponBean> {
    private Context context;
    private LayoutInflater inflater = null;
    /**
     * Index of the highlighted row. It starts at 0, so the first row shows as selected until
     * setPressedPosition is called.
     */
    private int currentPosition;

    public CouponCateAdapter(Context context, List<CouponBean> lstData) {
        super(context, lstData);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The if guards only the inflate. The lookup, colouring and text below run on every call,
        // whether the row view is new or reused.
        if (convertView == null)
        	convertView = inflater.inflate(R.layout.category_item, null);
            final TextView categoryName = (TextView) ViewHolder_U.get(convertView,R.id.tv_category_name);
         
            // Colours are set on every bind because a reused row may still carry the selected look
            // of the item it showed before.
            changeColor(categoryName, convertView, position);
            CouponBean categoryBean = (CouponBean) getItem(position);
            categoryName.setText(categoryBean.getCateName());
       
        return convertView;
    }

    private void changeColor(TextView categoryName, View convertView, int position) {
    	
        // A theme value other than 0 or 1 matches no case, so the row keeps whatever colours it
        // already had.
        int theme = LSharePreference.getInstance(context).getInt("theme_mode", 0);
        switch (theme) {
            case 0://白天模式
                if (currentPosition == position) {
                	categoryName.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_pressed));
                	convertView.setBackgroundColor(context.getResources().getColor(R.color.location_line));
                } else {
                	categoryName.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_normal));
                	convertView.setBackgroundColor(context.getResources().getColor(R.color.color_white));
                }
                break;
            case 1://夜间模式
                if (currentPosition == position) {
                	categoryName.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_pressed));
                	convertView.setBackgroundColor(context.getResources().getColor(R.color.topic_text));
                } else {
                	categoryName.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_normal));
                	convertView.setBackgroundColor(context.getResources().getColor(R.color.listview_bg_night));
                }
                break;
        }
    }
    /**
     * 设置被选中的位置
     *
     * @param position
     */
    public void setPressedPosition(int position) {
        this.currentPosition = position;
        // Rebinds the visible rows so that both the previously selected row and the new one
        // repaint with the right colours.
        notifyDataSetChanged();
    }
    
}

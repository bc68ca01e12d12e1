/*
 * Lists the business areas of one area, each row with a circle name and a company count, and
 * highlights the row at currentPosition. Row views are cached in a ViewHolder through setTag and
 * reused on recycle. setPressedPosition moves the highlight and redraws the list. The highlight
 * colours depend on the "theme_mode" preference, 0 or 1, read on each bind.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.AreaListBean;
import com.danzhoutodaycity.R;

import java.util.List;

public class AreaCategoryRightAdapter extends LBaseAdapter<AreaListBean.BusinessAreasBean> {

    private LayoutInflater inflater = null;
    private Context context;
    /**
     * Defaults to 0, so the first row starts highlighted.
     */
    private int currentPosition;

    public AreaCategoryRightAdapter(Context context, List<AreaListBean.BusinessAreasBean> list) {
        super(context, list);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder mHolder;

        // A new view gets its holder once; a recycled view reuses the holder stored in its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.area_right_item, null);
            mHolder = new ViewHolder();
            mHolder.circleName = (TextView) view.findViewById(R.id.tv_name);
            mHolder.companyNum = (TextView) view.findViewById(R.id.coupon_count);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }

        AreaListBean.BusinessAreasBean businessAreasBean = (AreaListBean.BusinessAreasBean) getItem(position);

        // Applied before the text so that every bind, including on recycled views, resets the
        // highlight.
        changeColor(mHolder, view, position);
        mHolder.circleName.setText(businessAreasBean.getCircleName());
        // Appending "" makes the argument a String, so the CharSequence form of setText is used; a
        // bare int would be taken as a string resource id.
        mHolder.companyNum.setText(businessAreasBean.getCompanyNum() + "");
        return view;
    }

    /**
     * Day mode gives the selected row the pressed name colour on a location_line background, and
     * other rows a transparent background with normal colours for both texts. Night mode keeps the
     * selected row transparent and changes only the name colour. The count colour is set only on
     * rows that are not selected. Modes other than 0 or 1 change nothing.
     */
    private void changeColor(ViewHolder mHolder, View view, int position) {
        int theme = LSharePreference.getInstance(context).getInt("theme_mode", 0);
        switch (theme) {
            case 0:
                if (currentPosition == position) {
                    mHolder.circleName.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_pressed));
                    view.setBackgroundColor(context.getResources().getColor(R.color.location_line));
                } else {
                    view.setBackgroundColor(context.getResources().getColor(R.color.color_transparent));
                    mHolder.circleName.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_normal));
                    mHolder.companyNum.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_normal));
                }
                break;
            case 1:
                if (currentPosition == position) {
                    mHolder.circleName.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_pressed));
                    view.setBackgroundColor(context.getResources().getColor(R.color.color_transparent));
                } else {
                    view.setBackgroundColor(context.getResources().getColor(R.color.color_transparent));
                    mHolder.circleName.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_normal));
                    mHolder.companyNum.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_normal));
                }
                break;
        }
    }

    /**
     * Any int is accepted; notifyDataSetChanged rebinds the visible rows so changeColor sees the
     * new value.
     */
    public void setPressedPosition(int currentPositon) {
        this.currentPosition = currentPositon;
        this.notifyDataSetChanged();
    }

    /**
     * Static holder kept on each row view; it caches the two text views so binds avoid repeated
     * lookups.
     */
    static class ViewHolder {
        TextView circleName;
        TextView companyNum;
    }
}

/*
 * Lists area names in a left-hand column and highlights the row at currentPosition with the
 * pressed text colour and its own background. The caller moves the highlight with
 * setPressedPosition, which redraws every row. Colours come in two sets chosen by the "theme_mode"
 * preference, 0 for day and 1 for night, read again on each bind.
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
import com.eltetor.utils.ViewHolder_U;
import com.danzhoutodaycity.R;

import java.util.List;

public class AreaCategoryLeftAdapter extends LBaseAdapter<AreaListBean> {

    private LayoutInflater inflater = null;
    private Context context;
    /**
     * Starts at 0, so the first row is highlighted until setPressedPosition is called.
     */
    private int currentPosition;
    /**
     * Holds only the item bound last; every getView overwrites it.
     */
    private AreaListBean areaListBean;

    public AreaCategoryLeftAdapter(Context context, List<AreaListBean> list) {
        super(context, list);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.area_left_item, null);
        }
        TextView areaName = ViewHolder_U.get(view, R.id.tv_area_name);
        // Colour and background are reset on every bind, so a recycled view that was highlighted
        // loses the highlight when it shows another position.
        changeColor(areaName, view, position);
        areaListBean = (AreaListBean) getItem(position);
        areaName.setText(areaListBean.getAreaName());
        return view;
    }

    /**
     * For example, with currentPosition 2 and five rows, only row 2 gets the pressed colour. In
     * day mode it gets the location_line background and the others white; in night mode they get
     * topic_text and listview_bg_night. Any mode other than 0 or 1 leaves the colours as they
     * were.
     */
    private void changeColor(TextView areaName, View view, int position) {
        int theme = LSharePreference.getInstance(context).getInt("theme_mode", 0);
        switch (theme) {
            case 0:
                if (currentPosition == position) {
                    areaName.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_pressed));
                    view.setBackgroundColor(context.getResources().getColor(R.color.location_line));
                } else {
                    areaName.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_normal));
                    view.setBackgroundColor(context.getResources().getColor(R.color.color_white));
                }
                break;
            case 1:
                if (currentPosition == position) {
                    areaName.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_pressed));
                    view.setBackgroundColor(context.getResources().getColor(R.color.topic_text));
                } else {
                    areaName.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_normal));
                    view.setBackgroundColor(context.getResources().getColor(R.color.listview_bg_night));
                }
                break;
        }
    }

    /**
     * The index is not range-checked; a value with no matching row highlights nothing.
     * notifyDataSetChanged makes every visible row rebind and re-run changeColor.
     */
    public void setPressedPosition(int currentPositon) {
        this.currentPosition = currentPositon;
        this.notifyDataSetChanged();
    }
}

/*
 * Fills the left menu list with category names from CouponListBean.Cate items and highlights one
 * selected entry. setPressedPosition stores the selected index and forces a rebind. getView then
 * calls changeColor, which checks whether the row's own position matches. The theme_mode
 * preference chooses the day (0) or night (1) colours. Unselected rows get a drawable resource as
 * their background, while the selected row gets a plain colour.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.CouponListBean;
import com.eltetor.utils.ViewHolder_U;
import com.danzhoutodaycity.R;

import java.util.List;

public class CouponLeftAdapter extends LBaseAdapter<CouponListBean.Cate> {
    private Context cnt;
    LayoutInflater inflater = null;
    /**
     * Defaults to 0, so the first category is highlighted before any selection is made.
     */
    private int currentPosition;

    public CouponLeftAdapter(Context cnt, List<CouponListBean.Cate> lstData){
        super(cnt, lstData);
        this.cnt = cnt;
        inflater = LayoutInflater.from(this.cnt);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = inflater.inflate(R.layout.coupon_left_item,null);
        }
        // ViewHolder_U.get runs on every bind, for both freshly inflated and reused rows.
        TextView cateLogName = (TextView) ViewHolder_U.get(convertView,R.id.tv_menu_left_item_catelogName);

        CouponListBean.Cate cl = (CouponListBean.Cate) getItem(position);
        cateLogName.setText(cl.getCateName());

        // This runs after the text is set and on every bind, so a recycled row drops the highlight
        // of the item it held before.
        changeColor(cateLogName, convertView, position);
        return convertView;
    }

    /**
     * 设置被选中的位置
     *
     * @param position
     */
    public void setPressedPosition(int position) {
        this.currentPosition = position;
        // Rebinds the visible rows so that the old and new selections both repaint.
        notifyDataSetChanged();
    }

    private void changeColor(TextView cateLogName, View convertView, int position) {
        int theme = LSharePreference.getInstance(cnt).getInt("theme_mode", 0);
        // Values other than 0 and 1 match no case, so the row's colours stay as they were.
        switch (theme) {
            case 0://白天模式
                if (currentPosition == position) {
                    cateLogName.setTextColor(cnt.getResources().getColor(R.color.classification_left_item_text_pressed));
                    convertView.setBackgroundColor(cnt.getResources().getColor(R.color.color_white));
                } else {
                    cateLogName.setTextColor(cnt.getResources().getColor(R.color.classification_left_item_text_normal));
                    // setBackgroundResource replaces the whole background with a drawable, while
                    // the selected branch uses setBackgroundColor. Whichever runs on the next bind
                    // overwrites the other.
                    convertView.setBackgroundResource(R.drawable.classification_left_item_normal);
                }
                break;
            case 1:
                //夜间模式
                if (currentPosition == position) {
                    cateLogName.setTextColor(cnt.getResources().getColor(R.color.classification_left_item_text_pressed));
                    convertView.setBackgroundColor(cnt.getResources().getColor(R.color.color_transparent));
                } else {
                    cateLogName.setTextColor(cnt.getResources().getColor(R.color.item_title_normal_night));
                    convertView.setBackgroundResource(R.drawable.classification_left_item_normal_night);
                }
                break;
        }
    }

}

/*
 * Shows each CouponDetailBean as a row with a thumbnail loaded by Picasso and a recommend badge.
 * Row views are reused through a ViewHolder stored as the view's tag, so the two ImageView lookups
 * happen only when a row is first inflated. On each bind, the thumbnail's alpha is set from the
 * theme_mode preference: fully opaque for day and about half for night.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.net.ILNetwork;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.CouponDetailBean;
import com.danzhoutodaycity.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CouponDetailAdapter extends LBaseAdapter<CouponDetailBean> {
    private Context context;
    public CouponDetailAdapter(Context mContext, List<CouponDetailBean> lstData) {
        super(mContext, lstData);
        context = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.coupon_detail_item, null);

            mHolder = new ViewHolder();
            mHolder.coupon_img = (ImageView) convertView.findViewById(R.id.coupon_img);
            mHolder.imgRecommend = (ImageView) convertView.findViewById(R.id.img_recommend);

            // The tag lets a recycled convertView skip findViewById and take the else branch
            // below.
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        CouponDetailBean couponDetailBean = (CouponDetailBean) getItem(position);
        Log.e("CouponDetailAdapter",couponDetailBean.toString());
        changeColor(mHolder);
        // NO_CACHE makes Picasso bypass its memory cache for this load, so the image is fetched
        // again on each bind. The placeholder drawable shows until the image arrives.
        Picasso.with(context).load(couponDetailBean.getThumbnail()).memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(R.drawable.detail_loading).into(mHolder.coupon_img);
        // Only the value 1 shows the badge. Any other value hides it, which also clears a badge
        // left over from a reused row.
        if (couponDetailBean.getIsRecommend() == 1){
            mHolder.imgRecommend.setVisibility(View.VISIBLE);
        }else {
            mHolder.imgRecommend.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void changeColor(ViewHolder viewHolder) {
        int theme = LSharePreference.getInstance(context).getInt("theme_mode", 0);
        //透明度
        switch (theme) {
            case 0://白天模式
                // Alpha here is on a 0 to 255 scale, so 255 is opaque and 127 is roughly half
                // transparent.
                viewHolder.coupon_img.setAlpha(255);
                break;
            case 1:
                //夜间模式
                viewHolder.coupon_img.setAlpha(127);
                break;
        }
    }

    @Override
    public void onException(ILNetwork.LReqResultState state, int requestCode) {

    }

    static class ViewHolder {
        ImageView coupon_img;
        ImageView imgRecommend;
    }
}

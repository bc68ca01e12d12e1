/*
 * Shows coupons as a list of thumbnails. Each thumbnail gets the same width and height, worked out
 * once in the constructor from the screen width and a fixed aspect ratio.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.net.ILNetwork;
import com.eltetor.bean.CouponListBean;
import com.eltetor.utils.CommonUtil;
import com.danzhoutodaycity.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CouponAdapter extends LBaseAdapter<CouponListBean.Coupon> {
    private Context mContext;
    private int imageWidth;
    private int imageHeight;
    /**
     * Width divided by height; the height below is derived from it.
     */
    private float imageScale = 2.0952f; // 图片宽高比

    public CouponAdapter(Context context,List<CouponListBean.Coupon>list) {
        super(context,list, true);
        mContext = context;
        // Five sevenths of the screen width, less 24dp. On a 1080px screen, 1080*5/7 is 771 in
        // integer math; if dip2px(24) gives 72, the width is 699 and the height is 699/2.0952,
        // about 333.6, truncated to 333.
        imageWidth = CommonUtil.getDisWidth() * 5 / 7 - CommonUtil.dip2px(24);
        imageHeight = (int) (imageWidth / imageScale);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.coupon_list_item, null);
            mHolder=new ViewHolder();
            mHolder.coupon_img = (ImageView) convertView.findViewById(R.id.coupon_img);
            convertView.setTag(mHolder);
        }else
            mHolder = (ViewHolder) convertView.getTag();
        CouponListBean.Coupon news = (CouponListBean.Coupon) getItem(position);
        // The row's layout params are changed in place on every bind, so each row gets the
        // precomputed size.
        ViewGroup.LayoutParams para = mHolder.coupon_img.getLayoutParams();
        para.width = imageWidth;
        para.height = imageHeight;
        // NO_CACHE skips the memory cache lookup, so each bind loads the thumbnail again instead
        // of reusing it from memory.
        Picasso.with(mContext).load(news.getThumbnail()).memoryPolicy(MemoryPolicy.NO_CACHE).into(mHolder.coupon_img);
        return convertView;
    }

    static class ViewHolder {
        ImageView coupon_img;
    }

    @Override
    public void onException(ILNetwork.LReqResultState state, int requestId) {

    }
}

/*
 * Shows media accounts in media_item rows with logo, name, introduction and one of two
 * follow-state icons, only one visible at a time. Tapping the visible icon swaps the icons and
 * flips the bean's follow flag. It then asks the hosting FollowListener to send "follow" or
 * "unfollow" with the bean's id and sends a "broadcast_start_view" broadcast.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.eltetor.bean.MediaBean;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Media account list with follow toggles. The context must be a FollowListener (AllStartActivity,
 * SerachStartActivity), since both click handlers cast to it.
 */
public class MediaAdapter extends LBaseAdapter<MediaBean> {

    /** 发送关注 "follow" / 取消关注 "unfollow" 请求的界面 */
    public interface FollowListener {
        /**
         * Called with the account id and the action string after the row and bean have already
         * been updated locally.
         */
        void changeHttp(String weMediaId, String action);
    }

    /**
     * Kept so the click handlers can cast it to FollowListener and send broadcasts through it.
     */
    Context context;
    LayoutInflater inflater;

    public MediaAdapter(Context context, List<MediaBean> list) {
        super(context, list, true);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder mHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.media_item, null);
            mHolder = new ViewHolder();
            mHolder.iconStart = (ImageView) view.findViewById(R.id.companyLogo);
            mHolder.tvTitle = (TextView) view.findViewById(R.id.companyName);
            mHolder.tvIntroduce = (TextView) view.findViewById(R.id.company_introduction);
            mHolder.noAttention = (ImageView) view.findViewById(R.id.noAttention);
            mHolder.isAttention = (ImageView) view.findViewById(R.id.isAttention);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        final MediaBean bean = getItem(position);
        mHolder.tvTitle.setText(bean.getName());
        mHolder.tvIntroduce.setText(bean.getIntroduce());
        // Icon visibility is set on every bind from the bean's flag, so a recycled row shows the
        // follow state of its current item.
        if (bean.getFolloe()) {
            mHolder.noAttention.setVisibility(View.GONE);
            mHolder.isAttention.setVisibility(View.VISIBLE);
        } else {
            mHolder.noAttention.setVisibility(View.VISIBLE);
            mHolder.isAttention.setVisibility(View.GONE);
        }
        // Final copy of the holder for the anonymous listeners below to capture.
        final ViewHolder holder = mHolder;
        // Listeners are rebound on every bind so that bean is this row's item. A click flips the
        // icons and bean's follow state at once, then asks the activity to send follow or unfollow.
        mHolder.noAttention.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.noAttention.setVisibility(View.GONE);
                holder.isAttention.setVisibility(View.VISIBLE);
                bean.setFolloe(true);
                ((FollowListener) context).changeHttp(bean.getId(), "follow");

                // The broadcast carries only the action name and goes out on every toggle, after
                // the follow request has been handed to the activity.
                Intent intentBroadcast1 = new Intent("broadcast_start_view");
                context.sendBroadcast(intentBroadcast1);
            }
        });
        mHolder.isAttention.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.noAttention.setVisibility(View.VISIBLE);
                holder.isAttention.setVisibility(View.GONE);
                bean.setFolloe(false);
                ((FollowListener) context).changeHttp(bean.getId(), "unfollow");

                Intent intentBroadcast1 = new Intent("broadcast_start_view");
                context.sendBroadcast(intentBroadcast1);
            }
        });

        // fit() scales the image to the ImageView's size; the default head shows while loading and
        // if loading fails.
        Picasso.with(context).load(bean.getImage()).placeholder(R.drawable.default_user_head).error(R.drawable.default_user_head).fit()
                .into(mHolder.iconStart);
        return view;

    }

    public static class ViewHolder {
        ImageView iconStart, isAttention, noAttention;
        TextView tvTitle;
        TextView tvIntroduce;
    }
}

/*
 * Adapter that shows video comments, one row each with avatar, user name, time, text and like
 * count. The row count depends on the hosting context: inside CommentActivity every comment is
 * shown, and anywhere else the list is cut to the first 20. Colors follow the stored "theme_mode"
 * preference on every bind.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.VideoCommentsBean;
import com.eltetor.ui.activity.CommentActivity;
import com.eltetor.ui.custom.CircleImageView;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * @描述视频详情评论适配器
 */

public class VideoCommentsAdapter extends LBaseAdapter<VideoCommentsBean> {

    /**
     * Built once in the constructor and reused for each new row.
     */
    private LayoutInflater inflater = null;
    private Context context;

    public VideoCommentsAdapter(Context context, List<VideoCommentsBean> data) {
        super(context, data);
        inflater = LayoutInflater.from(context);
        this.context = context;

    }

    /**
     * 视频详情回复默认20条 回复数据页展示为全部
     * @return
     */
    @Override
    public int getCount() {
        // The instanceof check on the constructor context decides the limit: with 35 comments,
        // CommentActivity shows 35 rows and any other screen shows 20, while with 12 both show 12.
        if(context instanceof CommentActivity){
            return super.getCount();
        }else {
            if(super.getCount()<20){
                return super.getCount();
            }else {
                return 20;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its holder is kept as the tag, while a recycled row reuses the
        // tagged holder, so every field is set again here.
        ViewHolder mViewHolder;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.video_comments_item, null);
            mViewHolder = initViewHolder(convertView);
            convertView.setTag(mViewHolder);
        }else
            mViewHolder = (ViewHolder) convertView.getTag();
        VideoCommentsBean videoCommentsBean = (VideoCommentsBean) getItem(position);

        changeColor(mViewHolder);

        mViewHolder.tvUser.setText(videoCommentsBean.getUserName());
        mViewHolder.tvTime.setText(videoCommentsBean.getCreatedTime());
        mViewHolder.tvComment.setText(videoCommentsBean.getComment());
        // The count is turned into a String so that setText does not treat the int as a string
        // resource id.
        mViewHolder.tvLike.setText(videoCommentsBean.getPraiseCnt()+"");

        // The pending request is cancelled in the else branch so that a load started for the row's
        // previous item cannot replace the default avatar.
        if(videoCommentsBean.getUserImage()!=null&&!TextUtils.isEmpty(videoCommentsBean.getUserImage())){
            Picasso.with(context).load(videoCommentsBean.getUserImage()).placeholder(R.drawable.ic_img_user_normal).into(mViewHolder.imgUser);
        }else {
            Picasso.with(context).cancelRequest(mViewHolder.imgUser);
            mViewHolder.imgUser.setImageResource(R.drawable.ic_img_user_normal);
        }

        return convertView;
    }
    /**
     * 夜间模式颜色变化
     * @param mHolder
     */
    private void changeColor(ViewHolder mHolder) {
        // Mode 0, which is also the default when nothing is stored, is day; 1 is night; any other
        // value leaves the row's last colors.
        int statu = LSharePreference.getInstance(context).getInt("theme_mode",0);
        switch (statu){
            case 0:
                mHolder.tvUser.setTextColor(context.getResources().getColor(R.color.boom_commentname));
                mHolder.tvTime.setTextColor(context.getResources().getColor(R.color.topic_text));
                mHolder.tvComment.setTextColor(context.getResources().getColor(R.color.topic_text));
                // The avatar is fully opaque in day mode; night mode uses 128, about half opacity.
                mHolder.imgUser.setAlpha(255);
                break;
            case 1:
                mHolder.tvUser.setTextColor(context.getResources().getColor(R.color.comment_text_night));
                mHolder.tvTime.setTextColor(context.getResources().getColor(R.color.text_night));
                mHolder.tvComment.setTextColor(context.getResources().getColor(R.color.text_night));
                mHolder.imgUser.setAlpha(128);
                break;
            default:
                break;
        }
    }

    /**
     * The casts assume video_comments_item contains these ids with these view types.
     */
    private ViewHolder initViewHolder(View convertView) {
        ViewHolder mViewHolder = new ViewHolder();
        mViewHolder.imgUser = (CircleImageView) convertView.findViewById(R.id.img_user);
        mViewHolder.tvUser = (TextView) convertView.findViewById(R.id.tv_user);
        mViewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        mViewHolder.tvComment = (TextView) convertView.findViewById(R.id.tv_comment);
        mViewHolder.tvLike = (TextView) convertView.findViewById(R.id.tv_like);

        return mViewHolder;
    }

    static class ViewHolder{
        CircleImageView imgUser;//头像
        TextView tvUser;//用户名
        TextView tvTime;//时间
        TextView tvComment;//评论内容
        TextView tvLike;//赞数量
    }
}

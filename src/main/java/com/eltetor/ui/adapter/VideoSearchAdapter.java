/*
 * Adapter for video search results, with rows showing title, author, publish text, zero-padded
 * duration and thumbnail. Each bind applies the day or night scheme from the "theme_mode"
 * preference, which changes the text colors and also swaps the triangle image and the image
 * background between day and night drawables. Rows are recycled through a ViewHolder stored in the
 * view tag.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.VideoBean;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VideoSearchAdapter extends LBaseAdapter<VideoBean>{
    /**
     * Created once from the constructor context and used to inflate search_item rows.
     */
    private LayoutInflater inflater = null;
    private Context context;

    public VideoSearchAdapter(Context context, List<VideoBean> data) {
        super(context, data);
        inflater = LayoutInflater.from(context);
        this.context = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its holder is tagged, while a recycled row reuses the tagged
        // holder, so every field is set again for the current item.
        ViewHolder mViewHolder;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.search_item, null);
            mViewHolder = initViewHolder(convertView);
            convertView.setTag(mViewHolder);
        }else
            mViewHolder = (ViewHolder) convertView.getTag();
        VideoBean videoBean = (VideoBean) getItem(position);
        // Colors are set before the data because a recycled row keeps the scheme from its last
        // bind.
        changeColor(mViewHolder);
        Log.e("VideoSearchAdapter",videoBean.toString());
        mViewHolder.videoSearchTitle.setText(videoBean.getTitle());
        mViewHolder.author.setText(videoBean.getUser().getName());
        // Drops the first five characters of the published string, so a 12-character value shows
        // its last 7; the string must have at least five characters, or substring throws.
        mViewHolder.releaseTime.setText(videoBean.getPublished().substring(5));

        // Same formatting as the main list: 59 seconds gives "00:59" and 600 gives "10:00".
        int minute  = videoBean.getDuration()/60;
        int second = videoBean.getDuration()%60;
        String m = "";
        String s = "";
        if(minute<10){
            m = "0"+minute;
        }else {
            m = minute+"";
        }
        if(second<10){
            s = "0"+second;
        }else {
            s = second+"";
        }
        mViewHolder.videoTime.setText(m+":"+s);

        // The else branch cancels any load still pending for this image view, so a late result for
        // a recycled row's previous item cannot cover the placeholder.
        if(videoBean.getThumbnail()!=null&&!TextUtils.isEmpty(videoBean.getThumbnail())){
            Picasso.with(context).load(videoBean.getThumbnail()).placeholder(R.drawable.ic_ditu).into(mViewHolder.imgVideo);
        }else {
            Picasso.with(context).cancelRequest(mViewHolder.imgVideo);
            mViewHolder.imgVideo.setImageResource(R.drawable.ic_ditu);
        }
        return convertView;
    }

    /**
     * The casts assume search_item contains these ids with these view types.
     */
    private ViewHolder initViewHolder(View convertView) {
        ViewHolder mViewHolder = new ViewHolder();
        mViewHolder.videoSearchTitle = (TextView) convertView.findViewById(R.id.video_search_title);
        mViewHolder.imgVideo = (ImageView) convertView.findViewById(R.id.img_video);
        mViewHolder.author = (TextView) convertView.findViewById(R.id.author);
        mViewHolder.releaseTime = (TextView) convertView.findViewById(R.id.release_time);
        mViewHolder.videoTime = (TextView) convertView.findViewById(R.id.video_time);
        mViewHolder.sanjiao = (ImageView) convertView.findViewById(R.id.sanjiao);
        mViewHolder.rlytImgBg = (RelativeLayout) convertView.findViewById(R.id.rlyt_img_bg);

        return mViewHolder;
    }

    static class ViewHolder{

        TextView videoSearchTitle;//标题
        TextView author;//作者
        TextView releaseTime;//视频时间
        ImageView imgVideo;//视频图片
        TextView videoTime;//视频时长
        ImageView sanjiao;//底部三角形
        /**
         * Background behind the thumbnail, switched between ic_dise and ic_dise_night by
         * changeColor.
         */
        RelativeLayout rlytImgBg;
    }

    /**
     * 夜间模式颜色变化
     * @param mHolder
     */
    private void changeColor(ViewHolder mHolder) {
        // Mode 0, which is also the default, is day and 1 is night; other values change nothing.
        int statu = LSharePreference.getInstance(context).getInt("theme_mode",0);
        switch (statu){
            case 0:
                mHolder.videoSearchTitle.setTextColor(context.getResources().getColor(R.color.topic_text));
                mHolder.author.setTextColor(context.getResources().getColor(R.color.item_title_disabled));
                mHolder.releaseTime.setTextColor(context.getResources().getColor(R.color.item_title_disabled));

                mHolder.videoTime.setTextColor(context.getResources().getColor(R.color.color_white));
                mHolder.sanjiao.setImageResource(R.drawable.ic_sanjiao);
                mHolder.rlytImgBg.setBackgroundResource(R.drawable.ic_dise);
                break;
            case 1:
                mHolder.videoSearchTitle.setTextColor(context.getResources().getColor(R.color.text_night));
                mHolder.author.setTextColor(context.getResources().getColor(R.color.text_night));
                mHolder.releaseTime.setTextColor(context.getResources().getColor(R.color.text_night));
                mHolder.videoTime.setTextColor(context.getResources().getColor(R.color.color_white));
                // The triangle and the image background are swapped as drawables, not colors, so
                // each mode has its own images.
                mHolder.sanjiao.setImageResource(R.drawable.ic_sanjiao_night);
                mHolder.rlytImgBg.setBackgroundResource(R.drawable.ic_dise_night);
                break;
            default:
                break;
        }
    }

}

/*
 * Adapter that binds a list of VideoBean items to rows showing title, view count, author,
 * duration, thumbnail and avatar, with day or night colors taken from the stored "theme_mode"
 * preference. Tapping the row text area opens VideosDetailActivity for that item. Tapping the play
 * image does nothing until setHandler has supplied a Handler; after that it bundles the row's
 * player views and the video's id and URL into a PlayVideoBean and posts it as message 18 to that
 * Handler. The "more" image opens the share sheet, and its callback updates the bean's praise,
 * trample and collection values in place.
 */
package com.eltetor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.PlayVideoBean;
import com.eltetor.bean.VideoBean;
import com.eltetor.common.Common;
import com.eltetor.ui.activity.VideosDetailActivity;
import com.eltetor.ui.custom.CircleImageView;
import com.eltetor.ui.fragment.VideoFragment;
import com.eltetor.utils.ShareAndCollectionUtil;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

/**
 * 视频资讯list适配器
 *
 */
public class VideoAdapter extends LBaseAdapter<VideoBean> implements ITXLivePlayListener{

    /**
     * Created once from the constructor context and reused to inflate every new row.
     */
    private LayoutInflater inflater ;
    /**
     * Used for Picasso, resources and starting activities; the share click casts it to Activity,
     * so the adapter must be built with an Activity context.
     */
    private Context context;
    private VideoFragment fragment;
    /**
     * Stays null until setHandler is called, and while it is null play clicks are ignored.
     */
    private Handler playHandler;

    /**
     * The third argument to the base constructor is passed as true here, while the other adapters
     * use the two-argument form.
     */
    public VideoAdapter(Context context, List<VideoBean> data,VideoFragment fragment) {
        super(context, data,true);
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fragment = fragment;
    }
    /**
     * Uses the ViewHolder pattern: a new row is inflated and its holder stored as the view tag,
     * while a recycled row reuses the tagged holder, so every field must be set again for the new
     * position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.video_list_item, null);
            mViewHolder = initViewHolder(convertView);
            convertView.setTag(mViewHolder);
        }else
            mViewHolder = (ViewHolder) convertView.getTag();
        final VideoBean video = (VideoBean) getItem(position);

        // Runs on each bind because a recycled row still carries the colors from its last use.
        changeColor(mViewHolder);

        mViewHolder.video_title.setText(video.getTitle());
        mViewHolder.video_count.setText(video.getViewCount()+"");
        mViewHolder.video_author.setText(video.getUser().getName());

        // Splits seconds into zero-padded minutes and seconds: 125 gives 2 and 5, shown as
        // "02:05"; minutes are not capped, so 3725 shows "62:05".
        int minute  = video.getDuration()/60;
        int second = video.getDuration()%60;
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
        mViewHolder.video_time.setText(m+":"+s);

        // On a recycled row, a load started for the previous item could finish later and replace
        // the placeholder, so the else branch cancels it before showing the default image.
        if(video.getThumbnail()!=null&&!TextUtils.isEmpty(video.getThumbnail())){
            Picasso.with(context).load(video.getThumbnail()).placeholder(R.drawable.ic_ditu).into(mViewHolder.video_image);
        }else {
            Picasso.with(context).cancelRequest(mViewHolder.video_image);
            mViewHolder.video_image.setImageResource(R.drawable.ic_ditu);
        }

        // Same pattern for the author avatar, with the default user icon as both placeholder and
        // fallback.
        if(video.getUser().getImage()!=null&&!TextUtils.isEmpty(video.getUser().getImage())){
            Picasso.with(context).load(video.getUser().getImage()).placeholder(R.drawable.ic_img_user_normal).into(mViewHolder.video_circleImage);
        }else {
            Picasso.with(context).cancelRequest(mViewHolder.video_circleImage);
            mViewHolder.video_circleImage.setImageResource(R.drawable.ic_img_user_normal);
        }

        // The position is captured here and getItem is called again at click time, so the detail
        // screen gets whatever item is at that position when the row is tapped.
        mViewHolder.llVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VideosDetailActivity.class);
                intent.putExtra("flag","2");
                intent.putExtra("video",(VideoBean)getItem(position));
                context.startActivity(intent);
            }
        });

        // The anonymous listener below needs a final reference, and mViewHolder is assigned in two
        // branches, so it cannot be used directly.
        final ViewHolder holder = mViewHolder;

        mViewHolder.videoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading drawable must be an AnimationDrawable, otherwise the cast on the
                // next line throws.
                if(playHandler!=null){
                    holder.companyName.setVisibility(View.VISIBLE);//公司名称
                    holder.loadingView.setVisibility(View.VISIBLE);
                    ((AnimationDrawable)holder.loadingView.getDrawable()).start();
                    // Passes the row's own player, control, seek bar, time and loading views so
                    // the receiver of message 18 can play inside this row; position is included to
                    // identify the row.
                    PlayVideoBean playVideoBean = new PlayVideoBean();
                    playVideoBean.setVid(video.getVideoId());
                    playVideoBean.setView(holder.rlytVideo);
                    playVideoBean.setPosition(position);
                    playVideoBean.setTxPlayerView(holder.txCloudVideoView);//腾讯播放view
                    playVideoBean.setImageView(holder.txPasue);//暂停播放图
                    playVideoBean.setPlayCollerView(holder.playColler);
                    playVideoBean.setStartTime(holder.startTime);//当前时间
                    playVideoBean.setEndTime(holder.endTime);//视频总时长
                    playVideoBean.setSeekBar(holder.seekBar);
                    playVideoBean.setLoadingView(holder.loadingView);
                    playVideoBean.setCompanyView(holder.companyName);
                    playVideoBean.setImageButton(holder.imageButton);
                    playVideoBean.setLinearLayout(holder.linearLayout);
                    playVideoBean.setVideoUrl(video.getVideoUrl());//播放url
                    // 18: play-video message handled by the fragment
                    playHandler.obtainMessage(18,playVideoBean).sendToTarget();
                }
            }
        });


        // Each bind creates a new callback that captures this row's VideoBean, so share actions
        // change that bean's counts directly and the new values show on the next bind.
        ShareAndCollectionUtil.IShareCallBack shareCallBack = new ShareAndCollectionUtil.IShareCallBack() {
            @Override
            public void zan() {
                video.setPraiseCnt(video.getPraiseCnt()+1);
            }

            @Override
            public void cai() {
                video.setTrampleCnt(video.getTrampleCnt()+1);
            }

            @Override
            public void shoucang() {
                // Flips the collection flag: 0 becomes 1, and any other value becomes 0.
                video.setIsCollection(video.getIsCollection()==0?1:0);
            }
        };

        mViewHolder.moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the share page link from Common.SHARE_BASE_URL and the video id, for
                // example base "B" and id 7 give "B/mNewsShare/7.html".
                String webUrl = String.format("%s/mNewsShare/%s.html", Common.SHARE_BASE_URL,video.getVideoId());
                // When there is no thumbnail, null is passed as the share image.
                if(video.getThumbnail()!=null&&!TextUtils.isEmpty(video.getThumbnail())){
                    ShareAndCollectionUtil.getInstance((Activity)(context),video,shareCallBack).showShare(video.getTitle(),webUrl ,video.getThumbnail());
                }else {
                    ShareAndCollectionUtil.getInstance((Activity)(context),video,shareCallBack).showShare(video.getTitle(),webUrl , null);
                }
                ShareAndCollectionUtil.getInstance((Activity)(context),video,shareCallBack);
            }
        });

        return convertView;
    }

    /**
     * Looks up every child view once per inflated row; the casts assume video_list_item contains
     * these ids with these view types.
     */
    private ViewHolder initViewHolder(View convertView) {
        ViewHolder mViewHolder = new ViewHolder();
        mViewHolder.video_title = (TextView) convertView.findViewById(R.id.video_title);
        mViewHolder.video_image = (ImageView) convertView.findViewById(R.id.video_image);
        mViewHolder.video_count = (TextView) convertView.findViewById(R.id.video_count);
        mViewHolder.video_author = (TextView) convertView.findViewById(R.id.video_author);
        mViewHolder.video_time = (TextView) convertView.findViewById(R.id.video_time);
        mViewHolder.videoPlay = (ImageView) convertView.findViewById(R.id.video_play);

        mViewHolder.video_circleImage = (CircleImageView) convertView.findViewById(R.id.video_circleImage);
        mViewHolder.rlytVideo = (RelativeLayout) convertView.findViewById(R.id.video_rlyt);
        mViewHolder.moreImage = (ImageView) convertView.findViewById(R.id.more_image);
        mViewHolder.videoView = convertView.findViewById(R.id.video_view);
        mViewHolder.videoLine = convertView.findViewById(R.id.video_line);
        mViewHolder.rlVideo = (RelativeLayout) convertView.findViewById(R.id.rl_video);
        mViewHolder.llVideo = (LinearLayout) convertView.findViewById(R.id.ll_video);
        mViewHolder.txCloudVideoView = (TXCloudVideoView) convertView.findViewById(R.id.video_viewtxy);
        mViewHolder.txPasue = (ImageView) convertView.findViewById(R.id.ib_detail_play_control);
        mViewHolder.playColler = (RelativeLayout) convertView.findViewById(R.id.play_controller_tx);
        mViewHolder.seekBar = (SeekBar) convertView.findViewById(R.id.sb_detail_play_progress);
        mViewHolder.startTime = (TextView) convertView.findViewById(R.id.current_time);
        mViewHolder.endTime = (TextView) convertView.findViewById(R.id.total_time);
        mViewHolder.companyName = (TextView) convertView.findViewById(R.id.tv_name);
        mViewHolder.loadingView = (ImageView) convertView.findViewById(R.id.loadingImageView);
        mViewHolder.imageButton = (ImageButton) convertView.findViewById(R.id.ib_detail_play_full);
        mViewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.ll_bar);
        return mViewHolder;
    }

    /**
     * Cached child views for one row; the second group holds the in-row player views passed in
     * PlayVideoBean.
     */
    static class ViewHolder{
        TextView video_title;//标题
        TextView video_author;//作者
        ImageView video_image;//图片
        TextView video_count;//浏览量
        TextView video_time;//视频时长
        ImageView videoPlay;//播放控制
        CircleImageView video_circleImage;//头像
        RelativeLayout rlytVideo;//视频View
        ImageView moreImage;//更多
        View videoView;//黑色分割线
        View videoLine;//白色分割线
        RelativeLayout rlVideo;//白色区域
        LinearLayout llVideo;//点击区域
        //腾讯播放控件
        TXCloudVideoView txCloudVideoView;//腾讯视频view
        //播放控制
        ImageView txPasue;//暂停播放
        RelativeLayout playColler;
        SeekBar seekBar;
        TextView startTime;//时间
        TextView endTime;//结束时间
        TextView companyName;//公司名称
        ImageView loadingView;//加载中
        ImageButton imageButton;
        LinearLayout linearLayout;


    }

    public Handler getHandler() {
        return playHandler;
    }

    /**
     * Enables the play buttons; rows that are already shown read the field at click time, so they
     * need no rebind.
     */
    public void setHandler(Handler playHandler) {
        this.playHandler = playHandler;
    }


    /**
     * 夜间模式颜色变化
     * @param mHolder
     */
    private void changeColor(ViewHolder mHolder) {

        // Mode 0, which is also the default when nothing is stored, is the day scheme, and 1 is
        // the night scheme.
        int statu = LSharePreference.getInstance(context).getInt("theme_mode",0);

        // Any other stored value leaves the row's colors as they were last set.
        switch (statu){
            case 0:
                mHolder.video_title.setTextColor(context.getResources().getColor(R.color.item_title_normal));
                mHolder.video_count.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                mHolder.video_author.setTextColor(context.getResources().getColor(R.color.topic_text));
                mHolder.video_time.setTextColor(context.getResources().getColor(R.color.color_white));
                mHolder.videoView.setBackgroundResource(R.color.view_ll);
                mHolder.rlVideo.setBackgroundResource(R.color.color_white);

                mHolder.video_image.setBackgroundColor(context.getResources().getColor(R.color.img_bg));
                mHolder.videoLine.setBackgroundResource(R.color.boom_tab_bg);
                mHolder.videoView.setBackgroundResource(R.color.view_ll);
                break;
            case 1:
                mHolder.video_title.setTextColor(context.getResources().getColor(R.color.item_title_normal_night));
                mHolder.video_count.setTextColor(context.getResources().getColor(R.color.item_title_disabled));
                mHolder.video_author.setTextColor(context.getResources().getColor(R.color.item_title_disabled));
                mHolder.video_time.setTextColor(context.getResources().getColor(R.color.color_white));
                mHolder.videoView.setBackgroundResource(R.color.view_ll_night);
                mHolder.rlVideo.setBackgroundResource(R.color.corlor_app_bg_night);

                // Night mode sets a drawable as the image background, while day mode replaces it
                // with a plain color.
                mHolder.video_image.setBackgroundResource(R.drawable.ic_ditu);
                mHolder.videoLine.setBackgroundResource(R.color.corlor_app_bg_night);
                break;
            default:
                break;
        }
    }
    /**
     * Both player listener callbacks have empty bodies, so events sent to this adapter change
     * nothing.
     */
    @Override
    public void onPlayEvent(int i, Bundle bundle) {

    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }
}

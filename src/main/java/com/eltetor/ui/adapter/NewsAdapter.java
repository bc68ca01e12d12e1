/*
 * Turns a list of NewsEntity items into rows for an XListView, using one of four layouts picked
 * from each item's content type: plain news (text with no thumbnail, one thumbnail or a strip of
 * up to three), atlas, video, and big image. getView works in two passes. The first reuses the
 * recycled row if it is the right layout class, or inflates a new one and caches its child views
 * in a holder. The second binds text and images, then applies day or night colors from the
 * "theme_mode" preference. The row at position SP_REFRESH_NUMBER minus one also shows a refresh
 * bar that calls fragment.reloadData. Video playback is handed off: tapping play sends a
 * PlayVideoBean to the Handler given through setHandler, so taps do nothing until that setter has
 * been called.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.Html;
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
import com.eltetor.bean.NewsEntity;
import com.eltetor.bean.PlayVideoBean;
import com.eltetor.db.NewsCacheManager;
import com.eltetor.ui.custom.ItemLayout.ItemAtlasLinearLayout;
import com.eltetor.ui.custom.ItemLayout.ItemBigNewsLinearLayout;
import com.eltetor.ui.custom.ItemLayout.ItemNewsLinearLayout;
import com.eltetor.ui.custom.ItemLayout.ItemVideoLinearLayout;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.ui.fragment.NewsFragment;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.RelativeDateFormat;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表数据适配器
 */
public class NewsAdapter extends LBaseAdapter<NewsEntity> {

    /**
     * Width-to-height ratio applied to imageWidth to get imageHeight; for example a width of 300
     * px gives (int)(300 / 1.336) = 224 px.
     */
    private float imgScale = 1.336f;  //宽高比约4:3

    /**
     * Null until setHandler is called; the video play listener checks it on every tap and does
     * nothing while it is null.
     */
    private Handler playHandler;

    private LayoutInflater inflater;

    /**
     * Shared cache used by Click to drop a deleted item from local storage before the row is
     * removed from the adapter.
     */
    private NewsCacheManager newsCacheManager;

    /**
     * getItemViewType reads rows from this field directly, while binding goes through the
     * superclass getItem; both must refer to the same items in the same order, or a row could get
     * a layout that does not fit its data.
     */
    private List<NewsEntity> list = new ArrayList<NewsEntity>();

    private Context context;

    /**
     * Width in pixels of one thumbnail, sized so three fit side by side; set once in the
     * constructor and applied to every thumbnail holder that is created.
     */
    private int imageWidth;

    /**
     * Thumbnail height derived from imageWidth and imgScale; the holders reduce it by a further
     * 10dp when they size their ImageViews.
     */
    private int imageHeight;

    /**
     * Receives reloadData() when the user taps the refresh bar on any row type.
     */
    private NewsFragment fragment;

    /**
     * Preference store read on every getView call for SP_REFRESH_NUMBER; the color helpers fetch
     * their own instance for "theme_mode".
     */
    private LSharePreference sp;

    /**
     * Sets up the inflater, the cache manager and the thumbnail size once, so getView and the
     * holder initializers can use them for every row; listView is kept so updateView can find
     * on-screen children later.
     */
    public NewsAdapter(Context context, List<NewsEntity> list, XListView listView, NewsFragment fragment) {
        super(context, list);
        this.list = list;
        inflater = LayoutInflater.from(context);
        newsCacheManager = NewsCacheManager.getInstance();
        mListView = listView;
        this.context = context;
        imageWidth = (CommonUtil.getDisWidth() - CommonUtil.dip2px(40)) / 3;
        imageHeight = (int) (imageWidth / imgScale);
        this.fragment = fragment;
        sp = LSharePreference.getInstance(context);
    }

    /**
     * Returns whatever Handler was last given to setHandler, or null if none.
     */
    public Handler getHandler() {
        return playHandler;
    }

    /**
     * Must be called before video rows can start playback; the listener reads the field when the
     * tap happens, so a Handler set after binding still takes effect.
     */
    public void setHandler(Handler playHandler) {
        this.playHandler = playHandler;
    }

    /**
     * View type ids run from 0 to TYPE_COUNT - 1, as ListView requires every getItemViewType
     * result to be below getViewTypeCount.
     */
    private static final int TYPE_NEWS = 0;
    private static final int TYPE_ATLAS = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_BIG_IMAGE_NEWS = 3;
    /**
     * Must stay equal to the number of TYPE_ constants above; a type id equal to or above this
     * count breaks ListView's recycling.
     */
    private static final int TYPE_COUNT = 4;//根据视图类型，返回视图的个数

    /**
     * Maps content type 2 to video, 6 to atlas and 5 to big image; every other value, for example
     * 0 or 1, falls through to the plain news layout.
     */
    @Override
    public int getItemViewType(int position) {
        return list.get(position).getContentType() == 2 ? TYPE_VIDEO :
                list.get(position).getContentType() == 6 ? TYPE_ATLAS :
                        list.get(position).getContentType() == 5 ? TYPE_BIG_IMAGE_NEWS :
                                TYPE_NEWS;
    }

    /**
     * Four recycle pools, one per layout, so ListView normally hands getView a convertView of the
     * matching type.
     */
    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    /**
     * Used only by updateView to map an adapter position to the child view currently on screen.
     */
    private XListView mListView;

    /**
     * 新闻列表样式
     */
    static class NewsViewHolder {
        /**
         * Filled once by initNewsViewHolder and stored as the tag of a news_item row; getView then
         * fetches it with getTag instead of calling findViewById again.
         */
        LinearLayout itemLayout;
        TextView itemTitle;
        View itemSplit;
        /**
         * Recommend/hot badge; shown or hidden according to getAltMarkResID.
         */
        ImageView altMark;
        /**
         * Single thumbnail, shown when the item has exactly one non-empty image URL.
         */
        ImageView leftImage;
        /**
         * Three-thumbnail strip, shown when the item has two or more image URLs; infoLayout is
         * then placed below it.
         */
        LinearLayout imagesLayout;
        ImageView item_image_0;
        ImageView item_image_1;
        ImageView item_image_2;
        RelativeLayout infoLayout;
        TextView commentCount;
        TextView newsFrom;
        TextView refreshTv;
        ImageView refreshImg;
        /**
         * Delete icon; getView gives it a new Click listener for the row's current position on
         * every bind.
         */
        ImageView delNews;
        ImageView ivSpecial;
        TextView mNewsTime;
        View mItemLine;
        /**
         * llytRefresh is the refresh bar shown on the row at position SP_REFRESH_NUMBER - 1;
         * llytRefreshInfo is the inner area that the color helpers tint.
         */
        LinearLayout llytRefresh, llytRefreshInfo;
        View line1, line2;
    }

    /**
     * 图集列表样式
     */
    static class AtlasViewHolder {
        /**
         * Filled by initAtlasViewHolder and stored as the tag of an atlas_item row.
         */
        LinearLayout atlasItemLayout;
        RelativeLayout atlasLayout;
        RelativeLayout titleAtlasLayout;
        TextView atlasTitle;
        View atlasSplit;
        /**
         * Three-cover strip used when the item has exactly three cover images.
         */
        LinearLayout imagesAtlas;
        ImageView atlas_image_0;
        ImageView atlas_image_1;
        ImageView atlas_image_2;
        /**
         * Single-cover container used when the item has exactly one cover image; rlytAtlasImg and
         * imagesAtlas are never both made visible by the same bind.
         */
        RelativeLayout rlytAtlasImg;
        ImageView imgAtlas;
        RelativeLayout infoAtlas;
        TextView tvAtlasTime;

        TextView atlasCount;
        TextView atlasFrom;
        TextView atlasType;
        View atlasItemDivider;

        LinearLayout llytRefresh, llytRefreshInfo;
        TextView refreshTv;
        ImageView refreshImg;
        View line1, line2;
    }

    /**
     * 视频列表样式
     */
    static class VideoViewHolder {
        /**
         * Filled by initVideoViewHolder and stored as the tag of a video_item row; many of these
         * views are passed inside a PlayVideoBean when play is tapped.
         */
        LinearLayout videoItemLayout;
        RelativeLayout videoLayout;
        RelativeLayout videoTitleLayout;
        TextView videoTitle;
        View videoSplit;
        RelativeLayout rlytVideo;
        /**
         * Tencent cloud video view, passed to the Handler in the PlayVideoBean as the bean's
         * player view.
         */
        TXCloudVideoView txVideo;
        TextView tvName;
        /**
         * Its drawable is started as an AnimationDrawable when play is tapped, so the layout must
         * give it an animation-list drawable.
         */
        ImageView loadingImage;
        RelativeLayout playControllerTx;
        ImageView itemVideo;
        ImageView playVideo;
        RelativeLayout infoVideo;
        TextView tvVideoTime;

        TextView videoCount;
        TextView videoFrom;
        View videoDivider;

        //视频播放后的界面操作相关
        TextView startTime, endTime;
        /**
         * Progress bar, sent in the bean together with startTime, endTime, ibDetailPlayControl,
         * imageButton and linearLayout as the playback controls of this row.
         */
        SeekBar seekBar;
        ImageView ibDetailPlayControl;
        ImageButton imageButton;
        LinearLayout linearLayout;

        /**
         * Sent as the bean's main view for this row.
         */
        RelativeLayout videoRlyt;

        LinearLayout llytRefresh, llytRefreshInfo;
        TextView refreshTv;
        ImageView refreshImg;
        View line1, line2;
    }

    /**
     * 大图列表样式
     */
    static class BigImageViewHolder {
        /**
         * Filled by initBigImageViewHolder and stored as the tag of a big_image_item row.
         */
        LinearLayout bigLayout;
        RelativeLayout bigImgLayout;
        RelativeLayout bigTitleLayout;
        ImageView bigAltMark;
        TextView bigTitle;
        View bigSplit;
        RelativeLayout rlytBigImg;
        /**
         * Shows the item's single big image, loaded with Picasso from getBigImage().
         */
        ImageView imgBig;
        RelativeLayout bigInfoLayout;
        TextView bigImgTime;

        TextView bigImgCount;
        TextView bigImgFrom;
        View bigImgDivider;

        LinearLayout llytRefresh, llytRefreshInfo;
        TextView refreshTv;
        ImageView refreshImg;
        View line1, line2;
    }

    /**
     * 主界面新闻列表：
     * 图片通过Picasso按url加载
     *
     * 关于Adapter的优化如下
     * 首次创建出convertView之后先将其内部的View进行findViewById，将这些View封装到一个ViewHolder对象中，然后将ViewHolder对象进行setTag保存起来；
     * 当convertView非空的时候，调用getTag获取ViewHolder对象，这样就省去了再次及以后的findViewById操作
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder that matches type is assigned below, and the second switch reads that
        // holder alone, so the four variables never need to be valid together.
        NewsViewHolder newsViewHolder = null;
        AtlasViewHolder atlasViewHolder = null;
        VideoViewHolder videoViewHolder = null;
        BigImageViewHolder bigImageViewHolder = null;
        // Worked out once and used by both switches, so the holder that is found and the binding
        // branch always agree on the layout.
        int type = getItemViewType(position);
        //没有convertView，或者convertView不是当前类型的布局，就创建一个
        switch (type) {

            case TYPE_NEWS:
                // The instanceof test on the root class, as well as the null check, makes the code
                // inflate a new row rather than cast the tag of a row from a different layout,
                // which would throw ClassCastException.
                if (convertView == null || !(convertView instanceof ItemNewsLinearLayout)) {
                    //将视图的子控件封装到ViewHolder中，只做一次findViewById
                    convertView = inflater.inflate(R.layout.news_item, null);
                    newsViewHolder = initNewsViewHolder(convertView);

                    //用setTag保存这个ViewHolder，以后通过getTag可以得到这个ViewHolder对象
                    convertView.setTag(newsViewHolder);
                } else {
                    //已经有了convertView就继续用，从getTag取出ViewHolder
                    newsViewHolder = (NewsViewHolder) convertView.getTag();
                }
                break;

            case TYPE_ATLAS:
                // Same reuse-or-inflate rule as the news case, checked against
                // ItemAtlasLinearLayout.
                if (convertView == null || !(convertView instanceof ItemAtlasLinearLayout)) {
                    convertView = inflater.inflate(R.layout.atlas_item, null);
                    atlasViewHolder = initAtlasViewHolder(convertView);
                    convertView.setTag(atlasViewHolder);
                } else {
                    atlasViewHolder = (AtlasViewHolder) convertView.getTag();
                }
                break;

            case TYPE_VIDEO:
                // Same reuse-or-inflate rule, checked against ItemVideoLinearLayout.
                if (convertView == null || !(convertView instanceof ItemVideoLinearLayout)) {
                    convertView = inflater.inflate(R.layout.video_item, null);
                    videoViewHolder = initVideoViewHolder(convertView);
                    convertView.setTag(videoViewHolder);
                } else {
                    videoViewHolder = (VideoViewHolder) convertView.getTag();
                }
                break;

            case TYPE_BIG_IMAGE_NEWS:
                // Same reuse-or-inflate rule, checked against ItemBigNewsLinearLayout.
                if (convertView == null || !(convertView instanceof ItemBigNewsLinearLayout)) {
                    convertView = inflater.inflate(R.layout.big_image_item, null);
                    bigImageViewHolder = initBigImageViewHolder(convertView);
                    convertView.setTag(bigImageViewHolder);
                } else {
                    bigImageViewHolder = (BigImageViewHolder) convertView.getTag();
                }
                break;
            default:
                break;
        }

        // Final so the play-button listener created below can capture it.
        final NewsEntity news = (NewsEntity) getItem(position);
        // One-based row number where the refresh bar goes; each row compares it with position + 1,
        // so a value of 10 puts the bar on the row at position 9.
        int refresh = sp.getInt("SP_REFRESH_NUMBER");

        switch (type) {
            case TYPE_NEWS:
                // Colors are set again on every bind because a recycled row still holds the
                // selected state and colors of the item it showed before.
                changeNewsColor(newsViewHolder, news);
                // When the title is empty, the title TextView is not touched and keeps whatever
                // text the recycled row already had.
                if (!TextUtils.isEmpty(news.getTitle())) {
                    // Type 2 titles are shown as given; every other type gets six &nbsp; ahead of
                    // the title. Html.fromHtml keeps non-breaking spaces, whereas ordinary leading
                    // spaces would collapse.
                    if (news.getType() == 2) {
                        newsViewHolder.itemTitle.setText(Html.fromHtml(news.getTitle()));
                    } else {
                        newsViewHolder.itemTitle.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + news.getTitle()));
                    }
                }
                // Type 3 swaps the source label for the special icon; the two are set in both
                // branches so a recycled row never shows both.
                if (news.getType() == 3) {
                    newsViewHolder.ivSpecial.setVisibility(View.VISIBLE);
                    newsViewHolder.newsFrom.setVisibility(View.GONE);
                } else {
                    newsViewHolder.ivSpecial.setVisibility(View.GONE);
                    newsViewHolder.newsFrom.setVisibility(View.VISIBLE);
                }
                // The literal text "null" is treated the same as a missing source and shown as an
                // empty string.
                if (!TextUtils.isEmpty(news.getFrom()) && !"null".equals(news.getFrom())) {
                    newsViewHolder.newsFrom.setText(news.getFrom());
                } else {
                    newsViewHolder.newsFrom.setText("");
                }
                // Appending "" turns the look count into text; passing the bare int would make
                // setText treat it as a resource id.
                newsViewHolder.commentCount.setText(news.getLookCnt() + "");

                // No URL list, or an empty one, hides both image areas and shows the split line
                // instead.
                List<String> imgUrlList = news.getImages();
                if (imgUrlList == null || imgUrlList.isEmpty()) {
                    newsViewHolder.leftImage.setVisibility(View.GONE);
                    newsViewHolder.imagesLayout.setVisibility(View.GONE);
                    newsViewHolder.itemSplit.setVisibility(View.VISIBLE);
                } else {
                    newsViewHolder.itemSplit.setVisibility(View.GONE);
                    // A single URL that is empty is handled the same as having no images.
                    if (imgUrlList.size() == 1) {
                        if (TextUtils.isEmpty(imgUrlList.get(0))) {
                            newsViewHolder.leftImage.setVisibility(View.GONE);
                            newsViewHolder.imagesLayout.setVisibility(View.GONE);
                            newsViewHolder.itemSplit.setVisibility(View.VISIBLE);
                        } else {
                            newsViewHolder.imagesLayout.setVisibility(View.GONE);
                            newsViewHolder.leftImage.setVisibility(View.VISIBLE);
                            Picasso.with(context).load(imgUrlList.get(0)).into(newsViewHolder.leftImage);
                        }
                    } else {
                        // addRule changes the existing params object in place; setLayoutParams is
                        // then called so the change is applied to infoLayout.
                        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) newsViewHolder.infoLayout.getLayoutParams();
                        param.addRule(RelativeLayout.BELOW, R.id.images_layout);
                        newsViewHolder.infoLayout.setLayoutParams(param);
                        newsViewHolder.leftImage.setVisibility(View.GONE);
                        newsViewHolder.imagesLayout.setVisibility(View.VISIBLE);
                        // This branch reads URLs 0, 1 and, when there is one, 2; any beyond the third
                        // are not shown.
                        Picasso.with(getAdapter().getContext()).load(imgUrlList.get(0)).into(newsViewHolder.item_image_0);
                        Picasso.with(getAdapter().getContext()).load(imgUrlList.get(1)).into(newsViewHolder.item_image_1);
                        // With exactly two URLs the third slot is given null instead of a URL.
                        Picasso.with(getAdapter().getContext()).load(imgUrlList.size() > 2 ? imgUrlList.get(2) : null).into(newsViewHolder.item_image_2);
                        // Adds 5dp of top margin above the info row under the strip; the atlas,
                        // video and big-image branches set the same margin.
                        CommonUtil.setMargins(newsViewHolder.infoLayout, 0, CommonUtil.dip2px(5), 0, 0);
                    }
                }

                // Type 0 gives the recommend badge and type 1 the hot badge; any other type
                // returns -1 and the badge is hidden.
                int markResID = getAltMarkResID(news.getType(), news.getCollectStatus());
                if (markResID != -1) {
                    newsViewHolder.altMark.setVisibility(View.VISIBLE);
                    newsViewHolder.altMark.setImageResource(markResID);
                } else {
                    newsViewHolder.altMark.setVisibility(View.GONE);
                }

                // A new listener is made on every bind so a recycled row deletes the item it shows
                // now, not the one it showed before.
                newsViewHolder.delNews.setOnClickListener(new Click(position));
                // Boxed Long; when it is null the time view keeps its old text and the refresh bar
                // drops the time prefix.
                Long createTime = news.getCreatedTime();
                if (createTime != null) {
                    newsViewHolder.mNewsTime.setText(RelativeDateFormat.format(createTime));
                }

                // Replaces the item divider with the refresh bar on exactly one row; all other
                // rows show the divider and hide the bar.
                if ((refresh == position + 1)) {
                    newsViewHolder.mItemLine.setVisibility(View.GONE);
                    newsViewHolder.llytRefresh.setVisibility(View.VISIBLE);
                    // Relative time of this item followed by the fixed prompt; when there is no
                    // time the prompt is shown on its own.
                    newsViewHolder.refreshTv.setText((createTime != null ? RelativeDateFormat.format(createTime) : "") + "看到这里 刷新继续");
                    newsViewHolder.llytRefresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            fragment.reloadData();
                        }
                    });
                } else {
                    newsViewHolder.mItemLine.setVisibility(View.VISIBLE);
                    newsViewHolder.llytRefresh.setVisibility(View.GONE);
                }
                break;

            case TYPE_ATLAS:
                // Unlike plain news, the atlas title is passed to Html.fromHtml without an empty
                // check and without the &nbsp; prefix.
                changeAtlasColor(atlasViewHolder, news);
                atlasViewHolder.atlasTitle.setText(Html.fromHtml((news.getTitle())));
                atlasViewHolder.atlasCount.setText(news.getLookCnt() + "围观");
                atlasViewHolder.atlasFrom.setText(news.getFrom());
                // One cover uses the single-image container and three covers use the strip; for
                // any other count both containers keep the visibility left by the previous bind.
                if (news.getCoverImages() != null && !news.getCoverImages().isEmpty()) {
                    if (news.getCoverImages().size() == 1) {
                        atlasViewHolder.imagesAtlas.setVisibility(View.GONE);
                        atlasViewHolder.rlytAtlasImg.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) atlasViewHolder.infoAtlas.getLayoutParams();
                        param.addRule(RelativeLayout.BELOW, R.id.rlyt_atlas_img);
                        atlasViewHolder.infoAtlas.setLayoutParams(param);
                        Picasso.with(context).load((String) news.getCoverImages().get(0)).into(atlasViewHolder.imgAtlas);
                        CommonUtil.setMargins(atlasViewHolder.infoAtlas, 0, CommonUtil.dip2px(5), 0, 0);
                    } else if (news.getCoverImages().size() == 3) {
                        // Like the single-cover case, puts infoAtlas below rlyt_atlas_img; the
                        // strip case sets the same rule.
                        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) atlasViewHolder.infoAtlas.getLayoutParams();
                        param.addRule(RelativeLayout.BELOW, R.id.rlyt_atlas_img);
                        atlasViewHolder.infoAtlas.setLayoutParams(param);
                        atlasViewHolder.rlytAtlasImg.setVisibility(View.GONE);
                        atlasViewHolder.imagesAtlas.setVisibility(View.VISIBLE);
                        Picasso.with(getAdapter().getContext()).load((String) news.getCoverImages().get(0)).into(atlasViewHolder.atlas_image_0);
                        Picasso.with(getAdapter().getContext()).load((String) news.getCoverImages().get(1)).into(atlasViewHolder.atlas_image_1);
                        Picasso.with(getAdapter().getContext()).load((String) news.getCoverImages().get(2)).into(atlasViewHolder.atlas_image_2);
                        CommonUtil.setMargins(atlasViewHolder.infoAtlas, 0, CommonUtil.dip2px(5), 0, 0);
                    }
                }

                // Final for the same reason as news; it is only read while binding.
                final Long atlasCreateTime = news.getCreatedTime();
                if (atlasCreateTime != null) {
                    atlasViewHolder.tvAtlasTime.setText(RelativeDateFormat.format(atlasCreateTime));
                }

                // Refresh bar on the atlas row, using the same position test and reloadData call
                // as news.
                if ((refresh == position + 1)) {
                    atlasViewHolder.atlasItemDivider.setVisibility(View.GONE);
                    atlasViewHolder.llytRefresh.setVisibility(View.VISIBLE);
                    atlasViewHolder.refreshTv.setText((atlasCreateTime != null ? RelativeDateFormat.format(atlasCreateTime) : "") + "看到这里 刷新继续");
                    atlasViewHolder.llytRefresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            fragment.reloadData();
                        }
                    });
                } else {
                    atlasViewHolder.atlasItemDivider.setVisibility(View.VISIBLE);
                    atlasViewHolder.llytRefresh.setVisibility(View.GONE);
                }
                break;

            case TYPE_VIDEO:
                // Video rows get no selected state, only title and label colors; see
                // changeVideoColor.
                changeVideoColor(videoViewHolder, news);
                videoViewHolder.videoTitle.setText(Html.fromHtml((news.getTitle())));
                videoViewHolder.videoCount.setText(news.getLookCnt() + "围观");

                // The thumbnail is loaded from getThumbnail(), not from the image list.
                Picasso.with(context).load(news.getThumbnail()).into(videoViewHolder.itemVideo);
                CommonUtil.setMargins(videoViewHolder.infoVideo, 0, CommonUtil.dip2px(5), 0, 0);
                // videoViewHolder is assigned in more than one place, so it is not effectively
                // final; this copy is what the anonymous listener captures.
                final VideoViewHolder finalVideoViewHolder = videoViewHolder;
                // Every tap builds a new bean from the views this row holds when the tap happens.
                videoViewHolder.playVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a handler, the tap shows no loading state and sends no message.
                        if (playHandler != null) {
                            finalVideoViewHolder.tvName.setVisibility(View.VISIBLE);
                            finalVideoViewHolder.loadingImage.setVisibility(View.VISIBLE);
                            ((AnimationDrawable) finalVideoViewHolder.loadingImage.getDrawable()).start();

                            // Carries this row's item id, position, video URL and playback views,
                            // so the Handler can act on this row alone.
                            PlayVideoBean playVideoBean = new PlayVideoBean();
                            playVideoBean.setVid(news.getId());
                            playVideoBean.setView(finalVideoViewHolder.videoRlyt);
                            playVideoBean.setPosition(position);
                            playVideoBean.setTxPlayerView(finalVideoViewHolder.txVideo);
                            playVideoBean.setImageView(finalVideoViewHolder.ibDetailPlayControl);
                            playVideoBean.setPlayCollerView(finalVideoViewHolder.playControllerTx);
                            playVideoBean.setStartTime(finalVideoViewHolder.startTime);
                            playVideoBean.setEndTime(finalVideoViewHolder.endTime);
                            playVideoBean.setSeekBar(finalVideoViewHolder.seekBar);
                            playVideoBean.setLoadingView(finalVideoViewHolder.loadingImage);
                            playVideoBean.setCompanyView(finalVideoViewHolder.tvName);
                            playVideoBean.setImageButton(finalVideoViewHolder.imageButton);
                            playVideoBean.setLinearLayout(finalVideoViewHolder.linearLayout);
                            // After this the bean is sent as the obj of a message with what = 18,
                            // taken from playHandler and delivered to it, so that Handler must
                            // recognise code 18.
                            playVideoBean.setVideoUrl(news.getVideoUrl());
                            //通知播放器播放当前条目的视频
                            playHandler.obtainMessage(18, playVideoBean).sendToTarget();
                        }
                    }
                });

                // Time field handled as in the other row types; a null time leaves the old text in
                // place.
                final Long videoCreateTime = news.getCreatedTime();
                if (videoCreateTime != null) {
                    videoViewHolder.tvVideoTime.setText(RelativeDateFormat.format(videoCreateTime));
                }

                // Refresh bar on the video row, using the same test as the other types.
                if ((refresh == position + 1)) {
                    videoViewHolder.videoDivider.setVisibility(View.GONE);
                    videoViewHolder.llytRefresh.setVisibility(View.VISIBLE);
                    videoViewHolder.refreshTv.setText((videoCreateTime != null ? RelativeDateFormat.format(videoCreateTime) : "") + "看到这里 刷新继续");
                    videoViewHolder.llytRefresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            fragment.reloadData();
                        }
                    });
                } else {
                    videoViewHolder.videoDivider.setVisibility(View.VISIBLE);
                    videoViewHolder.llytRefresh.setVisibility(View.GONE);
                }
                break;

            case TYPE_BIG_IMAGE_NEWS:
                // Day and night colors are applied before the content, as in the other branches.
                changeBigImageColor(bigImageViewHolder, news);
                // Title rule copied from the news branch: type 2 as given, all others with six
                // non-breaking spaces in front.
                if (!TextUtils.isEmpty(news.getTitle())) {
                    if (news.getType() == 2) {
                        bigImageViewHolder.bigTitle.setText(Html.fromHtml(news.getTitle()));
                    } else {
                        bigImageViewHolder.bigTitle.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + news.getTitle()));
                    }
                }

                bigImageViewHolder.bigImgCount.setText(news.getLookCnt() + "围观");
                // Unlike news rows, the source is set as given, with no check for empty text or
                // the literal "null".
                bigImageViewHolder.bigImgFrom.setText(news.getFrom());
                // Loaded from getBigImage(); this branch never reads the images list or cover
                // images.
                Picasso.with(context).load(news.getBigImage()).into(bigImageViewHolder.imgBig);
                CommonUtil.setMargins(bigImageViewHolder.bigInfoLayout, 0, CommonUtil.dip2px(5), 0, 0);

                // Same badge rule as news rows: type 0 recommend, type 1 hot, anything else
                // hidden.
                int bigMarkResID = getAltMarkResID(news.getType(), news.getCollectStatus());
                if (bigMarkResID != -1) {
                    bigImageViewHolder.bigAltMark.setVisibility(View.VISIBLE);
                    bigImageViewHolder.bigAltMark.setImageResource(bigMarkResID);
                } else {
                    bigImageViewHolder.bigAltMark.setVisibility(View.GONE);
                }
                final Long bigImageCreateTime = news.getCreatedTime();
                if (bigImageCreateTime != null) {
                    bigImageViewHolder.bigImgTime.setText(RelativeDateFormat.format(bigImageCreateTime));
                }

                // Refresh bar on the big-image row, using the same test as the other types.
                if ((refresh == position + 1)) {
                    bigImageViewHolder.bigImgDivider.setVisibility(View.GONE);
                    bigImageViewHolder.llytRefresh.setVisibility(View.VISIBLE);
                    bigImageViewHolder.refreshTv.setText((bigImageCreateTime != null ? RelativeDateFormat.format(bigImageCreateTime) : "") + "看到这里 刷新继续");
                    bigImageViewHolder.llytRefresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            fragment.reloadData();
                        }
                    });
                } else {
                    bigImageViewHolder.bigImgDivider.setVisibility(View.VISIBLE);
                    bigImageViewHolder.llytRefresh.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }
        // The view returned is either the recycled one or the one just inflated, and it already
        // holds its holder in the tag.
        return convertView;
    }

    /**
     * 改变新闻列表颜色
     *
     * @param newsViewHolder
     * @param news
     */
    private void changeNewsColor(NewsViewHolder newsViewHolder, NewsEntity news) {
        // Reads "theme_mode" with a default of 0; 0 uses day colors, 1 uses night colors, and any
        // other value leaves every color as it was. Unread items get the selected state and the
        // normal title color, and read items are unselected with a different title color.
        int theme = LSharePreference.getInstance(context).getInt("theme_mode", 0);
        switch (theme) {
            case 0: //日间
                if (!news.isRead()) {
                    newsViewHolder.itemLayout.setSelected(true);
                    newsViewHolder.itemTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal));
                } else {
                    newsViewHolder.itemLayout.setSelected(false);
                    newsViewHolder.itemTitle.setTextColor(context.getResources().getColor(R.color.detail_title_text_color));
                }

                // Refresh bar colors are set even on rows that hide the bar, so a recycled row
                // that later shows it already has the right theme.
                newsViewHolder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.refresh_bg_day));
                newsViewHolder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_day));
                newsViewHolder.refreshImg.setImageResource(R.drawable.ic_read_refresh);
                newsViewHolder.line1.setBackgroundResource(R.color.refresh_line);
                newsViewHolder.line2.setBackgroundResource(R.color.refresh_line);

                // Divider and row background are set again here because the same recycled view may
                // show either theme.
                newsViewHolder.mItemLine.setBackgroundResource(R.color.divider_day);
                newsViewHolder.itemLayout.setBackgroundResource(R.drawable.newsbg_listpage);

                // Time, look count and source all take the same secondary text color.
                newsViewHolder.mNewsTime.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                newsViewHolder.commentCount.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                newsViewHolder.newsFrom.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                break;
            case 1: //夜间
                if (!news.isRead()) {
                    newsViewHolder.itemLayout.setSelected(true);
                    newsViewHolder.itemTitle.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                } else {
                    newsViewHolder.itemLayout.setSelected(false);
                    newsViewHolder.itemTitle.setTextColor(context.getResources().getColor(R.color.edt_newdatail_night));
                }

                // Night colors for the refresh bar, its icon and both lines.
                newsViewHolder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.search_bg_night));
                newsViewHolder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_night));
                newsViewHolder.refreshImg.setImageResource(R.drawable.ic_read_refresh_moon);
                newsViewHolder.line1.setBackgroundResource(R.color.list_divider_night);
                newsViewHolder.line2.setBackgroundResource(R.color.list_divider_night);

                // Night divider and row background.
                newsViewHolder.mItemLine.setBackgroundResource(R.color.list_divider_night);
                newsViewHolder.itemLayout.setBackgroundResource(R.drawable.newsbg_listpage_night);

                newsViewHolder.mNewsTime.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                newsViewHolder.commentCount.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                newsViewHolder.newsFrom.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                break;
            default:
                break;
        }
    }

    /**
     * 改变图集列表颜色
     *
     * @param atlasViewHolder
     * @param news
     */
    private void changeAtlasColor(AtlasViewHolder atlasViewHolder, NewsEntity news) {
        // Same theme rules as changeNewsColor, applied to the atlas holder's views.
        int theme = LSharePreference.getInstance(context).getInt("theme_mode", 0);
        switch (theme) {
            case 0: //日间
                if (!news.isRead()) {
                    atlasViewHolder.atlasItemLayout.setSelected(true);
                    atlasViewHolder.atlasTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal));
                } else {
                    atlasViewHolder.atlasItemLayout.setSelected(false);
                    atlasViewHolder.atlasTitle.setTextColor(context.getResources().getColor(R.color.detail_title_text_color));
                }

                // Refresh bar colors for the day theme on atlas rows.
                atlasViewHolder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.refresh_bg_day));
                atlasViewHolder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_day));
                atlasViewHolder.refreshImg.setImageResource(R.drawable.ic_read_refresh);
                atlasViewHolder.line1.setBackgroundResource(R.color.refresh_line);
                atlasViewHolder.line2.setBackgroundResource(R.color.refresh_line);

                atlasViewHolder.atlasItemDivider.setBackgroundResource(R.color.divider_day);
                atlasViewHolder.atlasItemLayout.setBackgroundResource(R.drawable.newsbg_listpage);

                atlasViewHolder.tvAtlasTime.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                atlasViewHolder.atlasCount.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                atlasViewHolder.atlasFrom.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                break;
            case 1: //夜间
                if (!news.isRead()) {
                    atlasViewHolder.atlasItemLayout.setSelected(true);
                    atlasViewHolder.atlasTitle.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                } else {
                    atlasViewHolder.atlasItemLayout.setSelected(false);
                    atlasViewHolder.atlasTitle.setTextColor(context.getResources().getColor(R.color.edt_newdatail_night));
                }

                // Refresh bar colors for the night theme on atlas rows.
                atlasViewHolder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.search_bg_night));
                atlasViewHolder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_night));
                atlasViewHolder.refreshImg.setImageResource(R.drawable.ic_read_refresh_moon);
                atlasViewHolder.line1.setBackgroundResource(R.color.list_divider_night);
                atlasViewHolder.line2.setBackgroundResource(R.color.list_divider_night);

                atlasViewHolder.atlasItemDivider.setBackgroundResource(R.color.list_divider_night);
                atlasViewHolder.atlasItemLayout.setBackgroundResource(R.drawable.newsbg_listpage_night);

                atlasViewHolder.tvAtlasTime.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                atlasViewHolder.atlasCount.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                atlasViewHolder.atlasFrom.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                break;
            default:
                break;
        }
    }

    /**
     * 改变视频列表颜色
     *
     * @param videoViewHolder
     * @param news
     */
    private void changeVideoColor(VideoViewHolder videoViewHolder, NewsEntity news) {
        // Same theme rules, but video rows never call setSelected, and only the time and look
        // count are tinted; videoFrom is not colored.
        int theme = LSharePreference.getInstance(context).getInt("theme_mode", 0);
        switch (theme) {
            case 0: //日间
                if (!news.isRead()) {
                    videoViewHolder.videoTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal));
                } else {
                    videoViewHolder.videoTitle.setTextColor(context.getResources().getColor(R.color.detail_title_text_color));
                }

                videoViewHolder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.refresh_bg_day));
                videoViewHolder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_day));
                videoViewHolder.refreshImg.setImageResource(R.drawable.ic_read_refresh);
                videoViewHolder.line1.setBackgroundResource(R.color.refresh_line);
                videoViewHolder.line2.setBackgroundResource(R.color.refresh_line);

                videoViewHolder.videoDivider.setBackgroundResource(R.color.divider_day);
                videoViewHolder.videoItemLayout.setBackgroundResource(R.drawable.newsbg_listpage);
                videoViewHolder.tvVideoTime.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                videoViewHolder.videoCount.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                break;
            case 1: //夜间
                if (!news.isRead()) {
                    videoViewHolder.videoTitle.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                } else {
                    videoViewHolder.videoTitle.setTextColor(context.getResources().getColor(R.color.edt_newdatail_night));
                }

                // Night refresh bar and divider colors for video rows.
                videoViewHolder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.search_bg_night));
                videoViewHolder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_night));
                videoViewHolder.refreshImg.setImageResource(R.drawable.ic_read_refresh_moon);
                videoViewHolder.line1.setBackgroundResource(R.color.list_divider_night);
                videoViewHolder.line2.setBackgroundResource(R.color.list_divider_night);

                videoViewHolder.videoDivider.setBackgroundResource(R.color.list_divider_night);
                videoViewHolder.videoItemLayout.setBackgroundResource(R.drawable.newsbg_listpage_night);
                videoViewHolder.tvVideoTime.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                videoViewHolder.videoCount.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                break;
            default:
                break;
        }
    }

    /**
     * 改变大图列表颜色
     *
     * @param bigImageViewHolder
     * @param news
     */
    private void changeBigImageColor(BigImageViewHolder bigImageViewHolder, NewsEntity news) {
        // Same theme rules for big-image rows, including setSelected on bigLayout for unread
        // items.
        int theme = LSharePreference.getInstance(context).getInt("theme_mode", 0);
        switch (theme) {
            case 0: //日间
                if (!news.isRead()) {
                    bigImageViewHolder.bigLayout.setSelected(true);
                    bigImageViewHolder.bigTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal));
                } else {
                    bigImageViewHolder.bigLayout.setSelected(false);
                    bigImageViewHolder.bigTitle.setTextColor(context.getResources().getColor(R.color.edt_newdatail_night));
                }

                // Refresh bar colors for the day theme on big-image rows.
                bigImageViewHolder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.refresh_bg_day));
                bigImageViewHolder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_day));
                bigImageViewHolder.refreshImg.setImageResource(R.drawable.ic_read_refresh);
                bigImageViewHolder.line1.setBackgroundResource(R.color.refresh_line);
                bigImageViewHolder.line2.setBackgroundResource(R.color.refresh_line);

                bigImageViewHolder.bigImgDivider.setBackgroundResource(R.color.divider_day);
                bigImageViewHolder.bigLayout.setBackgroundResource(R.drawable.newsbg_listpage);

                bigImageViewHolder.bigImgTime.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                bigImageViewHolder.bigImgCount.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                bigImageViewHolder.bigImgFrom.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
                break;
            case 1: //夜间
                if (!news.isRead()) {
                    bigImageViewHolder.bigLayout.setSelected(true);
                    bigImageViewHolder.bigTitle.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                } else {
                    bigImageViewHolder.bigLayout.setSelected(false);
                    bigImageViewHolder.bigTitle.setTextColor(context.getResources().getColor(R.color.detail_title_text_color));
                }

                // Refresh bar colors for the night theme on big-image rows.
                bigImageViewHolder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.search_bg_night));
                bigImageViewHolder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_night));
                bigImageViewHolder.refreshImg.setImageResource(R.drawable.ic_read_refresh_moon);
                bigImageViewHolder.line1.setBackgroundResource(R.color.list_divider_night);
                bigImageViewHolder.line2.setBackgroundResource(R.color.list_divider_night);

                bigImageViewHolder.bigImgDivider.setBackgroundResource(R.color.list_divider_night);
                bigImageViewHolder.bigLayout.setBackgroundResource(R.drawable.newsbg_listpage_night);

                bigImageViewHolder.bigImgTime.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                bigImageViewHolder.bigImgCount.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                bigImageViewHolder.bigImgFrom.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                break;
            default:
                break;
        }
    }


    /**
     * Maps a type value to a badge drawable: 0 to recommend, 1 to hot, anything else to -1, which
     * both callers read as "hide the badge".
     */
    public int getAltMarkResID(int mark, boolean isfavor) {
        int AltMarkResID = -1;
        switch (mark) {
            //0-推荐，1-热门
            case 0:
                AltMarkResID = R.drawable.ic_mark_recommend;
                break;
            case 1:
                AltMarkResID = R.drawable.ic_mark_hot;
                break;
        }
        return AltMarkResID;
    }

    /**
     * Rebinds the look count and colors of one news row without a full notifyDataSetChanged, and
     * only if that row is on screen now.
     */
    public void updateView(int index) {
        int firstPosition = mListView.getFirstVisiblePosition();
        int lastPosition = mListView.getLastVisiblePosition();
        // Positions outside the visible range have no child view to update; they get fresh data
        // the next time getView binds them.
        if (index < firstPosition || index > lastPosition) {
            return;
        } else {
            // Child index counts from the first visible position; for example, with first visible
            // 5 and index 7, the child at 2 is used.
            View v = (View) mListView.getChildAt(index - firstPosition);
            final NewsViewHolder tag = (NewsViewHolder) v.getTag();
            // A new holder is built with findViewById on the child; the cast on the tag line
            // before it requires that child to be a news row.
            final NewsViewHolder mHolder = initNewsViewHolder(v);
            // The data comes from adapter item index - 2, not from index itself, so callers must
            // pass a position where that offset matches the row.
            final NewsEntity newsEntity = (NewsEntity) getItem(index - 2);
            // Uses the format "围观" + count here, while getView shows the bare number on news rows.
            mHolder.commentCount.setText("围观" + newsEntity.getLookCnt());
            changeNewsColor(mHolder, newsEntity);
        }
    }

    /**
     * Finds every news row view once and sizes all four thumbnail views to imageWidth by
     * imageHeight minus 10dp.
     */
    private NewsViewHolder initNewsViewHolder(View convertView) {
        NewsViewHolder newsViewHolder = new NewsViewHolder();
        newsViewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
        newsViewHolder.itemTitle = (TextView) convertView.findViewById(R.id.item_title);
        newsViewHolder.itemSplit = convertView.findViewById(R.id.item_split);
        newsViewHolder.altMark = (ImageView) convertView.findViewById(R.id.alt_mark);
        newsViewHolder.leftImage = (ImageView) convertView.findViewById(R.id.left_image);
        newsViewHolder.imagesLayout = (LinearLayout) convertView.findViewById(R.id.images_layout);
        newsViewHolder.item_image_0 = (ImageView) convertView.findViewById(R.id.item_image_0);
        newsViewHolder.item_image_1 = (ImageView) convertView.findViewById(R.id.item_image_1);
        newsViewHolder.item_image_2 = (ImageView) convertView.findViewById(R.id.item_image_2);
        newsViewHolder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.info_layout);
        newsViewHolder.delNews = (ImageView) convertView.findViewById(R.id.del_news);
        newsViewHolder.newsFrom = (TextView) convertView.findViewById(R.id.news_from);
        newsViewHolder.commentCount = (TextView) convertView.findViewById(R.id.comment_count);
        newsViewHolder.mNewsTime = (TextView) convertView.findViewById(R.id.tv_news_time);
        newsViewHolder.mItemLine = convertView.findViewById(R.id.item_divider);
        newsViewHolder.ivSpecial = (ImageView) convertView.findViewById(R.id.iv_special);

        newsViewHolder.llytRefresh = (LinearLayout) convertView.findViewById(R.id.llyt_refresh);
        newsViewHolder.llytRefreshInfo = (LinearLayout) convertView.findViewById(R.id.llyt_refresh_info);
        newsViewHolder.refreshTv = (TextView) convertView.findViewById(R.id.refresh_tv);
        newsViewHolder.refreshImg = (ImageView) convertView.findViewById(R.id.refresh_img);
        newsViewHolder.line1 = convertView.findViewById(R.id.line1);
        newsViewHolder.line2 = convertView.findViewById(R.id.line2);

        // Continuing the 1080 px example, with dip2px(10) at 30 px each thumbnail becomes 320 by
        // 239 - 30 = 209 px.
        ViewGroup.LayoutParams params = newsViewHolder.leftImage.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight - CommonUtil.dip2px(10);
        newsViewHolder.leftImage.setLayoutParams(params);
        ViewGroup.LayoutParams paramsIamge0 = newsViewHolder.item_image_0.getLayoutParams();
        paramsIamge0.width = imageWidth;
        paramsIamge0.height = imageHeight - CommonUtil.dip2px(10);
        newsViewHolder.item_image_0.setLayoutParams(paramsIamge0);
        ViewGroup.LayoutParams paramsImage1 = newsViewHolder.item_image_1.getLayoutParams();
        paramsImage1.width = imageWidth;
        paramsImage1.height = imageHeight - CommonUtil.dip2px(10);
        newsViewHolder.item_image_1.setLayoutParams(paramsImage1);
        ViewGroup.LayoutParams paramsImage2 = newsViewHolder.item_image_2.getLayoutParams();
        paramsImage2.width = imageWidth;
        paramsImage2.height = imageHeight - CommonUtil.dip2px(10);
        newsViewHolder.item_image_2.setLayoutParams(paramsImage2);
        return newsViewHolder;
    }

    /**
     * Finds the atlas row views once and sizes the three strip images like the news thumbnails;
     * the single cover image imgAtlas is not resized.
     */
    private AtlasViewHolder initAtlasViewHolder(View convertView) {
        AtlasViewHolder atlasViewHolder = new AtlasViewHolder();
        atlasViewHolder.atlasItemLayout = (LinearLayout) convertView.findViewById(R.id.atlas_item_layout);
        atlasViewHolder.atlasLayout = (RelativeLayout) convertView.findViewById(R.id.atlas_layout);
        atlasViewHolder.titleAtlasLayout = (RelativeLayout) convertView.findViewById(R.id.title_atlas_layout);
        atlasViewHolder.atlasTitle = (TextView) convertView.findViewById(R.id.atlas_title);
        atlasViewHolder.atlasSplit = convertView.findViewById(R.id.atlas_split);
        atlasViewHolder.imagesAtlas = (LinearLayout) convertView.findViewById(R.id.images_atlas);
        atlasViewHolder.atlas_image_0 = (ImageView) convertView.findViewById(R.id.atlas_image_0);
        atlasViewHolder.atlas_image_1 = (ImageView) convertView.findViewById(R.id.atlas_image_1);
        atlasViewHolder.atlas_image_2 = (ImageView) convertView.findViewById(R.id.atlas_image_2);
        atlasViewHolder.rlytAtlasImg = (RelativeLayout) convertView.findViewById(R.id.rlyt_atlas_img);
        atlasViewHolder.imgAtlas = (ImageView) convertView.findViewById(R.id.img_atlas);
        atlasViewHolder.infoAtlas = (RelativeLayout) convertView.findViewById(R.id.info_atlas);
        atlasViewHolder.tvAtlasTime = (TextView) convertView.findViewById(R.id.tv_atlas_time);

        atlasViewHolder.atlasCount = (TextView) convertView.findViewById(R.id.atlas_counts);
        atlasViewHolder.atlasFrom = (TextView) convertView.findViewById(R.id.atlas_from);
        atlasViewHolder.atlasType = (TextView) convertView.findViewById(R.id.atlas_type);
        atlasViewHolder.atlasItemDivider = convertView.findViewById(R.id.atlas_item_divider);

        atlasViewHolder.llytRefresh = (LinearLayout) convertView.findViewById(R.id.llyt_refresh);
        atlasViewHolder.llytRefreshInfo = (LinearLayout) convertView.findViewById(R.id.llyt_refresh_info);
        atlasViewHolder.refreshTv = (TextView) convertView.findViewById(R.id.refresh_tv);
        atlasViewHolder.refreshImg = (ImageView) convertView.findViewById(R.id.refresh_img);
        atlasViewHolder.line1 = convertView.findViewById(R.id.line1);
        atlasViewHolder.line2 = convertView.findViewById(R.id.line2);

        // Same width and height arithmetic as in initNewsViewHolder, so news and atlas strips line
        // up.
        ViewGroup.LayoutParams paramsIamge0 = atlasViewHolder.atlas_image_0.getLayoutParams();
        paramsIamge0.width = imageWidth;
        paramsIamge0.height = imageHeight - CommonUtil.dip2px(10);
        atlasViewHolder.atlas_image_0.setLayoutParams(paramsIamge0);
        ViewGroup.LayoutParams paramsImage1 = atlasViewHolder.atlas_image_1.getLayoutParams();
        paramsImage1.width = imageWidth;
        paramsImage1.height = imageHeight - CommonUtil.dip2px(10);
        atlasViewHolder.atlas_image_1.setLayoutParams(paramsImage1);
        ViewGroup.LayoutParams paramsImage2 = atlasViewHolder.atlas_image_2.getLayoutParams();
        paramsImage2.width = imageWidth;
        paramsImage2.height = imageHeight - CommonUtil.dip2px(10);
        atlasViewHolder.atlas_image_2.setLayoutParams(paramsImage2);
        return atlasViewHolder;
    }

    /**
     * Finds the video row views, including the playback controls later sent in PlayVideoBean; no
     * view is resized here.
     */
    private VideoViewHolder initVideoViewHolder(View convertView) {
        VideoViewHolder videoViewHolder = new VideoViewHolder();
        videoViewHolder.videoItemLayout = (LinearLayout) convertView.findViewById(R.id.video_item_layout);
        videoViewHolder.videoLayout = (RelativeLayout) convertView.findViewById(R.id.video_layout);
        videoViewHolder.videoTitleLayout = (RelativeLayout) convertView.findViewById(R.id.video_title_layout);
        videoViewHolder.videoTitle = (TextView) convertView.findViewById(R.id.video_title);
        videoViewHolder.videoSplit = convertView.findViewById(R.id.video_split);
        videoViewHolder.rlytVideo = (RelativeLayout) convertView.findViewById(R.id.rlyt_video);
        videoViewHolder.txVideo = (TXCloudVideoView) convertView.findViewById(R.id.tx_video);
        videoViewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
        videoViewHolder.loadingImage = (ImageView) convertView.findViewById(R.id.loading_image);
        videoViewHolder.playControllerTx = (RelativeLayout) convertView.findViewById(R.id.play_controller_tx);
        videoViewHolder.itemVideo = (ImageView) convertView.findViewById(R.id.item_video);
        videoViewHolder.playVideo = (ImageView) convertView.findViewById(R.id.play_video);
        videoViewHolder.infoVideo = (RelativeLayout) convertView.findViewById(R.id.info_video);
        videoViewHolder.tvVideoTime = (TextView) convertView.findViewById(R.id.tv_video_time);
        videoViewHolder.videoCount = (TextView) convertView.findViewById(R.id.video_count);
        videoViewHolder.videoFrom = (TextView) convertView.findViewById(R.id.video_from);
        videoViewHolder.videoDivider = convertView.findViewById(R.id.video_divider);

        //播放相关
        videoViewHolder.ibDetailPlayControl = (ImageView) convertView.findViewById(R.id.ib_detail_play_control);
        videoViewHolder.seekBar = (SeekBar) convertView.findViewById(R.id.sb_detail_play_progress);
        videoViewHolder.startTime = (TextView) convertView.findViewById(R.id.current_time);
        videoViewHolder.endTime = (TextView) convertView.findViewById(R.id.total_time);
        videoViewHolder.imageButton = (ImageButton) convertView.findViewById(R.id.ib_detail_play_full);
        videoViewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.ll_bar);

        videoViewHolder.videoRlyt = (RelativeLayout) convertView.findViewById(R.id.video_rlyt);

        videoViewHolder.llytRefresh = (LinearLayout) convertView.findViewById(R.id.llyt_refresh);
        videoViewHolder.llytRefreshInfo = (LinearLayout) convertView.findViewById(R.id.llyt_refresh_info);
        videoViewHolder.refreshTv = (TextView) convertView.findViewById(R.id.refresh_tv);
        videoViewHolder.refreshImg = (ImageView) convertView.findViewById(R.id.refresh_img);
        videoViewHolder.line1 = convertView.findViewById(R.id.line1);
        videoViewHolder.line2 = convertView.findViewById(R.id.line2);
        return videoViewHolder;
    }

    /**
     * Finds the big-image row views; no view is resized, so imgBig keeps the size set in its XML
     * layout.
     */
    private BigImageViewHolder initBigImageViewHolder(View convertView) {
        BigImageViewHolder bigImageViewHolder = new BigImageViewHolder();
        bigImageViewHolder.bigLayout = (LinearLayout) convertView.findViewById(R.id.big_layout);
        bigImageViewHolder.bigImgLayout = (RelativeLayout) convertView.findViewById(R.id.big_img_layout);
        bigImageViewHolder.bigTitleLayout = (RelativeLayout) convertView.findViewById(R.id.big_title_layout);
        bigImageViewHolder.bigAltMark = (ImageView) convertView.findViewById(R.id.big_alt_mark);
        bigImageViewHolder.bigTitle = (TextView) convertView.findViewById(R.id.big_title);
        bigImageViewHolder.bigSplit = convertView.findViewById(R.id.big_split);
        bigImageViewHolder.rlytBigImg = (RelativeLayout) convertView.findViewById(R.id.rlyt_big_img);
        bigImageViewHolder.imgBig = (ImageView) convertView.findViewById(R.id.img_big);
        bigImageViewHolder.bigInfoLayout = (RelativeLayout) convertView.findViewById(R.id.big_info_layout);
        bigImageViewHolder.bigImgTime = (TextView) convertView.findViewById(R.id.big_img_time);

        bigImageViewHolder.bigImgCount = (TextView) convertView.findViewById(R.id.big_img_count);
        bigImageViewHolder.bigImgFrom = (TextView) convertView.findViewById(R.id.big_img_from);
        bigImageViewHolder.bigImgDivider = convertView.findViewById(R.id.big_img_divider);

        bigImageViewHolder.llytRefresh = (LinearLayout) convertView.findViewById(R.id.llyt_refresh);
        bigImageViewHolder.llytRefreshInfo = (LinearLayout) convertView.findViewById(R.id.llyt_refresh_info);
        bigImageViewHolder.refreshTv = (TextView) convertView.findViewById(R.id.refresh_tv);
        bigImageViewHolder.refreshImg = (ImageView) convertView.findViewById(R.id.refresh_img);
        bigImageViewHolder.line1 = convertView.findViewById(R.id.line1);
        bigImageViewHolder.line2 = convertView.findViewById(R.id.line2);
        return bigImageViewHolder;
    }

    /**
     * Delete action for a plain news row, holding the adapter position that was bound when the
     * listener was made.
     */
    class Click implements View.OnClickListener {
        int position;

        public Click(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // 删除单个新闻
            NewsEntity news = (NewsEntity) getItem(position);
            // The id is read from the item before delData removes it; reading it afterwards would
            // get whichever item moved into this position.
            newsCacheManager.deleteCachedNewsById(news.getId());
            getAdapter().delData(position);
            // Rebinding matters because every row after the deleted one now has a stale position
            // in its Click listener until getView runs again.
            notifyDataSetChanged();
        }

    }

}

/*
 * Shows one video with its details, related videos and comments. onLCreate reads a flag and a bean
 * from the intent, initView fills every view from that bean, initTx prepares a TXLivePlayer, and
 * startPlayRtmp plays videoUrl into the TXCloudVideoView. doHttp sends a request under a numeric
 * id, and the matching handler reports back through onResultHandler with the same id. The 13016
 * result stores videosDetailEntity, which the related-video list, the comment list and the "view
 * all" screen read afterwards. Player callbacks arrive in onPlayEvent, which drives the seek bar,
 * the loading animation and the restart overlay. Like, dislike and collection state is kept in
 * LSharePreference lists keyed by videoId.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.NewsEntity;
import com.eltetor.bean.VideoBean;
import com.eltetor.bean.VideoCommentsBean;
import com.eltetor.bean.VideosDetailEntity;
import com.eltetor.common.Common;
import com.eltetor.http.handler.IntegrationTaskHandler;
import com.eltetor.http.handler.VideoCollectionHandler;
import com.eltetor.http.handler.VideoCommentHandler;
import com.eltetor.http.handler.VideoDetailHandler;
import com.eltetor.http.handler.VideoPraiseHandler;
import com.eltetor.http.request.IntegrationTaskReq;
import com.eltetor.http.request.VideoCollectionReq;
import com.eltetor.http.request.VideoCommentReq;
import com.eltetor.http.request.VideoDetailReq;
import com.eltetor.http.response.IntegrationTaskResp;
import com.eltetor.http.response.VideoDetailResp;
import com.eltetor.ui.adapter.RelatedVideoAdapter;
import com.eltetor.ui.adapter.VideoCommentsAdapter;
import com.eltetor.ui.custom.CircleImageView;
import com.eltetor.ui.custom.CommentPopupWindow;
import com.eltetor.ui.custom.NoScrollListView;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.NetWorkUtil;
import com.eltetor.utils.ShareAndCollectionUtil;
import com.eltetor.utils.ShareUtil;
import com.danzhoutodaycity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 视频详情界面
 */
public class VideosDetailActivity extends LActivity implements View.OnClickListener, ITXLivePlayListener {

    /**
     * Shared by every click handler that opens another screen; each one overwrites it before
     * calling startActivity.
     */
    private Intent intent;
    private ImageView imgPasue, imgLike, imgNolike, imgRelated, imgCollection, imgComment,
            comment, imgShare, imgNetwork;//暂停按钮、喜欢、不喜欢、收藏、转发
    private TextView title, tvCount, tvInfo, tvLike, tvNolike, videoAuthor, tvRelated, tvComment,
            tvNetwork, tvNoComment, tvName, tvActionCommentCount;
    private RelativeLayout reStart;
    private ImageButton imgSbig;
    private TextView startTime;
    private TextView endTime;
    private String time;
    private String mouth;
    private String day;
    private String year;
    private SeekBar mSeekBar;
    ScrollView scrollView;
    LinearLayout ll_bottom;
    private String info;

    private RelativeLayout rlytComment,playController,playVideo;
    private View line1, line2, line3, line4, line5, line6;//分割线
    private NoScrollListView relatedListview, commentListView;//相关视频列表，短视频评论列表
    private RelativeLayout videoDetailMain;
    private VideosDetailEntity videosDetailEntity;
    private VideoDetailHandler videoDetailHandler;
    private VideoCommentHandler videoCommentHandler;
    private VideoPraiseHandler videoPraiseHandler;
    private VideoCollectionHandler videoCollectionHandler;
    private IntegrationTaskHandler integrationTaskHandler;

    private CommentPopupWindow popupWindow;
    private RelatedVideoAdapter relatedVideoAdapter;
    private VideoCommentsAdapter videoCommentsAdapter;

    private ImageView icBack, icMore;
    private CircleImageView imgAuthor;//播主图片
    private Button etDetail;
    private LinearLayout llRelated;//查看所有相关视频
    private LinearLayout rlytMore;//查看全部评论
    private LinearLayout llLike, llNoLike, llytDetail;
    private RelativeLayout rlytTitle;
    /**
     * Holds the news id when flag is "1" and the bean's video id when flag is "2". initView sets
     * it, and it is the key for every request, the preference lists and the saved play position.
     */
    private String videoId = "";//视频列表id
    /**
     * Selects the data source: "1" reads newsBean, "2" reads videoBean. With any other value,
     * initView leaves videoUrl, videoId and the text views as they were.
     */
    private String flag;
    private LSharePreference sp;
    /**
     * false while the description (tvInfo) is shown. Each tap on the title row flips it and swaps
     * the arrow icon.
     */
    private boolean isCheck = false;//点击是否收缩
    /**
     * Sent in the praise request (13014): 1 for a like, 0 for a dislike. It stays -1 until one of
     * the two buttons is pressed.
     */
    private int praiseType = -1;//表扬
    /**
     * 1 when the item is collected, 0 when not. It is read from the bean in initView and flipped
     * locally on each collection tap.
     */
    private int isCollection;
    /**
     * Drawable ids for the collection icon. changeRbColor is the only code that assigns them, so
     * they stay 0 until it has run.
     */
    private int img_shoucang;
    private int img_press_shoucang;
    /**
     * Sent in the collection request (13020): 1 to collect, 0 to remove. It is set just before
     * each doHttp(13020).
     */
    private int collectionType = -1;
    /**
     * Text of the comment being sent. It is read again when the 13018 result arrives, to build the
     * local comment row.
     */
    private String commentContent;
    /**
     * Tracks which end the comment icon scrolled to last; false means the next tap scrolls to the
     * bottom.
     */
    private boolean isChange = false;
    /**
     * Number of comments on the badge. It comes from newsBean as an int or from videoBean by
     * parsing a string.
     */
    private int commentCount;
    private NewsEntity newsBean;
    private VideoBean videoBean;
    private ImageView mLoadingView;
    /**
     * startPlayRtmp checks this URL and plays it. It starts empty, so a play attempt before
     * initView has set it fails the URL check.
     */
    private String videoUrl = "";//视频播放链接
    private TXLivePlayer mLivePlayer = null;
    private TXCloudVideoView mPlayerView;
    private int mCurrentRenderMode;
    private int mCurrentRenderRotation;
    /**
     * true after the user pauses with the control button. onResume then leaves the player paused
     * instead of resuming it.
     */
    private boolean mVideoPause = false;
    private boolean mVideoPlay = false;
    /**
     * Passed to startPlay and tested in the pause-control handler. No shown code changes it.
     */
    private int mPlayType = 4;
    private TXLivePlayConfig mPlayConfig;
    private boolean mHWDecode = true;
    /**
     * Time playback was started. The first-render event logs how many milliseconds have passed
     * since then.
     */
    private long mStartPlayTS = 0;
    /**
     * true while the controller overlay is hidden. A tap on the video shows it and sets this to
     * false, and the next tap or the 3-second auto-hide in onPlayEvent sets it back.
     */
    private boolean controllerflg=true;
    /**
     * true while the user drags the seek bar. Progress events are then ignored, so the thumb is
     * not pulled away under the finger.
     */
    private boolean mStartSeek  = false;
    /**
     * Time of the last seek-bar update or seek. Progress events within 500 ms of it are dropped.
     */
    private long mTrackingTouchTS = 0;
    /**
     * Time the controller overlay was last shown by a tap. The auto-hide in onPlayEvent measures
     * 3000 ms from here.
     */
    private long mChangView=0;
    /**
     * true in the normal portrait layout; false after the full-screen button has switched to
     * landscape.
     */
    private boolean fullScr=true;
    /**
     * Seconds to seek to on first render, loaded in initTx. onPlayEvent applies it once and then
     * zeroes it.
     */
    private int curTime;
    /**
     * true until a lost connection has been reported once. onNetStatus sets it back to true when
     * the network returns, so each outage shows one toast.
     */
    private boolean netWrokDis=true;

    /**
     * The order here matters. initView sets videoId and videoUrl, initTx reads the saved position
     * keyed by videoId, and startPlayRtmp plays videoUrl, so swapping these calls would use empty
     * values.
     */
    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_videos_detailstx);
        sp = LSharePreference.getInstance(this);
        flag = getIntent().getStringExtra("flag");
        videoBean = (VideoBean) getIntent().getSerializableExtra("video");
        newsBean = (NewsEntity) getIntent().getSerializableExtra("news");
        initView();
        initTx();
        startPlayRtmp();
        // When offline, the author and related sections are hidden and a retry notice is shown.
        // The detail request is not sent; tapping tvNetwork sends it, and a successful result
        // restores the hidden views.
        if (!NetWorkUtil.isNetworkConnected(this)) {
            line1.setVisibility(View.GONE);
            imgAuthor.setVisibility(View.GONE);
            videoAuthor.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
            llRelated.setVisibility(View.GONE);
            rlytMore.setVisibility(View.GONE);
            tvNetwork.setVisibility(View.VISIBLE);
            line6.setVisibility(View.VISIBLE);
            imgNetwork.setVisibility(View.VISIBLE);
        } else
            doHttp(13016);
    }

    /**
     * Uses videoId from initView for the preference key, then resets render mode and rotation to 0
     * and creates a fresh play config.
     */
    public void initTx() {
        // The list player writes this key per video; until this video has played in a list it is
        // unset, read as 0.
        curTime=Integer.parseInt(sp.getString("EVT_PLAY_PROGRESS" + videoId, "0"));
        mCurrentRenderMode = 0;
        mCurrentRenderRotation = 0;
        mPlayConfig = new TXLivePlayConfig();
        // The player is created only once. Later calls, such as from playNewVideo through
        // startPlayRtmp, reuse the same instance.
        if (mLivePlayer == null) {
            mLivePlayer = new TXLivePlayer(this);
        }
    }

    private boolean checkPlayUrl(final String playUrl) {
        if (TextUtils.isEmpty(playUrl) || (!playUrl.startsWith("http://") && !playUrl.startsWith("https://") && !playUrl.startsWith("rtmp://"))) {
            Toast.makeText(getApplicationContext(), "播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Attaches the view, listener, decoder and render settings to the player on every call, then
     * starts playback. This lets playNewVideo and the restart overlay reuse the same player for a
     * new URL.
     */
    private boolean startPlayRtmp() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A rejected URL returns before startPlay, so no player events follow and the loading
        // animation is not started.
        if (!checkPlayUrl(videoUrl)) return false;
        mLivePlayer.setPlayerView(mPlayerView);
        mLivePlayer.setPlayListener(this);
        mLivePlayer.enableHardwareDecode(mHWDecode);
        mLivePlayer.setRenderRotation(mCurrentRenderRotation);
        mLivePlayer.setRenderMode(mCurrentRenderMode);
        mLivePlayer.setConfig(mPlayConfig);
        // The return code is checked only for -2, which shows the toast below; playback setup
        // continues whatever the result.
        int result = mLivePlayer.startPlay(videoUrl, mPlayType);
        if (result == -2) {
            Toast.makeText(getApplicationContext(), "非腾讯云链接地址，若要放开限制，请联系腾讯云商务团队", Toast.LENGTH_SHORT).show();
        }
        mLivePlayer.setLogLevel(4);
        // The loading animation runs until onPlayEvent stops it on a render, progress or end
        // event.
        startLoadingAnimation();
        mStartPlayTS = System.currentTimeMillis();
        return true;
    }

    /**
     * Switches to a related video in place: videoBean is replaced and initView re-reads every
     * field. flag is set to "2" so that initView reads the new bean.
     */
    private void playNewVideo(VideoBean bean) {
        videoBean=bean;
        flag = "2";
        initView();
        // Keeps focus on the ScrollView rather than on a list inside it, after initView has
        // rebuilt the content. onResume does the same.
        relatedListview.setFocusable(false);
        commentListView.setFocusable(false);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.requestFocus();
        // Detail is re-requested for the new videoId, so the related and comment lists are rebuilt
        // for the new video when the 13016 result arrives.
        doHttp(13016);
        startPlayRtmp();
    }

    /**
     * Called from onLCreate and again from playNewVideo. Each call looks up the views again,
     * reattaches every listener and creates new request handlers, so the latest bean drives all of
     * them.
     */
    private void initView() {
        if ("1".equals(flag)) {
            videoUrl = newsBean.getVideoUrl();
        } else if ("2".equals(flag)) {
            videoUrl = videoBean.getVideoUrl();
        }

        mPlayerView= (TXCloudVideoView) findViewById(R.id.video_view);
        playController= (RelativeLayout) findViewById(R.id.play_controller_tx);
        playVideo= (RelativeLayout) findViewById(R.id.videos_view);
        playVideo.setOnClickListener(this);
        startTime = (TextView) findViewById(R.id.current_time);
        endTime = (TextView) findViewById(R.id.total_time);
        mSeekBar = (SeekBar) findViewById(R.id.sb_detail_play_progress);
        // Seek-bar progress is in seconds: onPlayEvent sets max to the duration and progress to
        // the position, both as sent by the player.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean bFromUser) {
                // Shows the thumb position as minutes and seconds, e.g. 125 gives "02:05". It runs
                // for user drags and for programmatic setProgress alike.
                startTime.setText(String.format("%02d:%02d", progress / 60, progress % 60));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mStartSeek = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(mLivePlayer!=null){
                    // Seeks only when the user lets go, not on every move, so the player gets one
                    // seek per drag.
                    mLivePlayer.seek(seekBar.getProgress());
                }
                // Resets the 500 ms window in onPlayEvent, so a progress event sent just before
                // the seek took effect cannot move the thumb back.
                mTrackingTouchTS = System.currentTimeMillis();
                mStartSeek = false;
            }
        });

        mLoadingView = (ImageView) findViewById(R.id.loadingImageView);
        imgSbig= (ImageButton)findViewById(R.id.ib_detail_play_full);
        imgSbig.setOnClickListener(this);

        imgPasue = (ImageView) findViewById(R.id.ib_detail_play_control);
        imgPasue.setOnClickListener(this);
        tvName = (TextView) findViewById(R.id.tv_name);

        reStart= (RelativeLayout) findViewById(R.id.videos_restart);
        reStart.setOnClickListener(this);
        // videoId is chosen by the same flag test as videoUrl above, so both always come from the
        // same bean.
        if ("1".equals(flag)) {
            videoId = newsBean.getId();
        } else if ("2".equals(flag)) {
            videoId = videoBean.getVideoId();
        }


        scrollView = (ScrollView) findViewById(R.id.scrollView);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        title = (TextView) findViewById(R.id.title);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        tvLike = (TextView) findViewById(R.id.tv_like);
        tvNolike = (TextView) findViewById(R.id.tv_nolike);
        imgAuthor = (CircleImageView) findViewById(R.id.img_author);
        videoAuthor = (TextView) findViewById(R.id.video_author);
        relatedListview = (NoScrollListView) findViewById(R.id.related_listview);
        imgLike = (ImageView) findViewById(R.id.img_like);
        imgNolike = (ImageView) findViewById(R.id.img_nolike);
        llLike = (LinearLayout) findViewById(R.id.ll_like);
        llNoLike = (LinearLayout) findViewById(R.id.ll_no_like);
        tvNoComment = (TextView) findViewById(R.id.tv_no_comment);
        tvNetwork = (TextView) findViewById(R.id.tv_network);
        imgNetwork = (ImageView) findViewById(R.id.img_network);
        commentListView = (NoScrollListView) findViewById(R.id.comment_listview);
        tvRelated = (TextView) findViewById(R.id.tv_related);
        etDetail = (Button) findViewById(R.id.et_detail);

        rlytMore = (LinearLayout) findViewById(R.id.rlyt_more);

        icMore = (ImageView) findViewById(R.id.ic_more);
        icBack = (ImageView) findViewById(R.id.ic_back);
        videoDetailMain = (RelativeLayout) findViewById(R.id.video_detail_main);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        line4 = findViewById(R.id.line4);
        line5 = findViewById(R.id.line5);
        line6 = findViewById(R.id.line6);
        tvComment = (TextView) findViewById(R.id.tv_comment);
        imgRelated = (ImageView) findViewById(R.id.img_related);
        imgComment = (ImageView) findViewById(R.id.img_comment);
        llRelated = (LinearLayout) findViewById(R.id.ll_related);
        comment = (ImageView) findViewById(R.id.comment);
        imgCollection = (ImageView) findViewById(R.id.img_collection);
        imgShare = (ImageView) findViewById(R.id.img_share);

        rlytTitle = (RelativeLayout) findViewById(R.id.rlyt_title);
        rlytComment = (RelativeLayout) findViewById(R.id.rlyt_comment);
        llytDetail = (LinearLayout) findViewById(R.id.llyt_detail);
        tvActionCommentCount = (TextView) findViewById(R.id.action_comment_count);

        // The news branch and the video branch below do the same work on different getters. Only
        // the bean, the id and the comment-count source differ.
        if ("1".equals(flag)) {
            commentCount=newsBean.getCommentCnt();
            // A zero count hides the badge, but its text is still set below.
            if (commentCount== 0) {
                tvActionCommentCount.setVisibility(View.GONE);
            }
            // Counts of 100000 and up are shown in units of 10000. For example, 123456 gives 12
            // and a remainder of 3456, shown as "12.3456W"; the remainder is zero-padded to four
            // digits, not rounded.
            if (commentCount >= 100000) {
                int count = commentCount / 10000;
                int countPoint = commentCount % 10000;
                tvActionCommentCount.setText(count + "." + String.format("%04d", countPoint) + "W");
            } else {
                tvActionCommentCount.setText(commentCount + "");
            }
            title.setText(newsBean.getTitle());
            tvCount.setText(newsBean.getLookCnt()+"次观看");
            if (!TextUtils.isEmpty(newsBean.getDescription())) {
                info = newsBean.getDescription();
            } else {
                info = "";
            }
            tvLike.setText(newsBean.getPraiseCnt() + "");
            tvNolike.setText(newsBean.getTrampleCnt() + "");
            // The date fields are cut at fixed positions: characters 0–3 for the year, 5–6 for the
            // month and 8–9 for the day. A non-empty value shorter than 10 characters makes
            // substring throw.
            if(!TextUtils.isEmpty(newsBean.getPublished())){
                time = newsBean.getPublished();
                year = time.substring(0, 4);
                mouth = time.substring(5, 7);
                day = time.substring(8, 10);
            }else{
                time="";
            }

            // Builds "<year>年<month>月<day>日发布" followed by two tabs and the description, which may
            // be empty.
            tvInfo.setText(year + "年" + mouth + "月" + day + "日发布" + "\t\t" + info);
            isCollection=newsBean.getIsCollection();
            String url = newsBean.getUser().getImage();
            if (url != null && !TextUtils.isEmpty(url))
                Picasso.with(this).load(url).placeholder(R.drawable.ic_img_user_normal).into(imgAuthor);
            videoAuthor.setText(newsBean.getUser().getName());
            // Without a publish date the title row cannot be tapped and its arrow is hidden, so
            // the description cannot be collapsed.
            if(TextUtils.isEmpty(newsBean.getPublished())){
                rlytTitle.setEnabled(false);
                icMore.setVisibility(View.GONE);
            }else {
                rlytTitle.setOnClickListener(this);
            }
        } else if ("2".equals(flag)) {
            // The video bean gives the count as a string. A non-numeric value makes parseInt throw
            // a NumberFormatException.
            commentCount=Integer.parseInt(videoBean.getCommentCount());
            if (commentCount== 0) {
                tvActionCommentCount.setVisibility(View.GONE);
            }
            // Same 10000-unit shortening as the news branch above, e.g. 250000 shows "25.0000W".
            if (commentCount >= 100000) {
                int count = commentCount / 10000;
                int countPoint = commentCount % 10000;
                tvActionCommentCount.setText(count + "." + String.format("%04d", countPoint) + "W");
            } else {
                tvActionCommentCount.setText(commentCount + "");
            }
            title.setText(videoBean.getTitle());
            tvCount.setText(videoBean.getViewCount()+"次观看");
            if (!TextUtils.isEmpty(videoBean.getDescription())) {
                info = videoBean.getDescription();
            } else {
                info = "";
            }

            tvLike.setText(videoBean.getPraiseCnt() + "");
            tvNolike.setText(videoBean.getTrampleCnt() + "");
            if(!TextUtils.isEmpty(videoBean.getPublished())){
                time = videoBean.getPublished();
                year = time.substring(0, 4);
                mouth = time.substring(5, 7);
                day = time.substring(8, 10);
            }else{
                time="";
            }

            tvInfo.setText(year + "年" + mouth + "月" + day + "日发布" + "\t\t" + info);
            isCollection=videoBean.getIsCollection();
            // The avatar is loaded only for a non-empty URL; otherwise imgAuthor keeps its current
            // image.
            String url = videoBean.getUser().getImage();
            if (url != null && !TextUtils.isEmpty(url)) {
                Picasso.with(this)
                        .load(url)
                        .placeholder(R.drawable.ic_img_user_normal)
                        .into(imgAuthor);
            }
            videoAuthor.setText(videoBean.getUser().getName());
            if(TextUtils.isEmpty(videoBean.getPublished())){
                rlytTitle.setEnabled(false);
                icMore.setVisibility(View.GONE);
            }else {
                rlytTitle.setOnClickListener(this);
            }
        }
        // New handlers are built on every initView call. Each is bound to this activity, which
        // receives their results in onResultHandler.
        videoDetailHandler = new VideoDetailHandler(this);
        videoCommentHandler = new VideoCommentHandler(this);
        videoPraiseHandler = new VideoPraiseHandler(this);
        videoCollectionHandler = new VideoCollectionHandler(this);
        integrationTaskHandler = new IntegrationTaskHandler(this);
        // The position indexes videosDetailEntity's related list, which the 13016 result set and
        // the adapter shows. Picking an item replaces the current video through playNewVideo.
        relatedListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playNewVideo(videosDetailEntity.getRelatedVideos().get(position));
            }
        });
        icBack.setOnClickListener(this);
        llRelated.setOnClickListener(this);
        etDetail.setOnClickListener(this);
        rlytMore.setOnClickListener(this);
        comment.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        tvNetwork.setOnClickListener(this);
        // The like icon shows as pressed when videoId is already in the stored "like" list, so a
        // like survives leaving and reopening the screen.
        imgLike.setImageResource(sp.getStringList("like").contains(videoId) ? R.drawable.ic_like_press_detail : R.drawable.ic_like_detail);
        if ("1".equals(flag)) {
            tvLike.setText(newsBean.getPraiseCnt() + "");
            llLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like and dislike exclude each other per videoId. Once either list holds the
                    // id, both buttons only show a toast.
                    if (sp.getStringList("like").contains(videoId)) {
                        Toast.makeText(VideosDetailActivity.this, "你已赞过", Toast.LENGTH_SHORT).show();
                    } else if (sp.getStringList("no_like").contains(videoId)) {
                        Toast.makeText(VideosDetailActivity.this, "你已踩过", Toast.LENGTH_SHORT).show();
                    } else {
                        praiseType = 1;
                        imgLike.setImageResource(R.drawable.ic_like_press_detail);
                        // The praise request (13014) is followed by the task request (13034). The
                        // ids are stored in "like" and in "like_zanshi".
                        doHttp(13014);
                        sp.setString2List("like", videoId);
                        sp.setString2List("like_zanshi", videoId);
                        // Only the label shows the count plus one. newsBean's own count is not
                        // changed, so a later initView shows the bean's value again.
                        int praiseCnt = newsBean.getPraiseCnt();
                        praiseCnt++;
                        tvLike.setText("" + praiseCnt);
                        doHttp(13034);
                    }
                }
            });
        } else if ("2".equals(flag)) {
            tvLike.setText(videoBean.getPraiseCnt() + "");
            llLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sp.getStringList("like").contains(videoId)) {
                        Toast.makeText(VideosDetailActivity.this, "你已赞过", Toast.LENGTH_SHORT).show();
                    } else if (sp.getStringList("no_like").contains(videoId)) {
                        Toast.makeText(VideosDetailActivity.this, "你已踩过", Toast.LENGTH_SHORT).show();
                    } else {
                        praiseType = 1;
                        imgLike.setImageResource(R.drawable.ic_like_press_detail);
                        doHttp(13014);
                        sp.setString2List("like", videoId);
                        sp.setString2List("like_zanshi", videoId);
                        int praiseCnt = videoBean.getPraiseCnt();
                        praiseCnt++;
                        tvLike.setText("" + praiseCnt);
                        doHttp(13034);
                    }
                }
            });
        }
        // The dislike icon works like the like icon, using the "no_like" list.
        imgNolike.setImageResource(sp.getStringList("no_like").contains(videoId) ? R.drawable.ic_nlike_press_detail : R.drawable.ic_nolike_detail);
        if ("1".equals(flag)) {
            tvNolike.setText(newsBean.getTrampleCnt() + "");
            llNoLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sp.getStringList("like").contains(videoId)) {
                        Toast.makeText(VideosDetailActivity.this, "你已赞过", Toast.LENGTH_SHORT).show();
                    } else if (sp.getStringList("no_like").contains(videoId)) {
                        Toast.makeText(VideosDetailActivity.this, "你已踩过", Toast.LENGTH_SHORT).show();
                    } else {
                        // praiseType 0 marks the praise request as a dislike. The id is added to
                        // "no_like" and "nolike_zanshi".
                        praiseType = 0;
                        imgNolike.setImageResource(R.drawable.ic_nlike_press_detail);
                        doHttp(13014);
                        sp.setString2List("no_like", videoId);
                        sp.setString2List("nolike_zanshi", videoId);
                        int trampleCnt = newsBean.getTrampleCnt();
                        trampleCnt++;
                        tvNolike.setText("" + trampleCnt);
                        doHttp(13034);
                    }

                }
            });
        } else if ("2".equals(flag)) {
            // Repeats the icon set from just above, with the same result for the video branch.
            imgNolike.setImageResource(sp.getStringList("no_like").contains(videoId) ? R.drawable.ic_nlike_press_detail : R.drawable.ic_nolike_detail);
            tvNolike.setText(videoBean.getTrampleCnt() + "");
            llNoLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sp.getStringList("like").contains(videoId)) {
                        Toast.makeText(VideosDetailActivity.this, "你已赞过", Toast.LENGTH_SHORT).show();
                    } else if (sp.getStringList("no_like").contains(videoId)) {
                        Toast.makeText(VideosDetailActivity.this, "你已踩过", Toast.LENGTH_SHORT).show();
                    } else {
                        praiseType = 0;
                        imgNolike.setImageResource(R.drawable.ic_nlike_press_detail);
                        doHttp(13014);
                        sp.setString2List("no_like", videoId);
                        sp.setString2List("nolike_zanshi", videoId);
                        // As with likes, only the label is raised by one and videoBean keeps its
                        // count.
                        int trampleCnt = videoBean.getTrampleCnt();
                        trampleCnt++;
                        tvNolike.setText("" + trampleCnt);
                        doHttp(13034);
                    }

                }
            });
        }

        // Uses the drawable ids that changeRbColor sets; until it has run, both are 0.
        imgCollection.setImageResource(isCollection==1 ?img_press_shoucang:img_shoucang);
        imgCollection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Collecting needs a stored user_id; without one, the tap opens LoginActivity and
                // changes nothing.
                if (TextUtils.isEmpty(sp.getString("user_id"))) {
                    intent = new Intent(VideosDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // The icon, flag and toast change at once, before the server answers. The
                    // 13020 result handler does nothing with the reply.
                    if (isCollection== 0) {
                        isCollection= 1;
                        imgCollection.setImageResource(img_press_shoucang);
                        collectionType = 1;
                        doHttp(13020);
                        // Collecting records videoId in "shoucang_zanshi". Removing adds it to
                        // "quxiaoshoucang_zanshi" and drops it from "shoucang_zanshi", so an id
                        // sits in at most one of the two after a toggle.
                        sp.setString2List("shoucang_zanshi", videoId);
                        T.ss("收藏成功");
                    } else {
                        isCollection=0;
                        imgCollection.setImageResource(img_shoucang);
                        collectionType = 0;
                        doHttp(13020);
                        sp.setString2List("quxiaoshoucang_zanshi", videoId);
                        sp.removeString4List("shoucang_zanshi", videoId);
                        T.ss("取消收藏");
                    }
                }
            }
        });

    }

    /**
     * Maps a request id to a JSON body, endpoint and handler. The same id is passed to the handler
     * and comes back as requestId in onResultHandler. An id not listed here does nothing.
     */
    private void doHttp(int type) {
        switch (type) {
            case 13016:
                // jsonStr is declared in this case and reused by the later cases, since they share
                // the switch's scope.
                String jsonStr = JsonUtils.toJson(new VideoDetailReq(videoId)).toString();
                videoDetailHandler.request(new LReqEntity(Common.URL_VIDEO_DETAIL, null, jsonStr), 13016);
                break;
            case 13018:
                // The comment carries the user name and avatar URL stored in preferences along
                // with commentContent.
                jsonStr = JsonUtils.toJson(new VideoCommentReq(videoId, sp.getString("user_name"), sp.getString("user_head_url"), commentContent)).toString();
                videoCommentHandler.request(new LReqEntity(Common.URL_VIDEO_COMMENT, null, jsonStr), 13018);
                break;
            case 13014:
                // Praise reuses VideoCollectionReq, with praiseType as its second argument.
                jsonStr = JsonUtils.toJson(new VideoCollectionReq(videoId, praiseType)).toString();
                videoPraiseHandler.request(new LReqEntity(Common.URL_VIDEO_PRAISE, null, jsonStr), 13014);
                break;
            case 13020:
                jsonStr = JsonUtils.toJson(new VideoCollectionReq(videoId, collectionType)).toString();
                videoCollectionHandler.request(new LReqEntity(Common.URL_VIDEO_COLLECTION, null, jsonStr), 13020);
                break;
            case 13034:
                // The task request always sends 18, whatever action triggered it.
                jsonStr = JsonUtils.toJson(new IntegrationTaskReq(18)).toString();
                integrationTaskHandler.request(new LReqEntity(Common.URL_INTEGRATION_TASK, null, jsonStr), 13034);
                break;
        }

    }

    /**
     * A result counts as a success only when msg and its object are non-null and arg1 is 0;
     * anything else is ignored for every id.
     */
    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        switch (requestId) {
            case 13016:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    VideoDetailResp resp = (VideoDetailResp) msg.getObj();
                    videosDetailEntity = resp.data;
                    // A visible network notice means onLCreate found no connection. A successful
                    // fetch undoes that by restoring the hidden sections and hiding the notice.
                    if (tvNetwork.getVisibility() == View.VISIBLE) {
                        line1.setVisibility(View.VISIBLE);
                        imgAuthor.setVisibility(View.VISIBLE);
                        videoAuthor.setVisibility(View.VISIBLE);
                        line2.setVisibility(View.VISIBLE);
                        line4.setVisibility(View.VISIBLE);
                        llRelated.setVisibility(View.VISIBLE);
                        tvNetwork.setVisibility(View.GONE);
                        line6.setVisibility(View.GONE);
                        imgNetwork.setVisibility(View.GONE);
                    }
                    // Both lists are rebuilt from the new entity. setRelatedVideoAdapter hides the
                    // related row when there are no related videos.
                    setRelatedVideoAdapter();
                    setVideoCommentsAdapter();
                }
                break;
            case 13018:
                // The new comment is added locally instead of being re-fetched, using the stored
                // user data and the text just sent.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    T.ss("评论成功");
                    // Skipped until a 13016 result has set videosDetailEntity.
                    if (videosDetailEntity == null) {
                        break;
                    }
                    List<VideoCommentsBean> beanList = videosDetailEntity.getVideoComments();
                    if (beanList == null) {
                        beanList = new ArrayList<VideoCommentsBean>();
                    }
                    VideoCommentsBean bean = new VideoCommentsBean();
                    bean.setUserImage(sp.getString("user_head_url"));
                    bean.setUserName(sp.getString("user_name"));
                    bean.setComment(commentContent);
                    // The local row is stamped with the device's current time as "yyyy-MM-dd
                    // HH:mm:ss".
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date curDate = new Date(System.currentTimeMillis());
                    String str = formatter.format(curDate);
                    bean.setCreatedTime(str);
                    // Index 0 puts the new comment at the top of the list.
                    beanList.add(0,bean);
                    videosDetailEntity.setVideoComments(beanList);
                    // This also hides "no comment" and shows the "view all" row past 20 comments.
                    setVideoCommentsAdapter();
                }
                break;
            case 13014:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                }
                break;
            case 13020:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                }
                break;
            // The task reply is handed to pareTask.
            case 13034:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    IntegrationTaskResp resp = (IntegrationTaskResp) msg.getObj();
                    pareTask(resp);
                }
                break;

            default:
                break;
        }

    }

    private void pareTask(IntegrationTaskResp resp) {
        if (resp.data) {
        }
    }

    /**
     * Unlike the ic_back button, this neither stops the player nor sets "videosflag". Playback is
     * stopped in onDestroy.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Stops the player when the activity is destroyed, whichever way it was closed.
     */
    @Override
    protected void onDestroy(){
        super.onDestroy();
        if(mLivePlayer!=null){
            mLivePlayer.stopPlay(true);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Pauses on every onPause. onResume resumes only if the user had not paused it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mLivePlayer.pause();
    }

    /**
     * Playback resumes with the loading animation unless mVideoPause shows the user paused it, so
     * a user pause survives leaving the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(mLivePlayer!=null && !mVideoPause){
            startLoadingAnimation();
            mLivePlayer.resume();
        }
        if (mPlayerView != null) {
            mPlayerView.onResume();
        }
        relatedListview.setFocusable(false);
        commentListView.setFocusable(false);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.requestFocus();
        // Comments queued in preferences as a JSON list under "comment_json" are put at the top of
        // the current list. If videosDetailEntity is still null they are not added.
        String json = LSharePreference.getInstance(this).getString("comment_json");
        if (json != null && !json.equals("")) {
            List<VideoCommentsBean> commentsBeen_zanshi = new Gson().fromJson(json, new TypeToken<List<VideoCommentsBean>>() {
            }.getType());
            if(videosDetailEntity != null){
                videosDetailEntity.getVideoComments().addAll(0, commentsBeen_zanshi);
                videoCommentsAdapter.notifyDataSetChanged();
            }
        }
        // The queue is emptied on every resume, whether or not its comments were added.
        LSharePreference.getInstance(this).setString("comment_json", "");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Pauses in onStop as well as onPause, so a hidden screen keeps the player paused.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mLivePlayer.pause();
    }

    // 停止播放
    private void stopPlayRtmp() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        stopLoadingAnimation();
        if (mLivePlayer != null) {
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
        }
    }

    //  播放消息事件
    @Override
    public void onPlayEvent(int event, Bundle param) {
        // On the event logged as first render, a saved position over 1 second is applied once,
        // since curTime is then zeroed. The throttle time is also reset, so the thumb does not
        // jump for 500 ms.
        if (event == 2004) {
            if(mLivePlayer!=null&&curTime>1){
                mLivePlayer.seek(curTime);
                curTime=0;
            }
            mTrackingTouchTS= System.currentTimeMillis();
            mStartSeek=false;
            stopLoadingAnimation();
            Log.d("AutoMonitor", "PlayFirstRender,cost=" + (System.currentTimeMillis() - mStartPlayTS));
        } else if (event == 2005) {
            Log.e("PLAY_EVT_PLAY_BEGIN", "2");
            stopLoadingAnimation();
            if(mStartSeek) {
                Log.e("PLAY_EVT_PLAY_BEGIN","mStartSeek");
                return;
            }
            int progress = param.getInt("EVT_PLAY_PROGRESS");
            int duration = param.getInt("EVT_PLAY_DURATION");
            long curTS = System.currentTimeMillis();
            if(!controllerflg){
                long time = System.currentTimeMillis();
                // The controller overlay hides by itself once 3000 ms have passed since the tap
                // that showed it, checked only when progress events arrive.
                if(Math.abs(curTS - mChangView) >= 3000){
                    playController.setVisibility(View.INVISIBLE);
                    controllerflg = true;
                }
            }
            // Example: after an update at time T, events at T+200 and T+450 are dropped and one at
            // T+600 updates the bar and becomes the new T.
            if (Math.abs(curTS-mTrackingTouchTS) < 500) {
                return;
            }
            mTrackingTouchTS = curTS;

            if(null != mSeekBar){
                mSeekBar.setProgress(progress);
            }
            if(null != startTime){
                // The position is shown in minutes and seconds, e.g. 75 gives "01:15"; the
                // duration below uses the same format.
                startTime.setText(String.format("%02d:%02d", progress / 60, progress % 60));
            }
            if(null != endTime){
                endTime.setText(String.format("%02d:%02d", duration / 60, duration % 60));
            }
            if(null != mSeekBar){
                mSeekBar.setMax(duration);
            }
        } else if (event == 2006) {
            Log.e("PLAY_EVT_PLAY_BEGIN", "3");
            stopPlayRtmp();
            restartLoadingAnimation();
            mVideoPlay = false;
            mVideoPause = false;
            if(null != startTime){
                startTime.setText("00:00");
            }
            if(null != mSeekBar){
                mSeekBar.setProgress(0);
            }
        } else if (event == 2007) {
            Log.e("PLAY_EVT_PLAY_BEGIN", "4");
            startLoadingAnimation();
        }else if(event==-2301){
            Log.e("PLAY_EVT_PLAY_BEGIN", "5");
            mLivePlayer.pause();
        }
        String playEventLog = "receive event: " + event + ", " + param.getString("EVT_DESCRIPTION");
        // Any negative event code is shown to the user as the description the player sent.
        if (event < 0) {
            Log.e("PLAY_EVT_PLAY_BEGIN", "6");
            Toast.makeText(getApplicationContext(), param.getString("EVT_DESCRIPTION"), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The cast requires loadingImageView's drawable to be an AnimationDrawable; any other drawable
     * makes it throw.
     */
    private void startLoadingAnimation() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mLoadingView.getDrawable()).start();
        }
    }

    /**
     * Also hides the restart overlay, so a render or progress event after a restart clears it.
     */
    private void stopLoadingAnimation() {
        reStart.setVisibility(View.GONE);
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            ((AnimationDrawable) mLoadingView.getDrawable()).stop();
        }

    }

    /**
     * Shows only the overlay; its click handler hides it again and restarts playback.
     */
    private void restartLoadingAnimation() {
        reStart.setVisibility(View.VISIBLE);
    }

    /**
     * Needs videosDetailEntity to be set, so it runs only from the 13016 result. With no related
     * videos, the "see all related" row is hidden and the old adapter stays.
     */
    private void setRelatedVideoAdapter() {
        if (videosDetailEntity.getRelatedVideos() != null && videosDetailEntity.getRelatedVideos().size() > 0) {
            relatedVideoAdapter = new RelatedVideoAdapter(this, videosDetailEntity.getRelatedVideos());
            relatedListview.setAdapter(relatedVideoAdapter);
            relatedVideoAdapter.notifyDataSetChanged();
        } else {
            llRelated.setVisibility(View.GONE);
        }
    }

    /**
     * More than 20 comments shows the "view all" row: 21 shows it, 20 hides it. An empty or null
     * list shows the "no comment" text. An adapter is built in every case.
     */
    private void setVideoCommentsAdapter() {
        if (videosDetailEntity.getVideoComments() != null && videosDetailEntity.getVideoComments().size() > 0) {
            tvNoComment.setVisibility(View.GONE);
            if (videosDetailEntity.getVideoComments().size() <= 20) {
                rlytMore.setVisibility(View.GONE);
            } else {
                rlytMore.setVisibility(View.VISIBLE);
            }
        } else {
            tvNoComment.setVisibility(View.VISIBLE);
            rlytMore.setVisibility(View.GONE);
        }
        videoCommentsAdapter = new VideoCommentsAdapter(this, videosDetailEntity.getVideoComments());
        commentListView.setAdapter(videoCommentsAdapter);
        videoCommentsAdapter.notifyDataSetChanged();
    }

    /**
     * userId is read once per click and used only by the comment input case.
     */
    @Override
    public void onClick(View v) {
        String userId = sp.getString("user_id");
        switch (v.getId()) {
            // Stops playback at once and sets "videosflag" in preferences before closing.
            case R.id.ic_back:
                if(mLivePlayer!=null){
                    mLivePlayer.stopPlay(true);
                }
                sp.setBoolean("videosflag",true);
                finish();
                break;
            // Toggles the description. isCheck true means it is hidden and the arrow shows the
            // "display" icon.
            case R.id.rlyt_title:
                if (isCheck) {
                    tvInfo.setVisibility(View.VISIBLE);
                    icMore.setImageResource(R.drawable.stop);
                    isCheck = false;
                } else {
                    tvInfo.setVisibility(View.GONE);
                    icMore.setImageResource(R.drawable.display);
                    isCheck = true;
                }
                break;
            // Each tap on the video toggles the controller; showing it records the time used by
            // the 3-second auto-hide in onPlayEvent.
            case R.id.videos_view:
                if(controllerflg){
                    playController.setVisibility(View.VISIBLE);
                    controllerflg=false;
                    mChangView=System.currentTimeMillis();
                }else{
                    playController.setVisibility(View.INVISIBLE);
                    controllerflg=true;
                }
                break;
            case R.id.videos_restart:
                reStart.setVisibility(View.GONE);
                startPlayRtmp();
                break;
            // Without an adapter there are no related videos yet, so the row just hides. Otherwise
            // the adapter is told to show 16 items and the row hides.
            case R.id.ll_related:
                if (relatedVideoAdapter == null) {
                    llRelated.setVisibility(View.GONE);
                    break;
                }
                relatedVideoAdapter.showCount(16);
                llRelated.setVisibility(View.GONE);
                break;
            case R.id.tv_network:
                doHttp(13016);
                break;
            // Without a comment adapter there is no detail yet, so the row just hides. Otherwise
            // CommentActivity gets the full entity and videoBean.
            case R.id.rlyt_more://查看全部评论
                if (videoCommentsAdapter == null) {
                    rlytMore.setVisibility(View.GONE);
                    break;
                }
                intent = new Intent(this, CommentActivity.class);
                intent.putExtra("bean", videosDetailEntity);
                intent.putExtra("video", videoBean);
                startActivity(intent);
                break;
            // Without a stored user_id, LoginActivity opens instead of the comment popup.
            case R.id.et_detail://输入评论
                if (TextUtils.isEmpty(userId)) {
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    break;
                }
                showCommentEditPopupWindow();
                break;
            // Alternates between scrolling to the top and the bottom on each tap.
            case R.id.comment:
                if (isChange) {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                    isChange = false;
                } else {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    isChange = true;
                }
                break;
            case R.id.img_share:
                share2OtherApp();
                break;
            // Switches to landscape with the video and controller filling the screen and the
            // scroll content and bottom bar hidden. The next tap restores portrait with both 420
            // px tall.
            case R.id.ib_detail_play_full:
                if (mLivePlayer != null) {
                    if (fullScr) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        playVideo.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
                        playController.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
                        scrollView.setVisibility(View.GONE);
                        ll_bottom.setVisibility(View.GONE);
                        fullScr = false;
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        playVideo.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 420));
                        playController.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 420));
                        scrollView.setVisibility(View.VISIBLE);
                        ll_bottom.setVisibility(View.VISIBLE);
                        fullScr = true;
                    }
                }
                break;
            // With play types 2, 3 or 4 the button toggles pause and resume and swaps its icon and
            // keep-screen-on. Other types stop playback.
            case R.id.ib_detail_play_control:
                if (mPlayType == 2 || mPlayType == 3 || mPlayType == 4) {
                    if (mVideoPause) {
                        mLivePlayer.resume();
                        imgPasue.setBackgroundResource(R.drawable.ic_zanting);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        mLivePlayer.pause();
                        imgPasue.setBackgroundResource(R.drawable.ic_baofang);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                    mVideoPause = !mVideoPause;
                } else {
                    stopPlayRtmp();
                    mVideoPlay = !mVideoPlay;
                }

                break;
        }
    }

    /**
     * The popup is created on the first call and reused. Its send listener stores non-empty text
     * in commentContent and sends the comment request (13018), while empty text only shows a
     * prompt.
     */
    private void showCommentEditPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new CommentPopupWindow(this, new CommentPopupWindow.OnSendListener() {
                @Override
                public void onSend(String content) {
                    if (!TextUtils.isEmpty(content)) {
                        commentContent = content;
                        doHttp(13018);
                    } else {
                        T.ss("请输入评论内容");
                    }
                }
            });
        }
        // The soft keyboard is raised before the popup is shown at the bottom centre of the main
        // layout.
        CommonUtil.showSoftInputFromWindow(this);
        popupWindow.checkChangeColor();
        popupWindow.showAtLocation((View) findViewById(R.id.video_detail_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Sets the night or day colours, icons and dividers, and is the only code that sets the
     * collection drawable ids. Both branches end by re-requesting the detail, which rebuilds both
     * lists.
     */
    @Override
    protected void changeRbColor(boolean isNight) {
        if (isNight) {
            ll_bottom.setBackgroundColor(getResources().getColor(R.color.ll_bg_night));
            title.setTextColor(getResources().getColor(R.color.text_night));
            tvCount.setTextColor(getResources().getColor(R.color.text_night));
            tvInfo.setTextColor(getResources().getColor(R.color.text_night));
            tvLike.setTextColor(getResources().getColor(R.color.text_night));
            tvNolike.setTextColor(getResources().getColor(R.color.text_night));
            videoAuthor.setTextColor(getResources().getColor(R.color.text_night));
            tvRelated.setTextColor(getResources().getColor(R.color.text_night));
            tvNetwork.setTextColor(getResources().getColor(R.color.text_night));
            etDetail.setBackgroundColor(getResources().getColor(R.color.text_night));
            etDetail.setBackgroundResource(R.drawable.edit_bg_detail_shape_night);
            etDetail.setTextColor(getResources().getColor(R.color.text_night));
            videoDetailMain.setBackgroundColor(getResources().getColor(R.color.location_gridview_item_night));
            line1.setBackgroundColor(getResources().getColor(R.color.line_bg_night));
            line2.setBackgroundColor(getResources().getColor(R.color.line_bg_night));
            line3.setBackgroundColor(getResources().getColor(R.color.line_bg_night));
            line4.setBackgroundColor(getResources().getColor(R.color.line_bg_night));
            line5.setBackgroundColor(getResources().getColor(R.color.line_bg_night));
            line6.setBackgroundColor(getResources().getColor(R.color.line_bg_night));
            tvComment.setTextColor(getResources().getColor(R.color.text_night));
            comment.setImageResource(R.drawable.ic_npinglun_detail_night);
            imgShare.setImageResource(R.drawable.ic_nzhuanfa_detail_night);
            imgRelated.setImageResource(R.drawable.ic_nback_detail);
            imgComment.setImageResource(R.drawable.ic_nback_detail);
            imgNetwork.setImageResource(R.drawable.ic_tupian_night);
            commentListView.setDivider(getResources().getDrawable(R.drawable.list_item_divider_night));
            commentListView.setDividerHeight(1);
            relatedListview.setDivider(getResources().getDrawable(R.drawable.list_item_divider_night));
            relatedListview.setDividerHeight(1);
            // A half alpha, 128 of 255, dims the author avatar at night; the day branch sets it
            // back to 255.
            imgAuthor.setAlpha(128);
            img_shoucang=R.drawable.ic_nshoucang_detail_night;
            img_press_shoucang=R.drawable.ic_shoucang_press_detail;
            imgCollection.setImageResource(isCollection==1?img_press_shoucang:img_shoucang);
            doHttp(13016);
        } else {
            ll_bottom.setBackgroundColor(getResources().getColor(R.color.img_bg));
            title.setTextColor(getResources().getColor(R.color.topic_text));
            tvCount.setTextColor(getResources().getColor(R.color.item_title_normal_readed));
            tvInfo.setTextColor(getResources().getColor(R.color.item_title_normal_readed));
            tvLike.setTextColor(getResources().getColor(R.color.item_title_normal_readed));
            tvNolike.setTextColor(getResources().getColor(R.color.item_title_normal_readed));
            videoAuthor.setTextColor(getResources().getColor(R.color.topic_text));
            tvRelated.setTextColor(getResources().getColor(R.color.topic_text));
            tvNetwork.setTextColor(getResources().getColor(R.color.topic_text));
            etDetail.setBackgroundColor(getResources().getColor(R.color.topic_text));
            etDetail.setTextColor(getResources().getColor(R.color.topic_text));
            etDetail.setBackgroundResource(R.drawable.edit_bg_detail_shape);
            videoDetailMain.setBackgroundColor(getResources().getColor(R.color.corlor_app_bg));
            line1.setBackgroundColor(getResources().getColor(R.color.local_news_split_bg));
            line2.setBackgroundColor(getResources().getColor(R.color.local_news_split_bg));
            line3.setBackgroundColor(getResources().getColor(R.color.local_news_split_bg));
            line4.setBackgroundColor(getResources().getColor(R.color.local_news_split_bg));
            line5.setBackgroundColor(getResources().getColor(R.color.local_news_split_bg));
            line6.setBackgroundColor(getResources().getColor(R.color.local_news_split_bg));
            tvComment.setTextColor(getResources().getColor(R.color.topic_text));
            comment.setImageResource(R.drawable.ic_pinglun_detail);
            imgShare.setImageResource(R.drawable.ic_zhuanfa_detail);
            imgRelated.setImageResource(R.drawable.ic_back_detail);
            imgComment.setImageResource(R.drawable.ic_back_detail);
            imgNetwork.setImageResource(R.drawable.ic_tupian);
            commentListView.setDivider(getResources().getDrawable(R.drawable.list_item_divider));
            commentListView.setDividerHeight(1);
            relatedListview.setDivider(getResources().getDrawable(R.drawable.list_item_divider));
            relatedListview.setDividerHeight(1);
            imgAuthor.setAlpha(255);
            img_shoucang=R.drawable.ic_shoucang_detail;
            img_press_shoucang=R.drawable.ic_shoucang_press_detail;
            imgCollection.setImageResource(isCollection==1?img_press_shoucang:img_shoucang);
            doHttp(13016);
        }
    }

    /**
     * News items (flag "1") share through ShareUtil with no callback. Videos (flag "2") go through
     * ShareAndCollectionUtil, whose callback changes videoBean's counts and collection flag.
     */
    private void share2OtherApp() {
        ShareAndCollectionUtil.IShareCallBack callBack = new ShareAndCollectionUtil.IShareCallBack() {

            @Override
            public void zan() {
                // Only videoBean is changed; the like label and icon on this screen are not
                // updated.
                videoBean.setPraiseCnt(videoBean.getPraiseCnt()+1);
            }

            @Override
            public void cai() {
                videoBean.setTrampleCnt(videoBean.getTrampleCnt()+1);
            }

            @Override
            public void shoucang() {
                // Flips the collection flag between 0 and 1 on the bean; the isCollection field
                // and its icon here are not changed.
                videoBean.setIsCollection(videoBean.getIsCollection()==0?1:0);
            }
        };

        if ("1".equals(flag)) {
            // The link is the share base, then "/mNewsShare/", then the id, then ".html"; for id
            // "42" the tail is "/mNewsShare/42.html".
            String webUrl = String.format("%s/mNewsShare/%s.html", Common.SHARE_BASE_URL, newsBean.getId());
            if (newsBean.getThumbnail() != null && !TextUtils.isEmpty(newsBean.getThumbnail()))
                ShareUtil.getInstance(this).showShare(newsBean.getTitle(), webUrl, newsBean.getThumbnail());
            else {
                ShareUtil.getInstance(this).showShare(newsBean.getTitle(), webUrl, null);
            }
        } else if ("2".equals(flag)) {
            String webUrl = String.format("%s/mNewsShare/%s.html", Common.SHARE_BASE_URL, videoBean.getVideoId());
            // The thumbnail goes with the share only when non-empty; otherwise null is passed.
            if (videoBean.getThumbnail() != null && !TextUtils.isEmpty(videoBean.getThumbnail()))
                ShareAndCollectionUtil.getInstance(this,videoBean,callBack).showShare(videoBean.getTitle(), webUrl, videoBean.getThumbnail());
            else
                ShareAndCollectionUtil.getInstance(this,videoBean,callBack).showShare(videoBean.getTitle(), webUrl, null);
            ShareAndCollectionUtil.getInstance(this,videoBean,callBack);
        }
    }

    // 获取当前播放状态
    protected String getNetStatusString(Bundle status) {
        String str = String.format("%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s",
                "CPU:" + status.getString("CPU_USAGE"),
                "RES:" + status.getInt("VIDEO_WIDTH") + "*" + status.getInt("VIDEO_HEIGHT"),
                "SPD:" + status.getInt("NET_SPEED") + "Kbps",
                "JIT:" + status.getInt("NET_JITTER"),
                "FPS:" + status.getInt("VIDEO_FPS"),
                "ARA:" + status.getInt("AUDIO_BITRATE") + "Kbps",
                "QUE:" + status.getInt("CODEC_CACHE") + "|" + status.getInt("CACHE_SIZE"),
                "DRP:" + status.getInt("CODEC_DROP_CNT") + "|" + status.getInt("DROP_SIZE"),
                "VRA:" + status.getInt("VIDEO_BITRATE") + "Kbps",
                "SVR:" + status.getString("SERVER_IP")
        );
        return str;
    }

    /**
     * Called with the player's status bundles. It shows one "网络异常" toast when connectivity is
     * lost, and a later connected check re-arms it for the next outage.
     */
    @Override
    public void onNetStatus(Bundle status) {
        String str = getNetStatusString(status);
        if(!NetWorkUtil.isNetworkConnected(this)&&netWrokDis){
            T.ss("网络异常");
            netWrokDis=false;
        }

        if (NetWorkUtil.isNetworkConnected(this)) {
            netWrokDis=true;
        }

    }

}

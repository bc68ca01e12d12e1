/*
 * Shows one channel's feed in a pull-to-refresh list and plays inline videos in its rows through a
 * Tencent live player. The channel's type number decides the request, the cache key, the adapter
 * and the detail page. The first load starts in lazyLoad, which calls getCache: cached rows from
 * NewsCacheManager are added to newsList and, when needed, doHttp sends a request whose reply
 * comes back to onResultHandler by request id. Replies are merged into newsList, saved to the
 * cache and posted to handler, which stops the list spinners and binds or refreshes the adapter
 * for the channel type. newsAction, seqence and offset are shared state: onRefresh and onLoadMore
 * set them before each request, and the request builders and the reply merging read them. Channels
 * of types 0, 1, 9 and 10 also get a header with a banner pager, a marquee and an index grid.
 */
package com.eltetor.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.L;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.AdvBean;
import com.eltetor.bean.ChannelItem;
import com.eltetor.bean.IndexBean;
import com.eltetor.bean.LocalServiceBean;
import com.eltetor.bean.NewsEntity;
import com.eltetor.bean.PlayVideoBean;
import com.eltetor.bean.VideoBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.db.NewsCacheManager;
import com.eltetor.http.handler.CommentHandler;
import com.eltetor.http.handler.CouponHandler;
import com.eltetor.http.handler.GetIndexHandler;
import com.eltetor.http.handler.NewsHandler;
import com.eltetor.http.handler.VideoHandler;
import com.eltetor.http.request.IndexReq;
import com.eltetor.http.request.QueryImageListReq;
import com.eltetor.http.request.QueryNewsListIntReq;
import com.eltetor.http.request.QueryNewsListReq;
import com.eltetor.http.response.AdvListResp;
import com.eltetor.http.response.GetIndexResp;
import com.eltetor.http.response.LocalServiceResp;
import com.eltetor.http.response.NewsListResp;
import com.eltetor.http.response.VideoResp;
import com.eltetor.ui.activity.AtlasActivity;
import com.eltetor.ui.activity.BeautifulDetailActivity;
import com.eltetor.ui.activity.FunnyDetailActivity;
import com.eltetor.ui.activity.JokeDetailActivity;
import com.eltetor.ui.activity.NewsDetailActivity;
import com.eltetor.ui.activity.SecondBeatsActivity;
import com.eltetor.ui.activity.SubjectActivity;
import com.eltetor.ui.activity.WebViewActivity;
import com.eltetor.ui.adapter.AdViewPagerAdapter;
import com.eltetor.ui.adapter.BeautifulAdapter;
import com.eltetor.ui.adapter.FunnyAdapter;
import com.eltetor.ui.adapter.IndexGrideAdapter;
import com.eltetor.ui.adapter.JokeAdapter;
import com.eltetor.ui.adapter.LocalServiceAdapter;
import com.eltetor.ui.adapter.NewsAdapter;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.ui.custom.autoScrollViewpager.AutoScrollViewPager;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.MarqueeTextView;
import com.eltetor.utils.NetWorkUtil;
import com.danzhoutodaycity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Implements the list's pull listener, the handler error callback and the player event listener
 * itself, so all of those callbacks read and write this fragment's fields.
 */
public class NewsFragment extends LFragment implements View.OnClickListener, XListView.IXListViewListener, MHandler.OnErroListener, ITXLivePlayListener {
    /**
     * Broadcast action that makes type 1 channels clear and reload their rows, and makes channels
     * with the header fetch their banners again.
     */
    public static final String BROADCAST_CHANGE_CITY = "BROADCAST_CHANGE_CITY";
    /**
     * Broadcast action that makes the receiver stop and hide any inline video.
     */
    public static final String BROADCAST_STOP_VIDEO = "stopVideo";
    private LSharePreference sp;
    private XListView mListView;
    private View mListHeaderView;
    private MarqueeTextView marqueeTextView;//跑马灯
    private GridView indexGrid;
    private IndexGrideAdapter indexGrideAdapter;
    private RelativeLayout adv_layout;
    private AutoScrollViewPager viewPager;
    private RelativeLayout reStart;
    /**
     * Message what that PlayHandler acts on; the NewsAdapter is given PlayHandler in
     * setNewsAdapter.
     */
    public static final int PLAYVIDEO = 18;
    /**
     * Last local service list from a request 11001 reply.
     */
    List<LocalServiceBean> dataList;
    private NewsHandler newsHandler;
    private VideoHandler videoHandler;
    private CommentHandler commentHandler;
    /**
     * Read from the arguments in initData. Almost every method branches on its type number or its
     * name, so it must be set before any view is built.
     */
    private ChannelItem channel;
    /**
     * The rows every adapter shows. Refreshes put new rows in front, load-mores append them, and
     * cache reads add to it as well; handleJokerAndImageData can replace the list object, so the
     * adapters are handed the list again each time.
     */
    private List<NewsEntity> newsList = new LinkedList<NewsEntity>();
    private NewsAdapter newsAdapter;
    private BeautifulAdapter beautifulAdapter;
    private JokeAdapter jokeAdapter;
    private FunnyAdapter funnyAdapter;
    private List<VideoBean> videoList = new ArrayList<VideoBean>();
    /**
     * Banner beans from the 5002 reply or from preferences; clickHandler and setViewDotSelected
     * index into it.
     */
    private List<AdvBean> advList;
    private LocalServiceAdapter lsAdapter;
    private LinearLayout mViewDotLayout;
    /**
     * Pager pages, one per banner, appended by initAdViewPage; stopRefrsh swaps in a new empty
     * list, and a new banner reply clears it before it is rebuilt.
     */
    private List<View> advImgs = new ArrayList<View>();
    private ImageView mCurSelectedImgView;
    private CouponHandler couponHandler;
    private LinearLayout localLayout;
    /**
     * Sequence cursor for requests and cache reads, kept as text. onRefresh sets it from the first
     * row, onLoadMore from the last row that has one, or from the last row's created time when
     * offline.
     */
    private String seqence = "0";
    /**
     * 1 for a refresh, 0 for a load-more. It is sent in request bodies and decides whether reply
     * rows go in front of or after newsList.
     */
    private int newsAction = 0;
    private ProgressBar news_loading;
    private ImageView mNewsReload;
    private NewsCacheManager newsCacheManager;
    private TextView notify_view;
    private BroadcastReceiver mReceiver;
    /**
     * Count of new rows shown by initNotify; set to the reply size and lowered once for each row
     * that replaced an older copy.
     */
    private int notifNum = 0;
    /**
     * Paging offset for type 10 channels, set in doHttp.
     */
    private int offset = 0;
    private LinearLayout linearLayout;
    private LinearLayout llIndex;
    private TextView advPageTitle;
    /**
     * Set once the view exists and onActivityCreated has run; lazyLoad does nothing until then.
     */
    private boolean isPrepared;

    /**
     * List position of the row playing a video, or -1 when none; the scroll listener set in
     * PlayHandler reads and resets it.
     */
    private int PLAYER_POSITION = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initData reads the channel from the arguments, and every later lifecycle step depends on
        // it.
        super.onCreate(savedInstanceState);
        initData();
        initTx();
        newsCacheManager = NewsCacheManager.getInstance();
        // The receiver stays registered from here until onDestroy, across any recreation of the
        // view.
        registerBroadcast();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The list, the notice bar, the spinner and the reload image
        // are kept in fields that the reply handling reads.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.news_fragment, null);
        mListView = (XListView) view.findViewById(R.id.mListView);
        notify_view = (TextView) view.findViewById(R.id.notify_view);
        news_loading = (ProgressBar) view.findViewById(R.id.news_loading);
        mNewsReload = (ImageView) view.findViewById(R.id.iv_news_reload);
        // Tapping the reload image runs getCache(true) through onClick.
        mNewsReload.setOnClickListener(this);
        initListener();
        return view;
    }

    private void initListener() {
        // Types 3, 4 and 5 pass their own adapter as the scroll listener. Other types set none
        // here; PlayHandler sets one later when a video plays.
        switch (channel.getType4Int()) {
            case 3:
                mListView.setOnScrollListener(funnyAdapter);
                break;
            case 4:
                mListView.setOnScrollListener(jokeAdapter);
                break;
            case 5:
                mListView.setOnScrollListener(beautifulAdapter);
                break;
        }

        // Routes a tap to a detail page by channel type, and in the default case by the row's
        // content type and type. position counts header rows, and the same value is sent to the
        // detail page so onActivityResult can find the row again.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (channel.getType4Int()) {
                    case 3:
                        Intent intent2 = new Intent(mActivity, FunnyDetailActivity.class);
                        NewsEntity news2 = (NewsEntity) parent.getAdapter().getItem(position);
                        intent2.putExtra("news", news2);
                        intent2.putExtra("position", position);
                        startActivityForResult(intent2, 1);
                        break;
                    case 4:
                        Intent intent3 = new Intent(mActivity, JokeDetailActivity.class);
                        NewsEntity news3 = (NewsEntity) parent.getAdapter().getItem(position);
                        intent3.putExtra("news", news3);
                        intent3.putExtra("position", position);
                        startActivityForResult(intent3, 1);
                        break;
                    case 5:
                        Intent intent4 = new Intent(mActivity, BeautifulDetailActivity.class);
                        NewsEntity news4 = (NewsEntity) parent.getAdapter().getItem(position);
                        intent4.putExtra("news", news4);
                        intent4.putExtra("position", position);
                        startActivityForResult(intent4, 1);
                        break;
                    default:
                        // Rows of a channel named 视频 open nothing on tap.
                        if (!channel.getChannelName().equals("视频")) {
                            NewsEntity news = (NewsEntity) parent.getAdapter().getItem(position);
                            if (news != null) {
                                // The read flag is set on the shown row and saved in the cache by
                                // id; a row without an id is only marked in memory.
                                news.setRead(true);
                                if (news.getId() != null) {
                                    newsCacheManager.updateNewsReadStatus(news.getId());
                                }
                                // Content type 6 opens the atlas page without asking for a result,
                                // and content type 2 opens nothing.
                                if (news.getContentType() == 6) {
                                    Intent intent = new Intent(mActivity, AtlasActivity.class);
                                    intent.putExtra("news", news);
                                    startActivity(intent);
                                }  else if (news.getContentType() != 2) {
                                    Intent intent = new Intent(mActivity, NewsDetailActivity.class);
                                    // Type 4 opens its news url in a web view, type 3 opens the
                                    // subject page by id, and every other type opens the detail
                                    // page for a result.
                                    if (news.getType() != 3 && news.getType() != 4) {
                                        intent.putExtra("news", news);
                                        intent.putExtra("position", position);
                                        startActivityForResult(intent, 1);
                                    } else {
                                        if (news.getType() == 4) {
                                            Intent intent1 = new Intent(mActivity, WebViewActivity.class);
                                            intent1.putExtra("url", news.getNewsUrl());
                                            startActivity(intent1);
                                        } else {
                                            Intent intent1 = new Intent(mActivity, SubjectActivity.class);
                                            intent1.putExtra("newsId", news.getId());
                                            startActivity(intent1);
                                        }
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pull-down and load-more both report to this fragment through onRefresh and onLoadMore.
        addPullLoad2XListView(mListView);
        // The header is added here, before handler first sets an adapter on the list.
        initChannelStyle();
        // The index reply fills header views, so it is requested once they exist.
        getIndexHttp();//获取分类数据
        // isPrepared is set just before lazyLoad so that the first call can pass its guard.
        isPrepared = true;
        lazyLoad();
    }

    public void getIndexHttp() {
        // Requests the index data for this channel under id 18000; the reply fills either the
        // marquee or the index grid. Myhandler asks for it again while the page is visible.
        GetIndexHandler getIndexHandler = new GetIndexHandler(this);
        String jsonStr = JsonUtils.toJson(new IndexReq(channel.getId())).toString();
        getIndexHandler.request(new LReqEntity(Common.URL_INDEX_CHANNEL, null, jsonStr), 18000);
    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from LFragment. Both flags must hold, so a hidden page, or one whose
        // view is not ready, loads nothing.
        if (!isPrepared || !isVisible) {
            return;
        }

        // A first load counts as a refresh.
        newsAction = 1;
        getCache(true);
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Once the page is hidden, banner scrolling stops and the pending list requests are
        // cancelled.
        stopRefrsh();
    }

    private void initChannelStyle() {
        // Only types 0, 1, 9 and 10 get the header, so adv_layout, viewPager and the other header
        // fields stay null for every other type.
        if (0 == channel.getType4Int() || 1 == channel.getType4Int() || 9 == channel.getType4Int() || 10 == channel.getType4Int() ) {

            initHeadStyle();
        }
    }

    private void initHeadStyle() {
        LayoutInflater lif = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against the list with attachToRoot false so the list's layout params apply;
        // addHeaderView then attaches it.
        mListHeaderView = lif.inflate(R.layout.news_listview_header, mListView, false);
        indexGrid = (GridView) mListHeaderView.findViewById(R.id.index_grid);
        llIndex = (LinearLayout) mListHeaderView.findViewById(R.id.ll_index);
        marqueeTextView = (MarqueeTextView) mListHeaderView.findViewById(R.id.home_location_tv);
        adv_layout = (RelativeLayout) mListHeaderView.findViewById(R.id.adv_layout);
        mListView.addHeaderView(mListHeaderView);
        viewPager = (AutoScrollViewPager) mListHeaderView.findViewById(R.id.adv_view_page);
        mViewDotLayout = (LinearLayout) mListHeaderView.findViewById(R.id.adv_page_dot_layout);
        advPageTitle = (TextView) mListHeaderView.findViewById(R.id.adv_page_title);
        localLayout = (LinearLayout) mListHeaderView.findViewById(R.id.local_item_layout);
        localLayout = (LinearLayout) mListHeaderView.findViewById(R.id.local_item_layout);
    }


    private void initAdViewPage() {
        // The dots are rebuilt from scratch each time, one per banner, in step with the pages
        // appended to advImgs.
        mViewDotLayout.removeAllViews();
        for (AdvBean adv : advList) {
            ImageView imgView = new ImageView(mActivity);
            imgView.setPadding(4, 4, 4, 4);
            imgView.setImageResource(R.drawable.icon_dot_nor);
            mViewDotLayout.addView(imgView);
            advImgs.add(createImageViewWithUrl(adv.getImageUrl()));
        }
        // When a banner is tapped, clickHandler gets a message that carries the page index.
        viewPagerAdapter = new AdViewPagerAdapter(advImgs, clickHandler);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setCurrentItem(0);
        // A single banner is not auto-scrolled; with more than one, the page changes every 3000
        // ms.
        if (advList.size() > 1) {
            viewPager.setInterval(3000);
            viewPager.startAutoScroll();
        }
        // Marks dot 0 and shows the first banner's title.
        setViewDotSelected(0);
    }

    public void removeVideoView() {
        // mPlayerView stays null until PlayHandler first plays a video.
        if (mPlayerView == null) {
            return;
        }
        // Hides the player view, shows the row's own layout again and stops the stream.
        mPlayerView.setVisibility(View.GONE);
        rlytYoukuPlayerView.setVisibility(View.VISIBLE);
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }
    }

    private void startLoadingAnimation() {
        // The loading view comes from the playing row. Its drawable is cast to AnimationDrawable,
        // so the row layout must supply one; the name label shows and hides along with it.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mLoadingView.getDrawable()).start();
        }
    }

    private void stopLoadingAnimation() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            ((AnimationDrawable) mLoadingView.getDrawable()).stop();
        }
    }

    private boolean startPlayRtmp() {
        // A bad url stops here with a toast, and the player is left untouched.
        if (!checkPlayUrl(videoUrl)) {
            return false;
        }
        // View, listener, decoding, rotation, render mode and config are all bound before
        // startPlay, because each play draws into the view of its own row.
        mLivePlayer.setPlayerView(mPlayerView);
        mLivePlayer.setPlayListener(this);
        mLivePlayer.enableHardwareDecode(mHWDecode);
        mLivePlayer.setRenderRotation(mCurrentRenderRotation);
        mLivePlayer.setRenderMode(mCurrentRenderMode);
        mLivePlayer.setConfig(mPlayConfig);
        int result = mLivePlayer.startPlay(videoUrl, mPlayType);
        // A -2 result only shows a toast; the method still returns true.
        if (result == -2) {

            T.ss("非腾讯云链接地址，若要放开限制，请联系腾讯云商务团队");
        }
        mLivePlayer.setLogLevel(4);
        // Records when play started.
        mStartPlayTS = System.currentTimeMillis();
        return true;
    }

    /**
     * Controls of the playing row, copied from the PlayVideoBean in randTxVoide.
     */
    private RelativeLayout playController;
    private TextView startTime;
    private TextView endTime;
    private ImageView mLoadingView;
    private TextView tvName;
    private ImageButton imgSbig;


    public void randTxVoide() {
        // Copies the row's control views into fields so onPlayEvent can update them, then wires
        // the seek bar, the tap on the player and the pause button.
        playController = playVideoBean.getPlayCollerView();
        startTime = playVideoBean.getStartTime();
        endTime = playVideoBean.getEndTime();
        mLoadingView = playVideoBean.getLoadingView();
        tvName = playVideoBean.getCompanyView();
        imgSbig = playVideoBean.getImageButton();
        linearLayout = playVideoBean.getLinearLayout();
        mSeekBar = playVideoBean.getSeekBar(); // SeekBar
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean bFromUser) {
                // Progress is shown in seconds as minutes and seconds: 125 shows 02:05.
                startTime.setText(String.format("%02d:%02d", progress / 60, progress % 60));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While this is true, onPlayEvent leaves the seek bar alone so the user's drag is
                // not overwritten.
                mStartSeek = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mLivePlayer != null) {
                    // Seeks to the released position. The timestamp makes onPlayEvent skip
                    // progress for the next 500 ms.
                    mLivePlayer.seek(seekBar.getProgress());
                }
                mTrackingTouchTS = System.currentTimeMillis();
                mStartSeek = false;
            }
        });

        mPlayerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // controllerflg true means the controls are hidden. Showing them stamps
                // mChangView, and onPlayEvent hides them again once 3000 ms have passed.
                if (controllerflg) {
                    playController.setVisibility(View.VISIBLE);
                    controllerflg = false;
                    mChangView = System.currentTimeMillis();

                } else {
                    playController.setVisibility(View.INVISIBLE);
                    controllerflg = true;
                }
            }
        });

        // 暂停；

        imgPasue = playVideoBean.getImageView(); // ImageView
        imgPasue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // VOD play types (2, 3, 4) can be paused; live streams are stopped
                if (mPlayType == 2 || mPlayType == 3 || mPlayType == 4) {
                    // mVideoPause follows the player state, and the button image swaps with each
                    // tap.
                    if (mVideoPause) {
                        mLivePlayer.resume();
                        imgPasue.setBackgroundResource(R.drawable.ic_zanting);
                    } else {
                        mLivePlayer.pause();
                        imgPasue.setBackgroundResource(R.drawable.ic_baofang);
                    }
                    mVideoPause = !mVideoPause;
                } else {
                    stopPlayRtmp();
                    mVideoPlay = !mVideoPlay;
                }
            }
        });
    }

    private boolean checkPlayUrl(final String playUrl) {
        if (TextUtils.isEmpty(playUrl) || (!playUrl.startsWith("http://") && !playUrl.startsWith("https://") && !playUrl.startsWith("rtmp://"))) {
            Toast.makeText(getActivity().getApplicationContext(), "播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void stopPlayRtmp() {
        // The listener is detached before the stop, so no further play events reach this fragment.
        stopLoadingAnimation();
        if (mLivePlayer != null) {
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
        }

    }

    public void initTx() {
        // Render mode and rotation start at 0 and are passed to the player in startPlayRtmp.
        mCurrentRenderMode = 0;
        mCurrentRenderRotation = 0;
        mPlayConfig = new TXLivePlayConfig();

        // One player per fragment, created once and reused for every play.
        if (mLivePlayer == null) {
            mLivePlayer = new TXLivePlayer(getActivity());
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The stream is paused, not stopped, when the fragment pauses; onResume does not restart
        // it.
        if (mLivePlayer != null) {
            mLivePlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        // mLivePlayer was created in onCreate, so it is set by the time this runs.
        mLivePlayer.pause();

    }

    /**
     * Moves the selected dot along with the pager.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Nothing happens for channels without a header, or while the banners are hidden.
            if (adv_layout == null || adv_layout.getVisibility() == View.GONE) {
                return;
            }
            if (mCurSelectedImgView != null) {
                mCurSelectedImgView.setImageResource(R.drawable.icon_dot_nor);
            }
            // The page index is wrapped by the banner count: with 3 banners, page 4 selects dot 1.
            if (advList.size() > 0)
                setViewDotSelected(arg0 % advList.size());
        }
    }

    private ImageView createImageViewWithUrl(String fileUrl) {
        // Each banner page fills its parent and stretches its image; Picasso loads the url into it
        // asynchronously.
        ImageView imageView = new ImageView(mActivity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(mActivity).load(fileUrl).into(imageView);
        return imageView;
    }

    private void setViewDotSelected(int selectIndex) {
        if (adv_layout == null || adv_layout.getVisibility() == View.GONE) {
            return;
        }
        // getChildAt gives null for an index that has no dot; in that case only the title can
        // still change.
        ImageView imageView = (ImageView) mViewDotLayout.getChildAt(selectIndex);
        if (imageView != null) {
            imageView.setImageResource(R.drawable.icon_dot_sel);
            mCurSelectedImgView = imageView;
        }

        // A title is shown only when advList has an entry at selectIndex.
        if (advList.size() > selectIndex)
            advPageTitle.setText(advList.get(selectIndex).getTitle());
    }

    private void initData() {
        // Only newsHandler reports its errors to work4Error.
        newsHandler = new NewsHandler(this);
        videoHandler = new VideoHandler(this);
        newsHandler.setOnErroListener(this);
        couponHandler = new CouponHandler(this);
        commentHandler = new CommentHandler(this);
        sp = LSharePreference.getInstance(mActivity);
        // The channel must be passed in the arguments as a serializable ChannelItem under the key
        // channel.
        channel = (ChannelItem) getArguments().getSerializable("channel");
    }

    /**
     * Runnable that periodically asks Myhandler to fetch the index data again.
     */
    private MyThread myThread;

    public void refresh() {
        // Picks the request by channel type, using the current newsAction and seqence. Header
        // types hide their banners until handler shows them again, and a channel named 视频 requests
        // videos instead of news.
        switch (channel.getType4Int()) {
            case 0:
            case 9:
                if (channel.getChannelName().equals("视频")) {
                    adv_layout.setVisibility(View.GONE);
                    doHttp(13013);
                } else {
                    adv_layout.setVisibility(View.GONE);
                    doHttp(5003);
                }

                break;
            case 1:
                if (channel.getChannelName().equals("视频")) {
                    adv_layout.setVisibility(View.GONE);
                    doHttp(13013);
                } else {
                    adv_layout.setVisibility(View.GONE);
                    doHttp(5003);
                }
                break;
            case 2:
                doHttp(2002);
                break;
            // Types 3 and 5 share the image list request; type 4 uses the joke list.
            case 3:
            case 5:
                doHttp(5004);
                break;
            case 4:
                doHttp(5005);
                break;
            // Type 10 pages by offset, and its reply still comes back as 5003.
            case 10:
                adv_layout.setVisibility(View.GONE);
                doHttp(10);
                break;
        }
    }

    public void stopRefrsh() {
        // Stops banner auto scroll and starts a new empty page list, so the next initAdViewPage
        // does not add to the old pages.
        if (viewPager != null) {
            advImgs = new ArrayList<View>();
            viewPager.stopAutoScroll();
        }
        if (newsHandler != null) {
            // Cancels the pending list requests for this channel type by request id. Type 10 sends
            // under 5003, so it shares that branch.
            switch (channel.getType4Int()) {
                case 0:
                case 9:
                case 10:
                    newsHandler.stopRequestThread(5003);
                    newsHandler.stopRequestThread(13013);
                    break;
                case 1:
                    newsHandler.stopRequestThread(5003);
                    newsHandler.stopRequestThread(13013);
                    break;
                case 3:
                case 5:
                    newsHandler.stopRequestThread(5004);
                    break;
                case 4:
                    newsHandler.stopRequestThread(5005);
                    break;
            }

        }
    }

    private void doHttp(int type) {
        // type is a request id, except 10, which builds an offset request and sends it under 5003.
        switch (type) {
            case 10:
                // A refresh asks from offset 0 and each load-more 10 further. The reply is handled
                // as 5003.
                offset = newsAction == 0 ? offset + 10 : 0;
                String videoReq = JsonUtils.toJson(new QueryNewsListIntReq(1, offset, sp.getString("select_city_code", "0551"), channel.getId(), channel.getChannelName(), channel.getType())).toString();
                newsHandler.request(new LReqEntity(Common.URL_QUERY_NEWS_LIST, null, videoReq), 5003);
                break;
            case 5002:
                // Banner request with action 0, sequence 0 and an empty channel name; the city
                // code falls back to a fixed default when none is saved.
                String bannerReq = JsonUtils.toJson(new QueryNewsListReq(0, 0, sp.getString("select_city_code", "0551"), channel.getId(), "", channel.getType())).toString();
                newsHandler.request(new LReqEntity(Common.URL_QUERY_BANNER, null, bannerReq), 5002);
                break;
            case 5003:
                // A refresh asks for the newest page, a load-more for the page older than seqence.
                long lastSeq = newsAction == 0 ? Long.parseLong(seqence) : 0;
                // For a load-more with seqence 120 the body carries action 0 and sequence 120; a
                // refresh carries action 1 and sequence 0.
                String newsReq = JsonUtils.toJson(new QueryNewsListReq(newsAction, lastSeq, sp.getString("select_city_code", "0551"), channel.getId(), channel.getChannelName(), channel.getType())).toString();
                newsHandler.request(new LReqEntity(Common.URL_QUERY_NEWS_LIST, null, newsReq), 5003);
                break;
            case 5004:
                // The image and joke requests send seqence as text, and the joke request sends an
                // empty type.
                String imageReq = JsonUtils.toJson(new QueryImageListReq(newsAction, seqence, channel.getType())).toString();
                newsHandler.request(new LReqEntity(Common.URL_QUERY_IMAGE_LIST, null, imageReq), 5004);
                break;
            case 5005:
                String jokeReq = JsonUtils.toJson(new QueryImageListReq(newsAction, seqence, "")).toString();
                newsHandler.request(new LReqEntity(Common.URL_QUERY_JOKE_LIST, null, jokeReq), 5005);
                break;
            case 11001:
                // Local service request for the current city, answered under 11001.
                String reqString = JsonUtils.toJson(new QueryNewsListReq(0, 0, sp.getString("select_city_code", "0551"), channel.getId(), "", channel.getType())).toString();
                newsHandler.request(new LReqEntity(Common.URL_QUERY_LOCAL_SERVICE, null, reqString), 11001);
                break;

        }
    }

    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        super.onResultHandler(msg, requestId);
        // Each reply is matched by its request id. For the list requests, arg1 0 with an object
        // counts as success, and any other result shows the message text and stops the list
        // spinners.
        switch (requestId) {
            case 5004:
            case 2002:
            case 5005:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    NewsListResp resp = (NewsListResp) msg.getObj();
                    List<NewsEntity> dataList = resp.data;
                    // An empty page leaves newsList as it is, shows the no-more notice and offers
                    // the reload image when nothing is listed.
                    if (dataList != null && !dataList.isEmpty()) {
                        handleJokerAndImageData(dataList);
                    } else {
                        initNotify("亲，已经没有更多记录了，待会再来看看吧");
                        if (newsList == null || newsList.size() == 0)
                            mNewsReload.setVisibility(View.VISIBLE);
                    }

                    // handler runs even for an empty page, so the spinners stop.
                    handler.obtainMessage(0, channel).sendToTarget();
                } else {
                    initNotify(msg.getStr());
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                }
                break;
            case 5002:

                // A non-empty banner reply replaces advList, clears the old pages, saves the json
                // per channel and rebuilds the pager; an empty one clears the saved json and hides
                // the banners.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    AdvListResp resp = (AdvListResp) msg.getObj();
                    if (resp.data != null && !resp.data.isEmpty()) {
                        if (advList != null)
                            advImgs.clear();
                        advList = resp.data;

                        sp.setString("sp_channel_banner" + channel.id, JsonUtils.toJson(resp.data));
                        adv_layout.setVisibility(View.VISIBLE);
                        initAdViewPage();
                    } else {
                        sp.setString("sp_channel_banner" + channel.id, "");
                        adv_layout.setVisibility(View.GONE);
                    }
                }
                // The banner time is saved even when the request failed, so getCache waits the
                // full interval before asking again.
                saveRefreshTime("sp_channel_banner_time");

                break;
            case 5003:

                // For a channel named 视频 the news reply is not read; refresh runs again and, for
                // header types, requests the video list.
                if (channel.getChannelName().equals("视频")) {
                    refresh();
                } else {

                    if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                        NewsListResp resp = (NewsListResp) msg.getObj();
                        List<NewsEntity> dataList = resp.data;
                        if (dataList != null && !dataList.isEmpty()) {
                            for (NewsEntity entity : dataList) {
                                // Every item in one reply gets the same stamp. An offline
                                // load-more reads the cache older than the last item's stamp.
                                entity.setCreatedTime(System.currentTimeMillis() + 1);
                            }


                            // notifNum starts at the reply size, and removeNewsExisted then lowers
                            // it once per duplicate: for 10 rows of which 3 are already listed,
                            // the notice says 7.
                            notifNum = dataList.size();

                            // The saved count is the raw reply size, taken before duplicates are
                            // removed.
                            sp.setInt("SP_REFRESH_NUMBER", notifNum);
                            if (channel.getType4Int() == 1) {
                                // Type 1 rows are cached under the channel id plus the city code,
                                // the same key that isCachedNewsExist reads.
                                newsCacheManager.saveNews(dataList, channel.getId() + sp.getString("select_city_code", "0551"));
                            } else {
                                newsCacheManager.saveNews(dataList, channel.getId());//把主页的缓存
                            }

                            // Older copies of the replied rows leave newsList first, so a replied
                            // row replaces its older copy instead of showing twice.
                            removeNewsExisted(dataList);
                            // A load-more appends. A refresh puts the reply ahead of the rows
                            // already shown and keeps the same list object.
                            if (newsAction == 0) {
                                newsList.addAll(dataList);
                            } else {
                                dataList.addAll(newsList);
                                newsList.clear();
                                newsList.addAll(dataList);
                            }
                            initNotify(null);
                        } else {
                            initNotify("亲，已经没有更多记录了，待会再来看看吧");
                        }

                        // The data time is saved on every successful reply, and getCache compares
                        // it through isNeedRefresh.
                        saveRefreshTime("sp_channel_data_time");
                        handler.obtainMessage(0, channel).sendToTarget();
                    } else {
                        initNotify(msg.getStr());
                        mListView.stopRefresh();
                        mListView.stopLoadMore();
                    }
                }

                break;
            case 13013:
                // Videos are appended to videoList, and handler runs even when the request failed.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    VideoResp resp = (VideoResp) msg.getObj();
                    List<VideoBean> dataList = resp.data;
                    if (dataList != null && !dataList.isEmpty()) {
                        videoList.addAll(dataList);//数据集合
                    }

                }
                handler.obtainMessage(0, channel).sendToTarget();
                break;
            case 11001:

                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    LocalServiceResp resp = (LocalServiceResp) msg.getObj();
                    // Stored in the field dataList rather than a local variable, and cached as
                    // json under local_cate_cached.
                    dataList = resp.data;
                    if (dataList != null && !dataList.isEmpty()) {
                        initLocalService(dataList);
                        sp.setString("local_cate_cached", JsonUtils.toJson(dataList));
                    }
                }

                break;
            case 18000:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    GetIndexResp resp = (GetIndexResp) msg.getObj();
                    List<IndexBean> dataList = resp.data;
                    String text = "";
                    // One fixed channel id shows the data as scrolling coloured text and hides the
                    // grid; any other channel with data gets the grid instead.
                    if (dataList != null && channel.getId().equals("a446f3dfad4c4d1e8dbc31d479d2d294")) {
                        marqueeTextView.setVisibility(View.VISIBLE);
                        llIndex.setVisibility(View.GONE);
                        for (int i = 0; i < dataList.size(); i++) {
                            // An entry with a quota of zero or more is coloured red and one below
                            // zero green; Double.parseDouble needs every quota to be numeric.
                            if (Double.parseDouble(dataList.get(i).getQuota()) >= 0) {
                                text += dataList.get(i).getName() + ":<font color='#FF0000'>" + dataList.get(i).getNowPoint() + "</font>    <font color='#FF0000'>" + dataList.get(i).getRange() + "% </font>";
                            } else if (Double.parseDouble(dataList.get(i).getQuota()) < 0) {
                                text += dataList.get(i).getName() + ":<font color='#00cc00'>" + dataList.get(i).getNowPoint() + "</font>   <font color='#00cc00'>" + dataList.get(i).getRange() + "% </font>";
                            }
                        }
                        // A second, identical pass appends every entry again, so the text holds
                        // the list twice in a row.
                        for (int i = 0; i < dataList.size(); i++) {
                            if (Double.parseDouble(dataList.get(i).getQuota()) >= 0) {
                                text += dataList.get(i).getName() + ":<font color='#FF0000'>" + dataList.get(i).getNowPoint() + "</font>    <font color='#FF0000'>" + dataList.get(i).getRange() + "% </font>";
                            } else if (Double.parseDouble(dataList.get(i).getQuota()) < 0) {
                                text += dataList.get(i).getName() + ":<font color='#00cc00'>" + dataList.get(i).getNowPoint() + "</font>   <font color='#00cc00'>" + dataList.get(i).getRange() + "% </font>";
                            }
                        }
                        Log.e("marqueeTextView", text);
                        // Html.fromHtml turns the font tags into coloured spans.
                        marqueeTextView.setText(Html.fromHtml(text));
                        Log.e("indexDatatlisr", dataList.toString());
                    } else if (dataList != null && dataList.size() > 0) {
                        marqueeTextView.setVisibility(View.GONE);
                        llIndex.setVisibility(View.VISIBLE);
                        // Each grid item is 120 dp wide, laid out by setGrideParm.
                        setGrideParm(indexGrid, 120, dataList.size());
                        indexGrideAdapter = new IndexGrideAdapter(getActivity(), dataList);
                        indexGrid.setAdapter(indexGrideAdapter);
                        indexGrideAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }

    }

    public void setGrideParm(GridView grid, int width, int size) {
        // Sizes a GridView as a single row of size columns, wider than needed, so that it can
        // scroll sideways.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        // Each item takes width plus 4 dp. For width 120, size 4 and density 2.0, allWidth is 124
        // × 4 × 2 = 992 px and itemWidth is 240 px.
        int allWidth = (int) ((width + 4) * size * density);//item长度 * GridView中Item个数 * 像素密度
        int itemWidth = (int) (width * density);//item长度 * 像素密度
        //为GridView设置属性
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(allWidth, ViewGroup.LayoutParams.MATCH_PARENT);

        grid.setLayoutParams(param);//Gridview在LinearLayout的参数
        grid.setColumnWidth(itemWidth);//GridView中每ItemView长度
        // The spacing is 10 px, set without density; NO_STRETCH keeps every column at itemWidth.
        grid.setHorizontalSpacing(10);
        grid.setStretchMode(GridView.NO_STRETCH);
        grid.setNumColumns(size);//GridView中Item个数
    }

    private void removeNewsExisted(List<NewsEntity> dataList) {
        // For each replied row, the first listed row with the same id is removed and notifNum
        // drops by one; the replied rows must have non-null ids.
        for (NewsEntity newNews : dataList) {
            for (int i = 0; i < newsList.size(); i++) {
                if (newNews.getId().equals(newsList.get(i).getId())) {
                    newsList.remove(i);
                    notifNum--;
                    break;
                }
            }
        }
    }

    private void saveRefreshTime(String type) {
        // Times are stored per channel: the key is the type text followed by the channel id.
        sp.setLong(type + channel.getId(), System.currentTimeMillis());
    }

    private long getRefreshTime(String type) {
        return sp.getLong(type + channel.getId());
    }

    private boolean isNeedRefresh(String type) {
        long currentTime = System.currentTimeMillis();
        long lastRefreshTime = getRefreshTime(type);
        // The millisecond gap is divided in long arithmetic, so only whole minutes count. A gap of
        // 150000 ms gives 2 and no refresh; 180000 ms gives 3 and a refresh, so data is fetched
        // again after three full minutes.
        return Math.round((currentTime - lastRefreshTime) / (60 * 1000)) > 2;//刷新频率2分钟
    }

    private void initLocalService(List<LocalServiceBean> list) {
    }

    private void handleJokerAndImageData(List<NewsEntity> dataList) {
        // Unlike the news reply, duplicates are not removed here, so notifNum stays at the reply
        // size.
        notifNum = dataList.size();
        // Type 4 rows go to the joke cache; types 3 and 5 share one cache keyed by type.
        if (channel.getType4Int() == 4) {
            newsCacheManager.saveJoker(dataList);
        } else if (channel.getType4Int() == 5 || channel.getType4Int() == 3) {
            newsCacheManager.saveBeautyAndFun(dataList, channel.getType4Int());
        }

        if (newsAction == 0) {
            newsList.addAll(dataList);
        } else {
            // On a refresh the reply list itself becomes newsList with the old rows appended, and
            // the set*Adapter methods hand the new list to the adapters.
            dataList.addAll(newsList);
            newsList = dataList;
        }
        initNotify(null);
    }

    protected void addPullLoad2XListView(XListView xListView) {
        // Both pull directions are enabled, and the listener is this fragment.
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {
        // A pull-down counts as a refresh, sent with the sequence of the first listed row.
        newsAction = 1;
        if (!newsList.isEmpty()) {
            // With an empty list, seqence keeps its old value.
            seqence = String.valueOf(newsList.get(0).getSeqence());
            if (channel.getType4Int() == 5 || channel.getType4Int() == 4 || channel.getType4Int() == 3) {
                seqence = String.valueOf(newsList.get(0).getSeqence());

            }
        }
        refresh();
    }

    /**
     * Load-more pages from the sequence of the last item that has one (cached news rows have
     * none). With no network the page is read from the cache, older than the last item's created
     * time, and not requested.
     */
    @Override
    public void onLoadMore() {
        // Any playing video stops before the list grows.
        removeVideoView();
        newsAction = 0;
        for (NewsEntity news : newsList) {
            seqence = news.seqence != null ? String.valueOf(news.seqence) : seqence;
        }

        if (NetWorkUtil.isNetworkConnected(mActivity)) {
            refresh();
        } else {
            seqence = String.valueOf(newsList.get(newsList.size() - 1).getCreatedTime());
            getCache(false);

        }

    }

    private void setNewsAdapter() {
        // The first call builds the adapter on newsList and gives it PlayHandler, so the adapter
        // can post PLAYVIDEO here. Later calls pass the current newsList, which may be a new
        // object, and redraw.
        if (newsAdapter == null) {
            newsAdapter = new NewsAdapter(mActivity, newsList, mListView, this);
            newsAdapter.setHandler(PlayHandler);
            mListView.setAdapter(newsAdapter);
        } else {
            newsAdapter.getAdapter().setList(newsList);
            newsAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Same pattern as setNewsAdapter; this adapter is given commentHandler instead of PlayHandler.
     */
    private void setBeautifulAdapter() {
        if (beautifulAdapter == null) {
            beautifulAdapter = new BeautifulAdapter(mActivity, newsList, mListView);
            beautifulAdapter.initHandler(commentHandler);
            mListView.setAdapter(beautifulAdapter);
        } else {
            beautifulAdapter.getAdapter().setList(newsList);
            beautifulAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern: built once with commentHandler, then handed the current newsList on every
     * later call.
     */
    private void setJokeAdapter() {
        if (jokeAdapter == null) {
            jokeAdapter = new JokeAdapter(mActivity, newsList, mListView);
            jokeAdapter.initHandler(commentHandler);
            mListView.setAdapter(jokeAdapter);
        } else {
            jokeAdapter.getAdapter().setList(newsList);
            jokeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern: built once with commentHandler, then handed the current newsList on every
     * later call.
     */
    private void setFunnyAdapter() {
        if (funnyAdapter == null) {
            funnyAdapter = new FunnyAdapter(mActivity, newsList, mListView);
            funnyAdapter.initHandler(commentHandler);
            mListView.setAdapter(funnyAdapter);
        } else {
            funnyAdapter.getAdapter().setList(newsList);
            funnyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only results that carry data are used. position is the list position sent to the detail
     * page, and the item at that position less the list's header rows is read.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            int position = data.getIntExtra("position", 0);
            if (newsList == null || position - mListView.getHeaderViewsCount() >= newsList.size()) {
                return;
            }
            // The list position counts the header rows: with one header row, position 3 maps to
            // newsList index 2.
            NewsEntity newsEntity = newsList.get(position - mListView.getHeaderViewsCount());
            int action = data.getIntExtra("action", 0);
            // When no count is returned, the row's current count is the default.
            int commentCnt = data.getIntExtra("commentCnt", newsEntity.getCommentCnt());
            if (resultCode == Activity.RESULT_OK) {
                // News-type channels copy the star flag and replace the comment count. Types 3, 4
                // and 5 apply the returned action and count, unless both are zero.
                if (channel.getType4Int() != 5 && channel.getType4Int() != 4 && channel.getType4Int() != 3) {
                    changeUIofNewsList(data, newsEntity, commentCnt);
                } else if (commentCnt == 0 && action == 0) {
                    return;
                } else {
                    notifyAdaptToChangeUI(position, newsEntity, action, commentCnt);

                }
            }
        }

    }

    private void changeUIofNewsList(Intent data, NewsEntity newsEntity, int commentCnt) {
        int isStar = data.getIntExtra("isStar", 0);
        // isStar 1 stars the row and any other value unstars it; commentCnt replaces the stored
        // count.
        newsEntity.isStar = (isStar == 1) ? true : false;
        newsEntity.commentCnt = commentCnt;
        newsAdapter.notifyDataSetChanged();
    }

    private void notifyAdaptToChangeUI(int position, NewsEntity newsEntity, int action, int commentCnt) {
        // Action 1 marks a praise and adds one to praiseCnt, and action 2 marks a trample and adds
        // one to trampleCnt. The returned count is added to the comment count, not set.
        if (action == 1) {
            newsEntity.isGood = true;
            newsEntity.praiseCnt++;
        } else if (action == 2) {
            newsEntity.isBad = true;
            newsEntity.trampleCnt++;
        }
        newsEntity.setCommentCnt(newsEntity.getCommentCnt() + commentCnt);

        // Only the row at position is redrawn, using the list position that includes header rows.
        switch (channel.getType4Int()) {
            case 3:
                funnyAdapter.updateView(position);
                break;
            case 4:
                jokeAdapter.updateView(position);
                break;
            case 5:
                beautifulAdapter.updateView(position);
                break;
        }

    }

    private void initNotify(final String msg) {
        // Shows the notice 500 ms after the call and hides it 2000 ms later. notifNum is read when
        // the runnable runs, not when it is posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty msg shows the update count, for example 发现5条更新 when notifNum is 5, or
                // the no-more text when it is 0.
                if (TextUtils.isEmpty(msg)) {
                    if (notifNum == 0)
                        notify_view.setText("亲，已经没有更多记录了，待会再来看看吧");
                    else
                        notify_view.setText(String.format("发现%1$d条更新", notifNum));
                } else
                    notify_view.setText(msg);
                notify_view.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notify_view.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        }, 500);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapters hold the old ListView, so they are dropped; the next handler run builds new
        // ones for the new view.
        newsAdapter = null;
        funnyAdapter = null;
        jokeAdapter = null;
        beautifulAdapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate.
        mActivity.unregisterReceiver(mReceiver);
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }
    }

    public void getCache(boolean isRequestHttp) {
        // Header types read news under cache type 9, while types 3, 4 and 5 read their own type;
        // isRequestHttp false, as for an offline load-more, only reads the cache.
        switch (channel.getType4Int()) {
            case 0:
            case 9:
            case 1:
            case 10:
                // Type 1 never shows banners.
                if (channel.getType4Int() == 1) {
                    adv_layout.setVisibility(View.GONE);
                } else {
                    // Banners already loaded are shown; otherwise they are restored from
                    // preferences if some were saved.
                    if (advList != null && advList.size() != 0) {
                        adv_layout.setVisibility(View.VISIBLE);
                    } else {
                        getAdvInfo();
                    }

                    // Banners are fetched again once three full minutes have passed since the last
                    // banner reply.
                    if (isNeedRefresh("sp_channel_banner_time")) {//如果需要刷新
                        doHttp(5002);
                    }
                }

                // All these types read the cache under type 9. On load-more a cache hit is shown
                // and ends here. On a refresh with an empty list, cached rows are shown first and
                // then fetched. On a refresh with rows present, nothing is fetched until the data
                // is stale.
                if (newsAction == 0) {
                    if (isCachedNewsExist(9)) {
                        adv_layout.setVisibility(View.VISIBLE);
                        handler.obtainMessage(0, channel).sendToTarget();
                        break;
                    }
                } else if (newsList.size() == 0) {
                    if (isCachedNewsExist(9)) {
                        L.d("缓存有数据，先展示缓存数据" + channel.getType4Int());
                        handler.obtainMessage(0, channel).sendToTarget();
                    }
                } else if (!isNeedRefresh("sp_channel_data_time")) {
                    break;
                }
                if (isRequestHttp) {
                    // The spinner shows until handler or work4Error hides it.
                    news_loading.setVisibility(View.VISIBLE);
                    mNewsReload.setVisibility(View.GONE);
                    doHttp(5003);
                }

                break;
            case 3:
            case 5:
                // For types 3 and 5, a cached load-more page ends here. On a refresh, rows already
                // listed or a cache hit are shown through handler and nothing is fetched;
                // otherwise the image list is requested.
                if (newsAction == 0) {
                    if (isCachedNewsExist(channel.getType4Int())) {
                        break;
                    }
                } else if (newsList.size() != 0 || isCachedNewsExist(channel.getType4Int())) {
                    handler.obtainMessage(0, channel).sendToTarget();
                    break;
                }
                if (isRequestHttp) {
                    doHttp(5004);
                }

                break;
            case 4:
                // Type 4 follows the same order as types 3 and 5 but requests the joke list.
                if (newsAction == 0) {
                    if (isCachedNewsExist(channel.getType4Int())) {
                        break;
                    }
                } else if (newsList.size() != 0 || isCachedNewsExist(channel.getType4Int())) {
                    handler.obtainMessage(0, channel).sendToTarget();
                    break;
                }
                if (isRequestHttp) {
                    doHttp(5005);
                }

                break;
        }

    }

    private void getAdvInfo() {
        // Restores banners saved by the 5002 reply; empty text leaves advList untouched.
        String adJson = sp.getString("sp_channel_banner" + channel.id);
        if (!TextUtils.isEmpty(adJson)) {
            Gson gson = new Gson();
            advList = gson.fromJson(adJson, new TypeToken<List<AdvBean>>() {
            }.getType());
            adv_layout.setVisibility(View.VISIBLE);
            initAdViewPage();
        }
    }

    private boolean isCachedNewsExist(int type) {
        // The text null is read as 0 so that Long.valueOf can parse it.
        seqence = seqence.equals("null") ? "0" : seqence;
        String channelIdInDb = channel.getId();
        // Type 1 appends the city code, matching the key used by saveNews.
        if (channel.getType4Int() == 1) {
            channelIdInDb += sp.getString("select_city_code", "0551");
        }
        // Reads cached rows for the type under the seqence cursor and the channel's load setting,
        // and appends any hit to newsList.
        List<NewsEntity> cacheNews = newsCacheManager.getNewsByChannelId(type, channelIdInDb, Long.valueOf(seqence), channel.getLoadFixed());
        boolean isCacheExits = false;
        if (cacheNews != null && !cacheNews.isEmpty()) {
            newsList.addAll(cacheNews);
            isCacheExits = true;
        }
        return isCacheExits;
    }

    /**
     * Posted after every list load or cache hit; the message only signals that newsList changed.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Ends the pull-down and load-more animations.
            mListView.stopLoadMore();
            mListView.stopRefresh();
            news_loading.setVisibility(View.GONE);
            // Banners that refresh() hid show again once the list is loaded.
            if (adv_layout != null && advList != null && !advList.isEmpty()) {
                adv_layout.setVisibility(View.VISIBLE);
            }
            // With neither banners nor rows, the list hides and the reload image shows.
            if ((advList == null || advList.size() == 0) && (newsList == null || newsList.size() == 0)) {
                mNewsReload.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            } else {
                mNewsReload.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
            // Binds or refreshes the adapter for the channel type; every type other than 3, 4 and
            // 5 uses NewsAdapter.
            switch (channel.getType4Int()) {
                case 3:
                    setFunnyAdapter();
                    break;
                case 4:
                    setJokeAdapter();
                    break;
                case 5:
                    setBeautifulAdapter();
                    break;
                default:
                    setNewsAdapter();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Registered once in onCreate and unregistered in onDestroy.
     */
    public void registerBroadcast() {
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // A stop-video broadcast only removes the inline player.
                if (BROADCAST_STOP_VIDEO.equals(action)) {
                    removeVideoView();
                }
                if (BROADCAST_CHANGE_CITY.equals(action)) {
                    // Only type 1 rows depend on the city: the list is emptied and shown empty,
                    // then cache and network reload for the new city code, and the local services
                    // are fetched.
                    if (channel.getType4Int() == 1) {
                        newsList.clear();
                        if (newsAdapter != null) {
                            newsAdapter.getAdapter().setList(newsList);
                            newsAdapter.notifyDataSetChanged();
                        }
                        news_loading.setVisibility(View.VISIBLE);
                        mNewsReload.setVisibility(View.GONE);
                        getCache(true);
                        doHttp(11001);
                    }
                    // Any channel with the header hides its banners and fetches them again for the
                    // new city.
                    if (adv_layout != null) {
                        adv_layout.setVisibility(View.GONE);
                        doHttp(5002);
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_CHANGE_CITY);
        intentFilter.addAction(BROADCAST_STOP_VIDEO);
        mActivity.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_news_reload:
                // Reload goes through getCache, which reads the cache before asking the network.
                getCache(true);
                break;
        }
    }

    @Override
    public void work4Error(int requestId) {
        // Called for newsHandler errors; stops the spinners and offers reload when nothing is
        // listed.
        news_loading.setVisibility(View.GONE);
        if (newsList == null || newsList.size() == 0)
            mNewsReload.setVisibility(View.VISIBLE);
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    @Override
    public void reloadData() {
        // Stops any video, calls showHeader on the list and refreshes as if pulled down.
        removeVideoView();
        if (channel != null) {
            mListView.showHeader();
            onRefresh();
        }
    }

    @Override
    protected void listviewNotifyDataSetChanged(boolean isNight) {
        // Each adapter that exists is handed newsList again and redrawn.
        if (newsAdapter != null) {
            newsAdapter.getAdapter().setList(newsList);
            newsAdapter.notifyDataSetChanged();
        }
        if (beautifulAdapter != null) {
            beautifulAdapter.getAdapter().setList(newsList);
            beautifulAdapter.notifyDataSetChanged();
        }
        if (jokeAdapter != null) {
            jokeAdapter.getAdapter().setList(newsList);
            jokeAdapter.notifyDataSetChanged();
        }
        if (funnyAdapter != null) {
            funnyAdapter.getAdapter().setList(newsList);
            funnyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the page stops any video.
        if (!isVisibleToUser) {
            removeVideoView();
        }
    }


    public class MyThread implements Runnable {

        @Override
        public void run() {
            try {
                while (true) {
                    // Waits between 1 and 120 whole seconds, chosen at random, then posts 257 to
                    // Myhandler, and repeats until interrupted.
                    int sleeps = new Random().nextInt(120);
                    Thread.sleep((sleeps + 1) * 1000);
                    Message message = new Message();
                    message.what = 257;
                    Myhandler.sendMessage(message);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    Handler Myhandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 257:
                    // Only a visible page fetches the index data again.
                    if (getUserVisibleHint()) {
                        Log.e("newFragmentMyhandler", "Myhandler");
                        getIndexHttp();
                    }

                    break;

                default:
                    break;
            }
        }
    };
    AdViewPagerAdapter viewPagerAdapter;

    // Opens the page matching the type of the clicked banner
    private final Handler clickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // arg1 is the index of the tapped page in advList.
                int position = msg.arg1;
                AdvBean bean = advList.get(position);
                // Banner type 1 opens the detail page for a NewsEntity built from the banner's id
                // and link, type 2 opens a web view and type 3 opens SecondBeatsActivity; other
                // types do nothing.
                switch (bean.type) {
                    case 1:
                        Intent newsIntent = new Intent(mActivity, NewsDetailActivity.class);
                        NewsEntity news = new NewsEntity();
                        news.setId(bean.getNewsId());
                        news.setDisplayUrl(bean.getLinkUrl());
                        news.setNewsUrl(bean.getLinkUrl());
                        newsIntent.putExtra("news", news);
                        startActivity(newsIntent);
                        break;
                    case 2:
                        Intent webIntent = new Intent(mActivity, WebViewActivity.class);
                        webIntent.putExtra("url", bean.getLinkUrl());
                        webIntent.putExtra("forWardUrl", bean.getForWardUrl());
                        webIntent.putExtra("isShare", "1");
                        String allTitle = bean.getTitle();
                        webIntent.putExtra("allTitle", allTitle);
                        String title = allTitle;
                        // A title longer than 15 characters keeps 14 and gains an ellipsis: a
                        // 20-character title shows 14 characters and ..., while allTitle keeps the
                        // full text.
                        if (title.length() > 15) {
                            title = title.substring(0, 14) + "...";
                        }
                        webIntent.putExtra("title", title);
                        startActivity(webIntent);
                        break;
                    case 3:
                        Intent beatsIntent = new Intent(mActivity, SecondBeatsActivity.class);
                        startActivity(beatsIntent);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Player 播放器
     */
    public static RelativeLayout rlytYoukuPlayerView;
    /**
     * Bean of the row now playing; PlayHandler sets it and randTxVoide reads its views.
     */
    private PlayVideoBean playVideoBean;
    /**
     * Receives PLAYVIDEO from NewsAdapter with the row's views, position and url.
     */
    public Handler PlayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PLAYVIDEO:
                    playVideoBean = (PlayVideoBean) msg.obj;
                    // The old video stops first, while mPlayerView and the cover field still point
                    // at the previous row.
                    removeVideoView();
                    vid = playVideoBean.getVid();
                    videoUrl = playVideoBean.getVideoUrl();
                    PLAYER_POSITION = playVideoBean.getPosition();
                    RelativeLayout rlytYoukuPlayerViewNew = playVideoBean.getView();
                    // The cover field is static, so every instance of this fragment shares it.
                    rlytYoukuPlayerView = rlytYoukuPlayerViewNew;
                    mPlayerView = playVideoBean.getTxPlayerView();
                    mPlayerView.setVisibility(View.VISIBLE);
                    // While playing, the player view takes the place of the row's cover.
                    rlytYoukuPlayerView.setVisibility(View.GONE);
                    startLoadingAnimation();  // 开始Loading，菊花转起..
                    startPlayRtmp();
                    randTxVoide();
                    // Locks the activity to portrait while a row plays.
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // This replaces any scroll listener set in initListener.
                    mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            // Positions are shifted by one against the visible range. With rows 5
                            // to 9 visible, a player at position 4 to 8 keeps playing; any other
                            // position stops it and resets to -1.
                            if (PLAYER_POSITION < mListView.getFirstVisiblePosition() - 1 || PLAYER_POSITION > mListView.getLastVisiblePosition() - 1) {

                                if (PLAYER_POSITION != -1) {
                                    if (mPlayerView != null) {
                                        PLAYER_POSITION = -1;
                                        removeVideoView();
                                    }
                                }
                            }
                        }
                    });
                    break;
            }
        }
    };

    private String videoUrl;
    private String vid;


    //腾讯视屏sdk
    private TXLivePlayer mLivePlayer = null;
    private TXLivePlayConfig mPlayConfig;
    private int mPlayType = 4;          // 直播的种类

    private int mCurrentRenderMode; // 模式 ，平铺或适应；
    private int mCurrentRenderRotation; //.  旋转方向 ；

    /**
     * Paused state toggled by the pause button and reset when the stream ends.
     */
    private boolean mVideoPause = false;
    private boolean mVideoPlay = false;
    private ImageView imgPasue;     // 暂停播放；


    private SeekBar mSeekBar;

    private boolean mHWDecode = true;


    private TXCloudVideoView mPlayerView = null;

    private long mStartPlayTS = 0;
    private boolean controllerflg = true;// 进度条隐藏、显示
    private boolean mStartSeek = false;
    /**
     * Time of the last seek release or accepted progress event; progress events closer than 500 ms
     * to it are skipped.
     */
    private long mTrackingTouchTS = 0;
    /**
     * Time the controls were last shown, used for the 3000 ms auto-hide.
     */
    private long mChangView = 0;

    @Override
    public void onPlayEvent(int event, Bundle param) {
        // Event codes are compared as the player sends them: 2004 and 2005 end the loading
        // animation, and 2007 starts it again.
        if (event == 2004) {
            stopLoadingAnimation();
        } else if (event == 2005) {
            stopLoadingAnimation();
            // Progress is ignored while the user drags the seek bar.
            if (mStartSeek) {
                return;
            }
            // Progress and duration are treated as seconds, the unit the seek bar and the labels
            // use.
            int progress = param.getInt("EVT_PLAY_PROGRESS");
            int duration = param.getInt("EVT_PLAY_DURATION");
            long curTS = System.currentTimeMillis();

            if (!controllerflg) {//显示
                // Controls that have been shown for 3000 ms or more are hidden.
                if (Math.abs(curTS - mChangView) >= 3000) {
                    playController.setVisibility(View.INVISIBLE);
                    controllerflg = true;
                }
            }
            // 避免滑动进度条松开的瞬间可能出现滑动条瞬间跳到上一个位置
            if (Math.abs(curTS - mTrackingTouchTS) < 500) {
                return;
            }
            // Stamping here limits progress updates to one per 500 ms.
            mTrackingTouchTS = curTS;

            if (mSeekBar != null) {
                mSeekBar.setProgress(progress);
            }
            if (startTime != null) {
                startTime.setText(String.format("%02d:%02d", progress / 60, progress % 60));
            }
            if (endTime != null) {
                endTime.setText(String.format("%02d:%02d", duration / 60, duration % 60));
            }

            if (mSeekBar != null) {
                mSeekBar.setMax(duration);
            }
            return;
        } else if ((event == 2006) || (event == -2301)) {
            // On 2006 or -2301, playback stops, the row's cover returns and the time label and
            // seek bar reset to zero.
            stopPlayRtmp();
            rlytYoukuPlayerView.setVisibility(View.VISIBLE);
            mVideoPlay = false;
            mVideoPause = false;
            if (startTime != null) {
                startTime.setText("00:00");
            }
            if (mSeekBar != null) {
                mSeekBar.setProgress(0);
            }
        } else if (event == 2007) {
            startLoadingAnimation();
        }

        param.getString("EVT_DESCRIPTION");
        // A negative event shows its description as a toast.
        if (event < 0) {
            Toast.makeText(getActivity().getApplicationContext(), param.getString("EVT_DESCRIPTION"), Toast.LENGTH_SHORT).show();
        } else if (event == 2004) {
            stopLoadingAnimation();
        }

    }

    private boolean netWrokDis = true;

    @Override
    public void onNetStatus(Bundle bundle) {
        // Shows the network toast once per outage: netWrokDis drops on the first disconnected
        // status and rises again once the network is connected.
        if (NetWorkUtil.isNetworkConnected(getActivity()) == false && netWrokDis) {
            T.ss("网络异常");
            netWrokDis = false;

        }
        if (NetWorkUtil.isNetworkConnected(getActivity()) == true) {
            netWrokDis = true;//网络回复正常状态
        }
    }

}

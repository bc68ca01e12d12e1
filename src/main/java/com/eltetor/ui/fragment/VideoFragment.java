/*
 * Shows a paged list of short videos for one channel, with pull-to-refresh, and plays one item at
 * a time inline through a single shared TXLivePlayer. onCreateView requests the first page through
 * VideoHandler, and onResultHandler merges each page into videoList and hands it to VideoAdapter,
 * which is given PlayHandler. A PLAYVIDEO message carries a PlayVideoBean holding the tapped
 * item's views; the handler stops the previous playback, asks for a play-count increase, binds the
 * controls in randTxVoide and starts playing, after which onPlayEvent drives the seek bar, time
 * labels and loading animation. Scrolling the item out of view, refreshing, loading more, hiding
 * the page or the stop broadcast all end playback through removeVideoView.
 */
package com.eltetor.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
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
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.PlayVideoBean;
import com.eltetor.bean.VideoBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.VideoHandler;
import com.eltetor.http.request.NewVideoReq;
import com.eltetor.http.request.VideoLookReq;
import com.eltetor.http.response.VideoResp;
import com.eltetor.ui.activity.SearchVideoActivity;
import com.eltetor.ui.adapter.VideoAdapter;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.NetWorkUtil;
import com.danzhoutodaycity.R;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.LinkedList;
import java.util.List;

/**
 *
 * 描述：小视频
 */
public class VideoFragment extends LFragment implements XListView.IXListViewListener, OnClickListener ,ITXLivePlayListener , MHandler.OnErroListener {
	private XListView xlistView;
	/**
	 * The list passed to the adapter; pages are appended to it, and it is cleared only when a page
	 * with data arrives while the cursor is 0.
	 */
	private List<VideoBean> videoList = new LinkedList<VideoBean>();
    private VideoAdapter videoAdapter;
	/**
	 * Set to true by onRefresh and to false by onLoadMore.
	 */
	private boolean up;
	private VideoHandler videoHandler;
	private ImageView topSearch;
	private ImageView videosReload;
	private ProgressBar videosLoading;
	private TextView notify_view;
	private ImageView imgPasue;
	/**
	 * The action the receiver from registerBroadcast listens for; any such broadcast stops the
	 * inline player.
	 */
	public final String BROADCAST_STOP_VIDEO = "stopVideo";
	private BroadcastReceiver mReceiver;
	private RelativeLayout playController;
	private TextView startTime;
	private TextView endTime;
	private TextView tvName;
	private SeekBar mSeekBar;
	private ImageView mLoadingView;
	private ImageButton imgSbig;
	private RelativeLayout reStart;
	/**
	 * The message what that PlayHandler acts on; the adapter gets PlayHandler in
	 * setVideoListAdapter.
	 */
	public final int PLAYVIDEO = 18;
    private PlayVideoBean playVideoBean;
	private RelativeLayout rlytYoukuPlayerView;
	/**
	 * Adapter position of the item now playing, or -1 when none; the scroll listener resets it
	 * when the item leaves the screen.
	 */
	private int PLAYER_POSITION = -1;
	private String vid;
	private LinearLayout linearLayout;
	/**
	 * Set in onActivityCreated; lazyLoad returns early until both this and isVisible are true.
	 */
	private boolean isPrepared = false;
	private LSharePreference sp;
	private String videoUrl;
	/**
	 * Passed to startPlay; it also decides whether the pause button pauses and resumes (values 2,
	 * 3, 4) or stops playback.
	 */
	private int mPlayType = 4;
	private boolean mHWDecode = true; //是否进行硬解码
	private long mStartPlayTS = 0;
	/**
	 * True means the controls are hidden and the next tap on the player shows them; false means
	 * they are shown, and mChangView holds the time they appeared.
	 */
	private boolean controllerflg = true;
	private boolean mStartSeek ; //开始拖动
	/**
	 * Time of the last seek release or the last progress refresh; onPlayEvent skips progress
	 * events closer than 500 ms to it.
	 */
	private long mTrackingTouchTS ;
	private long mChangView ;
	private int mCurrentRenderMode ; //显示模式
	private int mCurrentRenderRotation;
	private TXCloudVideoView mPlayerView ;
	/**
	 * Stays false after a disconnection toast, so the toast is not repeated on every status
	 * callback until the network is back.
	 */
	private boolean netWrokDis = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must run before any playback; it creates the player only if none exists, so every list
        // item shares one player.
        initTx();//初始化腾讯云
		registerBroadcast();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_video, null);
		xlistView = (XListView) view.findViewById(R.id.mListView);
		topSearch=(ImageView)view.findViewById(R.id.top_search);
		topSearch.setOnClickListener(this);
		notify_view = (TextView) view.findViewById(R.id.notify_view);
		videosReload = (ImageView) view.findViewById(R.id.iv_videos_reload);
		videosLoading = (ProgressBar) view.findViewById(R.id.videos_loading);
		videosReload.setOnClickListener(this);
		// The fragment is registered as the error listener, so a failed request ends up in
		// work4Error.
		videoHandler = new VideoHandler(this);
		videoHandler.setOnErroListener(this);
		// First page request; lastRecord is still 0 here, so the response replaces the list.
		getVideoData();
        return view;
    }

	/**
	 * Copies the current item's control views from playVideoBean into fields and wires their
	 * listeners; playVideoBean and mPlayerView must already be set, as PlayHandler does before
	 * calling it.
	 */
	public void randTxVoide(){
		playController = playVideoBean.getPlayCollerView();
		startTime = playVideoBean.getStartTime();
		endTime = playVideoBean.getEndTime();
		mLoadingView = playVideoBean.getLoadingView();
		tvName = playVideoBean.getCompanyView();
		imgSbig = playVideoBean.getImageButton();
		linearLayout = playVideoBean.getLinearLayout();

		//进度条
		mSeekBar = playVideoBean.getSeekBar();
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean bFromUser) {
				// Progress is in seconds, shown as mm:ss; for example 125 gives "02:05".
				startTime.setText(String.format("%02d:%02d", progress / 60, progress % 60));
				// Saves the position per video id on every change, including changes made by
				// onPlayEvent.
				sp.setString("EVT_PLAY_PROGRESS" + playVideoBean.getVid(), seekBar.getProgress()+"");
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// While true, onPlayEvent ignores progress so the bar stays under the finger.
				mStartSeek = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if ( mLivePlayer != null ) {
					mLivePlayer.seek(seekBar.getProgress());
				}
				// Records the release time so progress events in the next 500 ms are dropped and
				// the bar does not jump back before the seek lands.
				mTrackingTouchTS = System.currentTimeMillis();
				mStartSeek = false;
			}
		});

		mPlayerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(controllerflg){
					playController.setVisibility(View.VISIBLE);
					controllerflg = false;
					// onPlayEvent hides the controls once 3000 ms have passed since this time.
					mChangView = System.currentTimeMillis();
				}else{
					playController.setVisibility(View.INVISIBLE);
					controllerflg = true;
				}
			}
		});

		//播放暂停
		imgPasue = playVideoBean.getImageView();
		imgPasue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// For play types 2, 3 and 4 the button toggles pause and resume along with its
				// icon and keep-screen-on; any other type stops playback.
				if ( mPlayType == 2 || mPlayType == 3 || mPlayType == 4) {
					if (mVideoPause) {
						mLivePlayer.resume();
						imgPasue.setBackgroundResource(R.drawable.ic_zanting);
						mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					} else {
						mLivePlayer.pause();
						imgPasue.setBackgroundResource(R.drawable.ic_baofang);
						mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					}
					mVideoPause = !mVideoPause;
				} else {
					stopPlayRtmp();
					mVideoPlay = !mVideoPlay;
				}
			}
		});
	}

    //初始化腾讯云
	public void initTx(){
		// Used by the seek listener to store playback positions.
		sp = LSharePreference.getInstance(getActivity());
        mCurrentRenderMode = 0;
        mCurrentRenderRotation = 0;
		mPlayConfig = new TXLivePlayConfig();
		if (mLivePlayer == null) {
			mLivePlayer = new TXLivePlayer(getActivity());
		}
	}

    private TXLivePlayConfig mPlayConfig;
    private TXLivePlayer mLivePlayer = null;
    private boolean mVideoPause = false;
    private boolean mVideoPlay = false;

    /**
     * Returns true once the URL passes checkPlayUrl and startPlay has been called; the player is
     * re-bound each time because every item has its own TXCloudVideoView.
     */
    private boolean startPlayRtmp() {
        boolean ret = false;
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (checkPlayUrl(videoUrl)) {

            mLivePlayer.setPlayerView(mPlayerView); // 播放画面
            mLivePlayer.setPlayListener(this); //点播回调
            mLivePlayer.enableHardwareDecode(mHWDecode);
            mLivePlayer.setRenderRotation(mCurrentRenderRotation);
            mLivePlayer.setRenderMode(mCurrentRenderMode);
            mLivePlayer.setConfig(mPlayConfig);
                // A -2 result only raises a toast; ret still becomes true.
                if (mLivePlayer.startPlay(videoUrl, mPlayType) == -2) {
                    Toast.makeText(getActivity().getApplicationContext(), "非腾讯云链接地址，若要放开限制，请联系腾讯云商务团队",
                            Toast.LENGTH_SHORT).show();
                }
            mLivePlayer.setLogLevel(4);
            mStartPlayTS = System.currentTimeMillis();
            ret = true;
        }
        return ret;
    }

	//播放地址校验
	private boolean checkPlayUrl(final String playUrl) {
		if ( !TextUtils.isEmpty(playUrl) && ( playUrl.startsWith("http://") || playUrl.startsWith("https://") || playUrl.startsWith("rtmp://") ) ) {
			return true;
		}
		Toast.makeText(getActivity().getApplicationContext(),"播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!",Toast.LENGTH_SHORT).show();
		return false;
	}

	protected void addPullLoad2XListView(XListView lv) {
		// Called from onActivityCreated; the listener makes pull gestures call onRefresh and
		// onLoadMore.
		lv.setPullLoadEnable(true);
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(this);
	}
	/**
	 * Paging cursor: the sequence of the last item in the last non-empty page, reset to 0 by
	 * onRefresh.
	 */
	private long lastRecord = 0; //最后拉取记录id
	private void doHttp(int what) {
		switch (what) {
			case 13013:// 视频列表
				// The list request sends the paging cursor, which is 0 for a first page, and the page's category.
				String jsonStr2 = JsonUtils.toJson(new NewVideoReq(lastRecord, (String) getArguments().getSerializable("channel"))).toString();
				videoHandler.request(new LReqEntity(Common.URL_GET_VIDEO, null, jsonStr2), 13013);
				break;
			case 13019: //增加播放次数
				// vid is set by PlayHandler just before this request; its response is ignored in
				// onResultHandler.
				String jsonStr = JsonUtils.toJson(new VideoLookReq(vid)).toString();
				videoHandler.request(new LReqEntity(Common.URL_VIDEO_LOOK, null, jsonStr), 13019);
				break;

		}
	}

	/**
	 * Exposed through getHandler and setHandler; separate from PlayHandler, which the adapter
	 * posts to.
	 */
	private Handler playHandler;

    /**
     * Created with the no-argument Handler, so it runs on the looper of the thread that builds the
     * fragment.
     */
    private Handler PlayHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case PLAYVIDEO:
                    playVideoBean = (PlayVideoBean)msg.obj ;

                    // Must run before the fields below are reassigned, so the previous item's
                    // player is hidden, its layout shown again and playback stopped.
                    removeVideoView();//先初始化一次
                    mVideoPause = false;

					vid = playVideoBean.getVid();
					doHttp(13019);
					videoUrl = playVideoBean.getVideoUrl();
                    PLAYER_POSITION = playVideoBean.getPosition();
                    RelativeLayout rlytYoukuPlayerViewNew = playVideoBean.getView();
                    rlytYoukuPlayerView = rlytYoukuPlayerViewNew ;
					//播放腾讯云
					mPlayerView = playVideoBean.getTxPlayerView();
					mPlayerView.setVisibility(View.VISIBLE);
					// The item's own layout is hidden while its player view is shown;
					// removeVideoView reverses this.
					rlytYoukuPlayerView.setVisibility(View.GONE);
                    randTxVoide();//传参
					startLoadingAnimation();
					startPlayRtmp();

					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //暴力竖屏


					// Replaced on each play, so only the latest item is tracked.
					xlistView.setOnScrollListener(new AbsListView.OnScrollListener() {
						@Override
						public void onScrollStateChanged(AbsListView view, int scrollState) {

						}
						@Override
						public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
							// Item positions are compared with visible positions minus one; with
							// rows 5 to 9 visible, positions 4 to 8 keep playing and 3 or 9 stops
							// playback.
							if((PLAYER_POSITION < xlistView.getFirstVisiblePosition()-1 || PLAYER_POSITION > xlistView.getLastVisiblePosition()-1)
									&& PLAYER_POSITION != -1
									&& mPlayerView != null){ //滑动不可见
								PLAYER_POSITION = -1;
                                removeVideoView();
                                // Redraws the rows so the stopped item shows its normal layout.
                                videoAdapter.notifyDataSetChanged();
							}

						}
					});
                    break;

            }
        }
    };

	public Handler getHandler(){
		return playHandler;
	}

	public void setHandler(Handler playHandler){
		this.playHandler = playHandler;
	}

	/**
	 * 初始化 - ListView
	 */
	private void setVideoListAdapter() {
		// The first data creates the adapter and gives it PlayHandler; later pages only replace
		// its list and redraw.
		if(videoAdapter==null){
			videoAdapter = new VideoAdapter(mActivity, videoList,this);
            videoAdapter.setHandler(PlayHandler);
            xlistView.setAdapter(videoAdapter);
		}else{
			if(up){
				videoAdapter.getAdapter().setList(videoList);
				videoAdapter.notifyDataSetChanged();
			}else{
				videoAdapter.getAdapter().setList(videoList);
				videoAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onResultHandler(LMessage msg, int type) {
		super.onResultHandler(msg, type);
		videosLoading.setVisibility(View.GONE);
		switch (type) {
			case 13013:// 视频
				// Success needs a message, a payload and arg1 equal to 0; anything else shows the
				// reload button and the no-more-records notice.
				if(msg != null && msg.getObj() != null && msg.getArg1() == 0){
					VideoResp resp = (VideoResp)msg.getObj();
					List<VideoBean> dataList = resp.data;
					if(dataList == null||dataList.isEmpty()) { //请求数据完成后，没有数据
						// An empty page shows the reload button only when nothing has been loaded
						// at all.
						if (videoList.size() == 0){
							xlistView.setVisibility(View.GONE);
							videosReload.setVisibility(View.VISIBLE);
						}

					} else {
						if (lastRecord == 0) {
							videoList.clear(); //第一次集合清空，重新拉取
						}
						// The cursor is taken from the full page before duplicates are removed.
						lastRecord = dataList.get(dataList.size()-1).getSeqence(); //排序字段
                        //去重
						for(int i = 0; i<videoList.size(); i++){
							for(int j = 0; j<dataList.size(); j++){
								if(videoList.get(i).getVideoId().equals(dataList.get(j).getVideoId())){
                                    dataList.remove(j);
								}
							}
						}
						videoList.addAll(dataList);
						xlistView.setVisibility(View.VISIBLE);
						setVideoListAdapter();
						// Shown by initNotify as the number of new items.
						notifNum = dataList.size();
						initNotify(null);

					}
				} else {
					videosReload.setVisibility(View.VISIBLE);
					initNotify("亲，已经没有更多记录了，待会再来看看吧");
					return;
				}
				break;
			case 13019://播放量
				break;
		}

	}

	public void getCache() {
		
	}

	/**
	 * Does nothing until a player view has been bound; it relies on rlytYoukuPlayerView being set
	 * together with mPlayerView in PlayHandler.
	 */
	public void removeVideoView(){
		if (mPlayerView != null) { //若播放已移除
			mPlayerView.setVisibility(View.GONE);
			rlytYoukuPlayerView.setVisibility(View.VISIBLE);
			if ( mLivePlayer != null ) {
				mLivePlayer.stopPlay(true);
				mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		}
	}

	/**
	 * 注册广播
	 */
	public void registerBroadcast(){
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (BROADCAST_STOP_VIDEO.equals(action)) {
					removeVideoView();
				}

			}
		};
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(BROADCAST_STOP_VIDEO);
		// Registered with the activity in onCreate and unregistered in onDestroy.
		mActivity.registerReceiver(mReceiver, iFilter);

	}
    
    @Override
    public void onPause() {
    	super.onPause();
		if (mLivePlayer != null) {
			// mVideoPause is left unchanged, so onResume resumes unless the user had paused.
			mLivePlayer.pause();
		}
		// The like, dislike, collect and uncollect markers are cleared here.
		LSharePreference.getInstance(getActivity()).clearStringList("like_zanshi");//删除缓存中的喜欢数
		LSharePreference.getInstance(getActivity()).clearStringList("nolike_zanshi");//删除缓存中的不喜欢数
		LSharePreference.getInstance(getActivity()).clearStringList("shoucang_zanshi");//删除缓存中的收藏状态
		LSharePreference.getInstance(getActivity()).clearStringList("quxiaoshoucang_zanshi");//删除缓存中的取消收藏状态
	}
	@Override
	public void onResume() {
		super.onResume();
		// Resumes only if the user had not paused with the button.
		if (mLivePlayer != null && !mVideoPause) {
			mLivePlayer.resume();
		}
		if (mPlayerView != null) {
			mPlayerView.onResume();
		}
		if(videoList!=null&&videoList.size()!=0) {
			// Markers are cleared in onPause, so each one is applied in at most one resume; a
			// liked video with praise count 7 shows 8.
			List<String> like_zanshi = LSharePreference.getInstance(getActivity()).getStringList("like_zanshi");//取出缓存中的喜欢数
			// Each video gets the first matching like or dislike marker, and apart from that the
			// first matching collect or uncollect marker.
			for (VideoBean videoBean : videoList) {
				if (like_zanshi.contains(videoBean.getVideoId())) {
					videoBean.setPraiseCnt(videoBean.getPraiseCnt() + 1);
				} else if (LSharePreference.getInstance(getActivity()).getStringList("nolike_zanshi").contains(videoBean.getVideoId())) {
					videoBean.setTrampleCnt(videoBean.getTrampleCnt() + 1);
				}
				if (LSharePreference.getInstance(getActivity()).getStringList("shoucang_zanshi").contains(videoBean.getVideoId())) {
					videoBean.setIsCollection(1);
				} else if (LSharePreference.getInstance(getActivity()).getStringList("quxiaoshoucang_zanshi").contains(videoBean.getVideoId())) {
					videoBean.setIsCollection(0);
				}
			}
			if (videoAdapter != null) {
				videoAdapter.notifyDataSetChanged();
			}
		}
	}
    
    @Override
    public void onStart() {
    	super.onStart();
	}
    
    @Override
    public void onStop() {
     super.onStop();
		mLivePlayer.pause();
	}
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
		if (mLivePlayer != null) {
			// Stops playback for good before the receiver is removed.
			mLivePlayer.stopPlay(true);
		}
		mActivity.unregisterReceiver(mReceiver);
	}


	 //视频获取数据
	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			// 预编译标志位为true,视频可见标志为true生成数据
			return;
		}
        getCache();
	}

	public void getVideoData(){
        doHttp(13013);
	}

	 @Override
	protected void onInvisible() {
		super.onInvisible();
	}
	@Override
	public void onRefresh() {
        // Cursor 0 makes the next response replace the list; the refresh header is closed right
        // away, without waiting for the response.
        up = true;
        lastRecord = 0;
		removeVideoView();
        doHttp(13013);
		xlistView.stopRefresh();
	}
	
	@Override
	public void onLoadMore() {
        // lastRecord is kept, so the request continues after the last loaded sequence.
        up = false;
		removeVideoView();
        doHttp(13013);
		xlistView.stopLoadMore();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so the next data creates an adapter bound to the new list view.
		videoAdapter=null;
	}


	@Override
	public void reloadData() {
		// Shows the refresh header, then runs the same path as a pull to refresh.
		xlistView.showHeader();
		onRefresh();
	}
	@Override
	protected void listviewNotifyDataSetChanged(boolean isNight) {
		if(videoAdapter!=null){
			videoAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Done here because xlistView exists only after onCreateView.
		addPullLoad2XListView(xlistView);
		isPrepared = true;
		lazyLoad();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// On becoming visible, shows the update count again if the last page brought any; hiding
		// the page stops playback.
		if(isVisibleToUser) {
			if (notifNum != 0) {
				initNotify(null);
			}
		}else{
            removeVideoView();
		}
	}

	/**
	 * 0 makes initNotify show the no-more-records text instead of a count.
	 */
	private int notifNum = 0;

	/**
	 * 设置提醒
	 * @param msg
	 */
	private void initNotify(final String msg){
		// Shows the notice after 500 ms and hides it 2000 ms later; with no message the text comes
		// from notifNum, so 3 gives "发现3条更新".
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (TextUtils.isEmpty(msg)){
					if (notifNum == 0){
						notify_view.setText("亲，已经没有更多记录了，待会再来看看吧");
					} else{
						notify_view.setText(String.format("发现%1$d条更新", notifNum));
					}
				} else{
					notify_view.setText(msg);
				}
				notify_view.setVisibility(View.VISIBLE);
				// 2秒后悬浮消失
				new Handler().postDelayed(new Runnable() {
					public void run() {
						notify_view.setVisibility(View.GONE);
					}
				}, 2000);
			}
		}, 500);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()){
			// Repeats the list request with the current cursor and shows the spinner in place of
			// the reload button.
			case R.id.iv_videos_reload:
                doHttp(13013);
				videosLoading.setVisibility(View.VISIBLE);
				videosReload.setVisibility(View.GONE);
				break;
			case R.id.top_search:
				Intent intent = new Intent(getActivity(), SearchVideoActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	private void startLoadingAnimation() {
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

	private void restartLoadingAnimation(){
		reStart.setVisibility(View.VISIBLE);
	}

	private void stopPlayRtmp() {
		mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		stopLoadingAnimation();
		if (mLivePlayer != null) {
			// Removing the listener first keeps events from this stop out of onPlayEvent.
			mLivePlayer.setPlayListener(null);
			mLivePlayer.stopPlay(true);
		}
	}

	@Override
	public void onPlayEvent(int event, Bundle param) {
		// Code 2004 ends the loading animation and 2007 starts it; code 2005 carries progress and
		// duration, read here as whole seconds.
		if ( event == 2004 ) {
			stopLoadingAnimation();
		}
		else if ( event == 2005 )
		{

			stopLoadingAnimation();

			if (mStartSeek) {
				return;
			}
			int progress = param.getInt("EVT_PLAY_PROGRESS");
			int duration = param.getInt("EVT_PLAY_DURATION");
			long curTS = System.currentTimeMillis();
			// 控制栏显示3秒后自动隐藏
			if(controllerflg == false){
				// Hides the controls once 3000 ms have passed since they were shown; checked only
				// when progress events arrive.
				long diff = (long)Math.abs(curTS - mChangView);
				if ( diff >= 3000 ) {
					playController.setVisibility(View.INVISIBLE);
					controllerflg = true;
				}
			}

			 // 避免上报和UI刷新太频繁
			// 避免滑动进度条松开的时候，Seek可能会出现跳动
			if (Math.abs(curTS - mTrackingTouchTS) < 500) {
				return;
			}
			mTrackingTouchTS = curTS;
			if ( mSeekBar != null ) {
				mSeekBar.setProgress(progress);
			}
			if ( startTime != null ) {
				startTime.setText(String.format("%02d:%02d",progress/60,progress%60));
			}
			if ( endTime != null ) {
				endTime.setText(String.format("%02d:%02d",duration/60,duration%60));
			}
			if ( mSeekBar != null ) {
				mSeekBar.setMax(duration);
			}
			return;

		}
		else if ( event == 2006 || event == -2301 ) {
				// Codes 2006 and -2301 end playback, show the item's layout and reset the pause
				// flag and the time and progress display.
				stopPlayRtmp();
				rlytYoukuPlayerView.setVisibility(View.VISIBLE);
				mVideoPlay = false;
				mVideoPause = false;
				if ( startTime != null ) {
					startTime.setText("00:00");
				}
				if ( mSeekBar != null ) {
					mSeekBar.setProgress(0);
				}
		}
		else if ( event == 2007){
			startLoadingAnimation();
		}
		param.getString("EVT_DESCRIPTION");
		// Any negative code shows its description as a toast.
		if (event < 0) {
			Toast.makeText(getActivity().getApplicationContext(), param.getString("EVT_DESCRIPTION"), Toast.LENGTH_SHORT).show();
		} else if (event == 2004) {
			stopLoadingAnimation();
		}
	}

	@Override
	public void onNetStatus(Bundle bundle) {
		// Checks connectivity on each status callback and shows the toast once per loss of
		// connection.
		if(NetWorkUtil.isNetworkConnected(getActivity()) == false){
			if(netWrokDis) {
				T.ss("网络异常");
				netWrokDis = false;
			}
		}
		if(NetWorkUtil.isNetworkConnected(getActivity()) == true){
			netWrokDis = true;

		}
	}

	@Override
	public void work4Error(int catgory) {
		// Shows the reload button only when no videos are loaded, and closes both pull headers so
		// the list does not stay in a loading state.
		videosLoading.setVisibility(View.GONE);
		if(videoList == null || videoList.size() == 0){
			videosReload.setVisibility(View.VISIBLE);
		}
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
	}

}

/*
 * Shows one channel's community posts in a pull-to-refresh list, above which a header carries an
 * ad carousel, a grid of topics and a short list of top posts. Every network call goes through
 * doHttp with a numeric request id, and the same id comes back to onResultHandler, which fills
 * boomList or the matching header section. The list adapter posts messages to mHandler to open the
 * comment bar for a post or for a reply; the send button then picks request 6002 or 6003 by
 * commentType, and a successful result is handed back to the adapter at mCurrentItemPosition.
 * Loading starts only after onCreateView sets isPrepared and the fragment is visible, and paging
 * runs on the seqence cursor.
 */
package com.eltetor.ui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.AdvBean;
import com.eltetor.bean.BoomEntity;
import com.eltetor.bean.ChannelItem;
import com.eltetor.bean.CommentBean;
import com.eltetor.bean.NewsEntity;
import com.eltetor.bean.TopicEntity;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.db.BoomCacheManager;
import com.eltetor.http.handler.CommentHandler;
import com.eltetor.http.handler.NewsHandler;
import com.eltetor.http.handler.NotifycationHandler;
import com.eltetor.http.handler.TopicHandler;
import com.eltetor.http.request.CommentReq;
import com.eltetor.http.request.QueryBoomListReq;
import com.eltetor.http.request.QueryNewsListReq;
import com.eltetor.http.request.TopicReq;
import com.eltetor.http.response.AdvListResp;
import com.eltetor.http.response.BoomListResp;
import com.eltetor.http.response.CommentResp;
import com.eltetor.http.response.TopicListResp;
import com.eltetor.ui.activity.BoomDetailActivity;
import com.eltetor.ui.activity.NewsDetailActivity;
import com.eltetor.ui.activity.PersonalCenterActivity;
import com.eltetor.ui.activity.SecondBeatsActivity;
import com.eltetor.ui.activity.TopicHomeActivity;
import com.eltetor.ui.activity.WebViewActivity;
import com.eltetor.ui.adapter.AdViewPagerAdapter;
import com.eltetor.ui.adapter.ComunityAdapter;
import com.eltetor.ui.adapter.TopicAdapter;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.ui.custom.autoScrollViewpager.AutoScrollViewPager;
import com.eltetor.utils.AsyncManager;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.ShareUtil;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * boom列表
 */
@SuppressLint("ValidFragment")
public class CommunityFragment extends LFragment implements View.OnClickListener, XListView.IXListViewListener, MHandler.OnErroListener {
	private XListView mListView;
	private LSharePreference sp;
	private ComunityAdapter adapter;
	private List<BoomEntity> boomList = new ArrayList<BoomEntity>();
	private View boomtopic;
	private LinearLayout llTopic;
	private TopicAdapter topicAdapter;
	/**
	 * Paging cursor for the post list: 0 asks for the first page and makes the next 5007 result
	 * replace boomList; after each non-empty page it holds the seqence of the last post returned.
	 */
	private long seqence = 0;
	private TextView mNodataTipsTv;
	private ImageView mCurSelectedImgView;
	private NotifycationHandler mNotifyHandler;
	private LinearLayout mNoBoomLl;
	private ChannelItem channel;
	private EditText mCommentInfoEt;
	private Button mCommentSend;
	private GridView grideTopic;
	private View divider,divider2;
	private LinearLayout mViewDotLayout,llBestTop;
	private RelativeLayout adv_layout;
	private TextView advPageTitle;
	private String channelId;
	private NewsHandler newsHandler;
	private CommentHandler commentHandler;
	private TopicHandler topicHandler;
	private ViewPager topic;
	private int newsAction = 0;
	private AutoScrollViewPager viewPager;
	private View mCommentTopLine;
	private View mDividerLine2;
	/**
	 * Set only by showKeyBoard's delayed task; while it is true, the layout listener watches for
	 * the keyboard going away and then clears it.
	 */
	private boolean kbflag;
	private TitleBar titleBar;
	/**
	 * 2 means a new comment on a post, 1 a reply to an existing comment; while it is still 0,
	 * onClick sends nothing.
	 */
	public int commentType =0;
	private CommentBean mCurrentCmtBean;
	private BoomEntity mCurrentCmtEntity; //要评论的boom
	/**
	 * Index into boomList, not counting list header views; used both for scrolling and for
	 * inserting the new comment into the adapter.
	 */
	private int mCurrentItemPosition;
	/**
	 * Message codes for mHandler, which setData hands to the list adapter.
	 */
	public static final int SHOW_COMMENT_VIEW_REBACK = 1;
	public static final int SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG = 2;
	public static final int SKIP_2_DETAIL = 3;
	public static final int COMMENT_SHARE = 4;
	public static final int SKIP_2_PERSONCENTER = 5;
	private LinearLayout commentLayout;
	private ImageView ivMoneyAnimation;

	/**
	 * In these messages arg1 is the post's index in boomList, arg2 a height in px passed to
	 * scrollList, and obj the comment being answered or the post itself.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case SHOW_COMMENT_VIEW_REBACK:
				Log.e("COMMENT_TYPE", "2222");
				commentType = 1;
				mCurrentCmtBean = (CommentBean) msg.obj;
				mCurrentItemPosition = msg.arg1;
				// arg1 must be a valid index into boomList, or get throws.
				mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
				commentLayout.setVisibility(View.VISIBLE);
				mCommentInfoEt.setFocusable(true);
				mCommentInfoEt.requestFocus();
				mCommentInfoEt.setHint("回复 " + mCurrentCmtBean.getUserName());
				showKeyBoard();
				// Adding 52 dp to vh lifts the row 52 dp higher than in the plain comment case.
				scrollList(msg.arg1,msg.arg2+CommonUtil.dip2px(52));
				
				break;

			case SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG:
				Log.e("COMMENT_TYPE", "3333333");
				commentType = 2;
				mCurrentItemPosition = msg.arg1 ;
				mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
				commentLayout.setVisibility(View.VISIBLE);
				mCommentInfoEt.setFocusable(true);
				mCommentInfoEt.requestFocus();
				mCommentInfoEt.setHint("写点什么吧！");
				mCommentInfoEt.setTag("-1");
				showKeyBoard();
				scrollList(msg.arg1,msg.arg2);
				break;
				
			case SKIP_2_DETAIL:
				startActivity(new Intent(mActivity, BoomDetailActivity.class).putExtra("boom",(BoomEntity) msg.obj));

				break;	
			
			case COMMENT_SHARE:
				// Shares the post's tipoffId and its text content.
				ShareUtil.getInstance(mActivity).showShare(11, ((BoomEntity)msg.obj).getTipoffId(),((BoomEntity)msg.obj).getContent(), null);
				break;	
			
			case SKIP_2_PERSONCENTER:
				startActivity(new Intent(mActivity, PersonalCenterActivity.class).putExtra("boom",(BoomEntity) msg.obj));

				break;	

			default:
				break;
			}
		}
	};
	
	
	private boolean isPrepared = false;
    private int boomType = 3;
    private int hotType = 2;
	
	/**
	 * The 300 ms delay makes this run after the 100 ms keyboard task that the handler cases post
	 * just before it.
	 */
	private void scrollList(final int position,final int vh) {
		mHandler.postDelayed(new Runnable() {
			@SuppressLint("NewApi")
			public void run() {
				int h = mListView.getHeight();
				// Adding the header count skips the header views, the one added in initView
				// included. The item's top is placed h - vh px from the list top. For example, h = 1200
				// and vh = 400 put the item top at 800, leaving vh px below it.
				mListView.setSelectionFromTop(position+mListView.getHeaderViewsCount(), h-vh);
			}
		}, 300);
	}
	/**
	 * Calls both showSoftInput and toggleSoftInput with SHOW_FORCED, then sets kbflag; until then
	 * the layout listener does not test for a hidden keyboard, so the comment bar is not closed
	 * before the keyboard has been asked for.
	 */
	private void showKeyBoard(){
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
			    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);  
			    imm.showSoftInput(mCommentInfoEt, InputMethodManager.SHOW_FORCED);  
			    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,  InputMethodManager.HIDE_IMPLICIT_ONLY);
			    kbflag = true;
			}
		}, 100);
					    
	}
	
	/**
	 * Only hides the input method; the comment bar itself is hidden later by the layout listener
	 * once the visible frame grows back.
	 */
	private void closeKeyBoard(){
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
			    Context context = mCommentInfoEt.getContext();
			     InputMethodManager inputManager =
			                            (InputMethodManager) context.
			                                      getSystemService(Context.INPUT_METHOD_SERVICE);
			     inputManager.hideSoftInputFromWindow(mCommentInfoEt.getWindowToken(), 0);
			}
		}, 100);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Views are bound first and initData reads the arguments and builds the handlers;
		// isPrepared is set before lazyLoad so the first load can run right away if the fragment
		// is already visible.
		View view = inflater.inflate(R.layout.community_fragment, container, false);

		initView(view);
		initData();
		addKeyBordListen(view);
		isPrepared = true;
		lazyLoad();
		registerReceiver();
		return view;
	}
	private void addKeyBordListen(View view){
		// The title bar view is used only to reach a view tree observer and the root view.
		final View activityRootView = (ViewGroup)view.findViewById(R.id.title_bar);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if(kbflag){
				Rect r = new Rect();
				//r will be populated with the coordinates of your view that area still visible.  
				activityRootView.getWindowVisibleDisplayFrame(r);

				// Example: with a 1920 px root and a 1920 px visible frame, the difference is 0,
				// under 100, so the bar hides; with the keyboard up and a 1100 px frame, it is 820
				// and the bar stays.
				int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
				if (heightDiff < 100) { // less than 100 pixels: the keyboard has been hidden
					commentLayout.setVisibility(View.GONE);
					kbflag = false;
				} 
				}				
			}

		}
		);

		}
	@Override
	public void onResume() {
		super.onResume();

	}
	private List<AdvBean> advList;
	
	/**
	 * The header (ads, topics, top posts) is inflated on its own and added with addHeaderView, so
	 * list positions include it; this is why the click handler checks the item type and scrollList
	 * adds the header count.
	 */
	private void initView(View view) {
		ivMoneyAnimation = (ImageView) view.findViewById(R.id.iv_money);
		mDividerLine2 = view.findViewById(R.id.my_boom_divider_line2);
		mCommentTopLine = view.findViewById(R.id.comment_top_line);
		mNoBoomLl = (LinearLayout) view.findViewById(R.id.ll_no_boom);
		mNodataTipsTv = (TextView) view.findViewById(R.id.tv_no_boom_tips);
		mCommentSend = (Button) view.findViewById(R.id.comment_send);
		commentLayout = (LinearLayout) view.findViewById(R.id.comment_layout);
		mCommentInfoEt = (EditText) view.findViewById(R.id.comment_info) ;
		mListView = (XListView) view.findViewById(R.id.mListView);
		boomtopic = LayoutInflater.from(mActivity).inflate(R.layout.boomtopic, null);
		topic =  (ViewPager) boomtopic.findViewById(R.id.topic_viewpager);
		grideTopic = (GridView)boomtopic.findViewById(R.id.grid_topic);
		llTopic = (LinearLayout)boomtopic.findViewById(R.id.ll_topic);
		viewPager = (AutoScrollViewPager) boomtopic.findViewById(R.id.adv_view_page);
		mViewDotLayout = (LinearLayout) boomtopic.findViewById(R.id.adv_page_dot_layout);
		advPageTitle   = (TextView) boomtopic.findViewById(R.id.adv_page_title);
		adv_layout  = (RelativeLayout) boomtopic.findViewById(R.id.adv_layout);
		llBestTop = (LinearLayout)boomtopic.findViewById(R.id.ll_top);
		divider2 =  boomtopic.findViewById(R.id.item_diver2);
		divider =  boomtopic.findViewById(R.id.item_divider);
		itemTopic = LayoutInflater.from(mActivity).inflate(R.layout.boomtopic_item, null, false);
		mListView.addHeaderView(boomtopic, null, true);

		addPullLoad2XListView(mListView);
		grideTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// topiclist is replaced by each 13006 result, and the grid adapter is built from
				// that same list, so grid positions index into it; the size check keeps get off an
				// empty list.
				if(topiclist.size()!=0){

					Intent intent = new Intent(mActivity,TopicHomeActivity.class);
					TopicEntity.TopicListEntity topicEntity = topiclist.get(position);

					intent.putExtra("topicId", topicEntity.getId());
					intent.putExtra("pushChannelId", channelId);
					intent.putExtra("pushName", topicEntity.getTitle());
					startActivity(intent);
				}
			}

		});
		topic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
		mCommentSend.setOnClickListener(this);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any change of scroll state closes the keyboard, which in turn lets the layout
				// listener hide the comment bar.
				closeKeyBoard();
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
			
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap opens the detail only while the comment bar is hidden. Otherwise it just
				// dismisses the keyboard.
				if (!(parent.getAdapter().getItem(position) instanceof BoomEntity)) {
					return;
				}
				if(commentLayout.getVisibility()==View.GONE){
					Intent intent = new Intent(mActivity, BoomDetailActivity.class);
					intent.putExtra("boom", (BoomEntity)parent.getAdapter().getItem(position));
					intent.putExtra("channelId",channelId);
					intent.putExtra("type", "1");
					startActivity(intent);
				}else{
					closeKeyBoard();
				}
			}
		});
		mCommentInfoEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Styling follows raw length, so whitespace-only text shows the active button, but
				// onClick trims and rejects it.
				if (s.length() != 0) {
					mCommentSend.setBackgroundResource(R.drawable.comment_btn_red_selector);
					mCommentSend.setTextColor(Color.WHITE);
				} else {
					mCommentSend.setBackgroundResource(R.drawable.btn_send);
					mCommentSend.setTextColor(getResources().getColor(R.color.detail_title_text_color));				
				}
			}
		});
	}
	/**
	 * Starts empty and is swapped by reference for the server's list in the 13006 result.
	 */
	List<TopicEntity.TopicListEntity> topiclist = new LinkedList<TopicEntity.TopicListEntity>();
	private View itemTopic;

	private void initData() {
		// Requires a ChannelItem under "channel" in the arguments. The channel name picks
		// boomType, sent as a string in the list request: "最新" gives 0, "热门" gives 1, any other
		// name 3.
		channel = (ChannelItem) getArguments().getSerializable("channel");
		channelId = channel.getId();
		if(channel.getChannelName().equals("最新")){
			boomType = 0;
		}else if(channel.getChannelName().equals("热门")){
			boomType = 1;
		}else {
			boomType = 3;
		}

		newsHandler = new NewsHandler(this);
		newsHandler.setOnErroListener(this);
		commentHandler = new CommentHandler(this);
		topicHandler = new TopicHandler(this);
		commentHandler.setOnErroListener(this);
		seqence = 0;
		sp = LSharePreference.getInstance(mActivity);
		mNotifyHandler = new NotifycationHandler(this);
		mNotifyHandler.setOnErroListener(this);
	}

	
	
	/**
	 * 请求网络
	 * 
	 * @param type
	 *            请求类型
	 */
	private void doHttp(int type, boolean isNeedShowDialog) {
		// Each case turns a request object into JSON and sends it with its own id, which
		// onResultHandler switches on. The city code falls back to "0551" when none is stored. A
		// type with no case shows the dialog but sends nothing.
		if (isNeedShowDialog) {
			showProgressDialog("加载中...");
		}
		String cityCode = LSharePreference.getInstance(mActivity).getString("select_city_code","0551");
		switch (type) {
		case 5007:
			//boom列表
			String jsonstr = JsonUtils.toJson(new QueryBoomListReq(
					newsAction, seqence, channelId, cityCode, boomType+"", hotType)).toString();
			newsHandler.request(new LReqEntity(Common.URL_QUERY_TIPOFF_LIST, null, jsonstr), 5007);
			break;
		// Needs mCurrentCmtEntity, which only the mHandler comment cases set.
		case 6002:
			//评论
			String jsonstr2 = JsonUtils.toJson(
					new CommentReq(mCurrentCmtEntity.getTipoffId(),"6", mCommentInfoEt.getText().toString().trim())
					).toString();
			commentHandler.request(
					new LReqEntity(Common.URL_COMMENT, null, jsonstr2),
					6002);
			break;
		// Also needs mCurrentCmtBean, set only by the reply case, to name the user, user id,
		// object id and text being answered.
		case 6003:
			//评论回复
			String jsonstr3 = JsonUtils.toJson(
					new CommentReq(mCurrentCmtEntity.getTipoffId(), "6", mCommentInfoEt.getText().toString().trim(), mCurrentCmtBean.getUserName(), mCurrentCmtBean.getUid(),mCurrentCmtBean.getObjectId(),mCurrentCmtBean.getComment())
					).toString();
			commentHandler.request(
					new LReqEntity(Common.URL_COMMENT_TO_COMMENT, null, jsonstr3),
					6003);
			break;	
		case 13006:
			//话题
			String jsonstr4 = JsonUtils.toJson(new TopicReq(channelId)).toString();
			topicHandler.request(new LReqEntity(Common.URL_GETTOPIC, null, jsonstr4), 13006);
			break;	
		case 5002:
			//广告
			String jsonstr5 = JsonUtils.toJson(new QueryNewsListReq(0,0, 
					sp.getString("select_city_code","0551"), channelId, "", "0")).toString();
			newsHandler.request(new LReqEntity(Common.URL_QUERY_BANNER, null, jsonstr5), 5002);
			break;
		// Same endpoint as the post list but with type "4"; it sends the current seqence, which is
		// 0 only when the caller has just reset it.
		case 30001:
			//精华列表
			String jsonstr6 = JsonUtils.toJson(new QueryBoomListReq(
					newsAction, seqence, channelId, cityCode, "4", hotType)).toString();
			newsHandler.request(new LReqEntity(Common.URL_QUERY_TIPOFF_LIST, null, jsonstr6), 30001);
		}

	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		super.onResultHandler(msg, requestId);
		// Every result, whatever its id, first closes the dialog and stops both list loading
		// indicators.
		dismissProgressDialog();
		mListView.stopLoadMore();
		mListView.stopRefresh();

		switch (requestId) {
		case 4004:
			if(msg == null || msg.getObj() == null || msg.getArg1() != 0){
				T.ss("删除失败");

			}else{
				// On success the post stored under "currentDelItem" is removed, then the cursor is
				// reset and the first page is fetched again with a dialog.
				BoomEntity bean = (BoomEntity) msg.getMap().get("currentDelItem");
				boomList.remove(bean);
				setData(boomList);	
				seqence = 0;
				isDeleteBoom = true;
				doHttp(5007, true);
				T.ss("删除成功");
			}			
			break;
		case 5007:
			if (msg == null || msg.getObj() == null || msg.getArg1() != 0) {
				if (msg != null) {
					T.ss(msg.getStr());
				}
			} else {
				BoomListResp resp = (BoomListResp) msg.getObj();
				resp.data.getOther();
				
				List<BoomEntity> dataList = resp.data.getTipoffList();
				// An empty page leaves both boomList and seqence unchanged, so the next load-more
				// sends the same cursor.
				if (null == dataList || dataList.isEmpty()) {

				}else {
					// Example: a first page whose last post has seqence 41 replaces the list and
					// sets the cursor to 41; load-more then sends 41 and the next page is
					// appended.
					if (seqence==0) {
						boomList.clear();
					}
					seqence = dataList.get(dataList.size()-1).getSeqence();
					boomList.addAll(dataList);
					setData(boomList);
					// Hands a new list holding the same post objects to the cache, so later
					// changes to boomList do not change what is being saved.
					saveBoom(new ArrayList<BoomEntity>(boomList));
				}
			}
			
			// Runs after failures too, so the empty-state view shows whenever no posts are held.
			if (null == boomList || boomList.size() == 0 ) {
				mNoBoomLl.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				if (isAdded()) {
					mNodataTipsTv.setText(getResources().getString(R.string.no_boom_tips));
				}

			}else {
				mListView.setVisibility(View.VISIBLE);
				mNoBoomLl.setVisibility(View.GONE);	
			}
			break;
		
		// The returned comment is filled in on the client with the stored user id and name and the
		// text still in the input box; the box is cleared only after the adapter has the comment.
		case 6002:
		case 6003:
			if(msg == null || msg.getArg1() != 0){
				if(msg != null){
					T.ss(msg.getStr());
				}
			}else{
				T.ss("评论成功");	
				CommentResp resp;
				// A plain comment keeps just author and text; a reply also records the name and
				// uid of the user being answered.
				if(commentType ==2){
					resp = (CommentResp)msg.getObj();
					resp.data.setUid(sp.getString("user_id"));
					resp.data.setUserName(sp.getString("user_name"));
					resp.data.setComment(mCommentInfoEt.getText().toString().trim());
				}else{
					resp = (CommentResp)msg.getObj();
					resp.data.setUid(sp.getString("user_id"));				
					resp.data.setUserName(sp.getString("user_name"));
					resp.data.setComment(mCommentInfoEt.getText().toString().trim());	
					resp.data.setCommentObjectName(mCurrentCmtBean.getUserName());
					resp.data.setCommentObjectId(mCurrentCmtBean.getUid());
				}
				if(resp!=null&&resp.data!=null){
					adapter.initSingleComment(mCurrentItemPosition, resp.data);
					mCommentInfoEt.setText("");	
				}
				closeKeyBoard();	
			}
			
			break;
		case 5002:

			if(msg == null || msg.getObj() == null || msg.getArg1() != 0){

			}else{
				AdvListResp resp = (AdvListResp)msg.getObj();
				// An empty ad list hides the whole ad area. Old ad views are cleared only when ads
				// were shown before, and initAdViewPage then appends one view per new ad.
				if(resp.data == null || resp.data.isEmpty()){
					adv_layout.setVisibility(View.GONE);
				}else{
					if(advList != null){
						advImgs.clear();
					}
					advList = resp.data;
					adv_layout.setVisibility(View.VISIBLE);
					initAdViewPage();

				}
			}

			break;
		case 13006:
			if(msg == null || msg.getObj() == null || msg.getArg1() != 0){
				llTopic.setVisibility(View.GONE);
			}else{
				TopicListResp resp = (TopicListResp)msg.getObj();
				List<TopicEntity.TopicListEntity> dataList = resp.data.getTopicList();
				topiclist = dataList ;
				// Sizes the grid at 95 dp per topic before deciding whether the topic area is
				// shown at all.
				setGrideParm(grideTopic, 95, dataList.size());
				if(dataList.size() > 0){
					llTopic.setVisibility(View.VISIBLE);
					topicAdapter = new TopicAdapter(getActivity(), dataList);
					grideTopic.setAdapter(topicAdapter);
					topicAdapter.notifyDataSetChanged();
				}else{
					llTopic.setVisibility(View.GONE);
				}

			}
			break;

		case 30001:
			if(msg == null || msg.getObj() == null || msg.getArg1() != 0){
				llBestTop.setVisibility(View.GONE);
				divider2.setVisibility(View.GONE);
			}else{
				BoomListResp resp = (BoomListResp)msg.getObj();
				List<BoomEntity> dataList = resp.data.getTipoffList();
				// The top-posts row and its divider are shown only when the 30001 list is
				// non-empty.
				if(dataList.size() > 0){
					llBestTop.setVisibility(View.VISIBLE);
					divider2.setVisibility(View.VISIBLE);
					initTopView(dataList);
				}else{
					llBestTop.setVisibility(View.GONE);
					divider2.setVisibility(View.GONE);
					
				}

			}
		}

	}

	/**
	 * Rebuilds the section from scratch, one inflated row per post; j is a final copy of i so each
	 * click listener opens its own post.
	 */
	public void initTopView(final List<BoomEntity> topList) {
		llBestTop.removeAllViews();
		for(int i = 0;i<topList.size();i++){
			final int j = i;
			View topItem = LayoutInflater.from(mActivity).inflate(R.layout.top_community_item, null);
			TextView edtTitle = (TextView) topItem.findViewById(R.id.tv_title);
			llBestTop.addView(topItem);
		
			edtTitle.setText(topList.get(i).getContent());
			LinearLayout llTop = (LinearLayout) topItem.findViewById(R.id.ll_top);
			llTop.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, BoomDetailActivity.class);
					intent.putExtra("boom",(Serializable) topList.get(j));
					intent.putExtra("type", "1");
					intent.putExtra("channelId",channelId);
					startActivity(intent);
					
				}
			});
		}
	}

	AdViewPagerAdapter viewPagerAdapter;
	/**
	 * Adds one dot and one image view per ad in order, so index i of the dots, advImgs and advList
	 * all refer to the same ad. Auto-scroll every 3000 ms starts only when there is more than one
	 * ad.
	 */
	private void initAdViewPage(){
		mViewDotLayout.removeAllViews();
		for(AdvBean adv : advList){
			ImageView imgView = new ImageView(mActivity);
			imgView.setPadding(4, 4, 4, 4);
			imgView.setImageResource(R.drawable.icon_dot_nor);
			mViewDotLayout.addView(imgView);
			advImgs.add(createImageViewWithUrl(adv.getImageUrl()));
		}

		viewPagerAdapter = new AdViewPagerAdapter(advImgs,clickHandler);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setCurrentItem(0);
		if(advList.size()>1){
			viewPager.setInterval(3000);
			viewPager.startAutoScroll();
		}
		setViewDotSelected(0);
	}

	private List<View> advImgs = new ArrayList<>();
	/**
	 * The image view fills the pager page and stretches the picture with FIT_XY; Picasso loads the
	 * URL into it.
	 */
	private ImageView createImageViewWithUrl(String fileUrl) {  
		ImageView imageView = new ImageView(mActivity);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		Picasso.with(mActivity).load(fileUrl).into(imageView);
		return imageView;
	}

	/**
	 * 设置横向话题列表的宽度和列数
	 */
	public void setGrideParm(GridView view, int length, int size) {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// Example: length 95, size 4 and density 2 give a grid width of (95 + 4) * 4 * 2 = 792 px
		// and a column width of 190 px; size 0 gives width 0 and zero columns.
		int gridviewWidth = (int) ((length + 4) * size * density);
		int itemWidth = (int) (length * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		view.setColumnWidth(itemWidth);
		view.setHorizontalSpacing(10);
		view.setStretchMode(GridView.NO_STRETCH);
		view.setNumColumns(size);
	}

	/**
	 * 设置选中的广告位
	 * @param position
	 */
	private void setViewDotSelected(int position){
		// Does nothing while the ad area is hidden; the title is set only when position is inside
		// advList.
		if(adv_layout == null || adv_layout.getVisibility() == View.GONE)
			return;
		ImageView imageView = (ImageView) mViewDotLayout.getChildAt(position);
		if(imageView != null){
			imageView.setImageResource(R.drawable.icon_dot_sel);
			mCurSelectedImgView = imageView;
		}
		if(advList.size()>position)
			advPageTitle.setText(advList.get(position).getTitle());
	}

	@Override
	public void onRefresh() {
		// Resetting the cursor makes the 5007 result replace the list; all four sections are
		// requested without a dialog.
		seqence = 0;
		isDeleteBoom = false;
		doHttp(5007, false);
		doHttp(30001,false);
		doHttp(13006, false);
		doHttp(5002, false);
	}
	
	@Override
	protected void onInvisible() {
		super.onInvisible();
		stopRefrsh();
	}
	
	public void stopRefrsh(){
		if (viewPager!=null) {
			// Starts the next initAdViewPage from an empty list of views; auto-scroll stops while
			// the fragment is hidden.
			advImgs = new ArrayList<>();
			viewPager.stopAutoScroll();
		}
	}
	@Override
	public void onLoadMore() {
		isDeleteBoom = false;
		newsAction = 0;
		doHttp(5007, false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 coming back with RESULT_OK triggers a full refresh.
		if(requestCode == 1 ){
			if(resultCode == mActivity.RESULT_OK){
				onRefresh();
			}
		}
	}


	@Override
	public void work4Error(int requestId) {
		closeKeyBoard();
		dismissProgressDialog();
		mListView.stopLoadMore();
		mListView.stopRefresh();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.comment_send:
			// Sends only non-blank text; with commentType still 0, nothing is sent and no message
			// is shown.
			if(!TextUtils.isEmpty(mCommentInfoEt.getText().toString().trim())){
				if(commentType==2){
					doHttp(6002, true);
				}else if(commentType==1){
					doHttp(6003, true);
				}
			}else{
				T.ss("请输入评论内容");	
			}
			break;
			
			default:
				break;
		}
		
	}

	@Override
	protected void lazyLoad() {
		// isVisible is inherited; both flags must be true before anything loads.
		if(!isPrepared || !isVisible) {
			return;
		}
		
		getBoomData();
	}
	
	public void getBoomData(){
		// The post list is fetched only while none are held, so coming back keeps the list and its
		// cursor; the three header sections are requested every time, with a dialog.
		if (boomList == null || boomList.size() == 0 ) {
			isDeleteBoom = false;
			doHttp(5007, true);
		}
		doHttp(13006, true);
		doHttp(5002, true);
		doHttp(30001,true);
	}
	
	@Override
	public void reloadData() {
		mListView.showHeader();
		onRefresh();
	}
	
    /**
     * hotType goes into both list requests; changing it reloads everything from the first page.
     */
    public void setHotTimeType(int type){
    	hotType = type;
    	onRefresh();
    }

	protected void addPullLoad2XListView(XListView listView) {
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
	}

	/**
	 * The first call creates the adapter on boomList itself and wires the comment, message and
	 * notification handlers; later calls pass the list to the adapter's inner adapter and notify.
	 */
	private void setData(List<BoomEntity> data) {
		if (adapter == null) {
			adapter = new ComunityAdapter(mActivity, data,boomType,channelId);
			adapter.initHandler(commentHandler);
			adapter.setHandler(mHandler);
			adapter.setNotifyHandler(mNotifyHandler);
			mListView.setAdapter(adapter);
		} else {
			adapter.getAdapter().setList(data);
			adapter.notifyDataSetChanged();
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageSelected(int arg0) {
			if (adv_layout == null || adv_layout.getVisibility() == View.GONE) {
				return;
			}
			if (null != mCurSelectedImgView){
				mCurSelectedImgView.setImageResource(R.drawable.icon_dot_nor);
			}
	            if (advList.size() > 0) {
	                // The modulo keeps the dot index inside the ad count; with 3 ads, page 4
	                // selects dot 1.
	                setViewDotSelected(arg0 % advList.size());
	            }
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}
	/**
	 * A city change always clears the posts and refreshes; a change to the user's own posts does
	 * so only while the fragment is visible.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BROADCAST_CHANNGE_CITY_BOOM.equals(action)) {
				if (boomList != null && boomList.size() > 0 ) {
					boomList.clear();	
				}
				onRefresh();			
			} else if (BROADCAST_CHANNGE_MY_BOOM.equals(action)) {
				if (isVisible) {
					if (boomList != null && boomList.size() > 0 ) {
						boomList.clear();	
					}
					onRefresh();
				}
			}
		}
	};
	public static final String BROADCAST_CHANNGE_CITY_BOOM = "broadcast_channge_city_boom";
	public static final String BROADCAST_CHANNGE_MY_BOOM = "broadcast_channge_my_boom";
	private boolean isDeleteBoom;
	private final Handler clickHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Message 0 carries the tapped ad's index in arg1; the ad's type picks the screen: 1 a
			// news detail built from the ad, 2 a web page, 3 a separate activity.
			if (msg.what == 0) {
				int position = msg.arg1;
				AdvBean bean = advList.get(position);
				switch (bean.type) {
				case 1://新闻

				{
					Intent _intent2News = new Intent(mActivity, NewsDetailActivity.class);
					NewsEntity news = new NewsEntity();
					news.setId(bean.getNewsId());
					news.setDisplayUrl(bean.getLinkUrl());
					news.setNewsUrl(bean.getLinkUrl());
					_intent2News.putExtra("news", news);
					startActivity(_intent2News);
				}
				break;
				case 2://链接
				{					
					Intent intent = new Intent(mActivity, WebViewActivity.class);
					intent.putExtra("url", bean.getLinkUrl());
					intent.putExtra("forWardUrl", bean.getForWardUrl());
					intent.putExtra("isShare", "1");
					String allTitle = bean.getTitle();
					intent.putExtra("allTitle", allTitle);
					String title = allTitle;
					// Titles longer than 15 characters become their first 14 plus "...": a
					// 20-character title yields 17 characters, and one of exactly 15 is kept
					// whole.
					if(title.length()>15){
						title = title.substring(0, 14)+"...";
					}		
					intent.putExtra("title", title);
					startActivity(intent);

				}
				break;

				case 3:

				{
					Intent _intent2News = new Intent(mActivity, SecondBeatsActivity.class);
					startActivity(_intent2News);
				}
				break;
				default:
					break;
				}
			}
		}

	};
	
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BROADCAST_CHANNGE_CITY_BOOM);
		filter.addAction(BROADCAST_CHANNGE_MY_BOOM);
		mActivity.registerReceiver(receiver, filter);
	}
	
	/**
	 * Passes the list to the cache manager inside an AsyncManager DbTask; nothing is done when the
	 * task completes.
	 */
	private void saveBoom(final List<BoomEntity> boomList) {
		AsyncManager.executTask(new AsyncManager.DbTask() {
			int size;

			@Override
			public void onOK() {
				
			}

			@Override
			public void onExecut() {
				BoomCacheManager.getInstance().saveBoom(boomList);
				if(BoomCacheManager.getInstance().getBoomGoodMap() != null)
					size = BoomCacheManager.getInstance().getBoomGoodMap().size();
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call made in onCreateView.
		mActivity.unregisterReceiver(receiver);
	}
}

/*
 * Shows a paged list of tipoffs for one boomType, with an inline comment box and, outside the
 * MY_BOOM type, a pager of topics above the list. onCreateView runs initView, then initData, then
 * lazyLoad, which calls getBoomData. getBoomData sends list request 5007 and topic request 13006.
 * Every reply comes back through onResultHandler keyed by its request id. The field seqence is a
 * paging cursor shared by onRefresh, onLoadMore, the delete flow and the broadcast receiver. Rows
 * talk back through mHandler messages that open the comment box, open detail screens or share, and
 * onClick turns the typed text into request 6002 or 6003.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.BoomEntity;
import com.eltetor.bean.BoomOtherData;
import com.eltetor.bean.CommentBean;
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
import com.eltetor.http.request.TopicReq;
import com.eltetor.http.response.BoomListResp;
import com.eltetor.http.response.CommentResp;
import com.eltetor.http.response.TopicListResp;
import com.eltetor.ui.activity.BoomDetailActivity;
import com.eltetor.ui.activity.PersonalCenterActivity;
import com.eltetor.ui.adapter.BoomAdapter;
import com.eltetor.ui.adapter.TabFragmentPagerAdapter;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.AsyncManager;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.ShareUtil;
import com.danzhoutodaycity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the tipoff list for one boomType: latest, hot or mine, as a child page of TabBoomFragment.
 * Creating it through the empty constructor leaves boomType at -1 and tabBoomFragment null.
 */
@SuppressLint("ValidFragment")
public class BoomFragment extends LFragment implements View.OnClickListener,
		XListView.IXListViewListener, MHandler.OnErroListener {
	/**
	 * Actions handled by receiver. A city change clears and refreshes every type. A my-boom change
	 * reloads MY_BOOM and refreshes LAST_BOOM, and other types ignore it.
	 */
	public static final String BROADCAST_CHANNGE_CITY_BOOM = "broadcast_channge_city_boom";
	public static final String BROADCAST_CHANNGE_MY_BOOM = "broadcast_channge_my_boom";

	/**
	 * boomType values. The type is sent as a string in the list request. HOT_BOOM also turns off
	 * pull-up loading and empties boomList on every list reply.
	 */
	public static final int HOT_BOOM = 1;// 热门爆料
	public static final int LAST_BOOM = 0;// 最新爆料
	public static final int MY_BOOM = 2;// 我的爆料

	/**
	 * What codes for mHandler. BoomAdapter receives mHandler in setData. SHOW_COMMENT_VIEW_REBACK
	 * expects a CommentBean in obj, a boomList index in arg1 and a pixel height in arg2. The SKIP
	 * and SHARE codes expect a BoomEntity in obj.
	 */
	public static final int SHOW_COMMENT_VIEW_REBACK = 1;
	public static final int SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG = 2;
	public static final int COMMENT_SHARE = 4;
	public static final int SKIP_2_DETAIL = 3;
	public static final int SKIP_2_PERSONCENTER = 5;

	private BoomAdapter adapter;
	/**
	 * Read by onClick: 2 sends request 6002, 1 sends request 6003. While it is still 0, before any
	 * comment box has been opened, pressing send does nothing.
	 */
	public int commentType = 0;// 当前评论类型（1：评论的评论；2：评论的只是爆料内容）
	private CommentBean mCurrentCmtBean;// 当前操作的评论bean
	private BoomEntity mCurrentCmtEntity;// 当前用户点击评论按钮的爆料对象
	private LinearLayout commentLayout;// 评论框整体布局
	private EditText mCommentInfoEt;// 评论框
	/**
	 * This is an index into boomList, not a list position; scrollList adds the header count
	 * itself. It also picks the row whose comments are updated after a successful send.
	 */
	private int mCurrentItemPosition;// 当前操作的爆料位置
	/**
	 * setData passes this same list object to the adapter each time, so it is both the data source
	 * and the running total across pages.
	 */
	private List<BoomEntity> boomList = new ArrayList<BoomEntity>();// 数据汇总
	private Button mCommentSend;// 发送按钮
	private XListView mListView;
	/**
	 * Paging cursor. With 0, the next list request asks for the first page and a successful reply
	 * replaces boomList. Otherwise it holds the seqence of the last item received.
	 */
	private long seqence = 0;
	private TitleBar titleBar;

	private TextView mMyPraiseNum, mMyTipoffNum, mNodataTipsTv;
	private View mDividerLine1, mDividerLine2, mCommentTopLine;
	private String channelId;

	private LinearLayout mNoBoomLl;
	private LinearLayout myBoomLl;

	private NewsHandler newsHandler;
	private CommentHandler commentHandler;

	private NotifycationHandler mNotifyHandler;

	private LSharePreference sp;

	private TopicHandler topicHandler;
	
	/**
	 * Set by showKeyBoard. While it is true, the layout listener in addKeyBordListen watches for
	 * the keyboard closing, then hides the comment box and clears this flag.
	 */
	private boolean kbflag;

	/**
	 * Also used as the queue for the delayed keyboard and scroll runnables below.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 显示评论框
			case SHOW_COMMENT_VIEW_REBACK:
				// Reply to an existing comment. arg1 must be a valid boomList index, or get
				// throws.
				commentType = 1;
				mCurrentCmtBean = (CommentBean) msg.obj;
				mCurrentItemPosition = msg.arg1;
				mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
				commentLayout.setVisibility(View.VISIBLE);
				mCommentInfoEt.setFocusable(true);
				mCommentInfoEt.requestFocus();
				mCommentInfoEt.setHint("回复 " + mCurrentCmtBean.getUserName());
				showKeyBoard();
				// The reply case passes 52 dp more than the comment-image case. A larger vh gives
				// a smaller top offset in scrollList, so the row ends higher.
				scrollList(msg.arg1, msg.arg2 + CommonUtil.dip2px(52));
				break;
			// 显示评论框
			case SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG:
				commentType = 2;
				mCurrentItemPosition = msg.arg1;
				mCurrentCmtEntity = boomList.get(mCurrentItemPosition);

				commentLayout.setVisibility(View.VISIBLE);
				mCommentInfoEt.setFocusable(true);
				mCommentInfoEt.requestFocus();
				mCommentInfoEt.setHint("写点什么吧！");
				mCommentInfoEt.setTag("-1");
				showKeyBoard();
				// A plain comment on the tipoff, so mCurrentCmtBean is left as it was and is not
				// used by request 6002.
				scrollList(msg.arg1, msg.arg2);
				break;
			case SKIP_2_DETAIL:
				// The whole BoomEntity goes to the detail screen as the "boom" extra.
				startActivity(new Intent(mActivity, BoomDetailActivity.class)
                        .putExtra("boom",(BoomEntity)msg.obj));
                break;
			case COMMENT_SHARE:
				ShareUtil.getInstance(mActivity).showShare(11,
						((BoomEntity) msg.obj).getTipoffId(),
						((BoomEntity) msg.obj).getContent(), null);
				break;
			case SKIP_2_PERSONCENTER:
				startActivity(new Intent(mActivity,PersonalCenterActivity.class)
                        .putExtra("boom",(BoomEntity)msg.obj));
				
			default:
				break;
			}
		}

	};

	/**
	 * 滑动到指定位置,使它显示在EditText上面
	 * 
	 * @param position
	 * @param vh
	 *            评论框的高度
	 */
	private void scrollList(final int position, final int vh) {
		// Reads the list height only when it runs, 300 ms after posting. That is later than the
		// 100 ms keyboard runnable posted just before it by the same callers.
		mHandler.postDelayed(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				// List positions include header views, so adding the header count shifts past
				// them. A top offset of h - vh puts the row's top vh pixels above the list's
				// bottom; with h = 1200 and vh = 300 it sits at 900.
				int h = mListView.getHeight();
				// List positions include header views, so adding the header count shifts past them. A
				// top offset of h - vh puts the row's top vh pixels above the list's bottom; with
				// h = 1200 and vh = 300 it sits at 900.
				mListView.setSelectionFromTop(position + mListView.getHeaderViewsCount(), h - vh);
			}
		}, 300);
	}

	/**
	 * 开启软键盘
	 */
	private void showKeyBoard() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) mActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The input is both shown with SHOW_FORCED and toggled, and only after that is the
				// flag raised for the layout listener.
				imm.showSoftInput(mCommentInfoEt, InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_IMPLICIT_ONLY);
				kbflag=true;
			}
		}, 100);
	}

	/**
	 * 关闭软键盘
	 */
	private void closeKeyBoard() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Hides the keyboard through the edit box's window token. The comment box is not
				// hidden here; the layout listener hides it once the keyboard is gone and kbflag
				// is still set.
				Context context = mCommentInfoEt.getContext();
				InputMethodManager inputManager = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(
						mCommentInfoEt.getWindowToken(), 0);
			}
		}, 100);
	}

	/**
	 * With this constructor boomType stays -1. That matches none of the three types, so pull-up
	 * loading is on, the my-boom header is hidden and topics are requested.
	 */
	public BoomFragment() {

	}

	/**
	 * boomType has to be set before onCreateView, because initView, addPullLoad2XListView and
	 * getBoomData all branch on it.
	 */
	public BoomFragment(int boomType, TabBoomFragment tabBoomFragment) {
		this.boomType = boomType;
		this.tabBoomFragment = tabBoomFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order matters. initView reads boomType and builds the views, initData creates the
		// request handlers that lazyLoad will use, and isPrepared must be true or lazyLoad returns
		// at once.
		View view = inflater.inflate(R.layout.boom_list, container, false);
		initView(view);
		initData();
		addKeyBordListen(view);
		isPrepared = true;
		lazyLoad();

		// Registered on each onCreateView against the activity, and unregistered in onDestroy.
		registerReceiver();
		return view;
	}

	private void addKeyBordListen(View view) {
		// The listener hangs off the title bar's view tree, but it measures the whole window's
		// visible frame.
		final ViewGroup activityRootView = (ViewGroup) view.findViewById(R.id.title_bar);

		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener
				(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						if(kbflag){
							//获取当前界面可视部分
							Rect r = new Rect();
							activityRootView.getWindowVisibleDisplayFrame(r);
							// hd is the part of the root height not visible. With a root height of
							// 1920 and a visible frame of 1000, hd = 920, so the keyboard is up.
							// Once the keyboard closes and the frame is 1850, hd = 70, which is
							// below 100, so the box is hidden.
							int hd=activityRootView.getRootView().getHeight()-(r.bottom - r.top);
							//屏幕的变化高度小于100，说明键盘已收起
							if (hd < 100) {
								commentLayout.setVisibility(View.GONE);
								kbflag=false;
							}
						}
					}
				});

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private ImageView ivMoneyAnimation;

	private void initView(View view) {
		ivMoneyAnimation = (ImageView) view.findViewById(R.id.iv_money);
		mDividerLine1 = view.findViewById(R.id.my_boom_divider_line1);
		mDividerLine2 = view.findViewById(R.id.my_boom_divider_line2);
		mCommentTopLine = view.findViewById(R.id.comment_top_line);
		mMyPraiseNum = (TextView) view.findViewById(R.id.tv_my_got_praise);
		mMyTipoffNum = (TextView) view.findViewById(R.id.tv_my_tipoff);
		mNoBoomLl = (LinearLayout) view.findViewById(R.id.ll_no_boom);
		mNodataTipsTv = (TextView) view.findViewById(R.id.tv_no_boom_tips);
		myBoomLl = (LinearLayout) view.findViewById(R.id.ll_my_boom);
		mCommentSend = (Button) view.findViewById(R.id.comment_send);
		commentLayout = (LinearLayout) view.findViewById(R.id.comment_layout);
		mCommentInfoEt = (EditText) view.findViewById(R.id.comment_info);
		mListView = (XListView) view.findViewById(R.id.mListView);
		
		// The topic header is inflated apart from the list and only added as a list header when
		// request 13006 returns topics.
		boomtopic = LayoutInflater.from(mActivity).inflate(
				R.layout.boomtopic, null);

		topic = (ViewPager) boomtopic
				.findViewById(R.id.topic_viewpager);
		ivSelect1 = (ImageView) boomtopic
				.findViewById(R.id.iv_select1);
		ivSelect2 = (ImageView) boomtopic
				.findViewById(R.id.iv_select2);
		ivSelect3 = (ImageView) boomtopic
				.findViewById(R.id.iv_select3);
		divider = boomtopic.findViewById(R.id.item_divider);
		itemTopic = LayoutInflater.from(mActivity).inflate(R.layout.boomtopic_item, null,
				false);

		// Must run after mListView is found. It also empties boomList and sets this fragment as
		// the refresh/load listener.
		addPullLoad2XListView(mListView);
		topic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Highlights the dot that matches the page. There are at most three topic pages,
				// so other positions change nothing.
				switch (position) {
				case 0:
					ivSelect1
							.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.ic_tipoff_topnav_press));
					ivSelect2.setImageDrawable(getResources().getDrawable(
							R.drawable.ic_tipoff_topnav_norm));
					ivSelect3.setImageDrawable(getResources().getDrawable(
							R.drawable.ic_tipoff_topnav_norm));
					break;
				case 1:
					ivSelect1
							.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.ic_tipoff_topnav_norm));
					ivSelect2
							.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.ic_tipoff_topnav_press));
					ivSelect3.setImageDrawable(getResources().getDrawable(
							R.drawable.ic_tipoff_topnav_norm));
					break;
				case 2:
					ivSelect1
							.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.ic_tipoff_topnav_norm));
					ivSelect2.setImageDrawable(getResources().getDrawable(
							R.drawable.ic_tipoff_topnav_norm));
					ivSelect3
							.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.ic_tipoff_topnav_press));
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// The my-boom counts header is shown only for MY_BOOM.
		if (boomType == MY_BOOM) {
			myBoomLl.setVisibility(View.VISIBLE);
		} else {
			myBoomLl.setVisibility(View.GONE);
		}
		mCommentSend.setOnClickListener(this);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Every scroll state change, idle included, posts a keyboard close.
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
				// Header and footer rows do not return a BoomEntity, so taps on them are ignored.
				if (!(parent.getAdapter().getItem(position) instanceof BoomEntity)) {
					return;
				}
				// While the comment box is open, a tap only closes the keyboard, and the layout
				// listener then hides the box. Detail opens only when the box is gone.
				if (commentLayout.getVisibility() == View.GONE) {
                    startActivity(new Intent(mActivity, BoomDetailActivity.class)
                            .putExtra("boom",(BoomEntity)parent.getAdapter().getItem( position)));
                } else {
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
				// The send button looks active only while the box holds text. Blank text is still
				// rejected in onClick.
				if (s.length() != 0) {
					mCommentSend
							.setBackgroundResource(R.drawable.comment_btn_red_selector);
					mCommentSend.setTextColor(Color.WHITE);
				} else {
					mCommentSend.setBackgroundResource(R.drawable.btn_send);
					mCommentSend.setTextColor(getResources().getColor(
							R.color.detail_title_text_color));
				}
			}
		});
		iv_write_boom = (ImageView) view.findViewById(R.id.iv_write_boom);
		iv_write_boom.setOnClickListener(this);
		
	}

	private void initData() {
		newsHandler = new NewsHandler(this);
		newsHandler.setOnErroListener(this);
		commentHandler = new CommentHandler(this);
		topicHandler = new TopicHandler(this);
		commentHandler.setOnErroListener(this);
		// Starts paging from the first page.
		seqence = 0;
		sp = LSharePreference.getInstance(mActivity);

		mNotifyHandler = new NotifycationHandler(this);
		mNotifyHandler.setOnErroListener(this);
	}

	/**
	 * 发送表单
	 * 
	 * @param type
	 */
	private void doHttp(int type, boolean isNeedShowDialog) {
		// Only type 5007 reads the list cursor. Types 6002 and 6003 use the row and comment chosen
		// through mHandler, so those must be set first.
		if (isNeedShowDialog) {
			showProgressDialog("加载中...");
		}

		// Falls back to code "0551" when no city has been chosen.
		String cityCode = LSharePreference.getInstance(mActivity).getString(
				"select_city_code", "0551");
		switch (type) {
		// 爆料列表
		case 5007:
			// The request is built here, synchronously, from the current seqence and hotType
			// (default 2, changed by setHotTimeType). Callers can therefore change seqence just
			// before calling and restore it just after.
			String jsonStr = JsonUtils.toJson(
					new QueryBoomListReq(0, seqence, channelId, cityCode,
							boomType + "", hotType)).toString();
			Log.e("BoomFragment", jsonStr + " URL_QUERY_TIPOFF_LIST="
					+ Common.URL_QUERY_TIPOFF_LIST);
			newsHandler.request(new LReqEntity(Common.URL_QUERY_TIPOFF_LIST,
					null, jsonStr), 5007);
			break;
		// 评论
		case 6002:
			// A comment on the tipoff itself, keyed by the tapped entity's tipoffId.
			jsonStr = JsonUtils
					.toJson(new CommentReq(mCurrentCmtEntity.getTipoffId(),
							"6", mCommentInfoEt.getText().toString().trim()))
					.toString();
			commentHandler.request(new LReqEntity(Common.URL_COMMENT, null,
					jsonStr), 6002);
			break;
		case 6003:
			// A reply also sends the target comment's user name, uid, object id and text. It needs
			// mCurrentCmtBean, which only SHOW_COMMENT_VIEW_REBACK sets.
			jsonStr = JsonUtils.toJson(
					new CommentReq(mCurrentCmtEntity.getTipoffId(), "6",
							mCommentInfoEt.getText().toString().trim(),
							mCurrentCmtBean.getUserName(), mCurrentCmtBean
									.getUid(), mCurrentCmtBean.getObjectId(),
							mCurrentCmtBean.getComment())).toString();
			commentHandler.request(new LReqEntity(Common.URL_COMMENT_TO_COMMENT,
					null, jsonStr), 6003);
			break;

		default:
			break;
		}
	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		// Every reply, of any id, first stops the progress dialog and both pull indicators.
		super.onResultHandler(msg, requestId);
		CommentResp resp;
		dismissProgressDialog();
		mListView.stopLoadMore();
		mListView.stopRefresh();
		switch (requestId) {
		//---------------------------------我的爆料-------------------------------------------------------
		case 4004://删除我的爆料
			// The removed entity arrives under "currentDelItem" in the message map. It is taken
			// out of boomList by equals and the list is redrawn.
			if(msg==null||msg.getObj()==null ||msg.getArg1()!=0){
				T.ss("删除失败");
				return;
			}
			BoomEntity bean= (BoomEntity) msg.getMap().get("currentDelItem");
			boomList.remove(bean);
			setData(boomList);
			// The header counts are refetched with a first-page request, and the old cursor is put
			// back at once. Because the request is built before doHttp returns, the next load-more
			// continues from where paging stood. isDeleteBoom makes that reply update only the
			// counts.
			long lastSeqence = seqence;
			seqence=0;
			isDeleteBoom = true;
			doHttp(5007, true);
			seqence = lastSeqence;
			T.ss("删除成功");
			
			break;
			//---------------------------------爆料列表-------------------------------------------------------
			case 5007:
				// The hot list is emptied before the success check. After a failed reply it stays
				// empty, and the no-data view is shown below.
				if (boomType == HOT_BOOM)
                    boomList.clear();
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
					BoomListResp resp1 = (BoomListResp) msg.getObj();
					BoomOtherData other = resp1.data.getOther();
					// 更新header
					if (!isDeleteBoom) {
						if (other != null) {
							mMyTipoffNum.setText(other.getTipoffCnt() + "");
							mMyPraiseNum.setText(other.getPraiseCnt() + "");
						}
						List<BoomEntity> dataList = resp1.data.getTipoffList();
						// A first-page reply replaces the list, while a later page is appended. An
						// empty page leaves the list and the cursor unchanged.
						if (0 == seqence)
							boomList.clear();
						if (dataList != null && !dataList.isEmpty()) {
							// For items with seqence 105, 104 and 103, the cursor becomes 103 and
							// the next onLoadMore sends 103. A null value keeps the old cursor.
							Long seqenceL = dataList.get(dataList.size() - 1)
									.getSeqence();
							if (seqenceL != null)
								seqence = seqenceL;
							boomList.addAll(dataList);
							setData(boomList);
							// The cache gets a copy, so later edits to boomList on this thread do
							// not change what the task writes.
							saveBoom(new ArrayList<BoomEntity>(boomList));
						}
					} else {
						if (other != null) {
							mMyTipoffNum.setText(other.getTipoffCnt() + "");
							mMyPraiseNum.setText(other.getPraiseCnt() + "");
						}
					}
				} else {
					T.ss(msg.getStr());
				}
				// Swaps between the list and the empty view. isAdded guards getResources, which
				// fails on a fragment not attached to an activity.
				if(boomList==null||boomList.size()==0){
					mNoBoomLl.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					if (boomType == MY_BOOM) {
						if(isAdded()){
							mNodataTipsTv.setText(getResources().getString(
									R.string.my_no_boom_tips));
						}
					}else{
						if(isAdded()){
							mNodataTipsTv.setText(getResources().getString(
									R.string.no_boom_tips));
						}
					}
				}else{
					mListView.setVisibility(View.VISIBLE);
					mNoBoomLl.setVisibility(View.GONE);
				}
				Log.e("boomList", boomList.toString());

			break;
			//---------------------------------发布评论-------------------------------------------------------
		case 6002:
		case 6003:
			if (msg != null && msg.getArg1() == 0) {
				T.ss("评论成功");
				// Both branches fill the returned comment with the local user id and name from
				// preferences and the text still in the box. That is why the box is cleared only
				// afterwards, at the setText call. A reply also records the name and id of the
				// user it answers.
				if (commentType == 2) {
					resp = (CommentResp) msg.getObj();
					resp.data.setUid(sp.getString("user_id"));
					resp.data.setUserName(sp.getString("user_name"));
					resp.data.setComment(mCommentInfoEt.getText().toString()
							.trim());
				} else {
					resp = (CommentResp) msg.getObj();
					resp.data.setUid(sp.getString("user_id"));
					resp.data.setUserName(sp.getString("user_name"));
					resp.data.setComment(mCommentInfoEt.getText().toString()
							.trim());
					resp.data.setCommentObjectName(mCurrentCmtBean
							.getUserName());
					// A reply also records the name and id of the user being answered.
					resp.data.setCommentObjectId(mCurrentCmtBean.getUid());
				}
				if (resp != null && resp.data != null) {
					// Adds the new comment to the row the box was opened for.
					adapter.initSingleComment(mCurrentItemPosition, resp.data);
					mCommentInfoEt.setText("");
				}
				closeKeyBoard();
			} else {
				T.ss(msg.getStr());
			}
			break;
			//---------------------------------话题列表-------------------------------------------------------
		case 13006:
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {//成功
				TopicListResp resp1 = (TopicListResp) msg.getObj();
				List<TopicEntity.TopicListEntity> dataList = resp1.data.getTopicList();
				// Each topic reply rebuilds the pages from scratch and resets the dots to page
				// one.
				topicList.clear();
				ivSelect1.setImageDrawable(getResources().getDrawable(R.drawable.ic_tipoff_topnav_press));
				ivSelect2.setImageDrawable(getResources().getDrawable(R.drawable.ic_tipoff_topnav_norm));
				ivSelect3.setImageDrawable(getResources().getDrawable(R.drawable.ic_tipoff_topnav_norm));
				if (dataList.size()>0) {
					isTopic = true;
					// A header count below 2 is taken to mean the topic header is not yet added,
					// which keeps it from being added twice. MY_BOOM never gets it.
					if(boomType!=MY_BOOM&&mListView.getHeaderViewsCount()<2){
						mListView.addHeaderView(boomtopic);
					}
					// Up to four topics make one page. Five to eight make pages of 4 and the rest.
					// Above eight, the pages hold 4, 4 and at most 3. With 13 topics the pages
					// hold 4, 4 and 3, and the items at index 11 and 12 are not shown.
					if (dataList.size()<=4) {
						ivSelect1.setVisibility(View.VISIBLE);
						ivSelect2.setVisibility(View.GONE);
						ivSelect3.setVisibility(View.GONE);
						topicList.add(new BoomTopicFragment(dataList));
					}else if (dataList.size()>4&&dataList.size()<=8) {
						ivSelect1.setVisibility(View.VISIBLE);
						ivSelect2.setVisibility(View.VISIBLE);
						ivSelect3.setVisibility(View.GONE);
						List<TopicEntity.TopicListEntity> dataList1 = new ArrayList<TopicEntity.TopicListEntity>(4);
						List<TopicEntity.TopicListEntity> dataList2 = new ArrayList<TopicEntity.TopicListEntity>(4);
						for (int i = 0; i < 4; i++) {
							dataList1.add(dataList.get(i));
						}
						for (int i = 4; i < dataList.size(); i++) {
							dataList2.add(dataList.get(i));
						}
						BoomTopicFragment TopicFragment1 = new BoomTopicFragment(
								dataList1);
						BoomTopicFragment TopicFragment12 = new BoomTopicFragment(
								dataList2);
						topicList.add(TopicFragment1);
						topicList.add(TopicFragment12);
					}else if(dataList.size()>8){
						ivSelect1.setVisibility(View.VISIBLE);
						ivSelect2.setVisibility(View.VISIBLE);
						ivSelect3.setVisibility(View.VISIBLE);
						List<TopicEntity.TopicListEntity> dataList1 = new ArrayList<TopicEntity.TopicListEntity>(4);
						List<TopicEntity.TopicListEntity> dataList2 = new ArrayList<TopicEntity.TopicListEntity>(4);
						List<TopicEntity.TopicListEntity> dataList3 = new ArrayList<TopicEntity.TopicListEntity>(4);
						for (int i = 0; i < 4; i++) {
							dataList1.add(dataList.get(i));
						}
						for (int i = 4; i < 8; i++) {
							dataList2.add(dataList.get(i));
						}
						if (dataList.size() >= 11) {
							for (int i = 8; i < 11; i++) {
								dataList3.add(dataList.get(i));
							}
						} else {
							for (int i = 8; i < dataList.size(); i++) {
								dataList3.add(dataList.get(i));
							}
						}
						BoomTopicFragment TopicFragment1 = new BoomTopicFragment(
								dataList1);
						BoomTopicFragment TopicFragment12 = new BoomTopicFragment(
								dataList2);
						BoomTopicFragment TopicFragment23 = new BoomTopicFragment(
								dataList3);
						topicList.add(TopicFragment1);
						topicList.add(TopicFragment12);
						topicList.add(TopicFragment23);
					}
					// A new pager adapter on the child fragment manager replaces the old one on
					// each reply.
					topicAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), topicList, null, null);
					topic.setAdapter(topicAdapter);
				}else{
					isTopic = false;
					// No topics, or a failed reply, removes the header if it was added and redraws
					// the list.
					if(mListView.getHeaderViewsCount()>=2){
						mListView.removeHeaderView(boomtopic);
						adapter.notifyDataSetChanged();
					}
				} 
			}else{
				isTopic = false;
				if(mListView.getHeaderViewsCount()>=2){
					mListView.removeHeaderView(boomtopic);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}
		
	}
	private void saveBoom(final List<BoomEntity> boomList) {
		// The cache write runs inside an AsyncManager DbTask. onOK does nothing, so no UI change
		// follows the save.
		AsyncManager.executTask(new AsyncManager.DbTask() {
			int size;

			@Override
			public void onOK() {

			}

			@Override
			public void onExecut() {
				BoomCacheManager.getInstance().saveBoom(boomList);
				if (BoomCacheManager.getInstance().getBoomGoodMap() != null)
					size = BoomCacheManager.getInstance().getBoomGoodMap()
							.size();
			}

		});
	}

	protected void addPullLoad2XListView(XListView listView) {
		// 最热爆料不能上拉加载
		if (boomType == HOT_BOOM) {
			mListView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
		boomList.clear();
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
	}

	/**
	 * The first call builds the adapter around the given list and wires the comment, message and
	 * notification handlers into it. Later calls hand the list to the inner adapter and redraw.
	 */
	private void setData(List<BoomEntity> data) {
		if (adapter == null) {
			adapter = new BoomAdapter(mActivity, data, boomType, channelId);
			adapter.initHandler(commentHandler);
			adapter.setHandler(mHandler);
			adapter.setNotifyHandler(mNotifyHandler);
			mListView.setAdapter(adapter);
		} else {
			adapter.getAdapter().setList(data);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.comment_send:
				// Blank or whitespace-only text shows a prompt instead of sending.
				if(!TextUtils.isEmpty(mCommentInfoEt.getText().toString().trim())){
					if(commentType == 2) {
						doHttp(6002, true);
					}
					else if(commentType == 1) {
						doHttp(6003, true);
					}
				}else{
					T.ss("请输入评论内容");
				}
				break;
		case R.id.iv_write_boom:
			((TabBoomFragment) getParentFragment()).writeBoom();				
			break;
		default:
			break;
		}
	}

	/**
	 * Set only by the delete flow; cleared by refresh, load-more and getBoomData before they load.
	 */
	private boolean isDeleteBoom;
	private boolean isPrepared = false;//相当于isCreateView
	private int boomType=-1;
	private int hotType=2;
	@Override
	public void onRefresh() {
		seqence = 0;
		isDeleteBoom = false;
		doHttp(5007, false);
	}

	@Override
	public void onLoadMore() {
		isDeleteBoom = false;
		doHttp(5007, false);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with request code 1 and RESULT_OK reloads from the first page.
		if (requestCode == 1) {
			if (resultCode == mActivity.RESULT_OK) {
				onRefresh();
			}
		}
	}

	@Override
	public void work4Error(int requestId) {
		// Called when a handler reports a request error. It undoes the loading state that
		// onResultHandler would otherwise clear.
		closeKeyBoard();
		dismissProgressDialog();
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}

	@Override
	protected void lazyLoad() {
		// isVisible comes from LFragment. Loading waits until the view exists and the page is
		// visible.
		if (!isPrepared || !isVisible){
			return;
		}
		getBoomData();
	}

	/**
	 * Fetches only when boomList is empty, so a page that already holds data is not refetched when
	 * it becomes visible again.
	 */
	public void getBoomData() {
		if(boomType == MY_BOOM){//-------------------------我的爆料
				// With no stored user_id, MY_BOOM shows the not-logged-in tip and sends nothing.
				if (TextUtils.isEmpty(LSharePreference.getInstance(mActivity).getString("user_id"))) {
				mListView.setVisibility(View.GONE);
				mNoBoomLl.setVisibility(View.VISIBLE);
				mNodataTipsTv.setText(getResources().getString(
						R.string.no_login_boom_tips));
				return;
				}else{
					mListView.setVisibility(View.VISIBLE);
				}
		}
		if (boomList == null || boomList.size() == 0) {
			isDeleteBoom = false;
			doHttp(5007, true);
			if (boomType != MY_BOOM) {
				// 列表头部的话题（结果在 onResultHandler 的 13006 中处理）
				topicHandler.request(new LReqEntity(Common.URL_GETTOPIC, null,
						JsonUtils.toJson(new TopicReq(channelId))), 13006);
			}
		}
	}
	@Override
	public void reloadData() {
		// Shows the pull header so the refresh is visible, then reloads from the first page.
		mListView.showHeader();
		onRefresh();
	}
	/**
	 * Stores the hot time type read by the next list request, and refreshes.
	 */
	public void setHotTimeType(int type) {
		hotType=type;
		onRefresh();
	}
	@Override
	public void onDestroy() {		
		super.onDestroy();
		mActivity.unregisterReceiver(receiver);
	}
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BROADCAST_CHANNGE_CITY_BOOM);
		filter.addAction(BROADCAST_CHANNGE_MY_BOOM);
		mActivity.registerReceiver(receiver, filter);
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Empties the list at once, and onRefresh then loads the first page for the new city
			// code.
			if (BROADCAST_CHANNGE_CITY_BOOM.equals(action)) {
				if (boomList != null && boomList.size() > 0) {
					boomList.clear();
				}
				onRefresh();
			} else if (BROADCAST_CHANNGE_MY_BOOM.equals(action)) {
				// For MY_BOOM the counts show "--" until the reply arrives. Emptying the list lets
				// getBoomData fetch again, or show the not-logged-in tip.
				if (boomType == MY_BOOM) {
					if (boomList != null && boomList.size() > 0) {
						boomList.clear();
					}
					mMyTipoffNum.setText("--");
					mMyPraiseNum.setText("--");
					seqence = 0;
					getBoomData();
				} else if (boomType == LAST_BOOM){
					if (boomList != null && boomList.size() > 0) {
						boomList.clear();
					}
					onRefresh();
				}
			}
		}
	};

	private TabFragmentPagerAdapter topicAdapter;
	private ViewPager topic;
	private ImageView ivSelect1, ivSelect2, ivSelect3;
	private View boomtopic,divider,itemTopic;
	/**
	 * Topic pages built from each topic reply and shown in the pager header.
	 */
	List<LFragment> topicList = new ArrayList<LFragment>();
	private boolean isTopic=true;
	private TabBoomFragment tabBoomFragment;

	ImageView iv_write_boom;

	@Override
	protected void listviewNotifyDataSetChanged(boolean isNight) {
		// Switches the divider lines, comment box and send button between night and day resources.
		// It then redraws the list with the current boomList if an adapter exists.
		if(isNight){
			mDividerLine1.setBackgroundResource(R.color.boom_list_divider_night);
			mDividerLine2.setBackgroundResource(R.color.boom_list_divider_night);
			commentLayout.setBackgroundResource(R.color.comment_layout_bg_night);
			mCommentInfoEt.setHintTextColor(getResources().getColor(R.color.comment_et_hint_night));
			mCommentInfoEt.setBackgroundResource(R.color.comment_et_bg_night);
			mCommentTopLine.setBackgroundResource(R.color.normal_line_night);
			mCommentSend.setTextColor(getResources().getColor(R.color.item_title_normal_night));
			mCommentSend.setBackgroundResource(R.drawable.btn_send_night);
			divider.setBackgroundColor(this.getResources().getColor(R.color.boom_list_divider_night));
		}else{
			mDividerLine1.setBackgroundResource(R.color.normal_line4);
			mDividerLine2.setBackgroundResource(R.color.normal_line3);
			commentLayout.setBackgroundResource(R.color.comment_layout_bg);
			mCommentInfoEt.setHintTextColor(getResources().getColor(R.color.item_title_disabled));
			mCommentInfoEt.setBackgroundResource(R.drawable.comment_edittext_bg);
			mCommentTopLine.setBackgroundResource(R.color.comment_layout_top_line);
			mCommentSend.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal));
			mCommentSend.setBackgroundResource(R.drawable.btn_send);
			divider.setBackgroundColor(this.getResources().getColor(R.color.boom_list_divider_day));
		}
		if(adapter!=null){
			adapter.getAdapter().setList(boomList);
			adapter.notifyDataSetChanged();
		}
	}
}

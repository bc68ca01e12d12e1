/*
 * Shows one topic's page: a header with the topic's image, title, summary, type and counts, then a
 * paged list of posts, plus a bottom bar for commenting on a post or replying to a comment.
 * Request 13005 fills both the header and the list. It sends `seqence` as a paging cursor, which
 * is reset to 0 on first load, pull-to-refresh and the topic-change broadcast, and advanced to the
 * last item's sequence after each page. The adapter reports taps through mHandler messages, which
 * store the target post and comment in fields the send button later reads to choose request 6002
 * or 6003. All replies land in onResultHandler, which updates the views.
 */
package com.eltetor.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.L;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.BoomEntity;
import com.eltetor.bean.CommentBean;
import com.eltetor.bean.TopicDetailEntity;
import com.eltetor.common.Common;
import com.eltetor.db.BoomCacheManager;
import com.eltetor.http.handler.CommentHandler;
import com.eltetor.http.handler.TopicHandler;
import com.eltetor.http.request.CommentReq;
import com.eltetor.http.request.TopicDetailReq;
import com.eltetor.http.response.CommentResp;
import com.eltetor.http.response.TopicDetailResp;
import com.eltetor.ui.adapter.BoomAdapter;
import com.eltetor.ui.custom.CircleCornerImageView;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.custom.TopicHomeClickSpan;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.AsyncManager;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.ShareUtil;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题主页
 */
public class TopicHomeActivity extends LActivity implements XListView.IXListViewListener {

	/**
	 * Built in initTitleBar; its title is replaced with the topic title once the detail loads.
	 */
	private TitleBar titleBar;
	/** 列表外层View */
	private View headView;

	/** 话题列表 */
	private XListView mListView;
	/**
	 * Created by setData on the first non-empty page and null before that, which is why
	 * changeRbColor checks it.
	 */
	private BoomAdapter adapter;

	/**
	 * Second header row, holding the shortened topic text and a divider.
	 */
	private View contentView;
	/** 话题标题 */
	private TextView title;
	/** 头部话题背景图片 */
	private CircleCornerImageView ivTitle;
	/** 话题内容 */
	private TextView content;
	/** 简介 */
	private TextView topIntruction;
	/** 分类 */
	private TextView classification;
	/** 参与人数 */
	private TextView inNum;
	/** 帖子 */
	private TextView postNum;
	/** 底部分割线 */
	private View line;
	/**
	 * Placeholder shown when the first page comes back empty; tapping it opens the post composer.
	 */
	private LinearLayout noData;

	private RelativeLayout rlyt;
	private float setAlhpaHeight = 0.0F;

	// 评论
	public int commentType = 0;
	/**
	 * Input bar, hidden again after a successful send or when the keyboard is found closed.
	 */
	private LinearLayout commentLayout;
	private Button mCommentSend;
	private EditText mCommentInfoEt;

	/** 回复某条评论 */
	public static final int SHOW_COMMENT_VIEW_REBACK = 1;
	/** 点击评论 */
	public static final int SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG = 2;
	/** 跳转详情页面 */
	public static final int SKIP_2_DETAIL = 3;
	/**
	 * Adapter message whose obj is a BoomEntity; the post's id and content are handed to the share
	 * panel.
	 */
	public static final int COMMENT_SHARE = 4;
	/** 跳转至个人主页面 */
	public static final int SKIP_2_PERSONCENTER = 5;

	/** 当前回复的评论 */
	private CommentBean mCurrentCmtBean;
	/**
	 * Post being commented on, taken from boomList at the message's arg1; both comment requests
	 * read its tipoff id.
	 */
	private BoomEntity mCurrentCmtEntity;

	/**
	 * Index into boomList of that post, reused to insert the new comment into the adapter after a
	 * send.
	 */
	private int mCurrentItemPosition;

	/**
	 * Set once the keyboard has been requested; the global layout listener acts only while it is
	 * true and clears it when the keyboard is gone.
	 */
	private boolean kbflag;

	/** 话题id */
	private String topicId;
	/** 界面刷新表示 */
	private long seqence = 0;
	/** 话题网络请求 */
	private TopicHandler topicHandler;

	/** 评论网络请求 */
	private CommentHandler commentHandler;
	/**
	 * Preferences holding user_id and user_name; an empty user_id sends writeBoom to the login
	 * screen.
	 */
	private LSharePreference sp;
	/**
	 * All pages received so far; it is cleared only when a first page (cursor 0) arrives with
	 * data.
	 */
	private List<BoomEntity> boomList = new ArrayList<BoomEntity>();
	/**
	 * Write button, hidden while the bar is opened from a post's comment icon and shown again
	 * after a successful send or when the keyboard closes.
	 */
	private ImageView imageWrite;

	/** 推送channel id */
	private String channelId;
	/** 推送channel name */
	private String pushName;

	/**
	 * initView must run first, because the keyboard listener, title bar and initData all use the
	 * views and handlers it creates; the receiver registered here is unregistered in onDestroy.
	 */
	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_topichome);
		initView();
		addKeyBordListen();
		initTitleBar();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BROADCAST_CHANNGE_TOPIC);
		registerReceiver(receiverTopic, filter);
		initData();
	}

	private void initTitleBar() {
		// Wraps the first child of the content frame, which is the root inflated from
		// activity_topichome.
		titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
		titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);
	}

	/**
	 * Action that makes this page reload its topic starting from the first page.
	 */
	public static final String BROADCAST_CHANNGE_TOPIC = "broadcast_channge_topic";
	BroadcastReceiver receiverTopic = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The dialog appears at once; the reload starts 2000 ms later and onResultHandler
			// dismisses the dialog.
			showProgressDialog("加载中...");
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					seqence = 0;
					doHttp(13005, false);
				}
			}, 2000);
		}
	};

	/**
	 * kbflag is set only after the keyboard is asked for, so the layout listener cannot hide the
	 * bar while the keyboard is still closed.
	 */
	private void showKeyBoard() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(mCommentInfoEt, InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
				kbflag = true;
			}
		}, 100);
	}

	/**
	 * Runs 300 ms after the call and reads the list height at that moment.
	 */
	private void scrollList(final int position, final int vh) {
		mHandler.postDelayed(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				int h = mListView.getHeight();
				// Adding the header count skips all header rows. The item top lands vh pixels above the list
				// bottom: height 1000, vh 300 gives offset 700.
				mListView.setSelectionFromTop(position + mListView.getHeaderViewsCount(), h - vh);
			}
		}, 300);
	}

	/**
	 * Receives adapter messages: arg1 is the row index in boomList, arg2 a pixel height used for
	 * scrolling, and obj the comment or post.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_COMMENT_VIEW_REBACK:
				// Reply mode: the stored comment supplies the hint's user name and the extra
				// fields of request 6003.
				commentType = SHOW_COMMENT_VIEW_REBACK;
				mCurrentCmtBean = (CommentBean) msg.obj;
				mCurrentItemPosition = msg.arg1;
				mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
				commentLayout.setVisibility(View.VISIBLE);
				mCommentInfoEt.setFocusable(true);
				mCommentInfoEt.requestFocus();
				mCommentInfoEt.setHint("回复 " + mCurrentCmtBean.getUserName());
				showKeyBoard();
				// 52 dp is added to the reported height, so the row is scrolled that much higher
				// above the list bottom than in the comment-icon case.
				scrollList(msg.arg1, msg.arg2 + CommonUtil.dip2px(52.0F));
				break;
			case SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG:
				imageWrite.setVisibility(View.GONE);
				commentType = SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG;
				mCurrentItemPosition = msg.arg1;
				mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
				commentLayout.setVisibility(View.VISIBLE);
				mCommentInfoEt.setFocusable(true);
				mCommentInfoEt.requestFocus();
				mCommentInfoEt.setHint("写点什么吧！");
				mCommentInfoEt.setTag("-1");
				showKeyBoard();
				scrollList(msg.arg1, msg.arg2);
				break;
			case SKIP_2_DETAIL:
				startActivity(new Intent(TopicHomeActivity.this, BoomDetailActivity.class).putExtra(
						"boom", (BoomEntity) msg.obj));
				break;
			case COMMENT_SHARE :
				ShareUtil.getInstance(TopicHomeActivity.this).showShare(11,
						((BoomEntity) msg.obj).getTipoffId(), ((BoomEntity) msg.obj).getContent(), null);
				break;
			case SKIP_2_PERSONCENTER :
				startActivity(new Intent(TopicHomeActivity.this, PersonalCenterActivity.class).putExtra(
						"boom", (BoomEntity) msg.obj));
				break;
			}
		};
	};

	/**
	 * Reads the topic id and push extras from the launching intent, then loads page one with a
	 * dialog.
	 */
	private void initData() {
		seqence = 0;
		topicId = getIntent().getStringExtra("topicId");
		channelId = getIntent().getStringExtra("pushChannelId");
		pushName = getIntent().getStringExtra("pushName");
		// 获取话题详情
		doHttp(13005, true);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getAdapter().getItem(position);
				// Header rows were added with null data, so their item is null, fails this check,
				// and the tap is ignored.
				if (!(item instanceof BoomEntity)) {
					return;
				}
				Intent intent = new Intent(TopicHomeActivity.this, BoomDetailActivity.class);
				intent.putExtra("boom", (BoomEntity) item);
				intent.putExtra("channelId", channelId);
				intent.putExtra("type", "2");
				startActivity(intent);
			}
		});
	}

	/** 进行网络请求 */
	private void doHttp(int httpType, boolean isNeedShowDialog) {
		if (isNeedShowDialog) {
			showProgressDialog("加载中...");
		}
		// Each id is passed as the request id and returns as requestId in onResultHandler; 6003
		// also needs mCurrentCmtBean, which only the reply message sets.
		switch (httpType) {
		case 13005:
			String jsonStr = JsonUtils.toJson(new TopicDetailReq(topicId, seqence)).toString();
			topicHandler.request(new LReqEntity(Common.URL_TOPICDETAIL, null, jsonStr),
					13005);
			break;
		case 6002:
			jsonStr = JsonUtils.toJson(
					new CommentReq(mCurrentCmtEntity.getTipoffId(), "6", mCommentInfoEt
							.getText().toString().trim())).toString();
			commentHandler.request(new LReqEntity(Common.URL_COMMENT, null, jsonStr),
					6002);
			break;
		case 6003:
			jsonStr = JsonUtils.toJson(
					new CommentReq(mCurrentCmtEntity.getTipoffId(), "6", mCommentInfoEt
							.getText().toString().trim(), mCurrentCmtBean.getUserName(), mCurrentCmtBean
							.getUid(), mCurrentCmtBean.getObjectId(), mCurrentCmtBean.getComment()))
					.toString();
			commentHandler.request(new LReqEntity(Common.URL_COMMENT_TO_COMMENT, null, jsonStr),
					6003);
			break;
		default:
			break;
		}
	}

	/**
	 * Delayed 100 ms like showKeyBoard.
	 */
	private void closeKeyBoard() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) mCommentInfoEt.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(mCommentInfoEt.getWindowToken(), 0);
			}
		}, 100);
	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		// The dialog and both list indicators are stopped before dispatch, so failed or empty
		// replies still end every loading state.
		super.onResultHandler(msg, requestId);
		dismissProgressDialog();
		mListView.stopLoadMore();
		mListView.stopRefresh();
		switch (requestId) {
		case 6002:
		case 6003:
			if (msg != null && msg.getArg1() == 0) {
				imageWrite.setVisibility(View.VISIBLE);
				T.ss("评论成功");
				CommentResp resp;
				// For a comment on a post the response body is not used; a CommentBean is built
				// from the saved user id and name and the typed text, which must be read here
				// before the field is cleared below.
				if (commentType == SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG) {
					resp = new CommentResp();
					resp.data = new CommentBean();
					resp.data.setUid(sp.getString("user_id"));
					resp.data.setUserName(sp.getString("user_name"));
					resp.data.setComment(mCommentInfoEt.getText().toString().trim());
				} else {
					resp = (CommentResp) msg.getObj();
				}
				if (resp != null && resp.data != null) {
					adapter.initSingleComment(mCurrentItemPosition, resp.data);
					mCommentInfoEt.setText("");
				}
				closeKeyBoard();
				commentLayout.setVisibility(View.GONE);
			} else {
				T.ss(msg.getStr());
			}
			break;
		case 13005:
			// A failed reply or missing payload leaves the header and list unchanged.
			if (msg == null || msg.getObj() == null || msg.getArg1() != 0) {
				break;
			}
			TopicDetailResp resp = (TopicDetailResp) msg.getObj();
			final TopicDetailEntity topicDetailEntity = resp.data;
			if (topicDetailEntity == null) {
				break;
			}
			Picasso.with(this).load(topicDetailEntity.getTopic().getImage()).into(ivTitle);
			title.setText(topicDetailEntity.getTopic().getTitle());
			topIntruction.setText("简介：" + topicDetailEntity.getTopic().getContent());
			String contentTop = topicDetailEntity.getTopic().getContent();
			titleBar.setTitle(topicDetailEntity.getTopic().getTitle());
			classification.setText("分类：" + topicDetailEntity.getTopic().getType());
			inNum.setText("参与人数：" + topicDetailEntity.getTopic().getParticipateNum());
			postNum.setText("帖子：" + topicDetailEntity.getTopic().getCommentNum());
			// 内容，超过60字截断并追加“更多”链接
			if (contentTop != null) {
				// Example: a 75-character text becomes its first 60 characters plus "..." (63
				// characters), so the span runs from 63 to 67 and covers the four characters of
				// "[更多]".
				if(contentTop.length()>60){
					contentTop = contentTop.substring(0, 60);
					contentTop = contentTop + "...";
				}
				// Needed so taps on the span reach TopicHomeClickSpan.
				content.setMovementMethod(LinkMovementMethod.getInstance());
				SpannableString tSS = new SpannableString(contentTop + "[更多]");
				int start = contentTop.length();
				int end = start+4;
				TopicHomeClickSpan span = new TopicHomeClickSpan(this,topicDetailEntity);
				tSS.setSpan(span, start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				content.setText(tSS);
			}
			// set listView data
			List<BoomEntity> dataList = topicDetailEntity.getTipoffs();

			// An empty first page shows the placeholder; an empty later page leaves the list as it is.
			if (dataList == null || dataList.isEmpty()) {
				if (0 == seqence) {
					mListView.setAdapter(null);
					noData.setVisibility(View.VISIBLE);
				}
				break;
			}
			L.d(dataList.get(0).getContent());
			// A fresh first page replaces the old items instead of being appended.
			if (0 == seqence) {
				boomList.clear();
			}

			// 设置Item数据
			if (dataList == null || dataList.isEmpty()) {
				break;
			} else {
				// The cursor becomes the last item's sequence; if that is null the cursor stays,
				// and the next load-more sends the same cursor again.
				Long seqenceL = dataList.get(dataList.size() - 1).getSeqence();
				boomList.addAll(dataList);
				if (seqenceL != null) {
					seqence = seqenceL;
				}
				L.d(boomList.get(0).getContent());
				setData(boomList);
			}
			noData.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * The first call creates the adapter and gives it mHandler; later calls pass the list to the
	 * object returned by getAdapter and notify.
	 */
	private void setData(List<BoomEntity> data) {
		if (adapter == null) {
			adapter = new BoomAdapter(this, data,0,channelId);
			mListView.setAdapter(adapter);
			adapter.setHandler(mHandler);
		} else {
			adapter.getAdapter().setList(data);
			adapter.notifyDataSetChanged();
		}
	}

	private void addKeyBordListen() {
		// The bar counts as closed when the root height minus the visible frame height is under
		// 100 px. Example: root 1920 with a 1900 px frame gives 20, so the bar is hidden; a 1100
		// px frame gives 820, so it stays.
		final View activityRootView = ((ViewGroup) findViewById(R.id.title_bar));
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (kbflag) {
					Rect r = new Rect();
					activityRootView.getWindowVisibleDisplayFrame(r);

					int screenHeight = activityRootView.getRootView().getHeight();
					int heightDifference = screenHeight - (r.bottom - r.top);
					if (heightDifference < 100) {
						commentLayout.setVisibility(View.GONE);
						imageWrite.setVisibility(View.VISIBLE);
						kbflag = false;
					}
				}
			}
		});
	};

	/**
	 * Pull-down calls onRefresh and pull-up calls onLoadMore on this activity.
	 */
	private void addPullLoad2XListView(final XListView listView) {
		listView.setPullLoadEnable(true);// 上拉加载是否启用
		listView.setPullRefreshEnable(true);// 下拉刷新是否启用
		listView.setXListViewListener(this);
	};

	/**
	 * 初始化页面View
	 */
	private void initView() {
		imageWrite = (ImageView) findViewById(R.id.iv_write_boom);
		imageWrite.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				writeBoom();
			};
		});
		mListView = (XListView) findViewById(R.id.mListView);
		mCommentSend = (Button) findViewById(R.id.comment_send);
		commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
		mCommentInfoEt = (EditText) findViewById(R.id.comment_info);
		noData = (LinearLayout) findViewById(R.id.noData);

		headView = LayoutInflater.from(this).inflate(R.layout.topichome_top, null, false);
		ivTitle = (CircleCornerImageView) headView.findViewById(R.id.topview);
		title = (TextView) headView.findViewById(R.id.title);
		topIntruction = (TextView) headView.findViewById(R.id.intrucation);
		classification = (TextView) headView.findViewById(R.id.classification);
		inNum = (TextView) headView.findViewById(R.id.innum);
		postNum = (TextView) headView.findViewById(R.id.postnum);
		rlyt = (RelativeLayout) headView.findViewById(R.id.rlyt_topichome);

		contentView = LayoutInflater.from(this).inflate(R.layout.topichome_content, null, false);
		content = (TextView) contentView.findViewById(R.id.content);
		line = contentView.findViewById(R.id.view);

		commentHandler = new CommentHandler(this);

		// 初始化mListView
		mListView.addHeaderView(headView, null, true);
		// The second header is not selectable; together with headView it sits before the posts,
		// which is why scrollList adds getHeaderViewsCount.
		mListView.addHeaderView(contentView, null, false);
		mListView.setHeaderDividersEnabled(false);
		addPullLoad2XListView(mListView);
		ivTitle.setScaleType(ImageView.ScaleType.CENTER_CROP);

		topicHandler = new TopicHandler(this);

		sp = LSharePreference.getInstance(this);
		noData.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				writeBoom();
			}
		});
		mCommentSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Text that is empty after trimming only shows a prompt, and while commentType is
				// still 0 nothing is sent.
				if (!TextUtils.isEmpty(mCommentInfoEt.getText().toString().trim())) {
					if (commentType == SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG) {
						doHttp(6002, true);
					} else if (commentType == SHOW_COMMENT_VIEW_REBACK) {
						doHttp(6003, true);
					}
				} else {
					T.ss("请输入评论内容");
				}
			}
		});
	}

	/**
	 * Without a stored user_id this opens login; otherwise the composer gets the topic id, the
	 * title text currently shown, and the push extras.
	 */
	private void writeBoom() {
		String userId = sp.getString("user_id");
		if (TextUtils.isEmpty(userId)) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, PublishTipActivity.class);
			intent.putExtra("isTopic", 1);
			intent.putExtra("topicId", topicId);
			intent.putExtra("topicTitle", title.getText().toString());
			intent.putExtra("pushChannelId", channelId);
			intent.putExtra("pushName", pushName);
			startActivity(intent);
		}
	}

	private void saveBoom(final List<BoomEntity> boomList) {
		AsyncManager.executTask(new AsyncManager.DbTask() {
			int size = 0;
			public void onOK() {
			}
			public void onExecut() {
				BoomCacheManager.getInstance().saveBoom(boomList);
				if (null != BoomCacheManager.getInstance().getBoomGoodMap()) {
					size = BoomCacheManager.getInstance().getBoomGoodMap().size();
				}
			}
		});
	}

	/**
	 * 更换主题颜色
	 */
	@Override
	protected void changeRbColor(boolean isNight) {
		super.changeRbColor(isNight);
		// Only the night case is restyled here; either way the adapter is then given boomList
		// again and notified, so visible rows redraw.
		if (isNight) {
			commentLayout.setBackgroundResource(R.color.comment_layout_bg_night);
			mCommentInfoEt.setHintTextColor(getResources().getColor(R.color.comment_et_hint_night));
			mCommentInfoEt.setBackgroundResource(R.color.comment_et_bg_night);
			mCommentSend.setTextColor(getResources().getColor(R.color.item_title_normal_night));
			mCommentSend.setBackgroundResource(R.drawable.btn_send_night);

			mListView.setBackgroundColor(getResources().getColor(R.color.corlor_app_bg_night));
			content.setBackgroundColor(getResources().getColor(R.color.corlor_app_bg_night));
			content.setTextColor(getResources().getColor(R.color.item_title_normal_night));
			line.setBackgroundColor(getResources().getColor(R.color.boom_list_divider_night));
		}
		if (null != adapter) {
			adapter.getAdapter().setList(boomList);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		// Resets the cursor so the reply replaces the list, with no dialog.
		seqence = 0;
		doHttp(13005, false);
	}

	@Override
	public void onLoadMore() {
		// Keeps the cursor, so the request asks for items after the last one received.
		doHttp(13005, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onLCreate.
		unregisterReceiver(receiverTopic);
	}

}

/*
 * Shows a pull-to-refresh, pageable list of tip-off posts for the selected city, and lets the user
 * comment on a post or reply to a comment from an inline bar. Rows talk back through mHandler,
 * which setData hands to the adapter. Its message codes open the comment bar, open the detail
 * page, share a post or open a personal page. Opening the bar records the target row in
 * mCurrentItemPosition and mCurrentCmtEntity, and doHttp reads them when the send button fires
 * request 6002 or 6003. A layout listener hides the bar once the soft keyboard is gone, and paging
 * uses seqence as a cursor.
 */
package com.eltetor.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.BoomEntity;
import com.eltetor.bean.CommentBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.CommentHandler;
import com.eltetor.http.handler.NewsHandler;
import com.eltetor.http.request.CommentReq;
import com.eltetor.http.request.QueryNewsListReq;
import com.eltetor.http.response.BoomListResp;
import com.eltetor.http.response.CommentResp;
import com.eltetor.ui.adapter.BoomAdapter;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.ShareUtil;
import com.danzhoutodaycity.R;

import java.util.ArrayList;
import java.util.List;

public class BoomActivity extends LActivity implements View.OnClickListener, XListView.IXListViewListener, MHandler.OnErroListener {

	private XListView mListView;

	private NewsHandler newsHandler;
	private CommentHandler commentHandler;
	private BoomAdapter adapter;

	private EditText mCommentInfoEt;
	private Button mCommentSend;
	/**
	 * Index into boomList of the row being commented on; the reply result uses it to insert the
	 * new comment into that row.
	 */
	private int mCurrentItemPosition;
	private LinearLayout commentLayout;

	private BoomEntity mCurrentCmtEntity ;

	private List<BoomEntity> boomList = new ArrayList<BoomEntity>();

	private TitleBar titleBar;
	private LSharePreference sp;
	/**
	 * Paging cursor: 0 asks for the first page; otherwise it holds the seqence of the last item
	 * received and is sent to fetch the next page.
	 */
	private long seqence = 0;

	/**
	 * 1 means a reply to mCurrentCmtBean and 2 a new comment on the post; with the starting value
	 * 0 the send button does nothing.
	 */
	public int commentType = 0;

	/**
	 * Message codes handled by mHandler; for the two comment-bar codes, arg1 carries the list
	 * position and arg2 the offset passed to scrollList.
	 */
	public static final int SHOW_COMMENT_VIEW_REBACK = 1;
	public static final int SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG = 2;
	public static final int SKIP_2_DETAIL = 3;
	public static final int COMMENT_SHARE = 4;
	public static final int SKIP_2_PERSONCENTER = 5;
	private CommentBean mCurrentCmtBean;

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Reply mode: the tapped comment arrives in obj, its author's name goes into the
				// hint, and 52 dp is added to the offset before scrolling.
				case SHOW_COMMENT_VIEW_REBACK:
					commentType = 1;
					mCurrentCmtBean = (CommentBean) msg.obj;
					mCurrentItemPosition = msg.arg1;
					mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
					commentLayout.setVisibility(View.VISIBLE);
					mCommentInfoEt.setFocusable(true);
					mCommentInfoEt.requestFocus();
					mCommentInfoEt.setHint("回复 " + mCurrentCmtBean.getUserName());
					showKeyBoard();
					scrollList(msg.arg1, msg.arg2 + CommonUtil.dip2px(52f));
					break;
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
					scrollList(msg.arg1, msg.arg2);
					break;
				case SKIP_2_DETAIL:
					startActivity(new Intent(BoomActivity.this, BoomDetailActivity.class).putExtra("boom",
							(BoomEntity) msg.obj));
					break;
				case COMMENT_SHARE:
					ShareUtil.getInstance(BoomActivity.this).showShare(
							11,
							((BoomEntity) msg.obj).getTipoffId(),
							((BoomEntity) msg.obj).getContent(),
							null
					);
					break;
				case SKIP_2_PERSONCENTER:// 跳转到个人主页
					startActivity(new Intent(BoomActivity.this, PersonalCenterActivity.class).putExtra("boom",(BoomEntity)msg.obj));
					break;
			}
		};
	};
	
	/**
	 * Runs 300 ms later, after showKeyBoard's 100 ms request. With a 1200 px list and vh of 500,
	 * the top of item position+1 is placed at 700 px, leaving vh pixels beneath it.
	 */
	private void scrollList(final int position,final int vh) {
		mHandler.postDelayed(new Runnable() {
			@SuppressLint("NewApi")
			public void run() {
				//vh:评论栏的高度加上软键盘的高度
				//h:mListView高度
				int h = mListView.getHeight();
				mListView.setSelectionFromTop(position+1, h-vh);
			}
		}, 300);
	}
	
	/**
	 * Sets kbflag only after asking for the keyboard, which arms the layout listener in
	 * addKeyBordListen to watch for it closing.
	 */
	private void showKeyBoard(){
		mHandler.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(mCommentInfoEt, InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
				kbflag = true;
			}
		}, 100);
		
	}
	/**
	 * Only hides the keyboard; the comment bar is hidden later by the layout listener once it sees
	 * the keyboard gone.
	 */
	private void closeKeyBoard(){
		mHandler.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) mCommentInfoEt.getContext().getSystemService(
						INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(mCommentInfoEt.getWindowToken(), 0);
			}
		}, 100);
		
	}
	
	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.boom_list);
		initTitleBar();
		initView();
		initData();
		addKeyBordListen();
	}
	/**
	 * True from showing the keyboard until the layout listener sees it close; while false the
	 * listener does nothing.
	 */
	private boolean kbflag;
	private void addKeyBordListen(){
		final View activityRootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						if(kbflag){
							Rect r = new Rect();
							activityRootView.getWindowVisibleDisplayFrame(r);
							// Keyboard height is root view height minus visible frame height, e.g.
							// 1920 - 1100 = 820 px while open; below 100 counts as closed.
							int keyheight = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
							// 软键盘收起后隐藏评论栏
							if (keyheight < 100) {
								commentLayout.setVisibility(View.GONE);
								kbflag = false;
							}
						}
						
					}
				});
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initTitleBar() {
		titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
		titleBar.setTitle("爆料");
		titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);
		titleBar.initRightBtn(null, R.drawable.ic_bl_write, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no stored user_id the user goes to login instead. Publishing uses request
				// code 1 so onActivityResult can refresh the list afterwards.
				String userId = sp.getString("user_id");
				if (TextUtils.isEmpty(userId)) {
					Intent intent = new Intent(BoomActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(BoomActivity.this, PublishTipoffActivity.class);
					startActivityForResult(intent, 1);
				}
			}
		});
	}

	private void initView() {
		mCommentSend = (Button) findViewById(R.id.comment_send);
		commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
		mCommentInfoEt = (EditText) findViewById(R.id.comment_info);
		mListView = (XListView) findViewById(R.id.mListView);
		// boom_list's floating write button serves the 爆料 tab's pages; this screen publishes from its title bar.
		findViewById(R.id.iv_write_boom).setVisibility(View.GONE);
		addPullLoad2XListView(mListView);
		mCommentSend.setOnClickListener(this);
		// Any change of scroll state closes the keyboard, which in turn leads the layout listener
		// to hide the comment bar.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				closeKeyBoard();
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap opens the post's detail only while the comment bar is hidden; while it
				// shows, the tap just dismisses the keyboard.
				if(commentLayout.getVisibility() == View.GONE){
					startActivity(new Intent(BoomActivity.this, BoomDetailActivity.class).putExtra("boom",
							(BoomEntity) parent.getAdapter().getItem(position)));
				}else{
					closeKeyBoard();
				}
			}
		});
		mCommentInfoEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The send button's style only follows whether the field has text; the empty check
				// on sending is done separately in onClick.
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

	private void initData() {
		// Only newsHandler reports errors to work4Error; comment requests are not registered with
		// it.
		newsHandler = new NewsHandler(this);
		newsHandler.setOnErroListener(this);
		commentHandler = new CommentHandler(this);
		seqence = 0;
		sp = LSharePreference.getInstance(this);
		doHttp(5007);
	}

	/**
	 * Every request shows a progress dialog, which onResultHandler or work4Error dismisses; the
	 * city code comes from preferences with "0551" as the default.
	 */
	private void doHttp(int requestId) {
		String message;
		showProgressDialog("加载中...");
		String cityCode = LSharePreference.getInstance(this).getString("select_city_code", "0551");
		switch (requestId) {
			// 获取爆料列表
			case 5007:
				// Sends the current seqence, so a refresh (seqence 0) gets the first page and
				// load-more gets the items after the last one held.
				QueryNewsListReq queryNewsListReq = new QueryNewsListReq(0, seqence, cityCode, "", "", "");
				message = JsonUtils.toJson(queryNewsListReq).toString();
				newsHandler.request(new LReqEntity(Common.URL_QUERY_TIPOFF_LIST, null, message),
						5007);
				break;
			// 评论爆料
			case 6002:
				// Needs mCurrentCmtEntity, which an mHandler comment-bar message sets; the comment
				// text is sent trimmed.
				CommentReq commentReq = new CommentReq(mCurrentCmtEntity.getTipoffId(), "6", mCommentInfoEt.getText().toString().trim());
				message = JsonUtils.toJson(commentReq).toString();
				commentHandler.request(new LReqEntity(Common.URL_COMMENT, null, message), 6002);
				break;
			// 回复评论
			case 6003:
				// A reply also needs mCurrentCmtBean, which only SHOW_COMMENT_VIEW_REBACK sets.
				CommentReq commentReq1 = new CommentReq(mCurrentCmtEntity.getTipoffId(), "6", mCommentInfoEt
						.getText().toString().trim(), mCurrentCmtBean.getUserName(), mCurrentCmtBean.getUid(),
						mCurrentCmtBean.getObjectId(), mCurrentCmtBean.getComment());
				message = JsonUtils.toJson(commentReq1).toString();
				commentHandler.request(new LReqEntity(Common.URL_COMMENT_TO_COMMENT, null, message),
						6003);
				break;
		}
	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		// The dialog and both pull indicators are reset before branching, whatever the reply.
		super.onResultHandler(msg, requestId);
		dismissProgressDialog();
		mListView.stopLoadMore();
		mListView.stopRefresh();
		switch (requestId) {
			case 5007:
				if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
					BoomListResp boomListResp = (BoomListResp) msg.getObj();
					List<BoomEntity> dataList = boomListResp.data.getTipoffList();
					// The list is cleared only for a first-page reply, so a refresh replaces rows
					// and load-more appends. If the first page's last item has seqence 120,
					// load-more sends 120 and appends the next page.
					if (0 == seqence)
						boomList.clear();
					if (dataList != null && !dataList.isEmpty()) {
						// The cursor moves only if the last item's seqence is non-null; otherwise
						// the next load-more sends the same cursor again.
						Long seqenceL = dataList.get(dataList.size() - 1).getSeqence();
						if (seqenceL != null)
							seqence = seqenceL;
						boomList.addAll(dataList);
						setData(boomList);
					} else if (adapter != null) {
						setData(boomList);
					}
				} else {
					T.ss(msg.getStr());
				}
				break;
			case 6002:
			case 6003:
				if (msg != null && msg.getArg1() == 0) {
					T.ss("评论成功");
					CommentResp commentResp = (CommentResp) msg.getObj();
					// The new comment is pushed into the row at mCurrentItemPosition, and the
					// field is cleared, only when the reply carries data; the keyboard closes on
					// any success.
					if (commentResp != null && commentResp.data != null) {
						adapter.initSingleComment(mCurrentItemPosition, commentResp.data);
						mCommentInfoEt.setText("");
					}
					closeKeyBoard();
				} else {
					T.ss(msg.getStr());
				}
				break;
		}
	}

	protected void addPullLoad2XListView(XListView listView) {
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
	}

	/**
	 * The first call creates the adapter and gives it commentHandler and mHandler; later calls
	 * swap the list into the existing adapter and notify it.
	 */
	private void setData(List<BoomEntity> data) {
		if (adapter == null) {
			adapter = new BoomAdapter(this, data, 0, null);
			adapter.initHandler(commentHandler);
			adapter.setHandler(mHandler);
			mListView.setAdapter(adapter);
		} else {
			adapter.getAdapter().setList(data);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void work4Error(int requestId) {
		dismissProgressDialog();
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.comment_send:
				if (!TextUtils.isEmpty(mCommentInfoEt.getText().toString().trim())) {
					if (commentType == 2) {
						doHttp(6002);
					} else if(commentType == 1){
						doHttp(6003);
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
	public void onRefresh() {
		// Resetting the cursor to 0 makes the reply clear boomList before adding the first page.
		seqence = 0;
		doHttp(5007);
	}

	@Override
	public void onLoadMore() {
		doHttp(5007);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK, so a successful return from publishing (request code 1)
		// reloads from the first page.
		if (1 == requestCode && -1 == resultCode) {
			onRefresh();
		}
	}
}

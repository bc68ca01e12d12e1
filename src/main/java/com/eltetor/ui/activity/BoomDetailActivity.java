/*
 * Shows one tip-off post with its author header, text, images and a paged comment list, and lets a
 * signed-in user comment, reply, like and share it. The post can arrive whole in the launching
 * intent (detailType 0). In that case the header is filled and the first comment page is requested
 * at once. Otherwise only its id arrives, and the detail request 5012 fills the header before the
 * comment query runs. Every network call goes out through doHttp with a numeric request id, and
 * each result comes back to onResultHandler under that same id. The paging cursor seqence and the
 * reply-or-comment mode in commentType are shared state that the click paths, mHandler and the
 * result handlers all read and change.
 */
package com.eltetor.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.eltetor.bean.BoomEntity;
import com.eltetor.bean.CommentBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.CommentHandler;
import com.eltetor.http.handler.IntegrationTaskHandler;
import com.eltetor.http.handler.NewsHandler;
import com.eltetor.http.request.BoomDetailReq;
import com.eltetor.http.request.CommentReq;
import com.eltetor.http.request.GoodBadReq;
import com.eltetor.http.request.IntegrationTaskReq;
import com.eltetor.http.request.QueryCommentListReq;
import com.eltetor.http.response.BoomDetailResp;
import com.eltetor.http.response.CommentListResp;
import com.eltetor.http.response.CommentResp;
import com.eltetor.http.response.IntegrationTaskResp;
import com.eltetor.ui.adapter.BoomDetailCommentAdapter;
import com.eltetor.ui.custom.CircleImageView;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.custom.UserClickSpan;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.AnimationTools;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.ShareUtil;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The activity is its own click listener for the header and send views, receives the XListView
 * load-more callbacks, and receives the error callback registered on the comment and news
 * handlers.
 */
@SuppressLint("NewApi")
public class BoomDetailActivity extends LActivity implements View.OnClickListener,XListView.IXListViewListener,MHandler.OnErroListener {
	/**
	 * Created on the first setData call and reused on every later call.
	 */
	private BoomDetailCommentAdapter adapter;
	private TitleBar titleBar;
	
	/**
	 * Shared by top-level comments and replies. Its text is read when a request is sent and read
	 * again when the local list entry is built after the server accepts it.
	 */
	private EditText commentIinfo;																	//评论信息
	private Button commentSend;																		//评论发送
	LinearLayout item_comment_ll;
	
	private LinearLayout mLlytRoot;
	
	CircleImageView user_head;
	TextView user_name;
	TextView item_time;
	TextView item_content;
	LinearLayout images_layout;
	TextView item_address;
	TextView item_good;
	TextView item_comments;
	TextView mBoomShare;
	ImageView mBoomLine;
			
	/**
	 * Read by every header view, by requests 6001 to 6004 and by the topic jump, so it must be
	 * non-null before any of those run.
	 */
	private BoomEntity boom;																		//爆料实体
	private CommentHandler commentHandler;
	private IntegrationTaskHandler integrationTaskHandler;
	private NewsHandler newsHandler;
	/**
	 * Set only when detailType is not 0, and sent in the 5012 detail request.
	 */
	private String id;
	private ImageView ivMoneyAnimation;

	
	// 评论集合
	private XListView mListView;
	/**
	 * The same instance is always handed to the adapter. parseCommentList and the comment-success
	 * path change it in place.
	 */
	List<CommentBean> commentList = new LinkedList<CommentBean>();
	/**
	 * List header that holds the post views. It stays hidden until the 5012 response arrives when
	 * the screen is opened with an id only.
	 */
	private View mListHeaderView;
	private View mCommentTopLine;
	private RelativeLayout relInto;//跳入话题
	private TextView topicName;
	private LSharePreference sp;
	/**
	 * Cursor sent with each 6001 query. "0" requests the first page and makes parseCommentList
	 * replace the list. After each non-empty page it becomes the last item's seqence, so the next
	 * load continues from there.
	 */
	private String seqence = "0";
	
	private int mCurrentItemPosition;
	/**
	 * doHttp(6003) reads its user name, uid, object id and text, so reply mode (commentType 1) is
	 * entered only together with setting this field.
	 */
	private CommentBean mCurrentCmtBean;
	
	/**
	 * Message codes for mHandler: 1 switches to replying to a tapped comment, 2 switches back to a
	 * plain comment on the post.
	 */
	public static final int SHOW_COMMENT_VIEW_REBACK =1;
	public static final int SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG =2;
	
	/**
	 * 2 sends a plain comment (6002) and 1 sends a reply (6003). It is reset to 2 after any
	 * successful send.
	 */
	public int commentType=2;
	
	/**
	 * Set after a successful send so that the next appended page is checked once for entries that
	 * were already added locally.
	 */
	private boolean isCommented=false;//是否有评论过
	private String channelId;
	/**
	 * When this equals "2", the topic row stays hidden even if the post belongs to a topic.
	 */
	private String type;
	private int detailType = 0;//0为跳转到详情之前已经请求回数据，其他为只有id
	
	
	/**
	 * Bound to the looper of the thread that builds the activity. It carries the mode-switch
	 * messages and also the delayed keyboard and scroll runnables.
	 */
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// msg.obj is the tapped CommentBean, arg1 is its list position and arg2 is its
			// measured row height. Together they drive the hint and the scroll.
			case SHOW_COMMENT_VIEW_REBACK:
				commentType=1;
				mCurrentCmtBean =(CommentBean) msg.obj;
				mCurrentItemPosition = msg.arg1;
				
				
				commentIinfo.setFocusable(true);
				commentIinfo.requestFocus();
				commentIinfo.setHint("回复 "+mCurrentCmtBean.getUserName());
				
				showKeyBoard();
				scrollList(msg.arg1,msg.arg2);
				
				break;
			case SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG:
				
				// mCurrentCmtBean is left as it was, but commentType 2 makes doHttp ignore it.
				commentType=2;
				commentIinfo.setFocusable(true);
				commentIinfo.requestFocus();
				commentIinfo.setHint("来说说你的想法");
				showKeyBoard();
				break;
			default:
				break;
			}
		};
	};
	
	//充评论弹出输入面板
	private void showKeyBoard(){
		// Runs 100 ms later, after the caller's focus request has been handled, and asks the input
		// method for the keyboard on commentIinfo.
		mHandler.postDelayed(new Runnable() {			
			public void run() {
				
				((InputMethodManager) getSystemService(
						INPUT_METHOD_SERVICE)).showSoftInput(commentIinfo,
								InputMethodManager.SHOW_FORCED); 
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);            
		           imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
		}, 100);
		
	}
	
	/**
	 * 关闭键盘
	 */
	private void closeKeyBoard(){
		// Hides the keyboard 100 ms later, using the input box's window token.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager inputManager =(InputMethodManager)commentIinfo.getContext().getSystemService(  Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(commentIinfo.getWindowToken(), 0); //隐藏键盘
			}
		}, 100);
	}
	
	/**
	 * Puts the tapped row at offset list height minus row height, so its bottom meets the list's
	 * bottom edge. For example, a 1200 px list and a 200 px row place the row's top at 1000 px.
	 * The height is read when the runnable runs, 300 ms after scheduling.
	 */
	private void scrollList(final int position,final int viewHeight){
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				int h =mListView.getHeight(); 
				L.d("--"+h);
				// Newer platforms animate the scroll. Older ones jump straight to the same
				// position and offset.
				if(Build.VERSION.SDK_INT> 8){
					mListView.smoothScrollToPositionFromTop(position,h-viewHeight);
				}else{
					mListView.setSelectionFromTop(position,h-viewHeight);
				}
			}
		}, 300);
	}

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		// initView must run before initData, because initData uses the list, the topic row and the
		// header views. initTitleBar comes last and wraps the inflated layout root.
		setContentView(R.layout.activity_boom_detail);
		initView();
		initData();
		initTitleBar();
	}
			
	private void initTitleBar() {
		// The title bar is built around the first child of the content frame, which is the root of
		// activity_boom_detail.
		titleBar = new TitleBar(this, ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0));
		titleBar.setTitle("爆料详情");
		titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);
	}
	
	/**
	 * Fills the header from boom. When contents exist, text blocks are interleaved with images.
	 * Otherwise images alone are shown, either as one natural-size picture or as a grid with three
	 * per row.
	 */
	private void initParam() {
		if (!TextUtils.isEmpty(boom.getHeadImage())) {
			Picasso.with(this).load(boom.getHeadImage())
					.placeholder(R.drawable.boom_header_default).into(user_head);
			
		}
		if (!TextUtils.isEmpty(boom.getUserName()))
			user_name.setText(boom.getUserName());
		else
			user_name.setText(getResources().getString(
					R.string.no_tipoff_location_username));
		if (!TextUtils.isEmpty(boom.getAddress()))
			item_address.setText(boom.getAddress());
		else
			item_address.setText(getResources().getString(
					R.string.no_tipoff_location));
		item_time .setText(boom.getDate());
		item_content.setText(boom.getContent());
		item_good.setText(boom.getPraiseNumStr());
		item_comments.setText(boom.getCommentCntStr());
		// The icon reflects whether this post was already liked.
		if (boom.isGood) {
			item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
		}else{
			item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good, 0, 0, 0);
		}
		item_comments.setText(boom.getCommentCntStr());

		if (boom.getContents() != null) {
		
			// With contents but no images, the whole block is hidden, so the contents texts are
			// not shown either.
			if(boom.getImages() != null && !boom.getImages().isEmpty()){
				
				// Clears views from an earlier fill, so calling this again does not duplicate
				// them.
				images_layout.removeAllViewsInLayout();
				// contents[0] is the body and contents[i + 1] the caption under image i, so the loop
				// runs over the contents. Each text block is followed by its image only when that
				// image has a non-empty URL.
				for (int i = 0; i < boom.getContents().size(); i++) {
					TextView tvcontent = new TextView(mContext);
					tvcontent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					CommonUtil.setMargins(tvcontent, 5, 5, 5, 5);
					tvcontent.setText(boom.getContents().get(i));								
					images_layout.addView(tvcontent);
					
					// Example: 3 contents and 2 images give text0, image0, text1, image1, text2,
					// because i = 2 fails the size check.
					if (i < boom.getImages().size() && !TextUtils.isEmpty(boom.getImages().get(i).getImage())) {
						ImageView iv = new ImageView(mContext);
						// The tag carries the image index, so a click opens the viewer at that
						// picture.
						iv.setTag(i);
						iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
						CommonUtil.setMargins(iv, 5, 5, 5, 5);
						// This layout loads the original image, not the thumbnail.
						Picasso.with(this).load(boom.getImages().get(i).getOriginImage())
								.into(iv);
						final List<BoomEntity.Images> imgs = boom.getImages();
						iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						iv.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								skipTo(mContext, imgs, (Integer) v.getTag());
							}
						});
						images_layout.addView(iv);
					}
				}
			}else{
				images_layout.setVisibility(View.GONE);
			}
		} else {
			if(boom.getImages() != null && !boom.getImages().isEmpty()){
				images_layout.setVisibility(View.VISIBLE);
				images_layout.removeAllViewsInLayout();

				// A single image keeps its natural size. Two or more go into square cells.
				if (boom.getImages().size() == 1) {
					ImageView iv = new ImageView(mContext);
					iv.setTag(0);
					iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					CommonUtil.setMargins(iv, 5, 5, 5, 5);
					Picasso.with(this).load(boom.getImages().get(0).getOriginImage()).into(iv);
					final List<BoomEntity.Images> imgs = boom.getImages();
					iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					iv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							skipTo(mContext, imgs, (Integer) v.getTag());
						}
					});
					images_layout.addView(iv);

				} else {
					// Example with 5 images: the first row gets 0, 1 and 2 and is added at i = 2.
					// A new row starts at i = 3 and is added at i = 4, the last index.
					boolean needNewObject = false;
					LinearLayout ll_child = null;

					for (int i = 0; i < boom.getImages().size(); i++) {

						if (i % 3 == 0 || needNewObject) {
							needNewObject = false;
							ll_child = new LinearLayout(mContext);
							ll_child.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
						}
						ImageView iv = new ImageView(mContext);
						iv.setTag(i);
						// Each side is (screen width minus getPx(94)) / 3. If those return 1080
						// and 282, every cell is 266 px square.
						iv.setLayoutParams(new LinearLayout.LayoutParams(
								(CommonUtil.getDisWidth() - CommonUtil.getPx(94)) / 3,
								(CommonUtil.getDisWidth() - CommonUtil.getPx(94)) / 3));
						CommonUtil.setMargins(iv, 5, 5, 5, 5);
						// Grid cells load the smaller image URL and stretch it with FIT_XY to fill
						// the square.
						Picasso.with(this).load(boom.getImages().get(i).getImage()).into(iv);
						final List<BoomEntity.Images> imgs = boom.getImages();
						iv.setScaleType(ImageView.ScaleType.FIT_XY);
						iv.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								skipTo(mContext, imgs, (Integer) v.getTag());
							}
						});
						ll_child.addView(iv);
						if ((i != 0 && (i + 1) % 3 == 0) || i == boom.getImages().size() - 1) {
							needNewObject = true;
							images_layout.addView(ll_child);
						}
					}
				}
			}else{
				images_layout.setVisibility(View.GONE);
			}

		}

	}
	
	private void initData() {
		
		sp =LSharePreference.getInstance(BoomDetailActivity.this);
		commentHandler = new CommentHandler(this);
		newsHandler= new NewsHandler(this);
		integrationTaskHandler = new IntegrationTaskHandler(this);
		commentHandler.setOnErroListener(this);
		newsHandler.setOnErroListener(this);
		// Binds the empty list first, so the adapter exists before any response arrives.
		setData(commentList);
		detailType = getIntent().getIntExtra("detailType", 0);
		channelId = getIntent().getStringExtra("channelId");
		type = getIntent().getStringExtra("type");
		// The dialog is closed in onResultHandler or in work4Error.
		showProgressDialog("加载中");
		if(detailType == 0){//0为跳转到详情之前已经请求回数据，走初始化数据
			boom = (BoomEntity) getIntent().getSerializableExtra("boom");
			// Finishing and returning here keeps any request from reading a null boom.
			if(boom==null){
				finish();
				return;
			}
			// The topic row shows only for a non-empty topic id when type is not "2".
			if(!TextUtils.isEmpty(boom.getTopicId()) && !(2+"").equals(type)){
				relInto.setVisibility(View.VISIBLE);
				topicName.setText(boom.getTopicTitle());
			}else{
				relInto.setVisibility(View.GONE);
			}
			
			// The first comment page is requested while seqence is still "0".
			doHttp(6001);
			
			initParam();
			
		}else{
			id = getIntent().getStringExtra("id");
			// The header stays hidden until the detail response fills it.
			doHttp(5012);
			mListHeaderView.setVisibility(View.GONE);
		}
		
		
	}
	
	/**
	 * The first call creates and attaches the adapter. Later calls push the list into the inner
	 * adapter and notify it, which refreshes rows after in-place changes to commentList.
	 */
	private void setData(List<CommentBean> data) {
		if (adapter == null) {
			adapter = new BoomDetailCommentAdapter(mContext, data);
			mListView.setAdapter(adapter);
		} else {
			adapter.getAdapter().setList(data);
			adapter.notifyDataSetChanged();

		}

	}
	
	
	/**
	 * initHeadStyle adds the list header here, before initData calls setAdapter. This matters
	 * because ListView on older platforms rejects headers added after setAdapter.
	 */
	private void initView() {
		relInto = (RelativeLayout) findViewById(R.id.re_into);
		relInto.setOnClickListener(this);
		topicName = (TextView) findViewById(R.id.topic_name);
		ivMoneyAnimation = (ImageView) findViewById(R.id.iv_money);
		mLlytRoot = (LinearLayout) findViewById(R.id.llyt_root);
		
		item_comment_ll=(LinearLayout) findViewById(R.id.comment_layout);
		mCommentTopLine = findViewById(R.id.comment_top_line);
		mListView = (XListView) findViewById(R.id.mListView);
		commentIinfo = (EditText) findViewById(R.id.comment_info);
		commentSend = (Button) findViewById(R.id.comment_send);
		commentSend.setOnClickListener(this);
		initHeadStyle();
		addPullLoad2XListView(mListView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count the list's header rows. A tap at position 1 never starts a
				// reply.
				if(position==1){
					return;
				}
				// Header and footer rows give no bean, so those taps end here.
				CommentBean bean = (CommentBean) parent.getAdapter().getItem(position);
				if(bean==null){
					return;
				}
				// A user's own comments can't be replied to. This is checked against the stored
				// user_id.
				if(bean!=null&&bean.getUid().equals(LSharePreference.getInstance(mContext).getString("user_id", ""))){
					com.ZalvoLix.widget.T.ss("不能回复自己哦~");
				}else{
					long t2=System.currentTimeMillis();
					// The tap is dropped when it comes within 500 ms of UserClickSpan.clickTime.
					// For example, a clickTime of 10000 and a current time of 10300 give 300 <
					// 500.
					if(Math.abs(UserClickSpan.clickTime-t2)>=500){
						L.d("---"+view.getMeasuredHeight()+"---"+(position+1));
						if(mHandler!=null){
							// arg1 and arg2 go to scrollList as the position and the row height.
							mHandler.obtainMessage(SHOW_COMMENT_VIEW_REBACK, position,view.getMeasuredHeight(), bean).sendToTarget();
						}
					}
				}
			}
		});
		
		
		commentIinfo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any text, even spaces, turns the button red. Sending still checks the trimmed
				// text.
				if (s.length() != 0) {
					commentSend.setBackgroundResource(R.drawable.comment_btn_red_selector);
					commentSend.setTextColor(0xffffffff);
				} else {
					commentSend.setBackgroundResource(R.drawable.btn_send);
					commentSend.setTextColor(getResources().getColor(R.color.detail_title_text_color));
				}

			}
		});
	}
	
	/**
	 * 为页面配置XListView
	 * 
	 * @param listView
	 */
	protected void addPullLoad2XListView(XListView listView) {
		// Paging only goes forward through onLoadMore. Pulling down does not refresh.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
	}

	private void initHeadStyle() {
		// Inflated without a parent, then attached as a list header below.
		mListHeaderView = ((LayoutInflater) this.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.header_boom_detail,
						null, false);
		mBoomLine = (ImageView) mListHeaderView.findViewById(R.id.iv_boom_line);
		user_head = (CircleImageView) mListHeaderView.findViewById(R.id.user_head);
		user_name = (TextView) mListHeaderView.findViewById(R.id.user_name);
		item_time = (TextView) mListHeaderView.findViewById(R.id.item_time) ;
		item_content = (TextView) mListHeaderView.findViewById(R.id.item_content);
		images_layout = (LinearLayout) mListHeaderView.findViewById(R.id.images_layout);
		item_address = (TextView) mListHeaderView.findViewById(R.id.item_address);
		item_good = (TextView) mListHeaderView.findViewById(R.id.item_good);
		item_comments = (TextView)mListHeaderView.findViewById(R.id.item_comments);
		mBoomShare = (TextView) mListHeaderView.findViewById(R.id.tv_boom_share);
		mBoomShare.setOnClickListener(this);
		item_good.setOnClickListener(this);
		item_comments.setOnClickListener(this);
		mListView.addHeaderView(mListHeaderView);
	
	}

	/**
	 * Every image becomes a map whose "data" key holds its original URL. The viewer opens at index
	 * within that full list.
	 */
	private void skipTo(Context context, List<BoomEntity.Images> imgs, int index) {
		Bundle extras = new Bundle();
		ArrayList<HashMap<String,Object>> images = new ArrayList<HashMap<String,Object>>();
		for (BoomEntity.Images img:imgs) {
			HashMap<String,Object> map = new HashMap<>();
			map.put("data",img.getOriginImage());
			images.add(map);
		}
		extras.putSerializable("data", images);
		BigPictureActivity.skipTo(context, images, index,false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.re_into://跳入话题首页
				// Passes the post's topic id and title, plus the channel id from the launching
				// intent.
				Intent intent = new Intent(this,TopicHomeActivity.class);
				intent.putExtra("topicId", boom.getTopicId());
				intent.putExtra("pushChannelId", channelId);
				intent.putExtra("pushName", boom.getTopicTitle());
				startActivity(intent);
				break;
			case R.id.comment_send://发评论
				// When no user is stored, checkLoginState opens the login screen and returns
				// false, so nothing is sent.
				if (checkLoginState()) {
					if(!TextUtils.isEmpty(commentIinfo.getText().toString().trim()))
					{
						if(commentType==2){
							doHttp(6002);
						}else if(commentType==1){
							doHttp(6003);
						}
						}else{
							com.ZalvoLix.widget.T.ss("请输入评论内容");
						}
				}
				break;
			case R.id.item_good://好
				
				// A like is allowed only when the post is neither liked nor disliked. The count
				// and icon change locally right away, and the 6004 response is ignored. A task
				// request (13034) is also sent.
				if(!boom.isGood && !boom.isBad){
					boom.setPraiseNum(boom.getPraiseNum() + 1);
					doHttp(6004);
					boom.isGood = true;
					item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
					item_good.setText(boom.getPraiseNumStr());
					AnimationTools.scaleAnimation(item_good);
					doHttp(13034);
				}else{
					com.ZalvoLix.widget.T.ss("您已经赞过");
				}

				break;
			case R.id.item_comments://评论
				// Goes through mHandler, so the comment icon and comment-row taps share one
				// mode-switch path.
				mHandler.obtainMessage(SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG).sendToTarget();
				break;
				
			case R.id.tv_boom_share://分享
				// Shares with code 11, using the post id and its text.
				ShareUtil.getInstance(this).showShare(11, boom.getTipoffId(), boom.getContent(),null);
				break;
			default:
				break;
		}
		
	}
	
	/**
	 * Reads user_id from shared preferences. An empty value counts as logged out.
	 */
	private boolean checkLoginState() {
		String userId = LSharePreference.getInstance(this).getString("user_id");
		boolean isLogin = false;
		if (TextUtils.isEmpty(userId)) {
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
		} else {
			isLogin = true;
		}
		return isLogin;
	}
	
	//http请求
	private void doHttp(int type) {

		String jsonStr = null;
		switch (type) {
		case 5012://获取详情
			jsonStr = JsonUtils.toJson(new BoomDetailReq(id+"")).toString();
			newsHandler.request(new LReqEntity(Common.URL_QUERY_BOOM_DETAIL,null,jsonStr),5012);
			break;
		case 6001://查询评论列表
			// Sends the post id, the fixed values "6" and "2" as they stand, and the current
			// cursor.
			jsonStr = JsonUtils.toJson(new QueryCommentListReq(boom.getTipoffId(),"6", "2",seqence)).toString();
			commentHandler.request(new LReqEntity(Common.URL_QUERY_COMMENT_LIST, null, jsonStr),6001);
			break;
		case 6002://评论
			jsonStr = JsonUtils.toJson(new CommentReq(boom.getTipoffId(),"6",commentIinfo.getText().toString().trim())).toString();
			commentHandler.request(new LReqEntity(Common.URL_COMMENT, null, jsonStr),6002);
			break;
		case 6003://回复评论
			// A reply also carries the original comment's author name, uid, object id and text.
			jsonStr = JsonUtils.toJson(new CommentReq(boom.getTipoffId(),"6",commentIinfo.getText().toString().trim(),mCurrentCmtBean.getUserName(),mCurrentCmtBean.getUid(),mCurrentCmtBean.getObjectId(),mCurrentCmtBean.getComment())).toString();
			commentHandler.request(new LReqEntity(Common.URL_COMMENT_TO_COMMENT, null, jsonStr),6003);
			break;
		case 6004://点赞
			jsonStr = JsonUtils.toJson(new GoodBadReq(1, 0, boom.getTipoffId())).toString();
			commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP, null, jsonStr),6004);
			break;
		case 13034://完成任务
			jsonStr = JsonUtils.toJson(new IntegrationTaskReq(18)).toString();
			integrationTaskHandler.request(new LReqEntity(Common.URL_INTEGRATION_TASK, null, jsonStr),13034);
			break;
		default:
			break;
		}

	}
	
	/**
	 * Every response closes the dialog and stops the list's loading indicators before it is
	 * dispatched by id.
	 */
	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		super.onResultHandler(msg, requestId);
		dismissProgressDialog();
		mListView.stopLoadMore();
		mListView.stopRefresh();
		switch (requestId) {
			case 5012:
				// Success means a non-null object and arg1 == 0.
				if (msg != null && msg.getObj() != null&& msg.getArg1() == 0) {
					BoomDetailResp resp = (BoomDetailResp) msg.getObj();
					boom = resp.data;
					if (boom != null) {
						initParam();
						doHttp(6001);
						mListHeaderView.setVisibility(View.VISIBLE);
						// Same topic-row rule as in initData.
						if(!TextUtils.isEmpty(boom.getTopicId()) && !(2+"").equals(type)){
							relInto.setVisibility(View.VISIBLE);
							topicName.setText(boom.getTopicTitle());
						}else{
							relInto.setVisibility(View.GONE);
						}
					}
				}else{
					// Error code 501001 in arg2 closes the screen. The server message is shown on
					// any failure.
					if(msg!=null&& msg.getArg2()==501001){
						finish();
					}
					com.ZalvoLix.widget.T.ss(msg.getStr());
				}
				break;
			case 6001:

				if (msg != null && msg.getObj() != null
						&& msg.getArg1() == 0) {
					CommentListResp resp = (CommentListResp) msg.getObj();
					
					// An empty page only changes the footer and leaves seqence as it was.
					if(resp.data!=null&&!resp.data.isEmpty()){
						parseCommentList(resp.data);
					}else{
						mListView.setFootText("已经没有更多记录了");
					}
					
				}

				break;
				
			case 6002:
			case 6003:

				// Handles both the plain comment and the reply.
				if(msg != null&& msg.getArg1() == 0){
					isCommented = true;
					com.ZalvoLix.widget.T.ss("评论成功");
					CommentResp resp = (CommentResp) msg.getObj();
					if (resp != null) {
					
					// The list entry is built locally from stored user data and the text still in
					// the input box, keeping the reply's comment id so that a later page drops it.
					// The input must not be cleared before this point.
					String commentId = resp.data != null ? resp.data.getCommentId() : null;
					resp.data = new CommentBean();
					resp.data.setCommentId(commentId);
					resp.data.setUid(sp.getString("user_id"));
					resp.data.setUserName(sp.getString("user_name"));
					resp.data.setComment(commentIinfo.getText().toString().trim());
					resp.data.setUserImage(sp.getString("user_head_url"));
					
					// Stamped with the device's local time in yyyy-MM-dd HH:mm:ss form.
					SimpleDateFormat    formatter    =   new    SimpleDateFormat    ("yyyy-MM-dd HH:mm:ss");
					Date    curDate    =   new    Date(System.currentTimeMillis());//获取当前时间
					String    createTime    =    formatter.format(curDate);
					resp.data.setCreatedTime(createTime);
					}
					if (resp != null && resp.data != null) {
						if (resp.data.isReward()) {
						}
						// Runs after the new entry has copied the input text. Only then is the box
						// cleared and plain mode restored.
						commentType=2;
						commentIinfo.setText("");
						commentIinfo.setHint("写点什么吧！");
						// Appended at the end, the same place later pages go.
						commentList.add(resp.data);	
						setData(commentList);

					}
					closeKeyBoard();
				}else{
					com.ZalvoLix.widget.T.ss(msg.getStr());
				}
				break;

			case 6004 :
				break;
			case 13034 :
				if(msg!=null&&msg.getObj()!=null&&msg.getArg1()==0){
					
					IntegrationTaskResp resp =(IntegrationTaskResp) msg.getObj();
					
					pareTask(resp);
				}
				break;
			default:
				break;

		}
	}
	
	/**
	 * 处理积分任务结果
	 * @param resp
	 */
	private void pareTask(IntegrationTaskResp resp){
		if(resp.data){
		}
		
		
	}

	/**
	 * Example: a locally added entry has commentId "c9", and the next page holds an item whose _id
	 * is "c9". The local copy is removed and the server copy is appended.
	 */
	private void parseCommentList(List<CommentBean> list) {

		if("0".equals(seqence)){
			// The first page replaces everything, including locally added entries.
			commentList.clear();
			commentList.addAll(list);
		}else{
			
			if(isCommented){
				isCommented=false;
				// 去掉本地已添加、服务端又返回的评论
				for(CommentBean bean:list){
					for(CommentBean commentBean :commentList){
						if(bean.get_id()!=null){
							if(commentBean.getCommentId()!=null && bean.get_id().equals(commentBean.getCommentId())){
								// Breaking right after remove stops the inner for-each before its
								// iterator sees the change, which would otherwise throw
								// ConcurrentModificationException.
								commentList.remove(commentBean);
								break;
							}
							if(commentBean.get_id()!=null && bean.get_id().equals(commentBean.get_id())){
								commentList.remove(commentBean);
								break;
							}
						}
					}
				}
			}
			
			
			commentList.addAll(list);
		}

		setData(commentList);

		// The caller passes only non-empty pages, so the last index exists. A null seqence keeps
		// the old cursor.
		Long seqenceL = list.get(list.size() - 1).getSeqence();

		if (seqenceL != null)
			seqence = seqenceL.toString();

	}

	@Override
	public void onRefresh() {
		// Resets the cursor, so the response replaces the whole list.
		seqence = "0";
		doHttp(6001);
	}
	
	@Override
	public void onLoadMore() {
		// Uses the cursor stored from the last page.
		doHttp(6001);
	}

	@Override
	public void work4Error(int requestId) {
		// Errors reported through the handlers close the progress dialog here.
		dismissProgressDialog();
	}
	
	@Override
	protected void changeRbColor(boolean isNight) {
		super.changeRbColor(isNight);
		// This method sets colors only for night mode.
		if (isNight) {
			titleBar.setBackgroundResource(R.color.title_bar_color_night);
			mLlytRoot.setBackgroundResource(R.color.corlor_app_bg_night);
			mListHeaderView.setBackgroundResource(R.color.color_transparent);
			user_name.setTextColor(getResources().getColor(R.color.item_title_normal_night));
			item_content.setTextColor(getResources().getColor(R.color.item_title_normal_night));
			mBoomLine.setBackgroundResource(R.drawable.ic_boom_line_night);
			item_comment_ll.setBackgroundResource(R.color.comment_layout_bg_night);
			commentIinfo.setHintTextColor(getResources().getColor(R.color.comment_et_hint_night));
			commentIinfo.setBackgroundResource(R.color.comment_et_bg_night);
			commentIinfo.setTextColor(getResources().getColor(R.color.item_title_normal_night));
			mCommentTopLine.setBackgroundResource(R.color.normal_line_night);
			commentSend.setTextColor(getResources().getColor(R.color.item_title_normal_night));
			commentSend.setBackgroundResource(R.drawable.btn_send_night);
		} 
	}

}

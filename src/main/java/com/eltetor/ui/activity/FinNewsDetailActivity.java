/*
 * Shows a news or encyclopedia item from the intent's GeNewsBean inside a WebView that loads a
 * bundled asset page, and wires the toolbar for comments, sharing, favourites and praise around
 * it. Every server call goes through doHttp with a numeric request id, and onResultHandler
 * switches on the same ids when the reply arrives. The detail reply (5015) is kept in resp before
 * the asset page loads, and the page reads it back through the "TodayCity" JavaScript interface;
 * the page talks back through that interface and through JS alerts. Favourite toggles update the
 * UI first and are reverted on failure, and the time between onResume and onPause is uploaded as a
 * stay log (7003).
 */
package com.eltetor.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.L;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.util.ObserverManager;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.GeNewsBean;
import com.eltetor.bean.HtmlBean;
import com.eltetor.bean.NewsEntity;
import com.eltetor.common.Common;
import com.eltetor.common.Const;
import com.eltetor.common.MHandler;
import com.eltetor.db.NewsCacheManager;
import com.eltetor.http.handler.CommentHandler;
import com.eltetor.http.handler.LogHandler;
import com.eltetor.http.handler.NewsHandler;
import com.eltetor.http.handler.UserHandler;
import com.eltetor.http.request.CollectNewsReq;
import com.eltetor.http.request.CommentReq;
import com.eltetor.http.request.FinLogReq;
import com.eltetor.http.request.GoodBadReq;
import com.eltetor.http.request.NewsDetailReq;
import com.eltetor.http.request.NewsDetailRequest;
import com.eltetor.http.response.CommentResp;
import com.eltetor.http.response.NewsDetailResp;
import com.eltetor.ui.custom.CommentPopupWindow;
import com.eltetor.ui.custom.PromptDialog;
import com.eltetor.ui.custom.SlipSwitchView;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.NetWorkUtil;
import com.eltetor.utils.ShareUtil;
import com.danzhoutodaycity.R;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements OnErroListener so that failures of newsHandler (the detail request) end up in
 * work4Error and show the 404 page.
 */
public class FinNewsDetailActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener{

	/**
	 * Besides the asset page, this also selects the detail URL in doHttp, the share path and, when
	 * 1, hides the toolbar.
	 */
	private int skiptype; //skiptype为0代表新闻类型的详情，1代表百科知识的详情
	private ImageButton back, showsetting;
	private TextView title;  //标题
	private FrameLayout action_comments, action_share, action_star,dianzan;
	private WebView webView;
	private ProgressBar progressBar; //进度条
	private Button action_edit; //编辑
	private EditText editTv;
	private TextView action_comment_count,dianzanCount;  //评论数量
	private ImageView action_star_img;  //收藏
	private int commentCnt;
	/**
	 * Read from the intent extra "news" and dereferenced almost everywhere without null checks, so
	 * callers must always supply it.
	 */
	private GeNewsBean news;
	/**
	 * Set only by a successful 5015 reply; until then getNewsInfo serialises a null value for the
	 * page.
	 */
	private NewsDetailResp resp;

	// 分享
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private RelativeLayout mMainRoot;
	private RelativeLayout title_bar;
	private LinearLayout tool_bar_layout,llyt_news_detail_bottom,linearFun;
	private View bottom_divider;

	// 点赞和点踩的http请求handler
	private CommentHandler commentHandler;
	private UserHandler userHandler;
	private LogHandler logHandler;

	/**
	 * When 1, leaving with back also starts GuideActivity.
	 */
	private int flag = 0; // 标志 ：是从哪个页面进入的
	private int position;
	/**
	 * Index 0 to 3 used both by setWebTextSize and as the child position of the radio button in
	 * initPop; persisted as "sp_news_textsize_type".
	 */
	private int textSizeType = 1;
	/**
	 * startTime and endTime bracket one visible span; 7003 sends endTime minus startTime.
	 */
	private long startTime = 0;
	private long endTime = 0;
	private LSharePreference sp;


	/**
	 * Replaced in getData according to skiptype before the page is ever loaded.
	 */
	private String url = "file:///android_asset/finnewDetailClient.html";
	WebSettings settings;
	private CommentPopupWindow popupWindow;
	private String commentContent;
	private NewsHandler newsHandler;
	private NewsCacheManager newsCacheManager;
	boolean change = true;
	
	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fin_news_detail);
		setNeedBackGesture(true);
		getData();
		initView();
		initWebView();
		checkWifiState();
	}
	
	/**
	 * Type 4 is taken as wifi. Off wifi, the first visit ever asks about no-image mode and
	 * requests details only after a button is chosen; every other path requests details at once.
	 */
	private void checkWifiState() {
		int type = NetWorkUtil.checkNetworkType(this);
 		if (type != 4) { // 不是wifi状态
			int isFirstInNewDetail = LSharePreference.getInstance(mContext).getInt(Common.SP_WIFI_FIRST_IN_NEWSDETAIL, 0);
			if (isFirstInNewDetail == 0) { // 第一次进入
				// The flag is stored before the dialog appears, so the prompt is shown once per
				// install even if no choice is made.
				LSharePreference.getInstance(mContext).setInt(Common.SP_WIFI_FIRST_IN_NEWSDETAIL, 1);
				
				new PromptDialog.Builder(this).setTitle("当前网络环境不是wifi，是否启用无图模式？").setButton1("确定", new PromptDialog.OnClickListener() {

					@Override
					public void onClick(Dialog dialog, int which) {
						dialog.dismiss();
						// "sp_pic_mode" is what isShowImages returns later whenever the device is
						// not on wifi.
						LSharePreference.getInstance(mContext).setInt("sp_pic_mode", Const.NEWS_HAVE_NO_PIC);
						doHttp(5015);

					}
				}).setButton2("取消",  new PromptDialog.OnClickListener() {

					@Override
					public void onClick(Dialog dialog, int which) {
						dialog.dismiss();
						LSharePreference.getInstance(mContext).setInt("sp_pic_mode", Const.NEWS_HAVE_PIC);
						doHttp(5015);
					}
				}).show();
				

			}
			else {
				doHttp(5015);
			}
		} else {
			doHttp(5015);
		}
	}

	/**使用SSO授权必须添加如下代码 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		
		if(requestCode==1 && resultCode ==RESULT_OK ){
			String newscount = data.getStringExtra("newsCount");
			
			if(newscount!=null){
				action_comment_count.setText(newscount);
				news.setCommentCnt(Integer.valueOf(newscount));
			}
			
			
		}
	}
	@Override
	public void onBackPressed() {
		// Back from the toolbar also passes through here via onClick.
		if (flag == 1) {
			Intent intent = new Intent(this, GuideActivity.class);
			startActivity(intent);
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.clearCache(true);
		webView.clearHistory();
		webView.removeJavascriptInterface("TodayCity");
		((ViewGroup) webView.getParent()).removeView(webView);
		webView.destroy();
	}

	@SuppressWarnings("unchecked")
	private void getData() {
		sp = LSharePreference.getInstance(this);
		textSizeType = sp.getInt("sp_news_textsize_type", 1);
		skiptype = getIntent().getIntExtra("skiptype", 0);
		if (skiptype == 0) {
			url = "file:///android_asset/finnewDetailClient.html";//新闻
		}
		else {
			url ="file:///android_asset/baikedetail.html"; //百科
		}
		news = (GeNewsBean) getIntent().getSerializableExtra("news");
		flag = getIntent().getIntExtra("flag", 0);
		position = getIntent().getIntExtra("position", 0);
		commentHandler = new CommentHandler(this);
		userHandler = new UserHandler(this);
		logHandler = new LogHandler(this);
		newsHandler = new NewsHandler(this);
		newsHandler.setOnErroListener(this);

		newsCacheManager = NewsCacheManager.getInstance();
		
		doHttp(7001);

	}

	/**
	 * The popup is built once and reused. Whitespace-only input is rejected, but the untrimmed
	 * text is stored and trimmed again when sent and when echoed to the page.
	 */
	private void showCommentEditPopupWindow() {
		if (popupWindow == null) {
			popupWindow = new CommentPopupWindow(this, new CommentPopupWindow.OnSendListener() {
				@Override
				public void onSend(String content) {
					if (!TextUtils.isEmpty(content.trim())) {
						commentContent = content;
						doHttp(6002);
					} else {
						T.ss("请输入评论内容");
					}
				}
			});
		}
		CommonUtil.showSoftInputFromWindow(this);
		popupWindow.checkChangeColor();
		popupWindow.showAtLocation((View) findViewById(R.id.news_detail_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Binds toolbar views and listeners. The praise label adds one when the id is in
	 * Common.listId, which the 6004 reply fills; for example praiseCnt 12 already praised shows
	 * 13.
	 */
	private void initView() {
		dianzan=(FrameLayout) findViewById(R.id.action_dianzan);
		dianzan.setOnClickListener(this);
		dianzanCount=(TextView) findViewById(R.id.action_zan_count);
		if (Common.listId.size()!=0&&Common.listId.contains(news.getId())) {
			dianzanCount.setText(""+(news.getPraiseCnt()+1));
		}
		else {
			dianzanCount.setText(""+news.getPraiseCnt());
		}
		linearFun = (LinearLayout)findViewById(R.id.fun_title);
		tool_bar_layout = (LinearLayout) findViewById(R.id.tool_bar_layout);
		mMainRoot = (RelativeLayout) findViewById(R.id.news_detail_main);
		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		llyt_news_detail_bottom = (LinearLayout) findViewById(R.id.llyt_news_detail_bottom);
		bottom_divider = findViewById(R.id.bottom_divider);
		showsetting = (ImageButton) findViewById(R.id.ib_show_setting);
		showsetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initPop();

			}
		});
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		action_edit = (Button) findViewById(R.id.action_edit);
		action_comments = (FrameLayout) findViewById(R.id.action_comments);
		action_share = (FrameLayout) findViewById(R.id.action_share);
		action_star = (FrameLayout) findViewById(R.id.action_star);
		action_star_img = (ImageView) findViewById(R.id.action_star_img);
		progressBar = (ProgressBar) findViewById(R.id.html_loading);
		action_comment_count = (TextView) findViewById(R.id.action_comment_count);
		progressBar.setVisibility(View.VISIBLE);

		// 已收藏
		if (news.isStar) {
			action_star_img.setImageResource(R.drawable.ic_star_press);
		}
		action_comment_count.setText(news.getCommentCnt() + "");
		action_edit.setOnClickListener(this);
		action_comments.setOnClickListener(this);
		action_share.setOnClickListener(this);
		action_star.setOnClickListener(this);

		// Encyclopedia entries have no comment or favourite toolbar.
		if (skiptype == 1) { //百科
			tool_bar_layout.setVisibility(View.GONE);
		}

	}

	/**
	 * Configures the WebView only when the item has an id; otherwise no settings, clients or JS
	 * interface are installed, and settings stays null.
	 */
	private void initWebView() {
		webView = (WebView) findViewById(R.id.wb_details);
		
		if (!TextUtils.isEmpty(news.getId())) {
			
			settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setSupportZoom(false);
			settings.setBuiltInZoomControls(false);
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
			settings.setDomStorageEnabled(true);
			// Network images stay blocked until onPageFinished lifts the block, so text renders
			// first.
			webView.getSettings().setBlockNetworkImage(true);
			setWebTextSize();
			webView.setBackgroundResource(R.color.color_transparent);
			webView.setWebChromeClient(new MyWebChromeClient());
			webView.setWebViewClient(new MyWebViewClient());
			if (Build.VERSION.SDK_INT >= 19 && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				WebView.setWebContentsDebuggingEnabled(true); // debug模式
			}
			// The page's scripts call into Java under this name, and onDestroy removes the same
			// name.
			webView.addJavascriptInterface(new JavaScriptInterface(), "TodayCity");
			
			String dataId = TextUtils.isEmpty(news.getId())?news.getId():news.getId();
			String urlPart=String.format("%s/%s/%s.html",Common.SHARE_BASE_URL, "mNews",dataId);
		}
	}

	/**
	 * Maps textSizeType to a WebView text size; values outside 0 to 3 leave the current size
	 * unchanged. Needs settings from initWebView.
	 */
	private void setWebTextSize() {
		switch (textSizeType) {
		case 0:
			settings.setTextSize(WebSettings.TextSize.SMALLER); //小号字体
			break;
		case 1:
			settings.setTextSize(WebSettings.TextSize.NORMAL); //正常字体
			break;
		case 2:
			settings.setTextSize(WebSettings.TextSize.LARGER); // 大号字体
			break;
		case 3:
			settings.setTextSize(WebSettings.TextSize.LARGEST); // 超大号字体
			break;
		}
	}

	@Override
	public void onClick(View v) {
		String userId = sp.getString("user_id");
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.action_comments: // 评论
			skip2Comment();
			break;
		case R.id.action_share:
			share2OtherApp();
			break;
		case R.id.action_edit:
			if (TextUtils.isEmpty(userId)) { // 未登录
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				showCommentEditPopupWindow();
			}
			break;
		case R.id.action_star: // 收藏
			boolean isNetworkConnected = NetWorkUtil.isNetworkConnected(this);
			// Offline or logged-out favouriting is recorded only in the local cache.
			if (TextUtils.isEmpty(userId) || !isNetworkConnected) {
				doCollectOrCancelByCache(); // 如果未登录，或者网络不好，新闻存入缓存
			} else { // 如果登陆了的话
				doCollectOrCancelByHttp();
			}
			break;
		case R.id.action_dianzan: //点赞
			// Praise is refused when the id is already in the shared list filled by earlier
			// successful 6004 replies.
			if (Common.listId.size()!=0&&Common.listId.contains(news.getId())) {
				T.ss("已经点赞");
			}
			else {
				// The two zeros mark a praise of the article itself; the map travels with the
				// request as an extra, and the reply arrives as 6004.
				String json = JsonUtils.toJson(new GoodBadReq(0,0,news.getId()));
				HashMap<String, Object> praiseType = new HashMap<String, Object>();
				praiseType.put("praiseType", 0);
				commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP,json,praiseType), 6004);
			}
			break;
		}

	}

	private void share2OtherApp() {
		// For example skiptype 0 and id "abc" gives SHARE_BASE_URL followed by
		// "/mNewsShare/abc.html"; skiptype 1 uses "baikeShare".
		String mUrl=String.format("%s/" + (skiptype==0? "mNewsShare": "baikeShare") + "/%s.html", Common.SHARE_BASE_URL, news.getId());
		if(news.getImage()!=null){
			ShareUtil.getInstance(this).showShare(news.getTitle(), mUrl, news.getImage());
		}else{
			ShareUtil.getInstance(this).showShare(news.getTitle(), mUrl, null);
		}
	}

	// 跳转到评论页面
	private void skip2Comment() {
		// Channel type "5" matches the comment type sent in 6002; request code 1 lets
		// onActivityResult pick up a new comment count.
		Intent intent = new Intent(this, FinCommentsDetailActivity.class);
		news.setChannelType("5");
		intent.putExtra("news", news);
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

	}

	/**
	 * Flips the star state and icon at once and records 1 for collect or 0 for cancel in the local
	 * cache, with no server call.
	 */
	private void doCollectOrCancelByCache() {
		if (!news.isStar) {
			news.isStar = true;
			action_star_img.setImageResource(R.drawable.ic_star_press);
			newsCacheManager.collectOrCancel(1, news.getId());
			T.ss("收藏成功");
		} else {
			news.isStar = false;
			action_star_img.setImageResource(R.drawable.ic_star);
			newsCacheManager.collectOrCancel(0, news.getId());
			T.ss("取消成功");
		}
	}

	/**
	 * Optimistic toggle: state and icon change before the request, and onResultHandler restores
	 * them if 1011 or 1012 fails.
	 */
	private void doCollectOrCancelByHttp() {
		if (!news.isStar) {
			news.isStar = true;
			action_star_img.setImageResource(R.drawable.ic_star_press);
			doHttp(1011);
		} else {
			news.isStar = false;
			action_star_img.setImageResource(R.drawable.ic_star);
			doHttp(1012);
		}
	}

	/**
	 * Builds the JSON body for a request id and sends it through the handler that owns it; ids not
	 * listed do nothing. Replies come back to onResultHandler under the same id.
	 */
	private void doHttp(int requestId) {
		String json;
		switch (requestId) {
		case 5015:
			 json = JsonUtils.toJson(new NewsDetailRequest(news.getId()));
			 // The detail URL depends on skiptype, mirroring the asset page chosen in getData.
			 newsHandler.request(new LReqEntity(skiptype==0?Common.URL_QUERYNEWSDETAIL:Common.URL_QUERY_BAIKEDETAIL, null,json),5015);
			 break;
			 
		case 1011:
			json = JsonUtils.toJson(new CollectNewsReq(news.getId()));
			userHandler.request(new LReqEntity(Common.URL_COLLECTNEWS, null,json), 1011);
			break;
			
		case 1012:
			json = JsonUtils.toJson(new CollectNewsReq(news.getId()));
			userHandler.request(new LReqEntity(Common.URL_CANCEL_COLLECT, null,json), 1012);
			break;
			
		case 6002:
			// This dialog is closed at the top of onResultHandler, which runs for every reply.
			showProgressDialog("加载中...");
			json = JsonUtils.toJson(new CommentReq(news.getId(), "5", commentContent.trim()));
			commentHandler.request(new LReqEntity(Common.URL_COMMENT, null,json), 6002);
			break;
			
		case 7001:
			json=JsonUtils.toJson(new NewsDetailReq(news.getId(),0));
			logHandler.request(new LReqEntity(Common.URL_NEWS_DETAIL_CLICK, null,json), 7001);
			break;
			
		case 7003:
			// For example resume at 1000 ms and pause at 31000 ms sends the duration "30000".
			json = JsonUtils.toJson(new FinLogReq(news.getId(), news.isAd,String.valueOf(endTime-startTime)));
			logHandler.request(new LReqEntity(Common.URL_USER_RETENTION_LOG, null,json), 7003);
			break;
		}
	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		super.onResultHandler(msg, requestId);
		dismissProgressDialog();

		switch (requestId) {
		
		case 1011:
			if (msg != null && msg.getArg1() == 0) {
				T.ss("收藏成功");
				// The local cache is only updated once the server accepted the collect.
				newsCacheManager.collectOrCancel(1, news.getId());
			} else {
				// Undoes the optimistic change made in doCollectOrCancelByHttp.
				news.isStar = false;
				action_star_img.setImageResource(R.drawable.ic_star);
				T.ss(msg.getStr());
			}
			break;
			
		case 1012:
			if (msg != null && msg.getArg1() == 0) {
				T.ss("取消成功");
				newsCacheManager.collectOrCancel(0, news.getId());
			} else {
				// Restores the collected state because the server refused the cancel.
				news.isStar = true;
				action_star_img.setImageResource(R.drawable.ic_star_press);
				T.ss(msg.getStr());
			}
			break;
			
		case 5015:

			if (msg != null&&msg.getObj()!=null && msg.getArg1() == 0) {
				
				resp = (NewsDetailResp) msg.getObj();
				resp.data.setId(news.getId());
				// A plain text replace, so every occurrence of "src" in the body changes, e.g.
				// <img src="a.jpg"> becomes <img data-src="a.jpg"> and the page decides later
				// whether to load it.
				resp.data.setContent(resp.data.getContent().replace("src", "data-src")); //control picture showed or not
				resp.data.setUserImage("false");
				// The string comes from concatenation, so this check passes for any value and
				// parseInt then needs the count to be numeric.
				if (!TextUtils.isEmpty(resp.data.getCommentCnt() + "")) {
					commentCnt = Integer.parseInt(resp.data.getCommentCnt() + "");
					news.setCommentCnt(commentCnt);
					action_comment_count.setText(String.valueOf(commentCnt));
				}
				// The page is loaded only after resp is set, so its call to getNewsInfo gets the
				// data.
				webView.loadUrl(url);

			}
			break;
			
		case 6002:
			if (msg != null && msg.getArg1() == 0) {
				if (news != null) {
					// The boxed counter is bumped only when present; the label is then refreshed
					// from getCommentCnt.
					if(news.commentCnt1!=null){
						news.commentCnt1++;
					}
					action_comment_count.setText(news.getCommentCnt() + "");
				}
				
				// 发送评论完成后，刷新评论
				if(msg.getObj()!=null){
					@SuppressWarnings("unchecked")
					CommentResp resp =(CommentResp) msg.getObj();
					// Combines the server comment id with local values (text, avatar, name,
					// current time, zero praises) and hands the JSON to the page's
					// appendNewComment so the new comment appears without reloading.
					resp.data.setObjectId(resp.data.getCommentId());
					resp.data.setComment(commentContent.trim());
					resp.data.setUserImage(LSharePreference.getInstance(this).getString("user_head_url"));
					resp.data.setUserName(LSharePreference.getInstance(this).getString("user_name"));
					resp.data.setSeqence(System.currentTimeMillis());
					resp.data.setPraiseCntInt(0);
					webView.loadUrl("javascript:appendNewComment("+JsonUtils.toJson(resp.data)+")");
				}
				
				T.ss("评论成功");
				// Keyboard and popup close only on success, so a failed send keeps the typed text.
				CommonUtil.closeBoard(this);
				if (null != popupWindow) {
					popupWindow.dismiss();
				}
			} else {
				T.ss(msg.getStr());
			}
			break;
			
		case 7001:
			if(msg!=null&&msg.getArg1()==0){
				// The click log affects nothing else.
				L.d("TAG", "日志成功");
			}else{
				L.d("TAG", msg.getStr());
			}
			break;
			
		case 6004:
			if(msg!=null&&msg.getArg1()==0){
				// Shows the count plus one and records the id so later taps are refused and
				// reopening the item shows the praised count. Comment praises sent as 6005 have no
				// case here.
				dianzanCount.setText(""+(news.getPraiseCnt()+1));
				Common.listId.add(news.getId());
			}
			break;
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume starts a new stay span.
		startTime = System.currentTimeMillis();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		dismissProgressDialog();
		endTime = System.currentTimeMillis();
		// Sent on every pause, so one visit can produce several stay logs, one per visible span.
		doHttp(7003); //退出页面的时候上传停留
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean k;
		// Back first walks the WebView history, e.g. back from a 404 page, before leaving the
		// activity.
		if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			k = true;
		}else {
			k = super.onKeyDown(keyCode, event);
		}
		
		return k;
	}

	/**
	 * 设置新闻字体大小
	 */
	PopupWindow popUp;

	/**
	 * Builds the font-size popup once. The radio child at index textSizeType is checked, so the
	 * layout's button order must match 0 to 3; a new choice is saved and applied at once.
	 */
	private void initPop() {
		if (popUp == null) {
			// 设置布局
			View vPopupWindow = getLayoutInflater().inflate(R.layout.pop_news_setting, null, false);
			// 获取屏幕宽度
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			// 设置view,宽为屏幕宽度,高为内容高度
			popUp = new PopupWindow(vPopupWindow, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// 设置动画样式（进入和退出的动画样式）
			popUp.setAnimationStyle(R.style.pop_menu_animation);
			// 设置内容视图
			popUp.setContentView(vPopupWindow);
			// 获取焦点
			popUp.setFocusable(true);
			// 设置允许在外点击消失
			popUp.setOutsideTouchable(true);
			
			// Semi-transparent dark backdrop behind the settings panel.
			popUp.setBackgroundDrawable(new ColorDrawable(0xaf000000));
			// 单击布局，popUp消失
			vPopupWindow.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					// Returning false lets the touch still reach the panel's own views after
					// dismissing.
					popUp.dismiss();
					return false;
				}
			});
			// 字体大小设置按钮
			RadioGroup rg=(RadioGroup) vPopupWindow.findViewById(R.id.detail_font_size);
			// 选中当前字体大小
			RadioButton btn = (RadioButton) rg.getChildAt(textSizeType);
			btn.setChecked(true);
			rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
					case R.id.rb_font_size_small:
						textSizeType=0;
						break;
					case R.id.rb_font_size_medium:
						textSizeType=1;
						break;
					case R.id.rb_font_size_big:
						textSizeType=2;
						break;
					case R.id.rb_font_size_large:
						textSizeType=3;
						break;
					}
					sp.setInt("sp_news_textsize_type", textSizeType);
					setWebTextSize();
				}
			});
		}
		popUp.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * Toggles "theme_mode" between 0 and 1, updates the switch and the observer mode, then
	 * notifies listeners; a stored value other than 0 or 1 only triggers the notification.
	 */
	private void saveThemeMode(SlipSwitchView ssv_switch) {
		int themeFlag = LSharePreference.getInstance(this).getInt("theme_mode", 0);
		switch (themeFlag) {
		case 0:
			ssv_switch.updateSwitchState(true);
			LSharePreference.getInstance(this).setInt("theme_mode", 1);
			ObserverManager.getInstance().changeMode(true);
			break;
		case 1:
			ssv_switch.updateSwitchState(false);
			LSharePreference.getInstance(this).setInt("theme_mode", 0);
			ObserverManager.getInstance().changeMode(false);
			break;
		default:
			break;
		}
		ObserverManager.getInstance().notifyNightModeChanged();
	}
	
	@Override
	protected void changeRbColor(boolean isNight) {
		super.changeRbColor(isNight);
		if(isNight){
			mMainRoot.setBackgroundResource(R.color.corlor_app_bg_night);
			bottom_divider.setBackgroundResource(R.color.divider_night);
			webView.loadUrl("javascript:moon()");
			title_bar.setBackgroundResource(R.color.divider_night);
			llyt_news_detail_bottom.setBackgroundResource(R.color.divider_night);
		
			// Transparent in night mode so the night root background shows through the page.
			webView.setBackgroundColor(0);
			webView.getBackground().setAlpha(0);
			action_edit.setTextColor(getResources().getColor(R.color.edt_newdatail_night));
			action_edit.setBackgroundResource(R.drawable.btn_news_detail_edit_night);
			Drawable ic_b_moon = getResources().getDrawable(R.drawable.ic_b_write_moon);
			ic_b_moon.setBounds(0, 0, ic_b_moon.getMinimumWidth(), ic_b_moon.getMinimumHeight());
			action_edit.setCompoundDrawables(ic_b_moon, null, null, null);
			
		}else{
			mMainRoot.setBackgroundResource(R.color.corlor_app_bg);
			bottom_divider.setBackgroundResource(R.color.detail_divider_day);
			webView.loadUrl("javascript:sun()");
			
			llyt_news_detail_bottom.setBackgroundResource(R.color.news_detail_titlebar_bg);
			webView.setBackgroundResource(R.color.corlor_app_bg);
			action_edit.setTextColor(getResources().getColor(R.color.comment_input_layout_line));
			action_edit.setBackgroundResource(R.drawable.btn_news_detail_edit_selector);
			Drawable ic_b_moon = getResources().getDrawable(R.drawable.ic_b_write);
			ic_b_moon.setBounds(0, 0, ic_b_moon.getMinimumWidth(), ic_b_moon.getMinimumHeight());
			action_edit.setCompoundDrawables(ic_b_moon, null, null, null);
		}
	}
	
	// step2:定义JavaScriptInterface类
	final class JavaScriptInterface {

		@JavascriptInterface
		public void praise(String id, String praiseType,String type) {
			// Both type strings come from the page and must be integers, otherwise parseInt throws
			// inside the bridge call.
			String json = JsonUtils.toJson(new GoodBadReq(Integer.parseInt(praiseType), Integer.parseInt(type),id));
			HashMap<String, Object> praiseTypeS = new HashMap<String, Object>();
			praiseTypeS.put("praiseType", praiseType);
			// Not 6004: the page praises one of its comments, not the article.
			commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP,json,praiseTypeS), 6005);
		}

		@JavascriptInterface
		public String getNewsInfo() {
			// The page pulls the stored 5015 reply here, including the rewritten data-src content.
			return JsonUtils.toJson(resp);
		}
		
		@JavascriptInterface
		public void toPage(String id,String rtitle){
			// Opens a related item built only from id and title, with request code 1 so a returned
			// "newsCount" also updates this page's label.
			Intent intent = new Intent(FinNewsDetailActivity.this,NewsDetailActivity.class);
			NewsEntity news = new NewsEntity();
			news.setId(id);
			news.setTitle(rtitle);
			intent.putExtra("news", news);
			startActivityForResult(intent, 1);
		}
		
		@JavascriptInterface
		public void showImages(String index,String[] images) {

			// Empty or null image lists are ignored; index must parse as an integer.
			if(images !=null && images.length>0){
				
				 int i = Integer.parseInt(index);
				 skipTo(FinNewsDetailActivity.this,images,i);
			}
		}
		
		@JavascriptInterface
		public int isShowImages(){
			// Wifi (type 4) always allows pictures; otherwise the saved choice is used, defaulting
			// to no pictures.
			int cateList = NetWorkUtil.checkNetworkType(mContext);
			if(cateList==4){
				return Const.NEWS_HAVE_PIC;
			}else{
				return LSharePreference.getInstance(mContext).getInt("sp_pic_mode", Const.NEWS_HAVE_NO_PIC);
			}
		}

	}

	// step3:定义WebChromeClient类
	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// 100 is not drawn because onPageFinished hides the bar.
			if (newProgress != 100) {
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);

		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			parseHtmlMsg(message);
			result.cancel();
			return true;
		}

		/**
		 * 解析网页返回的数据
		 * @param message
		 */
		private void parseHtmlMsg(String message) {
			try {
				HtmlBean bean = JsonUtils.fromJson(message, HtmlBean.class);
				switch (bean.getType()) {
				case 1: //跳转到评论页
					skip2Comment();
					break;
				case 9:// 评论数目

				case 10: //互动集合评论
					if(bean.getType()==10){
						T.ss(bean.getContent());
					}
					
					commentCnt = Integer.parseInt(bean.getContent());
					action_comment_count.setText(String.valueOf(commentCnt));
					break;
				}
			} catch (Exception e) {
				L.e("点击网页获取数据失败");
			}

		}

	}

	// step4:定义WebViewClient类
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			progressBar.setVisibility(View.GONE);
			webView.getSettings().setBlockNetworkImage(false);
			webView.setVisibility(View.VISIBLE);
			
			int themeFlag = LSharePreference.getInstance(mContext).getInt("theme_mode", 0);
			if (themeFlag == 0) { // 日间模式
				webView.loadUrl("javascript:sun()");
			} else {
				webView.loadUrl("javascript:moon()");
			}

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			progressBar.setVisibility(View.GONE);
			// Load errors replace the page with the bundled 404 asset.
			webView.loadUrl("file:///android_asset/404/404.html");
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/**
	 * Wraps each image URL in a map under key "data" and opens BigPictureActivity with that list,
	 * starting at index tag; for example index "2" with five URLs opens the third.
	 */
	private void skipTo(Context cnt,String[] images,int tag){

        Bundle extras = new Bundle();
		ArrayList<HashMap<String,Object>> temp = new ArrayList<HashMap<String,Object>>();
		for (int i = 0;i<images.length;i++){
			
			HashMap<String,Object> map = new HashMap<String,Object>();
			map.put("data", images[i]);
			temp.add(map);
		}
        extras.putSerializable("data", temp);
        BigPictureActivity.skipTo(cnt, temp,tag,false);
        
	}

	@Override
	public void work4Error(int requestId) {
		progressBar.setVisibility(View.GONE);
		webView.loadUrl("file:///android_asset/404/404.html");
	}
}

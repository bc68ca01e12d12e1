/*
 * Shows one news article from the "news" extra. On start it logs a click (7001) and requests the
 * detail (5015). When the detail arrives it is kept in resp and the local asset page is loaded.
 * The comment, star and praise actions each call doHttp with a request id. onResultHandler matches
 * on that same id to update the counts, the star icon and the page.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.CommentBean;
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
import com.eltetor.http.request.GoodBadReq;
import com.eltetor.http.request.NewsDetailReq;
import com.eltetor.http.request.NewsDetailRequest;
import com.eltetor.http.response.CommentResp;
import com.eltetor.http.response.NewsDetailResp;
import com.eltetor.ui.custom.CommentPopupWindow;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.NetWorkUtil;
import com.eltetor.utils.ShareUtil;
import com.danzhoutodaycity.R;

/**
 * 新闻详情：正文由 finnewDetailClient.html 通过 TodayCity.getNewsInfo() 取得
 */
public class NewsDetailActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener {
	private WebView webView;
	private ProgressBar progressBar;
	private Button action_edit;
	private TextView action_comment_count, dianzanCount;
	private ImageView action_star_img;
	private RelativeLayout mMainRoot, title_bar;
	private LinearLayout llyt_news_detail_bottom;
	private View bottom_divider;

	private NewsEntity news;
	private NewsDetailResp resp;
	private int position;
	private String commentContent;
	private CommentPopupWindow popupWindow;
	private LSharePreference sp;
	private NewsHandler newsHandler;
	private CommentHandler commentHandler;
	private UserHandler userHandler;
	private LogHandler logHandler;
	private NewsCacheManager newsCacheManager;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fin_news_detail);
		setNeedBackGesture(true);
		sp = LSharePreference.getInstance(this);
		news = (NewsEntity) getIntent().getSerializableExtra("news");
		position = getIntent().getIntExtra("position", 0);
		newsHandler = new NewsHandler(this);
		newsHandler.setOnErroListener(this);
		commentHandler = new CommentHandler(this);
		userHandler = new UserHandler(this);
		logHandler = new LogHandler(this);
		newsCacheManager = NewsCacheManager.getInstance();
		initView();
		initWebView();
		// Both requests go out at once; the page is loaded only after a successful 5015 answer in
		// onResultHandler.
		doHttp(7001);
		doHttp(5015);
	}

	private void initView() {
		mMainRoot = (RelativeLayout) findViewById(R.id.news_detail_main);
		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		llyt_news_detail_bottom = (LinearLayout) findViewById(R.id.llyt_news_detail_bottom);
		bottom_divider = findViewById(R.id.bottom_divider);
		progressBar = (ProgressBar) findViewById(R.id.html_loading);
		action_edit = (Button) findViewById(R.id.action_edit);
		action_comment_count = (TextView) findViewById(R.id.action_comment_count);
		dianzanCount = (TextView) findViewById(R.id.action_zan_count);
		action_star_img = (ImageView) findViewById(R.id.action_star_img);
		int[] ids = { R.id.back, R.id.ib_show_setting, R.id.action_edit, R.id.action_comments,
				R.id.action_share, R.id.action_star, R.id.action_dianzan };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		progressBar.setVisibility(View.VISIBLE);
		if (news.isStar) {
			action_star_img.setImageResource(R.drawable.ic_star_press);
		}
		action_comment_count.setText(String.valueOf(news.getCommentCnt()));
		// Common.listId holds the ids praised during this process. If it contains this article,
		// the count shows one more than the server value, e.g. 12 becomes 13.
		dianzanCount.setText(String.valueOf(news.getPraiseCnt() + (Common.listId.contains(news.getId()) ? 1 : 0)));
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.wb_details);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDomStorageEnabled(true);
		// Network images stay blocked until onPageFinished lifts the block.
		settings.setBlockNetworkImage(true);
		WebSettings.TextSize[] sizes = { WebSettings.TextSize.SMALLER, WebSettings.TextSize.NORMAL,
				WebSettings.TextSize.LARGER, WebSettings.TextSize.LARGEST };
		// Stored index 0 to 3 picks SMALLER through LARGEST; the default 1 gives NORMAL.
		settings.setTextSize(sizes[sp.getInt("sp_news_textsize_type", 1)]);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.GONE);
				webView.getSettings().setBlockNetworkImage(false);
				// After every finished load this calls the page's moon() when theme_mode is 1 and
				// sun() otherwise, the same calls changeRbColor makes.
				webView.loadUrl(sp.getInt("theme_mode", 0) == 1 ? "javascript:moon()" : "javascript:sun()");
			}
		});
		// Exposes JavaScriptInterface to script as the TodayCity object; only its
		// @JavascriptInterface methods can be called from the page.
		webView.addJavascriptInterface(new JavaScriptInterface(), "TodayCity");
	}

	final class JavaScriptInterface {
		@JavascriptInterface
		public String getNewsInfo() {
			// Returns resp as JSON. resp is set only when the 5015 response succeeds, just before
			// the page is loaded.
			return JsonUtils.toJson(resp);
		}

		@JavascriptInterface
		public int isShowImages() {
			// On Wi-Fi pictures are always shown. Otherwise the saved sp_pic_mode decides,
			// defaulting to NEWS_HAVE_NO_PIC.
			return NetWorkUtil.isWifiConnected(NewsDetailActivity.this) ? Const.NEWS_HAVE_PIC
					: sp.getInt("sp_pic_mode", Const.NEWS_HAVE_NO_PIC);
		}
	}

	/** 回传给列表：position、是否收藏、评论数 */
	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.putExtra("position", position);
		// The star flag is sent as 1 or 0 rather than as a boolean.
		intent.putExtra("isStar", news.isStar ? 1 : 0);
		intent.putExtra("commentCnt", news.getCommentCnt());
		setResult(RESULT_OK, intent);
		super.finish();
	}

	@Override
	public void onClick(View v) {
		// A non-empty user_id in preferences counts as logged in.
		boolean isLogin = !TextUtils.isEmpty(sp.getString("user_id"));
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ib_show_setting:// 举报
			Intent report = new Intent(this, NewsReportActivity.class);
			report.putExtra("report_newsId", news.getId());
			startActivity(report);
			break;
		case R.id.action_edit:
			if (!isLogin) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				showCommentEditPopupWindow();
			}
			break;
		case R.id.action_comments:
			Intent intent = new Intent(this, CommentsDetailActivity.class);
			// Sets channel type "5", the same value sent with new comments in doHttp, before
			// passing the entity on. The comments screen's answer comes back in onActivityResult
			// under request code 1.
			news.setChannelType("5");
			intent.putExtra("news", news);
			startActivityForResult(intent, 1);
			break;
		case R.id.action_share:
			ShareUtil.getInstance(this).showShare(9, news.getId(), news.getTitle(), news.getImage());
			break;
		case R.id.action_star:
			// The star flips and its icon changes before any request is sent; if the server later
			// refuses, onResultHandler flips it back.
			news.isStar = !news.isStar;
			action_star_img.setImageResource(news.isStar ? R.drawable.ic_star_press : R.drawable.ic_star);
			// When logged out or offline, the change is recorded only in the local cache and
			// confirmed at once.
			if (!isLogin || !NetWorkUtil.isNetworkConnected(this)) {
				newsCacheManager.collectOrCancel(news.isStar ? 1 : 0, news.getId());
				T.ss(news.isStar ? "收藏成功" : "取消成功");
			} else {
				// Sends 1011 to collect and 1012 to cancel, chosen from the new state.
				doHttp(news.isStar ? 1011 : 1012);
			}
			break;
		case R.id.action_dianzan:
			// A second praise during the same process is refused locally without a request.
			if (Common.listId.contains(news.getId())) {
				T.ss("已经点赞");
			} else {
				doHttp(6004);
			}
			break;
		}
	}

	private void showCommentEditPopupWindow() {
		// The popup is built once and reused; later opens only show it again.
		if (popupWindow == null) {
			popupWindow = new CommentPopupWindow(this, new CommentPopupWindow.OnSendListener() {
				@Override
				public void onSend(String content) {
					// Whitespace-only input is rejected. The untrimmed text is kept and trimmed
					// again when it is sent and when it is shown.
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
		popupWindow.showAtLocation(mMainRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Builds the JSON body for each request id and sends it through the handler for that area; the
	 * same id comes back to onResultHandler. Ids not listed here do nothing.
	 */
	private void doHttp(int requestId) {
		String json;
		switch (requestId) {
		case 5015:
			json = JsonUtils.toJson(new NewsDetailRequest(news.getId()));
			newsHandler.request(new LReqEntity(Common.URL_QUERYNEWSDETAIL, null, json), 5015);
			break;
		case 1011:
			json = JsonUtils.toJson(new CollectNewsReq(news.getId()));
			userHandler.request(new LReqEntity(Common.URL_COLLECTNEWS, null, json), 1011);
			break;
		case 1012:
			json = JsonUtils.toJson(new CollectNewsReq(news.getId()));
			userHandler.request(new LReqEntity(Common.URL_CANCEL_COLLECT, null, json), 1012);
			break;
		case 6002:
			// Only the comment request opens a progress dialog.
			showProgressDialog("加载中...");
			json = JsonUtils.toJson(new CommentReq(news.getId(), "5", commentContent.trim()));
			commentHandler.request(new LReqEntity(Common.URL_COMMENT, null, json), 6002);
			break;
		case 6004:
			json = JsonUtils.toJson(new GoodBadReq(0, 0, news.getId()));
			commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP, null, json), 6004);
			break;
		case 7001:
			json = JsonUtils.toJson(new NewsDetailReq(news.getId(), 0));
			logHandler.request(new LReqEntity(Common.URL_NEWS_DETAIL_CLICK, null, json), 7001);
			break;
		}
	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		super.onResultHandler(msg, requestId);
		// Runs for every result, so the dialog opened for 6002 closes whatever the outcome.
		dismissProgressDialog();
		switch (requestId) {
		case 5015:
			// arg1 of 0 marks success, and the response object must be present too. Otherwise the
			// spinner stops and the server message, if any, is shown.
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				resp = (NewsDetailResp) msg.getObj();
				resp.data.setId(news.getId());
				// Every occurrence of "src" in the HTML becomes "data-src" before the page reads
				// the content.
				resp.data.setContent(resp.data.getContent().replace("src", "data-src"));
				resp.data.setUserImage("false");
				news.setCommentCnt(resp.data.getCommentCnt());
				action_comment_count.setText(String.valueOf(news.getCommentCnt()));
				// resp is assigned above before this load, because the page fetches the article
				// through getNewsInfo.
				webView.loadUrl("file:///android_asset/finnewDetailClient.html");
			} else {
				progressBar.setVisibility(View.GONE);
				if (msg != null) {
					T.ss(msg.getStr());
				}
			}
			break;
		case 1011:
		case 1012:
			if (msg != null && msg.getArg1() == 0) {
				newsCacheManager.collectOrCancel(requestId == 1011 ? 1 : 0, news.getId());
				T.ss(requestId == 1011 ? "收藏成功" : "取消成功");
			} else {
				// On failure the star returns to its state before the tap: a failed collect (1011)
				// leaves it unstarred, and a failed cancel (1012) leaves it starred.
				news.isStar = requestId != 1011;
				action_star_img.setImageResource(news.isStar ? R.drawable.ic_star_press : R.drawable.ic_star);
				if (msg != null) {
					T.ss(msg.getStr());
				}
			}
			break;
		case 6002:
			if (msg != null && msg.getArg1() == 0) {
				// The count goes up by one locally instead of being fetched again.
				news.setCommentCnt(news.getCommentCnt() + 1);
				action_comment_count.setText(String.valueOf(news.getCommentCnt()));
				CommentBean bean = ((CommentResp) msg.getObj()).data;
				if (bean != null) {
					// Fills the returned bean with the local text, the user's stored name and
					// avatar, the current time and zero praises. It is then passed to the page's
					// appendNewComment as a JSON literal.
					bean.setObjectId(bean.getCommentId());
					bean.setComment(commentContent.trim());
					bean.setUserImage(sp.getString("user_head_url"));
					bean.setUserName(sp.getString("user_name"));
					bean.setSeqence(System.currentTimeMillis());
					bean.setPraiseCntInt(0);
					webView.loadUrl("javascript:appendNewComment(" + JsonUtils.toJson(bean) + ")");
				}
				T.ss("评论成功");
				CommonUtil.closeBoard(this);
				// popupWindow is non-null here because 6002 is sent only from its send listener.
				popupWindow.dismiss();
			} else if (msg != null) {
				T.ss(msg.getStr());
			}
			break;
		case 6004:
			if (msg != null && msg.getArg1() == 0) {
				// Records the id so later taps are refused; the shown count becomes the server
				// count plus one.
				Common.listId.add(news.getId());
				dianzanCount.setText(String.valueOf(news.getPraiseCnt() + 1));
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			// Takes newsCount from the comments screen, keeping the current count if that extra is
			// absent.
			news.setCommentCnt(data.getIntExtra("newsCount", news.getCommentCnt()));
			action_comment_count.setText(String.valueOf(news.getCommentCnt()));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's own history; the activity handles the key only
		// when there is none.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void work4Error(int requestId) {
		// Only newsHandler has this listener set; on its error the loading bar is hidden.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	protected void changeRbColor(boolean isNight) {
		super.changeRbColor(isNight);
		mMainRoot.setBackgroundResource(isNight ? R.color.corlor_app_bg_night : R.color.corlor_app_bg);
		bottom_divider.setBackgroundResource(isNight ? R.color.divider_night : R.color.detail_divider_day);
		title_bar.setBackgroundResource(isNight ? R.color.divider_night : R.color.news_detail_titlebar_bg);
		llyt_news_detail_bottom.setBackgroundResource(isNight ? R.color.divider_night : R.color.news_detail_titlebar_bg);
		action_edit.setTextColor(getResources().getColor(
				isNight ? R.color.edt_newdatail_night : R.color.comment_input_layout_line));
		action_edit.setBackgroundResource(
				isNight ? R.drawable.btn_news_detail_edit_night : R.drawable.btn_news_detail_edit_selector);
		// Also switches the loaded page between moon() and sun().
		webView.loadUrl(isNight ? "javascript:moon()" : "javascript:sun()");
	}
}

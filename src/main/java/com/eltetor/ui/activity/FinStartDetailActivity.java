/*
 * Shows one article's detail page in a WebView that loads a bundled HTML asset, with a bottom bar
 * for commenting, sharing, bookmarking and liking. The article detail is fetched first (request
 * 5015) and kept in resp; only on success is the asset page loaded, and the page then pulls that
 * detail back through the TodayCity JavaScript bridge. Button taps and page callbacks (bridge
 * calls and alert messages) go through doHttp, and every server reply comes back to
 * onResultHandler under the same numeric request id. A click log is sent once on creation and a
 * time-on-page log on every pause. Theme and text size are read from shared preferences and pushed
 * into both the native views and the page.
 */
package com.eltetor.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p/>
 * 新闻详情页
 */
public class FinStartDetailActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener {
    /**
     * Set in onResume and onPause; their difference is the time on page sent by request 7003.
     */
    private long startTime = 0;
    private long endTime = 0;


    private ImageButton back, showsetting;
    private Button action_edit;
    private FrameLayout action_comments, action_share, action_star, dianzan;
    private ImageView action_star_img;
    private TextView action_comment_count, dianzanCount;

    /**
     * Filled only by a successful 5015 reply. The page is loaded only after that, so getNewsInfo
     * called from the loaded page returns the filled detail.
     */
    private NewsDetailResp resp;
    private ProgressBar progressBar;
    private TextView title;
    /**
     * 0 selects the news page, the news detail URL and the mNewsShare path. Any other value
     * selects the baike page, the baike detail URL and the baikeShare path. A value of 1 also
     * hides the tool bar.
     */
    private int skiptype;

    /**
     * 后台评论数据
     */
    private int commentCnt;

    /**
     * 文本字号
     */
    private int textSizeType = 1;

    private WebView webView;

    /**
     * Replaced in getData before the page is loaded, based on skiptype.
     */
    private String url = "file:///android_asset/finnewDetailClient.html";
    /**
     * Passed in by the caller and copied into the fetched detail so the page can show it.
     */
    private String startIcon;
    WebSettings settings;

    private GeNewsBean news;
    private RelativeLayout mMainRoot;
    private LinearLayout llyt_news_detail_bottom,tool_bar_layout, linearFun;
    private RelativeLayout title_bar;
    private LSharePreference sp;
    private NewsCacheManager newsCacheManager;
    /**
     * flag 1 makes back open GuideActivity before this screen closes.
     */
    private int flag = 0, position;
    private CommentPopupWindow popupWindow;
    private String commentContent;
    /**
     * Kept for the single sign-on callback in onActivityResult.
     */
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private CommentHandler commentHandler;
    private UserHandler userHandler;
    private LogHandler logHandler;
    private NewsHandler newsHandler;
    PopupWindow popUp;
    boolean change = true;
    private View bottom_divider;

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
     * 检测网络状态
     */
    private void checkWifiState() {
        int networkType = NetWorkUtil.checkNetworkType(FinStartDetailActivity.this);
        // 4 表示wifi
        if (networkType != 4) {
            // The flag is set to 1 before the dialog shows, so the prompt appears at most once
            // even if it is dismissed without a choice.
            if (LSharePreference.getInstance(mContext).getInt(Common.SP_WIFI_FIRST_IN_NEWSDETAIL, 0) == 0) {
                LSharePreference.getInstance(mContext).setInt(Common.SP_WIFI_FIRST_IN_NEWSDETAIL, 1);
                new PromptDialog.Builder(this).setTitle("当前网络环境不是wifi，是否启用无图模式？")
                        .setButton1("确定", new PromptDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, int which) {
                                dialog.dismiss();
                                LSharePreference.getInstance(mContext)
                                        .setInt("sp_pic_mode", Const.NEWS_HAVE_NO_PIC);
                                doHttp(5015);

                            }
                        }).setButton2("取消", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                        LSharePreference.getInstance(mContext).setInt("sp_pic_mode", Const.NEWS_HAVE_PIC);
                        doHttp(5015);
                    }
                }).show();
            } else {
                doHttp(5015);
            }
        } else {
            doHttp(5015);
        }

    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // Lets the sharing library finish a platform login that returned to this activity.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(arg0);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(arg0, arg1, arg2);
        }
        if (arg0 == 1 && arg1 == RESULT_OK) {
            news.setCommentCnt(arg2.getIntExtra("newsCount", news.getCommentCnt()));
            action_comment_count.setText("" + news.getCommentCnt());
        }

    }

    @Override
    public void onBackPressed() {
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

    private void getData() {
        // Text size is read here, before initWebView applies it through setWebTextSize.
        sp = LSharePreference.getInstance(this);
        textSizeType = sp.getInt("sp_news_textsize_type", 1);
        skiptype = getIntent().getIntExtra("skiptype", 0);
        startIcon = getIntent().getStringExtra("userImage");

        if (skiptype == 0) {
            url = "file:///android_asset/finnewDetailClient.html";
        } else {
            url = "file:///android_asset/baikedetail.html";
        }
        // news must be present: initView and initWebView dereference it without a null check.
        news = (GeNewsBean) getIntent().getSerializableExtra("news");
        flag = getIntent().getIntExtra("flag", 0);
        position = getIntent().getIntExtra("position", 0);
        commentHandler = new CommentHandler(this);
        userHandler = new UserHandler(this);
        logHandler = new LogHandler(this);
        newsHandler = new NewsHandler(this);

        // Only newsHandler reports errors to work4Error, so only a failed detail fetch shows the
        // 404 page.
        newsHandler.setOnErroListener(this);
        newsCacheManager = NewsCacheManager.getInstance();
        //只是一次点击
        doHttp(7001);
    }

    private void showCommentEditPopupWindow() {
        // Created once and reused, so the send listener stays bound to this activity.
        if (popupWindow == null) {
            popupWindow = new CommentPopupWindow(this, new CommentPopupWindow.OnSendListener() {
                @Override
                public void onSend(String content) {
                    // Blank input shows a toast and sends nothing. Otherwise the untrimmed text is
                    // kept, and doHttp trims it when building the request.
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

    private void initView() {
        linearFun = (LinearLayout) findViewById(R.id.fun_title);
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

        //赞
        dianzan = (FrameLayout) findViewById(R.id.action_dianzan);
        dianzan.setOnClickListener(this);
        dianzanCount = (TextView) findViewById(R.id.action_zan_count);

        action_star_img = (ImageView) findViewById(R.id.action_star_img);
        progressBar = (ProgressBar) findViewById(R.id.html_loading);

        // ActionBar
        action_comment_count = (TextView) findViewById(R.id.action_comment_count);

        progressBar.setVisibility(View.VISIBLE);

        // Only the pressed state is set here; the layout's default icon stands for not bookmarked.
        if (news.isStar) {
            action_star_img.setImageResource(R.drawable.ic_star_press);
        }
        action_comment_count.setText("" + news.getCommentCnt());
        dianzanCount.setText("" + news.getPraiseCnt());
        action_edit.setOnClickListener(this);
        action_comments.setOnClickListener(this);
        action_share.setOnClickListener(this);
        action_star.setOnClickListener(this);
        if (skiptype == 1) {
            tool_bar_layout.setVisibility(View.GONE);
        }
        // Common.listId holds ids liked in this process (see case 6004). For a liked article both
        // counts are shown one higher; for example a comment count of 4 and a like count of 12
        // display as 5 and 13. Because this runs after the plain assignments above, its result is
        // what stays on screen.
        if (Common.listId.size() != 0) {
            if (Common.listId.contains(news.getId())) {
                action_comment_count.setText("" + (news.getCommentCnt() + 1));
                dianzanCount.setText("" + (news.getPraiseCnt() + 1));
            } else {
                action_comment_count.setText("" + news.getCommentCnt());
                dianzanCount.setText("" + news.getPraiseCnt());
            }
        } else {
            action_comment_count.setText("" + news.getCommentCnt());
            dianzanCount.setText("" + news.getPraiseCnt());
        }
    }

    private void initWebView() {
        // 初始化webview
        webView = (WebView) findViewById(R.id.wb_details);
        // All WebView setup, including the TodayCity bridge, happens only when the article has a
        // non-empty id.
        if (!TextUtils.isEmpty(news.getId())) {
            settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setDomStorageEnabled(true);

            // 首次加载时先不加载网络图片
            webView.getSettings().setBlockNetworkImage(true);

            // 版本不低于19且为调试构建时开启WebContentsDebugging
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }

            setWebTextSize();
            webView.setBackgroundResource(R.color.color_transparent);
            webView.setWebChromeClient(new MyWebChromeClient());
            webView.setWebViewClient(new MyWebViewClient());

            // The bundled page calls the methods of JavaScriptInterface under the name TodayCity.
            webView.addJavascriptInterface(new JavaScriptInterface(), "TodayCity");
            /** 分享路径：Common.SHARE_BASE_URL/mNews/${newsId}.html */
            String s = TextUtils.isEmpty(news.getId()) ? news.getId() : news
                    .getId();
            String.format("%s/%s/%s.html", Common.SHARE_BASE_URL, "mNews", s);
        }
    }

    /**
     * 设置文本字号
     */
    private void setWebTextSize() {
        // Values outside 0 to 3 leave the current WebView text size unchanged.
        switch (textSizeType) {
            case 0:
                settings.setTextSize(WebSettings.TextSize.SMALLER);
                break;
            case 1:
                settings.setTextSize(WebSettings.TextSize.NORMAL);
                break;
            case 2:
                settings.setTextSize(WebSettings.TextSize.LARGER);
                break;
            case 3:
                settings.setTextSize(WebSettings.TextSize.LARGEST);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // An empty user id means not logged in; commenting and server bookmarking check it.
        String userId = sp.getString("user_id");
        switch (v.getId()) {
            // 返回键
            case R.id.back:
                onBackPressed();
                break;
            // 进入评论
            case R.id.action_comments:
                skip2Comment();
                break;
            // 分享
            case R.id.action_share:
                share2OtherApp();
                break;
            // 跳转评论
            case R.id.action_edit:
                if (TextUtils.isEmpty(userId)) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    showCommentEditPopupWindow();
                }
                break;
            // 收藏
            case R.id.action_star:
                boolean isNetworkConnected = NetWorkUtil.isNetworkConnected(this);
                // When not logged in or offline, bookmarking is only recorded in the local cache.
                if (TextUtils.isEmpty(userId) || !isNetworkConnected) {
                    doCollectOrCancelByCache();
                } else {
                    doCollectOrCancelByHttp();
                }
                break;
            case R.id.action_dianzan:
                // Only one like per article per process: ids in Common.listId get a toast and no
                // request.
                if (Common.listId.size() != 0) {
                    if (Common.listId.contains(news.getId())) {
                        T.ss("已经点赞");
                        break;
                    }
                }

                // Likes the article itself. The reply comes back as 6004, which updates the like
                // count and records the id.
                String jsonStr = JsonUtils.toJson(new GoodBadReq(0, 0, news.getId()));
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("praiseType", 0);
                commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP, jsonStr, params), 6004);
                break;
        }
    }

    /**
     * 分享到其他应用
     */
    private void share2OtherApp() {
        // For example, with skiptype 0 and id 42 the link is SHARE_BASE_URL/mNewsShare/42.html.
        // Any other skiptype uses baikeShare.
        String webUrl = String.format("%s/" + (skiptype == 0 ? "mNewsShare" : "baikeShare") + "/%s.html", Common.SHARE_BASE_URL,
                news.getId());
        if (news.getImage() != null) {
            ShareUtil.getInstance(this).showShare(news.getTitle(),
                    webUrl, news.getImage());
        } else {
            ShareUtil.getInstance(this).showShare(news.getTitle(),
                    webUrl, null);
        }
    }

    /**
     * 跳转评论页
     */
    private void skip2Comment() {
        Intent intent = new Intent(this, FinCommentsDetailActivity.class);
        // 传入newsId
        news.setChannelType("5");
        intent.putExtra("news", news);
        // Request code 1 routes the returned comment count to onActivityResult.
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void doCollectOrCancelByCache() {
        // Toggles the state and writes it to the local cache right away. No server call is made,
        // so there is no rollback.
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
     * 收藏或取消
     */
    private void doCollectOrCancelByHttp() {
        // The icon changes before the request finishes. onResultHandler restores the previous
        // state if 1011 or 1012 fails.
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
     * 发起网络请求
     */
    private void doHttp(int type) {
        // Each case sends one request, with the case value as its request id. Unknown types send
        // nothing.
        String jsonStr = "";
        switch (type) {
            /**
             * 获取新闻详情
             */
            case 5015:
                jsonStr = JsonUtils.toJson(new NewsDetailRequest(news.getId()));
                // The detail endpoint follows skiptype, just as the page URL does in getData.
                newsHandler.request(new LReqEntity(skiptype == 0 ? Common.URL_QUERYNEWSDETAIL
                        : Common.URL_QUERY_BAIKEDETAIL, null, jsonStr), 5015);
                break;
            /**
             * 新闻点击
             */
            case 7001:
                jsonStr = JsonUtils.toJson(new NewsDetailReq(
                        news.getId(), 0));
                logHandler.request(new LReqEntity(Common.URL_NEWS_DETAIL_CLICK, null, jsonStr), 7001);
                break;
            /**
             * 收藏
             */
            case 1011:
                jsonStr = JsonUtils.toJson(new CollectNewsReq(news.getId()));
                userHandler.request(new LReqEntity(Common.URL_COLLECTNEWS, null, jsonStr), 1011);
                break;
            /**
             * 取消收藏
             */
            case 1012:
                jsonStr = JsonUtils.toJson(new CollectNewsReq(news.getId()));
                userHandler.request(new LReqEntity(Common.URL_CANCEL_COLLECT, null, jsonStr), 1012);
                break;
            /**
             * 发送评论
             */
            case 6002:
                // The progress dialog is closed in onResultHandler, which calls
                // dismissProgressDialog for every reply.
                showProgressDialog("加载中...");
                jsonStr = JsonUtils.toJson(new CommentReq(this.news.getId(), "5", commentContent.trim()));
                commentHandler.request(new LReqEntity(Common.URL_COMMENT, null, jsonStr), 6002);
                break;
            case 7003:
                /**
                 * 用户停留时长
                 */
                jsonStr = JsonUtils.toJson(new FinLogReq(news.getId(), news.isAd, String.valueOf(endTime - startTime)));
                logHandler.request(new LReqEntity(Common.URL_USER_RETENTION_LOG, null, jsonStr), 7003);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        super.onResultHandler(msg, requestId);
        // Runs for every reply, so the dialog opened for 6002 closes whatever the outcome.
        dismissProgressDialog();
        switch (requestId) {
            case 1011:
                // An arg1 of 0 means success; the cache is written only after the server confirms.
                // On failure the optimistic icon change is undone, and any server message is
                // shown.
                if (msg != null && msg.getArg1() == 0) {
                    T.ss("收藏成功");
                    newsCacheManager.collectOrCancel(1, news.getId());
                } else {
                    news.isStar = false;
                    action_star_img.setImageResource(R.drawable.ic_star);
                    if (msg != null) {
                        T.ss(msg.getStr());
                    }
                }
                break;
            case 1012:
                // Mirror of 1011: on failure the article is marked bookmarked again.
                if (msg != null && msg.getArg1() == 0) {
                    T.ss("取消成功");
                    newsCacheManager.collectOrCancel(0, news.getId());
                } else {
                    news.isStar = true;
                    action_star_img.setImageResource(R.drawable.ic_star_press);
                    if (msg != null) {
                        T.ss(msg.getStr());
                    }
                }
                break;
            case 5015:
                // On failure nothing happens here and the page stays unloaded; the 404 page comes
                // from work4Error.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    resp = (NewsDetailResp) msg.getObj();
                    resp.data.setId(news.getId());
                    resp.data.setUserImage(startIcon);
                    // Every occurrence of the text src in the content is renamed, so the page
                    // receives image sources under data-src rather than src.
                    resp.data.setContent(resp.data.getContent().replace("src", "data-src"));
                    Log.e("data-src", resp.data.getContent());
                    //如果有后台评论值，设置后台评论值
                    if (!TextUtils.isEmpty("" + resp.data.getCommentCnt())) {
                        // The server count replaces whatever count was shown from the intent or
                        // from Common.listId.
                        commentCnt = Integer.parseInt("" + resp.data.getCommentCnt());

                        news.setCommentCnt(commentCnt);
                        action_comment_count.setText(String.valueOf(commentCnt));
                    }
                    // Loading the page only now means getNewsInfo finds resp already set.
                    webView.loadUrl(url);
                }
                break;
            case 7001:
                if (msg != null && msg.getArg1() == 0) {
                    L.d("TAG", "日志成功");
                } else if (msg != null) {
                    L.d("TAG",msg.getStr());
                }
                break;
            case 6002:
                if (msg != null && msg.getArg1() == 0) {
                    if (news != null) {
                        // Adds one to the local count for the comment just posted.
                        news.setCommentCnt(news.getCommentCnt() + 1);
                        action_comment_count.setText("" + news.getCommentCnt());
                    }
                    if (msg.getObj() != null) {
                        CommentResp resp = (CommentResp) msg.getObj();

                        // Fills the reply with the fields the page needs, taken from local values
                        // (the sent text, the stored user name and avatar, the current time, zero
                        // likes). The object is then handed to the page's appendNewComment, which
                        // shows it without a reload.
                        resp.data.setObjectId(resp.data.getCommentId());
                        resp.data.setComment(commentContent.trim());
                        resp.data.setUserImage(LSharePreference.getInstance(this).getString("user_head_url"));
                        resp.data.setUserName(LSharePreference.getInstance(this).getString("user_name"));
                        resp.data.setSeqence(System.currentTimeMillis());
                        resp.data.setPraiseCntInt(0);
                        webView.loadUrl("javascript:appendNewComment(" + JsonUtils.toJson(resp.data) + ")");
                    }
                    T.ss("评论成功");
                    CommonUtil.closeBoard(this);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                } else if (msg != null) {
                    T.ss(msg.getStr());
                }
                break;
            case 6004:
                if (msg != null && msg.getArg1() == 0) {
                    // The shown count is the intent's like count plus one. news is not changed, so
                    // the base stays the original count; the id is recorded to block a second
                    // like.
                    dianzanCount.setText("" + (news.getPraiseCnt() + 1));
                    Common.listId.add(news.getId());
                }

                break;
            // Includes 6005 from the page's comment likes, whose replies change nothing here.
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts a new timing span, so each pause logs only the latest visit.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes a pending comment dialog so it is not left over the paused screen.
        dismissProgressDialog();
        endTime = System.currentTimeMillis();
        // Sent on every pause, not only when leaving the screen.
        doHttp(7003);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks the WebView history, for example back from the 404 page. Only
        // when there is no history does it fall through to onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化弹出菜单
     */
    private void initPop() {
        // Built once and reused; later calls only show it again.
        if (popUp == null) {

            View vPopupWindow = getLayoutInflater().inflate(R.layout.pop_news_setting, null, false);
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            popUp = new PopupWindow(vPopupWindow, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popUp.setAnimationStyle(R.style.pop_menu_animation);
            popUp.setContentView(vPopupWindow);

            popUp.setFocusable(true);
            popUp.setOutsideTouchable(true);
            // A background drawable is set so that outside touches can dismiss the popup.
            popUp.setBackgroundDrawable(new ColorDrawable(0xaf000000));
            vPopupWindow.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    // Any touch on the popup content closes it. Returning false leaves the touch
                    // unconsumed, so the radio buttons still get it.
                    popUp.dismiss();
                    return false;

                }
            });

            RadioGroup rg = (RadioGroup) vPopupWindow.findViewById(R.id.detail_font_size);

            ((RadioButton) rg.getChildAt(textSizeType)).setChecked(true);

            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_font_size_small:
                            textSizeType = 0;
                            break;
                        case R.id.rb_font_size_medium:
                            textSizeType = 1;
                            break;
                        case R.id.rb_font_size_big:
                            textSizeType = 2;
                            break;
                        case R.id.rb_font_size_large:
                            textSizeType = 3;
                            break;
                    }
                    // The choice is saved, so the next article opens at this size, and applied to
                    // the page at once.
                    sp.setInt("sp_news_textsize_type", textSizeType);
                    setWebTextSize();

                }
            });

        }
        popUp.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }

    /**
     * 保存主题模式
     */
    private void saveThemeMode(SlipSwitchView ssv_switch) {

        // Flips theme_mode between 0 (day) and 1 (night), updates the switch to match and tells
        // the observer. Other stored values change nothing but still send the notification.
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
        }
        ObserverManager.getInstance().notifyNightModeChanged();
    }

    @Override
    protected void changeRbColor(boolean isNight) {
        super.changeRbColor(isNight);

        // Native views are recolored, and the page is told through its moon or sun function.
        // onPageFinished calls the same functions when a page loads later.
        if (isNight) {
            mMainRoot.setBackgroundResource(R.color.corlor_app_bg_night);
            bottom_divider.setBackgroundResource(R.color.divider_night);
            webView.loadUrl("javascript:moon()");
            title_bar.setBackgroundResource(R.color.divider_night);
            llyt_news_detail_bottom.setBackgroundResource(R.color.divider_night);
            webView.setBackgroundColor(Color.TRANSPARENT);
            // In night mode the WebView background is made fully transparent so the night root
            // color shows through.
            webView.getBackground().setAlpha(0);

            action_edit.setTextColor(getResources().getColor(R.color.edt_newdatail_night));
            action_edit.setBackgroundResource(R.drawable.btn_news_detail_edit_night);
            Drawable ic_b_moon = getResources().getDrawable(R.drawable.ic_b_write_moon);
            ic_b_moon.setBounds(0, 0, ic_b_moon.getMinimumWidth(), ic_b_moon.getMinimumHeight());
            action_edit.setCompoundDrawables(ic_b_moon, null, null, null);

        } else {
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

    final class JavaScriptInterface {


        @JavascriptInterface
        public void praise(String id, String praiseType, String type) {
            String jsonStr = JsonUtils.toJson(new GoodBadReq(Integer.parseInt(praiseType), Integer.parseInt(type), id));
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("praiseType", praiseType);
            // Not 6004: the page praises one of its comments, not the article.
            commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP, jsonStr, params), 6005);
        }

        @JavascriptInterface
        public String getNewsInfo() {
            // Hands the page the whole detail reply as JSON.
            return JsonUtils.toJson(resp);
        }

        @JavascriptInterface
        public void toPage(String id, String rtitle) {

            // Opens a related article with only its id and title. Request code 1 is shared with
            // the comments page, so its result also reaches onActivityResult.
            Intent intent = new Intent(FinStartDetailActivity.this, NewsDetailActivity.class);
            NewsEntity news = new NewsEntity();
            news.setId(id);
            news.setTitle(rtitle);
            intent.putExtra("news", news);
            startActivityForResult(intent, 1);
        }

        @JavascriptInterface
        public void showImages(String index, String[] images) {
            // A missing or empty image list does nothing. index must be numeric and is the image
            // shown first.
            if (images == null || images.length <= 0)
                return;

            skipTo(FinStartDetailActivity.this, images, Integer.parseInt(index));
        }

        @JavascriptInterface
        public int isShowImages() {
            // The page asks this before showing pictures: wifi always allows them, otherwise the
            // mode chosen in checkWifiState applies, with no pictures as the default.
            int networkType = NetWorkUtil.checkNetworkType(FinStartDetailActivity.this.mContext);
            // wifi 下总是显示图片
            if (networkType == 4) {
                return Const.NEWS_HAVE_PIC;
            } else {
                return LSharePreference.getInstance(FinStartDetailActivity.this.mContext).getInt("sp_pic_mode", Const.NEWS_HAVE_NO_PIC);
            }

        }
    }

    /**
     * WebViewClient子类，用于处理各种与加载和渲染有关的通知/请求，例如例如应当处理任何导航或者报告渲染中的错误等。
     */
    private class MyWebViewClient extends WebViewClient {
        // 控制网页跳转
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The page has loaded, so the bar is hidden here rather than in onProgressChanged.
            progressBar.setVisibility(View.GONE);
            // Lifts the image block set in initWebView.
            webView.getSettings().setBlockNetworkImage(false);
            webView.setVisibility(View.VISIBLE);
            // Applies the stored theme to each newly loaded page, including the 404 page.
            int themeFlag = LSharePreference.getInstance(mContext).getInt("theme_mode", 0);
            if (themeFlag == 0) {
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
            // Replaces the failed content with the bundled 404 page; onKeyDown can then go back
            // from it.
            webView.loadUrl("file:///android_asset/404/404.html");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * WebChromeClient子类辅助处理Javascript的对话框，网站图标，网站标题等等。
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress 100 is skipped; onPageFinished hides the bar instead.
            if (newProgress != 100) {
                progressBar.setProgress(newProgress);
            }

            super.onProgressChanged(view, newProgress);
        }

        /**
         * 网页通过alert传递json格式的消息
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // alert is used as a message channel. Cancelling the result and returning true means
            // no native dialog is shown.
            parseHtmlMsg(message);
            result.cancel();
            return true;
        }

        /**
         * 解析获取传过来的值
         *
         * @param msgJson 传过来的值
         */
        private void parseHtmlMsg(String msgJson) {
            // Malformed JSON or a non-numeric count throws and is only logged. In type 10 the
            // toast is already shown before the count is parsed.
            try {
                HtmlBean htmlBean = JsonUtils.fromJson(msgJson, HtmlBean.class);
                switch (htmlBean.getType()) {
                    case 1:// 跳转评论
                        skip2Comment();
                        break;
                    case 9:// 更新评论数量
                        // For example {"type":9,"content":"7"} sets the shown count to 7. Unknown
                        // types are ignored.
                        commentCnt = Integer.parseInt(htmlBean.getContent());
                        action_comment_count.setText(String.valueOf(commentCnt));
                        break;
                    case 10:
                        T.ss(htmlBean.getContent());
                        commentCnt = Integer.parseInt(htmlBean.getContent());
                        action_comment_count.setText(String.valueOf(commentCnt));
                        break;
                }
            } catch (Exception e) {
                L.e("点击网页获取数据失败");
            }
        }
    }

    /**
     * 打开大图浏览，tag 为初始显示的图片下标
     */
    private void skipTo(Context cnt, String[] images, int tag) {
        // Each image URL becomes a map with key data. For example two images and index 1 make two
        // maps, and the viewer opens on the second.
        Bundle extras = new Bundle();
        ArrayList<HashMap<String, Object>> temp = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < images.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("data", images[i]);
            temp.add(map);
        }
        extras.putSerializable("data", temp);
        BigPictureActivity.skipTo(cnt, temp, tag, false);
    }

    @Override
    public void work4Error(int requestId) {
        // Called for a failed detail fetch. The spinner is hidden and the 404 page is shown, as in
        // onReceivedError.
        progressBar.setVisibility(View.GONE);
        webView.loadUrl("file:///android_asset/404/404.html");
    }
}

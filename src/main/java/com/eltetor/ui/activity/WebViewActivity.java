/*
 * Hosts a single in-app browser page whose URL, title, share options and job contact details come
 * from the launching Intent, and exposes a "TodayCity" JavaScript bridge that gives the page the
 * user's profile, device info, sharing hooks and AES encrypt/decrypt. onLCreate reads extras,
 * builds the title bar, binds views and then configures and loads the WebView. The WebView and
 * WebChromeClient callbacks feed state back into the activity: share fields that the title bar's
 * share button reads, file-chooser callbacks that onActivityResult answers, and an isClose flag
 * that drives a once-per-second script injection while a page is loading. For recruitment pages a
 * bottom bar lets a logged-in user send a stored resume, whose server reply arrives in
 * onResultHandler under request code 170000.
 */
package com.eltetor.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.L;
import com.ZalvoLix.util.LMobileInfo;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.ZalvoLix.widget.ToastCommon;
import com.eltetor.bean.HtmlBean;
import com.eltetor.bean.ShareBean;
import com.eltetor.bean.UserBean;
import com.eltetor.bean.WVAESBean;
import com.eltetor.bean.WebViewBaseBean;
import com.eltetor.common.Common;
import com.eltetor.common.Const;
import com.eltetor.http.handler.SendResumeHandler;
import com.eltetor.http.request.SendResumeReq;
import com.eltetor.http.response.SendResumeResp;
import com.eltetor.http.response.WbAESResp;
import com.eltetor.http.response.WbDeviceInfoResp;
import com.eltetor.http.response.WbUserInfoResp;
import com.eltetor.ui.custom.PromptDialog;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.custom.ZListView.AlertDialog;
import com.eltetor.utils.ADFilterTool;
import com.eltetor.utils.AESUtils;
import com.eltetor.utils.Base64Utils;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.NetWorkUtil;
import com.eltetor.utils.ShareUtil;
import com.danzhoutodaycity.R;
import com.google.gson.Gson;

public class WebViewActivity extends LActivity {
    /**
     * Created in initView and configured in loadUrl, so loadUrl must run after initView.
     */
    private WebView webView;
    private ProgressBar pbWebView;
    /**
     * Title passed in the "title" extra. It drives the title bar, the choice of injected script in
     * handler, and whether the resume bar is shown.
     */
    private String titleStr = "";
    /**
     * Equal to "1" when the share button should be added; it also stops the script-injection
     * thread from being started.
     */
    private String isShare = "";
    private String allTitle = "";
    /**
     * Chooses the share source: 0 uses allTitle and the intent URLs, 1 uses the fields set by the
     * page through setShareParam. It is reset to 0 on every navigation and history step.
     */
    private int webType = 0;
    private static final int FILECHOOSER_RESULTCODE = 1;
    private RelativeLayout title;
    /**
     * Single-Uri upload callback for older WebView file pickers; cleared once answered.
     */
    private ValueCallback<Uri> mUploadMessage;
    private TitleBar titleBar;
    /**
     * Multi-Uri upload callback from onShowFileChooser; cleared once answered.
     */
    private ValueCallback<Uri[]> mValueCallback;
    private String imgUrl = "";
    private String webTitle = "";
    private String webContent = "";
    private String webShareUrl = "";
    private int FROM_TYPE = 0;
    /**
     * 1 turns on zoom with built-in controls; any other value turns zoom off.
     */
    private int isZoom = 0;
    private int selectImgMax = 1;
    private RelativeLayout llyt;
    private String url, forWardUrl, companyId, positionId, resumeId, telNo, linkMan;
    private LinearLayout llytResume;
    private TextView tvSend;
    private TextView telPhone;
    private SendResumeHandler sendResumeHandler;
    private ToastCommon toastCommon;
    private LSharePreference sp;
    /**
     * Volatile because it is written on the UI thread and read by the polling thread started in
     * onPageStarted. While it stays true, that thread keeps posting messages.
     */
    private volatile boolean isClose;
    private Drawable llytDayBg;
    private int photosType = 0;
    /**
     * Built with the no-argument constructor during activity construction, so it handles messages
     * on the main thread, where the WebView may be touched. Each message, whatever its what value,
     * injects the ad-removal script for the current title.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String js="";
            // Only four exact titles get a script. Each starts from ADFilterTool's script for that
            // title, and three of them append removal of the first element with a given class
            // name.
            if(titleStr.equals("非农数据")){
                js= ADFilterTool.getClearAdDivJs(WebViewActivity.this,titleStr);
            }else if(titleStr.equals("eia数据")){
                js= ADFilterTool.getClearAdDivJs(WebViewActivity.this,titleStr);
                js=js+"document.getElementsByClassName(\"yjl_article_ad\")[0].remove()";
            }else if(titleStr.equals("财经日历")){
                js= ADFilterTool.getClearAdDivJs(WebViewActivity.this,titleStr);
                js=js+"document.getElementsByClassName(\"bdgg\")[0].remove();document.getElementsByClassName(\"riliTitleh3 mb20\")[0].remove();document.getElementsByClassName(\"inside-head\")[0].remove()";
            }else if(titleStr.equals("行情")){
                js= ADFilterTool.getClearAdDivJs(WebViewActivity.this,titleStr);
                js=js+"document.getElementsByClassName(\"head-link\")[0].remove()";
            }
            Log.e("kdkdkdk",js);
            // Called on every poll tick, about once per second while a page loads, so elements
            // that appear late are still removed.
            webView.loadUrl(js);

        }
    };

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // initData has to run before initTitleBar, because the title bar reads titleStr and
        // isShare.
        setContentView(R.layout.web_view_activity);
        initData();
        initTitleBar();
        initView();
        loadUrl(url);
    }

    private void initData() {
        sendResumeHandler = new SendResumeHandler(this);
        // Extras that are absent come back as null. titleStr is later compared with equals, so the
        // "title" extra is expected to be present.
        url = getIntent().getStringExtra("url");
        forWardUrl = getIntent().getStringExtra("forWardUrl");
        companyId = getIntent().getStringExtra("companyId");
        positionId = getIntent().getStringExtra("positionId");
        telNo = getIntent().getStringExtra("telNo");
        linkMan = getIntent().getStringExtra("linkMan");
        titleStr = getIntent().getStringExtra("title");
        isZoom = getIntent().getIntExtra("isZoom", 0);
        FROM_TYPE = getIntent().getIntExtra("fromType", 0);
        if (getIntent().getStringExtra("allTitle") != null)
            allTitle = getIntent().getStringExtra("allTitle");
        if (getIntent().getStringExtra("isShare") != null)
            isShare = getIntent().getStringExtra("isShare");
        sp = LSharePreference.getInstance(this);
        // Cached here, but doHttp reads it again before sending, so a resume created after this
        // screen opened is still used.
        resumeId = sp.getString("ResumeId");
        toastCommon = ToastCommon.createToastConfig();
    }


    private void initTitleBar() {
        titleBar = new TitleBar(this, findViewById(R.id.webview_title));
        titleBar.setTitle(titleStr);
        titleBar.setTitleColor(getResources().getColor(R.color.left_menu_item_text_normal));
        // The back arrow walks the WebView history first and leaves the screen only when no
        // earlier page is left.
        titleBar.initLeftBtn(null, R.drawable.btn_back_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();// 返回前一个页面
                } else {
                    onBackPressed();
                }
            }
        });
        titleBar.setLeftBack(R.color.color_transparent);
        if (isShare.equals("1")) {
            titleBar.initRightBtn(null, R.drawable.ic_nzhuanfa_detail_night,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // When webType is 0 the share uses the intent title and forWardUrl,
                            // falling back to url. Otherwise it uses the values the page supplied,
                            // with webShareUrl falling back to url.
                            if (webType == 0) {
                                ShareUtil.getInstance(WebViewActivity.this)
                                        .showShare(
                                                allTitle,
                                                TextUtils.isEmpty(forWardUrl) ? url : forWardUrl,
                                                null);
                            } else {
                                ShareUtil.getInstance(WebViewActivity.this)
                                        .showShare(
                                                webTitle,
                                                webContent,
                                                TextUtils.isEmpty(webShareUrl) ? url : webShareUrl,
                                                imgUrl);
                            }

                        }
                    });
            titleBar.setRightBack(R.color.color_transparent);
        }
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.service_use_browser_webview);
        pbWebView = (ProgressBar) findViewById(R.id.pb_webview);
        title = (RelativeLayout) findViewById(R.id.webview_title);
        llytResume = (LinearLayout) findViewById(R.id.llyt_resume);
        telPhone = (TextView) findViewById(R.id.tel_phone);
        // With telNo "123" and linkMan "Li" the label reads "123(Li)". A missing extra shows up as
        // "null" in the text.
        telPhone.setText(telNo + "(" + linkMan + ")");
        tvSend = (TextView) findViewById(R.id.send_resume);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three outcomes: no stored user id opens LoginActivity, a user with no resume id
                // gets the create-resume prompt, and otherwise the resume is sent.
                if (TextUtils.isEmpty(LSharePreference.getInstance(WebViewActivity.this).getString("user_id"))) {
                    Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // the preference reads "" when no resume id is stored
                    if (TextUtils.isEmpty(sp.getString("ResumeId"))) {
                        showDialog();
                    } else {
                        getData();
                    }
                }
            }
        });
        telPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCallDialog(telNo);
            }
        });
        llyt = (RelativeLayout) findViewById(R.id.webview_llyt);
        // Keeps the layout's original day background so changeRbColor can restore it after night
        // mode replaced it with a color.
        llytDayBg = llyt.getBackground();
    }


    public void showDialog() {
        // Prompts the user to write a resume. The "写简历" button opens ResumeActivity with this
        // job's company and position ids, so the new resume can be tied to this posting.
        final AlertDialog ad = new AlertDialog(this);
        ad.setTitle("标题");
        ad.setMessage("您还未创建简历，赶紧创建一份哦!");
        ad.setPositiveButton("cancel", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        ad.setNegativeButton("写简历", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(WebViewActivity.this, ResumeActivity.class);
                intent.putExtra("companyId", companyId);
                intent.putExtra("positionId", positionId);
                startActivity(intent);
                ad.dismiss();
            }
        });

    }

    public void getData() {
        // Checks connectivity before sending. Without a network only a toast is shown and no
        // request is made.
        if (NetWorkUtil.isNetworkConnected(WebViewActivity.this)) {
            doHttp(170000);

        } else
            T.ss("网络异常");
    }

    public void doHttp(int type) {
        resumeId = sp.getString("ResumeId");
        // The body is the JSON of resume, company and position ids. The fixed request code 170000
        // is what onResultHandler switches on.
        String jsonStr = JsonUtils.toJson(new SendResumeReq(resumeId, companyId, positionId)).toString();
        sendResumeHandler.request(new LReqEntity(Common.URL_QUERY_USER_PUT, null, jsonStr),
                170000);
    }

    /**
     * Configures the WebView and loads the page; it is called once from onLCreate, after the views
     * exist.
     */
    private void loadUrl(String url) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 设置webview推荐使用的窗口
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置webview加载的页面的模式
        webSettings.setUseWideViewPort(true);
        // 加载进来的页面自适应手机屏幕
        webSettings.setLoadWithOverviewMode(true);
        // DOM storage lets pages use localStorage and sessionStorage.
        webSettings.setDomStorageEnabled(true);

        String ua = webSettings.getUserAgentString();
        // Appends app identity to the default agent. For version 2.1, net type wifi, user 42 and
        // device d1 the agent ends with "; todaycity/2.1 nettype/wifi userid/42 deviceid/d1". A
        // null user id becomes an empty segment.
        ua = ua
                + "; todaycity/"
                + CommonUtil.getPackageInfo().versionName
                + " nettype/"
                + NetWorkUtil.getAPN()
                + " userid/"
                + (sp.getString("user_id") == null ? "" : sp
                .getString("user_id")) + " deviceid/"
                + LMobileInfo.getDeviceUniqueId();
        webSettings.setUserAgentString(ua);

        if (isZoom == 1) {
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
        } else {
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);
        }
        // Remote debugging of page content is available only on API 19 and up, and is turned on
        // only for builds flagged debuggable.
        if (Build.VERSION.SDK_INT >= 19) {
            if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        // 添加js交互接口类，并起别名 TodayCity
        webView.addJavascriptInterface(new JavaScriptInterface(), "TodayCity");
        // The transparent background lets the layout's day or night color show through around the
        // page.
        webView.setBackgroundResource(R.color.color_transparent);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        webView.setDownloadListener(new MyDownLoad());
        // The bridge and clients are attached before the first load, so the initial page already
        // sees the TodayCity object.
        webView.loadUrl(url);
    }

    private void openFileChooser_() {
        // Opens a system picker limited to openable image content. The result comes back in
        // onActivityResult under FILECHOOSER_RESULTCODE.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"),
                FILECHOOSER_RESULTCODE);
    }

    /**
     * The page sends commands as JSON in alert() text. Only type 20 is acted on, sharing with the
     * given title, URL and image. Other types are ignored, and malformed JSON or a null bean are
     * caught and logged.
     */
    private void parseHtmlMsg(String message) {
        try {
            HtmlBean bean = (HtmlBean) JsonUtils.fromJson(message,
                    HtmlBean.class);
            switch (bean.getType()) {
                case 20:
                    ShareUtil.getInstance(this).showShare(bean.getShareTitle(),
                            bean.getShareURL(), bean.getShareImg());
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            L.d("点击网页获取数据失败");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag ends the polling loop at its next check, and removing queued messages
        // stops any pending injection into the destroyed WebView.
        isClose=false;
        handler.removeCallbacksAndMessages(null);

    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Used by newer WebViews. Returning true promises that the callback will be answered,
         * which uploadImgFromSysPhotos does.
         */
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            mValueCallback = filePathCallback;
            openFileChooser_();
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            openFileChooser_();
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            openFileChooser_();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            openFileChooser_();
        }

        /**
         * Alerts never appear as dialogs: the text is parsed as a command, and cancel() completes
         * the page's alert() call at once. Returning true tells the WebView the alert was handled.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            parseHtmlMsg(message);
            result.cancel();
            return true;
        }

    }


    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A new navigation drops share values set by the previous page until the next page
            // calls setShareParam again.
            webType = 0;
            if (url.startsWith("tel:") || url.startsWith("sms:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (url.startsWith("http") && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(WebViewActivity.this.url).getHost())) {
                // The TodayCity bridge hands out the user's profile and the app's key, so a page
                // of another site opens in the browser instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } else {
                // Same-host and other links fall through to the default behavior and load in this
                // WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Ends the polling thread once loading finishes; a later onPageStarted can start a new
            // one.
            isClose=false;
            pbWebView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // The resume bar appears only on the recruitment page, whose title is the stored
            // location city followed by "招聘".
            if (titleStr.equals(sp.getString("location_city", "") + "招聘")) {
                llytResume.setVisibility(View.VISIBLE);
                telPhone.setVisibility(View.VISIBLE);
                tvSend.setVisibility(View.VISIBLE);
            } else {
                llytResume.setVisibility(View.GONE);
                telPhone.setVisibility(View.GONE);
                tvSend.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Guarded by isClose, so overlapping page starts create at most one polling thread.
            // Share-enabled pages never get the script injection.
            if (!isShare.equals("1")&&!isClose) {
                isClose=true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (isClose){
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // The flag is checked again after the sleep, so a page that finished
                            // during the second posts no extra message.
                            if (isClose) handler.sendEmptyMessage(1);
                        }
                    }
                }).start();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            pbWebView.setVisibility(View.GONE);
            // Same visibility rule as onPageFinished, so the contact bar still works when the page
            // fails. The WebView is not made visible here, though.
            if (titleStr.equals(sp.getString("location_city", "") + "招聘")) {
                llytResume.setVisibility(View.VISIBLE);
                telPhone.setVisibility(View.VISIBLE);
                tvSend.setVisibility(View.VISIBLE);
            } else {
                llytResume.setVisibility(View.GONE);
                telPhone.setVisibility(View.GONE);
                tvSend.setVisibility(View.GONE);
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            uploadImgFromSysPhotos(resultCode, intent);
        }
    }

    /**
     * Each pending callback must get exactly one answer and is then cleared. Cancelling the
     * picker, or getting no data back, answers with null rather than leaving the page waiting.
     */
    private void uploadImgFromSysPhotos(int resultCode, Intent intent) {
        if (null != mUploadMessage) {
            Uri result = null;
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (null != mValueCallback) {
            // A single picked image becomes a one-element array. If none was picked, null is
            // passed instead of an array holding null.
            Uri[] urisData = new Uri[1];
            if (intent != null && resultCode == RESULT_OK) {
                Uri uri[] = {intent.getData()};
                urisData[0] = uri[0];
            }
            if (urisData[0] != null) {
                mValueCallback.onReceiveValue(urisData);
            } else {
                mValueCallback.onReceiveValue(null);
            }
            mValueCallback = null;
        }

    }

    private class MyDownLoad implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // Downloads are not handled in-app; the URL goes to whichever external app handles
            // ACTION_VIEW for it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Its methods are exposed to page script as TodayCity.getUserInfo() and so on. They return
     * JSON strings, with ret code "0000" for success and "0001" for failure or not logged in.
     */
    final class JavaScriptInterface {

        // 获取用户信息
        @JavascriptInterface
        public String getUserInfo() {
            // Without a stored user id, only the city codes are returned under "0001". With one,
            // the stored profile fields are returned under "0000". city_code falls back to a fixed
            // default in both cases.
            String s = "";
            String uid = sp.getString("user_id");
            if (TextUtils.isEmpty(uid)) {
                UserBean data = new UserBean(
                        sp.getString("city_code", "0551"),
                        sp.getString("select_city_code", ""));
                WbUserInfoResp resp = new WbUserInfoResp();
                WebViewBaseBean ret = new WebViewBaseBean("0001", "用户未登陆");
                resp.setRet(ret);
                resp.data = data;
                s = JsonUtils.toJson(resp);
            } else {
                UserBean data = new UserBean(
                        sp.getString("user_id", ""),
                        sp.getString("user_name", ""),
                        sp.getString("user_head_url", ""),
                        sp.getString("sex", ""),
                        sp.getString("experience", ""),
                        sp.getString("personal_signature",
                                ""),
                        sp.getString("birthday", ""),
                        sp.getString("city_code", "0551"),
                        sp.getString("select_city_code", ""),
                        "");
                WbUserInfoResp resp = new WbUserInfoResp();
                WebViewBaseBean ret = new WebViewBaseBean("0000", "成功");
                resp.setRet(ret);
                resp.data = data;
                s = JsonUtils.toJson(resp);
            }

            return s;
        }

        // 获取设备信息
        @JavascriptInterface
        public String getDeviceInfo() {

            return JsonUtils.toJson(new WbDeviceInfoResp());
        }

        // 设置分享模板
        @JavascriptInterface
        public void setShareParam(String map) {
            // Stores page-supplied share values and switches webType to 1, so both the title bar
            // button and share() use them. A JSON null gives a null bean and changes nothing.
            Gson gson = new Gson();
            ShareBean shareBean = gson.fromJson(map, ShareBean.class);
            if (shareBean != null) {
                webType = 1;
                webContent = shareBean.getDesc();
                webShareUrl = shareBean.getLink();
                imgUrl = shareBean.getImgUrl();
                webTitle = shareBean.getTitle();
            }

        }

        // 调用分享
        @JavascriptInterface
        public void share() {
            // Lets the page open the share sheet itself with the values from setShareParam,
            // falling back to the page URL when no link was given.
            ShareUtil.getInstance(WebViewActivity.this)
                    .showShare(
                            webTitle,
                            webContent,
                            TextUtils.isEmpty(webShareUrl) ? url
                                    : webShareUrl, imgUrl);

        }

        // 加密
        @JavascriptInterface
        public String encrypt(String param) {
            WbAESResp resp = new WbAESResp();
            try {
                // Bytes from the default charset are encrypted with the key from AESUtils and
                // Base64-encoded, then wrapped as the result. Any failure, including a null param,
                // returns ret "0001" with no result.
                String data = Base64Utils.encode(AESUtils.encrypt(param.getBytes(), AESUtils.getSecretKey()));
                resp.setResult(new WVAESBean(data));
                resp.setRet(new WebViewBaseBean("0000", "成功"));
                return JsonUtils.toJson(resp);
            } catch (Exception e) {
                e.printStackTrace();
                resp.setRet(new WebViewBaseBean("0001", "加密失败"));
                return JsonUtils.toJson(resp);
            }

        }

        // 解密
        @JavascriptInterface
        public String decrypt(String param) {
            WbAESResp resp = new WbAESResp();
            try {
                // Reverses encrypt's encoding: Base64 decode, then AES decrypt, then a string in
                // the default charset. Bad Base64 or a failed decrypt return ret "0001".
                String data = new String(AESUtils.decrypt(Base64Utils.decode(param),""));
                resp.setResult(new WVAESBean(data));
                resp.setRet(new WebViewBaseBean("0000", "成功"));
                return JsonUtils.toJson(resp);
            } catch (Exception e) {
                e.printStackTrace();
                resp.setRet(new WebViewBaseBean("0001", "解密失败"));
                return JsonUtils.toJson(resp);
            }
        }

    }

    @Override
    protected void changeRbColor(boolean dn) {
        if (dn) {
            title.setBackgroundResource(R.color.normal_web_title_bg_night);
            llyt.setBackgroundResource(R.color.corlor_app_bg_night);
        } else {
            title.setBackgroundResource(R.color.normal_web_title_bg_day);
            llyt.setBackgroundDrawable(llytDayBg);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key also walks page history first, and like shouldOverrideUrlLoading
        // it resets the share source.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webType = 0;
            webView.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // When opened with the SKIP_2_WEBVIEW_TYPE_1 from-type, leaving also starts MainActivity,
        // so the user returns to the main screen rather than to whatever launched this one.
        if (FROM_TYPE == Const.SKIP_2_WEBVIEW_TYPE_1) {
            Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onResultHandler(LMessage msg, int reqCode) {
        super.onResultHandler(msg, reqCode);
        switch (reqCode) {
            case 170000:
                    // a refusal comes back too (data false), so pareResume can tell "参数不正确"
                    if (msg != null && msg.getObj() != null) {
                        // Assumes the handler delivered a SendResumeResp for this request code.
                        SendResumeResp resp = (SendResumeResp) msg.getObj();
                        pareResume(resp);
                    }
                break;
        }
    }

    public void pareResume(SendResumeResp resp) {
        // resp.data reports whether delivery succeeded. The code check below is separate, so a
        // refusal with code "000002" shows both the failure toast and the parameter message.
        // resp.base must be present.
        if (resp.data) {
            toastCommon.toastShow(WebViewActivity.this, (ViewGroup) findViewById(R.id.toast_layout), "简历投递成功！", R.drawable.resume_success);
        } else {
            T.ss("投递失败");
        }

        if (resp.base.code.equals("000002")) {
            T.ss("参数不正确");
        }
    }

    private void showCallDialog(final String tel) {
        new PromptDialog.Builder(WebViewActivity.this).setTitle(tel)
                .setButton1("取消", new PromptDialog.OnClickListener() {

                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                }).setButton2("拨打", new PromptDialog.OnClickListener() {

            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
                // ACTION_VIEW with a tel: URI opens the dialer with the number filled in; the user
                // still places the call.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("tel:" + tel));
                startActivity(intent);
            }
        }).show();
    }
}

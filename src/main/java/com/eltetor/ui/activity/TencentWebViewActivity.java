/*
 * Shows a web page inside the smtt SDK WebView, loading the "forWardUrl" extra with a user agent
 * extended by app version, network type, stored user id and device id. onLCreate reads the intent
 * extras, builds the title bar (adding a share button when isShare is "1"), finds the views and
 * then configures and loads the WebView. Pages call back through the duiba_app JavaScript bridge,
 * which returns user, device and AES results as JSON and can replace the share parameters, and
 * through alert() messages that are parsed as share commands. The share fields are shared by the
 * bridge, the navigation client and the title-bar button, while file-chooser callbacks are held
 * until onActivityResult.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.util.L;
import com.ZalvoLix.util.LMobileInfo;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.HtmlBean;
import com.eltetor.bean.ShareBean;
import com.eltetor.bean.UserBean;
import com.eltetor.bean.WVAESBean;
import com.eltetor.bean.WebViewBaseBean;
import com.eltetor.common.Const;
import com.eltetor.http.response.WbAESResp;
import com.eltetor.http.response.WbDeviceInfoResp;
import com.eltetor.http.response.WbUserInfoResp;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.utils.AESUtils;
import com.eltetor.utils.Base64Utils;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.NetWorkUtil;
import com.eltetor.utils.ShareUtil;
import com.danzhoutodaycity.R;
import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class TencentWebViewActivity extends LActivity {
    private WebView webView;
    private String url;
    // 转发网页的url
    private String forWardUrl;
    /**
     * Request code used by all four file-chooser paths; onActivityResult sends only this code on
     * to uploadImgFromSysPhotos.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;
    /**
     * Holds the single-Uri callback from the openFileChooser overloads, while mValueCallback holds
     * the array callback from onShowFileChooser; each is answered once and then set back to null.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mValueCallback;
    private String titleStr = "";
    /**
     * Defaults to "" and is overwritten only by a non-null extra, so the equals check in
     * initTitleBar never sees null; only "1" adds the share button.
     */
    private String isShare = "";
    private String allTitle = "";
    /**
     * 0 means the share button uses allTitle and the loaded page address; 1 means the page
     * supplied its own values through setShareParam. Navigation and going back reset it to 0.
     */
    private int webType = 0;
    private String imgUrl = "";
    private String webTitle = "";
    private String webContent = "";
    private String webShareUrl = "";
    /**
     * Compared with Const.SKIP_2_WEBVIEW_TYPE_1 in onBackPressed to decide whether MainActivity is
     * opened on leaving.
     */
    private int FROM_TYPE = 0;
    private int isZoom = 0;

    private LSharePreference sp;
    private RelativeLayout title;
    private TitleBar titleBar;

    public interface CreditsListener {
        void onLoginClick(WebView webView, String url);
    }

    /**
     * Static, so it is shared by every instance of this activity; the bridge's login() does
     * nothing while it is null.
     */
    public static CreditsListener creditsListener;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tencent_webview);
        // The order matters: initTitleBar reads titleStr and isShare set here, and loadUrl needs
        // sp from here and webView from initView.
        initData();
        initTitleBar();
        initView();
        loadUrl(forWardUrl);
    }

    /**
     * 初始化传递过来的数据
     */
    private void initData() {
        url = getIntent().getStringExtra("url");
        forWardUrl = getIntent().getStringExtra("forWardUrl");
        titleStr = getIntent().getStringExtra("title");
        imgUrl = getIntent().getStringExtra("imgUrl");
        isZoom = getIntent().getIntExtra("isZoom", 0);
        FROM_TYPE = getIntent().getIntExtra("fromType", 0);
        if (getIntent().getStringExtra("allTitle") != null) {
            allTitle = getIntent().getStringExtra("allTitle");
        }
        if (getIntent().getStringExtra("isShare") != null) {
            isShare = getIntent().getStringExtra("isShare");
        }
        sp = LSharePreference.getInstance(this);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBar = new TitleBar(this, findViewById(R.id.web_title));
        titleBar.setTitle(titleStr);
        titleBar.setTitleColor(getResources().getColor(R.color.left_menu_item_text_normal));
        titleBar.initLeftBtn(null, R.drawable.btn_back_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.setLeftBack(R.color.color_transparent);
        if (isShare.equals("1")) {
            titleBar.initRightBtn(null, R.drawable.ic_nzhuanfa_detail_night, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with webType 0 and an empty forWardUrl, the field url is shared
                    // with allTitle; once a page has called setShareParam, its title, description
                    // and link are used instead.
                    if (webType == 0) {
                        ShareUtil.getInstance(TencentWebViewActivity.this).showShare(allTitle, TextUtils.isEmpty(forWardUrl) ? url : forWardUrl, imgUrl);
                    } else {
                        ShareUtil.getInstance(TencentWebViewActivity.this).showShare(webTitle, webContent, TextUtils.isEmpty(webShareUrl) ? url : webShareUrl, imgUrl);
                    }
                }
            });
            titleBar.setRightBack(R.color.color_transparent);
        }
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.tencent_webView);
        title = (RelativeLayout) findViewById(R.id.web_title);
    }

    /**
     * The parameter shadows the field, so the page loaded is the forWardUrl passed in from
     * onLCreate, while the field url serves only as a share fallback.
     */
    private void loadUrl(String url) {
        WebSettings websettings = webView.getSettings();
        websettings.setJavaScriptEnabled(true);
        websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        websettings.setUseWideViewPort(true);
        websettings.setLoadWithOverviewMode(true);
        websettings.setDomStorageEnabled(true);
        String ua = websettings.getUserAgentString();
        // Result has the form "<default UA>; todaycity/<version> nettype/<apn> userid/<id>
        // deviceid/<id>"; a missing user id becomes an empty segment rather than the text "null".
        websettings.setUserAgentString(ua + "; todaycity/" + CommonUtil.getPackageInfo().versionName + " nettype/" + NetWorkUtil.getAPN() + " userid/" +

                (sp.getString("user_id") == null ? "" : sp.getString("user_id")) + " deviceid/" + LMobileInfo.getDeviceUniqueId());

        if (isZoom == 1) {
            // 可以缩放
            websettings.setSupportZoom(true);
            // 显示缩放按钮
            websettings.setBuiltInZoomControls(true);
        } else {
            // 不可缩放
            websettings.setSupportZoom(false);
            // 隐藏缩放按钮
            websettings.setBuiltInZoomControls(false);
        }

        // 打开web端debug模式
        if (Build.VERSION.SDK_INT >= 19) {
            // Remote content debugging is switched on only for debuggable builds, and only from
            // API 19 up.
            if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        // Registered before loading so the first page can already reach the bridge under the name
        // duiba_app.
        webView.addJavascriptInterface(new JavaScriptInterface(), "duiba_app");
        webView.setBackgroundResource(R.color.color_transparent);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        webView.setDownloadListener(new MyDownLoad());
        webView.loadUrl(url);
    }

    /**
     * Downloads are not saved in-app; the address is handed to whichever app handles ACTION_VIEW
     * for it.
     */
    private class MyDownLoad implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            TencentWebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        /**
         * Unlike the other two overloads, this one asks for any MIME type rather than images only.
         */
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            TencentWebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            TencentWebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, IX5WebChromeClient.FileChooserParams fileChooserParams) {
            mValueCallback = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            TencentWebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

            return true;
        }

        // 处理 js alert
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The alert text is treated as a JSON command rather than shown; cancel() ends the
            // alert so the script goes on, and returning true suppresses the default dialog.
            parseHtmlMsg(message);
            result.cancel();
            return true;
        }
    }

    final class JavaScriptInterface {
        @JavascriptInterface
        public void login() {
            if (null != creditsListener) {
                // Bridge methods run off the main thread, so the listener call and finish() are
                // posted to the WebView's thread.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        creditsListener.onLoginClick(webView, webView.getUrl());
                        TencentWebViewActivity.this.finish();
                    }
                });
            }
        }

        @JavascriptInterface
        public String getUserInfo() {
            // Both branches build the same UserBean from preferences, with city_code defaulting to
            // "0551"; only the ret code differs, "0001" when user_id is empty and "0000"
            // otherwise.
            String userId = sp.getString("user_id");
            if (TextUtils.isEmpty(userId)) {
                UserBean data = new UserBean(sp.getString("user_id", ""), sp.getString("user_name", ""), sp.getString("user_head_url", ""), sp.getString("sex", ""), sp.getString("experience", ""), sp.getString("personal_signature", ""), sp.getString("birthday", ""), sp.getString("city_code", "0551"), sp.getString("select_city_code", ""), "");

                WbUserInfoResp infoResp = new WbUserInfoResp();
                WebViewBaseBean base = new WebViewBaseBean("0001", "用户未登陆");
                infoResp.setRet(base);
                infoResp.data = data;
                return JsonUtils.toJson(infoResp);
            } else {
                UserBean data = new UserBean(sp.getString("user_id", ""), sp.getString("user_name", ""), sp.getString("user_head_url", ""), sp.getString("sex", ""), sp.getString("experience", ""), sp.getString("personal_signature", ""), sp.getString("birthday", ""), sp.getString("city_code", "0551"), sp.getString("select_city_code", ""), "");

                WbUserInfoResp infoResp = new WbUserInfoResp();
                WebViewBaseBean base = new WebViewBaseBean("0000", "成功");
                infoResp.setRet(base);
                infoResp.data = data;
                return JsonUtils.toJson(infoResp);
            }
        }

        @JavascriptInterface
        public String getDeviceInfo() {
            WbDeviceInfoResp deviceInfoResp = new WbDeviceInfoResp();
            // Serialises a freshly built WbDeviceInfoResp, so its contents come entirely from that
            // class's constructor.
            return JsonUtils.toJson(deviceInfoResp);
        }

        @JavascriptInterface
        public void setShareParam(String data) {
            Gson gson = new Gson();

            // Gson returns null for null or empty input, so nothing changes then, while malformed
            // JSON throws out of this bridge call. A parsed bean sets webType to 1 so the
            // title-bar button uses these values.
            ShareBean shareBean = gson.fromJson(data, ShareBean.class);
            if (shareBean != null) {
                webType = 1;
                webContent = shareBean.getDesc();
                webShareUrl = shareBean.getLink();
                imgUrl = shareBean.getImgUrl();
                webTitle = shareBean.getTitle();
            }
        }

        @JavascriptInterface
        public void share() {
            // Uses the values last set by setShareParam, which are empty strings if it was never
            // called, with the field url as the link fallback.
            ShareUtil.getInstance(TencentWebViewActivity.this).showShare(webTitle, webContent, TextUtils.isEmpty(webShareUrl) ? url : webShareUrl, imgUrl);
        }


        @JavascriptInterface
        public String encrypt(String data) {
            WbAESResp wbAESResp = new WbAESResp();

            String encryptStr = null;
            try {
                // Bytes use the platform default charset and are AES-encrypted, then
                // Base64-encoded. Any exception, including one from a null argument, is turned
                // into ret "0001" with no result.
                encryptStr = Base64Utils.encode(AESUtils.encrypt(data.getBytes(), AESUtils.getSecretKey()));

                WVAESBean bean = new WVAESBean(encryptStr);

                wbAESResp.setResult(bean);
                wbAESResp.setRet(new WebViewBaseBean("0000", "成功"));

                return JsonUtils.toJson(wbAESResp);
            } catch (Exception e) {
                e.printStackTrace();
                wbAESResp.setRet(new WebViewBaseBean("0001", "加密失败"));
                return JsonUtils.toJson(wbAESResp);
            }
        }

        @JavascriptInterface
        public String decrypt(String deData) {
            WbAESResp wbAESResp = new WbAESResp();

            try {
                // Reverses encrypt: Base64-decode, then AES-decrypt, then build a string with the
                // default charset; a decode or decrypt failure returns ret "0001".
                String decryStr = new String(AESUtils.decrypt(Base64Utils.decode(deData), ""));

                WVAESBean bean = new WVAESBean(decryStr);

                wbAESResp.setResult(bean);
                wbAESResp.setRet(new WebViewBaseBean("0000", "成功"));

                return JsonUtils.toJson(wbAESResp);
            } catch (Exception e) {
                e.printStackTrace();
                wbAESResp.setRet(new WebViewBaseBean("0001", "解密失败"));
                return JsonUtils.toJson(wbAESResp);
            }
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any navigation resets webType, so share parameters from an earlier page are no
            // longer used by the title-bar button.
            webType = 0;
            boolean flag = false;
            // tel: and sms: links go to the system handler, and returning true keeps the WebView
            // from trying to load them.
            if (url.startsWith("tel:") || url.startsWith("sms:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                flag = true;
            } else if (url.startsWith("http") && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(forWardUrl).getHost())) {
                // The duiba_app bridge hands out the user's profile and the app's key, so a page
                // of another site opens in the browser instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                flag = true;
            } else {
                // Links on forWardUrl's host, and non-http schemes other than tel and sms, fall
                // through to the default handling.
                flag = super.shouldOverrideUrlLoading(view, url);
            }
            return flag;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Makes the WebView visible once a page has finished loading.
            TencentWebViewActivity.this.webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroying the WebView before super.onDestroy releases its resources while the
            // activity is still valid.
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results for other request codes are ignored here and not passed to super.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            uploadImgFromSysPhotos(resultCode, intent);
        }
    }

    // 上传照片
    private void uploadImgFromSysPhotos(int resultCode, Intent intent) {
        if (mUploadMessage != null) {
            // A cancelled pick or missing data sends null, which still completes the page's
            // pending request; clearing the field keeps a later result from reaching a stale
            // callback.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (mValueCallback != null) {
            Uri[] uris = new Uri[]{intent == null || resultCode != RESULT_OK ? null : intent.getData()};
            // The array callback gets null rather than an array holding null when nothing was
            // picked.
            mValueCallback.onReceiveValue(uris[0] != null ? uris : null);
            mValueCallback = null;
        }
    }

    @Override
    protected void changeRbColor(boolean flag) {
        // true selects the night title background and false the day one; title is found in
        // initView.
        if (flag) {
            title.setBackgroundResource(R.color.normal_web_title_bg_night);
        } else {
            title.setBackgroundResource(R.color.normal_web_title_bg_day);
        }
    }

    /**
     * 监听android的返回键，如果webview有可返回的历史记录则不执行原方法。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent paramKeyEvent) {
        boolean flag;
        // 4 is the back key; while the page has history it steps back one page instead of closing,
        // and webType is reset as on navigation.
        if ((keyCode == 4) && (this.webView.canGoBack())) {
            webType = 0;
            this.webView.goBack();
            flag = true;
        } else
            flag = super.onKeyDown(keyCode, paramKeyEvent);
        return flag;
    }

    @Override
    public void onBackPressed() {
        // When opened with this entry type, MainActivity is started before the activity finishes,
        // so leaving lands on it.
        if (FROM_TYPE == Const.SKIP_2_WEBVIEW_TYPE_1) {// 返回到首页
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();

    }

    private void parseHtmlMsg(String json) {
        try {
            // Alert text that is not HtmlBean JSON throws and is only logged, so plain alert()
            // calls show nothing. Type 20 opens the share sheet with the given title, address and
            // image, and every other type is ignored.
            HtmlBean infoMsg = JsonUtils.fromJson(json, HtmlBean.class);
            switch (infoMsg.getType()) {
                // 分享
                case 20:
                    ShareUtil.getInstance(this).showShare(infoMsg.getShareTitle(), infoMsg.getShareURL(), infoMsg.getShareImg());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            L.d("点击网页获取数据失败");
        }
    }
}

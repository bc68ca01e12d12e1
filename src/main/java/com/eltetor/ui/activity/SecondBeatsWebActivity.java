/*
 * Displays a web page whose URL and city code arrive as intent extras, with a city-specific title
 * image and a back button. The page loads in a WebView with JavaScript and DOM storage enabled.
 * The progress bar is hidden once loading finishes or fails, and the device back key steps through
 * page history before leaving the activity.
 */
package com.eltetor.ui.activity;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ZalvoLix.activity.LActivity;
import com.danzhoutodaycity.R;

/**
 * 详情webview
 */
public class SecondBeatsWebActivity extends LActivity implements View.OnClickListener {
    /**
     * 标题
     */
    private ImageView titleRecent;
    /**
     * web
     */
    private WebView secondWeb;
    /**
     * pb
     */
    private ProgressBar pbWeb;
    /**
     * webURL
     */
    private String url;
    /**
     * 返回
     */
    private ImageView back;
    /**
     * cityCode
     */
    private String cityCode;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_second_beats_web);//setContentView 之前 不要 request  否则 放在 initView 中
        // Both extras are read before initView, which needs cityCode to choose the title image;
        // the banner click on the second-hand home screen supplies them.
        url = getIntent().getStringExtra("url");
        cityCode = getIntent().getStringExtra("cityCode");
        initView();
        loadUrl(url);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        titleRecent = (ImageView) findViewById(R.id.title_recent);
        secondWeb = (WebView) findViewById(R.id.second_web);
        pbWeb = (ProgressBar) findViewById(R.id.pb_web);
        // City code "0" uses the default title drawable; any other code looks up a drawable named
        // "title_" plus the code at runtime, and getIdentifier returns 0 when no drawable of that
        // name exists.
        if (cityCode.equals("0")) {
            titleRecent.setImageResource(R.drawable.title);
        } else {
            titleRecent.setImageResource(getResources().getIdentifier("title_" + cityCode, "drawable", getPackageName()));
        }
        back.setOnClickListener(this);
    }

    /**
     * 加载webView
     *
     * @param url 网页地址
     */
    private void loadUrl(String url) {
        WebSettings s = secondWeb.getSettings();
        s.setJavaScriptEnabled(true);//设置webView支持JS
        // Single-column layout, together with the viewport settings below, lays pages out to the
        // screen width.
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        s.setUseWideViewPort(true);                   // enable browser to determine whether or not to disable the viewport tag
        s.setLoadWithOverviewMode(true);              // enable zoom out the page to fit the screen.
        s.setDomStorageEnabled(true);                 // 需要支持 HTML 的离线存储 和本地存储 详见 H5 Web Storage
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {           // 仅配置WebView的API版本大于或等于 KitKat(19) 才生效
            // 仅当应用为调试模式时开启
            if ((0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        // A transparent background lets the layout behind show through until the page content is
        // drawn.
        secondWeb.setBackgroundResource(R.color.color_transparent);
        secondWeb.setWebViewClient(new MyWebViewClient());
        secondWeb.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has earlier pages in its history, the back key steps back through
        // them; only on the first page does default handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && secondWeb.canGoBack()) {
            secondWeb.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置web视图
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning the default result lets this WebView load clicked links itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A finished load hides the progress bar and makes the web view visible.
            pbWeb.setVisibility(View.GONE);
            secondWeb.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On an error only the progress bar is hidden; the web view's visibility is left as it
            // was.
            pbWeb.setVisibility(View.GONE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
        }

    }
}

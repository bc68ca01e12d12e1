/*
 * Shows the bundled user agreement: a WebView loads an HTML file from the app's assets under a
 * title bar whose close button finishes the activity. The layout must be set first, because both
 * the title bar and the WebView are looked up in it.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ZalvoLix.activity.LActivity;
import com.eltetor.ui.custom.TitleBar;
import com.danzhoutodaycity.R;

/**
 * App用户协议
 */
public class UserProtocolActivity extends LActivity {
	/** 用户协议显示内容 */
	private WebView mUserProtocol;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_userprotocol);
		initTitleBar();
		initView();
		initData();
	}

	private void initData() {
		mUserProtocol.loadUrl("file:///android_asset/user_licence.html");
	}

	private void initView() {
		mUserProtocol = (WebView) findViewById(R.id.wv_user_protocol);
	}

	private void initTitleBar() {
		TitleBar titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
		titleBar.setTitle("用户协议");
		titleBar.initLeftBtn(null, R.drawable.login_close_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}

// Stand-in for the Tencent X5 web view SDK: browser-UI callbacks, forwarded from android.webkit by WebView.
package com.tencent.smtt.sdk;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {
	public void onProgressChanged(WebView view, int newProgress) {
	}

	// android.webkit 不再调用它（只调用 onShowFileChooser）
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		uploadMsg.onReceiveValue(null);
	}

	public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, IX5WebChromeClient.FileChooserParams params) {
		return false;
	}

	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		return false;
	}
}

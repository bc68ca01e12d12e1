// Stand-in for the Tencent X5 web view SDK: a JS dialog's result, over android.webkit.JsResult.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
	void cancel();
}

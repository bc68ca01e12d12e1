/*
 * Tapping this span opens the given URL in WebViewActivity through the "url" extra. The text is
 * drawn in the boom_commentname colour with no underline.
 */
package com.eltetor.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.eltetor.ui.activity.WebViewActivity;
import com.danzhoutodaycity.R;

/** 点击正文里的链接用内置网页打开 */
public class WebviewClickSpan extends ClickableSpan {

	private final Context mContext;
	private final String mUrl;

	public WebviewClickSpan(Context context, String url) {
		mContext = context;
		mUrl = url;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(mContext, WebViewActivity.class);
		intent.putExtra("url", mUrl);
		// Launching from a non-Activity context requires a new task.
		if (!(mContext instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(mContext.getResources().getColor(R.color.boom_commentname));
		ds.setUnderlineText(false);
	}
}

/*
 * Tapping this span opens TopicDetailActivity and passes the topic entity as the
 * "topicDetailEntity" extra. The span's text is drawn in the topic_text colour with no underline.
 */
package com.eltetor.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.eltetor.bean.TopicDetailEntity;
import com.eltetor.ui.activity.TopicDetailActivity;
import com.danzhoutodaycity.R;

/** 点击话题简介后的“[更多]”打开话题详情 */
public class TopicHomeClickSpan extends ClickableSpan {

	private final Context mContext;
	private final TopicDetailEntity mEntity;

	public TopicHomeClickSpan(Context context, TopicDetailEntity entity) {
		mContext = context;
		mEntity = entity;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(mContext, TopicDetailActivity.class);
		intent.putExtra("topicDetailEntity", mEntity);
		// A non-Activity context, such as the application context, needs FLAG_ACTIVITY_NEW_TASK or
		// startActivity throws.
		if (!(mContext instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(mContext.getResources().getColor(R.color.topic_text));
		ds.setUnderlineText(false);
	}
}

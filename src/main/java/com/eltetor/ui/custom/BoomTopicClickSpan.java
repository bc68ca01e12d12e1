/*
 * Clickable text span that opens the topic home page for one topic id. It draws its text in the
 * topic color without an underline.
 */
package com.eltetor.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.eltetor.ui.activity.TopicHomeActivity;
import com.danzhoutodaycity.R;

/** 点击爆料里的“#话题#”打开话题主页 */
public class BoomTopicClickSpan extends ClickableSpan {

	private final Context mContext;
	private final String mTopicId;

	public BoomTopicClickSpan(Context context, String topicId) {
		mContext = context;
		mTopicId = topicId;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(mContext, TopicHomeActivity.class);
		intent.putExtra("topicId", mTopicId);
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
		// otherwise Android throws.
		if (!(mContext instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(mContext.getResources().getColor(R.color.topic_text));
		// Turns off the underline that ClickableSpan draws by default.
		ds.setUnderlineText(false);
	}
}

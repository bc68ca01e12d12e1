/*
 * Tapping this user-name span first writes the tap time to the shared static clickTime. It then
 * opens PersonalCenterActivity with the user id as the "uid" extra. The text is drawn in the
 * boom_commentname colour with no underline.
 */
package com.eltetor.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.eltetor.ui.activity.PersonalCenterActivity;
import com.danzhoutodaycity.R;

/** 点击用户名打开其个人主页 */
public class UserClickSpan extends ClickableSpan {

	/** 最近一次点击用户名的时间，行点击据此忽略同一次点击 */
	public static long clickTime;

	private final Context mContext;
	private final String mUserId;

	public UserClickSpan(Context context, String userId, String userName) {
		mContext = context;
		mUserId = userId;
	}

	@Override
	public void onClick(View widget) {
		clickTime = System.currentTimeMillis();
		Intent intent = new Intent(mContext, PersonalCenterActivity.class);
		intent.putExtra("uid", mUserId);
		// This flag is needed when the span was built with a non-Activity context, because
		// starting an activity from such a context requires a new task.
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

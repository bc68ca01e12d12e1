/*
 * Plays a short grow-and-return pulse on a view.
 */
package com.eltetor.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class AnimationTools {
	/** 点赞/踩时放大一下再还原 */
	public static void scaleAnimation(View view) {
		// Scales both axes from 1.0 to 1.5 around the view's center.
		ScaleAnimation anim = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(200);
		// One reversed repeat: 200ms growing, then 200ms shrinking back, 400ms in all.
		anim.setRepeatCount(1);
		anim.setRepeatMode(Animation.REVERSE);
		view.startAnimation(anim);
	}
}

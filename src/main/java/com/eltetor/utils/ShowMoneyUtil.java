/*
 * Shows a coin animation and plays a coin sound on an activity after a delay. show sets the
 * animation drawable at once, then posts a task that, if the activity has not been destroyed by
 * then, plays the sound through play and restarts the animation.
 */
package com.eltetor.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.ZalvoLix.activity.LActivity;
import com.danzhoutodaycity.R;

import java.io.IOException;

public class ShowMoneyUtil {

	/**
	 * One static player shared by every caller; each play replaces it.
	 */
	public static MediaPlayer media;
	
	public static void show(final ImageView ivMoneyAnimation,final LActivity context,long delaytime){
		// A null view or activity makes the call do nothing.
		if(ivMoneyAnimation != null && context != null){
			ivMoneyAnimation.setBackgroundResource(R.drawable.news_money);
			// new Handler() binds to the calling thread's looper, so show must be called on a
			// thread that has one.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(!context.getDestroyed()){
						play(context);
						ivMoneyAnimation.setVisibility(View.VISIBLE);
						((AnimationDrawable)ivMoneyAnimation.getBackground()).stop();
						((AnimationDrawable)ivMoneyAnimation.getBackground()).start();
					}
				}
			}, delaytime);
		}
	}
	
	
	/**
	 * The last player is stopped if it is still playing, and released either way. A new one is
	 * created every time.
	 */
	private static void play(Context cnt) {
		try {
			if (media != null) {
				if (media.isPlaying()) {
					media.stop();
				}
				media.release();
			}
		} catch (Exception e) {
		}finally{
			media = MediaPlayer.create(cnt,R.raw.money);
			try {
				media.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			media.start();
		}
	}
}

/*
 * Runs the launch flow under Robolectric and prints what each screen shows. It starts the
 * replacement server and builds GuideActivity, then repeats at most three times: advance the main
 * looper, print the visible texts, tap the continue button when on SortChannelActivity, and build
 * the activity the current screen started from its Intent. The loop ends early when a screen
 * starts nothing.
 */
package com.eltetor.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.danzhoutodaycity.R;
import com.eltetor.TestSupport;
import com.eltetor.ui.activity.GuideActivity;
import com.eltetor.ui.activity.SortChannelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Not a test: the README's start command. Starts the launcher in Robolectric against the server replacement, goes on
 * the way a first-time user does (the channel picker's button) and prints each screen with the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		TestSupport.server();
		Activity screen = Robolectric.buildActivity(GuideActivity.class).setup().get();
		for (int i = 0; i < 3; i++) {
			// Three seconds of looper time let delayed main-thread tasks run, so a screen that
			// moves on after a timer has already started its next activity.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			print(screen);
			if (screen instanceof SortChannelActivity) {
				screen.findViewById(R.id.btn_to_main).performClick();
			}
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next == null) {
				break;
			}
			// The Intent itself is passed so the new activity receives its extras.
			screen = Robolectric.buildActivity(classOf(next), next).setup().get();
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// The class named by the Intent's component is loaded; an unknown class becomes an
			// unchecked failure that stops the run.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void print(Activity screen) {
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("== " + screen.getClass().getSimpleName() + ":" + texts);
	}

	private static void collect(View v, StringBuilder texts) {
		// A view that is invisible or gone is skipped together with all of its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out, and each remaining one is appended in brackets; a TextView
		// showing Hi adds " [Hi]".
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.append(" [").append(((TextView) v).getText()).append(']');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}

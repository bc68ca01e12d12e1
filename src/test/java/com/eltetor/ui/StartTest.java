/*
 * Checks the launcher's start paths against the replacement server. On a first run GuideActivity
 * stores the channels and starts SortChannelActivity. Choosing a tile there and tapping continue
 * caches the choice, records it on the server and opens MainActivity with its news and community
 * tabs. On a later run, marked by is_first_in set to "0", the start page counts down and then
 * opens MainActivity. Pressing back on the splash in either mode starts nothing. Each step reads
 * the next started activity through next(), which fails loudly when there is none.
 */
package com.eltetor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ZalvoLix.util.LSharePreference;
import com.danzhoutodaycity.R;
import com.eltetor.TestSupport;
import com.eltetor.ui.activity.GuideActivity;
import com.eltetor.ui.activity.MainActivity;
import com.eltetor.ui.activity.SortChannelActivity;
import com.eltetor.ui.fragment.TabCommunityFragment;
import com.eltetor.ui.fragment.TabNewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The start from the launcher, first run through the channel picker, later runs through the start page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Takes the next start queued by the given activity; a missing start fails with the activity's
	 * name, so a wrong screen is reported instead of a NullPointerException.
	 */
	static Intent next(android.app.Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
		}
		return intent;
	}

	@Test
	public void firstRunPicksChannelsThenOpensMain() {
		TestSupport.server();
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		// Waits until the guide has saved a non-empty channel_comunity preference, then gives the
		// looper two seconds so the delayed switch to the picker has run.
		TestSupport.await(() -> !TestSupport.sp().getString("channel_comunity").isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent toSort = next(guide);
		assertEquals(SortChannelActivity.class.getName(), toSort.getComponent().getClassName());

		SortChannelActivity sort = Robolectric.buildActivity(SortChannelActivity.class, toSort).setup().get();
		GridView grid = (GridView) sort.findViewById(R.id.gv_channel);
		// At least three tiles are needed because the tile at index 2 is used below.
		TestSupport.await(() -> grid.getAdapter() != null && grid.getChildCount() > 2);
		// the third tile is not a fixed channel: tapping its image selects it
		View tile = grid.getChildAt(2);
		String picked = ((TextView) tile.findViewById(R.id.tv_sort_channel_name)).getText().toString();
		// The tap goes to the tile's image view, not to the tile itself.
		tile.findViewById(R.id.iv_sort_channel_img).performClick();
		sort.findViewById(R.id.btn_to_main).performClick();

		Intent toMain = next(sort);
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
		// The picker stores the chosen channels under channel_cached, and the tapped tile's name
		// must be among them; the assertion message prints the whole cached value.
		String cached = LSharePreference.getInstance(sort).getString("channel_cached");
		assertTrue(cached, cached.contains(picked));
		// The choice must also reach the server, where it appears as a row in channelOrders.
		TestSupport.await(() -> !TestSupport.server().store().rows("channelOrders").isEmpty());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
		// Idling lets the pending fragment transactions commit before their visibility is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().getFragments().stream()
				.anyMatch(f -> f instanceof TabNewsFragment && f.isVisible()));
		// 社区 tab: its channel strip is built from what the first run fetched
		((ViewGroup) main.findViewById(R.id.rg_main_tabs)).getChildAt(2).performClick();
		// The click on tab index 2 only takes effect after the looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		TabCommunityFragment community = (TabCommunityFragment) main.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof TabCommunityFragment).findFirst().get();
		// A non-empty column strip shows that the community channels stored on the first run were
		// used.
		assertTrue(((ViewGroup) community.getView().findViewById(R.id.column_content_ll)).getChildCount() > 0);
	}

	@Test
	public void laterRunShowsStartPageThenMain() {
		TestSupport.server();
		// "0" marks the app as already started once, so the guide shows the start page instead of
		// the channel picker.
		LSharePreference.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setString("is_first_in", "0");
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		TextView countdown = (TextView) guide.findViewById(R.id.tv_skip_guide_time);
		// the start page from the server starts its 3-2-1 countdown
		TestSupport.await(() -> countdown.getText().length() > 0);
		// After three seconds of looper time the 3-2-1 countdown has finished and the guide has
		// started MainActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(MainActivity.class.getName(), next(guide).getComponent().getClassName());
	}

	/** Back on the splash leaves the app: neither the first run's channel picker nor the main screen opens later. */
	@Test
	public void backOnTheSplashOpensNothingLater() {
		TestSupport.server();
		ActivityController<GuideActivity> first = Robolectric.buildActivity(GuideActivity.class).setup();
		// Back is pressed and the activity is destroyed before any time passes; the three-second
		// idle afterwards would run any start that was still scheduled.
		first.get().onBackPressed();
		first.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(first.get()).getNextStartedActivity());
		// The flag still reads "1", the default used when the key is missing, so an aborted first
		// run keeps the next start a first run.
		assertEquals("1", TestSupport.sp().getString("is_first_in", "1"));

		TestSupport.sp().setString("is_first_in", "0");
		ActivityController<GuideActivity> later = Robolectric.buildActivity(GuideActivity.class).setup();
		later.get().onBackPressed();
		later.pause().stop().destroy();
		// Four seconds is more than the start page's three-second countdown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNull(shadowOf(later.get()).getNextStartedActivity());
	}
}

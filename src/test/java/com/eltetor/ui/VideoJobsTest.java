/*
 * Drives the video screens of MainActivity against the replacement server and checks both the
 * views and the server store's rows. The helpers share one pattern: tab() clicks a bottom tab and
 * returns its fragment, page() and listed() wait for a category's ListView to fill, count() and
 * item() skip header and footer rows, and play() advances the player in real and looper time
 * together. The tests cover the video tab with inline play, the detail opened from a row with
 * comments, praise, collection and report, the detail opened from the collection screen, and video
 * search with its history. They also cover paging and duplicate removal in the news video channel,
 * and the counters kept in the local video table. Counters are read from the store before an
 * action and awaited afterwards, because the app sends its updates in the background.
 */
package com.eltetor.ui;

import static com.eltetor.TestSupport.controller;
import static com.eltetor.TestSupport.login;
import static com.eltetor.TestSupport.open;
import static com.eltetor.TestSupport.sp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ZalvoLix.db.LDBHelper;
import com.danzhoutodaycity.R;
import com.eltetor.TestSupport;
import com.eltetor.bean.VideoBean;
import com.eltetor.bean.VideoCommentsBean;
import com.eltetor.db.VideoCacheManager;
import com.eltetor.ui.activity.CollectionActivity;
import com.eltetor.ui.activity.CommentActivity;
import com.eltetor.ui.activity.MainActivity;
import com.eltetor.ui.activity.PolicemanActivity;
import com.eltetor.ui.activity.SearchVideoActivity;
import com.eltetor.ui.activity.VideosDetailActivity;
import com.eltetor.ui.fragment.PersonalFragment;
import com.eltetor.ui.fragment.TabNewsFragment;
import com.eltetor.ui.fragment.TabVideoFragment;
import com.eltetor.ui.fragment.VideoFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** The video tab and the news tab's video channel, inline play, the video detail, video search. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

	@Before
	public void startServer() {
		// The replacement server is started before any activity is built in a test.
		TestSupport.server();
	}

	private static JsonObject video(String id) {
		// Finds the video row by videoId in the store's videos table, so counters can be compared
		// before and after an action.
		return TestSupport.server().store().find("videos", "videoId", id);
	}

	private static long num(JsonObject row, String key) {
		return row.get(key).getAsLong();
	}

	private static boolean collected(String uid, String videoId) {
		// True when any collections row of this uid names the video in objectId.
		return TestSupport.server().store().where("collections", "uid", uid).stream()
				.anyMatch(r -> videoId.equals(r.get("objectId").getAsString()));
	}

	private static void idle(int seconds) {
		// Advances the main looper's clock, running the delayed tasks that fall due within that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Lets the player run; the screens skip progress shown less than 500 ms (wall clock) after the last. */
	private static void play(int seconds) throws InterruptedException {
		// Each step sleeps 520 ms of real time, just over the 500 ms gap, then moves the looper
		// one second. play(3) therefore yields three shown progress updates, and current_time
		// reads 00:03.
		for (int i = 0; i < seconds; i++) {
			Thread.sleep(520);
			idle(1);
		}
	}

	private static <F extends Fragment> F tab(MainActivity main, int index, Class<F> type) {
		((RadioGroup) main.findViewById(R.id.rg_main_tabs)).getChildAt(index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Returns the first attached fragment of the requested type; an absent one makes get()
		// throw.
		return type.cast(main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance)
				.findFirst().get());
	}

	/** The video tab's category page at this index, its list loaded. */
	private static ListView page(TabVideoFragment videos, int index) {
		ViewGroup strip = (ViewGroup) videos.getView().findViewById(R.id.column_content_ll);
		// The video tab must show exactly four categories before a label is tapped.
		TestSupport.await(() -> strip.getChildCount() == 4);
		strip.getChildAt(index).performClick();
		ViewPager pager = (ViewPager) videos.getView().findViewById(R.id.mViewPager);
		// The page fragment at the same index comes from the pager's adapter, and listed() waits
		// for its view.
		Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
		return listed(page);
	}

	private static ListView listed(Fragment page) {
		TestSupport.await(() -> page.getView() != null);
		ListView list = (ListView) page.getView().findViewById(R.id.mListView);
		// The list must be visible and hold at least one data row, not counting header and footer
		// rows; the idle then lets the rows lay out.
		TestSupport.await(() -> list.getVisibility() == View.VISIBLE && count(list) > 0);
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	private static int count(ListView list) {
		// With an adapter count of 4, one header and one footer, the result is 2 data rows;
		// without an adapter it is 0.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static VideoBean item(ListView list, int i) {
		// Data index 0 maps to adapter position getHeaderViewsCount(), so callers never deal with
		// header offsets.
		return (VideoBean) list.getAdapter().getItem(i + list.getHeaderViewsCount());
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Taps the list's "查看更多" footer. */
	private static void loadMore(ListView list) {
		// The footer is the adapter's last position and is built fresh through getView; the click
		// goes to its first child.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		((ViewGroup) footer).getChildAt(0).performClick();
	}

	@Test
	public void videoTabListAndInlinePlay() throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabVideoFragment videos = tab(main, 1, TabVideoFragment.class);
		ListView first = page(videos, 0);
		ViewGroup strip = (ViewGroup) videos.getView().findViewById(R.id.column_content_ll);
		// The strip's first and last labels show the four categories in server order.
		assertEquals("推荐", ((TextView) strip.getChildAt(0)).getText().toString());
		assertEquals("体育", ((TextView) strip.getChildAt(3)).getText().toString());
		// each category page lists its own videos, newest first
		assertEquals(2, count(first));
		assertEquals("地铁3号线开通首日直击", item(first, 0).getTitle());
		assertEquals("航拍：城市的清晨", item(first, 1).getTitle());
		// The first data row on screen sits right after the header views.
		assertEquals("城市日报", text(first.getChildAt(first.getHeaderViewsCount()), R.id.video_author));
		ListView funny = page(videos, 1);
		assertEquals("猫咪和狗狗抢沙发", item(funny, 0).getTitle());

		// play the first row inline: the cover gives way to the player, which reports progress each second
		long looks = num(video("v2"), "viewCount");
		// viewCount is read before playing, so the server's later count can be checked as exactly
		// one more.
		View row = funny.getChildAt(funny.getHeaderViewsCount());
		row.findViewById(R.id.video_play).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The cover container is gone and the player view is shown in the same row.
		assertEquals(View.GONE, row.findViewById(R.id.video_rlyt).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.video_viewtxy).getVisibility());
		play(3);
		assertEquals("00:03", text(row, R.id.current_time));
		// The total time shows a ten-second video, so the later ten-second idle plays it to the
		// end.
		assertEquals("00:10", text(row, R.id.total_time));
		TestSupport.await(() -> num(video("v2"), "viewCount") == looks + 1);
		// at the end the cover is back
		idle(10);
		// After the end the row shows its cover again and the clock is reset to 00:00.
		assertEquals(View.VISIBLE, row.findViewById(R.id.video_rlyt).getVisibility());
		assertEquals("00:00", text(row, R.id.current_time));
		// a later start shows the channels kept from this answer before the server answers again
		ShopJobsTest.lateReplies(() -> {
			// A second MainActivity is built inside ShopJobsTest.lateReplies; its video strip must
			// already hold 体育 at index 3, and the strip is returned from the lambda.
			ViewGroup cached = (ViewGroup) tab(Robolectric.buildActivity(MainActivity.class).setup().get(), 1, TabVideoFragment.class)
					.getView().findViewById(R.id.column_content_ll);
			assertEquals("体育", ((TextView) cached.getChildAt(3)).getText().toString());
			return cached;
		});
	}

	@Test
	public void detailFromRowWithComment() throws InterruptedException {
		// User u2 is logged in; the new comments below are checked for uid u2 on the server.
		login("u2");
		// more than 20 comments: the detail shows 20 and offers all of them
		for (int i = 0; i < 19; i++) {
			JsonObject c = new JsonObject();
			c.addProperty("videoId", "v1");
			c.addProperty("userName", "观众" + i);
			c.addProperty("comment", "第" + i + "条");
			c.addProperty("createdTime", "2024-06-02 08:00:00");
			TestSupport.server().store().add("videoComments", c);
		}
		// The controller is kept so the main screen can be paused and resumed around the detail,
		// as a real switch between screens would do.
		ActivityController<MainActivity> mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainCtl.get();
		// another video played inline first: the detail still starts at the beginning
		TabVideoFragment videos = tab(main, 1, TabVideoFragment.class);
		ListView latest = page(videos, 0);
		// A video on category page 0 plays inline for three seconds first; the detail's clock
		// reading 00:02 after play(2) shows that its player started from zero.
		latest.getChildAt(latest.getHeaderViewsCount()).findViewById(R.id.video_play).performClick();
		play(3);
		ListView list = page(videos, 2);
		assertEquals("v1", item(list, 0).getVideoId());
		// The row is built through the adapter's getView, and the same row object is reused at the
		// end of this test.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		row.findViewById(R.id.ll_video).performClick();
		// The detail the main screen started is returned as a controller, then main is paused to
		// match the switch.
		ActivityController<VideosDetailActivity> ctl = controller(main, VideosDetailActivity.class);
		mainCtl.pause();
		VideosDetailActivity detail = ctl.get();
		assertEquals("城市马拉松精彩瞬间", text(detail, R.id.title));
		assertEquals("城市体育", text(detail, R.id.video_author));
		ListView comments = (ListView) detail.findViewById(R.id.comment_listview);
		ListView related = (ListView) detail.findViewById(R.id.related_listview);
		// Exactly 20 comments are listed even though more are stored, and the related list holds 7
		// videos.
		TestSupport.await(() -> count(comments) == 20);
		assertEquals(7, count(related));
		assertEquals("夜市美食探店", ((VideoBean) related.getAdapter().getItem(0)).getTitle());
		play(2);
		assertEquals("00:02", text(detail, R.id.current_time));

		// a comment through the input popup goes to the server and to the top of the list
		detail.findViewById(R.id.et_detail).performClick();
		// The comment input opens as a PopupWindow, read back as the latest one the application
		// shadow recorded.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.content_edittext)).setText("加油！");
		popup.getContentView().findViewById(R.id.send_button).performClick();
		// The success toast marks the end of the send; the new comment then sits at adapter
		// position 0.
		TestSupport.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("加油！", ((VideoCommentsBean) comments.getAdapter().getItem(0)).getComment());
		List<JsonObject> stored = TestSupport.server().store().where("videoComments", "videoId", "v1");
		// The last stored comment row of v1 is the one just sent, with its text and the logged-in
		// uid.
		JsonObject last = stored.get(stored.size() - 1);
		assertEquals("加油！", last.get("comment").getAsString());
		assertEquals("u2", last.get("uid").getAsString());

		// all comments: one more there, shown on the detail on return
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rlyt_more).getVisibility());
		detail.findViewById(R.id.rlyt_more).performClick();
		// The rlyt_more row opens CommentActivity, which lists all comments; the detail is paused
		// while it is in front.
		ActivityController<CommentActivity> all = controller(detail, CommentActivity.class);
		ctl.pause();
		((EditText) all.get().findViewById(R.id.comment_info)).setText("第二条");
		all.get().findViewById(R.id.comment_send).performClick();
		ListView everything = (ListView) all.get().findViewById(R.id.mListView);
		TestSupport.await(() -> "第二条".equals(((VideoCommentsBean) everything.getAdapter().getItem(0)).getComment()));
		// stored.size() was taken after the first new comment, so one more row means 第二条 was
		// stored once.
		assertEquals(stored.size() + 1, TestSupport.server().store().where("videoComments", "videoId", "v1").size());
		all.pause();
		// Resuming the detail reloads its comments, and 第二条 is now first.
		ctl.resume();
		assertEquals("第二条", ((VideoCommentsBean) comments.getAdapter().getItem(0)).getComment());

		// praise once; collect and cancel
		long praise = num(video("v1"), "praiseCnt");
		detail.findViewById(R.id.ll_like).performClick();
		// The praise label goes up at once, while the server's praiseCnt catches up in the
		// background.
		assertEquals(String.valueOf(praise + 1), text(detail, R.id.tv_like));
		TestSupport.await(() -> num(video("v1"), "praiseCnt") == praise + 1);
		// A second praise is refused with a toast.
		detail.findViewById(R.id.ll_like).performClick();
		assertEquals("你已赞过", ShadowToast.getTextOfLatestToast());
		// Three taps on the star collect, uncollect and collect again, leaving v1 collected for
		// the list check at the end.
		detail.findViewById(R.id.img_collection).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		TestSupport.await(() -> collected("u2", "v1"));
		detail.findViewById(R.id.img_collection).performClick();
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		TestSupport.await(() -> !collected("u2", "v1"));
		detail.findViewById(R.id.img_collection).performClick();
		TestSupport.await(() -> collected("u2", "v1"));

		// share sheet -> report
		detail.findViewById(R.id.img_share).performClick();
		// The report entry is found in the share sheet's dialog and opens PolicemanActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.rlyt_jubao).performClick();
		PolicemanActivity report = open(detail, PolicemanActivity.class);
		((RadioGroup) report.findViewById(R.id.radio_group)).check(R.id.radio_button3);
		report.findViewById(R.id.commit).performClick();
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// radio_button3 must be stored as report type 3 for v1.
		TestSupport.await(() -> TestSupport.server().store().where("videoReports", "videoId", "v1").stream()
				.anyMatch(r -> r.get("type").getAsInt() == 3));

		// back on the list the row's sheet offers to uncollect, also after the detail is opened again
		for (int visit = 0; visit < 2; visit++) {
			// The loop runs twice: the row's sheet must read 取消收藏 now and again after the detail
			// has been opened a second time.
			mainCtl.resume();
			row.findViewById(R.id.more_image).performClick();
			assertEquals("取消收藏", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_shoucang));
			row.findViewById(R.id.ll_video).performClick();
			// Each pass opens the detail again from the row and pauses main, as on the first
			// visit.
			open(main, VideosDetailActivity.class);
			mainCtl.pause();
		}
	}

	@Test
	public void detailFromCollection() {
		// User u1 must have collected videos, because the wait below needs a non-empty list.
		login("u1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tab index 7 is the personal tab, whose collection entry opens CollectionActivity.
		tab(main, 7, PersonalFragment.class).getView().findViewById(R.id.tv_personal_collection).performClick();
		CollectionActivity collection = open(main, CollectionActivity.class);
		// The rlyt_video row switches the collection screen to its video list.
		collection.findViewById(R.id.rlyt_video).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) collection.findViewById(R.id.mListView);
		TestSupport.await(() -> count(list) > 0);
		String title = item(list, 0).getTitle();
		// The click at position 1 must open the video that item(list, 0) reads, as the title check
		// shows.
		list.performItemClick(null, 1, 1);
		VideosDetailActivity detail = open(collection, VideosDetailActivity.class);
		assertEquals(title, text(detail, R.id.title));
		TestSupport.await(() -> count((ListView) detail.findViewById(R.id.related_listview)) > 0);
	}

	private static void enter(EditText words) {
		// the typing user's focus (Robolectric keeps the activity's current focus apart)
		shadowOf((Activity) words.getContext()).setCurrentFocus(words);
		// The key goes down and then up, and the search screen acts on the enter key.
		words.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		words.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void searchEmptyQueryOnceThenWordsAndHistory() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tab(main, 1, TabVideoFragment.class).getView().findViewById(R.id.sousuo).performClick();
		SearchVideoActivity search = open(main, SearchVideoActivity.class);
		EditText words = (EditText) search.findViewById(R.id.search_info);
		// An empty query does not search; it only shows the prompt toast.
		enter(words);
		assertEquals("请输入要搜索的关键词~", ShadowToast.getTextOfLatestToast());

		words.setText("城市");
		enter(words);
		ListView results = (ListView) search.findViewById(R.id.mListView);
		// The query 城市 finds five videos, and the history is saved as words each followed by a
		// comma.
		TestSupport.await(() -> count(results) == 5);
		assertEquals("城市,", sp().getString("video_history_search"));
		// no further page: the results stay
		View footer = ((ViewGroup) results.getAdapter().getView(results.getAdapter().getCount() - 1, null, results)).getChildAt(0);
		footer.performClick();
		// After the tap on the footer, its label returns to 查看更多 once the reply comes, and the
		// five results remain.
		TestSupport.await(() -> "查看更多".equals(((TextView) footer).getText().toString()));
		assertEquals(5, count(results));
		assertEquals(View.VISIBLE, results.getVisibility());

		results.performItemClick(null, 1, 1);
		VideosDetailActivity detail = open(search, VideosDetailActivity.class);
		assertEquals(item(results, 0).getTitle(), text(detail, R.id.title));
		ListView related = (ListView) detail.findViewById(R.id.related_listview);
		TestSupport.await(() -> count(related) > 0);

		// history: a second word, then one entry removed and the rest cleared
		words.setText("猫咪");
		// The search screen is still live behind the detail, so a second query can be typed there,
		// returning one result.
		enter(words);
		TestSupport.await(() -> count(results) == 1);
		// A new search screen reads the saved history, with two entries and the newer word first.
		SearchVideoActivity again = Robolectric.buildActivity(SearchVideoActivity.class).setup().get();
		ListView history = (ListView) again.findViewById(R.id.listView);
		assertEquals(2, history.getAdapter().getCount());
		assertEquals("猫咪", history.getAdapter().getItem(0));
		// The row's delete icon removes 猫咪, which leaves 城市 with no trailing comma.
		history.getAdapter().getView(0, null, history).findViewById(R.id.imageView).performClick();
		assertEquals("城市", sp().getString("video_history_search"));
		// Clearing empties the saved value and hides the whole history block.
		again.findViewById(R.id.tv_clear_search_history).performClick();
		assertEquals("", sp().getString("video_history_search"));
		assertEquals(View.GONE, again.findViewById(R.id.rlyt_search_history).getVisibility());
	}

	/** The news tab's video channel lists all videos: pages by the last seqence, drops a video already shown. */
	@Test
	public void cursorPagingAndDeDuplication() {
		// the news channels the user picked: only 视频
		sp().setString("channel_cached", "{\"data\":{\"subscrbed\":[{\"id\":\"3\",\"channelName\":\"视频\",\"type\":\"7\"}]}}");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The news tab is shown without a tap, so its fragment is looked up directly.
		TabNewsFragment news = (TabNewsFragment) main.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof TabNewsFragment).findFirst().get();
		ViewPager pager = (ViewPager) news.getView().findViewById(R.id.mViewPager);
		// The pager must have pages, and one of them must be a VideoFragment, before the list is
		// read.
		TestSupport.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0
				&& videoPage(pager) != null);
		ListView list = listed(videoPage(pager));
		// The first page holds five videos, ending with v5.
		assertEquals(5, count(list));
		assertEquals("v5", item(list, 4).getVideoId());
		// an older copy of v2 on the next page is left out
		JsonObject copy = video("v2").deepCopy();
		// The copy's seqence is one below v6's, so it falls among the next page's rows, which are
		// fetched after the last shown seqence.
		copy.addProperty("seqence", num(video("v6"), "seqence") - 1);
		TestSupport.server().store().add("videos", copy);
		try {
			// Loading more adds three rows, v6 first and v8 last, and the copy of v2 is not among
			// them.
			loadMore(list);
			TestSupport.await(() -> count(list) == 8);
		} finally {
			// The copy is removed in finally, so the store is restored even if the wait fails; the
			// pull-down below then sees only the original rows.
			TestSupport.server().store().rows("videos").remove(copy);
		}
		assertEquals("v6", item(list, 5).getVideoId());
		assertEquals("v8", item(list, 7).getVideoId());
		idle(1);
		// The notice reports the three videos the load added.
		assertEquals("发现3条更新", text(list.getRootView(), R.id.notify_view));
		// pulled down: from the newest again, the list replaced
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// After the down at y 10, the finger moves in 100-pixel steps from y 100 to 600 and lifts
		// at 600, a drag long enough to refresh.
		for (int y = 100; y <= 600; y += 100) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 700, MotionEvent.ACTION_UP, 100, 600, 0));
		// The refresh replaces the eight rows with the newest page of five, starting again at v1.
		TestSupport.await(() -> count(list) == 5);
		assertEquals("v1", item(list, 0).getVideoId());
	}

	/** The local video table counts a praise and a tramp on the video's own row. */
	@Test
	public void videoCacheCountsPraiseAndTramp() {
		// The cache singleton is reset, so getInstance builds a new one in this test's
		// application.
		ReflectionHelpers.setStaticField(VideoCacheManager.class, "videoCacheManager", null);
		VideoCacheManager cache = VideoCacheManager.getInstance();
		LDBHelper db = LDBHelper.getInstance();
		// The row starts with praiseCnt 3 and trampleCnt 0, so one call each must leave 4 and 1.
		db.execute(db.generateInsertSql("video", new String[]{"videoId", "praiseCnt", "trampleCnt"}, new String[]{"v1", "3", "0"}));
		cache.updatePraiseCnt("v1");
		cache.updateTrampeCnt("v1");
		try (Cursor c = db.query("SELECT praiseCnt, trampleCnt FROM video WHERE videoId = 'v1'")) {
			assertTrue(c.moveToFirst());
			assertEquals(4, c.getInt(0));
			assertEquals(1, c.getInt(1));
		}
	}

	private static VideoFragment videoPage(ViewPager pager) {
		// Returns the first VideoFragment among the pager's pages, or null when there is none,
		// which keeps the wait above polling.
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
			if (f instanceof VideoFragment) {
				return (VideoFragment) f;
			}
		}
		return null;
	}
}

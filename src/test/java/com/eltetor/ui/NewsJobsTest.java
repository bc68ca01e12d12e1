/*
 * Runs the app's news tab end to end under Robolectric against the test server from TestSupport,
 * checking both the screens and the rows the server's store holds. Each test logs in if needed,
 * writes the channel cache with channels(...), builds MainActivity, and taps through screens with
 * the view helpers below. TestSupport.await waits for asynchronous replies before each assertion.
 * The setup step resets the NewsCacheManager singleton so every test's cache opens on its own
 * application's database. The last two tests check the cache's paging and trimming rules directly.
 */
package com.eltetor.ui;

import static com.eltetor.TestSupport.login;
import static com.eltetor.TestSupport.open;
import static com.eltetor.TestSupport.sp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.danzhoutodaycity.R;
import com.eltetor.TestSupport;
import com.eltetor.bean.ChannelItem;
import com.eltetor.bean.CommentBean;
import com.eltetor.bean.NewsEntity;
import com.eltetor.db.NewsCacheManager;
import com.eltetor.ui.activity.AtlasActivity;
import com.eltetor.ui.activity.BeautifulDetailActivity;
import com.eltetor.ui.activity.BigPictureActivity;
import com.eltetor.ui.activity.ChannelActivity;
import com.eltetor.ui.activity.CommentsDetailActivity;
import com.eltetor.ui.activity.FunnyDetailActivity;
import com.eltetor.ui.activity.JokeDetailActivity;
import com.eltetor.ui.activity.LoginActivity;
import com.eltetor.ui.activity.MainActivity;
import com.eltetor.ui.activity.NewsDetailActivity;
import com.eltetor.ui.activity.NewsReportActivity;
import com.eltetor.ui.activity.SearchActivity;
import com.eltetor.ui.activity.SubjectActivity;
import com.eltetor.ui.adapter.DragAdapter;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.SDCardUtils;
import com.eltetor.ui.fragment.NewsFragment;
import com.eltetor.ui.fragment.StrategyFragment;
import com.eltetor.ui.fragment.TabNewsFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** The news tab's feed, channels, articles, comments, jokes and pictures, picture sets, special topics, search. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

	@Before
	public void startServer() {
		TestSupport.server();
		// each test has a new application; the news cache binds to its database, not an earlier test's
		ReflectionHelpers.setStaticField(NewsCacheManager.class, "newsCacheManager", null);
	}

	// ---- helpers ----

	private static JsonObject row(String table, String id) {
		// Looks up one store row by its id field; newsFeed edits the returned images array in
		// place and puts the removed element back before the next page is loaded.
		return TestSupport.server().store().find(table, "id", id);
	}

	private static boolean starred(String uid, String id) {
		// True when any collections row of this user has objectId equal to id; tests read it
		// before a tap and wait for it to flip, so they hold whichever state the item started in.
		return TestSupport.server().store().where("collections", "uid", uid).stream().anyMatch(r -> r.get("objectId").getAsString().equals(id));
	}

	private static long num(JsonObject o, String key) {
		// A missing key reads as 0, so a row never praised or commented compares as 0 before its
		// first increment.
		return o.has(key) ? o.get(key).getAsLong() : 0;
	}

	private static void idle(long ms) {
		// Moves the main looper's clock forward by ms and runs what falls due; idle(0) runs only
		// tasks already due, such as work a click has posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static JsonObject post(String path, String json) throws IOException {
		// Builds the full URL from the server's service URL plus the path, e.g.
		// "/channel/queryAllChannelList".
		HttpURLConnection http = (HttpURLConnection) new URL(TestSupport.server().serviceUrl() + path).openConnection();
		// With output enabled and a body written, HttpURLConnection sends the request as a POST.
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		// getInputStream throws IOException on an error status, and a reply that is not a JSON
		// object fails getAsJsonObject, so either failure ends the calling test.
		try (InputStream in = http.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	/** The channel cache as the start screens keep it, with these channels subscribed (a name the server lacks: a type-9 channel "x"+name). */
	private static void channels(String... names) throws IOException {
		// The reply's data holds two arrays, "subscrbed" and "left", spelled as the server and the
		// cache both use them.
		JsonObject all = post("/channel/queryAllChannelList", "{}").getAsJsonObject("data");
		JsonArray every = all.getAsJsonArray("subscrbed");
		// Appends the unsubscribed channels to the subscribed array so one loop below can search
		// every channel the server knows.
		every.addAll(all.getAsJsonArray("left"));
		JsonArray mine = new JsonArray();
		JsonArray left = new JsonArray();
		// The subscribed list follows the order of the arguments, so the strip's labels appear in
		// the order they are passed.
		for (String name : names) {
			JsonObject found = null;
			for (JsonElement e : every) {
				// The loop does not stop at a match, so if two server channels share a name the
				// later one is used.
				if (name.equals(e.getAsJsonObject().get("channelName").getAsString())) {
					found = e.getAsJsonObject();
				}
			}
			// A name the server lacks gets a made-up entry: "离线" becomes id "x离线" with type "9",
			// the channel id offlineLoadMoreReadsOlderCachedRows saves its rows under.
			if (found == null) {
				found = JsonParser.parseString("{\"id\":\"x" + name + "\",\"channelName\":\"" + name + "\",\"type\":\"9\"}").getAsJsonObject();
			}
			mine.add(found);
		}
		for (JsonElement e : every) {
			// Every server channel not named goes to left; made-up channels are never in left.
			if (!Arrays.asList(names).contains(e.getAsJsonObject().get("channelName").getAsString())) {
				left.add(e);
			}
		}
		JsonObject data = new JsonObject();
		data.add("subscrbed", mine);
		data.add("left", left);
		JsonObject cache = new JsonObject();
		cache.add("data", data);
		// The key ends with the current user_id, empty when logged out, so the login must come
		// before this call; the channels test calls it again after login so the key becomes
		// channel_cachedu1.
		sp().setString("channel_cached" + sp().getString("user_id", ""), cache.toString());
	}

	private static <F extends Fragment> F find(FragmentManager fm, Class<F> type, String channel) {
		// Depth-first over each fragment and then its children, returning the first match; with a
		// channel name, every fragment of the type must carry a "channel" ChannelItem argument or
		// the cast fails.
		for (Fragment f : fm.getFragments()) {
			if (type.isInstance(f) && (channel == null
					|| channel.equals(((ChannelItem) f.getArguments().getSerializable("channel")).getChannelName()))) {
				return type.cast(f);
			}
			// Child fragment managers are only searched on fragments that are added.
			F inner = f.isAdded() ? find(f.getChildFragmentManager(), type, channel) : null;
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}

	/** Taps the channel on the news tab's strip; its list page. */
	private static NewsFragment page(MainActivity main, String channel) {
		// The tab fragment is found by type alone, since null skips the channel check.
		LinearLayout strip = (LinearLayout) find(main.getSupportFragmentManager(), TabNewsFragment.class, null).getView()
				.findViewById(R.id.column_content_ll);
		for (int i = 0; i < strip.getChildCount(); i++) {
			// The loop does not stop at the first match, so every label with this text is clicked.
			if (channel.equals(((TextView) strip.getChildAt(i)).getText().toString())) {
				strip.getChildAt(i).performClick();
			}
		}
		// Runs the work the click posted so the page's fragment exists before the lookup; the
		// lookup returns null when no page has this channel.
		idle(0);
		return find(main.getSupportFragmentManager(), NewsFragment.class, channel);
	}

	private static int count(ListView list) {
		// Counts data rows only, without header or footer views, and gives 0 before an adapter is
		// set so await conditions can poll it before the first load.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static XListView listed(View root, int min) {
		XListView list = (XListView) root.findViewById(R.id.mListView);
		// With min 0 the condition holds at once, so this only fetches the list.
		TestSupport.await(() -> count(list) >= min);
		return list;
	}

	private static <T> T item(ListView list, int i) {
		@SuppressWarnings("unchecked")
		T item = (T) list.getAdapter().getItem(i + list.getHeaderViewsCount());
		return item;
	}

	/** A list header's view (0 is XListView's pull header). */
	private static View header(ListView list, int i) {
		// Unlike row and item, i here is the raw adapter position with no header offset.
		return list.getAdapter().getView(i, null, list);
	}

	private static View row(ListView list, int i) {
		// Passing no convertView has the adapter build a new view for data row i; tests read and
		// click that view.
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	private static void tapRow(ListView list, int i) {
		// A null view is enough for performItemClick to call the list's OnItemClickListener with
		// the offset position.
		list.performItemClick(null, i + list.getHeaderViewsCount(), 0);
	}

	/** XListView's footer text ("查看更多" when idle). */
	private static TextView footer(ListView list) {
		// The footer is the adapter's last position, and its text is the first child of the
		// footer's view.
		return (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
	}

	private static void loadMore(ListView list) {
		// Callers then await a larger row count or the footer returning to its idle text.
		footer(list).performClick();
	}

	private static Intent next(Activity from, Class<? extends Activity> expected) {
		// getNextStartedActivity consumes the intent it returns, so each call sees the next
		// started activity; the asserts fail when nothing was started or another class was.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Taps the view showing this text. */
	private static boolean tapText(View v, String text) {
		// Searches depth-first and taps the first TextView with exactly this text; the result is
		// performClick's, true only when a click listener ran.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v.performClick();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (tapText(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	private static String toast() {
		// This is the latest toast of the whole test, so awaits compare it to an expected text
		// rather than to a change.
		return ShadowToast.getTextOfLatestToast();
	}

	// ---- jobs ----

	/** Weather, the channel strip, 推荐 paged by cursor with banners, refresh, the index strip of a sub-channel, the daily task. */
	@Test
	public void newsFeed() throws IOException {
		// Logs in before writing the channel cache so the cache key carries u2's id.
		login("u2");
		channels("推荐", "本地", "社会", "财经");
		// a story with only two pictures still shows the picture strip
		JsonElement third = row("news", "n102").getAsJsonArray("images").remove(2);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View tab = find(main.getSupportFragmentManager(), TabNewsFragment.class, null).getView();
		TextView weather = (TextView) tab.findViewById(R.id.tv_decr);
		// The weather arrives asynchronously, so the test waits for any text before checking it.
		TestSupport.await(() -> weather.getText().length() > 0);
		assertEquals("微风多云", weather.getText().toString());
		assertEquals("26°", ((TextView) tab.findViewById(R.id.img_dushu)).getText().toString());
		// Four labels, one for each channel passed to channels(...).
		assertEquals(4, ((ViewGroup) tab.findViewById(R.id.column_content_ll)).getChildCount());

		View recommended = page(main, "推荐").getView();
		XListView list = listed(recommended, 5);
		// The first page of 推荐 holds exactly five stories, with n102 second.
		assertEquals(5, count(list));
		assertEquals("n102", NewsJobsTest.<NewsEntity>item(list, 1).getId());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.images_layout).getVisibility());
		row("news", "n102").getAsJsonArray("images").add(third);
		loadMore(list);
		// The next page adds four rows: 5 + 4 = 9, from n101 first to n401 last.
		TestSupport.await(() -> count(list) == 9);
		assertEquals("n101", NewsJobsTest.<NewsEntity>item(list, 0).getId());
		assertEquals("n401", NewsJobsTest.<NewsEntity>item(list, 8).getId());
		// All nine rows shown are now in the cache under channel id "1".
		assertEquals(9, NewsCacheManager.getInstance().getNewsByChannelId(9, "1", 0L, 1).size());

		// Raw position 1 is the first header after XListView's pull header, the banner.
		View banner = header(list, 1);
		ViewPager pager = (ViewPager) banner.findViewById(R.id.adv_view_page);
		TestSupport.await(() -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		((View) pager.getAdapter().instantiateItem(pager, 0)).performClick();
		idle(0);
		assertEquals("n101", ((NewsEntity) next(main, NewsDetailActivity.class).getSerializableExtra("news")).getId());

		// 再点"新闻"标签即下拉刷新：最新一页并入后不重复（"没有更多"），轮播图仍显示
		TextView notice = (TextView) recommended.findViewById(R.id.notify_view);
		((ViewGroup) main.findViewById(R.id.rg_main_tabs)).getChildAt(0).performClick();
		// Each poll advances the clock 600 ms so the delayed notice can appear; the loop ends once
		// it starts with the "no more" text.
		TestSupport.await(() -> {
			idle(600);
			return notice.getText().toString().startsWith("亲，已经没有更多记录了");
		});
		assertEquals(View.VISIBLE, banner.findViewById(R.id.adv_layout).getVisibility());
		// The refreshed page merged without duplicates: still nine rows.
		assertEquals(9, count(list));

		Fragment finance = find(main.getSupportFragmentManager(), StrategyFragment.class, null);
		page(main, "财经");
		((ViewGroup) finance.getView().findViewById(R.id.column_content_ll)).getChildAt(1).performClick();
		XListView stocks = listed(find(finance.getChildFragmentManager(), NewsFragment.class, "股票").getView(), 1);
		// Header 1 of the stock list holds the index grid, which gets three entries.
		GridView index = (GridView) header(stocks, 1).findViewById(R.id.index_grid);
		TestSupport.await(() -> index.getAdapter() != null);
		assertEquals(3, index.getAdapter().getCount());

		// The daily task is counted when u2 has a taskLogs row with rewardIndex 16 for today;
		// LocalDate.now() uses the JVM's default zone, so both sides must date it alike.
		TestSupport.await(() -> TestSupport.server().store().where("taskLogs", "uid", "u2").stream()
				.anyMatch(r -> r.get("rewardIndex").getAsInt() == 16 && r.get("day").getAsString().equals(LocalDate.now().toString())));
	}

	/** Move a channel in, add a custom one after login, the order sent on back and the tab rebuilt; the custom one deleted. */
	@Test
	public void channels() throws IOException {
		// The city name is set so the 本地 label shows 儋州, checked after the strip is rebuilt.
		sp().setString("location_city", "儋州市");
		// Written while logged out, so this cache key has an empty user id.
		channels("推荐", "本地", "社会");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabNewsFragment tab = find(main.getSupportFragmentManager(), TabNewsFragment.class, null);
		tab.getView().findViewById(R.id.more_column).performClick();
		ChannelActivity channels = open(main, ChannelActivity.class);
		channels.findViewById(R.id.div_channel).performClick();
		// Adding a custom channel while logged out opens LoginActivity instead.
		next(channels, LoginActivity.class);

		login("u1");
		channels("推荐", "本地", "社会");
		tab.getView().findViewById(R.id.more_column).performClick();
		Intent toChannels = next(main, ChannelActivity.class);
		// Built from the captured intent rather than with open, so the same intent can be handed
		// back to receiveResult below.
		channels = Robolectric.buildActivity(ChannelActivity.class, toChannels).setup().get();
		GridView mine = (GridView) channels.findViewById(R.id.userGridView);
		GridView more = (GridView) channels.findViewById(R.id.otherGridView);
		int fun = -1;
		// Finds 娱乐's position in the unsubscribed grid; fun stays -1 if it is absent.
		for (int i = 0; i < more.getAdapter().getCount(); i++) {
			if (((ChannelItem) more.getAdapter().getItem(i)).getChannelName().equals("娱乐")) {
				fun = i;
			}
		}
		more.performItemClick(more.getChildAt(fun), fun, 0);
		// Lets the delayed work after the tap run; 娱乐 then becomes the fourth subscribed channel.
		idle(1000);
		List<ChannelItem> picked = ((DragAdapter) mine.getAdapter()).getChannnelLst();
		assertEquals("娱乐", picked.get(3).getChannelName());

		channels.findViewById(R.id.div_channel).performClick();
		// The add dialog is the application's latest popup window.
		PopupWindow add = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		add.getContentView().findViewById(R.id.div_channel_submit).performClick();
		assertEquals("请输入栏目名称", toast());
		((EditText) add.getContentView().findViewById(R.id.div_channel_info)).setText("公园");
		add.getContentView().findViewById(R.id.div_channel_submit).performClick();
		// The custom channel is appended as the fifth subscribed channel.
		assertEquals("公园", picked.get(4).getChannelName());

		channels.onBackPressed();
		// Back ends the screen with result code 1000 rather than RESULT_OK.
		assertEquals(1000, shadowOf(channels).getResultCode());
		// 回到新闻页时排序的回复尚未到达
		shadowOf(main).receiveResult(toChannels, 1000, shadowOf(channels).getResultIntent());
		LinearLayout strip = (LinearLayout) tab.getView().findViewById(R.id.column_content_ll);
		assertEquals("公园", ((TextView) strip.getChildAt(4)).getText().toString());
		assertEquals("儋州", ((TextView) strip.getChildAt(1)).getText().toString());
		// Waits until the server has both created 公园 and saved u1's order containing its new id.
		TestSupport.await(() -> {
			JsonObject made = TestSupport.server().store().find("channels", "channelName", "公园");
			JsonObject saved = TestSupport.server().store().find("channelOrders", "uid", "u1");
			return made != null && saved != null && saved.getAsJsonArray("ids").contains(made.get("id"));
		});
		JsonObject park = TestSupport.server().store().find("channels", "channelName", "公园");
		JsonArray order = TestSupport.server().store().find("channelOrders", "uid", "u1").getAsJsonArray("ids");
		// The saved order is exact: four server ids, then the new channel's id last.
		assertEquals("[\"1\",\"2\",\"4\",\"5\",\"" + park.get("id").getAsString() + "\"]", order.toString());
		// 服务器回复后频道栏重建：新频道带上服务器的 id 即可浏览，本地频道仍显示城市名
		TestSupport.await(() -> sp().getString("channel_cachedu1").contains(park.get("id").getAsString()));
		idle(0);
		assertEquals("儋州", ((TextView) strip.getChildAt(1)).getText().toString());
		// Once the new channel has a server id, its page lists a story whose title contains 公园.
		assertTrue(NewsJobsTest.<NewsEntity>item(listed(page(main, "公园").getView(), 1), 0).getTitle().contains("公园"));

		// 双击自定义频道删除
		tab.getView().findViewById(R.id.more_column).performClick();
		channels = open(main, ChannelActivity.class);
		mine = (GridView) channels.findViewById(R.id.userGridView);
		// Two clicks on the fifth subscribed channel ask to delete it; confirming the dialog with
		// 确定 removes it.
		mine.performItemClick(mine.getChildAt(4), 4, 0);
		mine.performItemClick(mine.getChildAt(4), 4, 0);
		tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		GridView shown = mine;
		// The grid shrinks back to four channels, and the server no longer has 公园.
		TestSupport.await(() -> shown.getAdapter().getCount() == 4);
		assertEquals("删除成功~", toast());
		assertEquals(null, TestSupport.server().store().find("channels", "channelName", "公园"));
	}

	/** An article from a list row: shown, starred and unstarred, liked, commented, shared, reported; the list reads the result back. */
	@Test
	public void article() throws Exception {
		login("u1");
		channels("推荐", "社会");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// 列表的最后一行
		XListView list = listed(page(main, "社会").getView(), 4);
		int last = count(list) - 1;
		String id = NewsJobsTest.<NewsEntity>item(list, last).getId();
		tapRow(list, last);
		Intent toDetail = next(main, NewsDetailActivity.class);
		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, toDetail).setup().get();
		// The article is ready once the WebView has loaded the bundled asset page.
		TestSupport.await(() -> "file:///android_asset/finnewDetailClient.html"
				.equals(shadowOf((android.webkit.WebView) detail.findViewById(R.id.wb_details)).getLastLoadedUrl()));
		long comments = num(row("news", id), "commentCnt");
		// The comment counter shows the server's commentCnt, 0 when the row lacks it.
		assertEquals(String.valueOf(comments), ((TextView) detail.findViewById(R.id.action_comment_count)).getText().toString());
		// 页面取图前问 isShowImages：WiFi 下显示；移动网络下看图片模式
		Object page = shadowOf((android.webkit.WebView) detail.findViewById(R.id.wb_details)).getJavascriptInterface("TodayCity");
		// Called by reflection, as the page would call it through the "TodayCity" interface; it
		// returns 0 under the default settings and 1 once sp_pic_mode is 1.
		java.lang.reflect.Method showImages = page.getClass().getMethod("isShowImages");
		showImages.setAccessible(true);
		assertEquals(0, showImages.invoke(page));
		sp().setInt("sp_pic_mode", 1);
		assertEquals(1, showImages.invoke(page));

		// Three taps toggle the star on, off and on again relative to the starting state, so it
		// ends opposite to how it began.
		boolean starred = starred("u1", id);
		detail.findViewById(R.id.action_star).performClick();
		TestSupport.await(() -> starred("u1", id) != starred);
		// The toast is awaited separately because the store can change before the toast shows.
		TestSupport.await(() -> "收藏成功".equals(toast()));
		detail.findViewById(R.id.action_star).performClick();
		TestSupport.await(() -> starred("u1", id) == starred && "取消成功".equals(toast()));
		detail.findViewById(R.id.action_star).performClick();
		TestSupport.await(() -> starred("u1", id) != starred);

		long praised = num(row("news", id), "praiseCnt");
		detail.findViewById(R.id.action_dianzan).performClick();
		TestSupport.await(() -> num(row("news", id), "praiseCnt") == praised + 1);

		detail.findViewById(R.id.action_edit).performClick();
		PopupWindow box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Sending from an empty box is refused with a toast and sends nothing.
		box.getContentView().findViewById(R.id.send_button).performClick();
		assertEquals("请输入评论内容", toast());
		// Reopening the editor reuses the same popup, so the box found above still holds the text
		// field.
		detail.findViewById(R.id.action_edit).performClick();
		((EditText) box.getContentView().findViewById(R.id.content_edittext)).setText("地铁站很干净");
		box.getContentView().findViewById(R.id.send_button).performClick();
		TestSupport.await(() -> "评论成功".equals(toast()));
		// After the success toast the server's count is one higher.
		assertEquals(comments + 1, num(row("news", id), "commentCnt"));

		detail.findViewById(R.id.action_share).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		detail.findViewById(R.id.ib_show_setting).performClick();
		NewsReportActivity report = open(detail, NewsReportActivity.class);
		// Committing with no reason chosen is refused; choosing one finishes the screen and stores
		// a report for this news id.
		report.findViewById(R.id.commit).performClick();
		assertEquals("请选择举报内容", toast());
		report.findViewById(R.id.radio_button2).performClick();
		report.findViewById(R.id.commit).performClick();
		TestSupport.await(report::isFinishing);
		assertNotNull(TestSupport.server().store().find("newsReports", "newsId", id));

		// 评论页再发一条，回来计数加一
		detail.findViewById(R.id.action_comments).performClick();
		Intent toComments = next(detail, CommentsDetailActivity.class);
		// Built from the captured intent so its result can be delivered back to the detail screen
		// with that intent.
		CommentsDetailActivity all = Robolectric.buildActivity(CommentsDetailActivity.class, toComments).setup().get();
		((EditText) all.findViewById(R.id.comment_info)).setText("站台有母婴室");
		all.findViewById(R.id.comment_send).performClick();
		TestSupport.await(() -> num(row("news", id), "commentCnt") == comments + 2 && "评论成功".equals(toast()));
		all.onBackPressed();
		// The result carries the new count: the detail counter now shows comments + 2.
		shadowOf(detail).receiveResult(toComments, Activity.RESULT_OK, shadowOf(all).getResultIntent());
		assertEquals(String.valueOf(comments + 2), ((TextView) detail.findViewById(R.id.action_comment_count)).getText().toString());

		detail.findViewById(R.id.back).performClick();
		shadowOf(main).receiveResult(toDetail, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		// The same list entity now has the updated count and is starred, as the final star tap
		// left it.
		NewsEntity opened = item(list, last);
		assertEquals(comments + 2, opened.getCommentCnt());
		assertTrue(opened.isStar);
	}

	/** Hot and newest comments of an article; an empty or logged-out post refused; a post shown first; a comment liked. */
	@Test
	public void comments() {
		// Nobody is logged in yet; the detail screen is built straight from an intent holding
		// n103.
		NewsEntity news = new NewsEntity();
		news.setId("n103");
		news.setChannelType("5");
		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
				new Intent().putExtra("news", news)).setup().get();
		detail.findViewById(R.id.action_comments).performClick();
		CommentsDetailActivity screen = open(detail, CommentsDetailActivity.class);
		XListView list = listed(screen.getWindow().getDecorView(), 1);
		int before = count(list);
		// Sending while logged out opens LoginActivity.
		screen.findViewById(R.id.comment_send).performClick();
		next(screen, LoginActivity.class);

		// Logging in while the screen stays open is enough for the next send to go through.
		login("u2");
		screen.findViewById(R.id.comment_send).performClick();
		assertEquals("请输入评论内容", toast());
		((EditText) screen.findViewById(R.id.comment_info)).setText("老街的青石板路保留下来了");
		screen.findViewById(R.id.comment_send).performClick();
		TestSupport.await(() -> count(list) == before + 1);
		// The new comment is added as the first row.
		CommentBean mine = item(list, 0);
		assertEquals("老街的青石板路保留下来了", mine.getComment());

		// await reads praiseCnt on this same object at each poll, so it sees the like only if the
		// store updates the row object it returned.
		JsonObject stored = TestSupport.server().store().find("comments", "comment", "老街的青石板路保留下来了");
		row(list, 0).findViewById(R.id.good).performClick();
		TestSupport.await(() -> num(stored, "praiseCnt") == 1);
		// A newly built first row shows the count of 1.
		assertEquals("1", ((TextView) row(list, 0).findViewById(R.id.good)).getText().toString());
	}

	/** 段子 paged, praised on the server and in the cache, a comment read back by the list; a funny picture and a beauty praised; a beauty downloaded. */
	@Test
	public void jokesAndPictures() throws IOException {
		login("u2");
		channels("推荐", "段子", "搞笑", "美女");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// 段子's first page holds five rows; loading more brings the total to six.
		XListView jokes = listed(page(main, "段子").getView(), 5);
		loadMore(jokes);
		TestSupport.await(() -> count(jokes) == 6);
		long praise = num(row("news", "j2"), "praiseCnt");
		// Row 1 is j2, and its like is counted both on the server and in the cached row.
		row(jokes, 1).findViewById(R.id.item_good).performClick();
		TestSupport.await(() -> num(row("news", "j2"), "praiseCnt") == praise + 1);
		assertTrue(NewsCacheManager.getInstance().getNewsByChannelId(4, "", 0L, 1).stream()
				.anyMatch(n -> n.getId().equals("j2") && n.getPraiseCnt() == praise + 1));

		// The same entity object is checked after the result, so the list must update its rows in
		// place.
		NewsEntity joke = item(jokes, 0);
		int comments = joke.getCommentCnt();
		tapRow(jokes, 0);
		Intent toJoke = next(main, JokeDetailActivity.class);
		JokeDetailActivity detail = Robolectric.buildActivity(JokeDetailActivity.class, toJoke).setup().get();
		// The joke's comment list needs at least two rows before the test posts.
		XListView list = listed(detail.getWindow().getDecorView(), 2);
		((EditText) detail.findViewById(R.id.comment_info)).setText("笑出声");
		detail.findViewById(R.id.comment_send).performClick();
		TestSupport.await(() -> "评论成功".equals(toast()));
		// The first row is j1, whose server count rises by one.
		assertEquals(comments + 1, num(row("news", "j1"), "commentCnt"));
		detail.onBackPressed();
		shadowOf(main).receiveResult(toJoke, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		assertEquals(comments + 1, joke.getCommentCnt());

		XListView funny = listed(page(main, "搞笑").getView(), 5);
		tapRow(funny, 1);
		FunnyDetailActivity picture = open(main, FunnyDetailActivity.class);
		long funnyPraise = num(row("news", "f2"), "praiseCnt");
		// Header 1 of the picture's list holds its like button; the second funny row is f2.
		header(listed(picture.getWindow().getDecorView(), 0), 1).findViewById(R.id.item_good).performClick();
		TestSupport.await(() -> num(row("news", "f2"), "praiseCnt") == funnyPraise + 1);

		XListView beauties = listed(page(main, "美女").getView(), 5);
		tapRow(beauties, 0);
		Intent toBeauty = next(main, BeautifulDetailActivity.class);
		BeautifulDetailActivity beauty = Robolectric.buildActivity(BeautifulDetailActivity.class, toBeauty).setup().get();
		long beautyPraise = num(row("news", "b1"), "praiseCnt");
		beauty.findViewById(R.id.ib_beautigul_good).performClick();
		TestSupport.await(() -> num(row("news", "b1"), "praiseCnt") == beautyPraise + 1);
		beauty.findViewById(R.id.ll_action_download).performClick();
		// Saved pictures go to a TodayCity folder under the SD path; the wait ends on any .jpeg
		// file.
		File saved = new File(SDCardUtils.getSdPath(beauty) + "TodayCity");
		TestSupport.await(() -> saved.list() != null && Arrays.stream(saved.list()).anyMatch(f -> f.endsWith(".jpeg")));
		beauty.onBackPressed();
		shadowOf(main).receiveResult(toBeauty, Activity.RESULT_OK, shadowOf(beauty).getResultIntent());
		// After the result, the first beauty row is marked as liked.
		assertTrue(NewsJobsTest.<NewsEntity>item(beauties, 0).isGood);
	}

	/** A picture set from the list, its pages, collected and uncollected; a funny picture viewed large and saved. */
	@Test
	public void pictureSets() throws IOException {
		login("u1");
		channels("推荐", "搞笑");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		XListView list = listed(page(main, "推荐").getView(), 5);
		// The fifth row of 推荐 is n105, a picture set.
		assertEquals("n105", NewsJobsTest.<NewsEntity>item(list, 4).getId());
		tapRow(list, 4);
		AtlasActivity atlas = open(main, AtlasActivity.class);
		ViewPager pages = (ViewPager) atlas.findViewById(R.id.atlas_viewpager);
		TestSupport.await(() -> pages.getAdapter() != null);
		int size = row("news", "n105").getAsJsonArray("bigNews").size();
		// One page for each entry in n105's bigNews, with the counter starting at 1.
		assertEquals(size, pages.getAdapter().getCount());
		assertEquals("1/" + size, ((TextView) atlas.findViewById(R.id.atlas_count)).getText().toString());
		boolean starred = starred("u1", "n105");
		atlas.findViewById(R.id.atlas_star).performClick();
		TestSupport.await(() -> starred("u1", "n105") != starred);
		atlas.findViewById(R.id.atlas_star).performClick();
		TestSupport.await(() -> starred("u1", "n105") == starred);
		// a set that is gone has its detail refused; the star and share wait for it
		((NewsEntity) atlas.getIntent().getSerializableExtra("news")).setId("n105gone");
		AtlasActivity gone = Robolectric.buildActivity(AtlasActivity.class, atlas.getIntent()).setup().get();
		// Gives the refused detail request time to be answered before the taps.
		idle(300);
		gone.findViewById(R.id.atlas_star).performClick();
		gone.findViewById(R.id.atlas_share).performClick();
		// The star tap records nothing for the missing set.
		assertFalse(starred("u1", "n105gone"));

		XListView funny = listed(page(main, "搞笑").getView(), 5);
		tapRow(funny, 0);
		FunnyDetailActivity picture = open(main, FunnyDetailActivity.class);
		View image = header(listed(picture.getWindow().getDecorView(), 0), 1).findViewById(R.id.none_gif_img);
		// Picasso's dispatcher batches its results after a delay on the test's clock: let the clock run
		TestSupport.await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return image.hasOnClickListeners();
		});
		// The tap opens the big-picture viewer, which counts one picture: "1/1".
		image.performClick();
		BigPictureActivity big = open(picture, BigPictureActivity.class);
		assertEquals("1/1", ((TextView) big.findViewById(R.id.tv_number)).getText().toString());
		File gallery = new File(SDCardUtils.getSdPath(big) + "TodayCity");
		// Counts the files already saved, 0 when the folder does not exist yet.
		int before = gallery.list() == null ? 0 : gallery.list().length;
		big.findViewById(R.id.ll_save_img).performClick();
		TestSupport.await(() -> "保存成功~".equals(toast()));
		assertEquals(before + 1, gallery.list().length);
		// a picture the server no longer has is not reported saved
		HashMap<String, Object> removed = new HashMap<>();
		// A picture list entry keeps its address under "data"; this one points at a file missing
		// on the server.
		removed.put("data", TestSupport.server().uploadUrl() + "/gone.png");
		// Copies the viewer's intent and replaces only its picture list.
		Intent removedPicture = new Intent(big.getIntent()).putExtra("images", new ArrayList<>(Collections.singletonList(removed)));
		BigPictureActivity missing = Robolectric.buildActivity(BigPictureActivity.class, removedPicture).setup().get();
		missing.findViewById(R.id.ll_save_img).performClick();
		TestSupport.await(() -> "保存失败".equals(toast()));
		// A failed save adds no file.
		assertEquals(before + 1, gallery.list().length);
	}

	/** A special topic from the list: grouped articles, a vote counted once. */
	@Test
	public void specialTopic() throws IOException {
		// Runs logged out; voting needs no login.
		channels("推荐", "本地");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		XListView list = listed(page(main, "推荐").getView(), 5);
		loadMore(list);
		TestSupport.await(() -> count(list) == 9);
		// After the second page, row 6 is the special topic, n107.
		tapRow(list, 6);
		SubjectActivity topic = open(main, SubjectActivity.class);
		ListView grouped = (ListView) topic.findViewById(R.id.lv_subject);
		// Four grouped stories, from the 事件起因 group first to the 最新进展 group last.
		TestSupport.await(() -> count(grouped) == 4);
		assertEquals("聚焦老旧小区加装电梯", ((TextView) topic.findViewById(R.id.tv_title_name)).getText().toString());
		assertEquals("事件起因", NewsJobsTest.<NewsEntity>item(grouped, 0).getKeyword());
		assertEquals("最新进展", NewsJobsTest.<NewsEntity>item(grouped, 3).getKeyword());
		ViewGroup options = (ViewGroup) topic.findViewById(R.id.llyt_subject_options);
		assertEquals(3, options.getChildCount());
		// The first option of n107's survey in the store; its count is re-read after the vote.
		JsonObject first = TestSupport.server().store().find("subjects", "newsId", "n107").getAsJsonObject("survey")
				.getAsJsonArray("options").get(0).getAsJsonObject();
		long votes = num(first, "count");
		options.getChildAt(0).performClick();
		TestSupport.await(() -> "投票成功".equals(toast()));
		assertEquals(votes + 1, num(first, "count"));
		// The label shows the option text, two spaces, and the new count followed by 票.
		assertEquals("非常需要  " + (votes + 1) + "票", ((TextView) options.getChildAt(0)).getText().toString());
		options.getChildAt(1).performClick();
		// A second vote is refused at once and the count stays the same.
		assertEquals("您已经投过票了", toast());
		assertEquals(votes + 1, num(first, "count"));
	}

	/** Hot words paged by "换一换", an empty search refused, a typed search kept in history, a hot word's results replacing it. */
	@Test
	public void search() throws IOException {
		channels("推荐", "本地");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		find(main.getSupportFragmentManager(), TabNewsFragment.class, null).getView().findViewById(R.id.top_search).performClick();
		SearchActivity search = open(main, SearchActivity.class);
		GridView hot = (GridView) search.findViewById(R.id.history_search);
		// Six hot words first; 换一换 shows four, and pressing it again brings six back.
		TestSupport.await(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 6);
		search.findViewById(R.id.changehotitem).performClick();
		TestSupport.await(() -> hot.getAdapter().getCount() == 4);
		search.findViewById(R.id.changehotitem).performClick();
		TestSupport.await(() -> hot.getAdapter().getCount() == 6);

		search.findViewById(R.id.search_btn).performClick();
		// An empty search is refused with a toast.
		assertEquals("请输入要搜索的热词~", toast());
		((EditText) search.findViewById(R.id.search_info)).setText("地铁");
		search.findViewById(R.id.search_btn).performClick();
		XListView results = listed(search.getWindow().getDecorView(), 1);
		assertTrue(NewsJobsTest.<NewsEntity>item(results, 0).getTitle().contains("地铁"));
		// History keeps each term followed by a comma.
		assertEquals("地铁,", sp().getString("history_search"));
		// 无结果：提示后仍显示热词和历史
		((EditText) search.findViewById(R.id.search_info)).setText("无此词");
		search.findViewById(R.id.search_btn).performClick();
		TestSupport.await(() -> "暂无数据，请稍后再试".equals(toast()));
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_option).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.search_result).getVisibility());

		// The hot word at position 3 searches for 公园, and its results replace the 地铁 ones.
		hot.performItemClick(null, 3, 0);
		TestSupport.await(() -> count(results) > 0 && NewsJobsTest.<NewsEntity>item(results, 0).getTitle().contains("公园"));
		int parks = count(results);
		for (int i = 0; i < parks; i++) {
			assertFalse(NewsJobsTest.<NewsEntity>item(results, i).getTitle().contains("地铁"));
		}
		loadMore(results);
		// Loading more finds nothing new: the footer returns to its idle text and the count is
		// unchanged.
		TestSupport.await(() -> footer(results).getText().toString().equals("查看更多"));
		assertEquals(parks, count(results));

		tapRow(results, 0);
		next(search, NewsDetailActivity.class);
		// Clearing history leaves the preference empty.
		search.findViewById(R.id.tv_clear_search_history).performClick();
		assertEquals("", sp().getString("history_search"));
	}

	// ---- rules ----

	/** Offline, "查看更多" reads the cached rows older than the last one shown; a row opened is read on the next reading of the cache. */
	@Test
	public void offlineLoadMoreReadsOlderCachedRows() throws IOException {
		List<NewsEntity> earlier = new ArrayList<NewsEntity>();
		// Fifteen cached rows, off0 to off14, with no times of their own.
		for (int i = 0; i < 15; i++) {
			NewsEntity n = new NewsEntity();
			n.setId("off" + i);
			n.setTitle("离线新闻" + i);
			earlier.add(n);
		}
		// Saved under "x离线", the id channels(...) gives to the made-up 离线 channel.
		NewsCacheManager.getInstance().saveNews(earlier, "x离线");
		channels("离线", "推荐");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first page holds ten cached rows.
		XListView list = listed(page(main, "离线").getView(), 10);
		TextView notice = (TextView) find(main.getSupportFragmentManager(), NewsFragment.class, "离线").getView().findViewById(R.id.notify_view);
		TestSupport.await(() -> {
			idle(600);
			return "亲，已经没有更多记录了，待会再来看看吧".equals(notice.getText().toString());
		});
		assertEquals(10, count(list));
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network the next page comes from the cache; the network is put back
		// afterwards.
		shadowOf(cm).setActiveNetworkInfo(null);
		loadMore(list);
		// The remaining five rows are appended after the first ten: 10 + 5 = 15, in the order
		// saved.
		TestSupport.await(() -> count(list) == 15);
		shadowOf(cm).setActiveNetworkInfo(online);
		for (int i = 0; i < 15; i++) {
			assertEquals("off" + i, NewsJobsTest.<NewsEntity>item(list, i).getId());
		}
		tapRow(list, 12);
		// Opening a row marks it read in the cache at the same position.
		assertTrue(NewsCacheManager.getInstance().getNewsByChannelId(9, "x离线", 0L, 1).get(12).isRead);
	}

	/** The cache keeps at most 200 uncollected rows of a channel, the newest, and every collected one. */
	@Test
	public void cacheTrimsOldUncollectedRows() throws InterruptedException {
		List<NewsEntity> many = new ArrayList<NewsEntity>();
		for (int i = 0; i < 205; i++) {
			NewsEntity n = new NewsEntity();
			n.setId("trim" + i);
			n.setTitle("旧闻" + i);
			// Only the last row, trim204, is collected.
			n.isCollected = i == 204;
			many.add(n);
		}
		NewsCacheManager.getInstance().saveNews(many, "trim");
		// 缓存按保存时刻加序号记时间，读时只取早于此刻的
		Thread.sleep(300);
		List<NewsEntity> kept = NewsCacheManager.getInstance().getNewsByChannelId(9, "trim", 0L, 1);
		// 205 saved, 204 of them uncollected: 200 are kept (trim0 to trim199), trim200 to trim203
		// are dropped, and the collected one follows, 200 + 1 = 201.
		assertEquals(201, kept.size());
		assertEquals("trim199", kept.get(199).getId());
		assertEquals("trim204", kept.get(200).getId());
		// A collected row reads back from the cache as starred.
		assertTrue(kept.get(200).isStar);
	}
}

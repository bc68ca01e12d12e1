/*
 * Exercises self-media features in Robolectric: the followed accounts tab, the account directory
 * and search, and an account's page with its follow toggle. It also covers an article shown in a
 * WebView with its JavaScript bridge, likes, stars, comments and sharing, the quotes web page and
 * the city's events. Results are read from the views, the clipboard, started intents and the
 * store's rows, mostly after TestSupport.await polling. The list helpers index data rows, adding
 * the header count. openArticle goes through the directory and the first account to its first
 * recommended article for the tests that need an open article.
 */
package com.eltetor.ui;

import static com.eltetor.TestSupport.controller;
import static com.eltetor.TestSupport.login;
import static com.eltetor.TestSupport.open;
import static com.eltetor.TestSupport.sp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.danzhoutodaycity.R;
import com.eltetor.TestSupport;
import com.eltetor.bean.MediaBean;
import com.eltetor.ui.activity.AllStartActivity;
import com.eltetor.ui.activity.EventActivity;
import com.eltetor.ui.activity.FinCommentsDetailActivity;
import com.eltetor.ui.activity.FinStartDetailActivity;
import com.eltetor.ui.activity.MainActivity;
import com.eltetor.ui.activity.SerachStartActivity;
import com.eltetor.ui.activity.StartInfoActivity;
import com.eltetor.ui.activity.WebViewActivity;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.ui.fragment.PersonalFragment;
import com.eltetor.ui.fragment.PolicyNumberFragment;
import com.eltetor.ui.fragment.TabQuotationFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;

/** Self-media accounts and their articles; web pages, the JS bridge and sharing. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

	/**
	 * The local asset the article screen loads; once it is the WebView's last loaded URL, the
	 * article is taken as ready.
	 */
	private static final String ARTICLE_PAGE = "file:///android_asset/finnewDetailClient.html";

	@Before
	public void startServer() {
		// Started before each test so activities built inside the test body already reach the
		// server.
		TestSupport.server();
	}

	private static boolean has(String table, String key, String value) {
		// True when any row of the table has the key with exactly this string value; rows lacking
		// the key are skipped.
		return TestSupport.rows(table).stream().anyMatch(r -> r.has(key) && r.get(key).getAsString().equals(value));
	}

	private static <F extends Fragment> F tab(MainActivity main, int index, Class<F> type) {
		((RadioGroup) main.findViewById(R.id.rg_main_tabs)).getChildAt(index).performClick();
		// Idling runs the fragment switch the click posted, so the fragment is in the manager;
		// get() throws if no fragment of the type is found. The index counts RadioGroup children.
		shadowOf(Looper.getMainLooper()).idle();
		return type.cast(main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance)
				.findFirst().get());
	}

	private static int count(ListView list) {
		// The adapter's count includes header and footer rows, so both are subtracted: 4 adapter
		// rows with one header and one footer give 2. A list without an adapter counts as 0.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static ListView listed(View root, int id) {
		ListView list = (ListView) root.findViewById(id);
		// Waits until the list is visible and holds at least one data row; later pages may still
		// be loading.
		TestSupport.await(() -> list.getVisibility() == View.VISIBLE && count(list) > 0);
		return list;
	}

	private static Object item(ListView list, int i) {
		// Data row i lives at adapter position i plus the header count.
		return list.getAdapter().getItem(i + list.getHeaderViewsCount());
	}

	private static View row(ListView list, int i) {
		int pos = i + list.getHeaderViewsCount();
		// Builds a new row view from the adapter with no convert view instead of taking an
		// on-screen child, so any row works whether or not it is laid out. Clicks on it reach the
		// listeners the adapter set.
		return list.getAdapter().getView(pos, null, list);
	}

	private static void tapRow(ListView list, int i) {
		int pos = i + list.getHeaderViewsCount();
		// Passes the adapter position as both the position and the id.
		list.performItemClick(row(list, i), pos, pos);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** Taps the view showing this text, e.g. a dialog button. */
	private static boolean tapText(View v, String label) {
		// contentEquals compares the CharSequence directly. The search stops at the first view
		// showing the label and returns whether performClick found a listener, or false when no
		// view shows the label.
		if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
			return v.performClick();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (tapText(((ViewGroup) v).getChildAt(i), label)) {
					return true;
				}
			}
		}
		return false;
	}

	private static View dialog() {
		// The latest dialog's window, looked up on each call so a newer dialog is found.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** Calls a method of the JS object the screen added to its WebView, as the page would. */
	private static String js(WebView web, String method, Object... args) throws Exception {
		// The bridge is the object the screen registered under the name TodayCity.
		Object bridge = shadowOf(web).getJavascriptInterface("TodayCity");
		// Only the bridge class's own declared methods are searched, and the first with this name
		// and argument count is used; setAccessible allows calls into a non-public class. The call
		// runs on the test thread, and String.valueOf turns a void result into "null".
		for (Method m : bridge.getClass().getDeclaredMethods()) {
			if (m.getName().equals(method) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return String.valueOf(m.invoke(bridge, args));
			}
		}
		throw new AssertionError("no " + method);
	}

	private static JsonObject json(String s) {
		return JsonParser.parseString(s).getAsJsonObject();
	}

	/** 政务号 tab -> the directory -> first account of the first type -> its first recommended article. */
	private static ActivityController<FinStartDetailActivity> openArticle(MainActivity main) {
		// Index 6 of the tab bar holds the followed accounts; its left menu opens the directory.
		PolicyNumberFragment mine = tab(main, 6, PolicyNumberFragment.class);
		mine.getView().findViewById(R.id.left_menu).performClick();
		AllStartActivity all = open(main, AllStartActivity.class);
		tapRow(listed(root(all), R.id.lv_start), 0);
		StartInfoActivity info = open(all, StartInfoActivity.class);
		tapRow(listed(info.getSupportFragmentManager().getFragments().get(0).getView(), R.id.mListView), 0);
		ActivityController<FinStartDetailActivity> article = controller(info, FinStartDetailActivity.class);
		// first visit off wifi: the no-image prompt, then the article is asked for
		tapText(dialog(), "取消");
		// Waits for the article page so the bridge and action bar can be used; the controller is
		// returned so a caller can pause the screen.
		WebView web = (WebView) article.get().findViewById(R.id.wb_details);
		TestSupport.await(() -> ARTICLE_PAGE.equals(shadowOf(web).getLastLoadedUrl()));
		return article;
	}

	/**
	 * u1 follows two accounts, listed in order, and the directory marks followed and unfollowed
	 * ones. The account page's tabs list articles without repeats on reload. The article's bridge
	 * reports the image mode and the article data, and opening the article logs a click.
	 */
	@Test
	public void followedAccountsDirectoryAndArticle() throws Exception {
		login("u1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView mine = listed(tab(main, 6, PolicyNumberFragment.class).getView(), R.id.mListView);
		assertEquals(2, count(mine));
		assertEquals("合肥发布", ((MediaBean) item(mine, 0)).getName());
		assertEquals("吃在合肥", ((MediaBean) item(mine, 1)).getName());

		mine.getRootView().findViewById(R.id.left_menu).performClick();
		AllStartActivity all = open(main, AllStartActivity.class);
		ListView accounts = listed(root(all), R.id.lv_start);
		// type 政务: the followed 合肥发布 shows the unfollow icon, 合肥市场监管 the follow icon
		assertEquals(2, count(accounts));
		assertEquals(View.VISIBLE, row(accounts, 0).findViewById(R.id.isAttention).getVisibility());
		assertEquals(View.VISIBLE, row(accounts, 1).findViewById(R.id.noAttention).getVisibility());
		// the "all loaded" row under the short page opens nothing
		accounts.performItemClick(null, accounts.getAdapter().getCount() - 1, 0);
		assertNull(shadowOf(all).getNextStartedActivity());
		tapRow(accounts, 0);
		StartInfoActivity info = open(all, StartInfoActivity.class);
		assertEquals("合肥市政府新闻办官方账号", text(root(info), R.id.company_introduction));
		List<Fragment> pages = info.getSupportFragmentManager().getFragments();
		// 推荐 holds the recommended two, 热门 all three by reads
		assertEquals(2, count(listed(pages.get(0).getView(), R.id.mListView)));
		ListView hot = listed(pages.get(2).getView(), R.id.mListView);
		assertEquals("城市公园夜间开放时间调整", text(row(hot, 0), R.id.title));
		// the request has no cursor: pulling a page again still shows each article once
		for (Fragment page : pages.subList(0, 3)) {
			ListView list = listed(page.getView(), R.id.mListView);
			int shown = count(list);
			((XListView.IXListViewListener) page).onLoadMore();
			((XListView.IXListViewListener) page).onRefresh();
			new AccountJobsTest().settle();
			assertEquals(shown, count(list));
		}

		tapRow(listed(pages.get(0).getView(), R.id.mListView), 0);
		FinStartDetailActivity article = open(info, FinStartDetailActivity.class);
		// off wifi the first visit offers the no-image mode; declining it keeps the pictures
		assertTrue(tapText(dialog(), "取消"));
		WebView web = (WebView) article.findViewById(R.id.wb_details);
		TestSupport.await(() -> ARTICLE_PAGE.equals(shadowOf(web).getLastLoadedUrl()));
		// isShowImages reads sp_pic_mode on every call, so changing the preference changes the
		// answer without a reload: "1" after declining, "0" after setting 0.
		assertEquals("1", js(web, "isShowImages"));
		sp().setInt("sp_pic_mode", 0);
		assertEquals("0", js(web, "isShowImages"));
		// getNewsInfo returns a JSON string whose data object carries the article.
		JsonObject detail = json(js(web, "getNewsInfo")).getAsJsonObject("data");
		assertEquals("合肥新增三条公交线路", detail.get("title").getAsString());
		// the page gets lazy images and the account's avatar
		assertTrue(detail.get("content").getAsString().contains("data-src="));
		assertTrue(detail.get("userImage").getAsString().endsWith("/media1.png"));
		assertTrue(has("clickLogs", "newsId", "mn1"));
	}

	/**
	 * On an open article, a like from the page on one of its comments leaves the article's like
	 * count alone, and the like button counts only once. The star stores a collection, and a
	 * comment from the popup is appended in the page and counted. A comment from the comment list
	 * counts on return, and pausing logs the reading time.
	 */
	@Test
	public void articleLikeStarCommentAndDwell() throws Exception {
		login("u1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ActivityController<FinStartDetailActivity> controller = openArticle(main);
		FinStartDetailActivity article = controller.get();
		WebView web = (WebView) article.findViewById(R.id.wb_details);

		TextView likes = (TextView) article.findViewById(R.id.action_zan_count);
		String before = likes.getText().toString();
		// the page praises one of its comments: the article's own count and like stay
		js(web, "praise", "c-mn1", "5", "0");
		TestSupport.await(() -> has("praises", "objectId", "c-mn1"));
		// Settling lets any late answer arrive before the like count is compared.
		new AccountJobsTest().settle();
		assertEquals(before, likes.getText().toString());
		article.findViewById(R.id.action_dianzan).performClick();
		TestSupport.await(() -> !likes.getText().toString().equals(before));
		// One press adds exactly one like; a second press is refused by a toast.
		assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(likes.getText().toString()));
		article.findViewById(R.id.action_dianzan).performClick();
		assertEquals("已经点赞", ShadowToast.getTextOfLatestToast());

		article.findViewById(R.id.action_star).performClick();
		TestSupport.await(() -> TestSupport.rows("collections").stream().anyMatch(
				r -> r.get("uid").getAsString().equals("u1") && r.get("objectId").getAsString().equals("mn1")));

		article.findViewById(R.id.action_edit).performClick();
		// The comment box is a PopupWindow, read through the application shadow.
		PopupWindow box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) box.getContentView().findViewById(R.id.content_edittext)).setText("公交线路很方便");
		box.getContentView().findViewById(R.id.send_button).performClick();
		// The new comment reaches the page as a javascript: URL calling appendNewComment with the
		// text.
		TestSupport.await(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:appendNewComment("));
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("公交线路很方便"));
		TextView said = (TextView) article.findViewById(R.id.action_comment_count);
		// The shown comment count equals the store's comment rows on mn1, which include the one
		// just sent.
		int comments0 = (int) TestSupport.rows("comments").stream().filter(r -> r.get("objectId").getAsString().equals("mn1")).count();
		assertEquals(String.valueOf(comments0), said.getText().toString());

		article.findViewById(R.id.action_comments).performClick();
		FinCommentsDetailActivity comments = open(article, FinCommentsDetailActivity.class);
		ListView list = listed(root(comments), R.id.mListView);
		assertTrue(text(row(list, 0), R.id.content).contains("公交线路很方便"));
		// a comment on the list page counts on the article when going back
		((EditText) comments.findViewById(R.id.comment_info)).setText("早高峰也不挤");
		comments.findViewById(R.id.comment_send).performClick();
		TestSupport.await(() -> text(row(list, 0), R.id.content).contains("早高峰也不挤"));
		// Back sets a result on the comment list. The test hands that result to the article
		// itself, which then shows one more comment.
		comments.onBackPressed();
		shadowOf(article).receiveResult(comments.getIntent(), Activity.RESULT_OK, shadowOf(comments).getResultIntent());
		assertEquals(String.valueOf(comments0 + 1), said.getText().toString());

		// Pausing the screen stores a retention log for the article.
		controller.pause();
		TestSupport.await(() -> has("retentionLogs", "newsId", "mn1"));
	}

	@Test
	public void searchOpensAccountAndFollowsFromResults() {
		// u2 searches 美食 from the directory and follows the second result from its row. That
		// account's page then shows it as followed, and a second search replaces the results.
		login("u2");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tab(main, 6, PolicyNumberFragment.class).getView().findViewById(R.id.left_menu).performClick();
		AllStartActivity all = open(main, AllStartActivity.class);
		all.findViewById(R.id.left_menu).performClick();
		SerachStartActivity search = open(all, SerachStartActivity.class);
		((EditText) search.findViewById(R.id.search_info)).setText("美食");
		search.findViewById(R.id.tvSerach).performClick();
		ListView found = listed(root(search), R.id.mListView);
		assertEquals(2, count(found));

		row(found, 1).findViewById(R.id.noAttention).performClick();
		// The follow from a result row stores a mediaFollows row linking u2 to m4.
		TestSupport.await(() -> TestSupport.rows("mediaFollows").stream().anyMatch(
				r -> r.get("uid").getAsString().equals("u2") && r.get("mediaId").getAsString().equals("m4")));
		tapRow(found, 1);
		StartInfoActivity info = open(search, StartInfoActivity.class);
		assertEquals("美食侦探", text(root(info), R.id.companyName));
		// the account opens as followed
		assertEquals(R.drawable.fin_delelt, shadowOf(info.findViewById(R.id.isAttention).getBackground()).getCreatedFromResId());

		// a new search lists only its own results
		((EditText) search.findViewById(R.id.search_info)).setText("交警");
		search.findViewById(R.id.tvSerach).performClick();
		// Waits for the count to leave 2, so the new result set is in place before it is checked.
		TestSupport.await(() -> count(found) != 2);
		assertEquals(1, count(found));
		assertEquals("合肥交警", ((MediaBean) item(found, 0)).getName());
	}

	/** The follow toggle on an account's page: follow, unfollow, and a refusal when logged out. */
	@Test
	public void followStateAfterFollowAndUnfollow() {
		// The account page is opened straight from an intent, before any login, with startFollow
		// as the string false.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartInfoActivity.class)
				.putExtra("startName", "合肥交警").putExtra("startImage", "").putExtra("startInt", "")
				.putExtra("startFollow", "false").putExtra("startHost", "hfjj").putExtra("mediaId", "m5");
		StartInfoActivity info = Robolectric.buildActivity(StartInfoActivity.class, intent).setup().get();
		View toggle = info.findViewById(R.id.isAttention);
		// Logged out, the toggle's click is refused and the icon stays the follow drawable.
		toggle.performClick();
		TestSupport.await(() -> "关注失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.fin_guanzhu, shadowOf(toggle.getBackground()).getCreatedFromResId());

		login("u2");
		// Logged in as u2, the toggle alternates: each success flips the icon's drawable and adds
		// or removes the mediaFollows row for m5.
		toggle.performClick();
		TestSupport.await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.fin_delelt, shadowOf(toggle.getBackground()).getCreatedFromResId());
		assertTrue(has("mediaFollows", "mediaId", "m5"));
		toggle.performClick();
		TestSupport.await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.fin_guanzhu, shadowOf(toggle.getBackground()).getCreatedFromResId());
		assertTrue(!has("mediaFollows", "mediaId", "m5"));
	}

	/**
	 * Without a login, the quotes tab's calendar opens a web screen for a fixed URL. The bridge's
	 * user info is refused until u1 logs in, encrypt and decrypt round-trip, and a share through
	 * the page records a retweet.
	 */
	@Test
	public void quotesPageBridgeAndShare() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tab(main, 5, TabQuotationFragment.class).getView().findViewById(R.id.data_rel_rili).performClick();
		WebViewActivity page = open(main, WebViewActivity.class);
		WebView web = (WebView) page.findViewById(R.id.service_use_browser_webview);
		assertEquals("http://m.kxt.com/rili", shadowOf(web).getLastLoadedUrl());
		assertEquals("财经日历", text(root(page), R.id.title_txt));

		// user info: refused while logged out, the stored profile once logged in
		assertEquals("0001", json(js(web, "getUserInfo")).getAsJsonObject("ret").get("code").getAsString());
		// In the bridge's answers ret.code "0001" marks a refusal and "0000" success.
		login("u1");
		JsonObject user = json(js(web, "getUserInfo"));
		assertEquals("0000", user.getAsJsonObject("ret").get("code").getAsString());
		assertEquals("u1", user.getAsJsonObject("data").get("userId").getAsString());
		assertEquals("0000", json(js(web, "getDeviceInfo")).getAsJsonObject("ret").get("code").getAsString());

		// the AES bridge: what encrypt gives, decrypt turns back; garbage is refused
		JsonObject sealed = json(js(web, "encrypt", "{\"uid\":\"u1\"}"));
		// The cipher text sits in result.data, and decrypting it gives back the exact input
		// string.
		String cipher = sealed.getAsJsonObject("result").get("data").getAsString();
		JsonObject opened = json(js(web, "decrypt", cipher));
		assertEquals("{\"uid\":\"u1\"}", opened.getAsJsonObject("result").get("data").getAsString());
		assertEquals("0001", json(js(web, "decrypt", "bm90IGNpcGhlcg==")).getAsJsonObject("ret").get("code").getAsString());

		// the page sets its share card and asks to share; WeChat is not installed, the retweet is recorded
		js(web, "setShareParam", "{\"title\":\"财经日历\",\"desc\":\"本周数据\",\"link\":\"http://m.kxt.com/rili?s=1\",\"imgUrl\":\"\"}");
		js(web, "share");
		// Idling shows the share dialog that the share call posted; the retweet row's objectId is
		// the link given to setShareParam.
		shadowOf(Looper.getMainLooper()).idle();
		dialog().findViewById(R.id.rlyt_share2wx).performClick();
		TestSupport.await(() -> has("retweets", "objectId", "http://m.kxt.com/rili?s=1"));
	}

	/**
	 * Copying puts the article's share link, ending in its mNewsShare path, on the clipboard.
	 * Sharing through rlyt_share2pyq then stores a retweet whose objectId is that same link.
	 */
	@Test
	public void articleShareCopiesLinkAndRecordsRetweet() {
		login("u1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		FinStartDetailActivity article = openArticle(main).get();
		article.findViewById(R.id.action_share).performClick();
		dialog().findViewById(R.id.rlyt_copy).performClick();
		ClipboardManager clip = (ClipboardManager) article.getSystemService(Context.CLIPBOARD_SERVICE);
		String link = clip.getText().toString();
		assertTrue(link, link.endsWith("/mNewsShare/mn1.html"));
		article.findViewById(R.id.action_share).performClick();
		dialog().findViewById(R.id.rlyt_share2pyq).performClick();
		TestSupport.await(() -> has("retweets", "objectId", link));
	}

	/**
	 * With city code 0551 stored before launch, the personal tab at index 7 opens the events and
	 * two are listed. The second opens WebViewActivity with its page URL and isZoom 1.
	 */
	@Test
	public void eventsOfTheCityOpenTheirPage() {
		sp().setString("select_city_code", "0551");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tab(main, 7, PersonalFragment.class).getView().findViewById(R.id.tv_personal_event).performClick();
		EventActivity events = open(main, EventActivity.class);
		ListView list = listed(root(events), R.id.mListView);
		assertEquals(2, count(list));
		tapRow(list, 1);
		Intent web = shadowOf(events).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").endsWith("/event2.html"));
		assertEquals(1, web.getIntExtra("isZoom", 0));
	}
}

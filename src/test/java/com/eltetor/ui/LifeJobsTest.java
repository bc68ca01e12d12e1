/*
 * Robolectric tests that drive the local-life tab of MainActivity, the city chooser, the
 * classified-info and coupon lists, and the recruitment and resume screens, then check both the
 * views and the rows that TestSupport.rows reports for a table. Each step clicks a view, pops the
 * intent that click recorded in the activity's shadow, and builds the next screen from that
 * intent, so a click must always come before next, follow or forResult. Results that arrive
 * asynchronously are polled with TestSupport.await, and clicks are followed by idling the main
 * looper so posted work runs first. State carries between steps through sp() preferences, the
 * located-city system property and the default CookieHandler, and the @After method resets the
 * last two.
 */
package com.eltetor.ui;

import static com.eltetor.TestSupport.sp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.danzhoutodaycity.R;
import com.eltetor.TestSupport;
import com.eltetor.bean.LocalServiceBean.LocalServiceBeanDataList;
import com.eltetor.ui.activity.AddResumeActivity;
import com.eltetor.ui.activity.BigPictureActivity;
import com.eltetor.ui.activity.BoomActivity;
import com.eltetor.ui.activity.ChooseCityActivity;
import com.eltetor.ui.activity.EditResumeActivity;
import com.eltetor.ui.activity.LocationTypeActivity;
import com.eltetor.ui.activity.MainActivity;
import com.eltetor.ui.activity.ModifyActivity;
import com.eltetor.ui.activity.RecruitCompanyDetailActivity;
import com.eltetor.ui.activity.RecruitmentActivity;
import com.eltetor.ui.activity.ResumeActivity;
import com.eltetor.ui.activity.SecondBeatsActivity;
import com.eltetor.ui.activity.SendHistoryActivity;
import com.eltetor.ui.activity.WebViewActivity;
import com.eltetor.ui.activity.WriteResumeActivity;
import com.eltetor.ui.fragment.ClassificationFragment;
import com.eltetor.ui.fragment.CouponFragment;
import com.eltetor.ui.fragment.TabLocationFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/** City and local life, classified info and coupons, jobs and resumes. */
@RunWith(RobolectricTestRunner.class)
public class LifeJobsTest {

	@Before
	public void startServer() {
		// Runs before each test, ahead of any activity being built.
		TestSupport.server();
	}

	@After
	public void clearLocation() {
		// Only chooseLocatedCityFromLocalTab sets this property; clearing it keeps later tests in
		// the same JVM from seeing a located city.
		System.clearProperty("baidu.location.city");
		// Drops any handler installed by holdBack, so its 20-second wait cannot reach requests
		// made by later tests.
		CookieHandler.setDefault(null);
	}

	/** Holds back the requests of that path (where the HTTP client asks for cookies) until released. */
	private static CountDownLatch holdBack(String path) {
		// There is a single count, so one countDown releases every held request at once, and later
		// requests then pass because await on a zero count returns at once.
		CountDownLatch release = new CountDownLatch(1);
		CookieHandler.setDefault(new CookieHandler() {
			@Override
			public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) throws IOException {
				try {
					// Only paths ending with the given path wait, for up to 20 seconds; others
					// wait 0 seconds and go on. After the timeout a held request proceeds anyway,
					// so a forgotten countDown slows the test rather than hanging it.
					release.await(uri.getPath().endsWith(path) ? 20 : 0, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					// get may only throw IOException, so the interruption is wrapped in one.
					throw new IOException(e);
				}
				// No cookies are added, so the handler only delays a request and never alters it.
				return Collections.emptyMap();
			}

			@Override
			public void put(URI uri, Map<String, List<String>> headers) {
			}
		});
		// The caller owns the latch and must call countDown to let the held requests finish.
		return release;
	}

	/** Picks the city from the title's chooser by search and hands the result to the tab. */
	private static void chooseCity(MainActivity main, View tab, String name) {
		// The title's left view starts the chooser for a result, which forResult then takes off
		// the shadow's lists.
		tab.findViewById(R.id.title_left).performClick();
		ShadowActivity.IntentForResult toChoose = forResult(main);
		// The chooser is built from the very intent main sent, so it sees the same extras.
		ChooseCityActivity choose = open(ChooseCityActivity.class, toChoose.intent);
		type(choose, R.id.et_search_city, name);
		// Taps the first search match, so the name passed in must put the wanted city first.
		tap((ListView) choose.findViewById(R.id.lv_search_city), 0);
		// Robolectric does not deliver the chooser's result by itself; main gets RESULT_OK with no
		// data, as in the test's manual flow.
		shadowOf(main).receiveResult(toChoose.intent, Activity.RESULT_OK, null);
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup runs create, start, postCreate, resume and visible, so the views exist and any
		// loading done on resume has begun before the test looks.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** A screen started for a result, taken off both lists the shadow keeps. */
	private static ShadowActivity.IntentForResult forResult(Activity from) {
		// A start for result is recorded in both lists; popping it from the plain list too keeps a
		// later next() from returning this stale intent.
		shadowOf(from).getNextStartedActivity();
		return shadowOf(from).getNextStartedActivityForResult();
	}

	private static Intent next(Activity from, Class<?> expected) {
		// Consumes one recorded start, so each call checks a different launch.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
		// Expects an explicit intent, whose component carries the target's fully qualified class
		// name.
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static <T extends Activity> T follow(Activity from, Class<T> type) {
		// Checks the launch was of the given type before building that activity from the same
		// intent.
		return open(type, next(from, type));
	}

	private static String text(Activity a, int id) {
		// toString turns styled text into a plain String for equals checks.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static TextView find(View root, String text) {
		// The whole text must equal the argument exactly; "确定 " would not match "确定".
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		// Depth-first in child order: the first match found wins, and the instanceof test ends the
		// loop at once for leaf views.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		// Null means no view under root shows the text; clickText turns that into a failed
		// assertion.
		return null;
	}

	private static void clickText(View root, String text) {
		TextView view = find(root, text);
		assertNotNull("no view shows " + text, view);
		view.performClick();
		// Idling runs work the click posted, such as dismissing a dialog, before the next
		// assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View dialog() {
		// Searches the latest dialog's decor view so that its buttons are found too; it assumes a
		// dialog has been shown.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** Taps a field that opens the month picker and confirms today's month. */
	private static void pickToday(Activity a, int field) {
		a.findViewById(field).performClick();
		// The confirm button is looked up in the activity's own content view, not in a dialog
		// window.
		clickText(a.findViewById(android.R.id.content), "确定");
	}

	/** The job page has loaded: its web view tells the screen, which then shows the resume bar. */
	private static void loaded(WebViewActivity page) {
		WebView web = (WebView) page.findViewById(R.id.service_use_browser_webview);
		// Robolectric's WebView does not really load pages, so the screen's own client is told the
		// page finished, at whatever URL the view holds.
		shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
	}

	private static void tap(ListView list, int position) {
		// A fresh row view comes from the adapter, and the position is an adapter position, so it
		// counts any header rows; the id passed is always 0.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int rows(ListView list) {
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * setText fires the field's text watchers at once, which is why search results can be checked
	 * on the next line.
	 */
	private static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	private static List<JsonObject> rowsOf(String table, String key, String value) {
		// Compares values as strings and skips rows that lack the key, so a missing column simply
		// matches nothing.
		return TestSupport.rows(table).stream()
				.filter(r -> r.has(key) && value.equals(r.get(key).getAsString())).collect(Collectors.toList());
	}

	/** The local-life tab of MainActivity, once its services have arrived. */
	private static TabLocationFragment localTab(MainActivity main) {
		((ViewGroup) main.findViewById(R.id.rg_main_tabs)).getChildAt(4).performClick();
		// Idling lets the tab's fragment be attached before the fragment manager is searched.
		shadowOf(Looper.getMainLooper()).idle();
		// get() fails the test if no TabLocationFragment was added.
		TabLocationFragment tab = (TabLocationFragment) main.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof TabLocationFragment).findFirst().get();
		LinearLayout services = (LinearLayout) tab.getView().findViewById(R.id.llyt_scrv);
		// The tab is returned only after at least one service view has been added to its scroll
		// layout.
		TestSupport.await(() -> services.getChildCount() > 0);
		return tab;
	}

	/** Taps the service cell of that name in the tab's grids and returns the screen it starts. */
	private static Intent serviceCell(MainActivity main, TabLocationFragment tab, String name, Class<?> expected) {
		ViewGroup services = (ViewGroup) tab.getView().findViewById(R.id.llyt_scrv);
		for (int i = 0; i < services.getChildCount(); i++) {
			// Only GridView children are searched; the layout's other children are passed over.
			if (services.getChildAt(i) instanceof GridView) {
				GridView grid = (GridView) services.getChildAt(i);
				for (int p = 0; p < grid.getAdapter().getCount(); p++) {
					// Cells are matched by the name of their bean; null items are skipped.
					LocalServiceBeanDataList cell = (LocalServiceBeanDataList) grid.getAdapter().getItem(p);
					if (cell != null && name.equals(cell.getName())) {
						grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, 0);
						// The tap must start the expected screen, and its intent is returned so
						// callers can check extras or open it.
						return next(main, expected);
					}
				}
			}
		}
		// Reached only when no grid holds a cell with that name.
		throw new AssertionError("no service " + name);
	}

	@Test
	public void chooseLocatedCityFromLocalTab() {
		// The located city the chooser should report; the test later expects it shown as 儋州.
		System.setProperty("baidu.location.city", "儋州市");
		// the news tab's local channel, as TabNewsFragment stores it from the cached channels
		sp().setString("local_channel_id", "2");
		sp().setString("local_channel_type", "1");
		// The controller is kept so that pause and resume can make the tab reload after the city
		// changes.
		ActivityController<MainActivity> mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainCtl.get();
		TabLocationFragment tab = localTab(main);
		View root = tab.getView();
		TextView caption = (TextView) root.findViewById(R.id.adv_page_title);
		ViewGroup dots = (ViewGroup) root.findViewById(R.id.adv_page_dot_layout);
		// the weather card and the local channel's banner of 0551
		TestSupport.await(() -> "今日合肥天气".equals(caption.getText().toString()) && dots.getChildCount() == 2);
		// Before any choice, the tab's title names 合肥.
		assertEquals("合肥生活", ((TextView) root.findViewById(R.id.title_left)).getText().toString());

		// each cell opens its screen, and every tap is logged
		serviceCell(main, tab, "爆料", BoomActivity.class);
		serviceCell(main, tab, "招聘", RecruitmentActivity.class);
		// The coupon cell opens LocationTypeActivity with the type extra "coupon".
		assertEquals("coupon", serviceCell(main, tab, "优惠券", LocationTypeActivity.class).getStringExtra("type"));
		serviceCell(main, tab, "秒拍", SecondBeatsActivity.class);
		assertEquals("水费", serviceCell(main, tab, "水费", WebViewActivity.class).getStringExtra("title"));
		// Click logs arrive asynchronously, so the test waits for both; 秒拍 was tapped once and
		// must be logged exactly once.
		TestSupport.await(() -> !rowsOf("lifeServiceClicks", "name", "水费").isEmpty()
				&& !rowsOf("lifeServiceClicks", "name", "秒拍").isEmpty());
		assertEquals(1, rowsOf("lifeServiceClicks", "name", "秒拍").size());

		root.findViewById(R.id.title_left).performClick();
		ShadowActivity.IntentForResult toChoose = forResult(main);
		ChooseCityActivity choose = open(ChooseCityActivity.class, toChoose.intent);
		GridView hot = (GridView) choose.findViewById(R.id.hot_city);
		// The hot-city grid fills from the server, with six cities here.
		TestSupport.await(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 6);
		TextView located = (TextView) choose.findViewById(R.id.btn_location_city);
		TestSupport.await(() -> "儋州".equals(located.getText().toString()));
		// Tapping the located city finishes the chooser and stores the name and both city codes,
		// with 0898 for 儋州.
		located.performClick();
		assertTrue(choose.isFinishing());
		assertEquals("儋州", sp().getString("location_city"));
		assertEquals("0898", sp().getString("select_city_code"));
		assertEquals("0898", sp().getString("city_code"));

		// Hands the chooser's result to main, which renames the title at once; the data reload
		// follows on resume.
		shadowOf(main).receiveResult(toChoose.intent, Activity.RESULT_OK, null);
		assertEquals("儋州生活", ((TextView) root.findViewById(R.id.title_left)).getText().toString());
		mainCtl.pause().resume();
		// Danzhou's weather (base.cityCode), no banner there, its own service
		TestSupport.await(() -> "今日儋州天气".equals(caption.getText().toString()) && dots.getChildCount() == 1
				&& find(root, "儋州燃气缴费") != null);
		// 合肥's own service must be gone from the grids after the switch.
		assertEquals(null, find(root, "合肥话费充值"));

		// back to 合肥: its banner comes after the weather card and joins it
		chooseCity(main, root, "合肥");
		// Installed after the city is chosen and before the resume, so only the reload's banner
		// request is held.
		CountDownLatch banners = holdBack("/news/queryBannerV2");
		mainCtl.pause().resume();
		TestSupport.await(() -> "今日合肥天气".equals(caption.getText().toString()));
		// While the banner is held, only the weather card is shown, with a single dot.
		assertEquals(1, dots.getChildCount());
		banners.countDown();
		// Once released, the banner joins the weather card, giving two dots.
		TestSupport.await(() -> dots.getChildCount() == 2);
	}

	@Test
	public void cityListByLetterSearchAndHotCity() {
		// A null intent opens the chooser as a plain screen.
		ChooseCityActivity choose = open(ChooseCityActivity.class, null);
		ListView cities = (ListView) choose.findViewById(R.id.lv_city);
		assertEquals(16, rows(cities));
		// the header row (located and hot cities) is no city to tap
		assertFalse(cities.getAdapter().isEnabled(0));

		// the letter bar jumps to the first city of the letter: H is 杭州 at 6, after the header
		View letters = choose.findViewById(R.id.cityLetterLv);
		// The bar is taken as 26 equal slots; 7.5/26 of its height is the middle of slot 7
		// counting from 0, which is the letter H.
		float y = letters.getHeight() * 7.5f / 26;
		// A single ACTION_DOWN at x 5 is enough to select a letter; no move or up event is sent.
		letters.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals("H", text(choose, R.id.overlay));
		// Position 7 counts the header row at 0.
		assertEquals(7, cities.getSelectedItemPosition());

		// search by pinyin or name; Back clears it
		ListView found = (ListView) choose.findViewById(R.id.lv_search_city);
		type(choose, R.id.et_search_city, "zh");
		assertEquals(View.VISIBLE, found.getVisibility());
		// "zh" matches four cities by pinyin; "州" below matches three by name.
		assertEquals(4, found.getAdapter().getCount());
		type(choose, R.id.et_search_city, "州");
		assertEquals(3, found.getAdapter().getCount());
		// Back is consumed (true) while a search is shown: it hides the results and clears the
		// field instead of closing the screen.
		assertTrue(choose.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(View.GONE, found.getVisibility());
		assertEquals("", text(choose, R.id.et_search_city));
		type(choose, R.id.et_search_city, "儋");
		// "儋" leaves one match; tapping it stores 0898 and sets RESULT_OK on the chooser.
		tap(found, 0);
		assertEquals("0898", sp().getString("select_city_code"));
		assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());

		// a hot city from the server
		ChooseCityActivity again = open(ChooseCityActivity.class, null);
		GridView hot = (GridView) again.findViewById(R.id.hot_city);
		TestSupport.await(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 2);
		// Hot-city position 2 is 北京 here, saved with the code 010.
		hot.performItemClick(hot.getAdapter().getView(2, null, hot), 2, 0);
		assertEquals("北京", sp().getString("location_city"));
		assertEquals("010", sp().getString("city_code"));
	}

	@Test
	public void classifiedInfoFiltersAndPages() {
		MainActivity main = open(MainActivity.class, null);
		Intent toType = serviceCell(main, localTab(main), "分类信息", LocationTypeActivity.class);
		LocationTypeActivity screen = open(LocationTypeActivity.class, toType);
		assertEquals("分类", text(screen, R.id.tv_title_name));
		// The screen's first fragment is taken to be the classified list.
		ClassificationFragment info = (ClassificationFragment) screen.getSupportFragmentManager().getFragments().get(0);
		ListView list = (ListView) info.getView().findViewById(R.id.lv_classification);
		// 7 companies in 0551, 5 a page, the recommended first
		TestSupport.await(() -> rows(list) == 5);
		// Called directly in place of a scroll, to fetch the second page of two.
		info.onLoadMore();
		TestSupport.await(() -> rows(list) == 7);

		assertEquals("全部分类", ((TextView) info.getView().findViewById(R.id.all_filter)).getText().toString());
		info.getView().findViewById(R.id.all_filter).performClick();
		// The filter's popup is reached through the application's shadow, which records the latest
		// popup window.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		tap((ListView) pop.getContentView().findViewById(R.id.mListView), 2);
		assertEquals("家政服务", ((TextView) info.getView().findViewById(R.id.all_filter)).getText().toString());
		// Category position 2, 家政服务, leaves two companies.
		TestSupport.await(() -> rows(list) == 2);

		// a row opens the company's card
		tap(list, 2);
		View card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The row opens a popup card, not a new activity.
		assertEquals("滨湖保洁服务", ((TextView) card.findViewById(R.id.tv_cdetail_name)).getText().toString());
		assertEquals("0551-63456789", ((TextView) card.findViewById(R.id.tv_cdetail_tel)).getText().toString());
	}

	@Test
	public void couponsByAreaOpenBigPicture() {
		MainActivity main = open(MainActivity.class, null);
		LocationTypeActivity screen = open(LocationTypeActivity.class,
				serviceCell(main, localTab(main), "优惠券", LocationTypeActivity.class));
		// As for classified info, the screen's first fragment is the coupon list.
		CouponFragment coupons = (CouponFragment) screen.getSupportFragmentManager().getFragments().get(0);
		ListView list = (ListView) coupons.getView().findViewById(R.id.lv_coupon);
		TestSupport.await(() -> rows(list) == 5);
		// the area button lists the areas of a reply that has no view of its own
		TestSupport.await(() -> ReflectionHelpers.getField(coupons, "areaListResp") != null);

		// 蜀山区, then its circle 大蜀山: one coupon
		coupons.getView().findViewById(R.id.whole_country).performClick();
		View areas = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Area position 1 is 蜀山区; its circles then load.
		tap((ListView) areas.findViewById(R.id.area), 1);
		ListView circles = (ListView) areas.findViewById(R.id.trading_area);
		TestSupport.await(() -> rows(circles) == 3);
		View all = circles.getAdapter().getView(0, null, circles);
		// The first circle row holds the area's whole count, 3 coupons.
		assertEquals("3", ((TextView) all.findViewById(R.id.coupon_count)).getText().toString());
		tap(circles, 1);
		assertEquals("大蜀山", ((TextView) coupons.getView().findViewById(R.id.whole_country)).getText().toString());
		// Choosing 大蜀山 renames the area button and narrows the list to one coupon.
		TestSupport.await(() -> rows(list) == 1);

		tap(list, 1);
		Intent big = next(screen, BigPictureActivity.class);
		// The first image is matched by the end of its string form, as the list holds whatever
		// object the screen put there.
		assertTrue(((List<?>) big.getSerializableExtra("images")).get(0).toString().endsWith("life_coupon.png}"));
	}

	@Test
	public void deliverFromCompanyJobWithNewResume() {
		// The user id that deliveries and resumes are stored under.
		sp().setString("user_id", "u1");
		RecruitmentActivity jobs = open(RecruitmentActivity.class, null);
		ListView right = (ListView) jobs.findViewById(R.id.lv_recruitment_right);
		// the first category: the companies of 0551
		TestSupport.await(() -> rows(right) == 3);
		tap(right, 0);
		// The first company of the first category.
		RecruitCompanyDetailActivity company = follow(jobs, RecruitCompanyDetailActivity.class);
		assertEquals("合肥智联科技有限公司", text(company, R.id.tv_company_detail_name));
		tap((ListView) company.findViewById(R.id.mListView), 1);
		WebViewActivity page = follow(company, WebViewActivity.class);
		// The resume bar appears only once the page reports it has finished loading.
		loaded(page);
		// a link to another site opens in the browser, away from the page's TodayCity bridge
		WebView web = (WebView) page.findViewById(R.id.service_use_browser_webview);
		// The page's own URL with a fragment stays in the web view (false).
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.getIntent().getStringExtra("url") + "#jobs"));
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/"));
		// Another site is handed to an activity started with that URL as its data.
		assertEquals("https://example.com/", shadowOf(page).getNextStartedActivity().getDataString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.llyt_resume).getVisibility());
		assertEquals("13955110001(周女士)", text(page, R.id.tel_phone));

		// no resume yet: the page offers to write one
		page.findViewById(R.id.send_resume).performClick();
		clickText(dialog(), "写简历");
		ResumeActivity form = follow(page, ResumeActivity.class);
		type(form, R.id.et_resume_name, "王小明");
		form.findViewById(R.id.img_sex_resume_man).performClick();
		pickToday(form, R.id.tv_resume_brith);
		form.findViewById(R.id.tv_resume_education).performClick();
		clickText(dialog(), "本科");
		// Ten digits are rejected with a toast and nothing is saved; eleven digits pass.
		type(form, R.id.et_resume_phone, "1381234567");
		form.findViewById(R.id.save_and_send).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		type(form, R.id.et_resume_phone, "13812345678");

		form.findViewById(R.id.ll_add_exp).performClick();
		ShadowActivity.IntentForResult toAdd = forResult(form);
		AddResumeActivity add = open(AddResumeActivity.class, toAdd.intent);
		type(add, R.id.et_company, "合肥某商贸公司");
		type(add, R.id.et_job, "销售");
		type(add, R.id.et_content, "门店销售");
		pickToday(add, R.id.tv_join);
		// The add screen answers with result code 200, not RESULT_OK, and the test forwards that
		// intent by hand.
		add.findViewById(R.id.title_resright).performClick();
		assertEquals(200, shadowOf(add).getResultCode());
		shadowOf(form).receiveResult(toAdd.intent, 200, shadowOf(add).getResultIntent());
		// Each experience that is returned adds one row to the form.
		assertEquals(1, ((ViewGroup) form.findViewById(R.id.ll_add_experience)).getChildCount());

		form.findViewById(R.id.save_and_send).performClick();
		TestSupport.await(() -> !rowsOf("lifeDeliveries", "uid", "u1").isEmpty());
		JsonObject delivery = rowsOf("lifeDeliveries", "uid", "u1").get(0);
		// The delivery names the job and company that were opened, r2 of e1.
		assertEquals("r2", delivery.get("positionId").getAsString());
		assertEquals("e1", delivery.get("companyId").getAsString());
		JsonObject resume = rowsOf("lifeResumes", "uid", "u1").get(0);
		assertEquals("王小明", resume.get("name").getAsString());
		// The experience is stored against the new resume's id.
		assertEquals("合肥某商贸公司", rowsOf("lifeExperiences", "resumeId", resume.get("id").getAsString()).get(0)
				.get("companyName").getAsString());
		// After sending, the form returns to the job list.
		next(form, RecruitmentActivity.class);
	}

	@Test
	public void manageResumeDeliverAndEdit() {
		sp().setString("user_id", "u2");
		RecruitmentActivity jobs = open(RecruitmentActivity.class, null);
		ListView left = (ListView) jobs.findViewById(R.id.lv_recruitment_left);
		ListView right = (ListView) jobs.findViewById(R.id.lv_recruitment_right);
		// Waits for five categories and for the stored resume id of this user, rs2.
		TestSupport.await(() -> rows(left) == 5 && "rs2".equals(sp().getString("ResumeId")));
		// a company's own page has no position to deliver to: the refusal is told
		tap(right, 2);
		RecruitCompanyDetailActivity company = follow(jobs, RecruitCompanyDetailActivity.class);
		// The top of the company screen opens the company's own page.
		company.findViewById(R.id.rl_recruitment_company_detail_top).performClick();
		WebViewActivity companyPage = follow(company, WebViewActivity.class);
		companyPage.findViewById(R.id.send_resume).performClick();
		TestSupport.await(() -> "参数不正确".equals(ShadowToast.getTextOfLatestToast()));
		tap(left, 1);
		// Category 1 lists two jobs.
		TestSupport.await(() -> rows(right) == 2);

		// 电话销售 is new to the resume; 销售代表 was delivered before
		tap(right, 1);
		WebViewActivity page = follow(jobs, WebViewActivity.class);
		page.findViewById(R.id.send_resume).performClick();
		// One earlier delivery plus the new one makes two for rs2.
		TestSupport.await(() -> rowsOf("lifeDeliveries", "resumeId", "rs2").size() == 2);
		tap(right, 0);
		WebViewActivity again = follow(jobs, WebViewActivity.class);
		again.findViewById(R.id.send_resume).performClick();
		// Delivering again to a job already sent to is refused with a toast.
		TestSupport.await(() -> "投递失败".equals(ShadowToast.getTextOfLatestToast()));

		// With a resume on file, the title button opens the history at once;
		// writeResumeFromJobsThenEmptyHistory shows the dialog shown when there is none.
		jobs.findViewById(R.id.title_resright).performClick();
		SendHistoryActivity manage = follow(jobs, SendHistoryActivity.class);
		TestSupport.await(() -> "李四".equals(text(manage, R.id.tv_name)));
		assertEquals("男", text(manage, R.id.tv_sex));
		ListView history = (ListView) manage.findViewById(R.id.lv_Resum);
		TestSupport.await(() -> rows(history) == 2);
		// The job just delivered, 电话销售, is at position 0.
		assertEquals("电话销售", ((TextView) history.getAdapter().getView(0, null, history)
				.findViewById(R.id.tv_job)).getText().toString());

		manage.findViewById(R.id.modify).performClick();
		ModifyActivity modify = follow(manage, ModifyActivity.class);
		ViewGroup experiences = (ViewGroup) modify.findViewById(R.id.ll_experice);
		// The stored experience is shown once it has loaded.
		TestSupport.await(() -> experiences.getChildCount() == 1);
		experiences.getChildAt(0).findViewById(R.id.img_experience_edit).performClick();
		ShadowActivity.IntentForResult toEdit = forResult(modify);
		EditResumeActivity edit = open(EditResumeActivity.class, toEdit.intent);
		assertEquals("合肥某软件公司", text(edit, R.id.et_company_name));
		type(edit, R.id.et_company_name, "合肥新软件公司");
		edit.findViewById(R.id.title_resright).performClick();
		// The edit screen also answers with 200, forwarded by hand.
		shadowOf(modify).receiveResult(toEdit.intent, 200, shadowOf(edit).getResultIntent());
		type(modify, R.id.et_phone, "13800000022");
		// Clicking it starts SendHistoryActivity, and the stored resume takes the new phone and
		// the edited experience.
		modify.findViewById(R.id.delete_resume).performClick();
		next(modify, SendHistoryActivity.class);
		TestSupport.await(() -> "13800000022".equals(rowsOf("lifeResumes", "id", "rs2").get(0).get("phone").getAsString()));
		List<JsonObject> kept = rowsOf("lifeExperiences", "resumeId", "rs2");
		assertEquals(1, kept.size());
		// The experience keeps its id, x1, so it is updated in place rather than replaced.
		assertEquals("x1", kept.get(0).get("id").getAsString());
		assertEquals("合肥新软件公司", kept.get(0).get("companyName").getAsString());
	}

	@Test
	public void writeResumeFromJobsThenEmptyHistory() {
		sp().setString("user_id", "u3");
		RecruitmentActivity jobs = open(RecruitmentActivity.class, null);
		// With no resume yet, the title button offers a dialog to write one.
		jobs.findViewById(R.id.title_resright).performClick();
		clickText(dialog(), "写简历");
		WriteResumeActivity write = follow(jobs, WriteResumeActivity.class);
		write.findViewById(R.id.img_sex_wom).performClick();
		pickToday(write, R.id.tv_brith);
		write.findViewById(R.id.et_xueli).performClick();
		clickText(dialog(), "大专");
		type(write, R.id.et_phone, "13900000003");
		write.findViewById(R.id.save_send).performClick();
		// The name is checked before saving; the screen stays open.
		assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
		assertFalse(write.isFinishing());
		type(write, R.id.et_name, "张三");
		write.findViewById(R.id.save_send).performClick();
		// A valid form opens the history, and the resume reaches the server asynchronously.
		Intent toManage = next(write, SendHistoryActivity.class);
		TestSupport.await(() -> !rowsOf("lifeResumes", "uid", "u3").isEmpty());

		SendHistoryActivity manage = open(SendHistoryActivity.class, toManage);
		TestSupport.await(() -> "张三".equals(text(manage, R.id.tv_name)));
		assertEquals("女", text(manage, R.id.tv_sex));
		// no delivery yet: the history says so instead of spinning
		View spinner = ((View) manage.findViewById(R.id.send_nodata).getParent()).findViewById(R.id.news_loading);
		TestSupport.await(() -> spinner.getVisibility() == View.GONE);
		// With no deliveries, the spinner is hidden and the no-data view is shown.
		assertEquals(View.VISIBLE, manage.findViewById(R.id.send_nodata).getVisibility());
	}
}

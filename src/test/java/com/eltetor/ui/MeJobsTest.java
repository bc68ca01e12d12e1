/*
 * Drives the me tab's screens in Robolectric and checks each outcome in two places: in the views
 * and preferences, and in the rows of the store behind TestSupport.server(). The static helpers at
 * the top walk view trees depth-first (first, with find, tap and edit built on it), reach the
 * newest dialog, count a list's data rows and pick a fragment by class. Each test starts from
 * AccountJobsTest's loginU1 or meTab. Most results arrive asynchronously and are polled with
 * TestSupport.await. After every test the shared state is reset through AccountJobsTest's settle.
 */
package com.eltetor.ui;

import static com.eltetor.TestSupport.open;
import static com.eltetor.TestSupport.sp;
import static com.eltetor.ui.AccountJobsTest.awaitToast;
import static com.eltetor.ui.AccountJobsTest.click;
import static com.eltetor.ui.AccountJobsTest.loginU1;
import static com.eltetor.ui.AccountJobsTest.meTab;
import static com.eltetor.ui.AccountJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.danzhoutodaycity.R;
import com.eltetor.TestSupport;
import com.eltetor.common.Common;
import com.eltetor.ui.activity.AboutActivity;
import com.eltetor.ui.activity.BindingPhoneActivity;
import com.eltetor.ui.activity.BoomDetailActivity;
import com.eltetor.ui.activity.CollectionActivity;
import com.eltetor.ui.activity.ContactUsActivity;
import com.eltetor.ui.activity.InvitationActivity;
import com.eltetor.ui.activity.MainActivity;
import com.eltetor.ui.activity.MoreSettingActivity;
import com.eltetor.ui.activity.NotifyCationActivity;
import com.eltetor.ui.activity.SettingActivity;
import com.eltetor.ui.activity.SystemNotifyDetailActivity;
import com.eltetor.ui.activity.TaskActivity;
import com.eltetor.ui.activity.TencentWebViewActivity;
import com.eltetor.ui.fragment.ReplyMeFragment;
import com.eltetor.ui.fragment.SystemNotifyFragment;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Predicate;

/** The me tab's screens against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

	/**
	 * Pre-order depth-first search: the root is tested before its children, and children in index
	 * order. The first match in tree order wins; with a title and a button both passing the test,
	 * the one earlier in the tree is returned. The instanceof check sits in the loop condition, so
	 * a plain View skips the loop. Null means nothing in the subtree passed.
	 */
	static View first(View root, Predicate<View> test) {
		if (test.test(root)) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = first(((ViewGroup) root).getChildAt(i), test);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/**
	 * Matches only the whole text, compared as a String, so a label with extra spaces or a prefix
	 * is not found; EditText and Button extend TextView and so can match too.
	 */
	static View find(View root, String text) {
		return first(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
	}

	/**
	 * Looked up afresh on every call because each new dialog becomes the latest one; a cached view
	 * would still point at the dialog shown before.
	 */
	static View dialog() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/**
	 * Fails with the missing text in the message instead of a NullPointerException; performClick
	 * runs the view's listener at once on the test thread.
	 */
	static void tap(View root, String text) {
		View v = find(root, text);
		assertNotNull("no view shows " + text, v);
		v.performClick();
	}

	/**
	 * First EditText in pre-order, or null when the tree holds none.
	 */
	static EditText edit(View root) {
		return (EditText) first(root, v -> v instanceof EditText);
	}

	/**
	 * A list with headers or footers wraps its adapter in HeaderViewListAdapter, whose count
	 * includes those extra rows. Counting the wrapped adapter gives data rows only: 5 items plus
	 * one header and one footer give 7 on the wrapper and 5 here. Before any adapter is set the
	 * result is 0, so awaits may poll it early.
	 */
	static int items(ListView list) {
		Adapter a = list.getAdapter();
		a = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
		return a == null ? 0 : a.getCount();
	}

	/**
	 * Reads the user row from the store on every call, so each assertion sees the state after the
	 * latest request.
	 */
	static JsonObject u1() {
		return TestSupport.server().store().find("users", "uid", "u1");
	}

	/**
	 * Returns the first fragment of the class among those the support manager holds right now; if
	 * none is attached yet, the test fails with an AssertionError naming the class.
	 */
	static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity a, Class<T> cls) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return cls.cast(f);
			}
		}
		throw new AssertionError("no " + cls.getSimpleName());
	}

	/**
	 * Delegates to a fresh AccountJobsTest so both classes reset the shared state the same way
	 * between tests.
	 */
	@After
	public void settle() {
		new AccountJobsTest().settle();
	}

	/**
	 * Profile edits each reach the user row: the nickname dialog refuses spaces; gender, birthday
	 * and signature are stored; a picked and cropped picture is uploaded; and logging out clears
	 * the stored identity.
	 */
	@Test
	public void editProfileUploadAvatarAndLogOut() throws Exception {
		MainActivity main = loginU1();
		click(main, R.id.rlyt_personal_head);
		SettingActivity setting = open(main, SettingActivity.class);
		// The settings screen opens filled from the user row.
		assertEquals(u1().get("nickName").getAsString(), text(setting, R.id.textview_nickname));
		assertEquals(u1().get("birthday").getAsString(), text(setting, R.id.textview_user_age));

		click(setting, R.id.rlyt_nickname);
		edit(dialog()).setText("椰风 老王");
		tap(dialog(), "确定");
		assertEquals("昵称不可输入空格", ShadowToast.getTextOfLatestToast());
		// The nickname with a space was refused by a toast and the dialog stayed open, so the next
		// edit looks up the same dialog again.
		edit(dialog()).setText("椰风老王");
		tap(dialog(), "确定");
		awaitToast("更新用户信息成功");
		assertEquals("椰风老王", u1().get("nickName").getAsString());
		assertEquals("椰风老王", text(main, R.id.tv_personal_name));

		click(setting, R.id.rlyt_gender);
		tap(dialog(), "女");
		TestSupport.await(() -> "女".equals(text(setting, R.id.textview_user_gender)));
		// Picking the second choice is stored as sex "2".
		assertEquals("2", u1().get("sex").getAsString());

		click(setting, R.id.rlyt_birth);
		// The date picker's confirm button is searched in the screen's own window rather than
		// through dialog(). Confirming the untouched picker must store today's date in ISO form,
		// as the waits below expect.
		tap(setting.getWindow().getDecorView(), "确定");
		String today = java.time.LocalDate.now().toString();
		TestSupport.await(() -> today.equals(text(setting, R.id.textview_user_age)));
		assertEquals(today, u1().get("birthday").getAsString());

		click(setting, R.id.rlyt_sign);
		// Confirming the signature dialog without typing stores the default text that the screen
		// then shows.
		tap(dialog(), "确定");
		TestSupport.await(() -> "这个人很懒，什么都没留下".equals(text(setting, R.id.textview_user_sign)));
		assertEquals("这个人很懒，什么都没留下", u1().get("signature").getAsString());

		assertEquals("头像", text(setting, R.id.tv_user_head_icon_left));
		click(setting, R.id.rlyt_bind_phone);
		open(setting, BindingPhoneActivity.class);

		// the avatar: album pick, the platform's crop writes the file, then the upload
		click(setting, R.id.rlyt_head);
		// The dialog's album button starts an ACTION_GET_CONTENT pick, answered here with the Uri
		// of an empty temp file.
		dialog().findViewById(R.id.btn_select_picture).performClick();
		Intent pick = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picked = File.createTempFile("picked", ".jpg");
		shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// The pick result leads to a crop request. No crop activity runs under Robolectric, so the
		// test writes three bytes to the crop's output path itself and then reports success, which
		// starts the upload.
		Intent crop = shadowOf(setting).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Files.write(new File(((Uri) crop.getParcelableExtra("output")).getPath()).toPath(), new byte[] { 1, 2, 3 });
		shadowOf(setting).receiveResult(crop, Activity.RESULT_OK, null);
		// Done once the stored head URL contains the server's /file/ path; the user row then holds
		// that same URL.
		TestSupport.await(() -> sp().getString("user_head_url", "").contains("/file/"));
		assertEquals(sp().getString("user_head_url"), u1().get("headUrl").getAsString());

		click(setting, R.id.logout_btn);
		// Logout finishes the settings screen right away. Then the stored user id and name are
		// emptied, the me tab shows the login prompt and the notice badge is hidden.
		assertTrue(setting.isFinishing());
		// the guest's channels are cached again
		TestSupport.await(() -> !sp().getString("channel_cached", "").isEmpty());
		assertTrue(sp().getString("user_id").isEmpty());
		assertTrue(sp().getString("user_name").isEmpty());
		assertEquals("点击登录", text(main, R.id.tv_personal_name));
		assertEquals(View.GONE, MainActivity.tips.getVisibility());
	}

	/**
	 * More settings: the version label, cache size, night mode, news text size, cache clearing and
	 * the about screen's version.
	 */
	@Test
	public void moreSettingsNightModeTextSizeCacheAndAbout() throws Exception {
		MainActivity main = meTab();
		// A 2048-byte file in the cache dir makes the measured size non-zero, shown in KB. It also
		// lets clearing be checked by the file vanishing.
		File cached = new File(main.getCacheDir(), "old.img");
		Files.write(cached.toPath(), new byte[2048]);
		click(main, R.id.tv_personal_setting);
		MoreSettingActivity more = open(main, MoreSettingActivity.class);
		assertEquals("v" + main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName,
				text(more, R.id.tv_ver));
		TestSupport.await(() -> text(more, R.id.tv_cache_size).endsWith("KB"));

		// The night toggle stores theme_mode 1 and recolors the me tab's layout in the already
		// running main activity.
		click(more, R.id.tgl_theme_mode);
		assertEquals(1, sp().getInt("theme_mode", 0));
		int night = main.getResources().getColor(R.color.corlor_app_bg_night);
		assertEquals(night, ((ColorDrawable) main.findViewById(R.id.llyt_personal).getBackground()).getColor());

		click(more, R.id.rl_news_textsize);
		// Picking 大 stores sp_news_textsize_type 2 and shows the choice on its row.
		tap(dialog(), "大");
		assertEquals(2, sp().getInt("sp_news_textsize_type", 1));
		assertEquals("大", text(more, R.id.tv_news_textsize));

		click(more, R.id.rl_clear_cache);
		tap(dialog(), "确定");
		awaitToast("已成功清除缓存~");
		// After clearing, the seeded file is gone and the size reads 0B.
		assertFalse(cached.exists());
		assertEquals("0B", text(more, R.id.tv_cache_size));

		click(main, R.id.tv_personal_about);
		AboutActivity about = open(main, AboutActivity.class);
		// The about screen shows exactly the same version text as more settings.
		assertEquals(text(more, R.id.tv_ver), text(about, R.id.about_tv_currentVer));
	}

	/**
	 * Notices of u1: a reply posted by u2 in the tip-off screen turns up in u1's replies. The
	 * system notices come in pages of 5, open a detail and are deleted by a long press.
	 */
	@Test
	public void noticesPagedReadDeletedAndRepliesToMe() {
		// u2 answers u1's comment on a tip-off in the app
		TestSupport.login("u2");
		// Counted before the reply so the new comment can be awaited as exactly one more row.
		int before = TestSupport.server().store().where("comments", "objectId", "t1").size();
		ActivityController<BoomDetailActivity> tipoffScreen = Robolectric.buildActivity(BoomDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BoomDetailActivity.class).putExtra("id", "t1")
						.putExtra("detailType", 1)).setup();
		BoomDetailActivity tipoff = tipoffScreen.get();
		ListView comments = (ListView) tipoff.findViewById(R.id.mListView);
		TestSupport.await(() -> BoomJobsTest.rows(comments) >= before);
		// Once at least the stored number of rows shows, the first data row is clicked at the
		// position just after the headers, choosing that comment to answer. Idling then runs what
		// the click posted to the main looper.
		comments.performItemClick(BoomJobsTest.rowView(comments, 0), comments.getHeaderViewsCount(), 0);
		shadowOf(Looper.getMainLooper()).idle();
		((TextView) tipoff.findViewById(R.id.comment_info)).setText("谢谢提醒，已经绕行了");
		tipoff.findViewById(R.id.comment_send).performClick();
		TestSupport.await(() -> TestSupport.server().store().where("comments", "objectId", "t1").size() == before + 1);
		// Tearing the screen down and emptying user_id lets loginU1 start over as u1.
		tipoffScreen.pause().stop().destroy();
		sp().setString("user_id", "");

		MainActivity main = loginU1();
		// The badge on the me tab turns visible once u1's unread notices are known.
		TestSupport.await(() -> MainActivity.tips.getVisibility() == View.VISIBLE);
		click(main, R.id.rlyt_personal_notify);
		NotifyCationActivity notices = open(main, NotifyCationActivity.class);
		SystemNotifyFragment sys = fragment(notices, SystemNotifyFragment.class);
		ListView list = (ListView) sys.getView().findViewById(R.id.mListView);
		// The first page brings 5 notices and one load-more call adds 2, so 7 are listed.
		TestSupport.await(() -> items(list) == 5);
		sys.onLoadMore(); // pulled up
		TestSupport.await(() -> items(list) == 7);

		// Position 1 opens its detail; the title is checked at once, while the body is awaited
		// because it shows later.
		list.performItemClick(list.getChildAt(1), 1, 0);
		SystemNotifyDetailActivity detail = open(notices, SystemNotifyDetailActivity.class);
		assertEquals("积分商城上新啦", text(detail, R.id.tv_system_notify_name));
		TestSupport.await(() -> text(detail, R.id.tv_content).startsWith("积分商城新增"));

		// A long press on position 2 asks for confirmation. Once confirmed, the row leaves the
		// list (7 to 6) and the store gains one noticeDeletes row for u1.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 0);
		tap(dialog(), "确定");
		awaitToast("删除成功");
		assertEquals(6, items(list));
		assertEquals(1, TestSupport.server().store().where("noticeDeletes", "uid", "u1").size());

		// the second tab: replies to me, the one made in the app first; a tap opens its tip-off
		((android.support.v4.view.ViewPager) notices.findViewById(R.id.viewPager)).setCurrentItem(1);
		ReplyMeFragment replies = fragment(notices, ReplyMeFragment.class);
		ListView replyList = (ListView) replies.getView().findViewById(R.id.mListView);
		// Five replies to u1 are listed, and the row at position 1 holds the reply posted above.
		TestSupport.await(() -> items(replyList) == 5);
		assertNotNull(find(replyList.getChildAt(1), "谢谢提醒，已经绕行了"));
		replyList.performItemClick(replyList.getChildAt(1), 1, 0);
		// The tap starts the tip-off screen with the same extras used to open it earlier: id t1
		// and detailType 1.
		Intent opened = shadowOf(notices).getNextStartedActivity();
		assertEquals("t1", opened.getStringExtra("id"));
		assertEquals(1, opened.getIntExtra("detailType", 0));
	}

	/**
	 * Feedback: an empty submit is refused by a toast, and a filled one is stored and clears the
	 * input. The customer-service panel's call button then dials.
	 */
	@Test
	public void feedbackEmptyRefusedThenSentAndCustomerService() {
		MainActivity main = meTab();
		click(main, R.id.tv_personal_feedback);
		ContactUsActivity contact = open(main, ContactUsActivity.class);
		click(contact, R.id.button_submit_feedback);
		assertEquals("请写下您的宝贵意见", ShadowToast.getTextOfLatestToast());
		((EditText) contact.findViewById(R.id.edittext_content)).setText("夜间模式字体太小");
		((EditText) contact.findViewById(R.id.edittext_contact_way)).setText("13900000000");
		click(contact, R.id.button_submit_feedback);
		awaitToast("已经收到您的宝贵意见");
		// On success the content box is emptied and the store's first feedback row carries the
		// text.
		assertEquals("", text(contact, R.id.edittext_content));
		JsonObject row = TestSupport.server().store().rows("feedbacks").get(0);
		assertEquals("夜间模式字体太小", row.get("content").getAsString());

		click(contact, R.id.customer_service);
		// The call button exists only after the customer-service view is shown, so it is awaited;
		// its click starts an intent whose data is a tel: URI.
		TestSupport.await(() -> contact.findViewById(R.id.online_cs_docall) != null);
		click(contact, R.id.online_cs_docall);
		assertEquals("tel:010000000000", shadowOf(contact).getNextStartedActivity().getDataString());
	}

	/**
	 * Collections of u1 come in pages of 5, newest first. A row's delete control removes it from
	 * the list at once and from the store later, first for news and then for videos.
	 */
	@Test
	public void collectionsPagedAndRemovedBySwipe() {
		MainActivity main = loginU1();
		click(main, R.id.tv_personal_collection);
		CollectionActivity collection = open(main, CollectionActivity.class);
		ListView list = (ListView) collection.findViewById(R.id.mListView);
		TestSupport.await(() -> items(list) == 5);
		// newest collected first
		assertEquals("5G基站实现主城区全覆盖", text(collection, R.id.item_title));
		// One load-more call adds the sixth news collection.
		fragment(collection, com.eltetor.ui.fragment.CollectionFragment.class).onLoadMore(); // pulled up
		TestSupport.await(() -> items(list) == 6);

		// findViewById returns the first row's R.id.ll, the control that deletes it. The list
		// shrinks before the server answers, so the count is asserted at once while the store's
		// count is awaited.
		list.findViewById(R.id.ll).performClick();
		assertEquals(5, items(list));
		TestSupport.await(() -> collected("u1", "news") == 5);

		// Switching to videos needs the main looper idled before the list is looked up again; 3
		// videos are listed and one removal leaves 2 rows of kind video.
		click(collection, R.id.rlyt_video);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView videos = (ListView) collection.findViewById(R.id.mListView);
		TestSupport.await(() -> items(videos) == 3);
		videos.findViewById(R.id.ll).performClick();
		TestSupport.await(() -> collected("u1", "video") == 2);
	}

	/**
	 * Counts one user's collection rows of one kind by scanning every row the store returns for
	 * that uid.
	 */
	static int collected(String uid, String kind) {
		int n = 0;
		for (JsonObject r : TestSupport.server().store().where("collections", "uid", uid)) {
			n += kind.equals(r.get("kind").getAsString()) ? 1 : 0;
		}
		return n;
	}

	/** The text of the QR code an image view shows, or null while it shows none. */
	static String qrText(ImageView view) {
		// An image view showing a placeholder or nothing holds no BitmapDrawable, so null is
		// returned and awaits keep polling.
		if (!(view.getDrawable() instanceof BitmapDrawable)) {
			return null;
		}
		Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// Pixels are read as packed ARGB ints in row-major order, with a stride of one row width,
		// the layout RGBLuminanceSource expects. HybridBinarizer turns luminance into black and
		// white before QRCodeReader looks for the code.
		int[] pixels = new int[b.getWidth() * b.getHeight()];
		b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
		} catch (ReaderException e) {
			// ReaderException covers a code not found as well as checksum and format failures;
			// each reads as no code yet.
			return null;
		}
	}

	/**
	 * Task center and related screens: the mall button while logged out, the daily sign-in, phone
	 * binding as a newbie task, the mall page's link handling, and the invitation code with its QR
	 * code, SMS text and page.
	 */
	@Test
	public void signInBindPhoneMallAndInvitation() throws IOException {
		// logged out the mall's address never comes, so its button does nothing
		TaskActivity early = Robolectric.buildActivity(TaskActivity.class).setup().get();
		click(early, R.id.integral_mall);
		assertNull(shadowOf(early).getNextStartedActivity());
		MainActivity main = loginU1();
		// Waits until the profile load has stored experience, so the points read next match the
		// store.
		TestSupport.await(() -> !sp().getString("experience", "").isEmpty());
		// a new day: today's sign-in not yet done
		TestSupport.server().store().rows("taskLogs").removeIf(r -> r.get("rewardIndex").getAsInt() == 16);
		int points = u1().get("experience").getAsInt();
		click(main, R.id.tv_personal_task);
		TaskActivity task = open(main, TaskActivity.class);
		ListView daily = (ListView) task.findViewById(R.id.daily_listView);
		ListView newbie = (ListView) task.findViewById(R.id.newbie_listView);
		// Three daily and three newbie tasks are listed, and the header shows the user row's
		// experience.
		TestSupport.await(() -> items(daily) == 3 && items(newbie) == 3);
		assertEquals(String.valueOf(points), text(task, R.id.task_integral));

		// The first daily task adds 10 points, and its row then shows the done label.
		daily.performItemClick(daily.getChildAt(0), 0, 0);
		TestSupport.await(() -> u1().get("experience").getAsInt() == points + 10);
		TestSupport.await(() -> find(daily, "已完成") != null);

		// The first newbie task opens phone binding.
		newbie.performItemClick(newbie.getChildAt(0), 0, 0);
		BindingPhoneActivity bind = open(task, BindingPhoneActivity.class);
		((EditText) bind.findViewById(R.id.binding_number)).setText("13800000002");
		// The first number is refused with a toast, while the second is sent a code that
		// AccountJobsTest.issuedCode reads back.
		click(bind, R.id.binding_get_code);
		awaitToast("该手机号已被绑定");
		((EditText) bind.findViewById(R.id.binding_number)).setText("13800000077");
		click(bind, R.id.binding_get_code);
		awaitToast("验证码已发送至手机，请注意查收。");
		((EditText) bind.findViewById(R.id.binding_password)).setText("000000".equals(AccountJobsTest.issuedCode("13800000077")) ? "1" : "000000");
		// The code typed first always differs from the issued one: "1" if the issued code is
		// 000000, else 000000. So this binding fails, and the issued code typed next succeeds and
		// closes the screen.
		click(bind, R.id.btn_binding);
		awaitToast("绑定失败");
		((EditText) bind.findViewById(R.id.binding_password)).setText(AccountJobsTest.issuedCode("13800000077"));
		click(bind, R.id.btn_binding);
		awaitToast("绑定成功");
		assertTrue(bind.isFinishing());
		assertEquals("13800000077", u1().get("phone").getAsString());
		// 30 points over the start: 10 from the sign-in above and 20 from binding.
		assertEquals(points + 30, u1().get("experience").getAsInt());
		u1().addProperty("phone", "13800000001");

		assertEquals("积分商城", text(task, R.id.integral_mall));
		click(task, R.id.integral_mall);
		TencentWebViewActivity mall = open(task, TencentWebViewActivity.class);
		// The mall opens in the web screen with a forWardUrl that carries the user id and credits.
		assertTrue(mall.getIntent().getStringExtra("forWardUrl").contains("mall.html?uid=u1&credits="));
		// a link to another site opens in the browser, away from the mall's duiba_app bridge
		android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) mall.findViewById(R.id.tencent_webView)).getChildAt(0);
		// The mall URL with a fragment returns false, so the WebView loads it itself. Another host
		// returns true and is handed to a started activity with its URL as data.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, mall.getIntent().getStringExtra("forWardUrl") + "#goods"));
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/"));
		assertEquals("https://example.com/", shadowOf(mall).getNextStartedActivity().getDataString());

		click(main, R.id.tv_personal_invitation);
		InvitationActivity invite = open(main, InvitationActivity.class);
		// The invitation code arrives asynchronously.
		TestSupport.await(() -> "DZ8801".equals(text(invite, R.id.tv_code)));
		// the QR code shown is the user's invitation link, which opens the page of the code and its QR code
		String link = Common.SHARE_BASE_URL + "/qrcode/invitation?code=DZ8801";
		ImageView qr = (ImageView) invite.findViewById(R.id.img_erweima);
		// Each poll advances the main looper by 200 ms, so a delayed QR render gets to run before
		// the bitmap is decoded.
		TestSupport.await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return link.equals(qrText(qr));
		});
		click(invite, R.id.img_message);
		// The SMS intent's body ends with a newline and the link.
		assertTrue(shadowOf(invite).getNextStartedActivity().getStringExtra("sms_body").endsWith("\n" + link));
		// Opening the link returns an HTML page that shows the code and embeds an image from the
		// QR image endpoint for the same code.
		try (InputStream in = new URL(link).openStream()) {
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(page, page.contains("邀请码：DZ8801")
					&& page.contains("<img src=\"" + Common.SHARE_BASE_URL + "/qrcode/image?code=DZ8801\""));
		}
	}

	/**
	 * An update offer shows on wifi; accepting it starts the download, which then fails with a
	 * toast.
	 */
	@Test
	public void updateDialogOnWifiThenDownload() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is set to a connected wifi one, and the server started, before
		// MainActivity is built, so the launch check sees wifi and can reach the server.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		TestSupport.server();
		Robolectric.buildActivity(MainActivity.class).setup();
		// The update dialog is awaited because it follows the server's answer; its text must
		// contain the server's two-line release notes.
		TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof com.eltetor.update.UpdateDialog);
		Dialog update = ShadowDialog.getLatestDialog();
		String shown = ((TextView) update.findViewById(R.id.update_text)).getText().toString();
		assertTrue(shown, shown.contains("新增夜间模式和字体大小设置。\n修复已知问题。"));
		// Tapping update replaces it at once with the download dialog.
		update.findViewById(R.id.layout_update).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof com.eltetor.update.DownloadDialog);
		// the file the server hands out is not this app signed: refused after the download
		awaitToast("下载失败~");
	}
}

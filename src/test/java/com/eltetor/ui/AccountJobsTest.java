/*
 * Drives the account screens end to end under Robolectric against the local server. Each test
 * opens MainActivity on the me tab, or LoginActivity or RegisterActivity directly. It types into
 * EditTexts, clicks, follows each started intent with TestSupport.open, and waits on toasts,
 * preferences or isFinishing. Verification codes are read back from the server store's validCodes
 * rows. Accounts u1 and u2 come from the server's data.
 */
package com.eltetor.ui;

import static com.eltetor.TestSupport.open;
import static com.eltetor.TestSupport.sp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.danzhoutodaycity.R;
import com.eltetor.TestSupport;
import com.eltetor.ui.activity.ChannelActivity;
import com.eltetor.ui.activity.FindPasswordActivity;
import com.eltetor.ui.activity.LoginActivity;
import com.eltetor.ui.activity.MainActivity;
import com.eltetor.ui.activity.RegisterActivity;
import com.eltetor.ui.activity.UserProtocolActivity;
import com.eltetor.utils.MD5;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, reset the password and third-party login, from the me tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/** MainActivity with the me tab shown. */
	static MainActivity meTab() {
		TestSupport.server();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_main_tabs);
		// Child seven of the tab RadioGroup is the me tab; one looper idle lets the fragment
		// switch complete before callers look up its views.
		tabs.getChildAt(7).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps and waits for a toast with this text. */
	static void awaitToast(String expected) {
		// Only the latest toast is compared, so a toast left with the same text by an earlier step
		// would end the wait at once.
		TestSupport.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	static String issuedCode(String phone) {
		// Returns the code of the first validCodes row for this phone; throwing instead of
		// returning null makes a missing code fail the test right here.
		for (JsonObject r : TestSupport.server().store().rows("validCodes")) {
			if (phone.equals(r.get("phone").getAsString())) {
				return r.get("code").getAsString();
			}
		}
		throw new AssertionError("no code for " + phone);
	}

	/** Logs u1 in through LoginActivity, opened from the me tab's header. */
	static MainActivity loginU1() {
		MainActivity main = meTab();
		click(main, R.id.rlyt_personal_head);
		LoginActivity login = open(main, LoginActivity.class);
		type(login, R.id.number, "13800000001");
		type(login, R.id.password, "123456");
		click(login, R.id.login_btn);
		// The login screen finishes itself after a successful reply, which ends the wait.
		TestSupport.await(login::isFinishing);
		return main;
	}

	/** Lets replies still on their way land in this test, not the next. */
	@After
	public void settle() {
		// The condition only watches the clock, so the main looper keeps idling for 300 ms after
		// every test.
		long end = System.currentTimeMillis() + 300;
		TestSupport.await(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void loginFromMeTabShowsUserAndCachesChannels() {
		MainActivity main = meTab();
		assertEquals("点击登录", text(main, R.id.tv_personal_name));
		click(main, R.id.rlyt_personal_head);
		LoginActivity login = open(main, LoginActivity.class);
		type(login, R.id.number, "13800000001");
		// A wrong password first: the toast appears and user_id stays empty.
		type(login, R.id.password, "654321");
		click(login, R.id.login_btn);
		awaitToast("密码错误，请重新输入");
		assertTrue(sp().getString("user_id", "").isEmpty());

		type(login, R.id.password, "123456");
		click(login, R.id.login_btn);
		// The channel cache key is channel_cached followed by the uid. Waiting for it covers the
		// login reply as well, which is checked right after.
		TestSupport.await(() -> !sp().getString("channel_cached" + "u1", "").isEmpty());
		assertTrue(login.isFinishing());
		assertEquals("u1", sp().getString("user_id"));
		JsonObject u1 = TestSupport.server().store().find("users", "uid", "u1");
		// Name and signature are compared with the server's u1 row rather than fixed text, so the
		// test follows the server data.
		assertEquals(u1.get("nickName").getAsString(), text(main, R.id.tv_personal_name));
		assertEquals(u1.get("signature").getAsString(), text(main, R.id.tv_personal_sign));
		// u1 has unread notices: the dot shows on the tab and in the list
		TestSupport.await(() -> MainActivity.tips.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, main.findViewById(R.id.personal_tips).getVisibility());
		// The dot on the list row must be visible and have a background drawable.
		assertTrue(main.findViewById(R.id.personal_tips).getBackground() != null);
	}

	@Test
	public void registerWithCodeThenLoggedIn() {
		MainActivity main = meTab();
		click(main, R.id.rlyt_personal_head);
		LoginActivity login = open(main, LoginActivity.class);
		click(login, R.id.tv_login);
		RegisterActivity reg = open(login, RegisterActivity.class);
		type(reg, R.id.edittext_phonenumber, "13800000009");
		click(reg, R.id.button_get_authcode);
		awaitToast("验证码已发送至手机，请注意查收。");
		type(reg, R.id.edittext_password, "abcdef");
		// Picks whichever of 000000 and 111111 differs from the issued code, so this attempt is
		// always wrong.
		type(reg, R.id.edittext_authcode, "000000".equals(issuedCode("13800000009")) ? "111111" : "000000");
		click(reg, R.id.button_register);
		awaitToast("验证码错误");

		type(reg, R.id.edittext_authcode, issuedCode("13800000009"));
		// The code typed into et_code makes the server record u1 as the inviter, checked through
		// invitedBy.
		type(reg, R.id.et_code, "DZ8801");
		click(reg, R.id.button_register);
		awaitToast("注册成功");
		assertTrue(reg.isFinishing());
		JsonObject user = TestSupport.server().store().find("users", "phone", "13800000009");
		assertEquals(user.get("uid").getAsString(), sp().getString("user_id"));
		assertEquals("u1", user.get("invitedBy").getAsString());
		// The expected name is 用户 followed by the last four digits of 13800000009.
		assertEquals("用户0009", text(main, R.id.tv_personal_name));
		// the new user's channels are fetched: the channel editor shows them
		TestSupport.await(() -> !sp().getString("channel_cached" + user.get("uid").getAsString(), "").isEmpty());
		// A fresh ChannelActivity built with no intent must show a non-empty grid of the new
		// user's channels.
		ChannelActivity channels = Robolectric.buildActivity(ChannelActivity.class).setup().get();
		assertTrue(((GridView) channels.findViewById(R.id.userGridView)).getAdapter().getCount() > 0);
	}

	@Test
	public void resetPasswordThenLoginWithIt() {
		TestSupport.server();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.forget_password);
		FindPasswordActivity find = open(login, FindPasswordActivity.class);
		type(find, R.id.edittext_phonenumber, "13800000002");
		click(find, R.id.button_get_authcode);
		awaitToast("验证码已发送至手机，请注意查收。");
		type(find, R.id.edittext_authcode, issuedCode("13800000002"));
		type(find, R.id.edittext_password, "newpass1");
		click(find, R.id.button_register);
		awaitToast("密码重置成功");
		assertTrue(find.isFinishing());

		type(login, R.id.number, "13800000002");
		type(login, R.id.password, "newpass1");
		click(login, R.id.login_btn);
		TestSupport.await(() -> "u2".equals(sp().getString("user_id")));
		// Sets u2's stored password back to the MD5 hash of 123456 directly in the server store
		// after the reset changed it.
		TestSupport.server().store().find("users", "uid", "u2").addProperty("password", MD5.computeOnce("123456"));
	}

	@Test
	public void loginChecksInOrderBeforeSending() {
		TestSupport.server();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Each row is account, password and expected toast, in the order the screen checks them.
		// The rows are a blank account, a ten-digit number, a blank password, and then an
		// unregistered number, which takes a server reply to refuse.
		String[][] cases = { { " ", "123456", "账号不能为空" }, { "1380000000", "123456", "手机号码输入错误" },
				{ "13800000001", " ", "密码不能为空" }, { "13800000099", "123456", "该手机号尚未注册" } };
		for (String[] c : cases) {
			type(login, R.id.number, c[0]);
			type(login, R.id.password, c[1]);
			click(login, R.id.login_btn);
			awaitToast(c[2]);
		}
		// No case logged in, so the screen is still open.
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerChecksInOrderBeforeSending() {
		TestSupport.server();
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Asking for a code with no phone is refused at once; the toast is read without waiting.
		click(reg, R.id.button_get_authcode);
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		// Each row is phone, code, password and expected toast. The last row's password 12345 has
		// five characters.
		String[][] cases = { { "", "", "", "请输入手机号码" }, { "1380000000a", "", "", "手机号码输入错误" },
				{ "13800000008", "", "", "请输入验证码" }, { "13800000008", "123456", "", "请输入密码" },
				{ "13800000008", "123456", "12345", "注册需同意《今日策略用户协议》" } };
		for (String[] c : cases) {
			type(reg, R.id.edittext_phonenumber, c[0]);
			type(reg, R.id.edittext_authcode, c[1]);
			type(reg, R.id.edittext_password, c[2]);
			// For the last row, the protocol box is toggled off to get the agreement toast and
			// then toggled back on. The following click then meets the password length check with
			// 12345.
			if (c[3].startsWith("注册需同意")) {
				click(reg, R.id.textview_user_protocol_check);
				click(reg, R.id.button_register);
				assertEquals(c[3], ShadowToast.getTextOfLatestToast());
				click(reg, R.id.textview_user_protocol_check);
			}
			click(reg, R.id.button_register);
			// Toasts are read without waiting, so each of these checks runs synchronously before
			// any request.
			assertEquals(c[3].startsWith("注册需同意") ? "密码不能少于六位" : c[3], ShadowToast.getTextOfLatestToast());
		}
		// None of the refused attempts created a user for 13800000008.
		assertTrue(TestSupport.server().store().where("users", "phone", "13800000008").isEmpty());

		click(reg, R.id.textview_user_protocol);
		UserProtocolActivity protocol = open(reg, UserProtocolActivity.class);
		// The protocol screen's WebView must load the bundled asset page.
		assertEquals("file:///android_asset/user_licence.html",
				shadowOf((WebView) protocol.findViewById(R.id.wv_user_protocol)).getLastLoadedUrl());
	}

	@Test
	public void thirdPartyLoginIsRefusedByTheStandIns() {
		TestSupport.server();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Both third-party buttons answer with a toast at once and leave user_id unset.
		click(login, R.id.share_qq);
		assertEquals("授权错误", ShadowToast.getTextOfLatestToast());
		click(login, R.id.share_weixin);
		assertEquals("你还没有安装微信", ShadowToast.getTextOfLatestToast());
		assertTrue(sp().getString("user_id", "").isEmpty());
	}
}

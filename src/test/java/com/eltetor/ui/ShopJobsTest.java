package com.eltetor.ui;

import static com.eltetor.TestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ZalvoLix.util.LSharePreference;
import com.danzhoutodaycity.R;
import com.eltetor.TestSupport;
import com.eltetor.bean.LocalServiceBean;
import com.eltetor.bean.SecondBeatsOrderBean;
import com.eltetor.bean.UserAddressBean;
import com.eltetor.ui.activity.AddAddressActivity;
import com.eltetor.ui.activity.ConfirmOrderActivity;
import com.eltetor.ui.activity.GuideActivity;
import com.eltetor.ui.activity.MainActivity;
import com.eltetor.ui.activity.OrderActivity;
import com.eltetor.ui.activity.OrderDetailsActivity;
import com.eltetor.ui.activity.ReceiptAddressActivity;
import com.eltetor.ui.activity.SecondBeatsActivity;
import com.eltetor.ui.activity.SecondBeatsDetailsActivity;
import com.eltetor.ui.activity.SecondBeatsWebActivity;
import com.eltetor.ui.activity.WinningActivity;
import com.eltetor.ui.custom.wheelview.WheelView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Predicate;
import java.util.function.Supplier;

/** The shop from the local-life grid, orders and payment, addresses; then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

	/** Logs the user in as LoginActivity stores it; points (users.experience) set to the given number. */
	static void login(String uid, int points) {
		TestSupport.server().store().find("users", "uid", uid).addProperty("experience", points);
		LSharePreference.getInstance(RuntimeEnvironment.getApplication()).setString("user_id", uid);
	}

	static View decor(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** The text of a view, "" while it is not there (a fragment not yet added). */
	static String text(View root, int id) {
		TextView view = (TextView) root.findViewById(id);
		return view == null ? "" : view.getText().toString();
	}

	/** The first view under v that matches. */
	static View find(View v, Predicate<View> match) {
		if (match.test(v)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), match);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static Predicate<View> showing(String text) {
		return v -> v instanceof TextView && text.equals(((TextView) v).getText().toString());
	}

	/** The 秒拍 cell of the local-life grid on the location tab. */
	static SecondBeatsActivity shopFromGrid() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.rg_main_tabs)).getChildAt(4).performClick();
		GridView[] grid = new GridView[1];
		TestSupport.await(() -> (grid[0] = (GridView) find(decor(main), v -> v instanceof GridView && v.isShown())) != null
				&& grid[0].getChildCount() > 0);
		for (int i = 0; i < grid[0].getAdapter().getCount(); i++) {
			LocalServiceBean.LocalServiceBeanDataList cell = (LocalServiceBean.LocalServiceBeanDataList) grid[0]
					.getAdapter().getItem(i);
			if (cell != null && "秒拍".equals(cell.getName())) {
				grid[0].performItemClick(grid[0].getChildAt(i), i, i);
			}
		}
		return open(main, SecondBeatsActivity.class);
	}

	/** Row view of a list position as the adapter makes it (only a few rows get laid out on the test screen). */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Opens a screen while the server holds its replies back, and lets a second pass before they come. */
	static <T> T lateReplies(Supplier<T> open) {
		synchronized (TestSupport.server().store()) {
			T screen = open.get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return screen;
		}
	}

	/** Lets the clock run a second at a time until the text of that view changes (a later reply sets it back). */
	static void counts(View root, int id) {
		String before = text(root, id);
		TestSupport.await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return !before.equals(text(root, id));
		});
	}

	static void awaitStarted(Activity a) {
		TestSupport.await(() -> shadowOf(a).peekNextStartedActivity() != null);
	}

	static SecondBeatsDetailsActivity detail(String configId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondBeatsDetailsActivity.class);
		return Robolectric.buildActivity(SecondBeatsDetailsActivity.class, intent.putExtra("configId", configId))
				.setup().get();
	}

	static ConfirmOrderActivity confirm(String configId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class);
		return awaitOrder(Robolectric.buildActivity(ConfirmOrderActivity.class, intent.putExtra("configId", configId))
				.setup().get());
	}

	/** Waits until the robbed order and an address show. */
	static ConfirmOrderActivity awaitOrder(ConfirmOrderActivity confirm) {
		TestSupport.await(() -> text(decor(confirm), R.id.tv_confirm_title).length() > 0
				&& text(decor(confirm), R.id.tv_confirm_address).length() > 0);
		return confirm;
	}

	static JsonObject row(String table, String key, String value) {
		return TestSupport.server().store().find(table, key, value);
	}

	static JsonObject order(String uid, String configId) {
		for (JsonObject o : TestSupport.server().store().where("shopOrders", "uid", uid)) {
			if (configId.equals(o.get("configId").getAsString())) {
				return o;
			}
		}
		throw new AssertionError("no order of " + configId);
	}

	static int points(String uid) {
		return row("users", "uid", uid).get("experience").getAsInt();
	}

	static void pay(ConfirmOrderActivity confirm, int way, String toast) {
		ShadowToast.reset();
		((RadioGroup) confirm.findViewById(R.id.rg_confirm_pay)).check(way);
		confirm.findViewById(R.id.btn_confirm_pay).performClick();
		TestSupport.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	static int position(ListView list, String configId) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (configId.equals(((SecondBeatsOrderBean) list.getAdapter().getItem(i)).getConfigId())) {
				return i;
			}
		}
		throw new AssertionError("no row of " + configId);
	}

	@Test
	public void shopGoodsDetailRobAndWinners() {
		login("u1", 120);
		SecondBeatsActivity shop = shopFromGrid();
		// banner -> its page
		ViewPager banners = (ViewPager) shop.findViewById(R.id.second_view_page);
		TestSupport.await(() -> banners.getAdapter() != null && banners.getChildCount() > 0);
		assertEquals(3, banners.getAdapter().getCount());
		banners.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		SecondBeatsWebActivity web = open(shop, SecondBeatsWebActivity.class);
		assertTrue(web.getIntent().getStringExtra("url").endsWith("shop_banner1.html"));

		// the first category's goods, a second page appended below the first
		ViewPager categories = (ViewPager) shop.findViewById(R.id.vp);
		TestSupport.await(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 3);
		ListView goods = (ListView) categories.getChildAt(0).findViewById(R.id.list_view);
		TestSupport.await(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 6);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("第5期 蓝牙耳机", text(row(goods, 1), R.id.commodity_name));
		find(row(goods, 5), showing("查看更多")).performClick();
		TestSupport.await(() -> goods.getAdapter().getCount() == 7);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("第7期 手机支架", text(row(goods, 5), R.id.commodity_name));

		// an ended sale: its lucky list
		goods.performItemClick(row(goods, 4), 4, 4);
		SecondBeatsDetailsActivity ended = open(shop, SecondBeatsDetailsActivity.class);
		TestSupport.await(() -> "幸运名单".equals(text(decor(ended), R.id.tv_state)));
		ended.findViewById(R.id.tv_state).performClick();
		WinningActivity winning = open(ended, WinningActivity.class);
		ListView winners = (ListView) winning.findViewById(R.id.list_view);
		TestSupport.await(() -> winners.getAdapter() != null && winners.getAdapter().getCount() == 3);
		assertEquals("138****0001", text(row(winners, 0), R.id.winning_phone));

		// on sale: rob, then the order is confirmed
		goods.performItemClick(row(goods, 1), 1, 1);
		SecondBeatsDetailsActivity detail = lateReplies(() -> open(shop, SecondBeatsDetailsActivity.class));
		TestSupport.await(() -> "立即开抢".equals(text(decor(detail), R.id.tv_state)));
		// the sale ends a day after the server started: under 24 hours left, counting down (a second
		// reply may come a tick later)
		TestSupport.await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return "23".equals(text(decor(detail), R.id.decade_hour) + text(decor(detail), R.id.unit_hour));
		});
		counts(decor(detail), R.id.unit_second);
		detail.findViewById(R.id.rlyt_detail).performClick();
		TestSupport.await(() -> text(decor(detail), R.id.txt).startsWith("蓝牙耳机，市场价199.00元"));
		// the 详情 tab's policy ends the process on a leaked database cursor: the news list cached when
		// the app starts again leaks none
		TestSupport.sp().setString("is_first_in", "0");
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		TestSupport.await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return shadowOf(guide).peekNextStartedActivity() != null;
		});
		// a user past the first run has the channels cached; the start fetches them again
		TestSupport.await(() -> !TestSupport.sp().getString("channel_cachedu1").isEmpty());
		MainActivity news = open(guide, MainActivity.class);
		TestSupport.await(() -> find(decor(news), v -> v.getId() == R.id.mListView && ((ListView) v).getCount()
				> ((ListView) v).getHeaderViewsCount() + ((ListView) v).getFooterViewsCount()) != null);
		System.gc();
		System.runFinalization();
		detail.findViewById(R.id.rlyt_goods).performClick();
		TestSupport.await(() -> "立即开抢".equals(text(decor(detail), R.id.tv_state)));
		detail.findViewById(R.id.tv_state).performClick();
		awaitStarted(detail);
		ConfirmOrderActivity confirm = open(detail, ConfirmOrderActivity.class);
		TestSupport.await(() -> "第5期 ".equals(text(decor(confirm), R.id.tv_confirm_title)));
	}

	@Test
	public void confirmOrderPayAndMyOrders() {
		login("u1", 120);
		SecondBeatsDetailsActivity detail = detail("g6");
		TestSupport.await(() -> "立即开抢".equals(text(decor(detail), R.id.tv_state)));
		detail.findViewById(R.id.tv_state).performClick();
		awaitStarted(detail);
		ConfirmOrderActivity confirm = awaitOrder(open(detail, ConfirmOrderActivity.class));
		assertTrue(text(decor(confirm), R.id.tv_confirm_address).contains("望江西路100号"));

		// another address picked from the list comes back
		confirm.findViewById(R.id.tv_confirm_address).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(confirm).getNextStartedActivityForResult();
		AddAddressActivity addresses = Robolectric.buildActivity(AddAddressActivity.class, pick.intent).setup().get();
		ListView list = (ListView) addresses.findViewById(R.id.list_view);
		TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		list.performItemClick(row(list, 1), 1, 1);
		assertTrue(addresses.isFinishing());
		shadowOf(confirm).receiveResult(pick.intent, shadowOf(addresses).getResultCode(),
				shadowOf(addresses).getResultIntent());
		assertTrue(text(decor(confirm), R.id.tv_confirm_address).contains("长江西路8号公司前台"));

		// Alipay and WeChat answer unpaid: the order stays unpaid
		pay(confirm, R.id.rb_pay_alipay, "你还没有安装支付宝");
		pay(confirm, R.id.rb_pay_weixin, "你还没有安装微信");
		assertEquals(0, order("u1", "g6").get("type").getAsInt());
		assertEquals(120, points("u1"));

		// my orders: the unpaid order, its detail, pay it there by points
		detail.findViewById(R.id.my_order).performClick();
		OrderActivity orders = open(detail, OrderActivity.class);
		ListView orderList = (ListView) orders.findViewById(R.id.listView);
		TestSupport.await(() -> orderList.getAdapter() != null && orderList.getAdapter().getCount() > 1);
		int unpaid = position(orderList, "g6");
		assertEquals("去支付", text(row(orderList, unpaid), R.id.confirm_goods));
		orderList.performItemClick(row(orderList, unpaid), unpaid, unpaid);
		ActivityController<OrderDetailsActivity> detailsScreen = lateReplies(() -> {
			ActivityController<OrderDetailsActivity> screen = TestSupport.controller(orders, OrderDetailsActivity.class);
			// a tap on 去支付 before the order's detail has come does nothing
			screen.get().findViewById(R.id.tv_payment).performClick();
			return screen;
		});
		OrderDetailsActivity details = detailsScreen.get();
		TestSupport.await(() -> "等待买家付款".equals(text(decor(details), R.id.pay_state)));
		assertEquals("收货人: 张三", text(decor(details), R.id.order_user));
		assertEquals("￥89.00", text(decor(details), R.id.order_total_price));
		// the time left to pay counts down (a second reply may come a tick later)
		TestSupport.await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return text(decor(details), R.id.count_down_time).matches("剩\\d+分\\d+秒自动关闭");
		});
		counts(decor(details), R.id.count_down_time);
		details.findViewById(R.id.tv_payment).performClick();
		detailsScreen.pause().stop();
		ConfirmOrderActivity again = awaitOrder(open(details, ConfirmOrderActivity.class));
		pay(again, R.id.rb_pay_integral, "支付成功");
		assertTrue(again.isFinishing());
		// back on the order's page: paid
		detailsScreen.restart().resume();
		TestSupport.await(() -> "等待卖家发货".equals(text(decor(details), R.id.pay_state)));
		assertEquals(4, order("u1", "g6").get("type").getAsInt());
		assertEquals("ad1", order("u1", "g6").getAsJsonObject("userAddress").get("id").getAsString());
		assertEquals(40, points("u1"));
		// points are the account's: the me tab shows what is left
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.rg_main_tabs)).getChildAt(7).performClick();
		TestSupport.await(() -> find(decor(main), showing("积分：40")) != null);

		// a shipped order: confirm receipt from the list
		int shipped = position(orderList, "g4");
		row(orderList, shipped).findViewById(R.id.confirm_goods).performClick();
		TestSupport.await(() -> "已经收货".equals(text(row(orderList, position(orderList, "g4")), R.id.order_state)));
		assertEquals(1, row("shopOrders", "orderId", "o1").get("type").getAsInt());
	}

	/** A new address from the list screen, through the region picker and the empty-field check. */
	static void newAddress(AddAddressActivity addresses, String name, String detail, boolean asDefault) {
		addresses.findViewById(R.id.new_address).performClick();
		ReceiptAddressActivity receipt = open(addresses, ReceiptAddressActivity.class);
		((EditText) receipt.findViewById(R.id.et_consignee)).setText(name);
		((EditText) receipt.findViewById(R.id.et_phone)).setText("13900001111");
		((ToggleButton) receipt.findViewById(R.id.tgl_sound)).setChecked(asDefault);
		receipt.findViewById(R.id.tv_address).performClick();
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((WheelView) picker.getContentView().findViewById(R.id.address_province)).setCurrentItem(1);
		picker.getContentView().findViewById(R.id.complete).performClick();
		assertTrue(text(decor(receipt), R.id.tv_address).length() > 0);
		receipt.findViewById(R.id.save_address).performClick();
		TestSupport.await(() -> "详细地址不能为空".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) receipt.findViewById(R.id.et_details_address)).setText(detail);
		receipt.findViewById(R.id.save_address).performClick();
		TestSupport.await(receipt::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addressesAddDefaultDeletePick() {
		login("u2", 30);
		SecondBeatsDetailsActivity detail = detail("g1");
		detail.findViewById(R.id.add_address).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		ActivityController<AddAddressActivity> screen = Robolectric.buildActivity(AddAddressActivity.class, intent).setup();
		AddAddressActivity addresses = screen.get();
		ListView list = (ListView) addresses.findViewById(R.id.list_view);
		TestSupport.await(() -> addresses.findViewById(R.id.img_no_address).getVisibility() == View.VISIBLE);

		newAddress(addresses, "李四", "人民路1号", true);
		newAddress(addresses, "王五", "解放路2号", false);
		screen.pause().resume();
		TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		JsonObject second = row("shopAddresses", "name", "王五");
		assertEquals(2, second.get("type").getAsInt());
		assertEquals("u2", second.get("uid").getAsString());
		assertTrue(text(row(list, 0), R.id.details_address).endsWith("人民路1号"));

		// the second one made the default: it comes first; then the first one deleted
		row(list, 1).findViewById(R.id.address_state).performClick();
		TestSupport.await(() -> text(row(list, 0), R.id.consignee_name).equals("王五"));
		row(list, 1).findViewById(R.id.delete_address).performClick();
		TestSupport.await(() -> TestSupport.server().store().where("shopAddresses", "uid", "u2").size() == 1);
		TestSupport.await(() -> list.getAdapter().getCount() == 1);

		// back hands the default address to the caller
		addresses.findViewById(R.id.add_address_back).performClick();
		assertEquals(101, shadowOf(addresses).getResultCode());
		UserAddressBean chosen = (UserAddressBean) shadowOf(addresses).getResultIntent()
				.getSerializableExtra("userAddressList");
		assertEquals("解放路2号", chosen.getDetail());
	}

	@Test
	public void pointsShortRefusedAtRobAndAtPay() {
		login("u1", 120);
		// goods worth more points than the user has: the rob is refused on the detail screen
		SecondBeatsDetailsActivity detail = detail("g7");
		TestSupport.await(() -> "立即开抢".equals(text(decor(detail), R.id.tv_state)));
		detail.findViewById(R.id.tv_state).performClick();
		TestSupport.await(() -> "积分不足，需要150积分".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(detail).getNextStartedActivity());

		// two orders robbed with 120 points: paying one leaves too few for the other
		ConfirmOrderActivity cheap = confirm("g5");
		ConfirmOrderActivity dear = confirm("g1");
		pay(cheap, R.id.rb_pay_integral, "支付成功");
		assertEquals(70, points("u1"));
		pay(dear, R.id.rb_pay_integral, "积分不足，需要100积分");
		assertEquals(70, points("u1"));
		assertEquals(0, order("u1", "g1").get("type").getAsInt());
		assertFalse(dear.isFinishing());
	}

	@Test
	public void leftDetailStopsItsCountdown() throws InterruptedException {
		TestSupport.server();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondBeatsDetailsActivity.class);
		ActivityController<SecondBeatsDetailsActivity> screen = Robolectric
				.buildActivity(SecondBeatsDetailsActivity.class, intent.putExtra("configId", "g2")).setup();
		TestSupport.await(() -> "即将开始".equals(text(decor(screen.get()), R.id.tv_state)));
		screen.pause().stop().destroy();
		// the sale starts in 30 minutes: a detail fetched then by the closed screen's countdown would crash it
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
	}
}

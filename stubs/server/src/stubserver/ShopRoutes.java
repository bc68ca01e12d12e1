/*
 * Backend replacement (stub server): the paths of the shop, orders, payment and addresses.
 * Tables (seed-shop.json): shopBanners, shopClassifies, shopGoods (cityCode "" = every city; startIn/endIn in
 * minutes from the server start become start/end), shopAddresses {uid, type 1 default / 2 not}, shopOrders {orderId,
 * uid, configId, type, created, userAddress...}. Order types: 0 unpaid, 2 pay failed, 4 paid, 5 shipped, 1 received,
 * 3 cancelled; an unpaid order closes after 30 minutes and gives its stock back.
 * Alipay and WeChat only get their pay parameters: no payment completes here, so those orders stay unpaid.
 * Points are the user's points of the account area (users.experience): a points payment takes them from there.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class ShopRoutes {

	private static final int PAGE_SIZE = 4;
	private static final long PAY_LIMIT = 30 * 60 * 1000L;
	private static final String PHONE = "^1[3-9]\\d{9}$";

	static void register(StubServer s) {
		try {
			s.store().load("seed-shop.json");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		long now = System.currentTimeMillis();
		for (JsonObject goods : s.store().rows("shopGoods")) {
			goods.addProperty("start", now + goods.get("startIn").getAsLong() * 60000);
			goods.addProperty("end", now + goods.get("endIn").getAsLong() * 60000);
		}
		for (JsonObject order : s.store().rows("shopOrders")) {
			order.addProperty("created", now + order.get("createdIn").getAsLong() * 60000);
		}
		s.route("/banner/list", ShopRoutes::banners);
		s.route("/classify/list", ShopRoutes::classifies);
		s.route("/goods/list", ShopRoutes::goodsList);
		s.route("/goods/detail", ShopRoutes::goodsDetail);
		s.route("/order/rob", ShopRoutes::rob);
		s.route("/order/previous", ShopRoutes::winners);
		s.route("/order/integralPay", ShopRoutes::integralPay);
		s.route("/order/aliPay", c -> outsidePay(c, false));
		s.route("/order/weixinPay", c -> outsidePay(c, true));
		s.route("/order/list", ShopRoutes::orderList);
		s.route("/order/detail", ShopRoutes::orderDetail);
		s.route("/order/update", ShopRoutes::orderUpdate);
		s.route("/userAddress/list", ShopRoutes::addressList);
		s.route("/userAddress/add", ShopRoutes::addressAdd);
		s.route("/userAddress/update", ShopRoutes::addressUpdate);
	}

	/** SecondBeatsBannerResp.data: [{url, image}] of the city. */
	private static JsonObject banners(Call c) {
		JsonArray data = new JsonArray();
		for (JsonObject row : ofCity(c, "shopBanners")) {
			data.add(LifeRoutes.pick(row, "url", "image"));
		}
		return data.isEmpty() ? Route.fail("000003", "暂无广告") : Route.ok(data);
	}

	/** SecondBeatsClassificationResp.data: [{id, name, image}] of the city. */
	private static JsonObject classifies(Call c) {
		JsonArray data = new JsonArray();
		for (JsonObject row : ofCity(c, "shopClassifies")) {
			data.add(LifeRoutes.pick(row, "id", "name", "image"));
		}
		return data.isEmpty() ? Route.fail("000003", "暂无分类") : Route.ok(data);
	}

	/** SecondBeatsReq {cityCode, classifyId, page}: SecondBeatsBean rows {configId, count, title, name, price, originalPrice, image, status}. */
	private static JsonObject goodsList(Call c) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject goods : ofCity(c, "shopGoods")) {
			if (Call.str(goods, "classifyId").equals(Call.str(c.param(), "classifyId"))) {
				found.add(goods);
			}
		}
		int page = c.param().has("page") ? Math.max(c.param().get("page").getAsInt(), 1) : 1;
		int from = Math.min((page - 1) * PAGE_SIZE, found.size());
		JsonArray data = new JsonArray();
		for (JsonObject goods : found.subList(from, Math.min(from + PAGE_SIZE, found.size()))) {
			JsonObject item = LifeRoutes.pick(goods, "configId", "count", "title", "name", "price", "originalPrice", "image");
			item.addProperty("status", status(goods));
			data.add(item);
		}
		return data.isEmpty() ? LifeRoutes.reply("000003", "暂无更多商品", data) : Route.ok(data);
	}

	/** SecondDetailsReq {configId}: SecondDetailsBean, status for this user (0 login first, 5 bind a phone) and the countdown in ms. */
	private static JsonObject goodsDetail(Call c) {
		JsonObject goods = c.store().find("shopGoods", "configId", Call.str(c.param(), "configId"));
		if (goods == null) {
			return Route.fail("000002", "商品不存在");
		}
		JsonObject data = LifeRoutes.pick(goods, "name", "price", "originalPrice", "organizationName", "organizationUrl",
				"activityDesc", "awardDesc", "detail", "banners", "shareUrl");
		int status = status(goods);
		long now = System.currentTimeMillis();
		data.addProperty("countDown", status == 1 ? goods.get("start").getAsLong() - now
				: status == 2 ? goods.get("end").getAsLong() - now : 0);
		if (status == 2 && c.uid().isEmpty()) {
			status = 0;
		} else if (status == 2 && !hasPhone(c)) {
			status = 5;
		}
		data.addProperty("status", status);
		return Route.ok(data);
	}

	/**
	 * ConfirmOrderReq {configId}: the user's pending order of these goods (the same one again on a repeat), or a new
	 * one when the sale is on, stock is left and the user's points cover the goods' points price.
	 */
	private static JsonObject rob(Call c) {
		Store store = c.store();
		if (c.uid().isEmpty()) {
			return Route.fail("000001", "请先登录");
		}
		JsonObject goods = store.find("shopGoods", "configId", Call.str(c.param(), "configId"));
		if (goods == null) {
			return Route.fail("000002", "商品不存在");
		}
		for (JsonObject order : userOrders(c)) {
			if (Call.str(order, "configId").equals(Call.str(goods, "configId"))) {
				int type = type(store, order);
				if (type == 0 || type == 2) {
					return Route.ok(confirmBean(order, goods));
				}
				if (type != 3) {
					return Route.fail("000005", "每人限抢一件");
				}
			}
		}
		switch (status(goods)) {
		case 1:
			return Route.fail("000005", "活动还未开始");
		case 3:
			return Route.fail("000005", "活动已结束");
		case 4:
			return Route.fail("000005", "商品已抢光");
		default:
			break;
		}
		if (!hasPhone(c)) {
			return Route.fail("000005", "请先绑定手机号");
		}
		if (points(c) < goods.get("points").getAsInt()) {
			return Route.fail("000006", "积分不足，需要" + goods.get("points").getAsInt() + "积分");
		}
		goods.addProperty("stock", goods.get("stock").getAsInt() - 1);
		JsonObject order = new JsonObject();
		String id = store.nextId();
		order.addProperty("orderId", id);
		order.addProperty("uid", c.uid());
		order.addProperty("configId", Call.str(goods, "configId"));
		order.addProperty("type", 0);
		order.addProperty("created", System.currentTimeMillis());
		order.addProperty("outTradeNo", "CZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
		JsonObject user = store.find("users", "uid", c.uid());
		order.addProperty("userName", Call.str(user, "nickName"));
		order.addProperty("userImage", Call.str(user, "headUrl"));
		order.addProperty("phone", Call.str(user, "phone"));
		store.rows("shopOrders").add(order);
		return Route.ok(confirmBean(order, goods));
	}

	/** WinningReq {configId}: WinningBean rows of the paid orders, receiver name and phone as given in the address. */
	private static JsonObject winners(Call c) {
		JsonObject goods = c.store().find("shopGoods", "configId", Call.str(c.param(), "configId"));
		if (goods == null) {
			return Route.fail("000002", "商品不存在");
		}
		JsonArray data = new JsonArray();
		for (JsonObject order : c.store().where("shopOrders", "configId", Call.str(goods, "configId"))) {
			int type = type(c.store(), order);
			if (type == 1 || type == 4 || type == 5) {
				JsonObject address = Call.obj(order, "userAddress");
				JsonObject item = new JsonObject();
				item.addProperty("userName", address.has("name") ? Call.str(address, "name") : Call.str(order, "userName"));
				item.addProperty("userImage", Call.str(order, "userImage"));
				item.addProperty("phone", address.has("phone") ? Call.str(address, "phone") : Call.str(order, "phone"));
				item.addProperty("goodsTitle", Call.str(goods, "title"));
				item.addProperty("goodsName", Call.str(goods, "name"));
				item.addProperty("createTime", time(order.get("created").getAsLong()));
				data.add(item);
			}
		}
		return data.isEmpty() ? Route.fail("000003", "暂无中奖名单") : Route.ok(data);
	}

	/** IntegralPayReq {orderId, addrId}: takes the goods' points from the user and marks the order paid. */
	private static JsonObject integralPay(Call c) {
		JsonObject refused = payable(c);
		if (refused != null) {
			return refused;
		}
		JsonObject order = c.store().find("shopOrders", "orderId", Call.str(c.param(), "orderId"));
		int price = c.store().find("shopGoods", "configId", Call.str(order, "configId")).get("points").getAsInt();
		if (points(c) < price) {
			return Route.fail("000006", "积分不足，需要" + price + "积分");
		}
		AccountRoutes.user(c).addProperty("experience", points(c) - price);
		order.addProperty("type", 4);
		order.addProperty("payWay", "integral");
		return Route.ok(new JsonPrimitive(true));
	}

	/** AlipayReq / WeiXinPayReq {orderId, addrId}: the pay parameters; the payment never completes, the order stays unpaid. */
	private static JsonObject outsidePay(Call c, boolean weixin) {
		JsonObject refused = payable(c);
		if (refused != null) {
			return refused;
		}
		JsonObject order = c.store().find("shopOrders", "orderId", Call.str(c.param(), "orderId"));
		JsonObject goods = c.store().find("shopGoods", "configId", Call.str(order, "configId"));
		String nonce = Long.toHexString(System.nanoTime());
		JsonObject data = new JsonObject();
		if (weixin) {
			data.addProperty("appId", "wx_stub_app");
			data.addProperty("partnerId", "1900000109");
			data.addProperty("prepayId", "wx_prepay_" + Call.str(order, "orderId"));
			data.addProperty("nonceStr", nonce);
			data.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
			data.addProperty("packageValue", "Sign=WXPay");
			data.addProperty("sign", Integer.toHexString((Call.str(order, "orderId") + nonce).hashCode()));
		} else {
			data.addProperty("orderString", "out_trade_no=" + Call.str(order, "outTradeNo") + "&subject="
					+ Call.str(goods, "name") + "&total_amount=" + Call.str(goods, "price") + "&nonce=" + nonce);
		}
		return Route.ok(data);
	}

	/** CommonRequest: the user's SecondBeatsOrderBean rows, newest first. */
	private static JsonObject orderList(Call c) {
		if (c.uid().isEmpty()) {
			return Route.fail("000001", "请先登录");
		}
		JsonArray data = new JsonArray();
		List<JsonObject> orders = userOrders(c);
		Collections.reverse(orders);
		for (JsonObject order : orders) {
			JsonObject goods = c.store().find("shopGoods", "configId", Call.str(order, "configId"));
			JsonObject item = LifeRoutes.pick(goods, "configId", "title", "image", "name", "price");
			item.addProperty("orderId", Call.str(order, "orderId"));
			item.addProperty("type", type(c.store(), order));
			data.add(item);
		}
		return data.isEmpty() ? Route.fail("000003", "暂无订单") : Route.ok(data);
	}

	/** OrderDetailReq {orderId}: OrderDetailBean, time = ms left to pay. */
	private static JsonObject orderDetail(Call c) {
		JsonObject order = ownOrder(c);
		if (order == null) {
			return Route.fail("000002", "订单不存在");
		}
		JsonObject goods = c.store().find("shopGoods", "configId", Call.str(order, "configId"));
		JsonObject data = LifeRoutes.pick(goods, "title", "image", "name", "originalPrice", "postage", "price");
		int type = type(c.store(), order);
		data.addProperty("type", type);
		data.addProperty("time", type == 0 || type == 2
				? order.get("created").getAsLong() + PAY_LIMIT - System.currentTimeMillis() : 0);
		if (order.has("userAddress")) {
			data.add("userAddress", order.get("userAddress").deepCopy());
		}
		data.addProperty("outTradeNo", Call.str(order, "outTradeNo"));
		data.addProperty("createTime", time(order.get("created").getAsLong()));
		data.addProperty("logisticsName", Call.str(order, "logisticsName"));
		data.addProperty("logisticsNo", Call.str(order, "logisticsNo"));
		return Route.ok(data);
	}

	/** OrderUpdateReq {orderId, type}: 2 confirm receipt (shipped only), 3 cancel (unpaid only), 9 delete (received or cancelled). */
	private static JsonObject orderUpdate(Call c) {
		JsonObject order = ownOrder(c);
		if (order == null) {
			return Route.fail("000002", "订单不存在");
		}
		int now = type(c.store(), order);
		int to = c.param().has("type") ? c.param().get("type").getAsInt() : -1;
		if (to == 2 && now == 5) {
			order.addProperty("type", 1);
		} else if (to == 3 && (now == 0 || now == 2)) {
			close(c.store(), order);
		} else if (to == 9 && (now == 1 || now == 3)) {
			order.addProperty("deleted", true);
		} else {
			return LifeRoutes.reply(Route.OK, "当前订单状态不能进行此操作", new JsonPrimitive(false));
		}
		return Route.ok(new JsonPrimitive(true));
	}

	/** CommonRequest: the user's UserAddressBean rows, the default first. */
	private static JsonObject addressList(Call c) {
		if (c.uid().isEmpty()) {
			return Route.fail("000001", "请先登录");
		}
		List<JsonObject> rows = c.store().where("shopAddresses", "uid", c.uid());
		rows.sort((a, b) -> a.get("type").getAsInt() - b.get("type").getAsInt());
		JsonArray data = new JsonArray();
		for (JsonObject row : rows) {
			data.add(LifeRoutes.pick(row, "id", "name", "phone", "provinceName", "cityName", "areaName", "detail", "type"));
		}
		return data.isEmpty() ? Route.fail("000003", "暂无收货地址") : Route.ok(data);
	}

	/** ReceiptAddressReq {name, phone, provinceId, provinceName, cityId, cityName, areaId, areaName, detail, type}. */
	private static JsonObject addressAdd(Call c) {
		JsonObject p = c.param();
		if (c.uid().isEmpty()) {
			return Route.fail("000001", "请先登录");
		}
		if (Call.str(p, "name").trim().isEmpty()) {
			return Route.fail("000002", "收货人不能为空");
		}
		if (!Call.str(p, "phone").matches(PHONE)) {
			return Route.fail("000002", "手机号码格式不正确");
		}
		if (Call.str(p, "provinceName").isEmpty() || Call.str(p, "cityName").isEmpty()) {
			// the app checks no region itself and shows only data false (保存失败)
			return LifeRoutes.reply(Route.OK, "请选择所在地区", new JsonPrimitive(false));
		}
		if (Call.str(p, "detail").trim().isEmpty()) {
			return Route.fail("000002", "详细地址不能为空");
		}
		List<JsonObject> mine = c.store().where("shopAddresses", "uid", c.uid());
		JsonObject row = LifeRoutes.pick(p, "name", "phone", "provinceId", "provinceName", "cityId", "cityName", "areaId",
				"areaName", "detail");
		row.addProperty("uid", c.uid());
		row.addProperty("type", 2);
		c.store().add("shopAddresses", row);
		if (mine.isEmpty() || p.has("type") && p.get("type").getAsInt() == 1) {
			makeDefault(c, row);
		}
		return Route.ok(new JsonPrimitive(true));
	}

	/** UpdateUserAddressReq {id, type}: as the app sends it, 1 sets the default, 0 deletes (the next one becomes default). */
	private static JsonObject addressUpdate(Call c) {
		JsonObject row = c.store().find("shopAddresses", "id", Call.str(c.param(), "id"));
		if (row == null || c.uid().isEmpty() || !c.uid().equals(Call.str(row, "uid"))) {
			return Route.fail("000002", "地址不存在");
		}
		int type = c.param().has("type") ? c.param().get("type").getAsInt() : -1;
		if (type == 1) {
			makeDefault(c, row);
		} else if (type == 0) {
			c.store().rows("shopAddresses").remove(row);
			List<JsonObject> left = c.store().where("shopAddresses", "uid", c.uid());
			if (row.get("type").getAsInt() == 1 && !left.isEmpty()) {
				makeDefault(c, left.get(0));
			}
		} else {
			return Route.fail("000002", "参数不正确");
		}
		return Route.ok(new JsonPrimitive(true));
	}

	private static void makeDefault(Call c, JsonObject row) {
		for (JsonObject other : c.store().where("shopAddresses", "uid", c.uid())) {
			other.addProperty("type", other == row ? 1 : 2);
		}
	}

	/** Null when the order is the user's, unpaid and the address is the user's (its copy is kept on the order). */
	private static JsonObject payable(Call c) {
		JsonObject order = ownOrder(c);
		if (order == null) {
			return Route.fail("000002", "订单不存在");
		}
		int type = type(c.store(), order);
		if (type != 0 && type != 2) {
			return Route.fail("000005", type == 3 ? "订单已关闭" : "订单已支付");
		}
		JsonObject address = c.store().find("shopAddresses", "id", Call.str(c.param(), "addrId"));
		if (address == null || !c.uid().equals(Call.str(address, "uid"))) {
			return Route.fail("000002", "请选择收货地址");
		}
		order.add("userAddress", LifeRoutes.pick(address, "id", "name", "phone", "provinceName", "cityName", "areaName",
				"detail", "type"));
		return null;
	}

	/** The order's type, closing it first when its time to pay ran out. */
	private static int type(Store store, JsonObject order) {
		int type = order.get("type").getAsInt();
		if ((type == 0 || type == 2) && order.get("created").getAsLong() + PAY_LIMIT < System.currentTimeMillis()) {
			close(store, order);
			type = 3;
		}
		return type;
	}

	private static void close(Store store, JsonObject order) {
		order.addProperty("type", 3);
		JsonObject goods = store.find("shopGoods", "configId", Call.str(order, "configId"));
		goods.addProperty("stock", goods.get("stock").getAsInt() + 1);
	}

	private static JsonObject ownOrder(Call c) {
		JsonObject order = c.store().find("shopOrders", "orderId", Call.str(c.param(), "orderId"));
		return order == null || c.uid().isEmpty() || !c.uid().equals(Call.str(order, "uid"))
				|| order.has("deleted") ? null : order;
	}

	private static List<JsonObject> userOrders(Call c) {
		List<JsonObject> orders = new ArrayList<>();
		for (JsonObject order : c.store().where("shopOrders", "uid", c.uid())) {
			if (!order.has("deleted")) {
				orders.add(order);
			}
		}
		return orders;
	}

	private static JsonObject confirmBean(JsonObject order, JsonObject goods) {
		JsonObject bean = LifeRoutes.pick(goods, "title", "price");
		bean.addProperty("orderId", Call.str(order, "orderId"));
		return bean;
	}

	/** 1 not started, 2 on sale, 3 ended, 4 sold out. */
	private static int status(JsonObject goods) {
		long now = System.currentTimeMillis();
		if (now < goods.get("start").getAsLong()) {
			return 1;
		}
		if (now >= goods.get("end").getAsLong()) {
			return 3;
		}
		return goods.get("stock").getAsInt() <= 0 ? 4 : 2;
	}

	/** A user without a row in "users" (not seeded by the account area) counts as bound. */
	private static boolean hasPhone(Call c) {
		JsonObject user = c.store().find("users", "uid", c.uid());
		return user == null || !Call.str(user, "phone").isEmpty();
	}

	private static int points(Call c) {
		JsonObject user = AccountRoutes.user(c);
		return user == null ? 0 : AccountRoutes.points(user);
	}

	private static List<JsonObject> ofCity(Call c, String table) {
		String city = Call.str(c.param(), "cityCode");
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject row : c.store().rows(table)) {
			String cityCode = Call.str(row, "cityCode");
			if (cityCode.isEmpty() || cityCode.equals(city)) {
				found.add(row);
			}
		}
		return found;
	}

	private static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}
}

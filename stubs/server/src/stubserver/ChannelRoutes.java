/*
 * Backend replacement (stub server): channel paths. Channels are rows of table "channels"
 * (ChannelItem fields; "owner" marks a user's custom channel, "subscribed" the default
 * subscription, "start" the first-run picker). A user's order is a row of "channelOrders"
 * {uid, ids}.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

class ChannelRoutes {

	static void register(StubServer s) {
		s.route("/channel/queryAllChannelList", c -> Route.ok(userChannels(c.store(), c.uid())));
		s.route("/channel/queryStartChannelList", ChannelRoutes::startChannels);
		s.route("/channel/queryCommunityChannelList", ChannelRoutes::communityChannels);
		s.route("/channel/sortChannelList", ChannelRoutes::sortChannels);
	}

	/** AllChannelListResp.data: subscrbed in the user's saved order (or the default), the rest in left. */
	static JsonObject userChannels(Store store, String uid) {
		List<JsonObject> visible = visibleChannels(store, uid);
		List<JsonObject> subscribed = new ArrayList<>();
		JsonObject saved = store.find("channelOrders", "uid", uid);
		if (saved != null) {
			for (JsonElement id : saved.getAsJsonArray("ids")) {
				subscribed.add(byId(visible, id.getAsString()));
			}
		} else {
			for (JsonObject channel : visible) {
				if (channel.has("subscribed") && channel.get("subscribed").getAsBoolean()) {
					subscribed.add(channel);
				}
			}
		}
		List<JsonObject> left = new ArrayList<>(visible);
		left.removeAll(subscribed);
		return lists(items(subscribed, 1), items(left, 0));
	}

	private static JsonObject startChannels(Call c) {
		List<JsonObject> start = new ArrayList<>();
		for (JsonObject channel : visibleChannels(c.store(), "")) {
			if (channel.has("start") && channel.get("start").getAsBoolean()) {
				start.add(channel);
			}
		}
		return Route.ok(lists(items(start, 0), new JsonArray()));
	}

	private static JsonObject communityChannels(Call c) {
		return Route.ok(lists(items(c.store().rows("communityChannels"), 1), new JsonArray()));
	}

	/** SortChannelListReq: param [{channelId, channelName}]; an empty id is a new custom channel. */
	private static JsonObject sortChannels(Call c) {
		Store store = c.store();
		String uid = c.uid();
		JsonArray ids = new JsonArray();
		for (JsonElement e : c.paramList()) {
			String id = Call.str(e.getAsJsonObject(), "channelId");
			String name = Call.str(e.getAsJsonObject(), "channelName");
			if (id.isEmpty() && !name.isEmpty()) {
				id = customChannel(store, uid, name);
			}
			if (byId(visibleChannels(store, uid), id) != null && !ids.contains(new JsonPrimitive(id))) {
				ids.add(id);
			}
		}
		if (ids.isEmpty()) {
			return Route.fail("300001", "频道列表不能为空");
		}
		JsonObject saved = store.find("channelOrders", "uid", uid);
		if (saved == null) {
			saved = new JsonObject();
			saved.addProperty("uid", uid);
			store.rows("channelOrders").add(saved);
		}
		saved.add("ids", ids);
		return Route.ok(userChannels(store, uid));
	}

	private static String customChannel(Store store, String uid, String name) {
		for (JsonObject channel : store.where("channels", "owner", uid)) {
			if (name.equals(Call.str(channel, "channelName"))) {
				return Call.str(channel, "id");
			}
		}
		JsonObject channel = new JsonObject();
		channel.addProperty("channelName", name);
		channel.addProperty("type", "10");
		channel.addProperty("isFixed", 0);
		channel.addProperty("owner", uid);
		return Call.str(store.add("channels", channel), "id");
	}

	private static List<JsonObject> visibleChannels(Store store, String uid) {
		List<JsonObject> visible = new ArrayList<>();
		for (JsonObject channel : store.rows("channels")) {
			String owner = Call.str(channel, "owner");
			if (owner.isEmpty() || owner.equals(uid)) {
				visible.add(channel);
			}
		}
		return visible;
	}

	private static JsonObject byId(List<JsonObject> channels, String id) {
		for (JsonObject channel : channels) {
			if (id.equals(Call.str(channel, "id"))) {
				return channel;
			}
		}
		return null;
	}

	/** ChannelItem JSON: the row without store marks, with orderId and selected. */
	private static JsonArray items(List<JsonObject> rows, int selected) {
		JsonArray items = new JsonArray();
		for (JsonObject row : rows) {
			if (row == null) {
				continue;
			}
			JsonObject item = row.deepCopy();
			item.remove("owner");
			item.remove("subscribed");
			item.remove("start");
			item.addProperty("orderId", items.size() + 1);
			item.addProperty("selected", selected);
			items.add(item);
		}
		return items;
	}

	private static JsonObject lists(JsonArray subscribed, JsonArray left) {
		JsonObject data = new JsonObject();
		data.add("subscrbed", subscribed);
		data.add("left", left);
		return data;
	}
}

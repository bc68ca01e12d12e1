/*
 * Backend replacement (stub server): self-media accounts (自媒体) and their articles, the baike page,
 * the article click and dwell logs, retweets and events. Tables (seed-media.json):
 * "mediaTypes" {typeId, typeName}, "media" {id, name, image, introduce, host, typeId}, "mediaFollows"
 * {uid, mediaId}, "mediaNews" (articles: GeNewsBean fields + host, content, recom), "baike", "events"
 * {cityCode, activityUrl, imageUrl}; logs go to "clickLogs", "retentionLogs", "retweets".
 * The article paths shared with NewsRoutes (detail, click log, collect) answer here for ids of "mediaNews"
 * and pass other ids on to the route registered before.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class MediaRoutes {

	private static final int PAGE = 10;

	static void register(StubServer s) throws IOException {
		s.store().load("seed-media.json");
		for (String table : new String[] {"mediaNews", "baike", "events"}) {
			BoomRoutes.stamp(s.store(), table);
		}
		ownIds(s, "/news/queryNewsDetail", "id", c -> detail(c, c.store().find("mediaNews", "id", Call.str(c.param(), "id"))));
		ownIds(s, "/log/NewsDetailClick", "newsId", MediaRoutes::click);
		ownIds(s, "/user/collectNews", "newsId", c -> collect(c, true));
		ownIds(s, "/user/cancelCollect", "newsId", c -> collect(c, false));
		s.route("/baike/queryBaikeDetail", c -> detail(c, c.store().find("baike", "id", Call.str(c.param(), "id"))));
		s.route("/weMedia/queryWeMediaTypeList", MediaRoutes::types);
		s.route("/weMedia/queryWeMediaByTypeId", MediaRoutes::byType);
		s.route("/weMedia/queryMyWeMedia", MediaRoutes::mine);
		s.route("/weMedia/searchWeMedia", MediaRoutes::search);
		s.route("/weMedia/followWeMedia", MediaRoutes::follow);
		s.route("/weMedia/queryWeMediaDetails", MediaRoutes::articles);
		s.route("/log/userRetentionLog", MediaRoutes::dwell);
		s.route("/news/retweeted", MediaRoutes::retweet);
		s.route("/activity/queryActivityList", MediaRoutes::events);
	}

	/** Serves path for ids (param key) of a self-media article; others go to the route registered before. */
	private static void ownIds(StubServer s, String path, String key, Route route) {
		Route before = s.routes.get(URI.create(s.serviceUrl()).getPath() + path);
		s.route(path, c -> before == null || c.store().find("mediaNews", "id", Call.str(c.param(), key)) != null
				? route.handle(c) : before.handle(c));
	}

	/** MediaTypeResp.data: [{typeId, typeName}]. */
	private static JsonObject types(Call c) {
		JsonArray data = new JsonArray();
		c.store().rows("mediaTypes").forEach(t -> data.add(t.deepCopy()));
		return Route.ok(data);
	}

	/** MediaReq: param {typeId, offset}. */
	private static JsonObject byType(Call c) {
		String typeId = Call.str(c.param(), "typeId");
		if (c.store().find("mediaTypes", "typeId", typeId) == null) {
			return Route.fail(BoomRoutes.BAD, "分类不存在");
		}
		return Route.ok(medias(c, c.store().where("media", "typeId", typeId)));
	}

	/** MyMediaReq: param {offset}: the accounts the user follows. */
	private static JsonObject mine(Call c) {
		if (c.uid().isEmpty()) {
			return Route.fail(BoomRoutes.LOGIN, "请先登录");
		}
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject f : c.store().where("mediaFollows", "uid", c.uid())) {
			JsonObject m = c.store().find("media", "id", Call.str(f, "mediaId"));
			if (m != null) {
				found.add(m);
			}
		}
		return Route.ok(medias(c, found));
	}

	/** SerachStartReq: param {title, offset}: name or introduction contains it. */
	private static JsonObject search(Call c) {
		String word = Call.str(c.param(), "title").trim();
		if (word.isEmpty()) {
			return Route.fail(BoomRoutes.BAD, "请输入搜索内容");
		}
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject m : c.store().rows("media")) {
			if (Call.str(m, "name").contains(word) || Call.str(m, "introduce").contains(word)) {
				found.add(m);
			}
		}
		return Route.ok(medias(c, found));
	}

	/** FollowMediaReq: param {weMediaId, action "follow"|"unfollow"}. */
	private static JsonObject follow(Call c) {
		Store st = c.store();
		String id = Call.str(c.param(), "weMediaId");
		String action = Call.str(c.param(), "action");
		if (c.uid().isEmpty()) {
			return Route.fail(BoomRoutes.LOGIN, "请先登录");
		}
		if (st.find("media", "id", id) == null) {
			return Route.fail(BoomRoutes.BAD, "自媒体不存在");
		}
		JsonObject row = followRow(st, c.uid(), id);
		if ("follow".equals(action)) {
			if (row != null) {
				return Route.fail(BoomRoutes.BAD, "您已关注");
			}
			row = new JsonObject();
			row.addProperty("uid", c.uid());
			row.addProperty("mediaId", id);
			st.rows("mediaFollows").add(row);
			return Route.reply(Route.OK, "关注成功");
		}
		if ("unfollow".equals(action)) {
			if (row == null) {
				return Route.fail(BoomRoutes.BAD, "您尚未关注");
			}
			st.rows("mediaFollows").remove(row);
			return Route.reply(Route.OK, "取消成功");
		}
		return Route.fail(BoomRoutes.BAD, "操作不正确");
	}

	/** MediaNewsReq: param {host, type "recom"|"latest"|"hot"} -> GeNewsBean list. */
	private static JsonObject articles(Call c) {
		String host = Call.str(c.param(), "host");
		if (c.store().find("media", "host", host) == null) {
			return Route.fail(BoomRoutes.BAD, "自媒体不存在");
		}
		List<JsonObject> found = new ArrayList<>(c.store().where("mediaNews", "host", host));
		found.sort(Comparator.comparingLong((JsonObject n) -> -n.get("seqence").getAsLong()));
		switch (Call.str(c.param(), "type")) {
			case "recom":
				found.removeIf(n -> !n.has("recom") || !n.get("recom").getAsBoolean());
				break;
			case "hot":
				found.sort(Comparator.comparingLong((JsonObject n) -> -BoomRoutes.num(n, "lookCnt")));
				break;
			case "latest":
				break;
			default:
				return Route.fail(BoomRoutes.BAD, "类型不正确");
		}
		JsonArray data = new JsonArray();
		for (JsonObject n : found) {
			JsonObject item = n.deepCopy();
			item.remove("host");
			item.remove("content");
			item.remove("recom");
			item.remove("time");
			item.addProperty("createdTime", n.get("time").getAsLong());
			item.addProperty("published", BoomRoutes.date(n));
			item.addProperty("commentCnt", BoomComments.of(c.store(), Call.str(n, "id"), "5").size());
			item.addProperty("isAd", 0);
			data.add(item);
		}
		return Route.ok(data);
	}

	/** NewsDetailRequest: param {id} -> NewsDetailEntity. */
	private static JsonObject detail(Call c, JsonObject article) {
		if (article == null) {
			return Route.fail(BoomRoutes.BAD, "文章不存在");
		}
		JsonObject data = new JsonObject();
		for (String f : new String[] {"id", "title", "from", "content"}) {
			data.addProperty(f, Call.str(article, f));
		}
		data.addProperty("createdTime", article.get("time").getAsLong());
		data.addProperty("commentCnt", BoomComments.of(c.store(), Call.str(article, "id"), "5").size());
		return Route.ok(data);
	}

	/** NewsDetailReq: param {newsId, type}: counts a read of a self-media article. */
	private static JsonObject click(Call c) {
		String id = Call.str(c.param(), "newsId");
		if (id.isEmpty()) {
			return Route.fail(BoomRoutes.BAD, "文章id不能为空");
		}
		JsonObject n = c.store().find("mediaNews", "id", id);
		if (n != null) {
			n.addProperty("lookCnt", BoomRoutes.num(n, "lookCnt") + 1);
		}
		return log(c, "clickLogs");
	}

	/** FinLogReq: param {newsId, isAd, duration ms}. */
	private static JsonObject dwell(Call c) {
		if (Call.str(c.param(), "newsId").isEmpty() || !Call.str(c.param(), "duration").matches("\\d+")) {
			return Route.fail(BoomRoutes.BAD, "参数不正确");
		}
		return log(c, "retentionLogs");
	}

	/** CollectNewsReq: param {newsId}: the user's collection ("collections" {uid, objectId, kind, time}). */
	private static JsonObject collect(Call c, boolean add) {
		String id = Call.str(c.param(), "newsId");
		if (c.uid().isEmpty()) {
			return Route.fail(BoomRoutes.LOGIN, "请先登录");
		}
		JsonObject row = null;
		for (JsonObject r : c.store().where("collections", "uid", c.uid())) {
			row = id.equals(Call.str(r, "objectId")) ? r : row;
		}
		if (add == (row != null)) {
			return Route.fail(BoomRoutes.BAD, add ? "已经收藏过了" : "尚未收藏");
		}
		if (add) {
			row = new JsonObject();
			row.addProperty("uid", c.uid());
			row.addProperty("objectId", id);
			row.addProperty("kind", "news");
			row.addProperty("time", System.currentTimeMillis());
			c.store().add("collections", row);
		} else {
			c.store().rows("collections").remove(row);
		}
		return Route.ok(null);
	}

	/** ShareOrRetweetedReq: param {objectId, type, app}. */
	private static JsonObject retweet(Call c) {
		if (Call.str(c.param(), "objectId").isEmpty()) {
			return Route.fail(BoomRoutes.BAD, "分享对象不能为空");
		}
		return log(c, "retweets");
	}

	/** QueryEventListReq: param {cityCode, lastRecordDate} -> EventEntity list, newest first. */
	private static JsonObject events(Call c) {
		String city = Call.str(c.param(), "cityCode");
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject e : c.store().rows("events")) {
			if (city.isEmpty() || city.equals(Call.str(e, "cityCode"))) {
				found.add(e);
			}
		}
		found.sort(Comparator.comparingLong((JsonObject e) -> -e.get("seqence").getAsLong()));
		JsonArray data = new JsonArray();
		for (JsonObject e : BoomRoutes.page(found, BoomRoutes.num(c.param(), "lastRecordDate"), PAGE)) {
			JsonObject item = new JsonObject();
			item.addProperty("activityUrl", Call.str(e, "activityUrl"));
			item.addProperty("imageUrl", Call.str(e, "imageUrl"));
			item.add("seqence", e.get("seqence"));
			data.add(item);
		}
		return Route.ok(data);
	}

	private static JsonObject log(Call c, String table) {
		JsonObject row = c.param().deepCopy();
		row.addProperty("uid", c.uid());
		row.addProperty("time", System.currentTimeMillis());
		c.store().add(table, row);
		return Route.ok(null);
	}

	/** MediaBean JSON for the page at param offset (folloe = the user follows it). */
	private static JsonArray medias(Call c, List<JsonObject> rows) {
		int offset = (int) Math.max(0, BoomRoutes.num(c.param(), "offset"));
		JsonArray data = new JsonArray();
		for (JsonObject m : rows.subList(Math.min(offset, rows.size()), Math.min(offset + PAGE, rows.size()))) {
			JsonObject item = m.deepCopy();
			item.remove("typeId");
			item.addProperty("folloe", followRow(c.store(), c.uid(), Call.str(m, "id")) != null);
			data.add(item);
		}
		return data;
	}

	private static JsonObject followRow(Store st, String uid, String mediaId) {
		for (JsonObject f : st.where("mediaFollows", "uid", uid)) {
			if (mediaId.equals(Call.str(f, "mediaId"))) {
				return f;
			}
		}
		return null;
	}
}

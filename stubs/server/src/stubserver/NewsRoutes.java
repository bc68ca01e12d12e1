/*
 * Backend replacement (stub server): the paths of news feed, channels, articles, jokes and pictures, picture sets, special topics and news search;
 * their comments and praise are BoomComments'.
 * Tables (seed-news.json): "news" holds every item the lists show (NewsEntity fields plus store marks: "channel" id,
 * "cityCode" for local news, "recommend" for the 推荐 feed, "feed" 3/4/5 for funny/joke/beauty items, "subject" for a
 * topic's articles, "body" the article HTML, "bigNews"/"fowardUrl" for picture sets); "subjects", "banners", "indexes",
 * "weather", "hotWords", "newsReports". Shared with other areas: "comments" {id, objectId (what is commented), type, uid,
 * userName, userImage, comment, praiseCnt, commentObjectId/Name, commentedContent, time, seqence} as BoomComments
 * keeps them, "praises" {who, type, actionType, objectId} and "collections" {uid, objectId, kind news|video, time}
 * (AccountMe lists them).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

class NewsRoutes {

	static final int PAGE = 5;
	private static final int HOT_WORDS = 6;
	private static final String[] STORE_MARKS = { "channel", "cityCode", "recommend", "feed", "subject", "body", "bigNews", "fowardUrl" };

	static void register(StubServer s) {
		try {
			s.store().load("seed-news.json");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		s.route("/news/queryNewsList", NewsRoutes::newsList);
		s.route("/news/queryImageList", c -> feedList(c, Call.str(c.param(), "type")));
		s.route("/news/queryJokeList", c -> feedList(c, "4"));
		s.route("/news/queryBannerV2", NewsRoutes::banners);
		s.route("/index/getIndexByChannel", NewsRoutes::indexes);
		s.route("/client/getWeather", NewsRoutes::weather);
		s.route("/channel/delCustomChannel", NewsRoutes::delCustomChannel);
		s.route("/news/queryNewsDetail", NewsRoutes::newsDetail);
		s.route("/user/collectNews", c -> collect(c, Call.str(c.param(), "newsId"), "news", true));
		s.route("/user/cancelCollect", c -> collect(c, Call.str(c.param(), "newsId"), "news", false));
		s.route("/newNews/report", NewsRoutes::report);
		s.route("/news/getBigPictureNewsDetail", NewsRoutes::atlas);
		s.route("/news/querySubjectNews", NewsRoutes::subject);
		s.route("/news/submitSurvey", NewsRoutes::submitSurvey);
		s.route("/news/listHotWords", NewsRoutes::hotWords);
		s.route("/news/newsSearch", NewsRoutes::search);
	}

	/** QueryNewsListReq {action 1 newer / 0 older, lastRecordDate = a seqence, cityCode, channelId, channelName, type}; type 10 sends offset instead. */
	private static JsonObject newsList(Call c) {
		JsonObject p = c.param();
		String channelId = Call.str(p, "channelId");
		String type = Call.str(p, "type");
		if (channelId.isEmpty()) {
			return Route.fail("300002", "频道不存在");
		}
		String name = Call.str(p, "channelName");
		String cityCode = Call.str(p, "cityCode");
		List<JsonObject> rows = newsWhere(c.store(), n -> {
			String channel = Call.str(n, "channel");
			switch (type) {
			case "0":
				return channel.equals(channelId) || n.has("recommend");
			case "1":
				return channel.equals(channelId) && cityCode.equals(Call.str(n, "cityCode"));
			case "10":
				return !channel.isEmpty() && !name.isEmpty() && (Call.str(n, "title").contains(name) || Call.str(n, "keyword").contains(name));
			default:
				return channel.equals(channelId);
			}
		});
		if (p.has("offset")) {
			// 自定义频道按偏移分页，每页 10 条
			int from = (int) num(p, "offset");
			return Route.ok(items(c, slice(newest(rows), from, from + 10)));
		}
		return Route.ok(items(c, byCursor(rows, num(p, "lastRecordDate"), num(p, "action") == 1)));
	}

	/** QueryImageListReq {action, lastRecordDate, type}: funny (3), beauty (5) and joke (4) items. */
	private static JsonObject feedList(Call c, String feed) {
		if (!feed.equals("3") && !feed.equals("4") && !feed.equals("5")) {
			return Route.fail("300003", "不支持的图片类型");
		}
		List<JsonObject> rows = c.store().where("news", "feed", feed);
		return Route.ok(items(c, byCursor(rows, num(c.param(), "lastRecordDate"), num(c.param(), "action") == 1)));
	}

	/** AdvListResp: the channel's banners (local ones only for the request's city). */
	private static JsonObject banners(Call c) {
		String cityCode = Call.str(c.param(), "cityCode");
		JsonArray data = new JsonArray();
		for (JsonObject b : c.store().where("banners", "channel", Call.str(c.param(), "channelId"))) {
			if (!b.has("cityCode") || cityCode.equals(Call.str(b, "cityCode"))) {
				data.add(strip(b, "channel", "cityCode"));
			}
		}
		return Route.ok(data);
	}

	/** GetIndexResp: IndexReq {channelId}. */
	private static JsonObject indexes(Call c) {
		JsonArray data = new JsonArray();
		for (JsonObject i : c.store().where("indexes", "channel", Call.str(c.param(), "channelId"))) {
			data.add(strip(i, "channel"));
		}
		return Route.ok(data);
	}

	/** WeatherResp: the weather of base.cityCode (or base.city). */
	private static JsonObject weather(Call c) {
		JsonObject w = c.store().find("weather", "cityCode", Call.str(c.base(), "cityCode"));
		if (w == null) {
			w = c.store().find("weather", "city", Call.str(c.base(), "city"));
		}
		return w == null ? Route.fail("000002", "暂无该城市的天气") : Route.ok(strip(w, "cityCode", "city"));
	}

	/** DelCustomChannelReq: param [{channelId}], only the user's own custom channels. */
	private static JsonObject delCustomChannel(Call c) {
		if (c.uid().isEmpty()) {
			return Route.fail("100001", "请先登录");
		}
		List<JsonObject> mine = new ArrayList<>();
		for (JsonElement e : c.paramList()) {
			String id = Call.str(e.getAsJsonObject(), "channelId");
			JsonObject channel = c.store().find("channels", "id", id);
			if (channel == null || !c.uid().equals(Call.str(channel, "owner"))) {
				return Route.fail("300004", "只能删除自己的自定义频道");
			}
			mine.add(channel);
		}
		if (mine.isEmpty()) {
			return Route.fail("300004", "请选择要删除的频道");
		}
		c.store().rows("channels").removeAll(mine);
		JsonObject order = c.store().find("channelOrders", "uid", c.uid());
		for (JsonObject channel : mine) {
			if (order != null) {
				order.getAsJsonArray("ids").remove(channel.get("id"));
			}
		}
		return Route.ok(null);
	}

	/** NewsDetailResp.data: {id, title, from, createdTime, content, userImage, commentCnt}. */
	private static JsonObject newsDetail(Call c) {
		JsonObject n = news(c.store(), Call.str(c.param(), "id"));
		if (n == null) {
			return Route.fail("500001", "文章不存在或已删除");
		}
		JsonObject data = new JsonObject();
		data.add("id", n.get("id"));
		data.add("title", n.get("title"));
		data.addProperty("from", Call.str(n, "from"));
		data.addProperty("createdTime", num(n, "seqence"));
		data.addProperty("content", body(n));
		data.addProperty("userImage", "false");
		data.addProperty("commentCnt", num(n, "commentCnt"));
		return Route.ok(data);
	}

	private static String body(JsonObject n) {
		if (n.has("body")) {
			return Call.str(n, "body");
		}
		if (n.has("content")) {
			return "<p>" + Call.str(n, "content") + "</p>";
		}
		if (n.has("originImage")) {
			return "<img src='" + Call.str(n, "originImage") + "'/>";
		}
		return "<p>" + Call.str(n, "from") + "讯 " + Call.str(n, "title") + "。</p>";
	}

	/** Collect or cancel for the logged-in user; kind "news" (articles, pictures, picture sets, self-media articles) or "video". */
	static JsonObject collect(Call c, String id, String kind, boolean add) {
		if (c.uid().isEmpty()) {
			return Route.fail("100001", "请先登录");
		}
		boolean known = kind.equals("video") ? c.store().find("videos", "videoId", id) != null
				: news(c.store(), id) != null || c.store().find("mediaNews", "id", id) != null;
		if (!known) {
			return Route.fail("500001", "收藏的内容不存在");
		}
		JsonObject row = collection(c.store(), c.uid(), id);
		if (add == (row != null)) {
			return Route.fail("500002", add ? "已经收藏过了" : "尚未收藏");
		}
		if (add) {
			row = new JsonObject();
			row.addProperty("uid", c.uid());
			row.addProperty("objectId", id);
			row.addProperty("kind", kind);
			row.addProperty("time", System.currentTimeMillis());
			c.store().rows("collections").add(row);
		} else {
			c.store().rows("collections").remove(row);
		}
		return Route.ok(null);
	}

	static JsonObject collection(Store store, String uid, String id) {
		for (JsonObject row : store.where("collections", "uid", uid)) {
			if (id.equals(Call.str(row, "objectId"))) {
				return row;
			}
		}
		return null;
	}

	/** Writes userName/userImage: the user's profile, else what the app sent. */
	static void author(Call c, JsonObject row, String sentName, String sentImage) {
		JsonObject user = c.store().find("users", "uid", c.uid());
		String name = user == null ? "" : Call.str(user, "nickName");
		String image = user == null ? "" : Call.str(user, "headUrl");
		row.addProperty("userName", !name.isEmpty() ? name : !sentName.isEmpty() ? sentName : "匿名用户");
		row.addProperty("userImage", !image.isEmpty() ? image : sentImage);
	}

	/** One praise, tramp or vote per logged-in user and object (logged out ones are counted each time); null when this one counts. */
	static JsonObject vote(Call c, String type, String id, boolean good) {
		if (c.uid().isEmpty()) {
			return null;
		}
		for (JsonObject v : c.store().where("praises", "who", c.uid())) {
			if (id.equals(Call.str(v, "objectId")) && type.equals(Call.str(v, "type"))) {
				return Route.fail("600004", good ? "您已经赞过" : "您已经踩过");
			}
		}
		JsonObject v = new JsonObject();
		v.addProperty("who", c.uid());
		v.addProperty("type", type);
		v.addProperty("actionType", good ? 0 : 1);
		v.addProperty("objectId", id);
		c.store().add("praises", v);
		return null;
	}

	/** NewsReportReq {content, newsId}. */
	private static JsonObject report(Call c) {
		String newsId = Call.str(c.param(), "newsId");
		String content = Call.str(c.param(), "content").trim();
		if (news(c.store(), newsId) == null) {
			return Route.fail("500001", "文章不存在或已删除");
		}
		if (content.isEmpty()) {
			return Route.fail("180001", "请选择举报内容");
		}
		JsonObject r = new JsonObject();
		r.addProperty("uid", c.uid());
		r.addProperty("newsId", newsId);
		r.addProperty("content", content);
		r.addProperty("time", now());
		c.store().add("newsReports", r);
		return Route.ok(null);
	}

	/** AtlasResp.data: {bigPictureNews: {_id, title, fowardUrl, commentCnt, isCollection, bigNews}}. */
	private static JsonObject atlas(Call c) {
		JsonObject n = news(c.store(), Call.str(c.param(), "id"));
		if (n == null || !n.has("bigNews")) {
			return Route.fail("500001", "图集不存在或已删除");
		}
		JsonObject set = new JsonObject();
		set.add("_id", n.get("id"));
		set.add("title", n.get("title"));
		set.addProperty("fowardUrl", Call.str(n, "fowardUrl"));
		set.addProperty("commentCnt", num(n, "commentCnt"));
		set.addProperty("isCollection", collection(c.store(), c.uid(), Call.str(n, "id")) != null ? 1 : 0);
		set.add("bigNews", n.get("bigNews"));
		JsonObject data = new JsonObject();
		data.add("bigPictureNews", set);
		return Route.ok(data);
	}

	/** SubjectListResp.data: {title, image, description, keywords, newsList (grouped by keyword), survey}. */
	private static JsonObject subject(Call c) {
		String newsId = Call.str(c.param(), "newsId");
		JsonObject s = c.store().find("subjects", "newsId", newsId);
		if (s == null) {
			return Route.fail("120001", "专题不存在");
		}
		JsonObject data = strip(s, "newsId");
		List<JsonObject> members = new ArrayList<>();
		for (JsonElement keyword : s.getAsJsonArray("keywords")) {
			for (JsonObject n : newest(c.store().where("news", "subject", newsId))) {
				if (keyword.getAsString().equals(Call.str(n, "keyword"))) {
					members.add(n);
				}
			}
		}
		data.add("newsList", items(c, members));
		return Route.ok(data);
	}

	/** SubmitSurveyReq {id, aid}: SubjectVoteResp.data = the options with their counts. */
	private static JsonObject submitSurvey(Call c) {
		String id = Call.str(c.param(), "id");
		String aid = Call.str(c.param(), "aid");
		for (JsonObject s : c.store().rows("subjects")) {
			JsonObject survey = Call.obj(s, "survey");
			if (!id.equals(Call.str(survey, "id"))) {
				continue;
			}
			for (JsonElement e : survey.getAsJsonArray("options")) {
				JsonObject option = e.getAsJsonObject();
				if (aid.equals(Call.str(option, "aid"))) {
					JsonObject refused = vote(c, "survey", id, true);
					if (refused != null) {
						return Route.fail("120003", "您已经投过票了");
					}
					inc(option, "count", 1);
					return Route.ok(survey.getAsJsonArray("options"));
				}
			}
			return Route.fail("120002", "投票选项不存在");
		}
		return Route.fail("120001", "调查不存在");
	}

	/** NewsSearchHotReq {searchIndex}: the next words after the cursor, from the start again after the last. */
	private static JsonObject hotWords(Call c) {
		long cursor = num(c.param(), "searchIndex");
		List<JsonObject> words = new ArrayList<>(c.store().rows("hotWords"));
		words.sort(Comparator.comparingLong(w -> num(w, "searchIndex")));
		JsonArray page = new JsonArray();
		for (JsonObject w : words) {
			if (num(w, "searchIndex") > cursor && page.size() < HOT_WORDS) {
				page.add(w);
			}
		}
		if (page.isEmpty()) {
			words.stream().limit(HOT_WORDS).forEach(page::add);
		}
		JsonObject data = new JsonObject();
		data.add("hotWords", page);
		return Route.ok(data);
	}

	/** NewSearchReq {key, pageNo from 0, pageSize}: articles whose title, keyword or source has the key; the key marked red. */
	private static JsonObject search(Call c) {
		String key = Call.str(c.param(), "key").trim();
		if (key.isEmpty()) {
			return Route.fail("500003", "请输入搜索内容");
		}
		int size = (int) Math.min(Math.max(num(c.param(), "pageSize"), 1), 50);
		int from = (int) Math.max(num(c.param(), "pageNo"), 0) * size;
		List<JsonObject> found = newsWhere(c.store(), n -> (n.has("channel") || n.has("subject"))
				&& (Call.str(n, "title").contains(key) || Call.str(n, "keyword").contains(key) || Call.str(n, "from").contains(key)));
		JsonArray data = items(c, slice(newest(found), from, from + size));
		for (JsonElement e : data) {
			JsonObject item = e.getAsJsonObject();
			item.addProperty("title", Call.str(item, "title").replace(key, "<font color='#FF0000'>" + key + "</font>"));
		}
		return Route.ok(data);
	}

	// ---- shared helpers ----

	static JsonObject news(Store store, String id) {
		return id.isEmpty() ? null : store.find("news", "id", id);
	}

	private static List<JsonObject> newsWhere(Store store, Predicate<JsonObject> test) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject n : store.rows("news")) {
			if (test.test(n)) {
				found.add(n);
			}
		}
		return found;
	}

	/** Newest first by seqence. */
	static List<JsonObject> newest(List<JsonObject> rows) {
		List<JsonObject> sorted = new ArrayList<>(rows);
		sorted.sort(Comparator.comparingLong((JsonObject r) -> num(r, "seqence")).reversed());
		return sorted;
	}

	/** A page by a seqence cursor: 0 the newest; otherwise the rows newer (refresh) or older (load more) than it. */
	static List<JsonObject> byCursor(List<JsonObject> rows, long cursor, boolean newer) {
		List<JsonObject> page = new ArrayList<>();
		for (JsonObject r : newest(rows)) {
			long seq = num(r, "seqence");
			if ((cursor <= 0 || (newer ? seq > cursor : seq < cursor)) && page.size() < PAGE) {
				page.add(r);
			}
		}
		return page;
	}

	static <T> List<T> slice(List<T> rows, int from, int to) {
		return from >= rows.size() || from >= to ? new ArrayList<>() : rows.subList(from, Math.min(to, rows.size()));
	}

	/** NewsEntity JSON: the row without store marks, with the caller's star. */
	private static JsonArray items(Call c, List<JsonObject> rows) {
		JsonArray items = new JsonArray();
		for (JsonObject row : rows) {
			JsonObject item = strip(row, STORE_MARKS);
			boolean star = collection(c.store(), c.uid(), Call.str(row, "id")) != null;
			item.addProperty("isCollected", star);
			item.addProperty("isStar", star);
			item.addProperty("createdTime", num(row, "seqence"));
			items.add(item);
		}
		return items;
	}

	static JsonObject strip(JsonObject row, String... keys) {
		JsonObject copy = row.deepCopy();
		for (String key : keys) {
			copy.remove(key);
		}
		return copy;
	}

	/** A number field (also one sent as a string); 0 when absent or not a number. */
	static long num(JsonObject o, String key) {
		try {
			return Long.parseLong(Call.str(o, key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static void inc(JsonObject o, String key, int by) {
		o.addProperty(key, num(o, key) + by);
	}

	static String now() {
		return time(System.currentTimeMillis());
	}

	static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}
}

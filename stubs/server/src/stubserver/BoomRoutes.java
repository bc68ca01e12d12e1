/*
 * Backend replacement (stub server): tip-offs (爆料) and community posts, publishing, reports, deletes,
 * and topics. Tables (seed-boom.json): "tipoffs" {id, uid, userName, headImage,
 * cityCode, channelId, topicId, topicTitle, address, content, contents, images, praiseNum, commentUsers,
 * best (精华), time, seqence}, "topics", "tipoffReports"; seeded rows give "agoHours"
 * instead of time. Comments and praise are in BoomComments, a user's page and follows in BoomUsers.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

class BoomRoutes {

	static final String BAD = "000002";
	static final String NO_DATA = "000004";
	static final String LOGIN = "000005";
	static final int PAGE = 5;
	private static final int TOPIC_PAGE = 5;
	private static final long HOUR = 3600_000L;
	private static long sLastSeq;

	static void register(StubServer s) throws IOException {
		s.store().load("seed-boom.json");
		for (String table : new String[] {"tipoffs", "comments", "follows"}) {
			stamp(s.store(), table);
		}
		for (JsonObject t : s.store().rows("tipoffs")) {
			for (JsonElement img : t.getAsJsonArray("images")) {
				sizeImage(s, img.getAsJsonObject());
			}
		}
		s.route("/news/queryTipoffList", BoomRoutes::tipoffList);
		s.route("/news/queryTipoffDetail", BoomRoutes::tipoffDetail);
		s.route("/news/tipoff", BoomRoutes::publish);
		s.route("/news/tipoffReport", BoomRoutes::report);
		s.route("/common/delRecord", BoomRoutes::delete);
		s.route("/topic/topicList", BoomRoutes::topicList);
		s.route("/topic/topicDtail", BoomRoutes::topicDetail);
		BoomComments.register(s);
		BoomUsers.register(s);
	}

	/** QueryBoomListReq / QueryNewsListReq: type ""|0 latest, 1 hot (hotType 0 24h, 1 7d, 2 30d), 2 mine, 3 channel, 4 best-of. */
	private static JsonObject tipoffList(Call c) {
		JsonObject p = c.param();
		String type = Call.str(p, "type");
		String city = Call.str(p, "cityCode");
		String channel = Call.str(p, "channelId");
		long cursor = num(p, "lastRecordDate");
		boolean anyChannel = channel.isEmpty() || isGeneralChannel(c.store(), channel);
		Predicate<JsonObject> inCity = t -> city.isEmpty() || city.equals(Call.str(t, "cityCode"));
		Predicate<JsonObject> inChannel = t -> anyChannel || channel.equals(Call.str(t, "channelId"));
		JsonObject data = new JsonObject();
		List<JsonObject> found;
		switch (type) {
			case "":
			case "0":
				found = page(newest(c.store(), inCity), cursor, PAGE);
				break;
			case "1":
				long hot = p.has("hotType") ? num(p, "hotType") : 2;
				long since = System.currentTimeMillis() - HOUR * (hot == 0 ? 24 : hot == 1 ? 24 * 7 : 24 * 30);
				found = cursor > 0 ? new ArrayList<>()
						: newest(c.store(), inCity.and(inChannel).and(t -> t.get("time").getAsLong() >= since));
				found.sort(Comparator.comparingInt((JsonObject t) -> t.get("praiseNum").getAsInt()).reversed());
				found = found.subList(0, Math.min(10, found.size()));
				break;
			case "2":
				if (c.uid().isEmpty()) {
					return Route.fail(LOGIN, "请先登录");
				}
				List<JsonObject> mine = newest(c.store(), t -> c.uid().equals(Call.str(t, "uid")));
				JsonObject other = new JsonObject();
				other.addProperty("tipoffCnt", mine.size());
				other.addProperty("praiseCnt", mine.stream().mapToInt(t -> t.get("praiseNum").getAsInt()).sum());
				data.add("other", other);
				found = page(mine, cursor, PAGE);
				break;
			case "3":
				found = page(newest(c.store(), inCity.and(inChannel)), cursor, PAGE);
				break;
			case "4":
				found = newest(c.store(), inCity.and(inChannel).and(t -> t.has("best") && t.get("best").getAsBoolean()));
				found = found.subList(0, Math.min(3, found.size()));
				break;
			default:
				return Route.fail(BAD, "爆料类型不正确");
		}
		data.add("tipoffList", tipoffs(c, found));
		return Route.ok(data);
	}

	/** BoomDetailReq: param {id}; 501001 makes the detail screen close. */
	private static JsonObject tipoffDetail(Call c) {
		JsonObject t = c.store().find("tipoffs", "id", Call.str(c.param(), "id"));
		return t == null ? Route.fail("501001", "该爆料已被删除") : Route.ok(tipoff(c, t));
	}

	/** TipoffReq: text required; images are {image, originImage} URLs the upload path answered ("" = a deleted slot). */
	private static JsonObject publish(Call c) {
		Store st = c.store();
		String uid = c.uid();
		if (uid.isEmpty()) {
			return Route.fail(LOGIN, "请先登录");
		}
		JsonObject p = c.param();
		String content = Call.str(p, "content").trim();
		if (content.isEmpty()) {
			return Route.fail(BAD, "爆料内容不能为空");
		}
		String topicId = Call.str(p, "topicId");
		JsonObject topic = topicId.isEmpty() ? null : st.find("topics", "id", topicId);
		if (!topicId.isEmpty() && topic == null) {
			return Route.fail(BAD, "话题不存在");
		}
		JsonArray images = new JsonArray();
		if (p.has("images") && p.get("images").isJsonArray()) {
			for (JsonElement e : p.getAsJsonArray("images")) {
				JsonObject img = e.getAsJsonObject().deepCopy();
				for (String key : new String[] {"image", "originImage"}) {
					if (!Call.str(img, key).isEmpty() && uploaded(c.server, Call.str(img, key)) == null) {
						return Route.fail(BAD, "图片未上传");
					}
				}
				sizeImage(c.server, img);
				images.add(img);
			}
		}
		boolean reward = newest(st, t -> uid.equals(Call.str(t, "uid")) && today(t)).isEmpty();
		JsonObject t = new JsonObject();
		t.addProperty("id", "t" + st.nextId());
		t.addProperty("uid", uid);
		t.addProperty("userName", Call.str(p, "userName"));
		t.addProperty("headImage", Call.str(p, "userImage"));
		t.addProperty("cityCode", Call.str(p, "cityCode").isEmpty() ? Call.str(c.base(), "cityCode") : Call.str(p, "cityCode"));
		t.addProperty("channelId", Call.str(p, "channelId"));
		t.addProperty("address", Call.str(p, "address"));
		t.addProperty("content", content);
		if (p.has("contents") && p.get("contents").isJsonArray()) {
			t.add("contents", p.get("contents"));
		}
		if (topic != null) {
			t.addProperty("topicId", topicId);
			t.addProperty("topicTitle", Call.str(topic, "title"));
		}
		t.add("images", images);
		t.addProperty("praiseNum", 0);
		t.add("commentUsers", new JsonArray());
		long now = nextSeq();
		t.addProperty("time", now);
		t.addProperty("seqence", now);
		st.add("tipoffs", t);
		JsonObject data = new JsonObject();
		data.addProperty("reward", reward);
		return Route.ok(data);
	}

	/** BoomReportReq: param {tipoffId, type 0 (own words, text required) .. 6, content}. */
	private static JsonObject report(Call c) {
		JsonObject p = c.param();
		if (c.store().find("tipoffs", "id", Call.str(p, "tipoffId")) == null) {
			return Route.fail(BAD, "爆料不存在");
		}
		long type = num(p, "type");
		if (type < 0 || type > 6) {
			return Route.fail(BAD, "请选择举报类型");
		}
		if (type == 0 && Call.str(p, "content").trim().isEmpty()) {
			return Route.fail(BAD, "请输入举报内容");
		}
		JsonObject row = p.deepCopy();
		row.addProperty("uid", c.uid());
		row.addProperty("deviceId", Call.str(c.base(), "deviceId"));
		row.addProperty("time", System.currentTimeMillis());
		c.store().add("tipoffReports", row);
		return Route.reply(Route.OK, "举报成功");
	}

	/** DelReq: param {id, type "1"}: one's own tip-off and its comments (AccountMe answers notices, type "0"). */
	private static JsonObject delete(Call c) {
		Store st = c.store();
		String id = Call.str(c.param(), "id");
		String type = Call.str(c.param(), "type");
		if (c.uid().isEmpty()) {
			return Route.fail(LOGIN, "请先登录");
		}
		if ("1".equals(type)) {
			JsonObject t = st.find("tipoffs", "id", id);
			if (t == null) {
				return Route.fail(BAD, "爆料不存在");
			}
			if (!c.uid().equals(Call.str(t, "uid"))) {
				return Route.fail(BAD, "只能删除自己的爆料");
			}
			st.rows("tipoffs").remove(t);
			st.rows("comments").removeIf(cm -> id.equals(Call.str(cm, "objectId")) && "6".equals(Call.str(cm, "type")));
			return Route.reply(Route.OK, "删除成功");
		}
		return Route.fail(BAD, "删除类型不正确");
	}

	/**
	 * TopicReq: param channelId = a community channel (its topics; all for 最新/热门), else a title to search ("" = all);
	 * start = the offset of the page (the previous reply's start).
	 */
	private static JsonObject topicList(Call c) {
		Store st = c.store();
		String key = Call.str(c.param(), "channelId").trim();
		int start = (int) num(c.param(), "start");
		boolean channel = st.find("communityChannels", "id", key) != null;
		JsonArray list = new JsonArray();
		for (JsonObject t : st.rows("topics")) {
			boolean hit = channel ? isGeneralChannel(st, key) || key.equals(Call.str(t, "channelId"))
					: Call.str(t, "title").contains(key);
			if (hit) {
				JsonObject item = new JsonObject();
				for (String f : new String[] {"id", "title", "image", "content"}) {
					item.addProperty(f, Call.str(t, f));
				}
				list.add(item);
			}
		}
		if (list.isEmpty() && !channel) {
			return Route.fail(NO_DATA, "没有找到相关话题");
		}
		if (start > 0 && start >= list.size()) {
			return Route.fail(BAD, "没有更多话题了");
		}
		JsonArray page = new JsonArray();
		for (int i = start; i < Math.min(start + TOPIC_PAGE, list.size()); i++) {
			page.add(list.get(i));
		}
		JsonObject data = new JsonObject();
		data.add("topicList", page);
		data.addProperty("start", start + page.size());
		return Route.ok(data);
	}

	/** TopicDetailReq: param {topicId, lastRecordDate}: the topic and a page of its tip-offs. */
	private static JsonObject topicDetail(Call c) {
		JsonObject p = c.param();
		String id = Call.str(p, "topicId");
		JsonObject t = c.store().find("topics", "id", id);
		if (t == null) {
			return Route.fail(BAD, "话题不存在");
		}
		List<JsonObject> posts = newest(c.store(), b -> id.equals(Call.str(b, "topicId")));
		JsonObject topic = new JsonObject();
		for (String f : new String[] {"title", "content", "image", "type", "adress"}) {
			topic.addProperty(f, Call.str(t, f));
		}
		topic.addProperty("participateNum", posts.stream().map(b -> Call.str(b, "uid")).distinct().count());
		topic.addProperty("commentNum", posts.size());
		JsonObject data = new JsonObject();
		data.add("topic", topic);
		data.add("tipoffs", tipoffs(c, page(posts, num(p, "lastRecordDate"), PAGE)));
		return Route.ok(data);
	}

	/** BoomEntity JSON as the viewer sees it (isGood = the viewer praised it; first 6 comments). */
	static JsonObject tipoff(Call c, JsonObject t) {
		Store st = c.store();
		String id = Call.str(t, "id");
		JsonObject o = new JsonObject();
		o.addProperty("tipoffId", id);
		o.addProperty("uid", Call.str(t, "uid"));
		o.addProperty("userName", userName(st, Call.str(t, "uid"), Call.str(t, "userName")));
		o.addProperty("headImage", userHead(st, Call.str(t, "uid"), Call.str(t, "headImage")));
		o.addProperty("address", Call.str(t, "address"));
		o.addProperty("date", date(t));
		o.addProperty("content", Call.str(t, "content"));
		for (String f : new String[] {"contents", "topicId", "topicTitle", "images", "commentUsers"}) {
			if (t.has(f)) {
				o.add(f, t.get(f).deepCopy());
			}
		}
		List<JsonObject> comments = BoomComments.of(st, id, "6");
		JsonArray first = new JsonArray();
		for (JsonObject cm : comments.subList(0, Math.min(6, comments.size()))) {
			first.add(BoomComments.comment(c, cm));
		}
		o.add("comments", first);
		o.addProperty("praiseNum", t.get("praiseNum").getAsInt());
		o.addProperty("commentCnt", comments.size());
		o.addProperty("seqence", t.get("seqence").getAsLong());
		o.addProperty("isGood", BoomComments.praised(st, BoomComments.who(c), "1", id));
		return o;
	}

	static JsonArray tipoffs(Call c, List<JsonObject> rows) {
		JsonArray list = new JsonArray();
		rows.forEach(t -> list.add(tipoff(c, t)));
		return list;
	}

	/** Tip-offs matching, newest (highest seqence) first. */
	static List<JsonObject> newest(Store st, Predicate<JsonObject> filter) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject t : st.rows("tipoffs")) {
			if (filter.test(t)) {
				found.add(t);
			}
		}
		found.sort(Comparator.comparingLong((JsonObject t) -> t.get("seqence").getAsLong()).reversed());
		return found;
	}

	/** The next page of a newest-first list: items below the cursor seqence (0 = first page). */
	static List<JsonObject> page(List<JsonObject> newestFirst, long cursor, int size) {
		List<JsonObject> page = new ArrayList<>();
		for (JsonObject row : newestFirst) {
			if (page.size() < size && (cursor <= 0 || row.get("seqence").getAsLong() < cursor)) {
				page.add(row);
			}
		}
		return page;
	}

	private static boolean isGeneralChannel(Store st, String channelId) {
		JsonObject ch = st.find("communityChannels", "id", channelId);
		return ch != null && "0".equals(Call.str(ch, "type"));
	}

	static long num(JsonObject o, String key) {
		try {
			return Long.parseLong(Call.str(o, key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String userName(Store st, String uid, String fallback) {
		JsonObject u = st.find("users", "uid", uid);
		return u == null || Call.str(u, "nickName").isEmpty() ? fallback : Call.str(u, "nickName");
	}

	static String userHead(Store st, String uid, String fallback) {
		JsonObject u = st.find("users", "uid", uid);
		return u == null || Call.str(u, "headUrl").isEmpty() ? fallback : Call.str(u, "headUrl");
	}

	static String date(JsonObject row) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(row.get("time").getAsLong()));
	}

	static boolean today(JsonObject row) {
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
		return day.format(new Date(row.get("time").getAsLong())).equals(day.format(new Date()));
	}

	/** A seqence that is the creation time and grows strictly. */
	static synchronized long nextSeq() {
		sLastSeq = Math.max(System.currentTimeMillis(), sLastSeq + 1);
		return sLastSeq;
	}

	/** Seeded rows: "agoHours" -> time and seqence (ms). */
	static synchronized void stamp(Store st, String table) {
		long now = System.currentTimeMillis();
		for (JsonObject row : st.rows(table)) {
			if (row.has("agoHours")) {
				long time = now - (long) (row.remove("agoHours").getAsDouble() * HOUR);
				row.addProperty("time", time);
				row.addProperty("seqence", time);
			}
		}
	}

	/** The saved file behind an upload-base URL, or null. */
	static Path uploaded(StubServer s, String url) {
		String prefix = s.uploadUrl() + "/";
		if (!url.startsWith(prefix) || url.indexOf('/', prefix.length()) >= 0) {
			return null;
		}
		Path file = s.filesDir().resolve(url.substring(prefix.length()));
		return file.toFile().isFile() ? file : null;
	}

	/** Fills originWidth/originHeight of an {image, originImage} from the saved file. */
	private static void sizeImage(StubServer s, JsonObject img) {
		int w = 0;
		int h = 0;
		Path file = uploaded(s, Call.str(img, "originImage"));
		if (file != null) {
			try {
				BufferedImage image = ImageIO.read(file.toFile());
				if (image != null) {
					w = image.getWidth();
					h = image.getHeight();
				}
			} catch (IOException unreadable) {
				// not an image: no size
			}
		}
		img.addProperty("originWidth", w);
		img.addProperty("originHeight", h);
	}
}

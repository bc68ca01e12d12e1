/*
 * Backend replacement (stub server): the me tab's lists. System notices ("notices"; per user "noticeReads" and
 * "noticeDeletes"), replies to me ("replies", uid = who was replied to), collections (NewsRoutes' "collections":
 * uid, kind news|video, objectId, time; added and removed through the news and video paths), points tasks ("tasks"
 * by rewardIndex, done per user in "taskLogs"), links ("accountLinks": mall, forward) and the invitation page and
 * QR code of each user's code under the share base. A reply to a comment (commentToComment) is also a "replies" row
 * of the user replied to.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

class AccountMe {

	static final int TASK_BIND_PHONE = 20;
	static final int TASK_INVITE = 22;
	private static final int PAGE = 5;

	static void register(StubServer s) {
		s.route("/notice/getUnreadNoticeCount", AccountMe::unreadCount);
		s.route("/notice/querySystemNoticeList", AccountMe::noticeList);
		s.route("/notice/querySystemNoticeDetail", AccountMe::noticeDetail);
		s.route("/notice/queryCommentNoticeList", AccountMe::replyList);
		Route tipoffs = s.routes.get(AccountRoutes.fullPath(s, "/common/delRecord"));
		s.route("/common/delRecord", c -> "0".equals(Call.str(c.param(), "type")) ? deleteNotice(c)
				: tipoffs != null ? tipoffs.handle(c) : Route.fail(AccountRoutes.REFUSED, "不支持的删除类型"));
		s.route("/newNews/queryMyCollectionList", AccountMe::newsCollections);
		s.route("/video/myVideoCollection", AccountMe::videoCollections);
		s.route("/task/getTask", AccountMe::taskSchedule);
		s.route("/task/reward", AccountMe::taskReward);
		s.route("/duiba/mallUrl", AccountMe::mallUrl);
		s.route("/user/getUserCode", AccountMe::userCode);
		s.route("/qrcode/queryQrcodeUrl", AccountMe::qrcodeUrl);
		s.routes.put(URI.create(s.shareUrl()).getPath() + "/qrcode/invitation", AccountMe::invitationPage);
		s.routes.put(URI.create(s.shareUrl()).getPath() + "/qrcode/image", AccountMe::qrcodeImage);
		Route toComment = s.routes.get(AccountRoutes.fullPath(s, "/comment/commentToComment"));
		s.route("/comment/commentToComment", c -> replied(c, toComment.handle(c)));
	}

	private static long seq(JsonObject row) {
		return row.has("seqence") ? row.get("seqence").getAsLong() : 0;
	}

	/** Newest first; with a cursor (the last seqence shown) only older rows; at most PAGE. */
	private static List<JsonObject> page(List<JsonObject> rows, String cursor) {
		long before = cursor.matches("\\d{1,18}") ? Long.parseLong(cursor) : 0;
		List<JsonObject> sorted = new ArrayList<>(rows);
		sorted.sort((a, b) -> Long.compare(seq(b), seq(a)));
		List<JsonObject> page = new ArrayList<>();
		for (JsonObject row : sorted) {
			if ((before == 0 || seq(row) < before) && page.size() < PAGE) {
				page.add(row);
			}
		}
		return page;
	}

	private static boolean marked(Store store, String table, String uid, String noticeId) {
		for (JsonObject r : store.where(table, "uid", uid)) {
			if (noticeId.equals(Call.str(r, "noticeId"))) {
				return true;
			}
		}
		return false;
	}

	private static void mark(Store store, String table, String uid, String noticeId) {
		if (!marked(store, table, uid, noticeId)) {
			JsonObject r = new JsonObject();
			r.addProperty("uid", uid);
			r.addProperty("noticeId", noticeId);
			store.rows(table).add(r);
		}
	}

	/** The notices this user has not deleted. */
	private static List<JsonObject> notices(Call c) {
		List<JsonObject> kept = new ArrayList<>();
		for (JsonObject n : c.store().rows("notices")) {
			if (!marked(c.store(), "noticeDeletes", c.uid(), Call.str(n, "noticeId"))) {
				kept.add(n);
			}
		}
		return kept;
	}

	/** NotifyCountResp.data: self = unread replies, sys = unread notices, experience = points. */
	private static JsonObject unreadCount(Call c) {
		JsonObject u = AccountRoutes.user(c);
		if (u == null) {
			return AccountRoutes.noLogin();
		}
		int sys = 0;
		for (JsonObject n : notices(c)) {
			sys += marked(c.store(), "noticeReads", c.uid(), Call.str(n, "noticeId")) ? 0 : 1;
		}
		int self = 0;
		for (JsonObject r : c.store().where("replies", "uid", c.uid())) {
			self += r.has("read") && r.get("read").getAsBoolean() ? 0 : 1;
		}
		JsonObject data = new JsonObject();
		data.addProperty("self", self);
		data.addProperty("sys", sys);
		data.addProperty("experience", String.valueOf(AccountRoutes.points(u)));
		return Route.ok(data);
	}

	/** SystemNotifyReq {lastRecordDate = cursor}: SystemNotifyBean list (no content). */
	private static JsonObject noticeList(Call c) {
		if (AccountRoutes.user(c) == null) {
			return AccountRoutes.noLogin();
		}
		JsonArray data = new JsonArray();
		for (JsonObject n : page(notices(c), Call.str(c.param(), "lastRecordDate"))) {
			JsonObject item = n.deepCopy();
			item.remove("content");
			data.add(item);
		}
		return Route.ok(data);
	}

	/** SystemNotifyReq {noticeId}: {date, content}; the notice counts as read. */
	private static JsonObject noticeDetail(Call c) {
		JsonObject n = c.store().find("notices", "noticeId", AccountRoutes.p(c, "noticeId"));
		if (n == null || marked(c.store(), "noticeDeletes", c.uid(), Call.str(n, "noticeId"))) {
			return Route.fail(AccountRoutes.REFUSED, "该通知不存在");
		}
		if (!c.uid().isEmpty()) {
			mark(c.store(), "noticeReads", c.uid(), Call.str(n, "noticeId"));
		}
		JsonObject data = new JsonObject();
		data.add("date", n.get("date"));
		data.add("content", n.get("content"));
		return Route.ok(data);
	}

	/** DelReq {id, type "0"}: hides a notice for this user. */
	private static JsonObject deleteNotice(Call c) {
		String id = AccountRoutes.p(c, "id");
		if (AccountRoutes.user(c) == null) {
			return AccountRoutes.noLogin();
		}
		if (c.store().find("notices", "noticeId", id) == null || marked(c.store(), "noticeDeletes", c.uid(), id)) {
			return Route.fail(AccountRoutes.REFUSED, "该通知不存在");
		}
		mark(c.store(), "noticeDeletes", c.uid(), id);
		return Route.ok(null);
	}

	/** ReplyMeReq {lastRecordDate = cursor}: ReplyMeBean list; what is sent counts as read. */
	private static JsonObject replyList(Call c) {
		if (AccountRoutes.user(c) == null) {
			return AccountRoutes.noLogin();
		}
		JsonArray data = new JsonArray();
		for (JsonObject r : page(c.store().where("replies", "uid", c.uid()), Call.str(c.param(), "lastRecordDate"))) {
			r.addProperty("read", true);
			JsonObject item = r.deepCopy();
			item.remove("uid");
			item.remove("read");
			data.add(item);
		}
		return Route.ok(data);
	}

	/** A reply stored by the comment path, as a "replies" row of the user replied to (commentObjectId). */
	private static JsonObject replied(Call c, JsonObject reply) {
		JsonObject d = Call.obj(reply, "data");
		if (d.has("seqence")) {
			JsonObject tipoff = c.store().find("tipoffs", "id", Call.str(c.param(), "id"));
			JsonArray images = tipoff != null && tipoff.has("images") ? tipoff.getAsJsonArray("images") : new JsonArray();
			JsonObject r = new JsonObject();
			r.addProperty("uid", Call.str(d, "commentObjectId"));
			r.addProperty("objectId", Call.str(c.param(), "id"));
			r.addProperty("commenterName", Call.str(d, "userName"));
			r.addProperty("comment", Call.str(d, "comment"));
			r.addProperty("date", Call.str(d, "createdTime").substring(0, 16));
			r.addProperty("newsDesc", Call.str(tipoff, "content"));
			r.addProperty("commentedContent", Call.str(d, "commentedContent"));
			r.addProperty("userName", Call.str(d, "commentObjectName"));
			r.addProperty("headImage", Call.str(d, "userImage"));
			r.addProperty("image", images.size() > 0 ? Call.str(images.get(0).getAsJsonObject(), "image") : "");
			r.add("seqence", d.get("seqence"));
			r.addProperty("read", false);
			c.store().add("replies", r);
		}
		return reply;
	}

	/** The user's rows of NewsRoutes' "collections" {uid, objectId, kind news|video, time}, with seqence = time. */
	private static List<JsonObject> collections(Call c, String kind) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject r : c.store().where("collections", "uid", c.uid())) {
			if (kind.equals(Call.str(r, "kind"))) {
				JsonObject row = r.deepCopy();
				row.addProperty("seqence", NewsRoutes.num(r, "time"));
				found.add(row);
			}
		}
		return found;
	}

	/** QueryNewsListReq {lastRecordDate = cursor}: collected articles and picture sets as NewsEntity, by collection time. */
	private static JsonObject newsCollections(Call c) {
		if (AccountRoutes.user(c) == null) {
			return AccountRoutes.noLogin();
		}
		JsonArray data = new JsonArray();
		for (JsonObject r : page(collections(c, "news"), Call.str(c.param(), "lastRecordDate"))) {
			JsonObject n = NewsRoutes.news(c.store(), Call.str(r, "objectId"));
			if (n == null) {
				n = mediaArticle(c.store().find("mediaNews", "id", Call.str(r, "objectId")));
			}
			if (n != null) {
				JsonObject item = NewsRoutes.strip(n, "channel", "cityCode", "recommend", "feed", "subject", "body", "bigNews");
				item.addProperty("seqence", seq(r));
				item.addProperty("isCollected", true);
				item.addProperty("isStar", true);
				data.add(item);
			}
		}
		return Route.ok(data);
	}

	/** A media account's article (MediaRoutes' "mediaNews") as a one-picture NewsEntity. */
	private static JsonObject mediaArticle(JsonObject m) {
		if (m == null) {
			return null;
		}
		JsonObject n = new JsonObject();
		for (String key : new String[] { "id", "title", "from", "praiseCnt" }) {
			n.add(key, m.get(key));
		}
		n.addProperty("type", 0);
		n.addProperty("contentType", 1);
		JsonArray images = new JsonArray();
		images.add(m.get("image"));
		n.add("images", images);
		return n;
	}

	/** CommonRequest: every collected video as VideoBean. */
	private static JsonObject videoCollections(Call c) {
		if (AccountRoutes.user(c) == null) {
			return AccountRoutes.noLogin();
		}
		List<JsonObject> rows = collections(c, "video");
		rows.sort((a, b) -> Long.compare(seq(b), seq(a)));
		JsonArray data = new JsonArray();
		for (JsonObject r : rows) {
			JsonObject v = c.store().find("videos", "videoId", Call.str(r, "objectId"));
			if (v != null) {
				JsonObject item = NewsRoutes.strip(v, "category");
				item.addProperty("isCollection", 1);
				data.add(item);
			}
		}
		return Route.ok(data);
	}

	/** How often the user did a task: today for daily tasks, ever for newbie tasks. */
	private static int doneCount(Store store, String uid, JsonObject task) {
		boolean daily = "daily".equals(Call.str(task, "group"));
		int n = 0;
		for (JsonObject log : store.where("taskLogs", "uid", uid)) {
			if (Call.str(log, "rewardIndex").equals(Call.str(task, "rewardIndex"))
					&& (!daily || LocalDate.now().toString().equals(Call.str(log, "day")))) {
				n++;
			}
		}
		return n;
	}

	/** Logs one completion and adds its points; false when the task is unknown or already done in full. */
	static boolean reward(Store store, JsonObject user, int index) {
		JsonObject task = store.find("tasks", "rewardIndex", String.valueOf(index));
		String uid = Call.str(user, "uid");
		if (task == null || doneCount(store, uid, task) >= task.get("sumTime").getAsInt()) {
			return false;
		}
		JsonObject log = new JsonObject();
		log.addProperty("uid", uid);
		log.addProperty("rewardIndex", index);
		log.addProperty("day", LocalDate.now().toString());
		store.rows("taskLogs").add(log);
		user.addProperty("experience", AccountRoutes.points(user) + task.get("reward").getAsInt());
		return true;
	}

	/** IntegrationTaskReq {rewardIndex}: data true when points were given. */
	private static JsonObject taskReward(Call c) {
		JsonObject u = AccountRoutes.user(c);
		if (u == null) {
			return AccountRoutes.noLogin();
		}
		JsonObject task = c.store().find("tasks", "rewardIndex", Call.str(c.param(), "rewardIndex"));
		if (task == null) {
			return Route.fail(AccountRoutes.REFUSED, "任务不存在");
		}
		if (task.has("byServer")) {
			return Route.fail(AccountRoutes.REFUSED, "该任务完成后自动发放积分");
		}
		boolean given = reward(c.store(), u, c.param().get("rewardIndex").getAsInt());
		JsonObject reply = Route.ok(new JsonPrimitive(given));
		if (!given) {
			reply.getAsJsonObject("base").addProperty("msg", "任务已完成");
		}
		return reply;
	}

	/** IntegrationTaskScheduleBean: dailyTasks, newbieTasks (type 0 = still open) and the invitation page. */
	private static JsonObject taskSchedule(Call c) {
		JsonObject u = AccountRoutes.user(c);
		if (u == null) {
			return AccountRoutes.noLogin();
		}
		JsonObject data = new JsonObject();
		data.add("dailyTasks", new JsonArray());
		data.add("newbieTasks", new JsonArray());
		for (JsonObject task : c.store().rows("tasks")) {
			int sum = task.get("sumTime").getAsInt();
			int done = Math.min(doneCount(c.store(), c.uid(), task), sum);
			JsonObject item = new JsonObject();
			item.add("name", task.get("name"));
			item.addProperty("type", done >= sum ? 1 : 0);
			item.add("logoUrl", task.get("logoUrl"));
			item.add("reward", task.get("reward"));
			item.addProperty("rewardStr", done >= sum ? "已完成" : Call.str(task, "rewardStr"));
			item.addProperty("getTime", done);
			item.addProperty("sumTime", sum);
			data.getAsJsonArray("daily".equals(Call.str(task, "group")) ? "dailyTasks" : "newbieTasks").add(item);
		}
		JsonObject forward = c.store().find("accountLinks", "name", "forward").deepCopy();
		forward.remove("name");
		data.add("forward", forward);
		return Route.ok(data);
	}

	/** IntegralMallBean: the mall page, opened for this user with their points. */
	private static JsonObject mallUrl(Call c) {
		JsonObject u = AccountRoutes.user(c);
		if (u == null) {
			return AccountRoutes.noLogin();
		}
		JsonObject data = c.store().find("accountLinks", "name", "mall").deepCopy();
		data.remove("name");
		String login = "?uid=" + c.uid() + "&credits=" + AccountRoutes.points(u);
		data.addProperty("url", Call.str(data, "url") + login);
		data.addProperty("fowardUrl", Call.str(data, "fowardUrl") + login);
		return Route.ok(data);
	}

	/** TwoCodeResp.data: the URL of the QR code of this user's invitation link. */
	private static JsonObject qrcodeUrl(Call c) {
		JsonObject u = AccountRoutes.user(c);
		return u == null ? AccountRoutes.noLogin() : Route.ok(new JsonPrimitive(qrcode(c.server, Call.str(u, "inviteCode"))));
	}

	private static String invitation(StubServer s, String code) {
		return s.shareUrl() + "/qrcode/invitation?code=" + code;
	}

	private static String qrcode(StubServer s, String code) {
		return s.shareUrl() + "/qrcode/image?code=" + code;
	}

	/** The code of a GET ...?code=, or null when it is no user's invitation code. */
	private static String code(Call c) throws IOException {
		String code = LifeRoutes.query(c, "code");
		if (code.isEmpty() || c.store().find("users", "inviteCode", code) == null) {
			StubServer.send(c.exchange, 404, "text/plain;charset=UTF-8", "邀请码不存在".getBytes(StandardCharsets.UTF_8));
			return null;
		}
		return code;
	}

	/** GET <share base>/qrcode/invitation?code=: the page an invitation link opens, naming the code and showing its QR code. */
	private static JsonObject invitationPage(Call c) throws IOException {
		String code = code(c);
		return code == null ? null : LifeRoutes.html(c, 200, "邀请好友", "<h1>今日城市邀请码：" + code + "</h1><img src=\""
				+ qrcode(c.server, code) + "\" alt=\"邀请二维码\"><p>扫描二维码下载今日城市，注册时填写邀请码 " + code + "</p>");
	}

	/** GET <share base>/qrcode/image?code=: a QR code (PNG, zxing) of that code's invitation link. */
	private static JsonObject qrcodeImage(Call c) throws IOException {
		String code = code(c);
		if (code != null) {
			BitMatrix bits;
			try {
				bits = new QRCodeWriter().encode(invitation(c.server, code), BarcodeFormat.QR_CODE, 300, 300);
			} catch (WriterException e) {
				throw new IOException(e);
			}
			BufferedImage image = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < bits.getHeight(); y++) {
				for (int x = 0; x < bits.getWidth(); x++) {
					image.setRGB(x, y, bits.get(x, y) ? 0x000000 : 0xFFFFFF);
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			StubServer.send(c.exchange, 200, "image/png", png.toByteArray());
		}
		return null;
	}

	/** UserCodeBean: the user's invitation code and how many signed up with it. */
	private static JsonObject userCode(Call c) {
		JsonObject u = AccountRoutes.user(c);
		if (u == null) {
			return AccountRoutes.noLogin();
		}
		JsonObject data = new JsonObject();
		data.addProperty("code", Call.str(u, "inviteCode"));
		data.addProperty("inviteNum", c.store().where("users", "invitedBy", c.uid()).size());
		return Route.ok(data);
	}
}

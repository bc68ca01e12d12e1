/*
 * Backend replacement (stub server): comments and praise for any object (tip-offs "6", news "5", ...).
 * Table "comments" {id, objectId, type, uid, userName, userImage, comment, praiseCnt, commentObjectId,
 * commentObjectName, commentedContent, time, seqence}; table "praises" {who (uid, or "dev:"+deviceId
 * when logged out), type, actionType, objectId}. A praise also counts on the tip-off (type 1,
 * praiseNum + commentUsers), the comment (types 5-9 naming a comment id, praiseCnt) or the self-media
 * article or news item (types 0, 2 funny, 3 joke, 4 beauty; praiseCnt / trampleCnt) it names.
 * A comment also raises the commentCnt of the news item it is on.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

class BoomComments {

	private static final int PAGE = 10;

	/** The comment paths are shared with the news area: what is not about a tip-off goes on to its routes. */
	static void register(StubServer s) {
		share(s, "/comment/queryCommentList", BoomComments::list, c -> "6".equals(Call.str(c.param(), "type")));
		share(s, "/comment/doComment", c -> add(c, false), c -> "6".equals(Call.str(c.param(), "type")));
		s.route("/comment/commentToComment", c -> add(c, true));
		share(s, "/comment/praiseOrTramp", BoomComments::praise, c -> "1".equals(Call.str(c.param(), "type"))
				|| c.store().find("mediaNews", "id", Call.str(c.param(), "objectId")) != null);
	}

	private static void share(StubServer s, String path, Route ours, Predicate<Call> isOurs) {
		Route before = s.routes.get(URI.create(s.serviceUrl()).getPath() + path);
		s.route(path, c -> isOurs.test(c) || before == null ? ours.handle(c) : before.handle(c));
	}

	/** QueryCommentListReq: commentType "0" hot (first page only), "1" newest first, "2" oldest first; cursor = last seqence. */
	private static JsonObject list(Call c) {
		JsonObject p = c.param();
		String objectId = Call.str(p, "objectId");
		if (objectId.isEmpty()) {
			return Route.fail(BoomRoutes.BAD, "评论对象不能为空");
		}
		long cursor = BoomRoutes.num(p, "lastRecordDate");
		List<JsonObject> all = of(c.store(), objectId, Call.str(p, "type"));
		List<JsonObject> found = new ArrayList<>();
		switch (Call.str(p, "commentType")) {
			case "0":
				if (cursor <= 0) {
					all.removeIf(cm -> cm.get("praiseCnt").getAsInt() == 0);
					all.sort(Comparator.comparingInt((JsonObject cm) -> -cm.get("praiseCnt").getAsInt()));
					found = all.subList(0, Math.min(3, all.size()));
				}
				break;
			case "1":
				all.sort(Comparator.comparingLong((JsonObject cm) -> -cm.get("seqence").getAsLong()));
				found = BoomRoutes.page(all, cursor, PAGE);
				break;
			default:
				for (JsonObject cm : all) {
					if (found.size() < PAGE && cm.get("seqence").getAsLong() > cursor) {
						found.add(cm);
					}
				}
		}
		JsonArray data = new JsonArray();
		found.forEach(cm -> data.add(comment(c, cm)));
		return Route.ok(data);
	}

	/** CommentReq: param {id, type, userImage, userName, content} (+ reply: commentObjectId/Name, commentId, commentedContent). */
	private static JsonObject add(Call c, boolean reply) {
		Store st = c.store();
		JsonObject p = c.param();
		String uid = c.uid();
		String objectId = Call.str(p, "id");
		String type = Call.str(p, "type");
		String text = Call.str(p, "content").trim();
		if (uid.isEmpty()) {
			return Route.fail(BoomRoutes.LOGIN, "请先登录");
		}
		if (text.isEmpty()) {
			return Route.fail(BoomRoutes.BAD, "评论内容不能为空");
		}
		if (objectId.isEmpty() || "6".equals(type) && st.find("tipoffs", "id", objectId) == null) {
			return Route.fail(BoomRoutes.BAD, "评论对象不存在");
		}
		if (reply && Call.str(p, "commentObjectId").isEmpty()) {
			return Route.fail(BoomRoutes.BAD, "回复对象不能为空");
		}
		boolean reward = true;
		for (JsonObject cm : st.where("comments", "uid", uid)) {
			reward &= !cm.has("time") || !BoomRoutes.today(cm);
		}
		JsonObject cm = new JsonObject();
		cm.addProperty("id", "c" + st.nextId());
		cm.addProperty("objectId", objectId);
		cm.addProperty("type", type);
		cm.addProperty("uid", uid);
		cm.addProperty("userName", Call.str(p, "userName"));
		cm.addProperty("userImage", Call.str(p, "userImage"));
		cm.addProperty("comment", text);
		cm.addProperty("praiseCnt", 0);
		cm.addProperty("commentObjectId", reply ? Call.str(p, "commentObjectId") : "-1");
		cm.addProperty("commentObjectName", reply ? Call.str(p, "commentObjectName") : "");
		cm.addProperty("commentedContent", reply ? Call.str(p, "commentedContent") : "");
		long now = BoomRoutes.nextSeq();
		cm.addProperty("time", now);
		cm.addProperty("seqence", now);
		st.add("comments", cm);
		JsonObject item = NewsRoutes.news(st, objectId);
		if (item != null) {
			NewsRoutes.inc(item, "commentCnt", 1);
		}
		JsonObject data = comment(c, cm);
		data.addProperty("reward", reward);
		return Route.ok(data);
	}

	/** GoodBadReq: param {type, actionType 0 praise / 1 tramp, objectId}; once per user (or device) and object. */
	private static JsonObject praise(Call c) {
		Store st = c.store();
		JsonObject p = c.param();
		String type = Call.str(p, "type");
		String objectId = Call.str(p, "objectId");
		boolean good = BoomRoutes.num(p, "actionType") == 0;
		String who = who(c);
		if (objectId.isEmpty() || who.equals("dev:")) {
			return Route.fail(BoomRoutes.BAD, "参数不正确");
		}
		if (praised(st, who, type, objectId)) {
			return Route.fail(BoomRoutes.BAD, good ? "您已经赞过" : "您已经踩过");
		}
		JsonObject target;
		String counter;
		if ("1".equals(type)) {
			target = st.find("tipoffs", "id", objectId);
			if (target == null) {
				return Route.fail(BoomRoutes.BAD, "爆料不存在");
			}
			counter = good ? "praiseNum" : "trampNum";
			if (good && !c.uid().isEmpty()) {
				JsonObject user = new JsonObject();
				user.addProperty("userId", c.uid());
				user.addProperty("userName", BoomRoutes.userName(st, c.uid(), ""));
				target.getAsJsonArray("commentUsers").add(user);
			}
		} else if (type.matches("[0234]")) {
			target = st.find("mediaNews", "id", objectId);
			if (target == null) {
				target = NewsRoutes.news(st, objectId);
			}
			counter = good ? "praiseCnt" : "trampleCnt";
		} else {
			target = st.find("comments", "id", objectId);
			counter = good ? "praiseCnt" : "trampleCnt";
		}
		if (target != null) {
			target.addProperty(counter, (int) BoomRoutes.num(target, counter) + 1);
		}
		JsonObject row = new JsonObject();
		row.addProperty("who", who);
		row.addProperty("type", type);
		row.addProperty("actionType", good ? 0 : 1);
		row.addProperty("objectId", objectId);
		st.add("praises", row);
		return Route.reply(Route.OK, good ? "点赞成功" : "踩成功");
	}

	/** CommentBean JSON. */
	static JsonObject comment(Call c, JsonObject cm) {
		Store st = c.store();
		String uid = Call.str(cm, "uid");
		JsonObject o = new JsonObject();
		o.addProperty("commentId", Call.str(cm, "id"));
		o.addProperty("_id", Call.str(cm, "id"));
		// 新闻类评论（5 新闻、7 囧图、8 美女、9 段子、10 图集）的 objectId 是评论自身的 id，点赞按它进行
		o.addProperty("objectId", Call.str(cm, Call.str(cm, "type").matches("5|7|8|9|10") ? "id" : "objectId"));
		o.addProperty("type", Call.str(cm, "type"));
		o.addProperty("uid", uid);
		o.addProperty("userName", BoomRoutes.userName(st, uid, Call.str(cm, "userName")));
		o.addProperty("userImage", BoomRoutes.userHead(st, uid, Call.str(cm, "userImage")));
		o.addProperty("comment", Call.str(cm, "comment"));
		o.addProperty("createdTime", BoomRoutes.date(cm));
		o.addProperty("praiseCnt", Call.str(cm, "praiseCnt"));
		o.addProperty("seqence", cm.get("seqence").getAsLong());
		for (String f : new String[] {"commentObjectId", "commentObjectName", "commentedContent"}) {
			o.addProperty(f, Call.str(cm, f));
		}
		o.addProperty("isGood", praised(st, who(c), Call.str(cm, "type"), Call.str(cm, "id")));
		return o;
	}

	/** Comments on one object, oldest first. */
	static List<JsonObject> of(Store st, String objectId, String type) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject cm : st.where("comments", "objectId", objectId)) {
			if (type.equals(Call.str(cm, "type"))) {
				found.add(cm);
			}
		}
		found.sort(Comparator.comparingLong((JsonObject cm) -> cm.get("seqence").getAsLong()));
		return found;
	}

	static String who(Call c) {
		return c.uid().isEmpty() ? "dev:" + Call.str(c.base(), "deviceId") : c.uid();
	}

	static boolean praised(Store st, String who, String type, String objectId) {
		for (JsonObject row : st.where("praises", "objectId", objectId)) {
			if (who.equals(Call.str(row, "who")) && type.equals(Call.str(row, "type"))) {
				return true;
			}
		}
		return false;
	}
}

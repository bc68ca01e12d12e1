/*
 * Backend replacement (stub server): a user's public page (head, comments on tip-offs, tip-offs),
 * following users and reports. Users are AccountRoutes' table "users"; follows are rows
 * {uid, followId, time} of "follows"; reports go to "userReports".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class BoomUsers {

	private static final int FOLLOW_PAGE = 10;

	static void register(StubServer s) {
		s.route("/user/getUserDtail", BoomUsers::head);
		s.route("/user/listUserComment", BoomUsers::comments);
		s.route("/user/listUserTipoff", BoomUsers::tipoffs);
		s.route("/user/followUser", c -> follow(c, true));
		s.route("/user/unFollowUser", c -> follow(c, false));
		s.route("/user/queryMyFollow", BoomUsers::myFollows);
		s.route("/user/reportUser", BoomUsers::report);
	}

	/** PersonalCenterHeadReq: param {uid} -> PersonalHeadEntity (on_follow = the viewer follows them). */
	private static JsonObject head(Call c) {
		JsonObject u = c.store().find("users", "uid", Call.str(c.param(), "uid"));
		return u == null ? Route.fail(BoomRoutes.BAD, "用户不存在") : Route.ok(headOf(c, u));
	}

	/** PersonalCenterCommentReq: param {uid, lastRecordDate}: their comments on tip-offs, newest first. */
	private static JsonObject comments(Call c) {
		Store st = c.store();
		String uid = Call.str(c.param(), "uid");
		if (st.find("users", "uid", uid) == null) {
			return Route.fail(BoomRoutes.BAD, "用户不存在");
		}
		JsonArray data = new JsonArray();
		for (JsonObject cm : BoomRoutes.page(tipoffComments(st, uid), BoomRoutes.num(c.param(), "lastRecordDate"), BoomRoutes.PAGE)) {
			JsonObject t = st.find("tipoffs", "id", Call.str(cm, "objectId"));
			JsonObject o = BoomComments.comment(c, cm);
			JsonObject item = new JsonObject();
			for (String f : new String[] {"uid", "userName", "userImage", "createdTime", "comment", "objectId", "seqence"}) {
				item.add(f, o.get(f));
			}
			item.addProperty("objectTitle", Call.str(t, "content"));
			item.addProperty("objectType", 6);
			JsonArray images = t.getAsJsonArray("images");
			if (images.size() > 0) {
				item.add("objectImage", urlOf(images.get(0).getAsJsonObject(), "image"));
			}
			data.add(item);
		}
		return Route.ok(data);
	}

	/** PersonalCenterBoomReq: param {uid, lastRecordDate} -> PersonalUserBoomEntity {tipoffs}. */
	private static JsonObject tipoffs(Call c) {
		Store st = c.store();
		String uid = Call.str(c.param(), "uid");
		if (st.find("users", "uid", uid) == null) {
			return Route.fail(BoomRoutes.BAD, "用户不存在");
		}
		JsonArray list = new JsonArray();
		List<JsonObject> mine = BoomRoutes.newest(st, t -> uid.equals(Call.str(t, "uid")));
		for (JsonObject t : BoomRoutes.page(mine, BoomRoutes.num(c.param(), "lastRecordDate"), BoomRoutes.PAGE)) {
			JsonObject b = BoomRoutes.tipoff(c, t);
			JsonObject item = new JsonObject();
			for (String f : new String[] {"tipoffId", "userName", "address", "content", "date", "praiseNum", "seqence"}) {
				item.add(f, b.get(f));
			}
			item.add("userImage", b.get("headImage"));
			item.add("commentNum", b.get("commentCnt"));
			JsonArray images = new JsonArray();
			for (JsonElement e : t.getAsJsonArray("images")) {
				JsonObject img = new JsonObject();
				img.add("image", urlOf(e.getAsJsonObject(), "image"));
				img.add("originimage", urlOf(e.getAsJsonObject(), "originImage"));
				images.add(img);
			}
			item.add("images", images);
			list.add(item);
		}
		JsonObject data = new JsonObject();
		data.add("tipoffs", list);
		return Route.ok(data);
	}

	/** CommunityFollowReq: param {followId}; the viewer must be logged in and not follow themselves. */
	private static JsonObject follow(Call c, boolean on) {
		Store st = c.store();
		String uid = c.uid();
		String followId = Call.str(c.param(), "followId");
		if (uid.isEmpty()) {
			return Route.fail(BoomRoutes.LOGIN, "请先登录");
		}
		if (st.find("users", "uid", followId) == null) {
			return Route.fail(BoomRoutes.BAD, "用户不存在");
		}
		if (uid.equals(followId)) {
			return Route.fail(BoomRoutes.BAD, "不能关注自己");
		}
		JsonObject row = followRow(st, uid, followId);
		if (on == (row != null)) {
			return Route.fail(BoomRoutes.BAD, on ? "您已关注该用户" : "您尚未关注该用户");
		}
		if (on) {
			row = new JsonObject();
			row.addProperty("uid", uid);
			row.addProperty("followId", followId);
			row.addProperty("time", BoomRoutes.nextSeq());
			st.rows("follows").add(row);
		} else {
			st.rows("follows").remove(row);
		}
		return Route.reply(Route.OK, on ? "关注成功" : "取消成功");
	}

	/** AttationReq: param {pageIndex from 1} -> AttationBean list, latest follow first. */
	private static JsonObject myFollows(Call c) {
		Store st = c.store();
		if (c.uid().isEmpty()) {
			return Route.fail(BoomRoutes.LOGIN, "请先登录");
		}
		List<JsonObject> rows = new ArrayList<>(st.where("follows", "uid", c.uid()));
		rows.sort(Comparator.comparingLong((JsonObject f) -> -f.get("time").getAsLong()));
		int from = (int) Math.max(0, BoomRoutes.num(c.param(), "pageIndex") - 1) * FOLLOW_PAGE;
		JsonArray data = new JsonArray();
		for (JsonObject f : rows.subList(Math.min(from, rows.size()), Math.min(from + FOLLOW_PAGE, rows.size()))) {
			JsonObject u = st.find("users", "uid", Call.str(f, "followId"));
			if (u != null) {
				JsonObject item = headOf(c, u);
				item.addProperty("uid", Call.str(u, "uid"));
				data.add(item);
			}
		}
		return Route.ok(data);
	}

	/** PersonalCenterreportUserReq: param {uid (reported), uidName, reportUid (reporter), reportUidName}. */
	private static JsonObject report(Call c) {
		Store st = c.store();
		JsonObject p = c.param();
		String uid = Call.str(p, "uid");
		String reporter = Call.str(p, "reportUid");
		if (reporter.isEmpty()) {
			return Route.fail(BoomRoutes.LOGIN, "请先登录");
		}
		if (st.find("users", "uid", uid) == null) {
			return Route.fail(BoomRoutes.BAD, "用户不存在");
		}
		if (uid.equals(reporter)) {
			return Route.fail(BoomRoutes.BAD, "不能举报自己");
		}
		for (JsonObject r : st.where("userReports", "uid", uid)) {
			if (reporter.equals(Call.str(r, "reportUid"))) {
				return Route.fail(BoomRoutes.BAD, "您已举报过该用户");
			}
		}
		st.add("userReports", p.deepCopy());
		return Route.reply(Route.OK, "举报成功");
	}

	private static JsonObject headOf(Call c, JsonObject u) {
		Store st = c.store();
		String uid = Call.str(u, "uid");
		JsonObject o = new JsonObject();
		o.addProperty("nickname", Call.str(u, "nickName"));
		o.addProperty("avatar", Call.str(u, "headUrl"));
		o.addProperty("birthday", Call.str(u, "birthday"));
		o.addProperty("sex", Call.str(u, "sex"));
		o.addProperty("personalSignature", Call.str(u, "signature"));
		o.addProperty("commentCnt", tipoffComments(st, uid).size());
		o.addProperty("tipoffCnt", st.where("tipoffs", "uid", uid).size());
		o.addProperty("on_follow", followRow(st, c.uid(), uid) != null);
		return o;
	}

	/** A user's comments on tip-offs that still exist, newest first. */
	private static List<JsonObject> tipoffComments(Store st, String uid) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject cm : st.where("comments", "uid", uid)) {
			if ("6".equals(Call.str(cm, "type")) && st.find("tipoffs", "id", Call.str(cm, "objectId")) != null) {
				found.add(cm);
			}
		}
		found.sort(Comparator.comparingLong((JsonObject cm) -> -cm.get("seqence").getAsLong()));
		return found;
	}

	private static JsonObject followRow(Store st, String uid, String followId) {
		for (JsonObject f : st.where("follows", "uid", uid)) {
			if (followId.equals(Call.str(f, "followId"))) {
				return f;
			}
		}
		return null;
	}

	/** ObjectImageEntity {url, width, height} of an image entry. */
	private static JsonObject urlOf(JsonObject img, String key) {
		JsonObject o = new JsonObject();
		o.addProperty("url", Call.str(img, key));
		o.addProperty("width", BoomRoutes.num(img, "originWidth"));
		o.addProperty("height", BoomRoutes.num(img, "originHeight"));
		return o;
	}
}

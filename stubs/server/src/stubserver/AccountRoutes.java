/*
 * Backend replacement (stub server): the paths of account, me tab, settings, notices, feedback, collections, points, invitation and the update check.
 * This file: users (table "users": uid, phone, password = lower-case MD5 hex as the app sends, nickName, headUrl, sex,
 * birthday, signature, experience = points, inviteCode, invitedBy), verification codes (table "validCodes"; printed
 * to stdout, no SMS), profile, feedback and the update check (table "versions"). AccountMe holds the me-tab lists.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.time.LocalDate;
import java.util.concurrent.ThreadLocalRandom;

class AccountRoutes {

	static final String REFUSED = "100001";
	static final String NO_LOGIN = "100002";
	static final String BIND_REFUSED = "000004";

	static void register(StubServer s) {
		try {
			s.store().load("seed-account.json");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		s.route("/user/queryValidCode", c -> issueCode(c, "account", Call.str(c.param(), "type")));
		s.route("/user/bindValidCode", AccountRoutes::bindCode);
		s.route("/user/regisiter", AccountRoutes::register);
		s.route("/user/login", AccountRoutes::login);
		s.route("/user/thirdPartLogin", c -> Route.fail(REFUSED, "暂不支持第三方登录，请使用手机号登录"));
		s.route("/user/resetPwd", AccountRoutes::resetPwd);
		s.route("/user/checkPhone", c -> Route.ok(new JsonPrimitive(byPhone(c, p(c, "phone")) != null)));
		s.route("/user/userBindPhone", AccountRoutes::bindPhone);
		s.route("/user/updateUserInfo", AccountRoutes::updateUserInfo);
		s.route("/user/feedback", AccountRoutes::feedback);
		s.route("/upgrade/queryUpgradeInfo", AccountRoutes::upgradeInfo);
		AccountMe.register(s);
	}

	/** The full key of a path in s.routes (what s.route puts it under). */
	static String fullPath(StubServer s, String path) {
		return URI.create(s.serviceUrl()).getPath() + path;
	}

	static String p(Call c, String key) {
		return Call.str(c.param(), key).trim();
	}

	/** The logged-in user (base.uid), or null. */
	static JsonObject user(Call c) {
		return c.uid().isEmpty() ? null : c.store().find("users", "uid", c.uid());
	}

	static JsonObject noLogin() {
		return Route.fail(NO_LOGIN, "请先登录");
	}

	static JsonObject byPhone(Call c, String phone) {
		return phone.isEmpty() ? null : c.store().find("users", "phone", phone);
	}

	static int points(JsonObject user) {
		return user.has("experience") ? user.get("experience").getAsInt() : 0;
	}

	/** UserBean as LoginResp.data. */
	static JsonObject userBean(JsonObject u) {
		JsonObject b = new JsonObject();
		b.addProperty("userId", Call.str(u, "uid"));
		b.addProperty("userName", Call.str(u, "nickName"));
		b.addProperty("faceImg", Call.str(u, "headUrl"));
		b.addProperty("sex", Call.str(u, "sex"));
		b.addProperty("experience", String.valueOf(points(u)));
		b.addProperty("personalSignature", Call.str(u, "signature"));
		b.addProperty("birthday", Call.str(u, "birthday"));
		return b;
	}

	/** GetAuthCodeReq {phone, type} / VerificationCodeReq {phone, type}: a new 6-digit code per phone and type. */
	private static JsonObject issueCode(Call c, String purpose, String type) {
		String phone = p(c, "phone");
		if (!phone.matches("1\\d{10}")) {
			return Route.fail(REFUSED, "手机号码格式不正确");
		}
		String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
		JsonObject row = null;
		for (JsonObject r : c.store().where("validCodes", "phone", phone)) {
			if (purpose.equals(Call.str(r, "purpose")) && type.equals(Call.str(r, "type"))) {
				row = r;
			}
		}
		if (row == null) {
			row = new JsonObject();
			row.addProperty("phone", phone);
			row.addProperty("purpose", purpose);
			row.addProperty("type", type);
			c.store().rows("validCodes").add(row);
		}
		row.addProperty("code", code);
		System.out.println("stub server: code for " + phone + ": " + code);
		return Route.ok(new JsonPrimitive(true));
	}

	private static JsonObject bindCode(Call c) {
		if (byPhone(c, p(c, "phone")) != null) {
			return Route.fail(REFUSED, "该手机号已被绑定");
		}
		return issueCode(c, "bind", Call.str(c.param(), "type"));
	}

	/** Checks and uses up a code issued for this phone and purpose. */
	private static boolean useCode(Call c, String purpose, String phone, String code) {
		for (JsonObject r : c.store().where("validCodes", "phone", phone)) {
			if (purpose.equals(Call.str(r, "purpose")) && !code.isEmpty() && code.equals(Call.str(r, "code"))) {
				c.store().rows("validCodes").remove(r);
				return true;
			}
		}
		return false;
	}

	/** RegisterReq {phone, pwd (MD5), validCode, code (optional invitation code)}. */
	private static JsonObject register(Call c) {
		String phone = p(c, "phone");
		String pwd = p(c, "pwd");
		String invite = p(c, "code");
		if (!phone.matches("1\\d{10}")) {
			return Route.fail(REFUSED, "手机号码格式不正确");
		}
		if (pwd.isEmpty()) {
			return Route.fail(REFUSED, "密码不能为空");
		}
		if (byPhone(c, phone) != null) {
			return Route.fail(REFUSED, "该手机号已注册，请直接登录");
		}
		JsonObject inviter = invite.isEmpty() ? null : c.store().find("users", "inviteCode", invite.toUpperCase());
		if (!invite.isEmpty() && inviter == null) {
			return Route.fail(REFUSED, "邀请码不存在");
		}
		if (!useCode(c, "account", phone, p(c, "validCode"))) {
			return Route.fail(REFUSED, "验证码错误");
		}
		JsonObject u = new JsonObject();
		String id = c.store().nextId();
		u.addProperty("uid", "u" + id);
		u.addProperty("phone", phone);
		u.addProperty("password", pwd.toLowerCase());
		u.addProperty("nickName", "用户" + phone.substring(7));
		u.addProperty("headUrl", "");
		u.addProperty("sex", "1");
		u.addProperty("birthday", "");
		u.addProperty("signature", "");
		u.addProperty("experience", 0);
		u.addProperty("inviteCode", "DZ" + id);
		if (inviter != null) {
			u.addProperty("invitedBy", Call.str(inviter, "uid"));
			AccountMe.reward(c.store(), inviter, AccountMe.TASK_INVITE);
		}
		c.store().rows("users").add(u);
		return Route.ok(userBean(u));
	}

	/** LoginReq {loginName (phone), pwd (MD5 hex)}. */
	private static JsonObject login(Call c) {
		JsonObject u = byPhone(c, p(c, "loginName"));
		if (u == null) {
			return Route.fail(REFUSED, "该手机号尚未注册");
		}
		if (!p(c, "pwd").equalsIgnoreCase(Call.str(u, "password"))) {
			return Route.fail(REFUSED, "密码错误，请重新输入");
		}
		return Route.ok(userBean(u));
	}

	/** FindPwdReq {phone, newPwd (MD5), validCode}. */
	private static JsonObject resetPwd(Call c) {
		String phone = p(c, "phone");
		JsonObject u = byPhone(c, phone);
		if (u == null) {
			return Route.fail(REFUSED, "该手机号尚未注册");
		}
		if (p(c, "newPwd").isEmpty()) {
			return Route.fail(REFUSED, "密码不能为空");
		}
		if (!useCode(c, "account", phone, p(c, "validCode"))) {
			return Route.fail(REFUSED, "验证码错误");
		}
		u.addProperty("password", p(c, "newPwd").toLowerCase());
		return Route.ok(null);
	}

	/** BoundPhoneReq {phone, uid, code}: binds (or changes) the user's phone; the first binding is a newbie task. */
	private static JsonObject bindPhone(Call c) {
		String uid = p(c, "uid").isEmpty() ? c.uid() : p(c, "uid");
		JsonObject u = uid.isEmpty() ? null : c.store().find("users", "uid", uid);
		String phone = p(c, "phone");
		if (u == null) {
			return noLogin();
		}
		// the app reads "000004" as a refused binding ("绑定失败")
		JsonObject owner = byPhone(c, phone);
		if (owner != null) {
			return Route.fail(BIND_REFUSED, owner == u ? "已绑定该手机号" : "该手机号已被绑定");
		}
		if (!useCode(c, "bind", phone, p(c, "code"))) {
			return Route.fail(BIND_REFUSED, "验证码错误");
		}
		u.addProperty("phone", phone);
		AccountMe.reward(c.store(), u, AccountMe.TASK_BIND_PHONE);
		return Route.ok(new JsonPrimitive(true));
	}

	/** UpdateUserInfoReq {type 0 nickname, 1 head url, 2 sex "1"/"2", 3 birthday yyyy-MM-dd, 4 signature; content}. */
	private static JsonObject updateUserInfo(Call c) {
		JsonObject u = user(c);
		if (u == null) {
			return noLogin();
		}
		String content = Call.str(c.param(), "content");
		String field;
		String error = null;
		switch (Call.str(c.param(), "type")) {
		case "0":
			field = "nickName";
			content = content.trim();
			error = content.isEmpty() ? "昵称不能为空" : content.contains(" ") ? "昵称不可包含空格"
					: content.length() > 10 ? "昵称不能超过10个字" : null;
			break;
		case "1":
			field = "headUrl";
			error = content.isEmpty() ? "头像地址不能为空" : null;
			break;
		case "2":
			field = "sex";
			error = content.equals("1") || content.equals("2") ? null : "性别有误";
			break;
		case "3":
			field = "birthday";
			error = content.matches("\\d{4}-\\d{2}-\\d{2}") && content.compareTo(LocalDate.now().toString()) <= 0
					? null : "生日日期有误";
			break;
		case "4":
			field = "signature";
			error = content.length() > 30 ? "个性签名不能超过30个字" : null;
			break;
		default:
			return Route.fail(REFUSED, "不支持的修改类型");
		}
		if (error != null) {
			return Route.fail(REFUSED, error);
		}
		u.addProperty(field, content);
		return Route.ok(userBean(u));
	}

	/** FeedbackReq {content, contactInfo}; anyone may send it. */
	private static JsonObject feedback(Call c) {
		String content = p(c, "content");
		if (content.isEmpty()) {
			return Route.fail(REFUSED, "反馈内容不能为空");
		}
		JsonObject row = new JsonObject();
		row.addProperty("uid", c.uid());
		row.addProperty("content", content);
		row.addProperty("contactInfo", p(c, "contactInfo"));
		row.addProperty("time", System.currentTimeMillis());
		c.store().add("feedbacks", row);
		return Route.ok(null);
	}

	/** UpdateResp: the newest row of "versions" whose versionName is above base.clientVer, else "already newest". */
	private static JsonObject upgradeInfo(Call c) {
		JsonObject newest = null;
		for (JsonObject v : c.store().rows("versions")) {
			String name = Call.str(v, "versionName");
			if (compareVersions(name, Call.str(c.base(), "clientVer")) > 0
					&& (newest == null || compareVersions(name, Call.str(newest, "versionName")) > 0)) {
				newest = v;
			}
		}
		if (newest == null) {
			return Route.fail("000003", "您的版本已是最新");
		}
		JsonObject data = new JsonObject();
		data.add("downloadUrl", newest.get("downloadUrl"));
		data.add("upgradeDesc", newest.get("upgradeDesc"));
		data.add("type", newest.get("type"));
		return Route.ok(data);
	}

	/** Dotted numbers compared part by part; a part that is not a number counts as 0. */
	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(num(x, i), num(y, i));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int num(String[] parts, int i) {
		return i < parts.length && parts[i].matches("\\d{1,9}") ? Integer.parseInt(parts[i]) : 0;
	}
}

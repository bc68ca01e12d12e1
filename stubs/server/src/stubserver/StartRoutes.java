/*
 * Backend replacement (stub server): paths the start-up calls besides channels: the start page
 * (table "startPages", one per city), the user's push tags ("userTags", uid "" = anyone's
 * default) and crash logs (stored in "exceptionLogs").
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

class StartRoutes {

	static void register(StubServer s) {
		s.route("/news/queryStartPage", StartRoutes::startPage);
		s.route("/user/getUserTag", StartRoutes::userTag);
		s.route("/log/excetionLog", StartRoutes::exceptionLog);
	}

	/** StartPageResp.data: images, cityCode, isClick, url, title. */
	private static JsonObject startPage(Call c) {
		JsonObject page = c.store().find("startPages", "city", Call.str(c.base(), "city"));
		if (page == null && !c.store().rows("startPages").isEmpty()) {
			page = c.store().rows("startPages").get(0);
		}
		if (page == null) {
			return Route.fail("000003", "暂无启动页");
		}
		JsonObject data = page.deepCopy();
		data.remove("city");
		return Route.ok(data);
	}

	/** UserTagResp.data: [{channel, score, uptime}], highest score first. */
	private static JsonObject userTag(Call c) {
		List<JsonObject> tags = c.store().where("userTags", "uid", c.uid());
		if (tags.isEmpty()) {
			tags = c.store().where("userTags", "uid", "");
		}
		tags.sort((a, b) -> b.get("score").getAsInt() - a.get("score").getAsInt());
		JsonArray data = new JsonArray();
		for (JsonObject tag : tags) {
			JsonObject item = tag.deepCopy();
			item.remove("uid");
			data.add(item);
		}
		return Route.ok(data);
	}

	/** ExceptionReq: param {type, content}. */
	private static JsonObject exceptionLog(Call c) {
		if (Call.str(c.param(), "content").isEmpty()) {
			return Route.fail("700001", "异常内容不能为空");
		}
		JsonObject log = c.param().deepCopy();
		log.addProperty("uid", c.uid());
		log.addProperty("time", System.currentTimeMillis());
		c.store().add("exceptionLogs", log);
		return Route.ok(null);
	}
}

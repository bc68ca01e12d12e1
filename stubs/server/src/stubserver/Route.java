/*
 * Backend replacement (stub server): one path's handler, and the reply shapes the app's
 * response classes read (CommonResponse: base.code "000000" on success, another code and a
 * Chinese base.msg on refusal).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

public interface Route {

	String OK = "000000";

	/** The reply body; null for routes that wrote the exchange themselves. */
	JsonObject handle(Call call) throws IOException;

	static JsonObject ok(JsonElement data) {
		JsonObject reply = reply(OK, "成功");
		if (data != null) {
			reply.add("data", data);
		}
		return reply;
	}

	static JsonObject fail(String code, String msg) {
		return reply(code, msg);
	}

	static JsonObject reply(String code, String msg) {
		JsonObject base = new JsonObject();
		base.addProperty("code", code);
		base.addProperty("msg", msg);
		JsonObject reply = new JsonObject();
		reply.add("base", base);
		return reply;
	}
}

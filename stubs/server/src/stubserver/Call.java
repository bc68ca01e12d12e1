/*
 * Backend replacement (stub server): one request as a route sees it. The app posts a JSON body
 * {base:{uid, city, cityCode...}, param:{...} or [...]}; uploads post multipart (raw bytes).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;

public class Call {

	public final StubServer server;
	public final HttpExchange exchange;
	public final byte[] raw;
	public final JsonObject body;

	Call(StubServer server, HttpExchange exchange, byte[] raw) {
		this.server = server;
		this.exchange = exchange;
		this.raw = raw;
		JsonObject parsed = new JsonObject();
		try {
			JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
			if (e.isJsonObject()) {
				parsed = e.getAsJsonObject();
			}
		} catch (RuntimeException notJson) {
			// multipart or empty body
		}
		body = parsed;
	}

	public Store store() {
		return server.store();
	}

	public JsonObject base() {
		return obj(body, "base");
	}

	public String uid() {
		return str(base(), "uid");
	}

	/** The request's param object (empty when absent or a list). */
	public JsonObject param() {
		return obj(body, "param");
	}

	/** The request's param list (empty when absent or an object). */
	public JsonArray paramList() {
		JsonElement e = body.get("param");
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	public static JsonObject obj(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	public static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}

/*
 * Backend replacement (stub server): the in-memory store. Tables of JSON rows, seeded from
 * seed.json (each top-level key is a table). "{service}" and "{upload}" in the seed text become
 * the service and upload base URLs, so seeded links point at this server.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

	private final Map<String, List<JsonObject>> mTables = new LinkedHashMap<>();
	private long mNextId = 1000;

	private final String mServiceUrl;
	private final String mUploadUrl;

	Store(String serviceUrl, String uploadUrl) throws IOException {
		mServiceUrl = serviceUrl;
		mUploadUrl = uploadUrl;
		load("seed.json");
	}

	/** Adds the tables of one seed file in this folder (each area's routes load their own). */
	public synchronized void load(String name) throws IOException {
		String text;
		try (InputStream in = Store.class.getResourceAsStream("/stubserver/" + name)) {
			if (in == null) {
				throw new IOException("/stubserver/" + name + " not on the class path");
			}
			text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		text = text.replace("{service}", mServiceUrl).replace("{upload}", mUploadUrl);
		for (Map.Entry<String, JsonElement> table : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
			List<JsonObject> rows = rows(table.getKey());
			for (JsonElement row : table.getValue().getAsJsonArray()) {
				rows.add(row.getAsJsonObject());
			}
		}
	}

	/** The live rows of a table (created empty on first use). */
	public synchronized List<JsonObject> rows(String table) {
		return mTables.computeIfAbsent(table, t -> new ArrayList<>());
	}

	/** Rows whose field key equals value, in table order. */
	public synchronized List<JsonObject> where(String table, String key, String value) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject row : rows(table)) {
			if (value.equals(Call.str(row, key))) {
				found.add(row);
			}
		}
		return found;
	}

	public synchronized JsonObject find(String table, String key, String value) {
		List<JsonObject> found = where(table, key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Appends a row, giving it a new "id" when it has none. */
	public synchronized JsonObject add(String table, JsonObject row) {
		if (Call.str(row, "id").isEmpty()) {
			row.addProperty("id", nextId());
		}
		rows(table).add(row);
		return row;
	}

	public synchronized String nextId() {
		return String.valueOf(mNextId++);
	}
}

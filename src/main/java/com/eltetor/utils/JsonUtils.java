/*
 * Serializes and parses JSON through Gson.
 */
package com.eltetor.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Gson 的 JSON 转换
 */
public class JsonUtils {
	/**
	 * One Gson with default settings shared by every call.
	 */
	private static final Gson GSON = new Gson();

	public static String toJson(Object obj) {
		return GSON.toJson(obj);
	}

	/** exposeOnly 为 true 时只输出 @Expose 字段 */
	public static String toJson(Object obj, boolean exposeOnly) {
		// With exposeOnly a new Gson is built on each call to skip fields lacking @Expose.
		return exposeOnly ? new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(obj) : GSON.toJson(obj);
	}

	public static <T> T fromJson(String json, Class<T> clazz) {
		return GSON.fromJson(json, clazz);
	}
}

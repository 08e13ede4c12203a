/*
 * Reads fields from JSON text with Gson's parser, returning "" instead of throwing when the text
 * or the field is unusable.
 */
package com.melvebex.duomeitaosh.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 解析服务器返回的json
 */
public class GsonUtils {
	private static Gson gson = new Gson();

	/**
	 * 返回码，解析失败时为""
	 */
	public static String code(String json) {
		return string(json, "code");
	}

	/**
	 * json中某一字段的值，没有时为""
	 */
	public static String string(String json, String key) {
		try {
			// getAsJsonObject throws if the top level is not an object; the catch below turns that
			// into "".
			JsonObject object = JsonParser.parseString(json).getAsJsonObject();
			JsonElement element = object.get(key);
			// A missing key or a JSON null gives ""; a number is returned as text, so {"code":200}
			// gives "200". An object or array value throws and also gives "".
			return element == null || element.isJsonNull() ? "" : element.getAsString();
		} catch (RuntimeException e) {
			return "";
		}
	}

	public static <T> T json2bean(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}
}

/*
 * Collects response fields per thread and builds the reply envelope. set adds fields, no and fail
 * replace them with an error code and message, and envelope reads and then removes the thread's
 * map.
 */
package com.selratra.http;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ResponseBean {

	/**
	 * A ThreadLocal, so each request thread has its own map. Removal in envelope or clear stops
	 * pooled threads from carrying fields over to the next request.
	 */
	private static final ThreadLocal<Map<String, Object>> FIELDS = ThreadLocal.withInitial(LinkedHashMap::new);

	private ResponseBean() {
	}

	public static void no(String msg) {
		fail(1, msg);
	}

	public static void set(String key, Object value) {
		FIELDS.get().put(key, value);
	}

	static void fail(int code, String msg) {
		Map<String, Object> fields = FIELDS.get();
		fields.clear();
		fields.put("code", code);
		fields.put("msg", msg);
	}

	static boolean failed() {
		return FIELDS.get().containsKey("code");
	}

	static void clear() {
		FIELDS.remove();
	}

	/**
	 * The presence of "code" marks a failure and returns the map unchanged. Otherwise,
	 * set("total", 5) followed by envelope(list) gives code 0, data list and total 5.
	 */
	static Map<String, Object> envelope(Object data) {
		Map<String, Object> fields = FIELDS.get();
		FIELDS.remove();
		if (fields.containsKey("code")) {
			return fields;
		}
		Map<String, Object> body = new LinkedHashMap<>();
		body.put("code", 0);
		if (null != data) {
			body.put("data", data);
		}
		body.putAll(fields);
		return body;
	}
}

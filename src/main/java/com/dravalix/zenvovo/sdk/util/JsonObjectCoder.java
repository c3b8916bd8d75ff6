/*
 * Turns JSON text into plain Java values. decode parses one value, and for an object or array,
 * plain rebuilds it recursively as HashMaps and ArrayLists, with strings, numbers and booleans as
 * org.json gives them and JSON null as Java null.
 */
package com.dravalix.zenvovo.sdk.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JSON text as plain Java values: objects as Map<String, Object>, arrays as List<Object>.
 */
public class JsonObjectCoder {

	/**
	 * The fallback where the text is no JSON object or array.
	 */
	public static Object decode(String json, Object fallback) {
		try {
			Object value = new JSONTokener(json).nextValue();
			// A bare value such as "42" or "true" parses fine but still yields the fallback. Only
			// the first value is read, so any text after it is ignored.
			return value instanceof JSONObject || value instanceof JSONArray ? plain(value) : fallback;
		} catch (Exception e) {
			return fallback;
		}
	}

	private static Object plain(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			// A HashMap, so the key order of the text is not kept.
			Map<String, Object> map = new HashMap<String, Object>();
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, plain(object.get(key)));
			}
			return map;
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(plain(array.get(i)));
			}
			return list;
		}
		return value == JSONObject.NULL ? null : value;
	}
}

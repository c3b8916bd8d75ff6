package com.zenvovo.platform.android.game.proxy.data;

import java.util.HashMap;

/**
 * Named values handed between the game and the platform; a map, so new JSONObject(container)
 * turns it into JSON.
 */
public class ParamsContainer extends HashMap<String, Object> {

	/**
	 * Stores under the key's name.
	 */
	public Object put(Enum<?> key, Object value) {
		return put(key.toString(), value);
	}

	public void putString(String key, String value) {
		put(key, value);
	}

	/**
	 * The value as text, null where absent.
	 */
	public String getString(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}
}

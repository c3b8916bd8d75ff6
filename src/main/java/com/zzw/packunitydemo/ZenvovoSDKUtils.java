package com.zzw.packunitydemo;

import android.util.Log;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;

import java.lang.reflect.Method;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the game's messages carry: the callback names and result codes, and the game's JSON turned
 * into the platform's objects.
 */
public class ZenvovoSDKUtils {
	private static String TAG = "ZenvovoSDKUtils";

	public enum CallbackType {
		InitCallback, LoginCallback, SwitchAccountCallback, LogoutCallback, ExitCallback, PayCallback,
		CallFunctionCallback, PayListCallback, EveDataCallback, ClientIDCallback, NoticeListCallback
	}

	public enum ResultCode {
		Success, Fail, Cancel, Unknown
	}

	/**
	 * For each key of the JSON calls "set" + key on target with the value converted to the
	 * setter's parameter type. A key with no setter, or a value that does not convert, is skipped.
	 */
	public static void ParseJsonAndRunMethod(Object target, String json) {
		try {
			JSONObject object = new JSONObject(json);
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				for (Method method : target.getClass().getMethods()) {
					if (method.getName().equals("set" + key) && method.getParameterTypes().length == 1) {
						try {
							method.invoke(target, convert(object.getString(key), method.getParameterTypes()[0]));
						} catch (Exception e) {
							Log.e(TAG, "----cannot set " + key + ": " + e);
						}
					}
				}
			}
		} catch (JSONException e) {
			Log.e(TAG, "----not JSON: " + json);
		}
	}

	private static Object convert(String value, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return Integer.valueOf(value);
		} else if (type == long.class || type == Long.class) {
			return Long.valueOf(value);
		} else if (type == float.class || type == Float.class) {
			return Float.valueOf(value);
		} else if (type == double.class || type == Double.class) {
			return Double.valueOf(value);
		} else if (type == boolean.class || type == Boolean.class) {
			return Boolean.valueOf(value);
		}
		return value;
	}

	/**
	 * The JSON's keys and values, plus usermark: the user id.
	 */
	public static ParamsContainer ParseJsonToParamsContainer(String json, String userId) {
		ParamsContainer container = new ParamsContainer();
		try {
			JSONObject object = new JSONObject(json);
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				container.put(key, object.get(key));
			}
		} catch (JSONException e) {
			Log.e(TAG, "----not JSON: " + json);
		}
		container.putString("usermark", userId);
		return container;
	}
}

package com.zenvovo.platform.android.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.ZenvovoPlatformInterface;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * Calls a plugin's functions by name and reads the plugins' settings.
 */
public class ZenvovoPluginHelper {
	private static String TAG = "ZenvovoPluginHelper";

	/**
	 * The target's public method name(Activity, Object...), null where there is none.
	 */
	public static Method findFunction(Object target, String name) {
		try {
			return target.getClass().getMethod(name, Activity.class, Object[].class);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/**
	 * Calls the target's function name and returns its result; null where there is no such
	 * function or it fails.
	 */
	public static Object callFunction(Activity act, Object target, String name, Object... params) {
		Method function = findFunction(target, name);
		if (function == null) {
			Log.e(TAG, "----no function " + name + " in " + target.getClass().getName());
			return null;
		}
		try {
			return function.invoke(target, act, params);
		} catch (Exception e) {
			Log.e(TAG, "----function " + name + " failed: " + e);
			return null;
		}
	}

	/**
	 * The entries of funcellplugin.xml, one map of settings (typePlugin, channel, appId, ...) each.
	 */
	public static List<Map<String, String>> readPlugins(Context ctx) {
		return ZenvovoPlatformInterface.readAsset(ctx, "funcellplugin.xml", "plugin");
	}
}

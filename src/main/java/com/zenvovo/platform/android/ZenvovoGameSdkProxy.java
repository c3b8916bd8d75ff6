/*
 * Connects the game activity to the platform. Init stores the game's callbacks in the base class,
 * starts each plugin listed by ZenvovoPluginHelper.readPlugins through reflection, then hands the
 * same callbacks to ZenvovoActivityStubImpl. Each lifecycle method passes its event first to that
 * stub and then to every started plugin in load order. Login, pay, exit and data calls go to their
 * manager singletons; the list requests and LogMark go over HTTP to the domain taken from the
 * platform's custom params. callFunction finds a named function on the custom manager or on a
 * share plugin and reports its outcome through ZenvovoEventPublisher.
 */
package com.zenvovo.platform.android;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.volley.VolleyError;
import com.zenvovo.platform.android.event.ZenvovoEventPublisher;
import com.zenvovo.platform.android.game.proxy.BaseZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.IZenvovoCallBack;
import com.zenvovo.platform.android.game.proxy.ZenvovoActivityStubImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoChargerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoCustomManagerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoDataManagerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoException;
import com.zenvovo.platform.android.game.proxy.ZenvovoExitManagerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoPlatformInterface;
import com.zenvovo.platform.android.game.proxy.ZenvovoSessionManagerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoStatActivityStub;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitCallBack;
import com.zenvovo.platform.android.game.proxy.init.IPlatformNoticeListCallBack;
import com.zenvovo.platform.android.game.proxy.init.IPlatformServerListCallBack;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.init.PlatformParamsType;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayListCallBack;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.http.ZenvovoHttpUtils;
import com.zenvovo.platform.android.http.ZenvovoResponseCallback;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.zenvovo.platform.android.plugin.Interface.InterfaceShare;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game activity's entry to the platform: init, the plugins, login, pay, the lists from the
 * platform server and the game's custom functions.
 */
public class ZenvovoGameSdkProxy extends BaseZenvovoGameSdkProxy {
	private static ZenvovoGameSdkProxy instance;
	private String TAG = "ZenvovoGameSdkProxy";
	/**
	 * The activity given to Init; GetEveData reads the custom params with it.
	 */
	private Activity mActivity;
	private String domain;
	/**
	 * The started plugins, in the order the plugin list gives them; this is also the order in
	 * which lifecycle events reach them.
	 */
	private final List<ZenvovoStatActivityStub> plugins = new ArrayList<ZenvovoStatActivityStub>();

	public static synchronized ZenvovoGameSdkProxy getInstance() {
		if (instance == null) {
			instance = new ZenvovoGameSdkProxy();
		}
		return instance;
	}

	public void Init(Activity act, IZenvovoInitCallBack initCallBack, IZenvovoSessionCallBack sessionCallBack,
			IZenvovoPayCallBack payCallBack) {
		mActivity = act;
		// These fields belong to BaseZenvovoGameSdkProxy, whose getters read them, and Pay reads
		// payCallBack.
		this.initCallBack = initCallBack;
		this.sessionCallBack = sessionCallBack;
		this.payCallBack = payCallBack;
		domain = ZenvovoPlatformInterface.getInstance().GetCustomParams(act, "zenvovo_register_url_domain");
		// Plugins are started before applicationInit, so they are already in the list when the
		// platform's init runs.
		startPlugins(act);
		ZenvovoActivityStubImpl.getInstance().applicationInit(act, initCallBack, sessionCallBack, payCallBack);
	}

	// Entry typePlugin "analytics", channel "ats" of funcellplugin.xml is the class
	// plugin.analytics.ats.ZenvovoSDKAnalytics; a plugin this build lacks is skipped.
	private void startPlugins(Activity act) {
		// Running Init again rebuilds the list, so no plugin receives an event twice, though each
		// found plugin's initSDK runs again.
		plugins.clear();
		for (Map<String, String> entry : ZenvovoPluginHelper.readPlugins(act)) {
			String type = entry.get("typePlugin");
			String channel = entry.get("channel");
			// The class name is built outside the try, so an entry with a missing or empty
			// typePlugin throws out of Init instead of being skipped.
			String name = "com.zenvovo.platform.android.plugin." + type + "." + channel + ".ZenvovoSDK"
					+ Character.toUpperCase(type.charAt(0)) + type.substring(1);
			try {
				// Each plugin class needs a static no-argument getInstance and an
				// initSDK(Activity, String, String); a missing class or method lands in the catch.
				Object plugin = Class.forName(name).getMethod("getInstance").invoke(null);
				plugin.getClass().getMethod("initSDK", Activity.class, String.class, String.class)
						.invoke(plugin, act, type, channel);
				// The cast comes after initSDK, so a class that is not a ZenvovoStatActivityStub
				// has been initialised but is only logged and left out of the list.
				plugins.add((ZenvovoStatActivityStub) plugin);
			} catch (Exception e) {
				Log.e(TAG, "----no plugin " + name + ": " + e);
			}
		}
	}

	/**
	 * Returns the live list, not a copy: whatever the caller changes in it changes which plugins
	 * receive lifecycle events.
	 */
	public List<ZenvovoStatActivityStub> getPlugins() {
		return plugins;
	}

	public void onCreate(Activity act) {
		// The platform stub hears each event before any plugin does, and the same order holds in
		// every forwarding method below.
		ZenvovoActivityStubImpl.getInstance().onCreate(act);
		for (ZenvovoStatActivityStub plugin : plugins) {
			plugin.onCreate(act);
		}
	}

	public void onStart(Activity act) {
		ZenvovoActivityStubImpl.getInstance().onStart(act);
		for (ZenvovoStatActivityStub plugin : plugins) {
			plugin.onStart(act);
		}
	}

	public void onRestart(Activity act) {
		ZenvovoActivityStubImpl.getInstance().onRestart(act);
		for (ZenvovoStatActivityStub plugin : plugins) {
			plugin.onRestart(act);
		}
	}

	public void onResume(Activity act) {
		ZenvovoActivityStubImpl.getInstance().onResume(act);
		for (ZenvovoStatActivityStub plugin : plugins) {
			plugin.onResume(act);
		}
	}

	public void onPause(Activity act) {
		ZenvovoActivityStubImpl.getInstance().onPause(act);
		for (ZenvovoStatActivityStub plugin : plugins) {
			plugin.onPause(act);
		}
	}

	public void onStop(Activity act) {
		ZenvovoActivityStubImpl.getInstance().onStop(act);
		for (ZenvovoStatActivityStub plugin : plugins) {
			plugin.onStop(act);
		}
	}

	public void onDestroy(Activity act) {
		ZenvovoActivityStubImpl.getInstance().onDestroy(act);
		for (ZenvovoStatActivityStub plugin : plugins) {
			plugin.onDestroy(act);
		}
	}

	public void onNewIntent(Intent intent) {
		ZenvovoActivityStubImpl.getInstance().onNewIntent(intent);
		for (ZenvovoStatActivityStub plugin : plugins) {
			plugin.onNewIntent(intent);
		}
	}

	public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
		ZenvovoActivityStubImpl.getInstance().onActivityResult(act, requestCode, resultCode, data);
		for (ZenvovoStatActivityStub plugin : plugins) {
			plugin.onActivityResult(act, requestCode, resultCode, data);
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		ZenvovoActivityStubImpl.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		for (ZenvovoStatActivityStub plugin : plugins) {
			plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	public void Login(Activity act) {
		ZenvovoSessionManagerImpl.getInstance().login(act);
	}

	public void Logout(Activity act) {
		ZenvovoSessionManagerImpl.getInstance().logout(act);
	}

	public void Exit(Activity act, IZenvovoExitCallBack exitCallBack) {
		ZenvovoExitManagerImpl.getInstance().exit(act, exitCallBack);
	}

	public int GetExitUI(Activity act) {
		return ZenvovoExitManagerImpl.getInstance().GetExitUI(act);
	}

	public void Pay(Activity act, ZenvovoPayParams params) {
		// The pay callback stored by Init receives the result; before Init it is null.
		ZenvovoChargerImpl.getInstance().pay(act, params, payCallBack);
	}

	public void setDatas(Activity act, ZenvovoDataTypes type, ParamsContainer container) {
		ZenvovoDataManagerImpl.getInstance().setDatas(act, type, container);
	}

	public String GetPlatformParams(Activity act, PlatformParamsType type) {
		// The enum's toString text is the key into the platform's custom params.
		return ZenvovoPlatformInterface.getInstance().GetCustomParams(act, type.toString());
	}

	public String GetEveData() {
		return ZenvovoPlatformInterface.getInstance().GetCustomParams(mActivity, "eveData");
	}

	/**
	 * The answer text goes to the game as it is, with no error-code check; only Volley errors
	 * become onFailure. The key is sent as the parameter "key".
	 */
	public void GetServerList(Activity act, final IPlatformServerListCallBack callBack, String key) {
		get(act, "/serverlist", params("key", key), new Answer() {
			@Override
			public void onResponse(String response) {
				callBack.onSuccess(response);
			}

			@Override
			public void onErrorResponse(String message) {
				callBack.onFailure(message);
			}
		});
	}

	public void GetNoticeList(Activity act, final IPlatformNoticeListCallBack callBack, String appKey, String appId) {
		get(act, "/notice", params("appKey", appKey, "appId", appId), new Answer() {
			@Override
			public void onResponse(String response) {
				callBack.onSuccess(response);
			}

			@Override
			public void onErrorResponse(String message) {
				callBack.onFailure(message);
			}
		});
	}

	/**
	 * all goes as text, e.g. all=false and type "qq" are sent as the parameters all=false and
	 * type=qq; the answer reaches the game unchecked.
	 */
	public void GetPayList(Activity act, boolean all, String type, final IZenvovoPayListCallBack callBack) {
		get(act, "/paylist", params("all", String.valueOf(all), "type", type), new Answer() {
			@Override
			public void onResponse(String response) {
				callBack.onSuccess(response);
			}

			@Override
			public void onErrorResponse(String message) {
				callBack.onFail(message);
			}
		});
	}

	public void LogMark(Activity act, String tag, String record) {
		// LogMark posts without a sign and uses the given tag, not a timestamp, as the request
		// tag; the answer is only logged.
		ZenvovoHttpUtils.getInstance(act).post(tag, domain + "/logmark", params("tag", tag, "record", record),
				new Answer() {
					@Override
					public void onResponse(String response) {
						Log.e(TAG, "****LogMark answer:" + response);
					}

					@Override
					public void onErrorResponse(String message) {
						Log.e(TAG, "----LogMark failed:" + message);
					}
				});
	}

	/**
	 * Calls the function name, or "fun" + Name, of the custom manager or else of a started share
	 * plugin, with one more argument: a callback for a result that comes later. The outcome is
	 * published as event callFunctionCallBack (name, "Success" or "Fail", result).
	 */
	public void callFunction(Activity act, final String name, Object... params) {
		// The callback is appended after the caller's arguments, so the called function receives
		// them in the same order plus a final IZenvovoCallBack; e.g. callFunction(act, "share", a,
		// b) passes a, b and the callback.
		Object[] args = Arrays.copyOf(params, params.length + 1);
		args[params.length] = new IZenvovoCallBack<Object>() {
			@Override
			public void onSuccess(Object result) {
				publish(name, "Success", result);
			}

			@Override
			public void onError(ZenvovoException exception) {
				publish(name, "Fail", exception.getMessage());
			}
		};
		List<Object> targets = new ArrayList<Object>();
		// The custom manager is tried before any plugin, so its function wins when both have one;
		// share plugins follow in load order.
		targets.add(ZenvovoCustomManagerImpl.getInstance());
		for (ZenvovoStatActivityStub plugin : plugins) {
			if (plugin instanceof InterfaceShare) {
				targets.add(plugin);
			}
		}
		// e.g. the name "share" is also tried as "funShare"; an empty name throws here.
		String funName = "fun" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
		for (Object target : targets) {
			// For each target, the exact name is tried before the "fun" form, and the first
			// function found ends the search even if it returns null.
			for (String function : new String[] { name, funName }) {
				if (ZenvovoPluginHelper.findFunction(target, function) != null) {
					Object result = ZenvovoPluginHelper.callFunction(act, target, function, args);
					// A non-null return is published at once as Success; a null return leaves the
					// report to the appended callback.
					if (result != null) {
						publish(name, "Success", result);
					}
					return;
				}
			}
		}
		// Reached only when no target has either name.
		publish(name, "Fail", "no function " + name);
	}

	private void publish(String name, String resultCode, Object result) {
		// Receivers get three arguments: the function name, "Success" or "Fail", and the result or
		// the error message.
		ZenvovoEventPublisher.getInstance().publish("callFunctionCallBack", name, resultCode, result);
	}

	private void get(Activity act, String path, Map<String, String> params, Answer answer) {
		// The current time in milliseconds is the request's tag.
		ZenvovoHttpUtils.getInstance(act).get(String.valueOf(System.currentTimeMillis()), domain + path, params, answer);
	}

	private static Map<String, String> params(String... namesAndValues) {
		Map<String, String> params = new HashMap<String, String>();
		// Arguments come as name, value pairs: an odd count throws on the last name, and a null
		// value is sent as the text "null".
		for (int i = 0; i < namesAndValues.length; i += 2) {
			params.put(namesAndValues[i], String.valueOf(namesAndValues[i + 1]));
		}
		return params;
	}

	// A request's answer: Volley's errors are reported as their text.
	private abstract static class Answer implements ZenvovoResponseCallback {
		/**
		 * Only the Volley error is mapped here; each request supplies its own handling of the
		 * answer text and of the error string.
		 */
		@Override
		public void onErrorResponse(VolleyError error) {
			onErrorResponse(String.valueOf(error));
		}
	}
}

/*
 * A singleton with no state of its own: each call scans ZenvovoGameSdkProxy's plugin list at that
 * moment and uses the first share plugin whose channel matches, ignoring case. Both share forms
 * report a missing plugin through the callback's onFailed; both callFunction forms return null, so
 * a null there means either no plugin or the plugin's own null.
 */
package com.zenvovo.platform.android.plugin;

import android.app.Activity;
import android.util.Log;

import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.ZenvovoStatActivityStub;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.Interface.InterfaceShare;
import com.zenvovo.platform.android.plugin.callback.IZenvovoShareCallBack;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareChannelType;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareType;

/**
 * The game's sharing and social functions: each call goes to the started share plugin of its
 * channel. With no plugin for the channel a share fails and a function returns null.
 */
public class ZenvovoSDKShare {
	private static ZenvovoSDKShare instance;
	private String TAG = "ZenvovoSDKShare";

	public static synchronized ZenvovoSDKShare getInstance() {
		if (instance == null) {
			instance = new ZenvovoSDKShare();
		}
		return instance;
	}

	private InterfaceShare plugin(String channel) {
		for (ZenvovoStatActivityStub plugin : ZenvovoGameSdkProxy.getInstance().getPlugins()) {
			// First match wins; "Facebook" and "facebook" pick the same plugin.
			if (plugin instanceof InterfaceShare && ((InterfaceShare) plugin).getShareChannel().equalsIgnoreCase(channel)) {
				return (InterfaceShare) plugin;
			}
		}
		Log.e(TAG, "----no share plugin for " + channel);
		return null;
	}

	public void share(ZenvovoShareChannelType channel, ZenvovoShareType shareType, ParamsContainer container,
			IZenvovoShareCallBack callBack) {
		// Matched by the enum's name, e.g. ZenvovoShareChannelType.facebook looks for channel
		// "facebook".
		InterfaceShare plugin = plugin(channel.toString());
		if (plugin == null) {
			// Runs at once on the caller's thread; callBack must not be null here.
			callBack.onFailed("no share plugin for " + channel);
		} else {
			plugin.share(channel, shareType, container, callBack);
		}
	}

	public void share(String channel, String shareType, ParamsContainer container, IZenvovoShareCallBack callBack) {
		InterfaceShare plugin = plugin(channel);
		if (plugin == null) {
			callBack.onFailed("no share plugin for " + channel);
		} else {
			plugin.share(channel, shareType, container, callBack);
		}
	}

	public Object callFunction(Activity act, ZenvovoShareChannelType channel, String functionName, Object... params) {
		InterfaceShare plugin = plugin(channel.toString());
		// The enum, not its name, is passed on to the plugin.
		return plugin == null ? null : plugin.callFunction(act, channel, functionName, params);
	}

	public Object callFunction(Activity act, String channel, String functionName, Object... params) {
		InterfaceShare plugin = plugin(channel);
		return plugin == null ? null : plugin.callFunction(act, channel, functionName, params);
	}
}

/*
 * A singleton with no state of its own: each call scans ZenvovoGameSdkProxy's plugin list at that
 * moment, so plugins started later are found. Events go only to the first analytics plugin whose
 * channel matches; sessions start and stop on all analytics plugins.
 */
package com.zenvovo.platform.android.plugin;

import android.util.Log;

import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.ZenvovoStatActivityStub;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.Interface.InterfaceAnalytics;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventType;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsType;

/**
 * The game's analytics: each event goes to the started analytics plugin of its channel. A
 * channel with no plugin in this build is logged and dropped.
 */
public class ZenvovoSDKAnalytics {
	private static ZenvovoSDKAnalytics instance;
	private String TAG = "ZenvovoSDKAnalytics";

	public static synchronized ZenvovoSDKAnalytics getInstance() {
		if (instance == null) {
			instance = new ZenvovoSDKAnalytics();
		}
		return instance;
	}

	private InterfaceAnalytics plugin(String channel) {
		for (ZenvovoStatActivityStub plugin : ZenvovoGameSdkProxy.getInstance().getPlugins()) {
			// First match wins and case is ignored, so an event for "ATS" reaches a plugin whose
			// channel is "ats".
			if (plugin instanceof InterfaceAnalytics
					&& ((InterfaceAnalytics) plugin).getAnalyticsChannel().equalsIgnoreCase(channel)) {
				return (InterfaceAnalytics) plugin;
			}
		}
		Log.e(TAG, "----no analytics plugin for " + channel + ", event dropped");
		return null;
	}

	public void logEvent(String channel, String eventType, ParamsContainer container) {
		InterfaceAnalytics plugin = plugin(channel);
		if (plugin != null) {
			// The channel text goes on unchanged, in whatever case the game wrote it.
			plugin.logEvent(channel, eventType, container);
		}
	}

	public void logEvent(ZenvovoAnalyticsType channel, ZenvovoAnalyticsEventType eventType, ParamsContainer container) {
		// Matched by the enum's name, e.g. ZenvovoAnalyticsType.facebook looks for channel
		// "facebook".
		InterfaceAnalytics plugin = plugin(channel.toString());
		if (plugin != null) {
			plugin.logEvent(channel, eventType, container);
		}
	}

	public void startSession() {
		// Every analytics plugin, whatever its channel.
		for (ZenvovoStatActivityStub plugin : ZenvovoGameSdkProxy.getInstance().getPlugins()) {
			if (plugin instanceof InterfaceAnalytics) {
				((InterfaceAnalytics) plugin).startSession();
			}
		}
	}

	public void stopSession() {
		for (ZenvovoStatActivityStub plugin : ZenvovoGameSdkProxy.getInstance().getPlugins()) {
			if (plugin instanceof InterfaceAnalytics) {
				((InterfaceAnalytics) plugin).stopSession();
			}
		}
	}
}

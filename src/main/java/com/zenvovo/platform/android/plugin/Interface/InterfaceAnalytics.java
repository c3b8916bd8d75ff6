/*
 * ZenvovoSDKAnalytics picks a plugin by comparing its getAnalyticsChannel with the event's
 * channel, ignoring case, and hands it the event in the same form, enums or text, that the game
 * used. startSession and stopSession go to every analytics plugin at once.
 */
package com.zenvovo.platform.android.plugin.Interface;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventType;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsType;

/**
 * An analytics plugin, started by ZenvovoGameSdkProxy with initSDK.
 */
public interface InterfaceAnalytics {
	public void initSDK(Activity act, String typePlugin, String channel);

	public Object callFunction(Activity act, ZenvovoAnalyticsType analyticsType, String functionName, Object... params);

	/**
	 * Must not be null: ZenvovoSDKAnalytics calls equalsIgnoreCase on it for every event it
	 * routes.
	 */
	public String getAnalyticsChannel();

	public String getPluginVersion();

	public String getSDKVersion();

	public void logError(ZenvovoAnalyticsType channelType, String errorName, String errorMessage);

	public void logEvent(ZenvovoAnalyticsEventType eventType, ParamsContainer container);

	public void logEvent(ZenvovoAnalyticsType channelType, ZenvovoAnalyticsEventType eventType,
			ParamsContainer container);

	public void logEvent(String analyticsType, String analyticsEventType, ParamsContainer container);

	/**
	 * Begin and end are matched by eventId.
	 */
	public void logTimedEventBegin(String eventId);

	public void logTimedEventEnd(String eventId);

	public void setCaptureUncaughtException(boolean capture);

	public void setDebugMode(boolean debug);

	public void setSessionContinueMillis(int millis);

	public void startSession();

	public void stopSession();
}

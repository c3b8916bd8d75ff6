/*
 * ZenvovoSDKShare picks a plugin by comparing its getShareChannel with the call's channel,
 * ignoring case, and passes the share or function call on in the form the game used, enum or text.
 */
package com.zenvovo.platform.android.plugin.Interface;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.callback.IZenvovoShareCallBack;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareChannelType;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareType;

/**
 * A share plugin, started by ZenvovoGameSdkProxy with initSDK.
 */
public interface InterfaceShare {
	public void initSDK(Activity act, String typePlugin, String channel);

	public void setDebugMode(boolean debugMode);

	public Object callFunction(Activity act, ZenvovoShareChannelType type, String funcName, Object... params);

	public Object callFunction(Activity act, String type, String funcName, Object... params);

	public String getPluginVersion();

	public String getSDKVersion();

	/**
	 * Must not be null: ZenvovoSDKShare calls equalsIgnoreCase on it for every call it routes.
	 */
	public String getShareChannel();

	public void share(ZenvovoShareChannelType shareChannelType, ZenvovoShareType shareType, ParamsContainer container,
			IZenvovoShareCallBack shareCallBack);

	public void share(String shareChannelType, String shareType, ParamsContainer container,
			IZenvovoShareCallBack shareCallBack);
}

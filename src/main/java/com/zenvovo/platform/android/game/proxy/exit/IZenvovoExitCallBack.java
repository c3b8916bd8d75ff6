/*
 * Answer to IZenvovoExitManager.exit, one method per kind of exit.
 */
package com.zenvovo.platform.android.game.proxy.exit;

public interface IZenvovoExitCallBack {
	public void onGameExit();

	public void onChannelExit();
}

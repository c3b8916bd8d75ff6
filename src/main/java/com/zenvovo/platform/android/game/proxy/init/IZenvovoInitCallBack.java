/*
 * Tells the game whether start-up succeeded, with a reason if not.
 */
package com.zenvovo.platform.android.game.proxy.init;

public interface IZenvovoInitCallBack {
	public void onInitSuccess();

	public void onInitFailure(String msg);
}

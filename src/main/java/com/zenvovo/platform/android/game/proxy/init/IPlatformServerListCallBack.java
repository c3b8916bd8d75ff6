/*
 * Answer to a server list request: a message on either outcome.
 */
package com.zenvovo.platform.android.game.proxy.init;

public interface IPlatformServerListCallBack {
	public void onSuccess(String msg);

	public void onFailure(String msg);
}

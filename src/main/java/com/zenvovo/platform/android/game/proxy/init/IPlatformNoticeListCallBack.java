/*
 * Answer to a notice list request: a message on either outcome.
 */
package com.zenvovo.platform.android.game.proxy.init;

public interface IPlatformNoticeListCallBack {
	public void onSuccess(String msg);

	public void onFailure(String msg);
}

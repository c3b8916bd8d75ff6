/*
 * Answer to a pay list request: a message on either outcome.
 */
package com.zenvovo.platform.android.game.proxy.pay;

public interface IZenvovoPayListCallBack {
	public void onSuccess(String msg);

	public void onFail(String msg);
}

/*
 * A payment's outcome; success carries the game's order, the SDK's order and extra text.
 */
package com.zenvovo.platform.android.game.proxy.pay;

public interface IZenvovoPayCallBack {
	public void onClosePayPage(String p1, String p2, String p3);

	public void onFail(String msg);

	public void onCancel(String msg);

	public void onSuccess(String cpOrder, String sdkOrder, String additionalInfo);
}

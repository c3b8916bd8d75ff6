/*
 * Outcome of a share; ZenvovoSDKShare calls onFailed itself when no plugin matches.
 */
package com.zenvovo.platform.android.plugin.callback;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;

public interface IZenvovoShareCallBack {
	public void onCancel();

	public void onFailed(String msg);

	public void onSuccess(ParamsContainer container);
}

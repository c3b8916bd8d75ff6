/*
 * Runs the exit and reports it through an IZenvovoExitCallBack.
 */
package com.zenvovo.platform.android.game.proxy.exit;

import android.app.Activity;

public interface IZenvovoExitManager {
	public int GetExitUI(Activity act);

	public void exit(Activity act, IZenvovoExitCallBack exitCallBack);
}

/*
 * Runs payments from ZenvovoPayParams; the three-argument pay reports its outcome to an
 * IZenvovoPayCallBack.
 */
package com.zenvovo.platform.android.game.proxy.pay;

import android.app.Activity;
import android.content.Context;

public interface IZenvovoChargerManager {
	public ZenvovoPayParams GetPayParams();

	public void pay(Context act, ZenvovoPayParams params);

	public void pay(Activity act, ZenvovoPayParams params, IZenvovoPayCallBack payCallBack);
}

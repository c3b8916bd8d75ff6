/*
 * Keeps the three game callbacks that ZenvovoGameSdkProxy.Init stores, exposes the init and
 * session ones, and offers Base methods that report init, logout and pay outcomes to a callback
 * passed in. getInstance hands out the ZenvovoGameSdkProxy singleton, so base and subclass share
 * one set of callbacks.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;

import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;

/**
 * Holds the game's callbacks given to Init and reports to them. The one instance is the game's
 * ZenvovoGameSdkProxy.
 */
public class BaseZenvovoGameSdkProxy {
	protected IZenvovoInitCallBack initCallBack;
	protected IZenvovoSessionCallBack sessionCallBack;
	protected IZenvovoPayCallBack payCallBack;

	public static BaseZenvovoGameSdkProxy getInstance() {
		return ZenvovoGameSdkProxy.getInstance();
	}

	/**
	 * null until Init has run.
	 */
	public IZenvovoInitCallBack GetZenvovoInitCallBack() {
		return initCallBack;
	}

	public IZenvovoSessionCallBack GetSessionCallBack() {
		return sessionCallBack;
	}

	/**
	 * The callback passed in is told, not the stored one.
	 */
	public void BaseInitSuccess(Activity act, IZenvovoInitCallBack callBack) {
		callBack.onInitSuccess();
	}

	public void BaseInitFailure(Activity act, String msg, IZenvovoInitCallBack callBack) {
		callBack.onInitFailure(msg);
	}

	public void BaseLogoutSuccess(IZenvovoSessionCallBack callBack) {
		callBack.onLogout();
	}

	public void BasePayFailure(Activity act, String msg, IZenvovoPayCallBack callBack) {
		callBack.onFail(msg);
	}
}

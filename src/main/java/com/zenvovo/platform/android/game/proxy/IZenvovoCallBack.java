package com.zenvovo.platform.android.game.proxy;

/**
 * The outcome of a function called through callFunction.
 */
public interface IZenvovoCallBack<T> {
	public void onSuccess(T result);

	public void onError(ZenvovoException exception);
}

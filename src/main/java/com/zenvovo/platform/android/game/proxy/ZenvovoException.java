package com.zenvovo.platform.android.game.proxy;

/**
 * The failure handed to an IZenvovoCallBack.
 */
public class ZenvovoException extends Exception {
	public ZenvovoException(String message) {
		super(message);
	}
}

/*
 * Callback interface notified with no arguments once logout has completed.
 */
package com.dravalix.zenvovo.sdk.apiinterface;

public interface LogoutCallBack {
	/**
	 * 登出成功
	 */
	public void logout();
}

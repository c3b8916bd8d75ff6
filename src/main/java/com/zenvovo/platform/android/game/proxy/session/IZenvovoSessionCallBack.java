/*
 * Login events for the game; a success while a session exists is reported as onSwitchAccount.
 */
package com.zenvovo.platform.android.game.proxy.session;

public interface IZenvovoSessionCallBack {
	public void onLoginSuccess(ZenvovoSession session);

	public void onLoginFailed(String msg);

	public void onLoginCancel();

	public void onSwitchAccount(ZenvovoSession session);

	public void onLogout();
}

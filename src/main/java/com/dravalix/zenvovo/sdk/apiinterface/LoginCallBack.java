package com.dravalix.zenvovo.sdk.apiinterface;

/**
 * Login result callback; all success fields arrive as strings, including unixTime.
 */
public interface LoginCallBack {
	/**
	 * 登陆成功
	 * @param id 登录成功的ID。
	 * @param username 登录成功的用户名。
	 * @param sessionId 登录成功的SessionID。
	 * @param unixTime 登录成功的时间。
	 */

	public void loginSuccess(String id, String username, String sessionId,
			String unixTime);

	/**
	 * 登陆失败
	 */
	public void loginFail(int errorcode, String errordesc);

}

/*
 * Exposes a user's id, token, session id, Unix time and name, each as a String.
 */
package com.dravalix.zenvovo.sdk.apiinterface;

public interface UserAccount {
	/**
	 * 获取用户id
	 */
	public String getUserId();

	/**
	 * 获取令牌token
	 */
	public String getToken();

	/**
	 * 获取会话ID
	 */
	public String getSessionId();

	/**
	 * 获取unixTime时间
	 */
	public String getUnixTime();

	/**
	 * 获取用户名
	 */
	public String getUserName();
}

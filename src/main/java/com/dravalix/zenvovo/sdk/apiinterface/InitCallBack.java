package com.dravalix.zenvovo.sdk.apiinterface;

/**
 * Implemented by the caller to learn whether initialization succeeded or failed.
 */
public interface InitCallBack {
	/**
	 * 初始化成功
	 */
	public void initSuccess();

	/**
	 * 初始化失败
	 * 
	 * @param logoutStatus
	 *            退出状态
	 * @param reason
	 *            原因
	 */
	public void initFail(String logoutStatus, String reason);
}

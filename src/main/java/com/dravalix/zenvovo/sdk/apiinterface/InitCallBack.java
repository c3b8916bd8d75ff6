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
	 * @param errorCode
	 *            错误码
	 * @param reason
	 *            原因
	 */
	public void initFail(String errorCode, String reason);
}

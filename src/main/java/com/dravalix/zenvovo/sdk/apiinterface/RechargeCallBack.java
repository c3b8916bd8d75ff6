/*
 * Reports recharge results: an order number, or an error code and reason.
 */
package com.dravalix.zenvovo.sdk.apiinterface;

public interface RechargeCallBack {
	/**
	 * 充值成功
	 */
	public void rechargeSuccess(String orderNum);

	/**
	 * 充值失败
	 */
	public void rechargeFail(int errorcode, String reason);
}

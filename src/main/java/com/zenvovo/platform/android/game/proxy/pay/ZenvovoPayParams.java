/*
 * Holds one payment, filled through its one-argument setm setters; ParseJsonAndRunMethod can fill
 * it from the game's JSON, since a key such as mPrice matches setmPrice and the text is converted
 * to the setter's type. getmBundle then copies five of the fields into a new Bundle for each call.
 */
package com.zenvovo.platform.android.game.proxy.pay;

import android.os.Bundle;

/**
 * A payment as the game sends it in JSON; the bundle carries it under the keys the charger reads.
 */
public class ZenvovoPayParams {
	private String mOrderId;
	private float mPrice;
	private String mProductId;
	private String mProductName;
	private int mCount;
	private String mCurrency;
	private String mExtrasParams;
	private ZenvovoRoleInfo mRoleInfo;

	public String getmOrderId() {
		return mOrderId;
	}

	public void setmOrderId(String orderId) {
		mOrderId = orderId;
	}

	public void setmPrice(float price) {
		mPrice = price;
	}

	public void setmProductId(String productId) {
		mProductId = productId;
	}

	public void setmProductName(String productName) {
		mProductName = productName;
	}

	public void setmCount(int count) {
		mCount = count;
	}

	public String getmCurrency() {
		return mCurrency;
	}

	public void setmCurrency(String currency) {
		mCurrency = currency;
	}

	public String getmExtrasParams() {
		return mExtrasParams;
	}

	public void setmExtrasParams(String extrasParams) {
		mExtrasParams = extrasParams;
	}

	public void setmRoleInfo(ZenvovoRoleInfo roleInfo) {
		mRoleInfo = roleInfo;
	}

	/**
	 * Currency, extras and role info are not put in the bundle; an unset count goes in as 0, an
	 * unset price as 0.0 and an unset string as null.
	 */
	public Bundle getmBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("ORDER_STRING", mOrderId);
		bundle.putFloat("MONEY", mPrice);
		bundle.putString("PAY_ITEM_STRING", mProductId);
		bundle.putString("PAY_ITEM_NAME", mProductName);
		bundle.putInt("PAY_ITEM_NUM", mCount);
		return bundle;
	}
}

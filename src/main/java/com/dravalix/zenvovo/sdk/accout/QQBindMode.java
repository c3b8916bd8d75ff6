package com.dravalix.zenvovo.sdk.accout;

/**
 * The QQ account bound to the current account, as "qq:<id>"; null when none is.
 */
public class QQBindMode {
	private static QQBindMode mInstance = null;
	private String userid;

	public static synchronized QQBindMode getInstance() {
		if (mInstance == null) {
			mInstance = new QQBindMode();
		}
		return mInstance;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}

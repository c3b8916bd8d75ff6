/*
 * Holds one process-wide pair of bind and fid strings, created on the first getInstance call. Both
 * start empty rather than null.
 */
package com.dravalix.zenvovo.sdk.accout;

public class AccountMode {
	private static AccountMode mInstance = null;
	private String bind = "";
	private String fid = "";

	public static synchronized AccountMode getInstance() {
		if (mInstance == null) {
			mInstance = new AccountMode();
		}
		return mInstance;
	}

	public String getBind() {
		return bind;
	}

	public void setBind(String bind) {
		this.bind = bind;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

}

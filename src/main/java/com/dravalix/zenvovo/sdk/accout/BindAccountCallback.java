/*
 * Receives a bind result: info text on success, error text on failure.
 */
package com.dravalix.zenvovo.sdk.accout;

public interface BindAccountCallback {
	public void onBindSuccess(String infos);

	public void onBindFailure(String error);

}

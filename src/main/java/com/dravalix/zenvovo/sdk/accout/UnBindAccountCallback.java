/*
 * Receives the outcome of an account unbind request, either success or failure.
 */
package com.dravalix.zenvovo.sdk.accout;

public interface UnBindAccountCallback {

	public void onUnBindSuccess(String msg);

	public void onUnBindFailure(String message);
}

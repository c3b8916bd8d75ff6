package com.zenvovo.platform.android.http;

import com.android.volley.VolleyError;

/**
 * The answer to a ZenvovoHttpUtils request: the body, Volley's error, or the reason a request
 * could not be sent at all.
 */
public interface ZenvovoResponseCallback {
	public void onResponse(String response);

	public void onErrorResponse(VolleyError error);

	public void onErrorResponse(String message);
}

/*
 * One instance holds one Volley queue for the current application context. get folds its params
 * into the url's query string and sends no body; post sends them as the form body. Both go through
 * send, which rejects a url that does not parse before anything is queued, then passes Volley's
 * answer or error to the callback.
 */
package com.zenvovo.platform.android.http;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * Form posts and GETs on Volley; answers arrive on the main thread.
 */
public class ZenvovoHttpUtils {
	private static ZenvovoHttpUtils instance;
	private final Context mApp;
	private final RequestQueue mQueue;

	private ZenvovoHttpUtils(Context app) {
		mApp = app;
		mQueue = Volley.newRequestQueue(app);
	}

	/**
	 * One queue per application.
	 */
	public static synchronized ZenvovoHttpUtils getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.mApp != app) {
			instance = new ZenvovoHttpUtils(app);
		}
		return instance;
	}

	public void post(String tag, String url, Map<String, String> params, ZenvovoResponseCallback callback) {
		send(tag, Request.Method.POST, url, params, callback);
	}

	/**
	 * The params go into the query string.
	 */
	public void get(String tag, String url, Map<String, String> params, ZenvovoResponseCallback callback) {
		// String.valueOf turns a null url into "null", which has no protocol and so fails in send
		// with the text error.
		Uri.Builder builder = Uri.parse(String.valueOf(url)).buildUpon();
		// params must not be null; each value is encoded, e.g. key a with value "b c" is appended
		// as a=b%20c.
		for (Map.Entry<String, String> param : params.entrySet()) {
			builder.appendQueryParameter(param.getKey(), param.getValue());
		}
		send(tag, Request.Method.GET, builder.build().toString(), null, callback);
	}

	private void send(String tag, int method, String url, final Map<String, String> params,
			final ZenvovoResponseCallback callback) {
		try {
			// Checks the syntax only; on failure the text form of onErrorResponse runs at once on
			// the caller's thread and nothing is queued.
			new URL(url);
		} catch (MalformedURLException e) {
			callback.onErrorResponse("cannot send to " + url + ": " + e.getMessage());
			return;
		}
		StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				callback.onResponse(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callback.onErrorResponse(error);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		// Lets the queue cancel all requests of one tag together.
		request.setTag(tag);
		mQueue.add(request);
	}
}

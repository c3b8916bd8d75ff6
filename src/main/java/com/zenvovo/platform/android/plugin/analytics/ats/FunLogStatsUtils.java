/*
 * submitTask collects the task's fields, the device and app ids and the key into a sorted map,
 * drops every null value, signs the rest with appKey, adds the signature and posts it all as a
 * UTF-8 form on a new thread. The caller gets nothing back; the answer or the failure is only
 * logged.
 */
package com.zenvovo.platform.android.plugin.analytics.ats;

import android.content.Context;
import android.util.Log;

import com.dravalix.zenvovo.sdk.util.HWUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Sends ATS tasks to the url of the ats plugin's entry, signed with its appKey, on a background
 * thread.
 */
public class FunLogStatsUtils {
	private static String TAG = "FunLogStatsUtils";

	/**
	 * Its four fields are optional; any left unset is left out of both the signature and the form.
	 */
	public static class AtsLogTaskInfo {
		private String method;
		private String identity;
		private String level;
		private String amount;

		public void setMethod(String method) {
			this.method = method;
		}

		public void setIdentity(String identity) {
			this.identity = identity;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}
	}

	public static void submitTask(Context ctx, String key, AtsLogTaskInfo task) {
		ZenvovoSDKAnalytics ats = ZenvovoSDKAnalytics.getInstance();
		// Sorted keys give a fixed order to the signing and the form: amount, app_id, device_id,
		// identity, key, level, method.
		Map<String, String> fields = new TreeMap<String, String>();
		fields.put("method", task.method);
		fields.put("identity", task.identity);
		fields.put("level", task.level);
		fields.put("amount", task.amount);
		fields.put("key", key);
		fields.put("device_id", HWUtils.getAndroidId(ctx));
		fields.put("app_id", ats.appId);
		// Must come before signing so the signature covers only the fields that are sent, e.g. a
		// task with no amount sends and signs no amount field.
		fields.values().removeAll(Collections.singleton(null));
		// Added last, so the signature is not part of its own input.
		fields.put("sign", HWUtils.sign(fields, ats.appKey));
		// Read on the caller's thread when the task is submitted.
		final String url = ats.url;
		final List<NameValuePair> form = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			form.add(new BasicNameValuePair(field.getKey(), field.getValue()));
		}
		// A new thread and client for each task, keeping the network call off the caller's thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					DefaultHttpClient client = new DefaultHttpClient();
					client.setHttpRequestRetryHandler(new ZenvovoHttpRequestRetryHandler());
					HttpPost post = new HttpPost(url);
					post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
					Log.e(TAG, "****ats answer:" + EntityUtils.toString(client.execute(post).getEntity(), "UTF-8"));
				} catch (Exception e) {
					Log.e(TAG, "----ats task not sent: " + e);
				}
			}
		}).start();
	}
}

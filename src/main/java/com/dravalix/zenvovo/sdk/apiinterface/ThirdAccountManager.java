/*
 * Binds a third-party account to the current user, handling only QQ. bindThird checks for a stored
 * QQ user id and, if none exists, runs a QQ login through FunQqManager. On success the openId and
 * token go as JSON to ZenvovoBindAccout.bindAccount with the same callback, while failure or
 * cancellation goes straight to onBindFailure.
 */
package com.dravalix.zenvovo.sdk.apiinterface;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.dravalix.zenvovo.sdk.accout.AuthType;
import com.dravalix.zenvovo.sdk.accout.BindAccountCallback;
import com.dravalix.zenvovo.sdk.accout.ZenvovoBindAccout;
import com.dravalix.zenvovo.sdk.accout.QQBindMode;
import com.dravalix.zenvovo.sdk.util.FunQqManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdAccountManager {
	private static ThirdAccountManager instance;
	private String TAG = "ThirdAccountManager";

	/**
	 * Lazily creates the shared instance on first call; later calls return that same object.
	 */
	public static ThirdAccountManager getInstance() {
		if (instance == null) {
			synchronized (ThirdAccountManager.class) {
				if (instance == null) {
					instance = new ThirdAccountManager();
				}
			}
		}
		return instance;
	}

	/** 获取绑定状态 true：绑定，false:未绑定 */
	public boolean getBindStatus() {
		// A null or empty QQ user id counts as unbound.
		return !TextUtils.isEmpty(QQBindMode.getInstance().getUserid());
	}

	public void bindThird(final Activity act, AuthType authtype,
			BindAccountCallback callBack) {
		// If already bound or the type is not QQ, nothing happens and the callback is never
		// called.
		if (!getBindStatus()) {
			if (authtype == AuthType.qq) {
				qqLogin(act, authtype, callBack);
			}
		}
	}

	public void qqLogin(final Activity act, final AuthType authtype, final BindAccountCallback callBack) {

		FunQqManager.getInstance().login(act, new FunQqManager.QqLoginCallback() {
			@Override
			public void onSuccess(String token, String expires, String openId) {
				Log.e(TAG, "****qq auth successed,openId:" + openId);

				// If a put fails, the exception is only printed and binding still proceeds with
				// the partly filled object.
				JSONObject json = null;
				try {
					json = new JSONObject();
					json.put("openId", openId);
					json.put("token", token);

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				ZenvovoBindAccout.getInstance().bindAccount(act, authtype, json, callBack);
			}

			@Override
			public void onFail(String result) {
				Log.e(TAG, "----qq auth failed,result:" + result);
				callBack.onBindFailure(result);
			}

			@Override
			public void onCancel() {
				Log.e(TAG, "----qq auth cancel");
				// Cancellation is reported as a failure with the reason "cancel".
				callBack.onBindFailure("cancel");
			}

		});

	}
}

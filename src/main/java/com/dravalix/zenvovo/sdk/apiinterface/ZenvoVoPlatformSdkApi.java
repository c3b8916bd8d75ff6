/*
 * Runs the player's session with the platform server. init stores the app's id, key and server
 * domain. login shows a dialog whose QQ or guest choice ends in authorize, and authorize, recharge
 * and funLevelUp all send signed form posts through post, whose Answer passes on only P1111
 * answers. The one instance keeps the last activity, the login flags and the logout callback, and
 * logout clears these together with the shared AccountMode and QQBindMode state. init must come
 * first, since every request carries appId, is signed with appKey and goes to domain.
 */
package com.dravalix.zenvovo.sdk.apiinterface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.dravalix.zenvovo.sdk.accout.AccountMode;
import com.dravalix.zenvovo.sdk.accout.AuthType;
import com.dravalix.zenvovo.sdk.accout.BindAccountCallback;
import com.dravalix.zenvovo.sdk.accout.BindUtils;
import com.dravalix.zenvovo.sdk.accout.QQBindMode;
import com.dravalix.zenvovo.sdk.accout.ZenvovoBindAccout;
import com.dravalix.zenvovo.sdk.util.FunQqManager;
import com.dravalix.zenvovo.sdk.util.HWUtils;
import com.zenvovo.platform.android.game.proxy.ZenvovoPlatformInterface;
import com.zenvovo.platform.android.http.ZenvovoHttpUtils;
import com.zenvovo.platform.android.http.ZenvovoResponseCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform SDK: the login dialog, guest and QQ login against the platform server, logout,
 * recharge through the QQ wallet, third-party binding and the role's level.
 */
public class ZenvoVoPlatformSdkApi {
	private static ZenvoVoPlatformSdkApi instance;
	private String TAG = "ZenvoVoPlatformSdkApi";
	/**
	 * The activity of the last init or login; recharge and funLevelUp send their requests with it,
	 * and recharge also starts QQ pay with it.
	 */
	private Activity mContext;
	private String appId;
	private String appKey;
	private String domain;
	private boolean allowGuestLogin;
	private boolean windowMode;
	/**
	 * Stored by logout(LogoutCallBack) and told by logout(Activity); while it is null, nobody is
	 * told.
	 */
	private LogoutCallBack logoutCallBack;
	/**
	 * Kept so onDestroy can dismiss a dialog that is still on screen.
	 */
	private AlertDialog loginDialog;
	/**
	 * True only after the server accepts a QQ login; a guest login sets it false and logout clears
	 * it.
	 */
	private boolean qqLogin;
	/**
	 * The server's "adult" flag of the last accepted login, false when the answer lacks it; logout
	 * clears it.
	 */
	private boolean adult;

	public static synchronized ZenvoVoPlatformSdkApi getInstance() {
		if (instance == null) {
			instance = new ZenvoVoPlatformSdkApi();
		}
		return instance;
	}

	public void init(Activity act, String appId, String appKey, String qqAppId, InitCallBack callBack) {
		mContext = act;
		this.appId = appId;
		this.appKey = appKey;
		// The domain comes from the platform's custom params and is the prefix of every path given
		// to post.
		domain = ZenvovoPlatformInterface.getInstance().GetCustomParams(act, "zenvovo_register_url_domain");
		FunQqManager.getInstance().initQQ(qqAppId, act);
		// The ids are stored and QQ is set up before this check, so initFail only reports and
		// nothing is undone.
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
			callBack.initFail("-1", "appId or appKey is missing");
		} else {
			callBack.initSuccess();
		}
	}

	public void setAllowGuestLogin(boolean allow) {
		allowGuestLogin = allow;
	}

	/**
	 * The login dialog in a window, else full screen.
	 */
	public void setWindowMode(boolean window) {
		windowMode = window;
	}

	/**
	 * Shows the login dialog; dismissing it fails with reason "cancel".
	 */
	public void login(final Activity act, final LoginCallBack callBack) {
		// windowMode and allowGuestLogin are read here, while the dialog is built, so their
		// setters must run before login to have any effect.
		mContext = act;
		// Theme 0 keeps the activity's own dialog theme; otherwise the full-screen theme without
		// an action bar is used.
		AlertDialog.Builder builder = new AlertDialog.Builder(act,
				windowMode ? 0 : android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen).setTitle("登录")
				.setPositiveButton("QQ登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						qqLogin(act, callBack);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// cancel runs the cancel listener, unlike the dismiss that follows the
						// other buttons. So this button and the back key report loginFail
						// "cancel", while the QQ and guest buttons report only through their own
						// login path.
						dialog.cancel();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						callBack.loginFail(-1, "cancel");
					}
				});
		if (allowGuestLogin) {
			builder.setNeutralButton("游客登录", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// A guest login sends only the common fields and no AuthType, so getExtData
					// receives null.
					authorize(act, "guest", new HashMap<String, String>(), null, callBack);
				}
			});
		}
		loginDialog = builder.show();
	}

	private void qqLogin(final Activity act, final LoginCallBack callBack) {
		FunQqManager.getInstance().login(act, new FunQqManager.QqLoginCallback() {
			@Override
			public void onSuccess(String token, String expires, String openId) {
				Map<String, String> fields = new HashMap<String, String>();
				// The username "qq:<openId>" has the form QQBindMode holds, and the QQ token goes
				// as the password in Base64.
				fields.put("username", "qq:" + openId);
				fields.put("password", BindUtils.stringToBase64(token));
				authorize(act, "qq", fields, AuthType.qq, callBack);
			}

			@Override
			public void onFail(String error) {
				callBack.loginFail(-1, error);
			}

			@Override
			public void onCancel() {
				callBack.loginFail(-1, "cancel");
			}
		});
	}

	// The platform's answer goes through checkBindStaus, which keeps the account and its binds.
	private void authorize(Activity act, String grantType, Map<String, String> fields, final AuthType authType,
			final LoginCallBack callBack) {
		// authorize writes into the caller's map, which post then also extends with the sign.
		fields.put("cp_id", appId);
		fields.put("grant_type", grantType);
		fields.put("ext_data", ZenvovoBindAccout.getInstance().getExtData(act, authType));
		post(act, "/authorize", fields, new Answer() {
			@Override
			public void onAnswer(JSONObject data, String response) {
				// The whole answer text, not only its data object, goes to checkBindStaus, and
				// this runs before the game is told of the login.
				ZenvovoBindAccout.getInstance().checkBindStaus(response);
				qqLogin = authType == AuthType.qq;
				adult = data.optBoolean("adult");
				// optString gives "" for any of fid, username, token or time that the data object
				// lacks.
				callBack.loginSuccess(data.optString("fid"), data.optString("username"), data.optString("token"),
						data.optString("time"));
			}

			@Override
			public void onErrorResponse(String message) {
				callBack.loginFail(-1, message);
			}
		});
	}

	public boolean isQQLogin() {
		return qqLogin;
	}

	public boolean isAdult() {
		return adult;
	}

	/**
	 * Only stores the callback; the session is ended by logout(Activity), which then calls it.
	 */
	public void logout(LogoutCallBack callBack) {
		logoutCallBack = callBack;
	}

	public void logout(Activity act) {
		// QQ is logged out first, then the local state is cleared, and only then is the callback
		// told, so it already sees no fid, no bind and no QQ user.
		FunQqManager.getInstance().logout(act);
		qqLogin = false;
		adult = false;
		AccountMode.getInstance().setFid("");
		AccountMode.getInstance().setBind("");
		QQBindMode.getInstance().setUserid(null);
		if (logoutCallBack != null) {
			logoutCallBack.logout();
		}
	}

	/**
	 * Orders at the platform server, then pays the order with the QQ wallet.
	 */
	public void recharge(FunPayInfo payInfo, final RechargeCallBack callBack) {
		// logout sets the fid to "", so a recharge after logout fails here without sending a
		// request.
		if (TextUtils.isEmpty(AccountMode.getInstance().getFid())) {
			callBack.rechargeFail(-1, "not logged in");
			return;
		}
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("cp_id", appId);
		fields.put("fid", AccountMode.getInstance().getFid());
		fields.put("cp_order_id", payInfo.getCpOrderId());
		// Price and amount go as decimal text, e.g. price 600 and amount 60 as "600" and "60", and
		// the sign covers them in that form.
		fields.put("price", String.valueOf(payInfo.getPrice()));
		fields.put("amount", String.valueOf(payInfo.getAmount()));
		fields.put("product_name", payInfo.getProductName());
		post(mContext, "/order", fields, new Answer() {
			@Override
			public void onAnswer(JSONObject data, String response) {
				// The order's data object goes to the QQ wallet as JSON text. Success reports the
				// serial the wallet returns, a wallet failure keeps the wallet's code, and server
				// failures use -1.
				FunQqManager.getInstance().pay(mContext, data.toString(), new FunQqManager.QqPayCallback() {
					@Override
					public void onSuccess(String serial) {
						callBack.rechargeSuccess(serial);
					}

					@Override
					public void onFail(int code, String errorMsg) {
						callBack.rechargeFail(code, errorMsg);
					}
				});
			}

			@Override
			public void onErrorResponse(String message) {
				callBack.rechargeFail(-1, message);
			}
		});
	}

	public boolean bindThirdAccoutStatus() {
		return ThirdAccountManager.getInstance().getBindStatus();
	}

	public void bindThirdAccount(Activity act, AuthType type, BindAccountCallback callBack) {
		ThirdAccountManager.getInstance().bindThird(act, type, callBack);
	}

	/**
	 * There is no login check here: the fid sent is whatever AccountMode holds, which is "" after
	 * logout. The answer is only logged.
	 */
	public void funLevelUp(String level) {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("cp_id", appId);
		fields.put("fid", AccountMode.getInstance().getFid());
		fields.put("level", level);
		post(mContext, "/levelup", fields, new Answer() {
			@Override
			public void onAnswer(JSONObject data, String response) {
				Log.e(TAG, "****level up answer:" + response);
			}

			@Override
			public void onErrorResponse(String message) {
				Log.e(TAG, "----level up failed:" + message);
			}
		});
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onConfigurationChanged(Configuration config) {
	}

	/**
	 * A dialog still showing when its activity is destroyed would leak its window, so it is
	 * dismissed here; the other lifecycle hooks do nothing.
	 */
	public void onDestroy() {
		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
		}
	}

	// Signed with appKey as the platform server checks it.
	private void post(Activity act, String path, Map<String, String> fields, Answer answer) {
		// The sign is computed over the fields as they are before "sign" is added, so it never
		// covers itself; the current time in milliseconds becomes the request's tag.
		fields.put("sign", HWUtils.sign(fields, appKey));
		ZenvovoHttpUtils.getInstance(act).post(String.valueOf(System.currentTimeMillis()), domain + path, fields, answer);
	}

	// The data of a P1111 answer; any other answer is a failure.
	private abstract static class Answer implements ZenvovoResponseCallback {
		public abstract void onAnswer(JSONObject data, String response);

		@Override
		public void onResponse(String response) {
			try {
				JSONObject json = new JSONObject(response);
				// Only error code P1111 counts as success, and its data object goes on together
				// with the full text. Any other code, or text that is not JSON, ends in
				// onErrorResponse with the raw response.
				if ("P1111".equals(json.optString("error_code"))) {
					onAnswer(json.optJSONObject("data"), response);
					return;
				}
			} catch (JSONException e) {
				Log.e("ZenvoVoPlatformSdkApi", "----not JSON: " + response);
			}
			onErrorResponse(response);
		}

		/**
		 * Network and HTTP errors from Volley reach the same string failure path, as their text.
		 */
		@Override
		public void onErrorResponse(VolleyError error) {
			onErrorResponse(String.valueOf(error));
		}
	}
}

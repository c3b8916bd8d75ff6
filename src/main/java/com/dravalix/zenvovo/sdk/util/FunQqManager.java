/*
 * Wraps QQ login and QQ wallet payment for an Android activity behind one shared instance. initQQ
 * must run first: it creates the shared Tencent client through FunTencentManager and stores the
 * app id that the login session check and pay rely on. login either reuses a saved valid session
 * or starts the SDK login flow, whose result reaches loginListener, partly through
 * onActivityResult; both paths end in the QqLoginCallback stored by the latest login call. logout
 * sets a preference flag so the next login skips session reuse. pay decodes a JSON string into a
 * PayApi and hands it to the QQ app, reporting local failures to QqPayCallback.
 */
package com.dravalix.zenvovo.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Map;

import org.json.JSONObject;

public class FunQqManager {

	private final static String TAG="FunQqManager";
	
	public String mAppid;
	private Activity mContext;
	private QqLoginCallback mQqLoginCallback;
	public QqPayCallback mQqPayCallback;
	
	/**
	 * Handles both the direct SDK login result and the one forwarded by onActivityResult; on
	 * success it writes the token and open id into the shared Tencent client before notifying the
	 * caller, so later session checks see them.
	 */
	private IUiListener loginListener = new BaseUiListener() {

		@Override
		protected void doComplete(JSONObject jsonObject) {
			try {
				Log.i(TAG, "login jsonObject received");
				String qqAccessToken = jsonObject
						.getString("access_token");
				String qqExpiresIn = jsonObject
						.getString("expires_in");
				String qqOpenId = jsonObject.getString("openid");

				Log.i(TAG, "login , qqOpenId" + qqOpenId);

				// If any of the three values is empty, neither callback runs; a missing key makes
				// getString throw, which the catch below absorbs, also with no callback.
				if (!TextUtils.isEmpty(qqAccessToken)
						&& !TextUtils.isEmpty(qqExpiresIn)
						&& !TextUtils.isEmpty(qqOpenId)) {
					FunTencentManager.getInstance().getTencent()
							.setAccessToken(qqAccessToken, qqExpiresIn);
					FunTencentManager.getInstance().getTencent()
							.setOpenId(qqOpenId);

					mQqLoginCallback.onSuccess(qqAccessToken, qqExpiresIn,
							qqOpenId);
				}
			} catch (Exception e) {
			}
		}
	};
	
	
	public interface QqPayCallback {
		public void onSuccess(String value);
		public void onFail(int code,String errorMsg);
	}
	
	public interface QqLoginCallback {
		public void onSuccess(String access_token, String expires_in, String openid);
		public void onFail(String error);
		public void onCancel();
	}
	
	/**
	 * Class initialization of the enum runs once, so every getInstance call returns the same
	 * FunQqManager.
	 */
	private enum Singleton {
		INSTANCE;

		private FunQqManager singleton;

		private Singleton() {
			singleton = new FunQqManager();
		}

		public FunQqManager getInstance() {
			return singleton;
		}
	}

	private FunQqManager() {

	}

	public static FunQqManager getInstance() {
		return Singleton.INSTANCE.getInstance();
	}
	
	/**
	 * createTencent builds a client only when none exists, so a later call with another id keeps
	 * the first client but still replaces mAppid.
	 */
	public void initQQ(String appId, Context ctx){
		FunTencentManager.getInstance().createTencent(appId, ctx);
		mAppid = appId;
	}
	public void login(final Activity ctx, QqLoginCallback qqLoginCallback){
		// Stored in a field because the asynchronous listener reports through it; a second login
		// before the first finishes redirects the first result to the newer callback.
		mQqLoginCallback = qqLoginCallback;
		Log.i(TAG, "qq login..");
		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// After a logout the full login flow is started and the flag is cleared as soon as
				// it starts, not when login completes.
				if(HWPreferences.isFunQQLogout(ctx)) {
					FunTencentManager.getInstance().getTencent().login(ctx, "all", 
							loginListener);
					HWPreferences.markFunQQLogoutFalse(ctx);
				} else {
					// A valid saved session is loaded into the client cache and reported at once,
					// with the numeric expiry turned into a string, e.g. 7776000 becomes
					// "7776000".
					if(FunTencentManager.getInstance().getTencent().checkSessionValid(mAppid)) {
						JSONObject sessionJson = FunTencentManager.getInstance().getTencent().loadSession(mAppid);
						FunTencentManager.getInstance().getTencent().initSessionCache(sessionJson);
						
						String qqAccessToken = FunTencentManager.getInstance().getTencent().getAccessToken();
						String qqOpenId = FunTencentManager.getInstance().getTencent().getOpenId();
						long qqExpiresIn = FunTencentManager.getInstance().getTencent().getExpiresIn();

						Log.i(TAG, "is login , qqOpenId" + qqOpenId);
						
						qqLoginCallback.onSuccess(qqAccessToken, qqExpiresIn+"", qqOpenId);
					} else {
						FunTencentManager.getInstance().getTencent().login(ctx, "all",
								loginListener);
					}
				}

			}
		});
	}
	
	public void logout(final Activity ctx){
		Log.i(TAG, "qq logout..");
		ctx.runOnUiThread(new Runnable() {
			public void run() {
				// The flag is set before the SDK logout so the next login bypasses any session
				// still stored.
				HWPreferences.markFunQQLogoutTrue(ctx);
				FunTencentManager.getInstance().getTencent().logout(ctx);
				
				Log.i(TAG, "qq logout over");
			}
		});
	}
	
	public void pay(final Activity ctx,final String params ,QqPayCallback qqPayCallback) {
		Log.i(TAG, "call fun qq pay -- params : " + params);
		mQqPayCallback = qqPayCallback;
		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
					// Each failure below reports code -1 with the same text shown in the toast.
					IOpenApi api = OpenApiFactory.getInstance(ctx, mAppid);
					Boolean installQQ = api.isMobileQQInstalled();

					if (!installQQ) {
						Toast.makeText(ctx, "未安装手机QQ.", Toast.LENGTH_LONG).show();
						mQqPayCallback.onFail(-1, "未安装手机QQ.");
					} else {
						boolean supportPay = api.isMobileQQSupportApi("pay");
						if (!supportPay) {
							Toast.makeText(ctx, "手机QQ暂不支持该功能.",
									Toast.LENGTH_LONG).show();
							mQqPayCallback.onFail(-1, "手机QQ暂不支持该功能.");
						} else {
							PayApi vpayApi = new PayApi();
							// A parse or number error leaves the remaining fields unset.
							// checkParams() then decides whether anything is sent, else the pay fails.
							try {
								Map<String, String> mapPayParams = (Map)JsonObjectCoder.decode(params, null);
						
								vpayApi.appId = mapPayParams.get("appId");
								// The serial number reuses the timeStamp value, and the callback
								// scheme is "qwallet" followed by the app id.
								vpayApi.serialNumber = mapPayParams.get("timeStamp");
								vpayApi.callbackScheme = "qwallet"+mapPayParams.get("appId");
								vpayApi.tokenId = mapPayParams.get("tokenId");
								vpayApi.pubAcc = mapPayParams.get("pubAcc");
								vpayApi.pubAccHint = mapPayParams.get("pubAccHint");
								vpayApi.nonce = mapPayParams.get("nonce");
								vpayApi.timeStamp = Long.valueOf(mapPayParams.get("timeStamp"));
								vpayApi.bargainorId = mapPayParams.get("bargainorId");
								vpayApi.sig = mapPayParams.get("sig");
								vpayApi.sigType = mapPayParams.get("sigType");
							} catch (Exception e) {
								Log.i(TAG, "pay Params: " + e.getMessage());
							}
							
							if(vpayApi.checkParams()){
								api.execApi(vpayApi);
							} else {
								Log.i(TAG, "checkParams is false");
								mQqPayCallback.onFail(-1, "checkParams is false");
							}
						}
					}
			}

		});
	}
	
	/**
	 * Must be called from the hosting activity's onActivityResult for the login flow to finish;
	 * only the two request codes below reach loginListener, and the rest are ignored.
	 */
	public void onActivityResult(Activity ctx, int requestCode, int resultCode,
			Intent data) {
		Log.i(TAG, "qm onActivityResult->requestCode : " + requestCode
				+ " ,resultCode : " + resultCode);

		if (requestCode == 11101
				|| requestCode == 10102) {
			Tencent.onActivityResultData(requestCode, resultCode, data,
					loginListener);
		}
	}
	
	/**
	 * Turns SDK callbacks into QqLoginCallback calls, screening out null and empty responses
	 * before doComplete, which subclasses override.
	 */
	private class BaseUiListener implements IUiListener {

		public void onComplete(Object response) {
			if (null == response) {
				Log.i(TAG, "login fails: response is null.");
				mQqLoginCallback.onFail("login fails: response is null.");
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			// An empty JSON object is treated like a null response and gets the same failure
			// message.
			if (null != jsonResponse && jsonResponse.length() == 0) {
				Log.i(TAG, "login fails: jsonResponse is null.");
				mQqLoginCallback.onFail("login fails: response is null.");
				return;
			}
			doComplete(jsonResponse);
		}
		protected void doComplete(JSONObject values) {

		}

		public void onError(UiError e) {
			// Only the error detail text is passed on; the error code is dropped.
			mQqLoginCallback.onFail(e.errorDetail);
		}

		public void onCancel() {
			mQqLoginCallback.onCancel();
		}
	}

}

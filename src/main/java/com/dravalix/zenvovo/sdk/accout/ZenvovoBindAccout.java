/*
 * Links and unlinks a QQ account on the server for the signed-in user, and keeps the local bind
 * state in the AccountMode and QQBindMode singletons. readConfig loads cpId, appKey, qqAppId and
 * authUrl from an asset XML file before each request. bindAccount and unbindAccount post form
 * fields to authUrl + "/authorize", with a lowercase MD5 sign built over the same fields.
 * Responses then pass to a parse step, which on error_code "P1111" updates the stored bind JSON
 * and userid before calling the callback. checkBindStaus rebuilds the same state from a response
 * given by the caller.
 */
package com.dravalix.zenvovo.sdk.accout;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zenvovo.platform.android.http.ZenvovoHttpUtils;
import com.zenvovo.platform.android.http.ZenvovoResponseCallback;
import com.android.volley.VolleyError;
import com.dravalix.zenvovo.sdk.util.HWUtils;
import com.dravalix.zenvovo.sdk.util.JsonObjectCoder;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ZenvovoBindAccout {

	/**
	 * One lazily created instance is shared by all callers, so config values, mContext, openId and
	 * token persist from one call to the next.
	 */
	private static ZenvovoBindAccout instance;

	/**
	 * Filled from the appId element; it is sent as cp_id and is the first field of both signs.
	 */
	private String cpId;
	/**
	 * Appended after "#" in both signs and never put in the post data.
	 */
	private String appKey;
	private String qqAppId;
	/**
	 * Base URL; both requests go to authUrl + "/authorize".
	 */
	private String authUrl;
	/**
	 * Set by paraseQQParams during bindAccount and read by getHWBindSign in the same call, so the
	 * sign and the post data carry the same values.
	 */
	private String openId;
	private String token;
	/**
	 * Needed by getHWBindExtData for the device id and network type, so it must be set before ext
	 * data is built.
	 */
	private Activity mContext;
	private JSONObject json;
	private String TAG = "ZenvovoBindAccout";

	/**
	 * The second null check inside the lock keeps two threads from each creating an instance.
	 */
	public static ZenvovoBindAccout getInstance() {
		if (instance == null) {
			synchronized (ZenvovoBindAccout.class) {
				if (instance == null) {
					instance = new ZenvovoBindAccout();
				}
			}
		}
		return instance;
	}

	/**
	 * Only element children named clientKey under the root are scanned. Inside them, the qqAppId,
	 * appId, appKey and zenvovo_register_url_domain elements set fields. An element absent from
	 * the file leaves its field unchanged. Any exception is printed, and fields set before it keep
	 * their new values.
	 */
	public void readConfig(Activity context) {
		try (InputStream file = context.getAssets()
					.open("funcellconfig.xml")) {

			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(file);
			Element root = document.getDocumentElement();
			NodeList items = root.getChildNodes();
			for (int i = 0; i < items.getLength(); i++) {
				// Text and whitespace nodes between elements are skipped, so only real elements
				// are cast.
				if (items.item(i).getNodeType() == Node.ELEMENT_NODE) {
					Element item = (Element) items.item(i);
					if (item.getNodeName().equals("clientKey")) {

						NodeList clientKeyNode = item.getChildNodes();
						for (int j = 0; j < clientKeyNode.getLength(); j++) {
							if (clientKeyNode.item(j).getNodeType() == Node.ELEMENT_NODE) {
								Element clientKeyitem = (Element) clientKeyNode
										.item(j);
								// These are separate checks, not else-if, so if an element name
								// repeats, the last one read wins.
								if (clientKeyitem.getNodeName().equals("qqAppId")) {
									qqAppId = clientKeyitem.getTextContent();
								}
								if (clientKeyitem.getNodeName().equals("appId")) {
									cpId = clientKeyitem.getTextContent();
								}
								if (clientKeyitem.getNodeName().equals("appKey")) {
									appKey = clientKeyitem.getTextContent();
								}
								if (clientKeyitem.getNodeName().equals("zenvovo_register_url_domain")) {
									authUrl = clientKeyitem.getTextContent();
								}
							}

						}
					}
				}

			}
		} catch (Exception e) {
			System.err.println(e);
		}
	}

	/**
	 * Restores bind state from a server response. Empty or undecodable input is only logged, and
	 * state is left alone. On "P1111", data.fid and data.bind are stored in AccountMode, the QQ
	 * userid is cleared, and initBindData derives it again.
	 */
	public void checkBindStaus(String response) {

		Log.e(TAG, "****invoke--checkBindStaus,response:" + response);
		if (TextUtils.isEmpty(response)) {
			Log.e(TAG, "----checkBindStaus response is null");
		} else {
			Map<String, Object> responseDataMap = (Map<String, Object>) JsonObjectCoder
					.decode(response, null);
			if (responseDataMap == null) {
				Log.e(TAG, "----checkBindStaus responseDataMap is null");
			} else {
				String errorCode = "";
				String errorMsg = "";
				// The raw text check only gates the map lookup. A missing key and a null value
				// both give an empty string.
				if (response.indexOf("error_code") >= 0) {
					if (responseDataMap.get("error_code") == null) {
						errorCode = "";
					} else {
						errorCode = responseDataMap.get("error_code").toString();
					}

				}

				if (response.indexOf("message") >= 0) {
					if (responseDataMap.get("message") == null) {
						errorMsg = "";
					} else {
						errorMsg = responseDataMap.get("message").toString();
					}

				}
				Log.e(TAG, "****errorCode:" + errorCode + ",errorMsg:"
						+ errorMsg);

				if ("P1111".equals(errorCode)) {
					Log.e(TAG, "****errorCode is p1111,check running");
					Map<String, Object> datamap = (Map<String, Object>) responseDataMap.get("data");
					String fid = (String) datamap.get("fid");
					Log.e(TAG, "****checkBindStaus fid:" + fid);
					try {
						// The response is parsed again with org.json to read data.bind as a
						// string. If that throws, neither setter runs and AccountMode keeps its
						// earlier values.
						JSONObject json = new JSONObject(response);
						String bind = ((JSONObject) json.get("data"))
								.getString("bind");
						AccountMode.getInstance().setBind(bind);
						AccountMode.getInstance().setFid(fid);
						// The userid is cleared first, so it stays null when the bind JSON has no
						// qq key.
						QQBindMode.getInstance().setUserid(null);
						initBindData();

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Log.e(TAG, "----checkBindStaus response errorCode is not p1111:" + errorCode);
				}
			}

		}
	}

	/**
	 * Example: bind {"qq":"123"} sets the userid to "qq:123". Bind "{}" or an empty string leaves
	 * the userid as it was.
	 */
	private void initBindData() {

		String json = AccountMode.getInstance().getBind();
		if (json == null) {
			Log.e(TAG, "-------bind data is null");
		} else {
			Log.e(TAG, "**** bind all json:" + json);
			if (!TextUtils.isEmpty(json)) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(json);
					Log.e(TAG, jsonObject.toString());
					if (jsonObject.has("qq")) {
						Log.e(TAG, "qq---------------");
						String id = jsonObject.getString("qq");
						QQBindMode.getInstance().setUserid("qq:" + id);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A missing openId or token is only printed. That field then keeps its value from an earlier
	 * call.
	 */
	private void paraseQQParams(JSONObject json) {
		try {
			this.openId = json.getString("openId");
			this.token = json.getString("token");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Config is read again on each call so cpId, appKey, qqAppId and authUrl are current. For qq,
	 * object must be a JSONObject with openId and token. Result and failure both arrive through
	 * callback, never by return value.
	 */
	public void bindAccount(final Activity ctx, final AuthType authType,
			Object object, final BindAccountCallback callback) {
		Log.e(TAG, "****invoke--bindAccout");
		mContext = ctx;
		readConfig(ctx);

		final HashMap<String, String> postData = new HashMap<String, String>();
		postData.put("cp_id", cpId);
		postData.put("grant_type", "bind");
		// The fid is the one stored in AccountMode, set in this code by checkBindStaus.
		postData.put("fid", AccountMode.getInstance().getFid());

		if (AuthType.qq == authType) {
			JSONObject json = (JSONObject) object;
			paraseQQParams(json);
			postData.put("username", "qq:" + openId);
			postData.put("password", BindUtils.stringToBase64(token));
		}
		// ext_data and sign are built after paraseQQParams because the sign reads openId and
		// token.
		postData.put("ext_data", getHWBindExtData(authType));
		postData.put("sign", getHWBindSign(cpId, authType));
		Log.e(TAG, "****bind accout cpId:" + cpId
				+ ",qqId:" + qqAppId + ",authUrl:"
				+ authUrl);

		// A millisecond timestamp string is given as the first argument of the post.
		ZenvovoHttpUtils.getInstance(ctx).post(String.valueOf(System.currentTimeMillis()),
				authUrl + "/authorize", postData,
				new ZenvovoResponseCallback() {

					@Override
					public void onResponse(String response) {
						Log.e(TAG, "****bindAccount right response:" + response);
						// The success path continues in AnalyticalBindData. Both error overloads
						// pass only their message to onBindFailure.
						AnalyticalBindData(authType, response, callback);

					}

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG,
								"----bindAccout onErrorResponse Volley message:"
										+ error.getMessage());
						callback.onBindFailure(error.getMessage());

					}

					@Override
					public void onErrorResponse(String message) {
						Log.e(TAG, "----bindAccout onErrorResponse message:" + message);
						callback.onBindFailure(message);

					}
				});

	}

	/**
	 * With no stored fid, this fails at once with "account is null" and sends no request. Unlike
	 * bind, it sends no ext_data or password. The username is the stored QQ userid, which already
	 * carries its "qq:" prefix.
	 */
	public void unbindAccount(final Activity ctx, final AuthType authType,
			Object object, final UnBindAccountCallback callback) {

		Log.e(TAG, "****invoke--unbindAccount");
		if (TextUtils.isEmpty(AccountMode.getInstance().getFid())) {
			callback.onUnBindFailure("account is null");
			return;
		}
		final HashMap<String, String> postData = new HashMap<String, String>();
		// Config is read only after the fid check, so an early failure skips reading the asset.
		readConfig(ctx);
		postData.put("cp_id", cpId);
		postData.put("grant_type", "unbind");
		postData.put("fid", AccountMode.getInstance().getFid());

		if (AuthType.qq == authType) {
			postData.put("username", QQBindMode.getInstance().getUserid());
		}
		postData.put("sign", getHWUnBindSign(cpId, authType));
		Log.e(TAG, "****unbind accout postData : " + postData + ",appId:"
				+ cpId + ",authUrl:" + authUrl);

		ZenvovoHttpUtils.getInstance(ctx).post(String.valueOf(System.currentTimeMillis()),
				authUrl + "/authorize", postData,
				new ZenvovoResponseCallback() {

					@Override
					public void onResponse(String result) {
						Log.e(TAG, "****unbindAccount right Response:" + result);
						AnalyticalUnBindData(authType, result, callback);

					}

					@Override
					public void onErrorResponse(String message) {
						Log.e(TAG, "----unbindAccout onErrorResponse message:" + message);
						callback.onUnBindFailure(message);

					}

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, "----unbindAccout onErrorResponse Volley message:" + error.getMessage());
						callback.onUnBindFailure(error.getMessage());

					}
				});

	}

	// MD5 of the request fields in key order, followed by "#" and the app key
	private String getHWUnBindSign(String cpid, AuthType authType) {
		// Example for qq: "cp_id=10&fid=77&grant_type=unbind&username=qq:abc#KEY" is hashed. For
		// other types the string ends "grant_type=unbind&#KEY".
		StringBuilder sign = new StringBuilder();
		sign.append("cp_id=").append(cpid).append("&");
		sign.append("fid=").append(AccountMode.getInstance().getFid())
				.append("&");
		sign.append("grant_type=unbind&");
		if (AuthType.qq == authType) {

			sign.append("username=").append(QQBindMode.getInstance().getUserid());
		}
		sign.append("#").append(appKey);
		return HWUtils.stringTo32LowerCaseMD5(sign.toString());
	}

	/**
	 * Failure is reported as "response is null", "parse error", or the server's error code, which
	 * may be empty. Only "P1111" goes on to remoThirdData.
	 */
	private void AnalyticalUnBindData(AuthType authType, String result,
			UnBindAccountCallback callback) {
		Log.e(TAG, "****invoke--AnalyticalUnBindData");
		if (TextUtils.isEmpty(result)) {
			Log.e(TAG, "----unbind accout reponse is null");
			callback.onUnBindFailure("response is null");
		} else {
			Map<String, Object> responseDataMap = (Map<String, Object>) JsonObjectCoder
					.decode(result, null);
			if (responseDataMap == null) {
				Log.e(TAG, "----responseDataMap is null");
				callback.onUnBindFailure("parse error");
			} else {
				String errorCode = "";
				String errorMsg = "";
				if (result.indexOf("error_code") >= 0) {
					if (responseDataMap.get("error_code") == null) {
						errorCode = "";
					} else {
						errorCode = responseDataMap.get("error_code").toString();
					}

				}

				if (result.indexOf("message") >= 0) {
					if (responseDataMap.get("message") == null) {
						errorMsg = "";
					} else {
						errorMsg = responseDataMap.get("message").toString();
					}

				}
				Log.e(TAG, "----unbind error message:" + errorMsg
						+ ",errorCode:" + errorCode);
				if ("P1111".equals(errorCode)) {
					Log.e(TAG, "****unbind accout success,result:" + result);
					remoThirdData(result, authType, callback);
				} else {
					Log.e(TAG, "----unbind accout failed,code:" + errorCode);
					callback.onUnBindFailure(errorCode);

				}
			}

		}
	}

	/**
	 * For qq, this clears the stored userid and removes the qq key from the bind JSON, treating an
	 * empty bind as "{}". The callback receives the raw server response.
	 */
	private void remoThirdData(String json, AuthType authType,
			UnBindAccountCallback callback) {
		Log.e(TAG, "****invoke--remoThirdData authType:authType,json:"
				+ json);

		if (AuthType.qq == authType) {
			QQBindMode.getInstance().setUserid(null);
			String bindJson = AccountMode.getInstance().getBind();

			try {
				// Other keys in the bind JSON are kept, and only qq is removed.
				JSONObject qqjson = new JSONObject(TextUtils.isEmpty(bindJson) ? "{}" : bindJson);
				qqjson.remove("qq");
				Log.e(TAG, "remove qq result:" + qqjson.toString());
				AccountMode.getInstance().setBind(qqjson.toString());
			} catch (JSONException e) {
				e.printStackTrace();
				callback.onUnBindFailure("json parse error");
				return;
			}
			callback.onUnBindSuccess(json);
		}

	}

	/**
	 * Uses the same code and message extraction as the unbind parser. A non-"P1111" code, possibly
	 * empty, becomes the failure message.
	 */
	private void AnalyticalBindData(AuthType authType, String result,
			BindAccountCallback callback) {
		if (TextUtils.isEmpty(result)) {
			Log.e(TAG, "----bind accout reponse is null");
			callback.onBindFailure("reponse is null");
		} else {
			Map<String, Object> responseDataMap = (Map<String, Object>) JsonObjectCoder
					.decode(result, null);
			if (responseDataMap == null) {
				Log.e(TAG, "----responseDataMap is null");
				callback.onBindFailure("parse error");
			} else {
				String errorCode = "";
				String errorMsg = "";
				if (result.indexOf("error_code") >= 0) {
					if (responseDataMap.get("error_code") == null) {
						errorCode = "";
					} else {
						errorCode = responseDataMap.get("error_code").toString();
					}

				}

				if (result.indexOf("message") >= 0) {
					if (responseDataMap.get("message") == null) {
						errorMsg = "";
					} else {
						errorMsg = responseDataMap.get("message").toString();
					}

				}
				Log.e(TAG, "----bind error message:" + errorMsg
						+ ",errorCode:" + errorCode);
				if ("P1111".equals(errorCode)) {
					Log.e(TAG, "****bind accout success,result:" + result);
					initThirdData(result, authType, callback);
				} else {
					Log.e(TAG, "----bind accout failed,code:" + errorCode);
					callback.onBindFailure(errorCode);

				}
			}

		}

	}

	/**
	 * Stores data.userid whole in QQBindMode, and stores the part after the first ":" as the qq
	 * entry of the bind JSON. Example: userid "qq:12345" gives id "12345", so a bind of {"wx":"9"}
	 * becomes {"wx":"9","qq":"12345"}.
	 */
	private void initThirdData(String json, AuthType authType,
			BindAccountCallback callback) {
		Log.e(TAG, "****invoke--initThirdData authType:authType,json:"
				+ json);
		if (AuthType.qq == authType) {
			try {
				JSONObject json1 = new JSONObject(json);
				String userid = ((JSONObject) json1.get("data"))
						.getString("userid");
				Log.e(TAG, "****userid:" + userid);
				QQBindMode.getInstance().setUserid(userid);
				String[] split = userid.split(":");
				// For "qq:a:b", split yields three parts and only "a" is kept.
				String id = split[1];
				Log.e(TAG, "qq id:" + id);

				String bindJson = AccountMode.getInstance().getBind();

				JSONObject qqjson = new JSONObject(TextUtils.isEmpty(bindJson) ? "{}" : bindJson);
				qqjson.put("qq", id);
				Log.e(TAG, "qqjson.toString():" + qqjson.toString());
				AccountMode.getInstance().setBind(qqjson.toString());

			} catch (JSONException e) {
				Log.e(TAG, "----json parse error");
				e.printStackTrace();
				callback.onBindFailure("json parse error");
				return;
			}
			// Success is reported only after the bind JSON has been saved.
			callback.onBindSuccess(json);
		}

	}

	// The device info of a bind, which a login sends too
	public String getExtData(Activity ctx, AuthType authType) {
		// Sets the context and reads config so getHWBindExtData has mContext and qqAppId.
		mContext = ctx;
		readConfig(ctx);
		return getHWBindExtData(authType);
	}

	// Device info sent with a bind request, as Base64 of a JSON object
	private String getHWBindExtData(AuthType authType) {
		// Holds device_id, os, model and network, plus appid for qq. A JSONException stops
		// filling, and whatever was put so far is still encoded.
		JSONObject extDataJSONObject = new JSONObject();
		try {
			extDataJSONObject.put("device_id",
					HWUtils.getAndroidId(mContext));
			extDataJSONObject.put("os", HWUtils.getPhoneVersion());
			extDataJSONObject.put("model", HWUtils.getPhoneModel());
			extDataJSONObject.put("network", HWUtils.getNetType(mContext));
			if (AuthType.qq == authType) {
				extDataJSONObject.put("appid", qqAppId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return BindUtils.stringToBase64(extDataJSONObject.toString());
	}

	// MD5 of the request fields in key order, followed by "#" and the app key
	private String getHWBindSign(String cpid, AuthType authType) {
		// Fields follow key order: cp_id, ext_data, fid, grant_type, then password and username
		// for qq. ext_data is rebuilt here from the same sources as the posted value, not copied
		// from postData.
		StringBuilder sign = new StringBuilder();
		sign.append("cp_id=").append(cpid).append("&");

		sign.append("ext_data=").append(getHWBindExtData(authType)).append("&");
		sign.append("fid=").append(AccountMode.getInstance().getFid())
				.append("&");

		sign.append("grant_type=bind&");

		if (AuthType.qq == authType) {
			// Token and openId are encoded exactly as in bindAccount's post data; any difference
			// would make the server's sign check fail.
			sign.append("password=").append(BindUtils.stringToBase64(token))
					.append("&");
			sign.append("username=").append("qq:" + openId);
		}
		sign.append("#").append(appKey);
		return HWUtils.stringTo32LowerCaseMD5(sign.toString());
	}

}

/*
 * Hosts the Unity player in an Android activity and bridges it to the platform SDK. Lifecycle,
 * input and memory events are forwarded to the UnityPlayer and the SDK proxy, while the game calls
 * ClientToSDK by method name to log in, pay, share, fetch server lists and record analytics. SDK
 * results come back through the callback objects handed over in doInit, and the event receiver
 * registered in onCreate, and each is turned into an underscore-joined string sent with
 * UnitySendMessage to one game object. Fields such as UserId, ServerID, AreaName, PlatformParams
 * and version are filled during start-up and login and stamped into every LogMark record. SetDatas
 * and the pay success reply read mSession, so a login must come first.
 */
package com.zenvovo.fistoftruth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.event.ZenvovoEventPublisher;
import com.zenvovo.platform.android.event.ZenvovoSDKEventReceiver;
import com.zenvovo.platform.android.event.Subscribe;
import com.zenvovo.platform.android.game.proxy.ZenvovoCustomManagerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoException;
import com.zenvovo.platform.android.game.proxy.ZenvovoPlatformInterface;
import com.zenvovo.platform.android.game.proxy.IZenvovoCallBack;
import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitCallBack;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.init.IPlatformNoticeListCallBack;
import com.zenvovo.platform.android.game.proxy.init.IPlatformServerListCallBack;
import com.zenvovo.platform.android.game.proxy.init.PlatformParamsType;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoRoleInfo;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayListCallBack;
import com.zenvovo.platform.android.game.proxy.session.ZenvovoSession;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.zenvovo.platform.android.plugin.ZenvovoSDKAnalytics;
import com.zenvovo.platform.android.plugin.ZenvovoSDKHelpShift;
import com.zenvovo.platform.android.plugin.ZenvovoSDKShare;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventKey;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventType;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsType;
import com.zenvovo.platform.android.plugin.callback.IZenvovoShareCallBack;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareChannelType;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareKey;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareType;
import com.unity3d.player.UnityPlayer;
import com.zzw.packunitydemo.ZenvovoSDKUtils;
import com.zzw.packunitydemo.ZenvovoSDKUtils.CallbackType;
import com.zzw.packunitydemo.ZenvovoSDKUtils.ResultCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity {
	/**
	 * Built from the runtime class, so a subclass logs under its own class name.
	 */
	private String TAG = getClass().getName();
	/**
	 * Only this declaration assigns it, so every onCreate calls doInit and registers the event
	 * receiver.
	 */
	private boolean isInited = false;
	/**
	 * Static handle to the most recently created activity, assigned in onCreate.
	 */
	public static UnityPlayerActivity mUnityActivity = null;
	/**
	 * Receiver of every UnitySendMessage call in this class. The Unity scene needs an object with
	 * this exact name exposing Callback and CallbackByCallFunction, or the messages are dropped.
	 */
	private String mGameObject = "DaemonSystem";
	private Dialog dialog;

	String PlatformID = "";
	String PlatformParams;
	/**
	 * Holds the text "null" until a login or account switch replaces it with the session's user
	 * id. It is read by the ats analytics events and by every LogMark record, so records written
	 * before login carry "null".
	 */
	String UserId = "null";
	String androidId;
	String version = "";
	String qqFunc = "";
	Boolean isOpenQQFunc = false;
	String google_advertising_iD = "notGetAdId";
	/**
	 * Reused by GetLogMarkString, which clears its length on each call instead of allocating a new
	 * builder.
	 */
	public StringBuilder sb = null;
	String Android_ID = "";
	String AreaName = "";
	/**
	 * Holds the text "null" until changed. The server list success handler replaces it only when
	 * it equals the empty string.
	 */
	String ServerID = "null";
	/**
	 * Last numeric code chosen by GetLogMarkString; it is kept between calls but rewritten on
	 * every call.
	 */
	int value = 0;
	/**
	 * Retry counter for the server list request. sendMsg2Unity allows three re-requests, and
	 * onCreate resets it to zero.
	 */
	public int ReGetCount = 0;
	/**
	 * Last array parsed by RegisterLocalPush, kept so its catch block can log what was being
	 * processed.
	 */
	public JSONArray LocalPushJsonArray;
	String IMEI = "";
	String macAddr = "";
	Boolean isRegisterPush = false;
	protected UnityPlayer mUnityPlayer;

	// setup activity layout
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content is set, so this
		// comes ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		getWindow().setFormat(PixelFormat.RGBX_8888);

		// The UnityPlayer is itself a view. Making it the content view lets it render and receive
		// the input injected by the key and touch overrides below.
		mUnityPlayer = new UnityPlayer(this);
		mUnityActivity = this;
		setContentView(mUnityPlayer);
		// Init hands the SDK the init, session and pay callbacks. Registering eventReceiver lets
		// "callFunctionCallBack" events reach Unity, and onDestroy unregisters it.
		if (!isInited) {
			Log.e(TAG, "invoke init by SDK");
			doInit();
			ZenvovoEventPublisher.getInstance().register(eventReceiver);
		}

		// Runs after Init so the SDK sees the activity's creation once its callbacks are in place.
		ZenvovoGameSdkProxy.getInstance().onCreate(this);

		mUnityPlayer.requestFocus();
		// Gives a fresh activity the full three server-list retries.
		ReGetCount = 0;
		// Any exception in this block, most likely from getVersionName, skips every later step.
		// For example, if the version lookup fails, AreaName stays empty and no APPStartupSuccess
		// record or device_active event is sent; version then falls back to "1.1.0".
		try {
			PlatformParams = ZenvovoGameSdkProxy.getInstance().GetPlatformParams(this,
					PlatformParamsType.PlatformType);
			// Both androidId and Android_ID hold the same secure setting. The login payload reads
			// androidId, and LogMark records read Android_ID.
			androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			version = getVersionName();
			sb = new StringBuilder();
			Android_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			AreaName = ZenvovoGameSdkProxy.getInstance().GetPlatformParams(this, PlatformParamsType.Area);

			// Placed after AreaName, version and PlatformParams are read, because GetLogMarkString
			// stamps those fields into the record.
			LogMark("APPStartupSuccess", "");
			atsDevice_Active();
		} catch (Exception e) {
			Log.e(TAG, "---LogMark ---获取版本号失败--" + version);
			version = "1.1.0";
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results of activities the SDK started are passed on so it can finish its own flows, such
		// as login or payment screens.
		ZenvovoGameSdkProxy.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	// quit Unity
	@Override
	protected void onDestroy() {
		// Unity is shut down first, then the SDK. The receiver is unregistered last so no event
		// reaches a destroyed activity.
		mUnityPlayer.quit();
		ZenvovoGameSdkProxy.getInstance().onDestroy(this);
		ZenvovoEventPublisher.getInstance().unregister(eventReceiver);
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ZenvovoGameSdkProxy.getInstance().onNewIntent(intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		ZenvovoGameSdkProxy.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);

		// Only the running-critical trim level tells Unity to release memory; milder levels are
		// ignored.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
			mUnityPlayer.lowMemory();
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Multi-character key events skip normal dispatch and go straight to Unity. Other key
		// events take the usual path, which reaches onKeyDown and onKeyUp and is injected there.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns Unity's answer, so a key Unity does not consume (for example Back) is not
		// handled by the activity either.
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ZenvovoGameSdkProxy.getInstance().onPause(this);
		// The analytics session is stopped on pause and started again in both onStart and
		// onResume, so a cold start calls startSession twice.
		ZenvovoSDKAnalytics.getInstance().stopSession();
		mUnityPlayer.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ZenvovoGameSdkProxy.getInstance().onResume(this);
		ZenvovoSDKAnalytics.getInstance().startSession();
		mUnityPlayer.resume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZenvovoGameSdkProxy.getInstance().onStop(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		ZenvovoGameSdkProxy.getInstance().onStart(this);
		ZenvovoSDKAnalytics.getInstance().startSession();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		ZenvovoGameSdkProxy.getInstance().onRestart(this);
	}

	/**
	 * Reads versionName from this package's manifest entry. The lookup can throw
	 * NameNotFoundException, which onCreate's catch handles.
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		return packInfo.versionName;
	}

	// ---------- UnitySendMessage
	private void sendMsg2Unity(String gameObjName, CallbackType type, String rst, String msg) {
		// Sends to the Unity method Callback as type, rst and msg joined by underscores, with no
		// escaping. An underscore inside msg cannot be told apart from a separator unless the
		// receiver splits only on the first two.
		UnityPlayer.UnitySendMessage(gameObjName, "Callback", type.toString() + "_" + rst + "_" + msg);
	}

	/**
	 * Routes to CallbackByCallFunction with the callback name as a second field. Server list
	 * replies are handled separately: they may trigger a re-request, or be reshaped before
	 * sending.
	 */
	private void sendMsg2Unity(String gameObjName, CallbackType type, String callbackName, String rst, String msg) {
		Log.e(TAG, "sendMsg2Unity   " + type.toString() + "_" + callbackName + "_" + rst + "_" + msg);
		// Retry rule: a null message or a rst equal to "Fail" re-requests the list while
		// ReGetCount is below 3. With the count starting at 0, three failures trigger three new
		// requests; the fourth is logged as ReqServerListFail and falls through to parsing.
		if (callbackName.equals("GetServerListCallback")) {
			try {
				Log.e(TAG, "sendMsg2Unity  GetServerList ");
				// After the retries are used up, a null message makes the JSONObject constructor
				// below throw. The catch then logs, and the raw null is forwarded at the end of
				// the method.
				if (msg == null) {
					if (ReGetCount < 3) {
						ReGetCount++;
						GetServerList();
						return;
					} else {
						LogMark("ReqServerListFail", "GetServerListCallback  Fail  result==" + msg);
					}

				}
				// A failure whose text is not the expected JSON also throws below and is forwarded
				// unchanged by the final send.
				if (rst.equals("Fail")) {
					if (ReGetCount < 3) {
						ReGetCount++;
						GetServerList();
						return;
					} else {
						LogMark("ReqServerListFail", "GetServerListCallback  Fail  result==" + msg);
					}
				}
				// Expects {"data":{"list":[...]}}, each entry holding ip, port, serverid, name and
				// status. getString throws on any missing key, so one malformed entry sends the
				// whole reply to the catch, and Unity receives the raw message instead of the
				// reshaped array.
				JSONObject serverDataJson = new JSONObject(msg);
				JSONObject serverlistJson = serverDataJson.getJSONObject("data");
				JSONArray serverList = serverlistJson.getJSONArray("list");
				Log.e(TAG, serverList.toString());
				JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < serverList.length(); i++) {
					// opt returns null past the end and the element as-is otherwise. A non-object
					// element fails this cast and takes the same catch path.
					JSONObject jsonObject = (JSONObject) serverList.opt(i);
					JSONObject serverJsonObject = new JSONObject();
					Log.e(TAG, jsonObject.getString("ip"));
					serverJsonObject.put("ip", jsonObject.getString("ip"));
					serverJsonObject.put("port", jsonObject.getString("port"));
					// Renames the keys for Unity: serverid becomes serverId and name becomes
					// serverName; ip, port and status keep their names.
					serverJsonObject.put("serverId", jsonObject.getString("serverid"));
					serverJsonObject.put("serverName", jsonObject.getString("name"));
					serverJsonObject.put("status", jsonObject.getString("status"));
					jsonArray.put(serverJsonObject);
				}

				// The early return keeps the raw-message send below from running a second time for
				// a parsed list.
				UnityPlayer.UnitySendMessage(gameObjName, "CallbackByCallFunction",
						type.toString() + "_" + callbackName + "_" + rst + "_" + jsonArray.toString());
				return;
			} catch (Exception ex) {
				ex.printStackTrace();
				LogMark("ReqServerListFail", "Exception==" + ex);
			}
		}
		// Every other callback name, and a server list reply that failed parsing, is forwarded
		// with msg untouched.
		UnityPlayer.UnitySendMessage(gameObjName, "CallbackByCallFunction",
				type.toString() + "_" + callbackName + "_" + rst + "_" + msg);
	}

	// ----------------ZenvovoSDK Call Function --------------------

	ZenvovoSDKEventReceiver eventReceiver = new ZenvovoSDKEventReceiver() {
		// Subscribed by event name, so the publisher delivers generic SDK function results here.
		// Each result is turned into text and sent as a CallFunctionCallback under the SDK's
		// callback name.
		@Subscribe(event = "callFunctionCallBack")
		private void callFunctionCallBack(String callbackName, String resultCode, Object result) {
			String msg;
			if (result instanceof ParamsContainer) {
				// The ParamsContainer is passed to JSONObject's map constructor, so its entries
				// become the JSON object's keys and values.
				msg = new JSONObject((ParamsContainer) result).toString();
			} else if (result instanceof String) {
				msg = (String) result;
			} else {
				// Any other type is sent as its toString, and a null result is sent as the text
				// "null".
				msg = String.valueOf(result);
			}
			sendMsg2Unity(mGameObject, CallbackType.CallFunctionCallback, callbackName, resultCode, msg);

		}
	};

	private void doInit() {
		// Only the init, session and pay callbacks are registered here; the exit callback is
		// passed later, by doExit.
		ZenvovoGameSdkProxy.getInstance().Init(this, initCallBack, sessionCallBack, payCallBack);
	}

	private IZenvovoInitCallBack initCallBack = new IZenvovoInitCallBack() {

		@Override
		public void onInitSuccess() {
			Log.e(TAG, "------onInitSuccess");

			JSONObject initJsonObject = new JSONObject();
			try {
				initJsonObject.put("Init", "onInitSuccess");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Unity receives Success with {"Init":"onInitSuccess"}; the InitSDKSuccess record is
			// written after the message is sent.
			sendMsg2Unity(mGameObject, CallbackType.InitCallback, ResultCode.Success.toString(),
					initJsonObject.toString());
			LogMark("InitSDKSuccess", "");
		}

		@Override
		public void onInitFailure(String msg) {
			Log.e(TAG, "-------onInitFailure");

			JSONObject initJsonObject = new JSONObject();
			JSONObject info = new JSONObject();
			String errorString = "";
			try {
				initJsonObject.put("Init", "onInitFailure");
				info.put("errorCode", ResultCode.Fail);
				info.put("errorInfo", null);

			} catch (JSONException e) {
				e.printStackTrace();
				errorString = e.toString();
			}
			// Unity gets only the failure marker. The SDK's message and any JSON error text go
			// only to the InitSDKFail record.
			sendMsg2Unity(mGameObject, CallbackType.InitCallback, ResultCode.Fail.toString(), initJsonObject.toString());
			LogMark("InitSDKFail", "InitSDKFail  paramString =" + msg + " JsonError == " + errorString);
		}
	};

	private IZenvovoSessionCallBack sessionCallBack = new IZenvovoSessionCallBack() {

		@Override
		public void onLoginSuccess(ZenvovoSession session) {
			Log.e(TAG, "-------session   " + session.getmToken());
			// The session is kept for SetDatas and the pay success reply. UserId, set here and on
			// an account switch, feeds the analytics events and LogMark records.
			mSession = session;
			UserId = mSession.getmUserID();
			JSONObject loginJsonObject = new JSONObject();
			try {
				loginJsonObject.put("Login", "onLoginSuccess");
				loginJsonObject.put("UserID", session.getmUserID());
				// Reads the session's token through toString, so a null token throws
				// NullPointerException before this callback sends anything to Unity.
				loginJsonObject.put("token", session.getmToken().toString());
				loginJsonObject.put("PlatformParams", PlatformParams);
				loginJsonObject.put("AndroidID", androidId);
				loginJsonObject.put("SystemVersion", Build.VERSION.RELEASE);
				loginJsonObject.put("PhoneModel", Build.MODEL);
				loginJsonObject.put("Country", Locale.getDefault().getCountry());
				loginJsonObject.put("PhoneLanguage", Locale.getDefault().getLanguage());
				// Sent as the empty string it is declared with. The platform type itself travels
				// in PlatformParams, read in onCreate.
				loginJsonObject.put("PlatformID", PlatformID);
				// IMEI and MacAddr hold what doLogin fetched just before starting the login, or
				// empty strings if that fetch has not run.
				loginJsonObject.put("IMEI", IMEI);
				loginJsonObject.put("MacAddr", macAddr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs before the login message, so Unity receives the QQ flag callbacks first.
			// Running after UserId is set gives atsLogin_Success the real user id.
			GetOtherParams();
			atsLogin_Success();
			sendMsg2Unity(mGameObject, CallbackType.LoginCallback, ResultCode.Success.toString(),
					loginJsonObject.toString());
		}

		@Override
		public void onLoginFailed(String msg) {
			Log.e(TAG, "paramString:" + msg);
			Log.e(TAG, "------onLoginFailed");

			JSONObject loginJsonObject = new JSONObject();
			try {
				loginJsonObject.put("Login", "onLoginFailed");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Recorded as LandSDKFail with the SDK's message; Unity receives only the failure
			// marker.
			LogMark("LandSDKFail", "onLoginFailed  " + msg);
			sendMsg2Unity(mGameObject, CallbackType.LoginCallback, ResultCode.Fail.toString(),
					loginJsonObject.toString());
		}

		@Override
		public void onLoginCancel() {
			Log.e(TAG, "------onLoginCancel");

			JSONObject loginJsonObject = new JSONObject();
			try {
				loginJsonObject.put("Login", "onLoginCancel");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A cancel is recorded under the same LandSDKFail code as a failure, but Unity
			// receives the distinct Cancel result code.
			LogMark("LandSDKFail", "onLoginCancel" + loginJsonObject.toString());
			sendMsg2Unity(mGameObject, CallbackType.LoginCallback, ResultCode.Cancel.toString(),
					loginJsonObject.toString());
		}

		@Override
		public void onSwitchAccount(ZenvovoSession session) {
			Log.e(TAG, "------onSwitchAccount");
			Log.e(TAG, "token == " + session.getmToken().toString());

			JSONObject loginJsonObject = new JSONObject();
			mSession = session;
			UserId = mSession.getmUserID();
			try {
				loginJsonObject.put("Login", "onLoginSuccess");
				loginJsonObject.put("UserID", session.getmUserID().toString());
				loginJsonObject.put("token", session.getmToken().toString());
				loginJsonObject.put("PlatformParams", PlatformParams);
				loginJsonObject.put("AndroidID", androidId);
				loginJsonObject.put("SystemVersion", Build.VERSION.RELEASE);
				loginJsonObject.put("PhoneModel", Build.MODEL);
				loginJsonObject.put("Country", Locale.getDefault().getCountry());
				loginJsonObject.put("PhoneLanguage", Locale.getDefault().getLanguage());
				loginJsonObject.put("PlatformID", PlatformID);
				loginJsonObject.put("IMEI", IMEI);
				loginJsonObject.put("MacAddr", macAddr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			sendMsg2Unity(mGameObject, CallbackType.SwitchAccountCallback, ResultCode.Success.toString(),
					loginJsonObject.toString());
		}

		@Override
		public void onLogout() {
			// Neither mSession nor UserId is cleared, so later LogMark records and analytics
			// events keep the previous user.
			Log.e(TAG, "------onLogout");

			JSONObject logoutJsonObject = new JSONObject();
			try {
				logoutJsonObject.put("Logout", "onLogout");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			sendMsg2Unity(mGameObject, CallbackType.LogoutCallback, ResultCode.Success.toString(),
					logoutJsonObject.toString());
		}
	};

	private IZenvovoExitCallBack exitCallBack = new IZenvovoExitCallBack() {

		@Override
		public void onGameExit() {
			Log.e(TAG, "-------onGameExit");

			JSONObject logoutJsonObject = new JSONObject();
			try {
				logoutJsonObject.put("Exit", "onGameExit");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			sendMsg2Unity(mGameObject, CallbackType.ExitCallback, ResultCode.Success.toString(),
					logoutJsonObject.toString());
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}

		@Override
		public void onChannelExit() {
			Log.e(TAG, "-------onChannelExit");
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	};

	private IZenvovoPayCallBack payCallBack = new IZenvovoPayCallBack() {
		@Override
		public void onClosePayPage(String p1, String p2, String p3) {
			JSONObject payJsonObject = new JSONObject();
			try {
				payJsonObject.put("pay", "onClosePayPage");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			sendMsg2Unity(mGameObject, CallbackType.PayCallback, ResultCode.Unknown.toString(),
					payJsonObject.toString());

		}

		@Override
		public void onFail(String msg) {
			Log.e(TAG, "IZenvovoPayCallBack onFail");
			JSONObject payJsonObject = new JSONObject();
			try {
				payJsonObject.put("pay", "onFail");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			sendMsg2Unity(mGameObject, CallbackType.PayCallback, ResultCode.Fail.toString(), payJsonObject.toString());
		}

		@Override
		public void onCancel(String msg) {
			Log.e(TAG, "IZenvovoPayCallBack onCancel");
			JSONObject payJsonObject = new JSONObject();
			try {
				payJsonObject.put("pay", "onCancel");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			sendMsg2Unity(mGameObject, CallbackType.PayCallback, ResultCode.Cancel.toString(),
					payJsonObject.toString());
		}

		@Override
		public void onSuccess(String cpOrder, String sdkOrder, String additionalInfo) {
			Log.e(TAG, "IZenvovoPayCallBack onSuccess");
			Log.e(TAG, "cpOrder:" + cpOrder);
			Log.e(TAG, "sdkOrder:" + sdkOrder);
			Log.e(TAG, "extrasParams:" + additionalInfo);
			JSONObject payJsonObject = new JSONObject();
			try {
				payJsonObject.put("pay", "onSuccess");
				// The session's token: a paid order comes only after a login.
				payJsonObject.put("token", mSession.getmToken());
				payJsonObject.put("cpOrder", cpOrder);
				payJsonObject.put("sdkOrder", sdkOrder);
				payJsonObject.put("extrasParams", additionalInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			sendMsg2Unity(mGameObject, CallbackType.PayCallback, ResultCode.Success.toString(),
					payJsonObject.toString());
		}
	};

	/**
	 * Set by a login success or an account switch and null before either. SetDatas and the pay
	 * success reply read it without a null check.
	 */
	ZenvovoSession mSession;

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void ClientToSDK(String methodName, Object... args) {
		// Entry point the game calls by name; an unknown name does nothing. Arguments are cast by
		// position without length checks except in ReqPay and ReqCallFunction. Too few arguments
		// throw ArrayIndexOutOfBoundsException, and a non-String where a String is expected throws
		// ClassCastException.
		switch (methodName) {

		case "ReqLogin":
			doLogin();
			break;
		case "ReqLogout":
			doLogout();
			break;
		case "ReqExit":
			doExit();
			break;
		case "ReqPay":
			// With fewer than two arguments the pay request is silently skipped. args[0] is the
			// role JSON and args[1] the pay parameters JSON.
			if (args.length > 1) {
				doPay((String) args[0], (String) args[1]);
			}
			break;
		case "PaySuccess":
			// Expects six strings in the order success, revenue, content type, content id,
			// currency, order id.
			doPaySuccess((String) args[0], (String) args[1], (String) args[2], (String) args[3], (String) args[4],
					(String) args[5]);
			break;
		case "OpenPayFace":
			OpenPayFace((String) args[0]);
			break;
		case "LoginAnaly":
			LoginAnaly();
			break;
		case "Newbiespack":
			Newbiespack();
			break;
		case "Advancedpack":
			Advancedpack();
			break;
		case "ReqEveData":
			GetEveData();
			break;
		case "ReqPayList":
			GetPayList();
			break;
		case "Complete_tutorial":
			Complete_tutorial();
			break;
		case "showHelpShift":
			showHelpShift();
			break;
		case "PVELevel":
			Log.e(TAG, "-------PVELevel");

			// This case parses args[0] as an integer and calls atsLevelUp, not the PVELevel
			// method. A non-numeric value throws NumberFormatException. For example, "12" logs
			// level_achieved with level 12.
			atsLevelUp(Integer.valueOf(args[0].toString()));
			break;
		case "GetProductPrice":
			GetProductPrice();
			break;
		case "ReqCallFunction":
			// Only args[1] is forwarded, as the single vararg. For example, arguments "f", "a",
			// "b" call callFunction("f", "a") and drop "b"; a lone "f" is sent with no parameters.
			if (args.length > 1)
				callFunction((String) args[0], args[1]);
			else
				callFunction((String) args[0]);
			break;
		case "share":
			// channel and share type must be given; only facebook photo sharing is done
			((String) args[0]).hashCode();
			((String) args[1]).hashCode();
			// args[2] is the image path. The hashCode calls only throw if args[0] or args[1] is
			// null.
			share(ZenvovoShareChannelType.facebook, ZenvovoShareType.photo, (String) args[2]);
			break;
		case "GetServerList":
			Log.e(TAG, "-------GetServerList");

			GetServerList();
			break;
		case "QQGroup":
			openBuluo((String) args[0]);
			break;
		case "ShareToQQ":
			Log.e(TAG, "-------ShareToQQ");

			ShareToQQ((String) args[0], (String) args[1], (String) args[2], (String) args[3]);
			break;
		case "ShareToQzone":
			Log.e(TAG, "-------ShareToQzone");
			ShareToQzone((String) args[0], (String) args[1], (String) args[2], (String) args[3]);
			break;
		case "GoPurchaseQQVip":
			GoPurchaseQQVip((String) args[0]);
			break;
		case "GetQQVipInfo":
			GetQQVipInfo();
			break;
		case "AddQQFriend":
			AddQQFriend((String) args[0], (String) args[1], (String) args[2]);
			break;
		case "RegisterLocalPush":
			RegisterLocalPush((String) args[0]);
			break;
		case "TestJNIString":
			TestJNIString((String) args[0]);
			break;
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// PVE退出关卡后回调,进行数据统计
	public void atsLevelUp(int level) {
		// Tagged with UserId, so a call before login records the user as "null".
		ParamsContainer paramsContainer = new ParamsContainer();
		paramsContainer.put("userId", UserId);
		paramsContainer.put("level", level);
		ZenvovoSDKAnalytics.getInstance().logEvent("ats", "level_achieved", paramsContainer);
	}
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// 登录成功后回调
	public void atsLogin_Success() {
		ParamsContainer paramsContainer = new ParamsContainer();
		paramsContainer.put("userId", UserId);
		ZenvovoSDKAnalytics.getInstance().logEvent("ats", "login", paramsContainer);

	}
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// 游戏包启动成功回调
	public void atsDevice_Active() {
		// Sent from onCreate before any login, so it carries no user id and no parameters.
		ParamsContainer paramsContainer = new ParamsContainer();
		ZenvovoSDKAnalytics.getInstance().logEvent("ats", "device_active", paramsContainer);
	}
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// 充值成功回调
	public void atsPurchase_Success(String purchase_revenue) {
		// Revenue is passed through as the caller's string, with no parsing or currency
		// conversion.
		ParamsContainer paramsContainer = new ParamsContainer();
		paramsContainer.put("userId", UserId);
		paramsContainer.put("purchase_revenue", purchase_revenue);
		Log.e(TAG, "purchase_revenue  " + purchase_revenue);
		ZenvovoSDKAnalytics.getInstance().logEvent("ats", "purchase_success", paramsContainer);
	}
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// #####第三方数据统计回调事件##############
	// ******登陆接口回调 --begin******
	public void LoginAnaly() {
		// Logs one login event per analytics channel. The AppsFlyer event is addressed by string
		// names and the Facebook event by the SDK's enum overload.
		ParamsContainer paramsContainer;

		// appsflyer
		paramsContainer = new ParamsContainer();
		paramsContainer.put(ZenvovoAnalyticsEventKey.login, "login");
		ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer", "login", paramsContainer);

		// facebook
		paramsContainer = new ParamsContainer();
		paramsContainer.put(ZenvovoAnalyticsEventKey.login, "fb_mobile_complete_registration");
		ZenvovoSDKAnalytics.getInstance().logEvent(ZenvovoAnalyticsType.facebook, ZenvovoAnalyticsEventType.login,
				paramsContainer);
	}
	// ******登陆接口回调 --end******

	// ******新手礼包回调 --begin******
	public void Newbiespack() {
		// appsflyer
		ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer", "Newbiespack", new ParamsContainer());
		// facebook
		ZenvovoSDKAnalytics.getInstance().logEvent(ZenvovoAnalyticsType.facebook.toString(), "Newbiespack", null);
	}
	// ******新手礼包回调 --end******

	// ******进阶礼包--begin******
	public void Advancedpack() {
		// appsflyer
		ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer", "Advancedpack", new ParamsContainer());
		// facebook
		ZenvovoSDKAnalytics.getInstance().logEvent(ZenvovoAnalyticsType.facebook.toString(), "Advancedpack", null);
	}
	// ******进阶礼包--end******

	// ******试练解锁--begin******
	public void PVELevel(int count) {
		// Only counts 1, 5 and 10 produce events, and any other count logs nothing. The
		// ClientToSDK case with this name calls atsLevelUp instead of this method.
		ParamsContainer paramsContainer;

		paramsContainer = new ParamsContainer();
		Log.e(TAG, "go to PVELevel");
		// 试练
		switch (count) {
		case 1:
			ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer", "PVE1", paramsContainer);
			ZenvovoSDKAnalytics.getInstance().logEvent(ZenvovoAnalyticsType.facebook.toString(), "PVE1", null);
			break;

		case 5:
			ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer", "PVE5", paramsContainer);
			ZenvovoSDKAnalytics.getInstance().logEvent(ZenvovoAnalyticsType.facebook.toString(), "PVE5", null);
			break;

		case 10:
			ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer", "PVE10", paramsContainer);
			ZenvovoSDKAnalytics.getInstance().logEvent(ZenvovoAnalyticsType.facebook.toString(), "PVE10", null);
			break;

		}

	}
	// *******************试练解锁--end*****************************

	public void ParamsTest(String params) {
		Log.e(TAG, "ParamsTest invoke json:" + params);
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ****************关卡升级--begin******************************

	public void LevelUp() {

		// Each key is given a fixed literal value, not a level or score taken from the caller.
		ParamsContainer paramsContainer;
		paramsContainer = new ParamsContainer();
		// appsflyer
		paramsContainer.put(ZenvovoAnalyticsEventKey.level_achieved, "level_achieved");
		paramsContainer.put(ZenvovoAnalyticsEventKey.level, "level");
		paramsContainer.put(ZenvovoAnalyticsEventKey.level_score, "level_score");
		ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer", "level_achieved", paramsContainer);
	}

	// *******************关卡升级--end*****************************
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// ****************完成教程--begin******************************
	public void Complete_tutorial() {

		// A fresh container is built for each channel, so the Facebook call cannot see entries
		// added for AppsFlyer.
		ParamsContainer paramsContainer;

		// appsflyer
		paramsContainer = new ParamsContainer();
		paramsContainer.put(ZenvovoAnalyticsEventKey.tutorial_completed, "tutorial_completion");
		ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer", "tutorial_completed", paramsContainer);
		// facebook
		paramsContainer = new ParamsContainer();
		paramsContainer.put(ZenvovoAnalyticsEventKey.tutorial_completed, "tutorial_completion");
		ZenvovoSDKAnalytics.getInstance().logEvent(ZenvovoAnalyticsType.facebook,
				ZenvovoAnalyticsEventType.tutorial_completed, paramsContainer);
	}
	// *******************完成教程--end******************************

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ****************支付开始--begin******************************
	public void OpenPayFace(String Weapon) {
		ParamsContainer paramsContainer;
		paramsContainer = new ParamsContainer();
		// The caller's string is recorded under the purchase_open key; the event name comes from
		// the SDK's enum text.
		paramsContainer.put(ZenvovoAnalyticsEventKey.purchase_open, Weapon);
		ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer", ZenvovoAnalyticsEventType.purchase_open.toString(),
				paramsContainer);
	}
	// *******************支付开始--end******************************

	public void doLogin() {
		// IMEI and MAC are fetched through the plugin helper before Login so the login payload can
		// carry them. If either fetch or cast throws, Login and the LandSDK record are both
		// skipped, and Unity gets no login callback.
		try {
			IMEI = (String) ZenvovoPluginHelper.callFunction(this, ZenvovoCustomManagerImpl.getInstance(),
					"funGetImei");
			macAddr = (String) ZenvovoPluginHelper.callFunction(this, ZenvovoCustomManagerImpl.getInstance(),
					"funGetMac");
			Log.e(TAG, "---IMEI ----" + IMEI);
			Log.e(TAG, "---macAddr ----" + macAddr);
			ZenvovoGameSdkProxy.getInstance().Login(this);
			LogMark("LandSDK", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void doLogout() {
		ZenvovoGameSdkProxy.getInstance().Logout(this);
	}

	public void doExit() {
		ZenvovoGameSdkProxy.getInstance().Exit(this, exitCallBack);
	}

	/**
	 * Both arguments are JSON strings, applied to fresh role and pay objects by
	 * ZenvovoSDKUtils.ParseJsonAndRunMethod. The outcome arrives through payCallBack, not as a
	 * return value. A null params throws at the log line.
	 */
	public void doPay(String role, String params) {
		Log.e(TAG, "doPay--" + params.toString());
		ZenvovoRoleInfo roleInfo = new ZenvovoRoleInfo();
		ZenvovoSDKUtils.ParseJsonAndRunMethod(roleInfo, role);

		ZenvovoPayParams payParams = new ZenvovoPayParams();
		ZenvovoSDKUtils.ParseJsonAndRunMethod(payParams, params);
		payParams.setmRoleInfo(roleInfo);

		ZenvovoGameSdkProxy.getInstance().Pay(this, payParams);
	}

	public void GetPayList() {
		// The SDK's reply text goes to Unity unchanged, as PayListCallback with Success or Fail.
		ZenvovoGameSdkProxy.getInstance().GetPayList(this, true, "cash", new IZenvovoPayListCallBack() {
			@Override
			public void onSuccess(String msg) {
				sendMsg2Unity(mGameObject, CallbackType.PayListCallback, ResultCode.Success.toString(), msg);
			}

			@Override
			public void onFail(String msg) {
				sendMsg2Unity(mGameObject, CallbackType.PayListCallback, ResultCode.Fail.toString(), msg);
			}
		});
	}

	/**
	 * 支付成功调用函数
	 * 
	 * @param success 支付成功通知
	 * @param revenue 支付价格
	 * @param contentType 商品类型
	 * @param contentId 商品ID
	 * @param currency
	 * @param orderId
	 */
	public void doPaySuccess(String success, String revenue, String contentType, String contentId, String currency,
			String orderId) {
		// AppsFlyer receives all six fields; Facebook receives only revenue and currency. The
		// toast is shown after both events are sent.
		ParamsContainer paramsContainer;

		// appsflyer
		paramsContainer = new ParamsContainer();
		paramsContainer.put(ZenvovoAnalyticsEventKey.purchase_success, success);
		paramsContainer.put(ZenvovoAnalyticsEventKey.purchase_revenue, revenue);
		paramsContainer.put(ZenvovoAnalyticsEventKey.purchase_content_type, contentType);
		paramsContainer.put(ZenvovoAnalyticsEventKey.purchase_content_id, contentId);
		paramsContainer.put(ZenvovoAnalyticsEventKey.purchase_currency, currency);
		paramsContainer.put(ZenvovoAnalyticsEventKey.purchase_order_id, orderId);
		ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer", "purchase_success", paramsContainer);

		// facebook
		paramsContainer = new ParamsContainer();
		paramsContainer.put(ZenvovoAnalyticsEventKey.purchase_revenue, revenue);
		paramsContainer.put(ZenvovoAnalyticsEventKey.purchase_currency, currency);
		ZenvovoSDKAnalytics.getInstance().logEvent(ZenvovoAnalyticsType.facebook,
				ZenvovoAnalyticsEventType.purchase_success, paramsContainer);

		Toast.makeText(this.getApplicationContext(), "doPaySuccess", Toast.LENGTH_SHORT).show();
	}

	public void GetProductPrice() {
		Log.e(TAG, "------GetProductPrice");
		// No callback is passed, and nothing from this call is sent to Unity here.
		ZenvovoGameSdkProxy.getInstance().callFunction(this, "queryInventoryAsync");
	}

	public void GetEveData() {
		// Synchronous: the SDK's string is sent to Unity at once, always with the Success code.
		String getEveData = ZenvovoGameSdkProxy.getInstance().GetEveData();
		sendMsg2Unity(mGameObject, CallbackType.EveDataCallback, ResultCode.Success.toString(), getEveData);
	}

	public int GetExitUI() {
		return ZenvovoGameSdkProxy.getInstance().GetExitUI(this);
	}

	public void GetClientID() {
		// Synchronous lookup, sent to Unity as ClientIDCallback with the Success code.
		String clientId = ZenvovoGameSdkProxy.getInstance().GetPlatformParams(this, PlatformParamsType.ClientId);
		sendMsg2Unity(mGameObject, CallbackType.ClientIDCallback, ResultCode.Success.toString(), clientId);
	}

	/**
	 * Every record is sent under the fixed key "AccountLoginBefore", whatever the log type. The
	 * log type only selects the numeric code inside the string. A failing SDK call is logged and
	 * does not reach the caller.
	 */
	public void LogMark(String logType, String errorInfo) {
		Log.e(TAG, "---LogMark -----" + logType);
		try {
			ZenvovoGameSdkProxy.getInstance().LogMark(this, "AccountLoginBefore", GetLogMarkString(logType, errorInfo));
		} catch (Exception ex) {
			Log.e(TAG, "---LogMark Error ---" + logType + "  " + errorInfo);
		}

	}

	/**
	 * 
	 * @param logType
	 *            日志标识(例如:初始化)
	 * @param errorInfo
	 *            错误描述()
	 */
	public String GetLogMarkString(String logType, String errorInfo) {
		// Maps the log type to a numeric code, and any name not listed gets 500. The code is
		// joined with fixed and shared fields using "~@" separators.
		String LogJsonObject = "";
		try {
			switch (logType) {
			case "APPStartupSuccess":
				value = 10;
				break;
			case "InitSDKStart":
				value = 20;
				break;
			case "InitSDKSuccess":
				value = 30;
				break;
			case "InitSDKFail":
				value = 40;
				break;
			case "BuglySDKSuccess":
				value = 50;
				break;
			case "BuglySDKFail":
				value = 60;
				break;
			case "KTPlaySDKSuccess":
				value = 70;
				break;
			case "KTPlaySDKFail":
				value = 80;
				break;
			case "UpdateStart":
				value = 90;
				break;
			case "UpdateSucces":
				value = 91;
				break;
			case "UpdateFail":
				value = 92;
				break;
			case "StartSDKLand":
				value = 250;
				break;
			case "LandSDK":
				value = 260;
				break;
			case "LandSDKSuccess":
				value = 261;
				break;
			case "LandSDKFail":
				value = 262;
				break;
			case "ReqServerList":
				value = 270;
				break;
			case "ReqServerListSuccess":
				value = 280;
				break;
			case "ReqServerListFail":
				value = 290;
				break;
			case "ConnectGSStart":
				value = 300;
				break;
			case "ConnectGSSuccess":
				value = 310;
				break;
			case "ConnectBeginSendMsg":
				value = 311;
				break;
			case "ConnectGSFail":
				value = 320;
				break;
			case "EnterValidation":
				value = 330;
				break;
			case "EnterValidationSuccess":
				value = 340;
				break;
			case "EnterValidationFail":
				value = 350;
				break;
			case "EnterCreateRoleFace":
				value = 360;
				break;
			case "CreateRoleSuccess":
				value = 370;
				break;
			case "EnterCartoon":
				value = 380;
				break;
			case "CartoonClick1Page":
				value = 390;
				break;
			case "CartoonClick2Page":
				value = 400;
				break;
			case "PassCartoon":
				value = 410;
				break;
			case "CreateRoleClientFail":
				value = 420;
				break;
			case "CreateRoleServerFail":
				value = 430;
				break;
			case "EnterGameSuccess":
				value = 440;
				break;
			default:
				value = 500;
				break;
			}
			// Null or empty errorInfo gives errorCode 0. Any other text gives errorCode 1, with
			// the text inserted unquoted.
			if (errorInfo != null && errorInfo.length() > 0) {
				LogJsonObject = "{errorCode:1,errorInfo:" + errorInfo + "}";
			} else
				LogJsonObject = "{errorCode:0,errorInfo:" + "" + "}";
			// sb is public and first created in onCreate, so this recreates it if it is still
			// null.
			if (sb == null) {
				sb = new StringBuilder();
			} else {
				sb.setLength(0);
			}
			// Field order: code, a fixed 190 field, AreaName, PlatformParams, version, ServerID,
			// UserId, Android_ID, error part. For example, LogMark("LandSDKFail", "x") yields
			// 262~@190~@ then those fields, ending with {errorCode:1,errorInfo:x}.
			sb.append(value + "").append("~@").append("190~@").append(AreaName).append("~@").append(PlatformParams)
					.append("~@").append(version).append("~@").append(ServerID).append("~@").append(UserId)
					.append("~@").append(Android_ID).append("~@").append(LogJsonObject);

			Log.e(TAG, "---LogMark --传递字符串---" + sb.toString());

			return sb.toString();
		} catch (Exception ex) {
			Log.e(TAG, "---GetLogMarkString -Exception----" + ex);

			// On any failure LogMark sends an empty string rather than a partial record.
			return "";
		}

	}

	public void RequestNoticeList(String appKey, String appId) {
		// The notice text is forwarded raw as NoticeListCallback; appKey and appId go to the SDK
		// after the callback.
		ZenvovoGameSdkProxy.getInstance().GetNoticeList(this, new IPlatformNoticeListCallBack() {
			@Override
			public void onSuccess(String msg) {
				sendMsg2Unity(mGameObject, CallbackType.NoticeListCallback, ResultCode.Success.toString(), msg);
			}

			@Override
			public void onFailure(String msg) {
				sendMsg2Unity(mGameObject, CallbackType.NoticeListCallback, ResultCode.Fail.toString(), msg);
			}
		}, appKey, appId);
	}

	public void GetServerList() {
		Log.e(TAG, "-------GetServerList--getInstance");
		// Logged on every request, including each retry that sendMsg2Unity starts after a failure.
		LogMark("ReqServerList", "");
		ZenvovoGameSdkProxy.getInstance().GetServerList(this, new IPlatformServerListCallBack() {
			@Override
			public void onSuccess(String msg) {
				// ServerID is replaced only when it equals the empty string, reading a top-level
				// "serverId" key. A reply without that key leaves it unchanged and is still
				// forwarded.
				if (ServerID.equals("")) {
					try {
						JSONObject jsonObject = new JSONObject(msg);
						ServerID = jsonObject.getString("serverId");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Goes through the server list branch of sendMsg2Unity, which reshapes the list or
				// retries. The success record is written only after that returns.
				sendMsg2Unity(mGameObject, CallbackType.CallFunctionCallback, "GetServerListCallback",
						ResultCode.Success.toString(), msg);
				LogMark("ReqServerListSuccess", "");
			}

			@Override
			public void onFailure(String msg) {
				// A failure re-enters sendMsg2Unity, which may start a new request before this
				// failure's ReqServerListFail record is written.
				sendMsg2Unity(mGameObject, CallbackType.CallFunctionCallback, "GetServerListCallback",
						ResultCode.Fail.toString(), msg);

				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("errorCode", ResultCode.Fail);
					jsonObject.put("errorInfo", msg);

					LogMark("ReqServerListFail", msg);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}, "white_key");
	}

	/**
	 * An unrecognised dataType leaves type null, and setDatas is still called with it. The user id
	 * comes from mSession, so a call before login throws NullPointerException.
	 */
	public void SetDatas(String dataType, String params) {
		ZenvovoDataTypes type = null;
		switch (dataType) {
		case "DATA_LOGIN":
			type = ZenvovoDataTypes.DATA_LOGIN;
			break;
		case "DATA_CREATE_ROLE":
			type = ZenvovoDataTypes.DATA_CREATE_ROLE;
			break;
		case "DATA_ROLE_LEVELUP":
			type = ZenvovoDataTypes.DATA_ROLE_LEVELUP;
			break;
		case "DATA_SERVER_ROLE_INFO":
			type = ZenvovoDataTypes.DATA_SERVER_ROLE_INFO;
			break;
		}
		ZenvovoGameSdkProxy.getInstance().setDatas(this, type,
				ZenvovoSDKUtils.ParseJsonToParamsContainer(params, mSession.getmUserID()));
	}

	public void GoGameMain(String usermark, String role_name, String role_gamegold_balance, String role_creat_time) {
		ParamsContainer data = new ParamsContainer();
		// Sent as server role info under fixed keys, without going through the JSON parser that
		// SetDatas uses.
		data.putString("usermark", usermark);
		data.putString("role_name", role_name);
		data.putString("role_gamegold_balance", role_gamegold_balance);
		data.putString("role_creat_time", role_creat_time);

		ZenvovoGameSdkProxy.getInstance().setDatas(this, ZenvovoDataTypes.DATA_SERVER_ROLE_INFO, data);
	}

	public void callFunction(String functionName, Object... params) {
		// Forwards the name and parameters unchanged; any reply arrives through the SDK's own
		// channels, for example eventReceiver.
		ZenvovoGameSdkProxy.getInstance().callFunction(this, functionName, params);
	}

	/**
	 * facebook点赞
	 * 
	 * @param activity
	 * @param channelType
	 * @param functionName
	 * @param args
	 */
	public void callFunction(Activity activity, ZenvovoShareChannelType channelType, String functionName,
			Object... args) {
		// Always sends faceBookLike to the Facebook channel with the likeurl key set to a literal,
		// whatever arguments are given.
		ParamsContainer paramsContainer = new ParamsContainer();
		paramsContainer.put(ZenvovoShareKey.likeurl.toString(), "likeurl");
		ZenvovoSDKShare.getInstance().callFunction(this, ZenvovoShareChannelType.facebook, "faceBookLike",
				paramsContainerToJson(paramsContainer));
	}

	public void GetOtherParams() {

		try {
			// Only the exact text "true" enables the QQ functions. Unity then receives "true", and
			// any other value is sent as "false". A null value throws at equals, and the catch
			// sends nothing.
			qqFunc = ZenvovoPlatformInterface.getInstance().GetCustomParams(this, "qqfunc");
			Log.e(TAG, "qqFunc ==  " + qqFunc);
			isOpenQQFunc = qqFunc.equals("true");
			sendMsg2Unity(mGameObject, CallbackType.CallFunctionCallback, "GetIsOpenQQVipCallback",
					ResultCode.Success.toString(), isOpenQQFunc ? qqFunc : "false");
			if (isOpenQQFunc)
				GetIsQQLogin();

		} catch (Exception ex) {
			Log.e(TAG, "GetOtherParams  出现异常 ==  " + qqFunc + ex);

		}
	}

	public void GetIsQQLogin() {
		// The guard repeats GetOtherParams' check, so a direct call does nothing while the flag is
		// off.
		if (isOpenQQFunc)
			try {
				String isQQLogin = (String) ZenvovoPluginHelper.callFunction(this,
						ZenvovoCustomManagerImpl.getInstance(), "funGetQQLogin");
				Log.e(TAG, "isQQLogin ==  " + isQQLogin);
				sendMsg2Unity(mGameObject, CallbackType.CallFunctionCallback, "GetIsQQLoginCallback",
						ResultCode.Success.toString(), isQQLogin);

			} catch (Exception ex) {
				Log.e(TAG, "GetIsQQLogin ==  出现异常" + ex);
			}
	}

	// facebook分享
	public void share(ZenvovoShareChannelType channelType, ZenvovoShareType shareType, String imagepath) {
		Log.e(TAG, "share to FaceBook");
		Log.e(TAG, "SharePATH " + imagepath);

		ParamsContainer paramsContainer = new ParamsContainer();

		paramsContainer.put(ZenvovoShareKey.imagepath, imagepath);
		// The channel and type parameters are not used: it always shares a Facebook photo.
		// Outcomes appear only as toasts and are not sent to Unity.
		ZenvovoSDKShare.getInstance().share(ZenvovoShareChannelType.facebook, ZenvovoShareType.photo, paramsContainer,
				new IZenvovoShareCallBack() {
					@Override
					public void onCancel() {
						Toast.makeText(getApplicationContext(), "ShareonCancel", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailed(String s) {
						Toast.makeText(getApplicationContext(), "ShareonFailed", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ParamsContainer paramsContainer) {
						String callbackType = paramsContainer.getString("callbackType");
						Toast.makeText(getApplicationContext(), "ShareSuccess", Toast.LENGTH_SHORT).show();
					}
				});

	}

	// ＱＱ好友跳转
	public void AddQQFriend(String playerMark, String playerName, String content) {
		// The SDK receives the mark, then the content, then the player name followed by a fixed
		// request text. This order differs from the parameter order.
		Object[] value = { playerMark, content, playerName + "请求添加你为好友" };
		ZenvovoSDKShare.getInstance().callFunction(this, "qq", "funGameMakeFriend", value);
	}

	// 消息推送功能
	public void RegisterLocalPush(String params) {
		try {
			// Expects a JSON array of objects with isOpen, title, type, UnixTime, content and
			// delayHour.
			LocalPushJsonArray = new JSONArray(params);
			Log.e(TAG, "---RegisterLocalPush  注册推送数量 -----" + LocalPushJsonArray.length());
			for (int i = 0; i < LocalPushJsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) LocalPushJsonArray.opt(i);
				Boolean isOpen = (jsonObject.getInt("isOpen") > 0) ? true : false;
				// Key used both to register and to cancel. Type 0 appends UnixTime to the title,
				// for example "Daily" with 1000 gives "Daily1000"; other types use the title
				// alone. A cancel must repeat the same title, type and time to match.
				String messagekey = jsonObject.getString("title")
						+ (jsonObject.getInt("type") == 0 ? jsonObject.getLong("UnixTime") : "");
				if (isOpen) {
					Log.e(TAG, "---RegisterLocalPush  注册推送 -----" + jsonObject.getLong("UnixTime"));
					// UnixTime is in seconds and converted to milliseconds as a long. delayHour
					// times 3600000 is int arithmetic, so values above 596 hours wrap around.
					LocalNotificationReceiver.sendLocalNotification(jsonObject.getInt("type"),
							jsonObject.getLong("UnixTime") * 1000L, jsonObject.getString("content"), messagekey,
							jsonObject.getString("title"), jsonObject.getInt("delayHour") * 3600000);

				} else {
					Log.e(TAG, "---RegisterLocalPush  注销推送 -----" + messagekey);
					LocalNotificationReceiver.cancelLocalNotification(messagekey);
				}
			}
		} catch (Exception ex) {
			// An exception stops the loop, so earlier entries stay registered and the rest are
			// skipped.
			Log.e(TAG, "RegisterLocalPush  注册推送出现问题  " + String.valueOf(LocalPushJsonArray) + "  Ex  " + ex);
		}

	}

	// string json参数测试
	public void TestJNIString(String params) {
		Log.e(TAG, "---测试传入的字符串  ----" + params);

		try {
			// Echoes the input to Unity only when it parses as a JSON array; otherwise the failure
			// is only logged.
			JSONArray array = new JSONArray(params);
			Log.e(TAG, "---测试传入的字符串   -----" + array.length());
			sendMsg2Unity(mGameObject, CallbackType.CallFunctionCallback, "TestJNIString",
					ResultCode.Success.toString(), params);
		} catch (Exception ex) {
			Log.e(TAG, "TestJNIString  " + params + "  Ex  " + ex);
		}

	}

	public void ShareQQ(String shareType, String title, String description, String imageUrl, String pageUrl) {
		try {
			ParamsContainer paramsContainer = new ParamsContainer();

			List<String> imageUrlList = new ArrayList<String>();
			// The image URL is placed under imageUrl, imagePath and a one-element imageUrlList, so
			// each key the share plugin may read is filled.
			imageUrlList.add(imageUrl);
			paramsContainer.put("sharePlatform", shareType);
			paramsContainer.put("imageUrl", imageUrl);
			paramsContainer.put("targetUrl", pageUrl);
			paramsContainer.put("imageUrlList", imageUrlList);

			paramsContainer.put("title", title);
			paramsContainer.put("summary", description);
			paramsContainer.put("imagePath", imageUrl);

			Log.e(TAG, shareType + "imageUrl..." + imageUrl);
			// Every outcome goes to Unity as QQShareCallback, with Cancel, Fail or Success and the
			// detail text.
			ZenvovoSDKShare.getInstance().share("qq", ZenvovoShareType.photo.toString(), paramsContainer,
					new IZenvovoShareCallBack() {
						@Override
						public void onCancel() {
							Log.e(TAG, "------分享取消");
							sendMsg2Unity(mGameObject, CallbackType.CallFunctionCallback, "QQShareCallback",
									ResultCode.Cancel.toString(), "");
						}

						@Override
						public void onFailed(String s) {
							sendMsg2Unity(mGameObject, CallbackType.CallFunctionCallback, "QQShareCallback",
									ResultCode.Fail.toString(), s.toString());
							Log.e(TAG, "-----------demo中分享失败");
						}

						@Override
						public void onSuccess(ParamsContainer paramsContainer) {
							Log.e(TAG, "***********demo中分享成功");
							sendMsg2Unity(mGameObject, CallbackType.CallFunctionCallback, "QQShareCallback",
									ResultCode.Success.toString(), paramsContainer.toString());
						}
					});

		} catch (Exception e) {
			Log.e(TAG, "出现异常 " + e);
		}
	}

	public void ShareToQQ(String title, String description, String imageUrl, String pageUrl) {
		// "qq" and "q_zone" select the share platform; everything else is shared with
		// ShareToQzone.
		ShareQQ("qq", title, description, imageUrl, pageUrl);
	}

	public void ShareToQzone(String title, String description, String imageUrl, String pageUrl) {
		ShareQQ("q_zone", title, description, imageUrl, pageUrl);

	}

	public void GetQQVipInfo() {
		// The VIP info text or the exception text is forwarded as GetQQVipInfoCallback.
		ZenvovoSDKShare.getInstance().callFunction(this, "qq", "funGetVipInfo", new IZenvovoCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				Log.e(TAG, "*GetQQVipInfo中arg0" + result);
				sendMsg2Unity(mGameObject, CallbackType.CallFunctionCallback, "GetQQVipInfoCallback",
						ResultCode.Success.toString(), result);
			}

			@Override
			public void onError(ZenvovoException exception) {
				Log.e(TAG, "-----------GetQQVipInfo onFailed" + exception);
				sendMsg2Unity(mGameObject, CallbackType.CallFunctionCallback, "GetQQVipInfoCallback",
						ResultCode.Fail.toString(), exception.toString());
			}

		});
	}

	public String paramsContainerToJson(ParamsContainer container) {
		// Uses JSONObject's map constructor, so the container's entries become the object's keys.
		return new JSONObject(container).toString();
	}

	public void openBuluo(String qqGroup) {
		Log.e(TAG, "openBuluo invoke...");
		ZenvovoSDKShare.getInstance().callFunction(this, "qq", "funOpenTribe", qqGroup);

	}

	public void qqVip() {
		Log.e(TAG, "qqVip invoke...");
		// Passes fixed arguments and no callback; nothing is sent to Unity.
		ZenvovoGameSdkProxy.getInstance().callFunction(this, "qqVip", "vip", "vip", "业务渠道", 4);
	}

	public void GoPurchaseQQVip(String productId) {
		String serial = "svip";// 开通svip
		String sVipLevel = "1";
		Object[] value = { serial, sVipLevel, productId };
		// Arguments are passed in the order serial, level, product id.
		ZenvovoSDKShare.getInstance().callFunction(this, "qq", "funQqVip", value);
	}

	public void showHelpShift() {
		try {
			// Failures opening the help screen are printed and not reported to Unity.
			ZenvovoSDKHelpShift.getInstance().showHelpShift(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void checkBindGroup() {
		Log.e(TAG, "checkBindGroup invoke..");
		ZenvovoGameSdkProxy.getInstance().callFunction(this, "checkBindGroup", "公会ID", "游戏区域ID", "游戏角色ID",
				new IZenvovoCallBack<String>() {
					@Override
					public void onSuccess(String msg) {
					}

					@Override
					public void onError(ZenvovoException exception) {
					}
				});
	}

	public void gameJoinGroup() {
		Log.e(TAG, "gameJoinGroup invoke..");
		// No callback is passed, so the result is not observed.
		ZenvovoGameSdkProxy.getInstance().callFunction(this, "gameJoinGroup", "公会ID", "游戏区域ID", "游戏角色ID");
	}

	public void gameBindGroup() {
		Log.e(TAG, "gameBindGroup invoke..");

		ZenvovoGameSdkProxy.getInstance().callFunction(this, "gameBindGroup", "公会ID", "游戏区域ID", "游戏角色ID", "公会名称",
				new IZenvovoCallBack<String>() {
					@Override
					public void onSuccess(String msg) {

					}

					@Override
					public void onError(ZenvovoException exception) {

					}
				});
	}

	public void unBindGroup() {
		Log.e(TAG, "unBindGroup invoke...");
		ZenvovoGameSdkProxy.getInstance().callFunction(this, "unBindGroup", "公会ID", "游戏区域ID", "游戏角色ID", "公会名称",
				new IZenvovoCallBack<String>() {
					@Override
					public void onSuccess(String msg) {

					}

					@Override
					public void onError(ZenvovoException exception) {

					}
				});
	}

}

/*
 * Provides one shared share plugin: it reads app credentials from a bundled XML asset, creates the
 * Tencent SDK instance, and forwards share, profile and group requests to it. initSDK must run
 * first, since it stores the Activity and fills mAppId, mApiKey and mGameName, which later calls
 * read. A share stores one result callback in a field and builds a Bundle from a ParamsContainer.
 * That Bundle is sent to QQ or Qzone on the UI thread, and the result returns through
 * onActivityResult into the matching listener. The public fun* methods take their arguments and
 * callbacks by position from an Object array, and park each callback in a field that a listener
 * reads when the result arrives.
 */
package com.zenvovo.platform.android.plugin.share.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.ZenvovoException;
import com.zenvovo.platform.android.game.proxy.ZenvovoStatActivityStub;
import com.zenvovo.platform.android.game.proxy.IZenvovoCallBack;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.zenvovo.platform.android.plugin.Interface.InterfaceShare;
import com.zenvovo.platform.android.plugin.callback.IZenvovoShareCallBack;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareChannelType;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareType;
import com.dravalix.zenvovo.sdk.util.FunTencentManager;
import com.tencent.connect.UserInfo;
import com.tencent.connect.webview.WebViewHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * qq分享
 */
public class ZenvovoSDKShare extends ZenvovoStatActivityStub implements InterfaceShare {

	// 实例
	private static ZenvovoSDKShare instance  = null;
	/**
	 * Set by initSDK and used for the UI-thread posts, the asset read and UserInfo; share and info
	 * calls made before initSDK find it null.
	 */
	private Activity mContext;
	/**
	 * Holds the runtime simple class name, used as the log tag by this class and by its anonymous
	 * and inner listeners.
	 */
	private String TAG = this.getClass().getSimpleName();

	/**
	 * Compared case-insensitively with the container's "sharePlatform" value in showView to pick
	 * QQ or Qzone.
	 */
	private String QQ = "qq";
	private String Q_ZONE = "q_zone";

	/**
	 * Rebuilt on each share and lazily by the info methods; keeps its previous value, possibly
	 * null, when construction throws.
	 */
	private UserInfo mInfo = null;
	
	/**
	 * Filled only by readConfig from the matching plugin entry: gameName is sent as appName in QQ
	 * shares, the key goes into UserInfo and the bind bundles, and the app id creates the Tencent
	 * instance.
	 */
	protected String mGameName;
	protected String mApiKey;
	protected String mAppId;
	
	/**
	 * One slot shared by all four info requests and read later on the Handler's thread by
	 * BaseUIListener, so a newer request replaces the callback of one still pending.
	 */
	protected IZenvovoCallBack<String> userInfoCallBack;
	/**
	 * Assigned from the caller's params before the request is posted, so the matching listener
	 * finds it when the result arrives.
	 */
	protected IZenvovoCallBack<String> unBindGroupZenvovoCallBack;
	protected IZenvovoCallBack<String> checkBindGroupZenvovoCallBack;
	
	/**
	 * Replaced by each share call; both share listeners report to whichever caller shared last.
	 */
	private IZenvovoShareCallBack mShareCallBack;
	
	// qq分享监听
	protected IUiListener qqShareListener = new IUiListener() {
		// Reached only through onActivityResult with the QQ request code; each outcome maps to one
		// callback method, and success carries key "success".
		@Override
		public void onCancel() {
			Log.e(TAG,"----qq share cancel");
			mShareCallBack.onCancel();

		}
		@Override
		public void onComplete(Object response) {
			Log.e(TAG,"****qq share success");
			ParamsContainer con = new ParamsContainer();
			con.putString("key", "success");
			mShareCallBack.onSuccess(con);
		}
		@Override
		public void onError(UiError e) {
			Log.e(TAG,"----qq share error,message:"+e.errorMessage);
			mShareCallBack.onFailed(e.errorMessage);

		}
	};

	// qq空间好友分享监听
	IUiListener qZoneShareListener = new IUiListener() {
		// Same mapping as the QQ listener, but reached through the Qzone request code in
		// onActivityResult.
		@Override
		public void onCancel() {
			Log.e(TAG,"----qq_zone share cancel");
			mShareCallBack.onCancel();
		}
		@Override
		public void onError(UiError e) {
			Log.e(TAG,"----qq_zone share error,message:"+e.errorMessage);
			mShareCallBack.onFailed(e.errorMessage);
		}
		@Override
		public void onComplete(Object response) {
			Log.e(TAG,"****qq_zone share success");
			ParamsContainer con = new ParamsContainer();
			con.putString("key", "success");
			mShareCallBack.onSuccess(con);
		}
	};

	
	/**
	 * Cancel and SDK errors both become an exception on the stored unbind callback.
	 */
	private IUiListener unbindGroupListener = new IUiListener() {
		@Override
		public void onCancel() {
			unBindGroupZenvovoCallBack.onError(new ZenvovoException("cancel"));
		}

		@Override
		public void onComplete(Object response) {
			Log.i(TAG, "unbindGroup onComplete : " + response.toString());
			// Assumes the SDK hands back a JSONObject. retCode 0 reports retMsg as success and any
			// other code reports retMsg as the error; if either key is missing, the JSONException
			// is only printed and the callback is not called.
			JSONObject jsonObject = (JSONObject) response;
			
			try {
				String retMsg = jsonObject.getString("retMsg");
				int retCode = jsonObject.getInt("retCode");
				if (retCode == 0) {
					unBindGroupZenvovoCallBack.onSuccess(retMsg);
				} else {
					unBindGroupZenvovoCallBack.onError(new ZenvovoException(retMsg));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(UiError error) {
			Log.i(TAG, "unbindGroup error : " + error.errorMessage);
			unBindGroupZenvovoCallBack.onError(new ZenvovoException(error.errorMessage));
		}

		
	};
	
	/**
	 * Like the unbind listener, except success passes the whole response JSON as a string rather
	 * than retMsg.
	 */
	private IUiListener checkBindGroupListener = new IUiListener() {
		@Override
		public void onCancel() {
			checkBindGroupZenvovoCallBack.onError(new ZenvovoException("cancel"));
		}

		@Override
		public void onComplete(Object response) {
			Log.i(TAG, "checkBindGroup onComplete : " + response.toString());
			JSONObject jsonObject = (JSONObject) response;
			
			try {
				String retMsg = jsonObject.getString("retMsg");
				int retCode = jsonObject.getInt("retCode");
				if (retCode == 0) {
					checkBindGroupZenvovoCallBack.onSuccess(jsonObject.toString());
				} else {
					checkBindGroupZenvovoCallBack.onError(new ZenvovoException(retMsg));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(UiError error) {
			Log.i(TAG, "checkBindGroup error : " + error.errorMessage);
			checkBindGroupZenvovoCallBack.onError(new ZenvovoException(error.errorMessage));
		}

		
	};
	
	/**
	 * Lazily creates the one shared instance with double-checked locking; both callFunction
	 * overloads dispatch to this instance.
	 */
	public static ZenvovoSDKShare getInstance(){
		Log.e("ZenvovoSDKShare","****getInstance");
		if (instance == null) {
			synchronized (ZenvovoSDKShare.class) {
				if (instance == null) {
					instance = new ZenvovoSDKShare();
				}
			}
		}
		return instance;
	}

	/**
	 * 从xml读取配置信息 init qq
	 */
	public void initSDK(Activity act, String typePlugin, String channel) {
		// Order matters: readConfig needs mContext to open the assets, and doInit needs the mAppId
		// that readConfig sets. If no config entry matches, mAppId keeps its old value, null on a
		// first run, and is passed on as is.
		Log.e(TAG,"****调用外部initSDK,typePlugin:"+typePlugin+",channel:"+channel);
		this.mContext = act;
		
		readConfig(typePlugin,channel);
		doInit();
	}
	// 调用FunTencentManager创建Tencent
	private void doInit() {
		Log.e(TAG,"****init mTencent");
		// Later methods fetch the created object through getTencent() on the same manager instead
		// of keeping a reference here.
		FunTencentManager.getInstance().createTencent(mAppId,mContext.getApplicationContext());
	}
	@Override
	public void setDebugMode(boolean debugMode) {

	}
	@SuppressWarnings("rawtypes")
	@Override
	public Object callFunction(Activity act, ZenvovoShareChannelType type, String funcName, Object... params) {
		Log.e(TAG,"****invoke--callFunction_obj");
		// The type argument is not used; only funcName and params are passed on, with the
		// singleton as the target.
		return ZenvovoPluginHelper.callFunction(act, ZenvovoSDKShare.getInstance(),
				funcName, params);
	}
	@SuppressWarnings("rawtypes")
	public Object callFunction(Activity act, String type, String funcName, Object... params) {
		// Same as the overload above, for a channel given as a string.
		Log.e(TAG,"****invoke--callFunction_String");
		return ZenvovoPluginHelper.callFunction(act, ZenvovoSDKShare.getInstance(),
				funcName, params);
	}
	@Override
	public String getPluginVersion() {
		return null;
	}
	@Override
	public String getSDKVersion() {
		return null;
	}
	@Override
	public String getShareChannel() {
		return "qq";
	}
	@Override
	public void share(ZenvovoShareChannelType shareChannelType, ZenvovoShareType shareType,
			ParamsContainer container, IZenvovoShareCallBack shareCallBack) {
		Log.e(TAG,"****invoke--share,params--4,shareChannelType:"+shareChannelType+",shareType:"+shareType);
		// Stored before showView so the share listeners, which run later from onActivityResult,
		// can reach it. The channel argument is not used, because the platform comes from the
		// container.
		mShareCallBack = shareCallBack;
		// getShareToQQParams compares the resulting string with text, music and photo, ignoring
		// case; anything else leaves its type at -1.
		showView(shareType.toString(),container,shareCallBack);
	}
	@Override
	public void share(String shareChannelType, String shareType, ParamsContainer container,
			IZenvovoShareCallBack shareCallBack) {
		Log.e(TAG,"****invoke--share,params--3,shareChannelType:"+shareChannelType+",shareType:"+shareType);
		mShareCallBack = shareCallBack;
		showView(shareType,container,shareCallBack);
	}
	@Override
	public void onActivityResult(Activity ctx, int requestCode, int resultCode,
			Intent data) {
		// The superclass is called first. The result then goes to the Tencent SDK only for the two
		// share request codes, and other codes are ignored here.
		super.onActivityResult(ctx, requestCode, resultCode, data);
		Log.e(TAG,"****invoke---onActivityResult,requestCode:"+requestCode+",resultCode:"+resultCode);
		// qq分享的requestCode
		if (requestCode == 10103) {
			Log.e(TAG,"****qq_share_onActivityResult");
			FunTencentManager.getInstance().getTencent();
			// The static helper parses the returned Intent and calls the given listener, which
			// reports on to mShareCallBack.
			Tencent.onActivityResultData(requestCode,resultCode,data,qqShareListener);
		}
		// qq空间分享的requestCode
		if (requestCode == 10104) {
			Log.e(TAG,"****qq_zone_onActivityResult");
			FunTencentManager.getInstance().getTencent();
			Tencent.onActivityResultData(requestCode,resultCode,data,qZoneShareListener);
		}
	}
	
	/**
	 * Refreshes mInfo with the current token, then routes by the container's "sharePlatform"
	 * value. If that value is missing or is neither qq nor q_zone, nothing is shared and the share
	 * callback is never called.
	 */
	private void showView(String shareType, ParamsContainer container, IZenvovoShareCallBack shareCallBack){
		// 创建userinfo
		initUserInfo();
		// qq share
		if(QQ.equalsIgnoreCase(container.getString("sharePlatform"))){
			funShareToQQ(shareType, mContext,container);
		}else if(Q_ZONE.equalsIgnoreCase(container.getString("sharePlatform"))){
			funShareToQzone(shareType, mContext,container);
		}
		
	}
	
	// 创建userinfo
	private void initUserInfo() {
		// Needs the Tencent instance from doInit and the key from readConfig. Any exception is
		// logged and swallowed, leaving mInfo unchanged.
		Log.e(TAG, "****invoke--initUserInfo");
		try {
			mInfo = new UserInfo(mContext,FunTencentManager.getInstance().getTencent().getQQToken(),mApiKey);
		} catch (Exception e1) {
			Log.e(TAG,"****创建userInfo出现异常");
			e1.printStackTrace();
		}
	}

	/**
	 * Posts to the UI thread, and the bundle is built inside the Runnable, so container values are
	 * read when it runs, not when this method is called.
	 */
	public void funShareToQQ(final String shareType, final Activity ctx,final ParamsContainer params) {
		Log.e(TAG, "****shareToQQ invoke: params--" + params.toString());
		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FunTencentManager.getInstance().getTencent()
						.shareToQQ(ctx, getShareToQQParams(shareType, params), qqShareListener);
			}
		});
	}

	/**
	 * Same pattern as funShareToQQ, but with the Qzone bundle and listener.
	 */
	public void funShareToQzone(final String shareType, final Activity ctx,final ParamsContainer params) {
		Log.e(TAG, "****shareToQzone invoke: params--"+params);
		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FunTencentManager.getInstance().getTencent()
						.shareToQzone(ctx,  getShareToQzoneParams(shareType, params), qZoneShareListener);
			}
		});
	}

	// 检测qq会话是否有效
	private boolean ready() {
		// Both a valid session and an open id are required. When not ready, only a log line is
		// written and the caller's callback is left unnotified.
		boolean isReady = FunTencentManager.getInstance().getTencent().isSessionValid()
                && FunTencentManager.getInstance().getTencent().getQQToken().getOpenId() != null;
		if (!isReady) {
			Log.e(TAG,"-----------------------------mTencent un touched,login first");
		}
		return isReady;
	}

	// 获取用户信息
	public void funGetUserInfo(Activity act, Object... params) {
		// params[0] must be the callback, and a wrong type throws ClassCastException here. The
		// BaseUIListener is created on the calling thread, whose Looper then receives the result.
		Log.e(TAG,"****invoke--funGetUserInfo");
		// Built only when absent, unlike showView, which rebuilds it every time.
		if (mInfo == null) {
			initUserInfo();
		}
		userInfoCallBack = ((IZenvovoCallBack<String>) params[0]);
		if (ready()){
			mInfo.getUserInfo(new BaseUIListener("get_simple_userinfo"));
		}
	}
	
	// 获取vip信息
	public void funGetVipInfo(Activity act, Object... params) {
		// Same flow as funGetUserInfo, requesting VIP data; if initUserInfo failed, mInfo is still
		// null at the call below.
		Log.e(TAG,"****invoke--funGetVipInfo");
		if (mInfo == null) {
			initUserInfo();
		}
		userInfoCallBack = ((IZenvovoCallBack<String>) params[0]);
		if (ready()) {
			Log.e(TAG,"****funGetVipInfo--ready");
			if(mInfo==null){
				Log.e(TAG,"----mInfo is null");
			}
			mInfo.getVipUserInfo(new BaseUIListener("get_vip_info"));
		}
	}

	// 获取详细vip信息
	public void funGetVipRichInfo(Activity act, Object... params) {
		// Same flow, for the detailed VIP data.
		Log.e(TAG,"****invoke--funGetVipRichInfo");
		if (mInfo == null) {
			initUserInfo();
		}
		userInfoCallBack = ((IZenvovoCallBack<String>) params[0]);
		if (ready()) {
			mInfo.getVipUserRichInfo(new BaseUIListener("get_vip_rich_info"));
		}
	}

	// 获取财付通地址
	public void funTenPayInfo(Activity act, Object... params) {
		// Same flow, asking UserInfo for the pay address; its listener gets the same scope string
		// as the rich VIP request.
		Log.e(TAG,"****invoke--funTenPayInfo");
		if (mInfo == null) {
			initUserInfo();
		}
		userInfoCallBack = ((IZenvovoCallBack<String>) params[0]);
		if (ready()) {
			mInfo.getTenPayAddr(new BaseUIListener("get_vip_rich_info"));
		}
	}

	/** ***************************QQ Money*************************************** **/

	/**
	 * FUNCTION: 进入游戏馆 params[0]: bid 游戏馆ID，必传。
	 * 
	 * @param ctx 游戏的Activity
	 * @param params 游戏馆的数据，bid
	 */
	public void funOpenTribe(final Activity ctx, final Object... params) {
		// params[0] must hold a decimal integer as text, e.g. "1024" gives bid 1024; other text
		// makes Integer.valueOf throw inside the UI-thread Runnable.
		Log.e(TAG, "****qq openBuluo invoke: params--" + params);

		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int bid = Integer.valueOf(params[0].toString());
				Log.i(TAG, "\nopenId=" + bid);
				WebViewHelper.getInstance()
						.setTencent(FunTencentManager.getInstance().getTencent())
						.openBuluo(ctx, bid, 4);
			}
		});
	}

	/**
	 * FUNCTION: 快捷购买会员 params[0]: code params[1]: month params[2]: aid
	 * 
	 * @param ctx        游戏的Activity
	 * @param params 充值会员的数据
	 */
	public void funQqVip(final Activity ctx, final Object... params) {
		// Needs three params, read by position as code, month and aid.
		Log.e(TAG, "****qq qqVip invoke: params--" + params);

		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String code = params[0].toString();
				String month = params[1].toString();
				String aid = params[2].toString();
				Log.i(TAG, "\ncode=" + code + "\nmonth=" + month + "\naid=" + aid);
				// Values are appended as given, without URL encoding: code "A", month "3", aid
				// "x1" yield the base address followed by ?code=A&month=3&aid=x1.
				StringBuffer sb = new StringBuffer(
						"https://mq.vip.qq.com/m/connect/open");
				sb.append("?code=").append(code);
				sb.append("&month=").append(month);
				sb.append("&aid=").append(aid);
				WebViewHelper.getInstance()
						.setTencent(FunTencentManager.getInstance().getTencent())
						.openUrl(ctx, sb.toString(),
								4);
			}
		});

	}

	/** ***************************Game*************************************** **/
	/**
	 * FUNCTION: 游戏内加QQ好友 params[0]: openId params[1]: label params[2]: message
	 * 
	 * @param ctx
	 *            游戏的Activity
	 * @param params
	 *            为网游数据
	 */
	public void funGameMakeFriend(final Activity ctx, final Object... params) {
		// Needs three params in the order open id, label, message; each goes through toString(),
		// so a null entry throws inside the Runnable.
		Log.e(TAG, "****qq gameMakeFriend invoke: params--" + params);

		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String openId = params[0].toString();
				String label = params[1].toString();
				String message = params[2].toString();
				Log.i(TAG, "\nopenId=" + openId + "\nlabel=" + label
						+ "\nmessage=" + message);
				Bundle bundle = new Bundle();
				bundle.putString("fopen_id", openId);
				bundle.putString("friend_label", label);
				bundle.putString("add_msg", message);
				// Sent as the string "true", not as a boolean extra.
				bundle.putString("is_from_game", "true");
				FunTencentManager.getInstance()
						.getTencent()
						.gameMakeFriend(ctx, bundle);
			}
		});
	}

	/**
	 * FUNCTION: 游戏内加入QQ群 params[0]: guildId params[1]: zoneId params[2]: roleId
	 * 注意：请把这些参数（名称和数据）准确传上
	 * 
	 * @param ctx
	 *            游戏的Activity
	 * @param params
	 *            加群数据
	 */
	public void funGameJoinGroup(final Activity ctx, final Object... params) {
		// Needs three params in the order guild id, zone id, role id. Unlike the bind calls, the
		// key here is guild_id and no app key is sent.
		Log.e(TAG, "****qq gameJoinGroup invoke: params--" + params);

		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String guildId = params[0].toString();
				String zoneId = params[1].toString();
				String roleId = params[2].toString();
				Log.i(TAG, "\nguildId=" + guildId + "\nzoneId=" + zoneId
						+ "\nroleId=" + roleId);
				Bundle bundle = new Bundle();
				bundle.putString("guild_id", guildId);
				bundle.putString("zone_id", zoneId);
				bundle.putString("role_id", roleId);
				FunTencentManager.getInstance()
						.getTencent()
						.gameJoinQQGroup(ctx, bundle);
			}
		});
	}

	/**
	 * bindGroup
	 * FUNCTION: 把游戏的帮派组织和QQ群绑定
	 * params[0]: guildId 帮派的id ， 必传的参数 params[1]: zoneId 区别，  必传的参数 params[2]: roleId
	 * 角色id， 必传的参数 params[3]: guildName
	 * 
	 * @param ctx
	 *            游戏的Activity
	 * @param params
	 */
	public void funGameBindGroup(final Activity ctx, final Object... params) {
		// Needs four params. The guild id goes under "unionid", the name under "union_name", and
		// mApiKey from readConfig is added as app_key; no listener is passed, so no result reaches
		// the caller.
		Log.e(TAG, "****qq gameBindGroup invoke: params--" + params);

		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String guildId = params[0].toString();
				String zoneId = params[1].toString();
				String roleId = params[2].toString();
				String guildName = params[3].toString();
				Log.i(TAG, "\nguildId=" + guildId + "\nzoneId=" + zoneId
						+ "\nroleId=" + roleId + "\nguildName=" + guildName);
				Bundle bundle = new Bundle();
				bundle.putString("unionid", guildId);
				bundle.putString("zone_id", zoneId);
				bundle.putString("role_id", roleId);
				bundle.putString("union_name", guildName);
				bundle.putString("app_key", mApiKey);
				FunTencentManager.getInstance()
						.getTencent()
						.gameBindGroup(ctx, bundle);
			}
		});
	}
	
	
	
	/**
	 * unBindGroup
	 * FUNCTION: 取消绑定游戏工会与QQ群
	 * 
	 * params[0]: guildId 帮派的id ， 必传的参数 params[1]: zoneId 区别， 必传的参数 params[2]: roleId
	 * 角色id， 必传的参数 params[3]: guildName params[4]: 回调
	 * 
	 * @param ctx
	 *            游戏的Activity
	 * @param params
	 */
	public void funUnBindGroup(final Activity ctx, final Object... params) {
		// Needs five params, with the callback at index 4.
		Log.e(TAG, "****qq unBindGroup invoke: params--" + params);
		// Stored on the calling thread before the Runnable is posted, so unbindGroupListener can
		// find it; an object that is not the callback type fails here, before anything is posted.
		unBindGroupZenvovoCallBack = (IZenvovoCallBack<String>) params[4];
		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String guildId = params[0].toString();
				String zoneId = params[1].toString();
				String roleId = params[2].toString();
				String guildName = params[3].toString();
				Log.i(TAG, "\nguildId=" + guildId + "\nzoneId=" + zoneId
						+ "\nroleId=" + roleId + "\nguildName=" + guildName);
				Bundle bundle = new Bundle();
				bundle.putString("unionid", guildId);
				bundle.putString("zone_id", zoneId);
				bundle.putString("role_id", roleId);
				bundle.putString("union_name", guildName);
				bundle.putString("app_key", mApiKey);
				FunTencentManager.getInstance().getTencent().unBindGroup(ctx, bundle, unbindGroupListener);
			}
		});
	}
	
	/**
	 * checkBindGroup
	 * FUNCTION: 查询绑定游戏工会的用户所绑定的QQ群 params[0]: guildId 帮派的id ， 必传的参数 params[1]: zoneId
	 * 区别， 必传的参数 params[2]: roleId 角色id， 必传的参数 params[3]: 回调
	 * 
	 * @param ctx
	 *            游戏的Activity
	 * @param params
	 */
	public void funCheckBindGroup(final Activity ctx, final Object... params) {
		// Needs four params: guild, zone and role ids, then the callback at index 3, which
		// checkBindGroupListener reads.
		Log.e(TAG, "****qq checkBindGroup invoke: params--" + params);
		checkBindGroupZenvovoCallBack = (IZenvovoCallBack<String>) params[3];
		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String guildId = params[0].toString();
				String zoneId = params[1].toString();
				String roleId = params[2].toString();
				Log.i(TAG, "\nguildId=" + guildId + "\nzoneId=" + zoneId
						+ "\nroleId=" + roleId);
				Bundle bundle = new Bundle();
				bundle.putString("guild_id", guildId);
				bundle.putString("zone_id", zoneId);
				bundle.putString("role_id", roleId);
				FunTencentManager.getInstance().getTencent().checkBindGroup(ctx, bundle, checkBindGroupListener);
			}
		});
	}

	/***
	 * 
	 * 拼装分享类型QQ
	 */
	private Bundle getShareToQQParams(String shareType, ParamsContainer params) {
		// Picks req_type from shareType and fills the bundle; any exception is logged and the
		// partly filled bundle is still returned.
		Log.e(TAG, "****now sharetype is:"+shareType);
		Bundle shareParams = new Bundle();
		try{
			// 1: 默认图文, 2: 音乐, 5: 纯图片
			int type = -1;
			String title = params.getString("title");
			String summary = params.getString("summary");
			String imageUrl = params.getString("imageUrl");
			String targetUrl = params.getString("targetUrl");
			String audioUrl = params.getString("audioUrl");
			String imagePath = params.getString("imagePath");
			// The checks are independent and case-insensitive; a type such as "video" leaves type
			// at -1, which then takes the text path without audio.
			if(shareType.equalsIgnoreCase("text")){
				type = 1;
			}
			if(shareType.equalsIgnoreCase("music")){
				type = 2;
			}
			if(shareType.equalsIgnoreCase("photo")){
				type = 5;
			}
			Log.e(TAG,"****imagePath:"+params.getString("imagePath"));
			Log.i(TAG, "\nshareType=" + shareType+ "\ntitle=" + title+ "\nsummary=" + summary+ "\nimageUrl="
					+ imageUrl + "\ntargetUrl=" + targetUrl+ "\naudioUrl=" + audioUrl+"\nimagePath:"+imagePath);
			// Example: "music" gives type 2 and keys title, summary, targetUrl, audio_url,
			// imageUrl and appName, while "photo" gives type 5 with only imageLocalUrl and appName
			// besides req_type.
			shareParams.putInt("req_type", type);
			if (type != 5) {
				Log.e(TAG,"****current is not share image");
				shareParams.putString("title", title);
				shareParams.putString("summary", summary);
				shareParams.putString("targetUrl",targetUrl);
			}
			if (type == 2) {
				Log.e(TAG,"****current is audio");
				shareParams.putString("audio_url", audioUrl);
			}
			if(type == 5){
				Log.e(TAG,"****current is SHARE_TO_QQ_TYPE_IMAGE");
				shareParams.putString("imageLocalUrl", imagePath);
			}else{
				Log.e(TAG,"****current is image url");
				shareParams.putString("imageUrl",imageUrl);
			}
			// Comes from gameName in the config; null if readConfig found no match.
			shareParams.putString("appName", mGameName);
		}catch(Exception e){
			Log.i(TAG, "getShareToQQParams : " + e.getMessage());
		}
		return shareParams;
	}

	/** * 拼装分享类型QZONE * return */
	private Bundle getShareToQzoneParams(String shareType, ParamsContainer params) {
		// The shareType argument is only logged, and every Qzone share is sent as request type 1.
		Bundle shareParams = new Bundle();
		try{
			String title = params.getString("title");
			String summary = params.getString("summary");
			String targetUrl = params.getString("targetUrl");
			@SuppressWarnings("unchecked")
			ArrayList<String> imageUrl = (ArrayList<String>) params.get("imageUrlList");
			Log.i(TAG, "\nshareType=" + shareType+ "\ntitle=" + title+ "\nsummary=" + summary+ "\nimageUrl="
					+ imageUrl + "\ntargetUrl=" + targetUrl);
			// 1: 图文分享
			shareParams.putInt("req_type", 1);
			shareParams.putString("title", title);
			shareParams.putString("summary", summary);
			shareParams.putString("targetUrl",targetUrl);
			shareParams.putStringArrayList("imageUrl", imageUrl);
		}catch(Exception e){
			Log.i(TAG, "getShareToQzoneParams : " + e.getMessage());
		}
		return shareParams;
	}
	
	// 读取配置
	private void readConfig(String strTypePlugin,String strChannel) {
		// Walks root, then pluginLs, then each plugin element. Per plugin it first reads
		// typePlugin and channel, and copies appId, appKey and gameName only if both match the
		// arguments ignoring case; a later matching plugin overwrites an earlier one, and a null
		// argument matches nothing.
		Log.e(TAG,"****ZenvovoSDKShare---readConfig");
		// The stream is closed by try-with-resources; a missing asset or a parse error is printed
		// and leaves the three fields unchanged.
		try (InputStream file = this.mContext.getAssets().open("funcellplugin.xml")) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(file);
			Element root = document.getDocumentElement();
			NodeList items = root.getChildNodes();
			for (int i = 0; i < items.getLength(); i++) {
				Node pluginLs = items.item(i);
				if (pluginLs.getNodeType() == Node.ELEMENT_NODE) {
					Element subElement = (Element) pluginLs;
					if (subElement.getNodeName().equals("pluginLs")) {
						NodeList pluginNode = subElement.getChildNodes();
						for (int j = 0; j < pluginNode.getLength(); j++) {
							Node plugin = pluginNode.item(j);
							if (plugin.getNodeType() == Node.ELEMENT_NODE) {
								// Reset for each plugin so that one lacking either tag cannot
								// inherit the previous plugin's values.
								String typePlugin = "";
								String channel = "";
								Element subElementPlugin = ((Element) plugin);
								NodeList pluginNodeList = subElementPlugin.getChildNodes();
								// 先缓存typePlugin和channel值
								for(int k=0;k<pluginNodeList.getLength();k++){
									Node pluginItemNode = pluginNodeList.item(k);
									if(pluginItemNode.getNodeType() == Node.ELEMENT_NODE){
										Element itemNode = (Element)pluginItemNode;
										if (itemNode.getNodeName().equals("typePlugin")) {
											typePlugin = itemNode.getTextContent();
										}else if(itemNode.getNodeName().equals("channel")){
											channel = itemNode.getTextContent();
										}
									}
								}
								// 根据typePlugin和channel匹配appKey
								if(typePlugin.equalsIgnoreCase(strTypePlugin)&&channel.equalsIgnoreCase(strChannel)){
									for(int k=0;k<pluginNodeList.getLength();k++){
										Node pluginItemNode = pluginNodeList.item(k);
										if(pluginItemNode.getNodeType() == Node.ELEMENT_NODE){
											Element itemNode = (Element)pluginItemNode;
											if (itemNode.getNodeName().equals("appId")) {
												this.mAppId = itemNode.getTextContent();
											}
											if (itemNode.getNodeName().equals("appKey")) {
												this.mApiKey = itemNode.getTextContent();
											}
											if (itemNode.getNodeName().equals("gameName")) {
												this.mGameName = itemNode.getTextContent();
											}
										}
										
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 
	 * 获取用户信息监听类
	 */
	public class BaseUIListener implements IUiListener {
		/**
		 * SDK callbacks are turned into these message codes and posted to mHandler, so the stored
		 * callback runs on the Looper thread that created this listener.
		 */
		private static final int ON_COMPLETE = 0;
		private static final int ON_ERROR = 1;
		private static final int ON_CANCEL = 2;
		private String mScope;
		/**
		 * Set by cancel() and checked when an SDK callback arrives, so a message queued before
		 * cancel() is still delivered.
		 */
		private boolean mIsCaneled;

		public BaseUIListener() {
		}

		public BaseUIListener(String scope) {
			Log.e(TAG,"****invoke--BaseUIListener--construct");
			this.mScope = scope;
		}

		public void cancel() {
			this.mIsCaneled = true;
		}

		@Override
		public void onComplete(Object response) {
			Log.e(TAG,"****invoke--BaseUIListener--onComplete");
			// Returns silently once cancelled, so the stored callback is never told.
			if (this.mIsCaneled)
				return;
			Message msg = this.mHandler.obtainMessage();
			msg.what = ON_COMPLETE;
			msg.obj = response;
			this.mHandler.sendMessage(msg);
		}

		@Override
		public void onError(UiError e) {
			Log.e(TAG,"****invoke--BaseUIListener--onError");
			if (this.mIsCaneled)
				return;
			Message msg = this.mHandler.obtainMessage();
			msg.what = ON_ERROR;
			msg.obj = e;
			this.mHandler.sendMessage(msg);
		}

		@Override
		public void onCancel() {
			Log.e(TAG,"****invoke--BaseUIListener--onCancel");
			if (this.mIsCaneled)
				return;
			Message msg = this.mHandler.obtainMessage();
			msg.what = ON_CANCEL;
			this.mHandler.sendMessage(msg);
		}
		
		/**
		 * Field initializers run at construction, so this no-argument Handler binds to the Looper
		 * of the thread creating the listener; a thread without one makes construction throw.
		 */
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case ON_COMPLETE:
					// Assumes a JSONObject response; its full JSON text is what the info methods'
					// callback receives.
					JSONObject response = (JSONObject) msg.obj;
					Log.e(TAG,"****response:"+response.toString());
					userInfoCallBack.onSuccess(response.toString());
					break;
				case ON_ERROR:
					UiError e = (UiError) msg.obj;
					Log.e(TAG,"----errorMsg:"+e.errorMessage+",errorDetail:"+e.errorDetail);
					// Errors and cancellations both reach the caller as onError, and cancellation
					// uses the message "cancel".
					userInfoCallBack.onError(new ZenvovoException(e.errorMessage));
					break;
				case ON_CANCEL:
					Log.e(TAG,"----ON_CANCEL");
					userInfoCallBack.onError(new ZenvovoException("cancel"));
					break;
				}
			}
		};
	}
}

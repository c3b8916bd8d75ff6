/*
 * Success fills mGuest, mAdult and mSession, tells the game's session callback and shows the float
 * icon. Whether the game hears of a first login or an account switch depends only on mSession,
 * which is set on each success and set back to null by logout. The float icon is a static dialog
 * shared across instances; tapping it calls login again.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenvovo.fistoftruth.R;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.game.proxy.session.ZenvovoSession;
import com.dravalix.zenvovo.sdk.apiinterface.LoginCallBack;
import com.dravalix.zenvovo.sdk.apiinterface.ZenvoVoPlatformSdkApi;

/**
 * Logs the player in and out through the platform SDK and reports to the game's session
 * callback. mGuest and mAdult describe the current login.
 */
public class ZenvovoSessionManagerImpl {
	private static ZenvovoSessionManagerImpl instance;
	private String TAG = "ZenvovoSessionManagerImpl";
	public String mGuest;
	public String mAdult;
	/**
	 * The platform's float icon, shown after login; tapping it logs in again to switch account.
	 */
	public static Dialog floatView;
	private ZenvovoSession mSession;

	public static synchronized ZenvovoSessionManagerImpl getInstance() {
		if (instance == null) {
			instance = new ZenvovoSessionManagerImpl();
		}
		return instance;
	}

	public void login(final Activity act) {
		ZenvoVoPlatformSdkApi.getInstance().login(act, new LoginCallBack() {
			@Override
			public void loginSuccess(String id, String username, String sessionId, String unixTime) {
				Log.e(TAG, "****login success, id:" + id);
				// Stored as text: "false" when the SDK reports a QQ login, "true" for any other
				// login.
				mGuest = ZenvoVoPlatformSdkApi.getInstance().isQQLogin() ? "false" : "true";
				mAdult = String.valueOf(ZenvoVoPlatformSdkApi.getInstance().isAdult());
				// Read before mSession is replaced, so a second success with no logout in between,
				// such as one started from the float icon, goes to onSwitchAccount instead of
				// onLoginSuccess.
				boolean switched = mSession != null;
				mSession = new ZenvovoSession(id, username, sessionId, unixTime);
				IZenvovoSessionCallBack callBack = BaseZenvovoGameSdkProxy.getInstance().GetSessionCallBack();
				if (switched) {
					callBack.onSwitchAccount(mSession);
				} else {
					callBack.onLoginSuccess(mSession);
				}
				showFloatView(act);
			}

			@Override
			public void loginFail(int errorcode, String errordesc) {
				Log.e(TAG, "----login failed, code:" + errorcode + ", reason:" + errordesc);
				IZenvovoSessionCallBack callBack = BaseZenvovoGameSdkProxy.getInstance().GetSessionCallBack();
				// Only the exact description "cancel" counts as a cancel; any other text, null
				// included, goes to onLoginFailed.
				if ("cancel".equals(errordesc)) {
					callBack.onLoginCancel();
				} else {
					callBack.onLoginFailed(errordesc);
				}
			}
		});
	}

	public void logout(Activity act) {
		// Cleared first so that the next successful login is reported as a new login, not as a
		// switch.
		mSession = null;
		ZenvoVoPlatformSdkApi.getInstance().logout(act);
	}

	// A small window with the app icon at the side that floatLocation names, leaving the game
	// touchable; made again for a new activity.
	private void showFloatView(final Activity act) {
		// A dialog keeps the activity it was built with as its owner, so the same activity reuses
		// the icon and a new activity gets a new one.
		if (floatView == null || floatView.getOwnerActivity() != act) {
			ImageView icon = new ImageView(act);
			icon.setImageResource(R.drawable.app_icon);
			icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					login(act);
				}
			});
			floatView = new Dialog(act);
			floatView.requestWindowFeature(Window.FEATURE_NO_TITLE);
			floatView.setContentView(icon);
			floatView.setCanceledOnTouchOutside(false);
			Window window = floatView.getWindow();
			// "left" in any case puts the icon on the left; any other value, null included, puts
			// it on the right.
			window.setGravity(Gravity.CENTER_VERTICAL
					| ("left".equalsIgnoreCase(ZenvovoActivityStubImpl.location) ? Gravity.LEFT : Gravity.RIGHT));
			// No dimming, and touches outside the icon's window reach the game instead of the
			// dialog.
			window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		}
		floatView.show();
	}
}

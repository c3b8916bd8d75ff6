/*
 * The platform's side of the game activity: applicationInit receives the game's init, session and
 * pay callbacks, callFunction runs a function by name, and the remaining methods mirror the
 * activity's lifecycle so that an implementation can follow it.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;

/**
 * The platform side of the game activity: init and the activity's lifecycle.
 */
public interface IZenvovoActivityStub {
	/**
	 * ZenvovoGameSdkProxy.Init calls a method of this form on ZenvovoActivityStubImpl after its
	 * plugins are started, passing the same three callbacks it stores.
	 */
	public void applicationInit(Activity act, IZenvovoInitCallBack initCall, IZenvovoSessionCallBack sessionCall,
			IZenvovoPayCallBack payCall);

	/**
	 * The function's arguments follow its name, and the result is left open as Object.
	 */
	public Object callFunction(Activity act, String functionName, Object... params);

	public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data);

	public void onConfigurationChanged(Activity act, Configuration config);

	public void onCreate(Activity act);

	public void onDestroy(Activity act);

	public void onNewIntent(Intent intent);

	public void onPause(Activity act);

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	public void onRestart(Activity act);

	public void onResume(Activity act);

	public void onSaveInstanceState(Bundle outState);

	public void onStart(Activity act);

	public void onStop(Activity act);
}

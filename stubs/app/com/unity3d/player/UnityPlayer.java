/*
 * Stand-in for the Unity engine's player view (the engine itself is not rebuilt here). It only
 * lets UnityPlayerActivity run: UnitySendMessage prints what the game's scripts would receive,
 * and the lifecycle and input calls do nothing.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

	public UnityPlayer(Context context) {
		super(context);
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		String line = "UnitySendMessage " + gameObject + "." + method + " " + message;
		Log.i("Unity", line);
		System.out.println(line);
	}

	public void quit() {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void lowMemory() {
	}

	public void configurationChanged(Configuration newConfig) {
	}

	public void windowFocusChanged(boolean hasFocus) {
	}

	public boolean injectEvent(InputEvent event) {
		return false;
	}
}

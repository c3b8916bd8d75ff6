package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Intent;

/**
 * The plugins' base: the activity's lifecycle, handed on by ZenvovoGameSdkProxy. Nothing to do
 * unless a plugin overrides it.
 */
public class ZenvovoStatActivityStub {
	public void onCreate(Activity ctx) {
	}

	public void onStart(Activity ctx) {
	}

	public void onRestart(Activity ctx) {
	}

	public void onResume(Activity ctx) {
	}

	public void onPause(Activity ctx) {
	}

	public void onStop(Activity ctx) {
	}

	public void onDestroy(Activity ctx) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(Activity ctx, int requestCode, int resultCode, Intent data) {
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}
}

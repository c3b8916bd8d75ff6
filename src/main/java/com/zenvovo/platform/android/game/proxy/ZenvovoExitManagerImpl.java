/*
 * Handles the game's exit request without involving the platform SDK: exit calls the game's exit
 * callback on the activity's UI thread.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;

import com.zenvovo.platform.android.annotation.ZenvovoNotProguard;
import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitCallBack;
import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitManager;

public class ZenvovoExitManagerImpl implements IZenvovoExitManager {
	private static ZenvovoExitManagerImpl instance;
	@ZenvovoNotProguard
	private String TAG = this.getClass().getSimpleName();
	
	public static ZenvovoExitManagerImpl getInstance() {
        if (instance == null) {
            synchronized (ZenvovoExitManagerImpl.class) {
                instance = new ZenvovoExitManagerImpl();
            }
        }
        return instance;
    }

	@Override
	public int GetExitUI(Activity act) {
		// Returns 0 for every activity.
		return 0;
	}

	@Override
	public void exit(Activity act, final IZenvovoExitCallBack exitCallBack) {
		// onGameExit is posted to the UI thread, so the game's callback runs where it can touch
		// views, and no SDK exit dialog is shown first.
		act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                exitCallBack.onGameExit();
            }
        });
	}
	
}

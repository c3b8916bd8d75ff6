/*
 * Holds the one shared Tencent client, created from the app id and context passed to
 * createTencent, and hands it to callers.
 */
package com.dravalix.zenvovo.sdk.util;

import android.content.Context;

import com.tencent.tauth.Tencent;

public class FunTencentManager {
	private Tencent mTencent = null;
	public String mAppId;
	public Context mContext;
	
	private enum Singleton {
		INSTANCE;

		private FunTencentManager singleton;

		private Singleton() {
			singleton = new FunTencentManager();
		}

		public FunTencentManager getInstance() {
			return singleton;
		}
	}

	private FunTencentManager() {
	}

	public static FunTencentManager getInstance() {
		return Singleton.INSTANCE.getInstance();
	}

	public Tencent getTencent() {
		// If createTencent was never called, this calls it with the still-null id and context
		// fields.
		return mTencent == null ? createTencent(mAppId,mContext) : mTencent;
	}
	
	public Tencent createTencent(String appId,Context ctx) {
		mAppId = appId; 
		mContext = ctx;
		if (mTencent == null) {
			mTencent = Tencent.createInstance(appId, ctx);
		}
		return mTencent;
	}
}

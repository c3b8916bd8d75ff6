/*
 * Keeps one boolean, whether the player logged out of QQ, in the private "zenvovo_sdk" preferences
 * so that it survives restarts; reads give false until a mark has been written.
 */
package com.dravalix.zenvovo.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the player logged out of QQ, kept across starts.
 */
public class HWPreferences {
	private static final String NAME = "zenvovo_sdk";
	private static final String FUN_QQ_LOGOUT = "fun_qq_logout";

	public static boolean isFunQQLogout(Context ctx) {
		return preferences(ctx).getBoolean(FUN_QQ_LOGOUT, false);
	}

	public static void markFunQQLogoutTrue(Context ctx) {
		// commit writes at once and blocks until it is done; its success result is not checked.
		preferences(ctx).edit().putBoolean(FUN_QQ_LOGOUT, true).commit();
	}

	public static void markFunQQLogoutFalse(Context ctx) {
		preferences(ctx).edit().putBoolean(FUN_QQ_LOGOUT, false).commit();
	}

	private static SharedPreferences preferences(Context ctx) {
		return ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}
}

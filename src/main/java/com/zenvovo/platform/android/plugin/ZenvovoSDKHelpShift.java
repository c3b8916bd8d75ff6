/*
 * showHelpShift reads funcellplugin.xml again on each call and opens the url of each entry whose
 * typePlugin is helpshift, in any case; two such entries open two views and none opens nothing.
 */
package com.zenvovo.platform.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

/**
 * The player's support page: the url of the helpshift entry of funcellplugin.xml.
 */
public class ZenvovoSDKHelpShift {
	private static ZenvovoSDKHelpShift instance;

	public static synchronized ZenvovoSDKHelpShift getInstance() {
		if (instance == null) {
			instance = new ZenvovoSDKHelpShift();
		}
		return instance;
	}

	public void showHelpShift(Activity act) {
		for (Map<String, String> plugin : ZenvovoPluginHelper.readPlugins(act)) {
			if ("helpshift".equalsIgnoreCase(plugin.get("typePlugin"))) {
				// With no app to view the url, startActivity throws ActivityNotFoundException to
				// the caller.
				act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(plugin.get("url"))));
			}
		}
	}
}

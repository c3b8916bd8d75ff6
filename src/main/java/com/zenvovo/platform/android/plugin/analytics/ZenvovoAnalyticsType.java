/*
 * Analytics channels; each name selects the plugin with that channel.
 */
package com.zenvovo.platform.android.plugin.analytics;

public enum ZenvovoAnalyticsType {
	ats, facebook
}

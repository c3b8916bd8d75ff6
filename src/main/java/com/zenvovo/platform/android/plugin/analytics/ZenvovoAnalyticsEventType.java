/*
 * Kinds of event the game logs through ZenvovoSDKAnalytics.
 */
package com.zenvovo.platform.android.plugin.analytics;

public enum ZenvovoAnalyticsEventType {
	login, tutorial_completed, purchase_success, purchase_open
}

package com.zenvovo.platform.android.plugin.analytics;

/**
 * The keys of the values an analytics event carries.
 */
public enum ZenvovoAnalyticsEventKey {
	login, level_achieved, level, level_score, tutorial_completed, purchase_open, purchase_success, purchase_revenue,
	purchase_content_type, purchase_content_id, purchase_currency, purchase_order_id
}

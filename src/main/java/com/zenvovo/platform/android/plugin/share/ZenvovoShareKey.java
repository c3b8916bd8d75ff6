/*
 * Names of values a share's ParamsContainer can carry.
 */
package com.zenvovo.platform.android.plugin.share;

public enum ZenvovoShareKey {
	likeurl, imagepath
}

/*
 * Kinds of content a share can send.
 */
package com.zenvovo.platform.android.plugin.share;

public enum ZenvovoShareType {
	photo
}

/*
 * Share channels; each name selects the share plugin with that channel.
 */
package com.zenvovo.platform.android.plugin.share;

public enum ZenvovoShareChannelType {
	facebook
}

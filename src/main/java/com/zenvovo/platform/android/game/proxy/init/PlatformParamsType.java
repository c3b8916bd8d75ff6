package com.zenvovo.platform.android.game.proxy.init;

/**
 * Settings of funcellconfig.xml that the game reads, by element name.
 */
public enum PlatformParamsType {
	PlatformType, Area, ClientId
}

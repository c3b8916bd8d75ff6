/*
 * The kinds of game data an IZenvovoDataManager receives.
 */
package com.zenvovo.platform.android.game.proxy.data;

public enum ZenvovoDataTypes {
	DATA_LOGIN, DATA_CREATE_ROLE, DATA_ROLE_LEVELUP, DATA_SERVER_ROLE_INFO
}

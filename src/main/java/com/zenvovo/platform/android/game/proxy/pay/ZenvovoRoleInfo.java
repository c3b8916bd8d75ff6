/*
 * Holds the paying role's ids, names and level, all as text; each setter takes one String, so
 * ParseJsonAndRunMethod passes JSON values in unconverted.
 */
package com.zenvovo.platform.android.game.proxy.pay;

/**
 * The paying role, as the game sends it in JSON.
 */
public class ZenvovoRoleInfo {
	private String mRoleId;
	private String mRoleName;
	private String mRoleLevel;
	private String mServerId;
	private String mServerName;

	public void setmRoleId(String roleId) {
		mRoleId = roleId;
	}

	public void setmRoleName(String roleName) {
		mRoleName = roleName;
	}

	public void setmRoleLevel(String roleLevel) {
		mRoleLevel = roleLevel;
	}

	public void setmServerId(String serverId) {
		mServerId = serverId;
	}

	public void setmServerName(String serverName) {
		mServerName = serverName;
	}
}

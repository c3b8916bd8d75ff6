package com.zenvovo.platform.android.game.proxy.session;

/**
 * A platform login: the user, and the platform's session id as the token.
 */
public class ZenvovoSession {
	private String mUserID;
	private String mUserName;
	private String mToken;
	private String mTime;

	public ZenvovoSession(String userID, String userName, String token, String time) {
		mUserID = userID;
		mUserName = userName;
		mToken = token;
		mTime = time;
	}

	public String getmUserID() {
		return mUserID;
	}

	public String getmToken() {
		return mToken;
	}
}

/* Stand-in for the QQ SDK's session token (an outside sign-in service that cannot be had here): open id, access token and expiry of the current QQ session. */
package com.tencent.tauth;

import android.text.TextUtils;

public class QQToken {
    private String openId;
    private String accessToken;
    private long expiresAtMillis;

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** Seconds left before the token expires (0 when none or expired). */
    long getExpiresIn() {
        if (accessToken == null) {
            return 0;
        }
        return Math.max(0, (expiresAtMillis - System.currentTimeMillis()) / 1000);
    }

    long getExpiresAtMillis() {
        return expiresAtMillis;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)
                && expiresAtMillis > System.currentTimeMillis();
    }

    void setOpenId(String openId) {
        this.openId = openId;
    }

    void setAccessToken(String accessToken, long expiresAtMillis) {
        this.accessToken = accessToken;
        this.expiresAtMillis = expiresAtMillis;
    }

    void clear() {
        openId = null;
        accessToken = null;
        expiresAtMillis = 0;
    }
}

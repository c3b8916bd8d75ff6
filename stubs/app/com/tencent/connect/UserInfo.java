/* Stand-in for the QQ SDK's user-info requests (an outside social service that cannot be had here):
 * answers at once from the current QQ session instead of asking QQ's servers. */
package com.tencent.connect;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.QQToken;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context ctx, QQToken token, String appKey) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        answer("user_info", listener);
    }

    public void getVipUserInfo(IUiListener listener) {
        answer("vip_info", listener);
    }

    public void getVipUserRichInfo(IUiListener listener) {
        answer("vip_rich_info", listener);
    }

    public void getTenPayAddr(IUiListener listener) {
        answer("tenpay_addr", listener);
    }

    private void answer(String info, IUiListener listener) {
        if (!token.isSessionValid()) {
            listener.onError(new UiError(-1, "no QQ session", null));
            return;
        }
        JSONObject o = new JSONObject();
        try {
            o.put("ret", 0);
            o.put("openid", token.getOpenId());
            o.put("info", info);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onComplete(o);
    }
}

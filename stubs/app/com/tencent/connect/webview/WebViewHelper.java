/* Stand-in for the QQ SDK's web-page helper (an outside social service that cannot be had here):
 * opens the tribe page or a URL with an ordinary ACTION_VIEW Intent. */
package com.tencent.connect.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.tauth.Tencent;

public class WebViewHelper {
    private static final WebViewHelper INSTANCE = new WebViewHelper();

    private WebViewHelper() {
    }

    public static WebViewHelper getInstance() {
        return INSTANCE;
    }

    public WebViewHelper setTencent(Tencent t) {
        return this;
    }

    public void openBuluo(Activity act, int bid, int flag) {
        view(act, "qq://tribe?bid=" + bid);
    }

    public void openUrl(Activity act, String url, int flag) {
        view(act, url);
    }

    private static void view(Activity act, String url) {
        act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

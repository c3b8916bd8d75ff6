/* Stand-in for the QQ SDK's UI listener (an outside sign-in/share service that cannot be had here): receives the answer of a QQ call. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}

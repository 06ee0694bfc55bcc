// Stand-in for the QQ Connect SDK's callback of sign-in and user-info requests.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

// Stand-in for the QQ Connect SDK's user-info request. There is no QQ service here: the run or test
// hands in the user info (answerUserInfo: a JSONObject with nickname, gender, figureurl... as QQ
// sends them) or an error (refuseUserInfo); it goes, on the main thread, to the listener of the
// waiting or next getUserInfo call.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfo {

    private static Object answer;
    private static IUiListener waiting;

    public UserInfo(Context context, QQToken token) {
    }

    /** Test/run hook: the user info QQ sends. */
    public static synchronized void answerUserInfo(JSONObject info) {
        answer = info;
        answerWaiting();
    }

    /** Test/run hook: the user-info request fails; the listener's onError receives error. */
    public static synchronized void refuseUserInfo(UiError error) {
        answer = error;
        answerWaiting();
    }

    private static synchronized void answerWaiting() {
        if (waiting == null || answer == null) {
            return;
        }
        final IUiListener listener = waiting;
        final Object response = answer;
        waiting = null;
        answer = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response instanceof UiError) {
                    listener.onError((UiError) response);
                } else {
                    listener.onComplete(response);
                }
            }
        });
    }

    public void getUserInfo(IUiListener listener) {
        synchronized (UserInfo.class) {
            // One waiting listener: a repeat call before an answer drops the earlier one, unlike
            // the real SDK.
            waiting = listener;
            answerWaiting();
        }
    }
}

// Stand-in for the QQ Connect SDK's sign-in entry point. The QQ app is not here: the run or test plays
// its part and hands in the authorisation answer (answerLogin), a refusal (refuseLogin) or a cancel
// (cancelLogin). The answer goes, on the main thread, to the listener of the waiting or next login.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

public class Tencent {

    private static final Object CANCEL = new Object();
    private static Object loginAnswer;
    private static IUiListener waitingLogin;

    private String openId;
    private String accessToken;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Test/run hook: QQ grants the sign-in; auth holds openid, access_token and expires_in. */
    public static void answerLogin(JSONObject auth) {
        handIn(auth);
    }

    /** Test/run hook: QQ refuses the sign-in; the login listener's onError receives error. */
    public static void refuseLogin(UiError error) {
        handIn(error);
    }

    /** Test/run hook: the user cancels in QQ; the login listener's onCancel runs. */
    public static void cancelLogin() {
        handIn(CANCEL);
    }

    private static synchronized void handIn(Object answer) {
        loginAnswer = answer;
        answerWaiting();
    }

    private static synchronized void answerWaiting() {
        if (waitingLogin == null || loginAnswer == null) {
            return;
        }
        final IUiListener listener = waitingLogin;
        final Object answer = loginAnswer;
        waitingLogin = null;
        loginAnswer = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer == CANCEL) {
                    listener.onCancel();
                } else if (answer instanceof UiError) {
                    listener.onError((UiError) answer);
                } else {
                    listener.onComplete(answer);
                }
            }
        });
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        synchronized (Tencent.class) {
            waitingLogin = listener;
            answerWaiting();
        }
        return 0;
    }

    /** The answer has already gone to the login listener, so there is nothing to hand on here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public boolean isSessionValid() {
        return openId != null && accessToken != null;
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        // expiresIn is ignored, so sessions never expire here; the real SDK's isSessionValid also
        // checks expiry.
        this.accessToken = accessToken;
    }

    public QQToken getQQToken() {
        // A new empty token, not the SDK's token holding this openid and access token.
        return new QQToken();
    }

    public String getOpenId() {
        return openId;
    }
}

/*
 * Shows the start screen and decides where the app goes next. onCreate goes fullscreen, hides one
 * of two layouts by store and locale, then opens the user guide on a first run in Chinese or,
 * after a delay, tries automatic login when online. autoLogin chooses a login request from the
 * stored login_state and builds it from stored credentials; a missing value or a failed request
 * sends the user to the login-type screen. onLoginSuccess parses the returned user JSON, publishes
 * it to the user center, records the bindPhone flag, sets push and analytics accounts, turns auto
 * login back on and opens the main screen.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.igexin.sdk.PushManager;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.VrHelper;
import com.valrotra.show.R;
import com.valrotra.show.model.TDConstants;
import com.valrotra.show.model.UserAuthManager;
import com.tendcloud.tenddata.TDGAAccount;

import unnamed.LocaleUtil;
import unnamed.AutoLoginRequest;
import unnamed.SimpleLog;
import unnamed.QQLoginRequest;
import unnamed.ResourceUtils;
import unnamed.SdkConfigStore;
import unnamed.WeChatLoginRequest;

/**
 * Splash页
 */
public class SplashActivity extends HandleActivity {

    private String TAG = "SplashActivity";

    private final static String RANK_TAGS_CACHE_KEY = "rank_tags_cache_key";
    /**
     * SettingsActivity writes the same key to false on logout.
     */
    public static final String AUTO_LOGIN_KEY = "should_auto_login";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // Must run after setContentView, since it looks up views in that layout.
        checkGooglePlayLayout();
        decideStartPage();

    }

    private void checkGooglePlayLayout() {
        if (UserAuthManager.isUserFormGooglePlay() && !LocaleUtil.isChineseLanguage(this)) {
            findViewById(R.id.ll_ui_for_normal).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_ui_for_googleplay_en).setVisibility(View.GONE);
        }
    }


    private void decideStartPage() {
        // Only users with a Chinese locale who have not finished the guide see it; other users
        // skip it even if they have not finished it.
        if (!isUserGuideCompleted() && LocaleUtil.isChineseLanguage(this)) {  //如果是首次登录，直接跳转用户引导界面
            postStartActivity(UserGuideActivity.class, true);
        } else {  //如果不是首次登录，继续判断登录状态
            // The network is checked when the delay ends, not before, so the state at the end of
            // the splash decides between auto login and the login screen.
            MyController.uiHelper.post2MainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isNetworkConnected()) {
                        autoLogin();
                    } else {
                        goToLogin();
                    }
                }
            }, 1600L);
        }
    }

    private void goToLogin() {
        postStartActivity(LogInTypeSelecteActivity.class, true);
    }

    /**
     * 判断用户引导界面是否完成，从Preference读取
     */
    private boolean isUserGuideCompleted() {
        String userGuideCompleted = MyController.preferences.getString("user_guide_completed");
        if (userGuideCompleted != null && userGuideCompleted.equals("true")) {
            return true;
        }
        return false;
    }

    private void autoLogin() {

        // Defaults to true, so a missing flag still tries auto login; only an explicit false goes
        // straight to login.
        if (SdkConfigStore.getBooleanOrDefault(this, AUTO_LOGIN_KEY, true)) {
            String thirdLoginType = SdkConfigStore.getStringOrDefault(this, "login_state", "");

            // A login_state that matches none of these branches starts no screen.
            if (TextUtils.isEmpty(thirdLoginType)) {
                goToLogin();
            } else if ("login_qq".equals(thirdLoginType)) {
                autoLoginQq();
            } else if ("login_wx".equals(thirdLoginType)) {
                autoLoginWechat();
            } else if ("login_normal".equals(thirdLoginType)) {
                autoLoginNormal();
            } else if ("login_chengzi_plugin".equals(thirdLoginType)) {
                // This login type opens the main screen directly, with no login request.
                postStartActivity(MainActivity.class);
            }
        } else {
            goToLogin();
        }

    }


    private void autoLoginNormal() {
        String userId = SdkConfigStore.getStringOrDefault(this, "userid", "");
        String password = SdkConfigStore.getStringOrDefault(this, "password", "");
        // Both the user id and the stored password are needed; the password is the form
        // SetNewPasswordActivity saves after a reset.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(password)) {
            goToLogin();
            return;
        }
        VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.LOGIN_START,
                User.UserTypeDef.NORMAL.toString()), TDConstants.LOGIN_PAGE_AUTOLOGIN);
        new AutoLoginRequest(userId, password) {
            @Override
            protected void onSuccess(Result result) {
                String userInfo = result.getJsonData().getString("data");
                Log.e("Login", result.toString());
                onLoginSuccess(SplashActivity.this, userInfo, "", User.UserTypeDef.NORMAL);
            }

            @Override
            protected void onFailed(int errno, String errmsg) {
                goToLogin();
            }
        }.connect();
    }

    private void autoLoginWechat() {

        String userId = SdkConfigStore.getStringOrDefault(this, "userid", "");
        String openId = SdkConfigStore.getStringOrDefault(this, "openid", "");
        String accessToken = SdkConfigStore.getStringOrDefault(this, "accesstoken", "");
        String refreshToken = SdkConfigStore.getStringOrDefault(this, "refreshtoken", "");
        // All four stored values are needed; any empty one goes to the login screen without a
        // request.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(refreshToken)) {
            goToLogin();
            return;
        }
        VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.LOGIN_START,
                User.UserTypeDef.WECHAT.toString()), TDConstants.LOGIN_PAGE_AUTOLOGIN);
        new WeChatLoginRequest(userId, openId, accessToken, refreshToken, "", "") {
            @Override
            protected void onSuccess(Result result) {
                Log.e(TAG, "wxLoginAndRegist-onSuccess->" + result);
                String userInfo = result.getJsonData().getString("data");
                onLoginSuccess(SplashActivity.this, userInfo, "", User.UserTypeDef.WECHAT);
            }

            @Override
            protected void onFailed(int errno, String errmsg) {
                goToLogin();
            }
        }.connect();

    }

    private void autoLoginQq() {
        String userId = SdkConfigStore.getStringOrDefault(this, "userid", "");
        String userInfo = SdkConfigStore.getStringOrDefault(this, "userinfo", "");

        // The stored user info is sent back as is together with the user id.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userInfo)) {
            goToLogin();
            return;
        }
        VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.LOGIN_START,
                User.UserTypeDef.QQ.toString()), TDConstants.LOGIN_PAGE_AUTOLOGIN);
        new QQLoginRequest(userId, userInfo, "", "") {
            @Override
            protected void onSuccess(Result result) {
                SimpleLog.error("tag", "qqLoginAndRegist-onSuccess->" + result);
                String data = result.getJsonData().getString("data");
                onLoginSuccess(SplashActivity.this, data, "", User.UserTypeDef.QQ);
            }

            @Override
            protected void onFailed(int errno, String errmsg) {
                goToLogin();
            }
        }.connect();

    }


    /**
     * userInfo is the "data" string of the response JSON, parsed into a User here.
     */
    protected void onLoginSuccess(SplashActivity activity, String userInfo, String password, User.UserTypeDef
            userTypeDef) {
        try {
            VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.LOGIN_SUCCESS,
                    userTypeDef.toString()), TDConstants.LOGIN_PAGE_AUTOLOGIN);
            User user = JSON.parseObject(userInfo, User.class);   //String转成用户信息

            // The password on the user object is blanked before the user is published to the user
            // center.
            user.setPassword("");

            user.setUserType(userTypeDef.toString());
            MyController.userCenter.notifyUserInfo(user);

            // Any non-null phone number, even an empty one, counts as bound;
            // SettingsActivity.onResume reads this flag.
            if (user.getCellPhone() != null)
                SdkConfigStore.putBoolean(this, "bindPhone", true);
            else
                SdkConfigStore.putBoolean(this, "bindPhone", false);

            // The push alias is the user id as a string.
            PushManager.getInstance().bindAlias(this, "" + user.getUserId());

            TDGAAccount account = TDGAAccount.setAccount(String.valueOf(user.getUserId()));
            account.setAccountType(VrHelper.getAccountTypeByUserType(userTypeDef));
            account.setAccountName(user.getNickName());
            try {
                // The wealth level arrives as a string; if it is not an integer, the level is left
                // unset and login continues.
                account.setLevel(Integer.parseInt(user.getWealthLevel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Auto login is turned on again only here, after a successful login, so a logout's
            // false stays until the next successful login.
            SdkConfigStore.putBoolean(this, AUTO_LOGIN_KEY, true);//自动登录相关设置，登录成功再置为是
            this.postStartActivity(MainActivity.class);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Lets the user pick a login method and, for WeChat and QQ, runs the chain from third-party
 * authorization to a signed-in session. Google Play installs in a non-Chinese language get text
 * Login and Register buttons; all others get an icon row for WeChat, QQ and account login. WeChat
 * goes from authorization to an access-token request, an account check and a login/register
 * request; QQ goes from authorization to user info, an account check and login/register. Both end
 * in onLoginSuccess, which stores the user, binds push and analytics accounts and opens
 * MainActivity, while QQ's authorization result must be forwarded to the Tencent SDK from
 * onActivityResult.
 */
package com.valrotra.show.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.igexin.sdk.PushManager;
import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.login.AuthorizeLoginListener;
import com.valrotra.lib.model.QQUserInfo;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.model.User;
import com.valrotra.lib.model.WXAuthorizeReturn;
import com.valrotra.lib.model.WxOpenIdByCode;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.modules.VrHelper;
import com.valrotra.lib.utils.Utility;
import com.valrotra.show.R;
import com.valrotra.show.model.TDConstants;
import com.valrotra.show.model.UserAuthManager;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tendcloud.tenddata.TDGAAccount;

import java.util.HashMap;
import java.util.Map;

import unnamed.SimpleLog;
import unnamed.ResourceUtils;
import unnamed.SdkConfigStore;
import unnamed.QQLoginManager;
import unnamed.QQCheckRequest;
import unnamed.QQLoginRequest;
import unnamed.WeChatAuthHelper;
import unnamed.WeChatCheckRequest;
import unnamed.WeChatAccessTokenRequest;
import unnamed.WeChatLoginRequest;
import unnamed.LocaleUtil;

public class LogInTypeSelecteActivity extends HandleActivity implements View.OnClickListener {

    private ImageView wxLoginButton;
    private ImageView normalLoginButton;
    private ImageView qqLoginButton;

    private TextView loginButton;
    private TextView registerButton;
    private static final String LOG_TAG = "LogInTypeSelecteActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.TitleBarTranslucentTheme);
        setContentView(R.layout.activity_login_type_selecte);
        chooseLoginLayout();
    }

    private void chooseLoginLayout() {
        // Only one of the two layouts gets its views bound and listeners set, so the fields
        // belonging to the other layout stay null.
        if(UserAuthManager.isUserFormGooglePlay() && !LocaleUtil.isChineseLanguage(this))
            initGooglePlayViews();
        else
            initIconLoginViews();
    }

    private void initIconLoginViews() {
        findViewById(R.id.rl_ui_for_googleplay_en).setVisibility(View.GONE);

        wxLoginButton = (ImageView) findViewById(R.id.iv_wx);
        normalLoginButton = (ImageView) findViewById(R.id.iv_normal);
        qqLoginButton = (ImageView) findViewById(R.id.iv_qq);

        wxLoginButton.setOnClickListener(this);
        normalLoginButton.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
    }

    private void initGooglePlayViews() {
        findViewById(R.id.rl_ui_for_normal).setVisibility(View.GONE);
        loginButton = (TextView) findViewById(R.id.tv_login);
        loginButton.setOnClickListener(this);

        registerButton = (TextView) findViewById(R.id.tv_register);
        registerButton.setOnClickListener(this);
    }

    /**
     * 根据点击的控件选择登录方式
     */
    @Override
    public void onClick(View view) {

        // Any id not matched here, including the normal-login icon iv_normal, falls through to
        // openLogin.
        if (view.getId() == R.id.iv_wx)
            loginWithWeChat();
        else if (view.getId() == R.id.iv_qq)
            loginWithQQ();
        else if (view.getId() == R.id.tv_login)
            openLogin();
        else if(view.getId() == R.id.tv_register)
            openRegister();
        else
            openLogin();
    }

    private void openRegister() {
        postStartActivity(RegistActivity.class);
    }

    private void openLogin() {
        postStartActivity(LoginActivity.class);
    }

    /**
     * 点击微信登录
     */
    private void loginWithWeChat() {
        Log.e("LogInTypeSelecteActivity", "weixin-->clcik");
        // The analytics event name comes from the "2D_$0_$1" template with the login stage and the
        // user type; the same pattern marks start, failure and success below.
        VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.LOGIN_START, User.UserTypeDef.WECHAT.toString()),
                TDConstants.LOGIN_PAGE_CHOOSETYPE);
        // The listener is registered before the login starts, so the authorization result has a
        // receiver when it comes back.
        WeChatAuthHelper.getInstance().setAuthListener(new AuthorizeLoginListener() {
            @Override
            public void onAuthorizeFailure(LoinType loinType, Object content) {
                // On WeChat failure the content is a WXAuthorizeReturn; its text is logged and
                // also attached to the failure event.
                WXAuthorizeReturn bean = (WXAuthorizeReturn) content;
                Log.e("LogInTypeSelecteActivity", "failure-->" + bean.toString());
                MyController.uiHelper.showToast(getResources().getString(R.string.authorize_failure));
                Map<String, String> itemMap = new HashMap<>();
                itemMap.put("WXAuthorizeReturn", bean.toString());
                VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.LOGIN_FAIL, User.UserTypeDef.WECHAT.toString()),
                        "onAuthorizeFailure", itemMap);
            }

            @Override
            public void onAuthorizeSuccess(LoinType loinType, Object content) {
                WXAuthorizeReturn bean = (WXAuthorizeReturn) content;
                Log.e("LogInTypeSelecteActivity", "success-->" + bean.toString());
                // Successful authorization only yields a code; requestWxOpenId exchanges it,
                // together with the app id and secret, for the openid and tokens.
                requestWxOpenId("YOUR_WECHAT_APP_ID", bean.getCode(), "YOUR_WECHAT_APP_SECRET");
            }
        });
        WeChatAuthHelper.getInstance().startWeChatLogin(this);
    }

    private void loginWithQQ() {
        VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.LOGIN_START, User.UserTypeDef.QQ.toString()),
                TDConstants.LOGIN_PAGE_CHOOSETYPE);
        QQLoginManager.getInstance().setAuthorizeListener(new AuthorizeLoginListener() {

            @Override
            public void onAuthorizeFailure(AuthorizeLoginListener.LoinType loinType, Object content) {
                UiError error = (UiError) content;
                Log.e("LogInTypeSelecteActivity", "onAuthorizeFailure error-->" + error);
                Map<String, String> itemMap = new HashMap<>();
                itemMap.put("errorDetail", error.errorDetail);
                itemMap.put("errorMessage", error.errorMessage);
                itemMap.put("errorCode", error.errorCode + "");
                VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.LOGIN_FAIL, User.UserTypeDef.QQ.toString()),
                        "onAuthorizeFailure", itemMap);
            }

            @Override
            public void onAuthorizeSuccess(AuthorizeLoginListener.LoinType loinType, Object content) {
                Log.e("LogInTypeSelecteActivity", "onAuthorizeSuccess -->" + loinType);
                // Only the QQ_GET_USER_INFO stage continues the flow; other success stages are
                // logged and go no further.
                if (loinType == AuthorizeLoginListener.LoinType.QQ_GET_USER_INFO) {
                    QQUserInfo info = (QQUserInfo) content;
                    Log.e("LogInTypeSelecteActivity", "onAuthorizeSuccess-->" + info);
                    checkQQUser(info);
                }
            }
        });

        QQLoginManager.getInstance().loginWithQQ(this);
    }

    private void checkQQUser(final QQUserInfo info) {
        Log.e("LoginFragment", "====qq_user_openid:" + info.getOpenid());

        new QQCheckRequest(info.getOpenid()) {

            @Override
            protected void onSuccess(Result result) {
                Log.e("LogInTypeSelecteActivity", "onSuccess QQCheckRequest-->" + result);
                String status = result.getJsonData().getString("status");
                SimpleLog.error("LogInTypeSelecteActivity","checkQQ error-->" + result.getJsonData().getString("error"));
                // Status OK means the server already has this openid: its data is passed as the
                // user id with an empty password. Any other status ends the flow with no message.
                if (status.equals("OK")) {
                    String data = result.getJsonData().getString("data");
                    qqLoginAndRegister(LogInTypeSelecteActivity.this, data, info, "");
                }
            }

            @Override
            protected void onFailed(int errorCode, String msg) {
                Log.e("LogInTypeSelecteActivity", "onFailed QQCheckRequest-->" + msg);
                // An empty failure message is taken as no existing account, so login/register
                // proceeds with an empty user id and a newly generated secret as the password; a
                // non-empty message shows the authorization-failure toast.
                if(TextUtils.isEmpty(msg)) {
                    qqLoginAndRegister(LogInTypeSelecteActivity.this, "", info, UserAuthManager.newUserSecret());
                } else {
                    MyController.uiHelper.showToast(getResources().getString(R.string.authorize_failure));
                }
            }
        }.connect();
    }

    /**
     * Called by checkQQUser either with a known user id and an empty password or with an empty id
     * and a new secret; those go to the server with the QQ profile as JSON and the push client id.
     */
    public void qqLoginAndRegister(final Activity activity, final String userId, final QQUserInfo info, String password) {

        final String userInfoJson = JSON.toJSONString(info);
        new QQLoginRequest(userId, userInfoJson, password, PushManager.getInstance().getClientid(this)) {
            @Override
            protected void onSuccess(Result result) {
                // The QQ SDK session is logged out on both outcomes of the server login.
                QQLoginManager.getInstance().logout();
                SimpleLog.error("LogInTypeSelecteActivity", "qqLoginAndRegist-onSuccess->" + result);

                String userData = result.getJsonData().getString("data");
                // login_state, userid and the QQ profile JSON are stored before onLoginSuccess
                // runs; userid is read from the userId field inside data.
                SdkConfigStore.putString(activity, "login_state", "login_qq");
                SdkConfigStore.putString(activity, "userid", JSON.parseObject(userData).getString("userId"));
                SdkConfigStore.putString(activity, "userinfo", userInfoJson);
                onLoginSuccess(activity, userData, "", User.UserTypeDef.QQ);
            }

            @Override
            protected void onFailed(int errorCode, String msg) {
                QQLoginManager.getInstance().logout();
                SimpleLog.error("LogInTypeSelecteActivity", "qqLoginAndRegist-onFailed->" + msg);
                MyController.uiHelper.showToast(msg);
            }
        }.connect();
    }

    /**
     * Static, so it works only through the passed activity. Both callers pass an empty string as
     * the password stored on the User.
     */
    private static void onLoginSuccess(Activity activity, String userData, String password, User.UserTypeDef userTypeDef) {
        try {
            VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.LOGIN_SUCCESS, userTypeDef.toString()),
                    TDConstants.LOGIN_PAGE_CHOOSETYPE);
            User user = JSON.parseObject(userData, User.class);
            user.setPassword(password);
            user.setUserType(userTypeDef.toString());
            MyController.userCenter.notifyUserInfo(user);
            // bindPhone records whether the server returned a cell phone number; a null number
            // stores false.
            if (user.getCellPhone() != null)
                SdkConfigStore.putBoolean(activity, "bindPhone", true);
            else
                SdkConfigStore.putBoolean(activity, "bindPhone", false);


            // The push alias and the analytics account are both keyed by the user id turned into a
            // string.
            PushManager.getInstance().bindAlias(activity, user.getUserId() + "");
            TDGAAccount account = TDGAAccount.setAccount(String.valueOf(user.getUserId()));
            account.setAccountType(VrHelper.getAccountTypeByUserType(userTypeDef));
            account.setAccountName(user.getNickName());
            // A wealth level that is not a number only skips setting the level; the rest of the
            // login still runs.
            try {
                account.setLevel(Integer.parseInt(user.getWealthLevel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // should_auto_login is set just before MainActivity opens, so it becomes true only
            // after every earlier step succeeded.
            SdkConfigStore.putBoolean(activity, "should_auto_login", true);
            BaseActivity.postStartActivity(MainActivity.class, true);
            Log.e("LongInTypeSelecteActivity", "======登录成功");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void requestWxOpenId(String appid, String code, String appSecret) {
        Log.e("LoginFragment","======getWxOpenIdByCode");

        new WeChatAccessTokenRequest(appid, code, appSecret) {
            @Override
            protected void onSuccess(Result result) {
                Log.e("LogInTypeSelecteActivity", "getWxOpenIdByCode- onSuccess->" + result.getJsonData().getString("errcode"));

                // A token response that arrives successfully can still carry an error code; a
                // non-empty errcode shows the failure toast, using the top activity's resources.
                if (!TextUtils.isEmpty(result.getJsonData().getString("errcode")))
                    MyController.uiHelper.showToast(Platform.getInstance().getTopActivity().getResources().getString(R.string.authorize_failure));
                else {
                    // The whole JSON is re-serialized and bound to WxOpenIdByCode to read the
                    // openid, access token and refresh token.
                    WxOpenIdByCode wxOpenIdByCode = JSON.parseObject(result.getJsonData().toJSONString(), WxOpenIdByCode.class);
                    checkWxUser(wxOpenIdByCode.getOpenid(), wxOpenIdByCode.getAccess_token(), wxOpenIdByCode.getRefresh_token());
                }
            }

            // A failed token request is only logged; nothing is shown to the user.
            @Override
            protected void onFailed(int errorCode, String msg) {
                Log.e("LogInTypeSelecteActivity", "getWxOpenIdByCode- onFailed->" + msg);
            }
        }.connect();
    }

    private void checkWxUser(final String openId, final String accessToken, final String refreshToken) {
        Log.e("LoginFragment", "====WX_user_openid:" + openId);

        new WeChatCheckRequest(openId) {
            @Override
            protected void onSuccess(Result result) {
                Log.e("LogInTypeSelecteActivity", "onSuccess WXCheckRequest-->" + result);
                String status = result.getJsonData().getString("status");
                SimpleLog.error("LogInTypeSelecteActivity","checkWx error-->" + result.getJsonData().getString("error"));
                // Same rule as the QQ check: OK means an existing account, and its data becomes
                // the user id with an empty password.
                if (status.equals("OK")) {
                    String data = result.getJsonData().getString("data");
                    wxLoginAndRegister(LogInTypeSelecteActivity.this, data, openId, accessToken, refreshToken, "");
                }
            }

            @Override
            protected void onFailed(int errorCode, String msg) {
                Log.e("LogInTypeSelecteActivity", "onFailed WXCheckRequest-->" + msg);
                // An empty failure message means a new WeChat user: an empty user id and a new
                // secret go to login/register.
                if(TextUtils.isEmpty(msg))
                    wxLoginAndRegister(LogInTypeSelecteActivity.this, "", openId, accessToken, refreshToken, UserAuthManager.newUserSecret());
                else {
                    MyController.uiHelper.showToast(Platform.getInstance().getTopActivity().getResources().getString(R.string.authorize_failure));
                }
            }
        }.connect();
    }

    /**
     * Unlike the QQ path, no profile JSON is sent; the openid and both tokens go to the server
     * and, on success, are stored under openid, accesstoken and refreshtoken.
     */
    public void wxLoginAndRegister(final Activity activity, final String userId, final String openId, final String accessToken, final String refreshToken, String password) {

        new WeChatLoginRequest(userId, openId, accessToken, refreshToken, password, PushManager.getInstance().getClientid(this)) {
            @Override
            protected void onSuccess(Result result) {
                SimpleLog.error("LogInTypeSelecteActivity", "wxLoginAndRegist-onSuccess->" + result);

                String userData = result.getJsonData().getString("data");
                SdkConfigStore.putString(activity, "login_state", "login_wx");
                SdkConfigStore.putString(activity, "userid", JSON.parseObject(userData).getString("userId"));
                SdkConfigStore.putString(activity, "openid", openId);
                SdkConfigStore.putString(activity, "accesstoken", accessToken);
                SdkConfigStore.putString(activity, "refreshtoken", refreshToken);
                onLoginSuccess(activity, userData, "", User.UserTypeDef.WECHAT);
            }

            @Override
            protected void onFailed(int errorCode, String msg) {
                SimpleLog.error("LogInTypeSelecteActivity", "wxLoginAndRegist-onFailed->" + msg);
                MyController.uiHelper.showToast(msg);
            }
        }.connect();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        SimpleLog.error("LogInTypeSelecteActivity", "Login Activity onActivityResult QQAuthorizeLoginRequest");
        try {
            // The QQ authorization result arrives as an activity result and is handed to the
            // Tencent SDK with the QQLoginManager callback; exceptions from it are only printed.
            Tencent.onActivityResultData(requestCode, resultCode, data, QQLoginManager.getInstance().getLoginCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When isDoubleClick(1000L) is true, every activity tracked by Platform, the start
            // activity and this task's activities are finished; otherwise only the click_one_more
            // toast is shown.
            if (Utility.isDoubleClick(1000L)) {
                Platform.getInstance().closeAllActivity();
                Activity 		startActivityInstance =  Platform.getInstance().getStartActivityInstance();
                if (null != startActivityInstance) {
                    startActivityInstance.finish();
                }
                finishAffinity();
            } else
                MyController.uiHelper.showToast(getResources().getString(R.string.click_one_more));
            // Back is reported as unhandled and super.onKeyDown is skipped for it, so the
            // activity's default back handling does not run.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Signs users in through four routes: account and password, QQ, WeChat, and a token handed over by
 * a third-party app. Each social route is a chain of asynchronous requests in which each success
 * callback starts the next step. The chain checks whether the external identity is already bound,
 * registers it with a freshly generated secret if not, then logs in. Each route that completes
 * ends in parseLoginData, which builds the User, publishes it, binds push and analytics accounts,
 * and calls LoginListener.loginSuccess. Failures reach loginFailed with a stage-specific code; the
 * normal, QQ and WeChat routes also record credentials in SdkConfigStore under a route-specific
 * login_state.
 */
package com.valrotra.show.model;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.baidu.android.common.logging.Log;
import com.igexin.sdk.PushManager;
import com.valrotra.lib.login.AuthorizeLoginListener;
import com.valrotra.lib.model.QQUserInfo;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.model.User;
import com.valrotra.lib.model.WXAuthorizeReturn;
import com.valrotra.lib.model.WxOpenIdByCode;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.modules.VrHelper;
import com.valrotra.show.R;
import com.tencent.tauth.UiError;
import com.tendcloud.tenddata.TDGAAccount;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import unnamed.SimpleLog;
import unnamed.LoginByCidRequest;
import unnamed.AutoLoginRequest;
import unnamed.QQCheckRequest;
import unnamed.QQLoginManager;
import unnamed.QQLoginRequest;
import unnamed.ResourceUtils;
import unnamed.SdkConfigStore;
import unnamed.TokenCheckRequest;
import unnamed.TokenLoginRequest;
import unnamed.WeChatAccessTokenRequest;
import unnamed.WeChatAuthHelper;
import unnamed.WeChatCheckRequest;
import unnamed.WeChatLoginRequest;

public class UserAuthManager {

    private static final String Tag = "UserManager";
    /**
     * Process-wide flag that is only read and written through the two accessors below; nothing
     * else in this class changes it.
     */
    private static boolean isUserAvail = false;
    public static boolean isUserAvail() {
        return isUserAvail;
    }
    public static void setUserAvail(boolean isUserAvail) {
        UserAuthManager.isUserAvail = isUserAvail;
    }


    //是否是用户来自第三方 APP
    public static boolean isUserFormThirdPartApp(){
        // Logs the current channel id before comparing it; the comparison is exact and
        // case-sensitive against CHANNEL_CHENGZIVR_PLUGIN.
        Log.e(Tag, MyController.channelId);
        if (MyController.channelId != null && CHANNEL_CHENGZIVR_PLUGIN.equals(MyController.channelId)) {
            return true;
        }
        return false;
    }

    //是否是用户来自googlePlay
    public static boolean isUserFormGooglePlay(){
        // Same exact-match check as isUserFormThirdPartApp, here against CHANNEL_GOOGLE_PLAY; a
        // null channel id yields false.
        Log.e(Tag, MyController.channelId);
        if (MyController.channelId != null && CHANNEL_GOOGLE_PLAY.equals(MyController.channelId)) {
            return true;
        }
        return false;
    }


    //新用户注册时的密码: 每次随机生成, 不用写死在应用里的固定密码
    public static String newUserSecret() {
        // The alphabet holds 62 characters, so the eight draws below give 62^8, about 2.18e14,
        // possible secrets.
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        // SecureRandom rather than Random, because the result is sent as the new account's secret
        // when a QQ or WeChat identity is not yet bound.
        SecureRandom random = new SecureRandom();
        StringBuilder secret = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            // nextInt(62) returns 0..61, so charAt never goes out of range; index 0 picks 'A' and
            // 61 picks '9'.
            secret.append(chars.charAt(random.nextInt(chars.length())));
        }
        return secret.toString();
    }

    //普通账号登陆
    public static void normalLogin(final String userName, final String password,String captcha, final LoginListener listener){
        new LoginByCidRequest(userName, password, captcha) {
            @Override
            protected void onSuccess(Result result) {
                // The "data" field holds the user JSON that parseLoginData turns into a User.
                String jsonData = result.getJsonData().getString("data");
                Log.e("Login", result.toString());

                SdkConfigStore.putString(Platform.getInstance().getTopActivity(), "login_state", "login_normal");
                // The user name is stored trimmed, while the untrimmed password is what
                // parseLoginData attaches to the User below.
                SdkConfigStore.putString(Platform.getInstance().getTopActivity(), "userid", userName.trim());
                // The password is not stored directly but passed through
                // AutoLoginRequest.storedPassword before being written.
                SdkConfigStore.putString(Platform.getInstance().getTopActivity(), "password", AutoLoginRequest.storedPassword(password.trim()));
                parseLoginData( Platform.getInstance().getTopActivity(), jsonData, password, User.UserTypeDef.NORMAL,listener);
            }

            @Override
            protected void onFailed(int errorCode, String errorMessage) {
                Log.e(Tag, errorCode + errorMessage);
                // Error code 1 with an empty message is read as a connectivity failure and given a
                // network-unavailable message so the caller always has text to show.
                if(1 == errorCode && TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "当前网络不可用";
                }

                if (listener!= null) {
                    // The request's own errorCode is forwarded here, not one of the ERROR_CODE
                    // constants, so it shares the same number range as them.
                    listener.loginFailed(errorCode, errorMessage);
                }
            }
        }.connect();
    }


    //qq登陆
    public static void qqLogin(final LoginListener listener) {

        // The listener is set on the shared QQLoginManager before loginWithQQ starts, so it is in
        // place when the authorization result arrives; a later qqLogin call replaces it.
        QQLoginManager.getInstance().setAuthorizeListener(new AuthorizeLoginListener() {
            @Override
            public void onAuthorizeFailure(LoinType loinType, Object o) {
                // The failure payload is cast to UiError, so its errorDetail, errorMessage and
                // errorCode can be copied into the analytics event.
                UiError uiError = (UiError) o;
                SimpleLog.error(Tag, "onAuthorizeFailure error-->" + uiError);
                Map<String, String> map = new HashMap<>();
                map.put("errorDetail" ,uiError.errorDetail);
                map.put("errorMessage" ,uiError.errorMessage);
                map.put("errorCode" , uiError.errorCode+"");
                // Event names are built from the pattern "2D_$0_$1" with the login-fail constant
                // and the user type; the same pattern is used for the WeChat and token routes.
                VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1",TDConstants.LOGIN_FAIL, User.UserTypeDef.QQ.toString()) ,"onAuthorizeFailure" ,map );
                if (listener != null) {
                    listener.loginFailed(ERROR_CODE_QQAUTH_FAIL, uiError.errorMessage);
                }
            }

            @Override
            public void onAuthorizeSuccess(LoinType loinType, Object o) {
                // Only a QQ_GET_USER_INFO success continues the chain; any other success type is
                // ignored and no listener callback is made.
                if (loinType == LoinType.QQ_GET_USER_INFO) {
                    QQUserInfo qqUserInfo = (QQUserInfo) o;
                    SimpleLog.debug(Tag, "onAuthorizeSuccess-->" + qqUserInfo);
                    checkQQ(qqUserInfo,listener);
                }
            }
        });

        QQLoginManager.getInstance().loginWithQQ(Platform.getInstance().getTopActivity());
    }

    //校验登陆的QQ
    private static void checkQQ(final QQUserInfo userInfo, final LoginListener listener) {
        //校验qq
        new QQCheckRequest(userInfo.getOpenid()) {
            @Override
            protected void onSuccess(Result result) {
                SimpleLog.debug(Tag, "onSuccess QQCheckRequest-->" + result);
                // A status of "OK" means this QQ openid is already bound, and "data" carries the
                // existing user id.
                String status = result.getJsonData().getString("status");

                JSONObject reply =  result.getJsonData();
                SimpleLog.error(Tag, "checkQQ error-->" + reply.getString("error"));
                // When status is anything other than "OK", nothing further happens and the
                // listener is not called.
                if (status.equals("OK")) {
                    String userId =  result.getJsonData().getString("data");
                    String userInfoJson = JSON.toJSONString(userInfo);
                    // An empty captcha is sent for a bound account, since no registration is
                    // needed.
                    qqLoginAndRegist(Platform.getInstance().getTopActivity(), userId, userInfoJson, "",listener );
                }
            }

            @Override
            protected void onFailed(int errorCode, String errorMessage) {
                SimpleLog.debug(Tag, "onFailed QQCheckRequest-->" + errorMessage);
                // An empty failure message is read as "not bound yet": the QQ identity is
                // registered with an empty user id and a new random secret. A non-empty message is
                // treated as a real check failure.
                if (TextUtils.isEmpty(errorMessage)) {
                    //校验未通过 未绑定qq
                    String userId = "";
                    String captChat = newUserSecret();
                    String userInfoJson = JSON.toJSONString(userInfo);
                    qqLoginAndRegist(Platform.getInstance().getTopActivity(), userId, userInfoJson, captChat, listener);
                }else{
                    if (listener != null) {
                        listener.loginFailed(ERROR_CODE_CHECKQQ_FAIL, errorMessage);
                    }
                }
            }
        }.connect();
    }

    //请求服务 QQ登陆和注册
    public static void qqLoginAndRegist(final Activity activity, final String userId, final String userInfo, String captChat,
                                        final LoginListener listener) {
        // The push client id is sent as the device token so the server can address this device.
        String deviceToken =  PushManager.getInstance().getClientid(Platform.getInstance().getTopActivity()) ;
        new QQLoginRequest(userId, userInfo, captChat, deviceToken) {
            @Override
            protected void onSuccess(Result result) {

                // The QQ session is ended on both success and failure, because the server login
                // has already consumed the QQ user info.
                QQLoginManager.getInstance().logout();
                SimpleLog.error(Tag, "qqLoginAndRegist-onSuccess->" + result);

                String jsonData = result.getJsonData().getString("data");
                SdkConfigStore.putString(Platform.getInstance().getTopActivity(), "login_state", "login_qq");
                // For a new registration userId is the empty string, so an empty userid is what
                // gets stored here.
                SdkConfigStore.putString(Platform.getInstance().getTopActivity(), "userid", userId);
                SdkConfigStore.putString(Platform.getInstance().getTopActivity(), "userinfo", userInfo);
                // Social logins pass an empty password, so the resulting User carries no password.
                parseLoginData(Platform.getInstance().getTopActivity(), jsonData, "", User.UserTypeDef.QQ,listener);


            }

            @Override
            protected void onFailed(int code, String message) {
                QQLoginManager.getInstance().logout();
                SimpleLog.error(Tag, "qqLoginAndRegist-onFailed->" + message);
                // The server message is shown as a toast and also forwarded to the listener.
                MyController.uiHelper.showToast(message);
                if (listener != null) {
                    listener.loginFailed(ERROR_CODE_QQLOGIN_FAIL, message);
                }
            }
        }.connect();
    }


    //微信登陆
    public static void wxLogin(final LoginListener listener) {
        // As with QQ, the listener is installed on the shared WeChatAuthHelper before
        // startWeChatLogin runs.
        WeChatAuthHelper.getInstance().setAuthListener(new AuthorizeLoginListener() {
            @Override
            public void onAuthorizeFailure(LoinType loinType, Object o) {
                WXAuthorizeReturn returnValue = (WXAuthorizeReturn) o;
                // The failure payload may be null, so it is checked before toString for both the
                // log and the event map.
                SimpleLog.debug(Tag, "failure-->" + (returnValue == null ? "" : returnValue.toString()));
                MyController.uiHelper.showToast(Platform.getInstance().getTopActivity().getResources().getString(R.string.authorize_failure));
                Map<String, String> map = new HashMap<>();
                map.put("WXAuthorizeReturn" , returnValue == null ? "" : returnValue.toString());
                VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1",TDConstants.LOGIN_FAIL, User.UserTypeDef.WECHAT.toString()) ,"onAuthorizeFailure" ,map );

                if (listener != null) {
                    listener.loginFailed(ERROR_CODE_WXAUTH_FAIL, Platform.getInstance().getTopActivity().getResources().getString(R.string.authorize_failure));
                }
            }

            @Override
            public void onAuthorizeSuccess(LoinType loinType, Object o) {
                WXAuthorizeReturn returnValue = (WXAuthorizeReturn) o;
                SimpleLog.debug(Tag, "success-->" + returnValue.toString());
                // The authorization code from WeChat is exchanged for an openid and tokens before
                // any call to this app's own server.
                getWxOpenIdByCode("YOUR_WX_APP_ID", returnValue.getCode(), "YOUR_WX_APP_SECRET",listener);
            }
        });
        WeChatAuthHelper.getInstance().startWeChatLogin(Platform.getInstance().getTopActivity());
    }

    //获取微信的openid
    private static void getWxOpenIdByCode(final String appId, String code, String appSecret, final LoginListener listener) {

        new WeChatAccessTokenRequest(appId, code, appSecret) {
            @Override
            protected void onSuccess(Result result) {
                SimpleLog.debug(Tag, "getWxOpenIdByCode- onSuccess->");
                // A present errcode field marks a failed exchange even though the HTTP request
                // itself succeeded.
                String errCode = result.getJsonData().getString("errcode");
                if (TextUtils.isEmpty(errCode)) {
                    // The whole response JSON is re-serialized and mapped onto WxOpenIdByCode to
                    // read openid, access_token and refresh_token.
                    WxOpenIdByCode returnValue = JSON.parseObject(result.getJsonData().toJSONString(), WxOpenIdByCode.class);
                    checkWx(returnValue.getOpenid(), returnValue.getAccess_token(), returnValue.getRefresh_token(),listener);
                } else {
                    if (listener != null) {
                        // Both the errcode case and a request failure report
                        // ERROR_CODE_GETWXOPENDID_FAIL, but only this branch uses the generic
                        // authorize-failure string.
                        listener.loginFailed(ERROR_CODE_GETWXOPENDID_FAIL, Platform.getInstance().getTopActivity().getResources().getString(R.string.authorize_failure));
                    }
                }
            }

            @Override
            protected void onFailed(int code, String message) {
                SimpleLog.debug(Tag, "getWxOpenIdByCode- onFailed->"+message);
                if (listener != null) {
                    listener.loginFailed(ERROR_CODE_GETWXOPENDID_FAIL, message);
                }

            }
        }.connect();
    }


    //校验微信
    private static void checkWx(final String openid, final String access_token, final String refresh_token, final LoginListener listener) {
        new WeChatCheckRequest(openid){
            @Override
            protected void onSuccess(Result result) {
                String status  = result.getJsonData().getString("status");
                JSONObject reply =  result.getJsonData();
                SimpleLog.error(Tag, "checkWx error-->" + reply.getString("error"));

                // Mirrors checkQQ: "OK" means the openid is already bound and "data" holds that
                // user id; any other status ends the chain silently.
                if (status.equals("OK")) {
                    //校验通过 绑定过weixin
                   String userId  = result.getJsonData().getString("data");
                    wxLoginAndRegist(Platform.getInstance().getTopActivity(), userId, openid, access_token, refresh_token, "", listener);
                }
            }
            @Override
            protected void onFailed(int code, String message) {
                SimpleLog.debug(Tag, "onFailed WXCheckRequest-->" + message);
                // Empty message means the openid is unbound, so registration proceeds with an
                // empty user id and a fresh secret.
                if (TextUtils.isEmpty(message)) {
                    //校验未通过 未绑定weixin
                    //判断需要绑定微信新用户，去绑定
                    String userId = "";
                    String captChat = newUserSecret();
                    wxLoginAndRegist(Platform.getInstance().getTopActivity(), userId, openid, access_token, refresh_token, captChat,listener);
                } else {
                    if (listener != null) {
                        // The server message is replaced with the generic authorize-failure string
                        // before reaching the listener.
                        listener.loginFailed(ERROR_CODE_WXCHECK_FAIL, Platform.getInstance().getTopActivity().getResources().getString(R.string.authorize_failure));
                    }

                }
            }
        }.connect();
    }


    //请求服务 微信登陆和注册
    public static void wxLoginAndRegist(final Activity activity, final String userId, final String openid,
                                        final String access_token, final String refresh_token, String captChat,
                                        final LoginListener listener) {
        String deviceToken = PushManager.getInstance().getClientid(Platform.getInstance().getTopActivity());
        new WeChatLoginRequest(userId, openid, access_token, refresh_token, captChat, deviceToken) {
            @Override
            protected void onSuccess(Result result) {
                SimpleLog.error(Tag, "wxLoginAndRegist-onSuccess->" + result);
                String jsonData = result.getJsonData().getString("data");
                // WeChat stores the openid and both tokens alongside the user id, unlike the QQ
                // route, which stores the user info JSON.
                SdkConfigStore.putString(Platform.getInstance().getTopActivity(), "login_state", "login_wx");
                SdkConfigStore.putString(Platform.getInstance().getTopActivity(), "userid", userId);
                SdkConfigStore.putString(Platform.getInstance().getTopActivity(), "openid", openid);
                SdkConfigStore.putString(Platform.getInstance().getTopActivity(), "accesstoken", access_token);
                SdkConfigStore.putString(Platform.getInstance().getTopActivity(), "refreshtoken", refresh_token);
                parseLoginData(Platform.getInstance().getTopActivity(), jsonData, "", User.UserTypeDef.WECHAT,listener);

            }

            @Override
            protected void onFailed(int code, String message) {
                SimpleLog.error(Tag, "wxLoginAndRegist-onFailed->" + message);
                if (listener != null) {
                    listener.loginFailed(ERROR_CODE_WXLOGIN_FAIL, message);
                }
            }
        }.connect();
    }


    //第三方APP跳转过来，登陆和注册VR
    public static void chengziVRLogin(final String token, final LoginListener listener){
        new TokenCheckRequest(token) {
            @Override
            protected void onSuccess(Result result) {
                Log.e(Tag, "=====CZCheckRequest onSuccess====>" + result.getResultJson());

                // The raw result JSON is parsed here instead of getJsonData, and its "data" field
                // is taken as the user id for the login call.
                JSONObject json = JSONObject.parseObject(result.getResultJson ());
                String userJsonValue =  json.getString ("data");
                Log.e(Tag , "=====CZCheckRequest onSuccess====> userId=" +userJsonValue);
                czLonginAndRegist(token, userJsonValue, listener);
            }
            @Override
            protected void onFailed(int errorCode, String errorMessage) {
                Log.e(Tag , "=====CZCheckRequest onFailed====>"+errorMessage);

                Map<String, String> map = new HashMap<>();
                map.put("errorMessage" , errorMessage);
                map.put("errorCode" , errorCode+"");
                // This analytics event is recorded for every failed token check, including the
                // unregistered case that goes on to register.
                VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1",TDConstants.LOGIN_FAIL, User.UserTypeDef.CHENZIVR.toString()) ,"ChenziVrAuthorizeCheck" ,map );
                // An empty message means the token is valid but has no account yet, so login
                // continues with an empty user id to trigger registration.
                if (TextUtils.isEmpty(errorMessage)) {
                    //未注册的用户
                    czLonginAndRegist(token, "", listener);
                } else {
                    //校验失败
                    if (listener != null) {
                        listener.loginFailed(ERROR_CODE_CZCHECK_FAIL, errorMessage);
                    }
                }
            }
        }.connect();
    }


    /**
     * Logs in or registers with the third-party token; a non-empty userId logs into that account,
     * an empty one registers.
     */
    protected static void czLonginAndRegist(final String token, String userId, final LoginListener listener) {
        String deviceToken =  PushManager.getInstance().getClientid(Platform.getInstance().getTopActivity()) ;
        new TokenLoginRequest(token, userId, deviceToken) {
            @Override
            protected void onSuccess(Result result) {
                // Unlike the other routes, this path writes nothing to SdkConfigStore before
                // parsing the user.
                String jsonData = result.getJsonData().getString("data");
                parseLoginData(Platform.getInstance().getTopActivity(), jsonData, "", User.UserTypeDef.CHENZIVR,listener);
            }

            @Override
            protected void onFailed(int errorCode, String errorMessage) {
                Log.e(Tag , "=====CZLoginRequest onFailed:" + errorMessage);
                if (listener != null) {
                    listener.loginFailed(ERROR_CODE_CZVRLOGIN_FAIL, errorMessage);
                }
            }
        }.connect();
    }


    /**
     * Common end of every successful route: jsonData must be the user JSON; password is empty for
     * social logins; userTypeDef becomes both the stored user type and the analytics account type.
     */
    private static void parseLoginData(Activity activity, String jsonData, String password,
                                       User.UserTypeDef userTypeDef, LoginListener  listener ) {
        try {
            final User user = JSON.parseObject( jsonData, User.class);
            user.setPassword(password);
            user.setUserType(userTypeDef.toString ());

            // The user center is notified before the phone flag, push alias and analytics account
            // are set, and before loginSuccess fires.
            MyController.userCenter.notifyUserInfo(user);

            // bindPhone is set from whether the parsed user has any cell phone value, so a later
            // login overwrites the previous flag.
            if(user.getCellPhone() != null) {
                SdkConfigStore.putBoolean(Platform.getInstance().getTopActivity(), "bindPhone", true);
            }else{
                SdkConfigStore.putBoolean(Platform.getInstance().getTopActivity(), "bindPhone", false);
            }

            // The push alias is the numeric user id as text, so pushes can target the account
            // rather than only the device.
            PushManager.getInstance().bindAlias(Platform.getInstance().getTopActivity(), user.getUserId() + "");

            // The analytics account is keyed by the same user id string used for the push alias.
            TDGAAccount account = TDGAAccount.setAccount(String.valueOf(user.getUserId()));
            account.setAccountType( VrHelper.getAccountTypeByUserType(userTypeDef));
            account.setAccountName(user.getNickName ());
            try {
                // A wealth level that is not an integer string only skips setting the level; the
                // NumberFormatException is caught so login still succeeds.
                account.setLevel(Integer.parseInt(user.getWealthLevel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (listener != null) {
                listener.loginSuccess(userTypeDef);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.loginFailed(ERROR_CODE_JOSN_PARSE_FAIL, "josn parse error");
            }
        }
    }

    /**
     * Callback for a login attempt; loginSuccess receives the route's user type, and loginFailed
     * receives either a request's own code (normal login) or one of the ERROR_CODE constants
     * below.
     */
    public interface LoginListener {

        public void loginSuccess(User.UserTypeDef userTypeDef);

        public void loginFailed(int errorCode, String errorMessage);
    }


    /**
     * Channel ids compared against MyController.channelId by the two isUserForm checks above.
     */
    private static final String CHANNEL_CHENGZIVR_PLUGIN = "chengzivr-plugin";
    private static final String CHANNEL_GOOGLE_PLAY = "play.google.com";

    /**
     * Stage-specific codes passed to loginFailed, one per step that can fail, so the caller can
     * tell where a QQ, WeChat or token chain stopped.
     */
    protected static final int ERROR_CODE_QQAUTH_FAIL = 1;
    protected static final int ERROR_CODE_CHECKQQ_FAIL = 2;
    protected static final int ERROR_CODE_QQLOGIN_FAIL = 3;
    private static final int ERROR_CODE_JOSN_PARSE_FAIL = 5;
    protected static final int ERROR_CODE_WXAUTH_FAIL = 6;
    protected static final int ERROR_CODE_GETWXOPENDID_FAIL = 7;
    protected static final int ERROR_CODE_WXCHECK_FAIL = 8;
    protected static final int ERROR_CODE_WXLOGIN_FAIL = 9;
    protected static final int ERROR_CODE_CZCHECK_FAIL = 10;
    protected static final int ERROR_CODE_CZVRLOGIN_FAIL = 11;




}

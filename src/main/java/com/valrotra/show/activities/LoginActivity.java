/*
 * Runs the login screen, which offers account and password login plus WeChat and QQ sign-in, and
 * sends all three to one shared success handler. Password login checks both inputs, then sends the
 * trimmed account, the password and the push client id. WeChat goes from authorization, to
 * swapping the code for an openid and tokens, to a server check of that openid, and then to login
 * or registration. QQ goes from user info, to the same kind of check, to login or registration.
 * Each path writes "login_state" and "userid" to SdkConfigStore, and initViews reads both keys
 * back to prefill the username field.
 */
package com.valrotra.show.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.baidu.android.common.logging.Log;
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
import com.valrotra.show.R;
import com.valrotra.show.model.TDConstants;
import com.valrotra.show.model.UserAuthManager;
import com.valrotra.showuilib.ui.custom.ImageEdittextImage;
import com.valrotra.showuilib.ui.custom.ImageText;
import com.valrotra.showuilib.ui.custom.LinearTextButton;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tendcloud.tenddata.TDGAAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.EditTextListeners;
import unnamed.InputValidator;
import unnamed.LocaleUtil;
import unnamed.LoginByCidRequest;
import unnamed.AutoLoginRequest;
import unnamed.SimpleLog;
import unnamed.QQCheckRequest;
import unnamed.QQLoginManager;
import unnamed.QQLoginRequest;
import unnamed.ResourceUtils;
import unnamed.SdkConfigStore;
import unnamed.WeChatAccessTokenRequest;
import unnamed.WeChatAuthHelper;
import unnamed.WeChatCheckRequest;
import unnamed.WeChatLoginRequest;

/**
 * Click events from the register and forgot-password texts and the WeChat and QQ icons all go
 * through onClick. The title image and the input widgets use their own listener types.
 */
public class LoginActivity extends HandleActivity implements View.OnClickListener {

    /**
     * In onActivityResult this code marks a result from the registration screen. Results with any
     * other request code are passed to the Tencent SDK.
     */
    private static final int REQUEST_CODE_REGIST = 1;
    private static final String TAG = "LoginActivity";
    /**
     * Holds the username input and then the password input, in that order, for InputValidator. It
     * stays null until initEditTextList runs.
     */
    public List<ImageEdittextImage> editTextList;
    private TextView registView;
    private TextView forgetPasswordView;
    private ImageView wxView;
    private ImageView qqView;
    private ImageText titleView;
    private ImageEdittextImage userNameInput;
    private ImageEdittextImage passwordInput;
    private LinearTextButton loginButton;

    public List<ImageEdittextImage> getEditTextList() {
        return editTextList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews( );
    }

    /**
     * initEditTextList is called only after both inputs are found. Calling it earlier would put
     * null entries into the validation list.
     */
    private void initViews() {
        titleView = (ImageText) findViewById(R.id.cl_login_title);
        titleView.setOnImageClickListener(new EditTextListeners.ImageClickListener( ) {
            @Override
            public void onImageClick(View view) {
                toFromActivity( );
            }
        });

        userNameInput = (ImageEdittextImage) findViewById(R.id.iet_user_name);
        userNameInput.editType = ImageEdittextImage.EditType.userandmobile;
        // Forces single-line display on the username field.
        userNameInput.getEditText( ).setTransformationMethod(new android.text.method.SingleLineTransformationMethod( ));
        userNameInput.setOnCustomEdittextChangedListener(new EditTextListeners.OnEditTextChangedListener( ) {
            @Override
            public void onTextChanged(EditText editText, CharSequence charSequence, int start, int before, int count) {
                // Each change to the text reapplies the user-or-mobile edit type, so the widget
                // can refresh its own state.
                userNameInput.setTextChangedContent(ImageEdittextImage.EditType.userandmobile);
            }
        });

        // The stored userid is shown only when the last login was a password login. After a WeChat
        // or QQ login the key holds a server userId. For example, userid "alice" with login_state
        // "login_qq" sets the field to "". If userid is empty or absent, the field is not touched.
        String userName = SdkConfigStore.getStringOrDefault(this, "userid", "");
        String login_state = SdkConfigStore.getStringOrDefault(this, "login_state", "");
        if (userName != null && !userName.equals("")) {
            if ("login_normal".equals(login_state)) {
                userNameInput.setText(userName);
            } else {
                userNameInput.setText("");
            }
        }
        passwordInput = (ImageEdittextImage) findViewById(R.id.iet_password);
        passwordInput.editType = ImageEdittextImage.EditType.password;
        // The input type and the password transformation method together mask the characters
        // typed.
        passwordInput.setEditTextType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.getEditText( ).setTransformationMethod(new android.text.method.PasswordTransformationMethod( ));
        passwordInput.setOnCustomEdittextChangedListener(new EditTextListeners.OnEditTextChangedListener( ) {
            @Override
            public void onTextChanged(EditText editText, CharSequence charSequence, int start, int before, int count) {
                passwordInput.setTextChangedContent(ImageEdittextImage.EditType.password);
            }
        });

        loginButton = (LinearTextButton) findViewById(R.id.lt_login);
        loginButton.setOnLinearLayoutClickListener(new EditTextListeners.OnLinearLayoutClickListener( ) {
            @Override
            public void onLinearLayoutClick(View view) {
                loginWithPassword( );
            }
        });

        initEditTextList( );
        registView = (TextView) findViewById(R.id.tv_fast_regist);
        registView.setOnClickListener(this);

        forgetPasswordView = (TextView) findViewById(R.id.tv_forget_password);
        forgetPasswordView.setOnClickListener(this);

        wxView = (ImageView) findViewById(R.id.iv_wx);
        wxView.setOnClickListener(this);

        qqView = (ImageView) findViewById(R.id.iv_qq);
        qqView.setOnClickListener(this);
        // On Google Play builds with a non-Chinese locale, the third-party row, registration and
        // password recovery are all hidden. Only account and password login is left.
        if (UserAuthManager.isUserFormGooglePlay( ) && !LocaleUtil.isChineseLanguage(this)) {
            hideExtraLoginOptions( );
        }
    }

    private void hideExtraLoginOptions() {
        findViewById(R.id.rl_bottom_loginmethod_container).setVisibility(View.GONE);
        registView.setVisibility(View.GONE);
        forgetPasswordView.setVisibility(View.GONE);
    }

    /**
     * The list is cleared before the two inputs are added, so calling this again does not create
     * duplicates.
     */
    private void initEditTextList() {
        if (editTextList == null) {
            editTextList = new ArrayList<ImageEdittextImage>( );
        }
        editTextList.clear( );
        editTextList.add(userNameInput);
        editTextList.add(passwordInput);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by id. A click from any other view is ignored.
        if (view.getId( ) == R.id.tv_fast_regist) {
            openRegist( );
        } else if (view.getId( ) == R.id.tv_forget_password) {
            openForgetPassword( );
        } else if (view.getId( ) == R.id.iv_qq) {
            loginWithQq( );
        } else if (view.getId( ) == R.id.iv_wx) {
            loginWithWechat( );
        }
    }

    //微信登陆
    private void loginWithWechat() {
        // The helper is a singleton, so each click replaces the previous listener. The listener is
        // set before startWeChatLogin so that the callback exists when authorization returns.
        SimpleLog.info(TAG, "weixin-->clcik");
        // The analytics event name comes from the "2D_$0_$1" template, filled with the login-start
        // constant and the WeChat user type. Success and failure events use the same template with
        // other constants.
        VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.LOGIN_START, User.UserTypeDef.WECHAT.toString( )), TDConstants.LOGIN_PAGE_ACCOUNTLOGIN);
        WeChatAuthHelper.getInstance( ).setAuthListener(new AuthorizeLoginListener( ) {
            @Override
            public void onAuthorizeFailure(LoinType type, Object object) {
                // On failure the result is cast to WXAuthorizeReturn. It is logged, a toast is
                // shown, and the result's text is sent with the failure event.
                WXAuthorizeReturn authorizeReturn = (WXAuthorizeReturn) object;
                SimpleLog.info(TAG, "failure-->" + authorizeReturn.toString( ));
                MyController.uiHelper.showToast(getResources( ).getString(R.string.authorize_failure));
                Map<String, String> kv = new HashMap<String, String>( );
                kv.put("WXAuthorizeReturn", authorizeReturn.toString( ));
                VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.LOGIN_FAIL, User.UserTypeDef.WECHAT.toString( )), "onAuthorizeFailure", kv);
            }

            @Override
            public void onAuthorizeSuccess(LoinType type, Object object) {
                WXAuthorizeReturn authorizeReturn = (WXAuthorizeReturn) object;
                SimpleLog.info(TAG, "success-->" + authorizeReturn.toString( ));
                // The authorization code is sent with the app id and secret to get an openid and
                // tokens.
                String appID = "YOUR_WECHAT_APP_ID";
                String appSecret = "YOUR_WECHAT_APP_SECRET";
                String code = authorizeReturn.getCode( );
                requestWxOpenId(appID, code, appSecret);
            }
        });
        WeChatAuthHelper.getInstance( ).startWeChatLogin(LoginActivity.this);
    }

    /**
     * The request succeeds only when the JSON has no errcode, or an empty one. In that case the
     * whole JSON is parsed into WxOpenIdByCode, and its openid and tokens go on to checkWxUser. A
     * transport failure is only logged, with no toast.
     */
    private void requestWxOpenId(String appID, String code, String appSecret) {
        Log.e("LoginFragment", "======getWxOpenIdByCode:" + code);
        WeChatAccessTokenRequest request = new WeChatAccessTokenRequest(appID, code, appSecret) {
            @Override
            protected void onSuccess(Result result) {
                SimpleLog.info(TAG, "getWxOpenIdByCode- onSuccess->" + result.getJsonData( ).toJSONString( ));
                String errorcode = result.getJsonData( ).getString("errcode");
                if (TextUtils.isEmpty(errorcode)) {
                    String data = result.getJsonData( ).toJSONString( );
                    WxOpenIdByCode wxOpenIdByCode = JSON.parseObject(data, WxOpenIdByCode.class);
                    checkWxUser(wxOpenIdByCode.getOpenid( ), wxOpenIdByCode.getAccess_token( ), wxOpenIdByCode.getRefresh_token( ));
                } else {
                    MyController.uiHelper.showToast(Platform.getInstance( ).getTopActivity( ).getResources( ).getString(R.string.authorize_failure));
                }
            }

            @Override
            protected void onFailed(int errorCode, String message) {
                SimpleLog.info(TAG, "getWxOpenIdByCode- onFailed->" + message);
            }
        };
        request.connect( );

    }


    /**
     * A status of "OK" means the server already knows this openid, and "data" holds its userId, so
     * login goes ahead with an empty password. In onSuccess, any other status leads to no further
     * step.
     */
    private void checkWxUser(final String openId, final String access_token, final String refresh_token) {
        Log.e("LoginFragment", "====WX_user_openid:" + openId);
        WeChatCheckRequest checkRequest = new WeChatCheckRequest(openId) {
            @Override
            protected void onSuccess(Result result) {
                String status = result.getJsonData( ).getString("status");
                String error = result.getJsonData( ).getString("error");
                SimpleLog.error(TAG, "checkWx error-->" + error);
                if (status.equals("OK")) {
                    String userId = result.getJsonData( ).getString("data");
                    wxLoginAndRegister(LoginActivity.this, userId, openId, access_token, refresh_token, "");
                }
            }

            @Override
            protected void onFailed(int errorcode, String error) {
                // A failure with an empty error message counts as an unknown user: it registers
                // with an empty userId and a secret from UserAuthManager.newUserSecret. A
                // non-empty message shows the authorization-failure toast instead.
                SimpleLog.info(TAG, "onFailed WXCheckRequest-->" + error);
                if (TextUtils.isEmpty(error)) {
                    wxLoginAndRegister(LoginActivity.this, "", openId, access_token, refresh_token, UserAuthManager.newUserSecret( ));
                } else {
                    MyController.uiHelper.showToast(Platform.getInstance( ).getTopActivity( ).getResources( ).getString(R.string.authorize_failure));
                }

            }
        };
        checkRequest.connect( );

    }

    /**
     * Handles both existing and new WeChat users, and sends the push client id. On success it
     * stores the userId parsed from the "data" JSON, the openid and both tokens under "login_wx".
     * It then calls handleLoginSuccess with an empty password.
     */
    public void wxLoginAndRegister(final Activity activity, final String userId, final String openId, final String access_token, final String refresh_token, String password) {
        String clientId = PushManager.getInstance( ).getClientid(this);
        WeChatLoginRequest registerRequest = new WeChatLoginRequest(userId, openId, access_token, refresh_token, password, clientId) {
            @Override
            protected void onSuccess(Result result) {
                SimpleLog.error(TAG, "wxLoginAndRegist-onSuccess->" + result);
                String userInfo = result.getJsonData( ).getString("data");
                SdkConfigStore.putString(activity, "login_state", "login_wx");
                SdkConfigStore.putString(activity, "userid", JSON.parseObject(userInfo).getString("userId"));
                SdkConfigStore.putString(activity, "openid", openId);
                SdkConfigStore.putString(activity, "accesstoken", access_token);
                SdkConfigStore.putString(activity, "refreshtoken", refresh_token);
                handleLoginSuccess(activity, userInfo, "", User.UserTypeDef.WECHAT);
            }

            @Override
            protected void onFailed(int errorcode, String error) {
                SimpleLog.error(TAG, "wxLoginAndRegist-onFailed->" + error);
                // The server's error text is shown as the toast as it is.
                MyController.uiHelper.showToast(error);
            }
        };
        registerRequest.connect( );

    }

    //qq登陆
    private void loginWithQq() {
        // Only a success of type QQ_GET_USER_INFO moves on to checkQqUser. Other success types are
        // ignored. A failure casts to UiError and records its detail, message and code in the
        // analytics event, but shows no toast.
        VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.LOGIN_START, User.UserTypeDef.QQ.toString( )), TDConstants.LOGIN_PAGE_ACCOUNTLOGIN);
        QQLoginManager.getInstance( ).setAuthorizeListener(new AuthorizeLoginListener( ) {
            @Override
            public void onAuthorizeSuccess(LoinType type, Object object) {
                if (type == LoinType.QQ_GET_USER_INFO) {
                    QQUserInfo qqUserInfo = (QQUserInfo) object;
                    SimpleLog.info(TAG, "onAuthorizeSuccess-->" + qqUserInfo);
                    checkQqUser(qqUserInfo);
                }
            }

            @Override
            public void onAuthorizeFailure(LoinType type, Object object) {
                UiError error = (UiError) object;
                SimpleLog.info(TAG, "onAuthorizeFailure error-->" + error);
                Map<String, String> kv = new HashMap<String, String>( );
                kv.put("errorDetail", error.errorDetail);
                kv.put("errorMessage", error.errorMessage);
                kv.put("errorCode", error.errorCode + "");
                VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.LOGIN_FAIL, User.UserTypeDef.QQ.toString( )), "onAuthorizeFailure", kv);
            }
        });
        // The QQ result comes back through onActivityResult, which passes it to
        // Tencent.onActivityResultData with the manager's login callback.
        QQLoginManager.getInstance( ).loginWithQQ(LoginActivity.this);
    }


    private void openForgetPassword() {
        BaseActivity.postStartActivity(ForgetPasswordActivity.class);
    }

    private void openRegist() {
        // Started for a result so that the registered account can be put into the username field
        // on return.
        BaseActivity.postStartActivityForResult(RegistActivity.class, REQUEST_CODE_REGIST);
    }

    /**
     * Uses the same decision as checkWxUser, keyed on the QQ openid. "OK" logs in the returned
     * userId, and an empty failure message registers with a new secret.
     */
    private void checkQqUser(final QQUserInfo info) {
        Log.e("LoginFragment", "====qq_user_openid:" + info.getOpenid( ));
        QQCheckRequest checkRequest = new QQCheckRequest(info.getOpenid( )) {
            @Override
            protected void onSuccess(Result result) {
                SimpleLog.info(TAG, "onSuccess QQCheckRequest-->" + result);
                String status = result.getJsonData( ).getString("status");
                String error = result.getJsonData( ).getString("error");
                SimpleLog.error(TAG, "checkQQ error-->" + error);
                if (status.equals("OK")) {
                    String userId = result.getJsonData( ).getString("data");
                    qqLoginAndRegister(LoginActivity.this, userId, info, "");
                }
            }

            @Override
            protected void onFailed(int errorcode, String error) {
                SimpleLog.info(TAG, "onFailed QQCheckRequest-->" + error);
                if (TextUtils.isEmpty(error)) {
                    qqLoginAndRegister(LoginActivity.this, "", info, UserAuthManager.newUserSecret( ));
                } else {
                    MyController.uiHelper.showToast(LoginActivity.this.getResources( ).getString(R.string.authorize_failure));
                }

            }
        };
        checkRequest.connect( );

    }

    /**
     * The QQ profile is turned into JSON, sent to the server, and also stored under "userinfo" on
     * success. The QQ SDK session is logged out on both success and failure, after the server
     * replies.
     */
    public void qqLoginAndRegister(final Activity activity, final String userId, final QQUserInfo qqUserInfo, final String password) {
        final String userInfo = JSON.toJSONString(qqUserInfo);
        String clientId = PushManager.getInstance( ).getClientid(this);
        QQLoginRequest registerRequest = new QQLoginRequest(userId, userInfo, password, clientId) {
            @Override
            protected void onSuccess(Result result) {
                QQLoginManager.getInstance( ).logout( );
                SimpleLog.error(TAG, "qqLoginAndRegist-onSuccess->" + result);
                String userData = result.getJsonData( ).getString("data");
                // Stores the server's userId rather than the QQ openid, so the username prefill
                // ignores it because login_state is "login_qq".
                SdkConfigStore.putString(activity, "login_state", "login_qq");
                SdkConfigStore.putString(activity, "userid", JSON.parseObject(userData).getString("userId"));
                SdkConfigStore.putString(activity, "userinfo", userInfo);
                handleLoginSuccess(activity, userData, "", User.UserTypeDef.QQ);
            }

            @Override
            protected void onFailed(int errorcode, String error) {
                QQLoginManager.getInstance( ).logout( );
                SimpleLog.error(TAG, "qqLoginAndRegist-onFailed->" + error);
                MyController.uiHelper.showToast(error);
            }
        };
        registerRequest.connect( );
    }

    //账号密码登陆
    private void loginWithPassword() {
        // Both texts are read before validation. Validation covers every entry of editTextList,
        // and the request is sent only if all of them pass.
        final String account = userNameInput.getEditTextString( );
        final String password = passwordInput.getEditTextString( );
        if (InputValidator.validateImageInputs(editTextList)) {
            VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.LOGIN_START, User.UserTypeDef.NORMAL.toString( )), TDConstants.LOGIN_PAGE_ACCOUNTLOGIN);
            // The account and password are trimmed before sending. For example, " alice " is sent
            // and stored as "alice".
            LoginByCidRequest loginRequest = new LoginByCidRequest(account.trim( ), password.trim( ), PushManager.getInstance( ).getClientid(this)) {
                @Override
                protected void onSuccess(Result result) {
                    String userInfo = result.getJsonData( ).getString("data");
                    Log.e("Login", result.toString( ));
                    SdkConfigStore.putString(LoginActivity.this, "login_state", "login_normal");
                    SdkConfigStore.putString(LoginActivity.this, "userid", account.trim( ));
                    // The password is stored in the form given by AutoLoginRequest.storedPassword,
                    // not as typed. The untrimmed password goes on to handleLoginSuccess and is
                    // set on the User.
                    SdkConfigStore.putString(LoginActivity.this, "password", AutoLoginRequest.storedPassword(password.trim( )));
                    handleLoginSuccess(LoginActivity.this, userInfo, password, User.UserTypeDef.NORMAL);
                }

                @Override
                protected void onFailed(int errorcode, String error) {
                    Log.e(TAG, errorcode + error);
                    // Error code 1 with an empty message gets a fixed Chinese network-unavailable
                    // text, so the toast is never blank in that case.
                    if (1 == errorcode && TextUtils.isEmpty(error)) {
                        error = "当前网络不可用";
                    }
                    MyController.uiHelper.showToast(error);
                }
            };
            loginRequest.connect( );
        }
    }

    /**
     * Shared by all three login paths. If the user JSON cannot be parsed, the JSONException is
     * caught and printed, and no navigation happens. bindPhone is true whenever cellPhone is not
     * null, even if it is empty. The user's id becomes both the push alias and the analytics
     * account id.
     */
    private static void handleLoginSuccess(Activity activity, String userInfoJson, String password, User.UserTypeDef type) {
        try {
            VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1",
                    TDConstants.LOGIN_SUCCESS, type.toString( )), TDConstants.LOGIN_PAGE_ACCOUNTLOGIN);
            User user = JSON.parseObject(userInfoJson, User.class);
            user.setPassword(password);
            user.setUserType(type.toString( ));
            MyController.userCenter.notifyUserInfo(user);
            if (user.getCellPhone( ) != null) {
                SdkConfigStore.putBoolean(activity, "bindPhone", true);
            } else {
                SdkConfigStore.putBoolean(activity, "bindPhone", false);
            }
            // 推送绑定别名, 添加别名
            PushManager.getInstance( ).bindAlias(activity, user.getUserId( ) + "");
            //TD统计
            TDGAAccount account = TDGAAccount.setAccount(user.getUserId( ) + "");
            // The analytics account type comes from the login type, and the nickname becomes the
            // account name.
            account.setAccountType(VrHelper.getAccountTypeByUserType(type));
            account.setAccountName(user.getNickName( ));
            try {
                // A non-numeric or null wealth level throws NumberFormatException. It is caught
                // here, so the level is left unset and the login goes on.
                account.setLevel(Integer.parseInt(user.getWealthLevel( )));
            } catch (NumberFormatException e) {
                e.printStackTrace( );
            }

            android.util.Log.e("LoginActivity", "=======个推绑定别名:" + user.getUserId( ));
            // The auto-login flag is set only after the user has been published and bound, just
            // before the main screen opens.
            SdkConfigStore.putBoolean(activity, "should_auto_login", true);
            BaseActivity.postStartActivity(MainActivity.class, true);
        } catch (JSONException e) {
            e.printStackTrace( );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent extras) {
        // The registration result fills the username only when a non-empty "user_account" extra is
        // present. resultCode is not checked.
        if (requestCode == REQUEST_CODE_REGIST) {
            if (extras != null) {
                String username = extras.getStringExtra("user_account");
                if (username != null) {
                    if (!username.isEmpty( )) {
                        fillUserName(username);
                    }
                }
            }
        } else {
            SimpleLog.info("ta", "Login Activity onActivityResult QQAuthorizeLoginRequest");
            try {
                // Any exception from the Tencent SDK is printed, so a bad QQ result cannot crash
                // the screen.
                Tencent.onActivityResultData(requestCode, resultCode, extras, QQLoginManager.getInstance( ).getLoginCallback( ));
            } catch (Exception e) {
                e.printStackTrace( );
            }
        }
    }

    /**
     * Clears the password so that a password typed for another account is not submitted with the
     * new username.
     */
    private void fillUserName(String username) {
        userNameInput.setText(username);
        passwordInput.setText("");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does the same as the title image: it calls toFromActivity and returns false without
        // calling super, so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toFromActivity( );
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}

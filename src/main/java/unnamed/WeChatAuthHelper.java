/*
 * Singleton that starts a WeChat authorisation request and passes the reply to a stored listener.
 * The app id from the show settings is used both to create each API object and to register it
 * before sending. startWeChatLogin and onAuthResp share only authListener, so setAuthListener must
 * be called before the reply arrives, or the reply is silently dropped.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrotra.lib.login.AuthorizeLoginListener;
import com.valrotra.lib.model.WXAuthorizeReturn;
import com.valrotra.lib.modules.Platform;

/**
 * WeChat sign-in: asks the WeChat app for an authorisation code. WeChat answers through
 * com.valrotra.show.wxapi.WXEntryActivity, which hands the answer back here for the listener.
 */
public class WeChatAuthHelper {
    private static WeChatAuthHelper INSTANCE = new WeChatAuthHelper();
    private AuthorizeLoginListener authListener;

    private WeChatAuthHelper() {
    }

    public static WeChatAuthHelper getInstance() {
        return INSTANCE;
    }

    public static IWXAPI createApi(Context context) {
        // Each call creates a new API object; the false argument turns off the SDK's signature
        // check.
        return WXAPIFactory.createWXAPI(context, Platform.getInstance().getShowSetting().getWechatAppId(), false);
    }

    public static boolean isWeChatInstalled(Context context) {
        return createApi(context).isWXAppInstalled();
    }

    public void setAuthListener(AuthorizeLoginListener listener) {
        authListener = listener;
    }

    public void startWeChatLogin(Activity activity) {
        IWXAPI api = createApi(activity);
        api.registerApp(Platform.getInstance().getShowSetting().getWechatAppId());
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        // Logs the boolean from sendReq; nothing else reacts to it.
        SimpleLog.info("tag", "WeChat sendReq-->" + api.sendReq(req));
    }

    /**
     * WeChat's answer: errCode 0 carries the code, anything else is a refusal or cancel.
     */
    public void onAuthResp(SendAuth.Resp resp) {
        if (authListener == null) {
            return;
        }
        // Built before errCode is checked, so a failure also passes on resp.code to the listener.
        WXAuthorizeReturn authorizeReturn = new WXAuthorizeReturn(resp.code);
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            authListener.onAuthorizeSuccess(AuthorizeLoginListener.LoinType.WX_LOGIN, authorizeReturn);
        } else {
            authListener.onAuthorizeFailure(AuthorizeLoginListener.LoinType.WX_LOGIN, authorizeReturn);
        }
    }
}

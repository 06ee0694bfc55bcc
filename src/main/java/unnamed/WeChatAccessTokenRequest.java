package unnamed;

/**
 * Exchanges a WeChat authorisation code for openid and tokens at WeChat's own server. The reply is
 * WeChat's raw JSON, with an errcode on failure.
 */
public abstract class WeChatAccessTokenRequest extends BaseApiRequest {

    /**
     * Base url of WeChat's API; a run or test may point it at a local server.
     */
    public static String wechatApiBaseUrl = "https://api.weixin.qq.com/";

    public WeChatAccessTokenRequest(String appId, String code, String appSecret) {
        // The address is fixed here, so changing wechatApiBaseUrl affects only requests built
        // afterwards.
        setRequestAddress(wechatApiBaseUrl + "sns/oauth2/access_token");
        setRequestMethod(HttpMethods.METHOD_GET);
        addParam("appid", appId);
        addParam("secret", appSecret);
        addParam("code", code);
        // WeChat requires grant_type authorization_code when exchanging a code.
        addParam("grant_type", "authorization_code");
        registerResponse();
    }
}

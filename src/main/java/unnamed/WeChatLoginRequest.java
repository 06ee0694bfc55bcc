/*
 * Builds the show server's WeChat login request from the user id, openid, both tokens and cid; the
 * captcha argument is sent as invitationCode, and withToken is not called.
 */
package unnamed;

public abstract class WeChatLoginRequest extends BaseApiRequest {

    public WeChatLoginRequest(String userId, String openId, String accessToken, String refreshToken, String captcha, String cid) {
        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.wxLoginPath);
        addParam("userId", userId);
        addParam("openid", openId);
        addParam("access_token", accessToken);
        addParam("refresh_token", refreshToken);
        addParam("invitationCode", captcha);
        addParam("cid", cid);
        registerResponse();
    }
}

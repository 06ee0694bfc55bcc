/*
 * Sends a WeChat openid, without a token, to the show server's check path.
 */
package unnamed;

public abstract class WeChatCheckRequest extends BaseApiRequest {

    public WeChatCheckRequest(String openid) {
        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.wxCheckPath);
        addParam("openid", openid);
        registerResponse();
    }
}

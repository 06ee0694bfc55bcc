/*
 * Logs in with a token, sending the token, user id and cid to rest/user/czlogin, with no progress
 * dialog.
 */
package unnamed;

public abstract class TokenLoginRequest extends BaseApiRequest {

    public TokenLoginRequest(String token, String userId, String cid) {
        setRequestAddress(ApiUrls.getShowServerUrl() + "rest/user/czlogin");
        addParam("token", token);
        addParam("userId", userId);
        addParam("cid", cid);
        enableProgressDialog(false);
        registerResponse();
    }
}

/*
 * Sends the given token to rest/user/czcheck on the show server, with no progress dialog.
 */
package unnamed;

public abstract class TokenCheckRequest extends BaseApiRequest {

    public TokenCheckRequest(String token) {
        setRequestAddress(ApiUrls.getShowServerUrl() + "rest/user/czcheck");
        addParam("token", token);
        enableProgressDialog(false);
        registerResponse();
    }
}

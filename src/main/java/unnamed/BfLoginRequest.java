/*
 * Sends only the given user id to rest/user/bflogin on the show server, with no progress dialog.
 */
package unnamed;

public abstract class BfLoginRequest extends BaseApiRequest {

    public BfLoginRequest(String userId) {
        setRequestAddress(ApiUrls.getShowServerUrl() + "rest/user/bflogin");
        addParam("userId", userId);
        enableProgressDialog(false);
        registerResponse();
    }
}

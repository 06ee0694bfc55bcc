/*
 * Logout call on the show server, marked withToken, with no parameters.
 */
package unnamed;

public abstract class LogoutRequest extends BaseApiRequest {

    public LogoutRequest() {
        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.logoutPath);
        withToken();
        registerResponse();
    }
}

/*
 * Starts password recovery by sending the login name and captcha to the show server.
 */
package unnamed;

public abstract class ForgetPasswordRequest extends BaseApiRequest {

    public ForgetPasswordRequest(String loginName, String captcha) {
        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.forgetPasswordPath);
        addParam("loginName", loginName);
        addParam("captcha", captcha);
        registerResponse();
    }
}

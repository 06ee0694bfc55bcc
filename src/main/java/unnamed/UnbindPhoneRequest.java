/*
 * Token-authenticated request to the show server's unbind-phone path that sends the captcha.
 */
package unnamed;

public abstract class UnbindPhoneRequest extends BaseApiRequest {

    public UnbindPhoneRequest(String captcha) {
        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.unbindPhonePath);
        addParam("captcha", captcha);
        withToken();
        registerResponse();
    }
}

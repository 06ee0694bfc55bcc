package unnamed;

public abstract class LoginCaptchaRequest extends BaseApiRequest {

    public LoginCaptchaRequest(String loginName, String captcha) {
        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.forgetRawPasswordPath);
        addParam("loginName", loginName);
        addParam("captcha", captcha);
        registerResponse();
    }
}

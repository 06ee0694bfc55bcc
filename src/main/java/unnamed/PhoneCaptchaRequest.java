/*
 * Requests a phone captcha, sending the number and the type as decimal text (type 1 becomes "1").
 */
package unnamed;

public abstract class PhoneCaptchaRequest extends BaseApiRequest {

    public PhoneCaptchaRequest(int type, String phoneNum) {
        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.captchaPath);
        addParam("phone", phoneNum);
        addParam("type", type + "");
        withToken();
        registerResponse();
    }
}

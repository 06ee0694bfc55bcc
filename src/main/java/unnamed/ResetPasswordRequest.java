/*
 * Resets a password with a captcha: sends the login name, the new password encrypted with
 * ApiUrls.getPublicKey(), and the captcha, without calling withToken.
 */
package unnamed;

public abstract class ResetPasswordRequest extends BaseApiRequest {

    public ResetPasswordRequest(String captcha, String userName, String newPassword) {
        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.resetPasswordPath);
        addParam("loginName", userName);
        String newPwd = PasswordEncryptor.encrypt(newPassword, ApiUrls.getPublicKey());
        addParam("newPassword", newPwd);
        addParam("captcha", captcha);
        registerResponse();
    }
}

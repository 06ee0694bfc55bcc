package unnamed;

public abstract class ResetPasswordRequest2 extends BaseApiRequest {

    public ResetPasswordRequest2(String captcha, String userName, String newPassword) {
        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.resetPasswordPath);
        addParam("loginName", userName);
        String newPwd = PasswordEncryptor.encrypt(newPassword, ApiUrls.getPublicKey());
        addParam("newPassword", newPwd);
        addParam("captcha", captcha);
        registerResponse();
    }
}

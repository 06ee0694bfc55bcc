/*
 * Modify-password call: the old and new passwords are each encrypted with ApiUrls.getPublicKey()
 * and sent with the captcha, marked withToken.
 */
package unnamed;

public abstract class ModifyPasswordRequest extends BaseApiRequest {

    public ModifyPasswordRequest(String userName, String password, String newPassword, String captcha) {

        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.modifyPasswordPath);

        String oldPwd = PasswordEncryptor.encrypt(password, ApiUrls.getPublicKey());
        addParam("password", oldPwd);

        String newPwd = PasswordEncryptor.encrypt(newPassword, ApiUrls.getPublicKey());
        addParam("newPassword", newPwd);

        addParam("captcha", captcha);
        withToken();

        registerResponse();
    }

}

/*
 * Change-password call that sends the active user's login name, the old and new passwords each
 * encrypted with ApiUrls.getPublicKey(), and the captcha.
 */
package unnamed;

import com.valrotra.lib.modules.MyController;

public abstract class ChangePasswordRequest extends BaseApiRequest {

    public ChangePasswordRequest(String oldPassword, String newPassword, String captcha) {
        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.changePasswordPath);
        // An active user must exist before construction, because its name is read here with no
        // null check.
        addParam("loginName", MyController.baiscData.getActiveUser().getUserName());
        String oldPwd = PasswordEncryptor.encrypt(oldPassword, ApiUrls.getPublicKey());
        addParam("password", oldPwd);
        String newPwd = PasswordEncryptor.encrypt(newPassword, ApiUrls.getPublicKey());
        addParam("newPassword", newPwd);
        addParam("captcha", captcha);
        withToken();
        registerResponse();
    }

}

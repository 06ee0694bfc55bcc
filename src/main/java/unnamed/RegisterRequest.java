/*
 * Registers an account, sending the user name, the password encrypted with ApiUrls.getPublicKey(),
 * the invitation code and the OS details.
 */
package unnamed;

import com.valrotra.lib.modules.MyController;

public abstract class RegisterRequest extends BaseApiRequest {

    public RegisterRequest(String userName, String password, String invitationCode) {
        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.registerPath);
        addParam("userName", userName);
        String pwd = PasswordEncryptor.encrypt(password, ApiUrls.getPublicKey());
        addParam("password", pwd);
        addParam("invitationCode", invitationCode);
        // The OS name and version are concatenated with no separator.
        addParam("osSystem", MyController.devicePrivacy.osName + MyController.devicePrivacy.osVersion);
        registerResponse();
    }
}

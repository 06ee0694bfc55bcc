/*
 * Password login that also sends the cid, plus an osSystem value made of the OS name followed
 * directly by the OS version.
 */
package unnamed;

import com.valrotra.lib.modules.MyController;

public abstract class LoginByCidRequest extends BaseApiRequest {

    public LoginByCidRequest(String userName, String password, String cid) {
        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.loginPath);
        addParam("loginName", userName);
        // Only the password encrypted with ApiUrls.getPublicKey() is added, never the plain text.
        String pwd = PasswordEncryptor.encrypt(password, ApiUrls.getPublicKey());
        addParam("password", pwd);
        addParam("cid", cid);
        addParam("osSystem", MyController.devicePrivacy.osName + MyController.devicePrivacy.osVersion);
        registerResponse();
    }
}

/*
 * Binds a phone number by sending the captcha and the phone; the active user's id and uuid are
 * added only when an active user exists.
 */
package unnamed;

import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;

public abstract class BindPhoneRequest extends BaseApiRequest {

    public BindPhoneRequest(String captcha, String cellPhone) {
        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.bindPhonePath);
        addParam("captcha", captcha);
        addParam("cellPhone", cellPhone);
        User user = MyController.baiscData.getActiveUser();
        if (user != null) {
            // Concatenating with an empty string turns the id into its text form.
            addParam("userId", user.getUserId() + "");
            addParam("uuid", user.getUuid());
        }
        registerResponse();
    }
}

/*
 * Requests user info from the wallet-coins path, sending the active user's id and uuid when one
 * exists and no parameters otherwise.
 */
package unnamed;

import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;

public abstract class UserInfoRequest extends BaseApiRequest {

    public UserInfoRequest() {
        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.walletCoinsPath);
        User user = MyController.baiscData.getActiveUser();
        if (user != null) {
            addParam("userId", user.getUserId() + "");
            addParam("uuid", user.getUuid());
        }
        enableProgressDialog(false);
        registerResponse();
    }
}

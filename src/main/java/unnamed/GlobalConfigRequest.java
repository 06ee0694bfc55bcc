/*
 * Fetches global config from the platform host address rather than ApiUrls, with no parameters and
 * no progress dialog.
 */
package unnamed;

import com.valrotra.lib.modules.Platform;

public abstract class GlobalConfigRequest extends BaseApiRequest {

    public GlobalConfigRequest() {
        setRequestAddress(Platform.getInstance().getHostAddress() + "rest/global/config");
        enableProgressDialog(false);
        registerResponse();
    }
}

/*
 * Fetches all unity gifts from the platform host address rather than the show server URL, sending
 * unityVersion 3.
 */
package unnamed;

import com.valrotra.lib.modules.Platform;

public abstract class GiftUnityRequest extends BaseApiRequest {

    public GiftUnityRequest() {
        setRequestAddress(Platform.getInstance().getHostAddress() + "rest/gift/unity/all");
        addParam("unityVersion", "3");
        enableProgressDialog(false);
        registerResponse();
    }
}

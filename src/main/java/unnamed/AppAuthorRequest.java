/*
 * Builds an authorization request whose body is the four constructor values serialized to JSON
 * with fastjson. It is sent to one of two host addresses chosen by a platform show setting, runs
 * with no progress dialog and routes results through the shared callback.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.valrotra.lib.modules.AppAuthorParam;
import com.valrotra.lib.modules.Platform;

import java.util.List;

public abstract class AppAuthorRequest extends BaseApiRequest {
    public AppAuthorRequest(String appId, String userId, String appChannel, List<String> scopes) {

        setRequestAddress(Platform.getInstance().getShowSetting().usePrimaryHost()?HostAddresses.appAuthorPrimary:HostAddresses.appAuthorSecondary);
        enableProgressDialog(false);
        registerResponse();

        // request param
        AppAuthorParam appAuthorParam = new AppAuthorParam(appId, userId, appChannel, scopes);

        isJsonEntity =true;
        jsonEntity= JSONObject.toJSONString(appAuthorParam);
    }
}

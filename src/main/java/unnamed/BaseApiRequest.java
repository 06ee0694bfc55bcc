/*
 * Base for the app's HTTP requests. The constructor adds locale, channel, device and version
 * parameters taken from MyController. withToken optionally adds the active user's identity, and
 * registerResponse installs a callback that delivers results to the abstract onSuccess or onFailed
 * on the main thread. Subclass constructors set the address and call registerResponse themselves.
 * A progress dialog with the loading text is shown while the connection runs, unless it has been
 * disabled.
 */
package unnamed;

import android.util.Log;

import com.valrotra.lib.model.Result;
import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.VrHelper;
import com.valrotra.lib.net.Request;
import com.valrotra.show.R;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseApiRequest extends Request {
    public static String POST_DATA_KEY = "sign";
    protected boolean showProgressDialog = true;
    protected String loadingString;

    public BaseApiRequest() {
        // The loading text defaults to a string resource and can be replaced with setLoadingString
        // before connecting.
        this.loadingString = ResourceUtils.getString(R.string.network_loading_loading);

        addParam("countryCode", MyController.appLanguage);
        addParam("channel", MyController.channelId);
        addParam("deviceId", MyController.devicePrivacy.udid);
        addParam("version", MyController.versionName);
        // versionCode is numeric, so it is turned into text by concatenation.
        addParam("versionCode", "" + MyController.versionCode);
    }

    /**
     * Returns this so calls can be chained, typed as the base Request.
     */
    public Request setLoadingString(String loadingString) {
        this.loadingString = loadingString;
        return this;
    }

    public void enableProgressDialog(boolean enable) {
        this.showProgressDialog = enable;
    }

    public boolean isShowProgressDialog() {
        return showProgressDialog;
    }

    public String getLoadingString() {
        return loadingString;
    }

    /**
     * Adds nothing when there is no active user. A guest sends guestId and any other user sends
     * userId; roomId and uuid are sent in both cases. A null user type takes the non-guest branch.
     */
    protected void withToken() {
        User user = MyController.baiscData.getActiveUser();
        if (user != null) {
            if(user.getUserType()!=null &&user.getUserType().toString().equals(User.UserTypeDef.GUEST.toString())){
                Log.e("HttpRequest","user type22222 setguestID:");
                addParam("guestId", user.getUserId()+"");
            }else{
                addParam("userId", user.getUserId()+"");
            }
            addParam("roomId", user.getRoomId() + "");
            addParam("uuid", user.getUuid());
        }

    }

    @Override
    public void onConnectStart() {
        super.onConnectStart();
        // Showing and closing the dialog use the same flag, so set it before connect and leave it
        // unchanged until the request stops.
        if (showProgressDialog) {
            MyController.uiHelper.showProgressDialog(loadingString, false);
        }
    }

    @Override
    public void onConnectStop() {
        super.onConnectStop();
        if (showProgressDialog) {
            MyController.uiHelper.closeProgressDialog();
        }
    }

    /**
     * Subclass constructors call this after setting their address; it links results to onSuccess
     * and onFailed. Status 0 means success. Any other status first logs an analytics event
     * carrying the request address and the raw result JSON, then calls onFailed with the status
     * and message. Both paths post to the main thread, so the handlers run there.
     */
    public void registerResponse() {
        setResponse(new ResultCallback() {
            @Override
            public void onResult(final Result result) {
                Log.e("LoginRequest", result.getStatus() + "," + result.getErrorCode() + "," + result.getMessage());
                if (result.getStatus() == 0) {
                    MyController.uiHelper.post2MainThread(new Runnable() {
                        @Override
                        public void run() {
                            BaseApiRequest.this.onSuccess(result);
                        }
                    });
                } else {
                    MyController.uiHelper.post2MainThread(new Runnable() {
                        @Override
                        public void run() {
                            Map map = new HashMap<String, String>();
                            map.put("RESULT", "" + result.getResultJson());
                            VrHelper.onEvent("2D_HTTPREQUEST", BaseApiRequest.this.getRequestAddress(), map);
                            BaseApiRequest.this.onFailed(result.getStatus(), result.getMessage());
                        }
                    });
                }
            }
        });
    }

    protected abstract void onSuccess(Result result);

    protected abstract void onFailed(int statusCode, String msg);
}

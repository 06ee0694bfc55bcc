/*
 * Reports a stream status to the server, sending its toString text as the message parameter along
 * with the user's identity. Success and failure are only logged under the class's simple name,
 * without details.
 */
package unnamed;

import android.util.Log;

import com.valrotra.lib.model.Result;
import com.valrotra.lib.model.StreamStatus;
import com.valrotra.lib.modules.Platform;

public class StreamStatusRequest extends BaseApiRequest {
    private String tag=StreamStatusRequest.class.getSimpleName();

    public StreamStatusRequest(StreamStatus streamStatus) {
        super();
        setRequestAddress(Platform.getInstance().getHostAddress() + ApiConstants.streamStatusPath);
        addParam("message",streamStatus.toString());
        withToken();
        registerResponse();
    }

    @Override protected void onSuccess(Result result) {
        Log.e(tag,"success");

    }

    @Override protected void onFailed(int statusCode, String msg) {
        Log.e(tag,"failed");

    }


}

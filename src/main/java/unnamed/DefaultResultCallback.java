/*
 * Splits results by status: 0 calls onSuccess, and anything else calls onError with the error code
 * and the message prefixed by "Error : ". Both hooks do nothing unless a subclass overrides them.
 */
package unnamed;

import com.valrotra.lib.model.Result;

public class DefaultResultCallback implements ResultListener {
    @Override
    public void onResult(Result result) {
        if (result.getStatus() == 0) {
            onSuccess(result);
        } else {
            onError(result.getErrorCode(), "Error : " + result.getMessage());
        }
    }

    protected void onSuccess(Result result) {
    }

    protected void onError(String errorCode, String error) {
    }
}

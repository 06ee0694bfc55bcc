/*
 * Concrete initializer that inherits the startup work from PlatformInitializer and only writes an
 * error-level log line when a setting result or push message arrives.
 */
package unnamed;

import android.util.Log;

import com.valrotra.lib.model.PushMessage;
import com.valrotra.show.modules.Constants;

public class LoggingPlatformInitializer extends PlatformInitializer {

    @Override
    public void onResult(ShowSetting showSetting) {
        Log.e(Constants.TAG, "init prepare");
    }

    @Override
    public void onPush(PushMessage pushMessage) {
        Log.e(Constants.TAG, "init onReceive");
    }


}

/*
 * Callbacks the host supplies to the platform; PushMessageQueue calls onPush from a delayed
 * runnable for each message it takes.
 */
package unnamed;

import android.content.Context;

import com.valrotra.lib.model.PushMessage;

public interface InitListener {
    void onInit(Context context);

    void onResult(ShowSetting setting);

    void onPush(PushMessage pushMessage);
}

// Stand-in for the TalkingData Game Analytics SDK: records and logs calls; no data leaves the device.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

public class TalkingDataGA {

    public static void init(Context context, String appId, String channelId) {
        TCAgent.record("GA init " + appId + " " + channelId);
    }

    public static void onResume(Activity activity) {
        TCAgent.record("GA onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        TCAgent.record("GA onPause " + activity.getClass().getSimpleName());
    }
}

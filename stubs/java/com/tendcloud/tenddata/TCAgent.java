// Stand-in for the TalkingData App Analytics SDK: records and logs calls; no data leaves the device.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TCAgent {

    public static boolean LOG_ON = false;

    /** Every call of the TalkingData stand-ins, in order, e.g. "onEvent 2D_X label {k=v}"; tests read it. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    static void record(String call) {
        calls.add(call);
        if (LOG_ON) {
            Log.d("TalkingData", call);
        }
    }

    public static void init(Context context, String appKey, String channelId) {
        record("init " + appKey + " " + channelId);
    }

    public static void setReportUncaughtExceptions(boolean report) {
        record("setReportUncaughtExceptions " + report);
    }

    public static void onPageStart(Context context, String pageName) {
        record("onPageStart " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        record("onPageEnd " + pageName);
    }

    public static void onEvent(Context context, String eventId) {
        record("onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record("onEvent " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, ?> params) {
        record("onEvent " + eventId + " " + label + " " + params);
    }
}

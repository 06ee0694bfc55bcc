/*
 * Static front for android.util.Log, gated by one flag. Each level method drops the call when
 * logging is off or the message is null.
 */
package unnamed;

import android.util.Log;

/******************************************************************************
 * Log 封装
 *****************************************************************************/
public class SimpleLog {
    /**
     * Starts true, and nothing in this class changes it. So every non-null message is logged.
     */
    private static boolean enabled = true;

    public static void info(String tag, String msg) {
        if (enabled && msg != null)
            Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled && msg != null)
            Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (enabled && msg != null)
            Log.e(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        if (enabled && msg != null)
            Log.v(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (enabled && msg != null)
            Log.w(tag, msg);
    }

}

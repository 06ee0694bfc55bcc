/*
 * Stores two separate boolean flags, each in its own private SharedPreferences file under its own
 * key. Each setter writes with commit and returns whether the write succeeded, and each getter
 * returns false for a flag that was never set.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("CommitPrefEdits")
public class PrefsFlags {
    private static final String UPGRADE_PREFS_NAME = "isupgrade";
    private static final String UPGRADE_FLAG_KEY = "ifupgrade";
    private static final String BIND_PREFS_NAME = "isbindphone";
    private static final String BIND_FLAG_KEY = "ifbindphone";

    /**
     * Because commit is used rather than apply, the calling thread waits for the write to finish,
     * and a false return means the value was not stored.
     */
    public static boolean setUpgradeFlag(Context context, boolean isUpgrade) {
        SharedPreferences prefs = context.getSharedPreferences(UPGRADE_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(UPGRADE_FLAG_KEY, isUpgrade);
        return editor.commit();
    }

    public static boolean getUpgradeFlag(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(UPGRADE_PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(UPGRADE_FLAG_KEY, false);
    }

    /**
     * This flag lives in a different preferences file from the upgrade flag, so clearing one file
     * leaves the other flag as it was.
     */
    public static boolean setBindPhoneFlag(Context context, boolean isBound) {
        SharedPreferences prefs = context.getSharedPreferences(BIND_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(BIND_FLAG_KEY, isBound);
        return editor.commit();
    }

    public static boolean getBindPhoneFlag(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(BIND_PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(BIND_FLAG_KEY, false);
    }
}

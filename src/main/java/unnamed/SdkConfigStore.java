/*
 * Reads and writes one SharedPreferences file, opened once in a static block from the platform's
 * application context, so Platform must have that context before this class is first used. Writers
 * call commit, which saves synchronously before returning. Readers return the given default, or
 * null, false or 0, when a key is absent. Most readers catch exceptions, such as a stored value of
 * another type, and return the default; getBoolean(key, def) and getInt(key, def) read without a
 * catch.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrotra.lib.modules.Platform;

/**
 * Sdk 内部配置存储
 */
public class SdkConfigStore {
    /**
     * Every method uses this one instance, and nothing reassigns it after the static block.
     */
    private static SharedPreferences prefs=null;
    static {
        // If this throws, class initialization fails and every later use of the class fails as
        // well.
        prefs = Platform.getInstance().getApplicationContext().getSharedPreferences("rgbvrsdk_config",
                Context.MODE_PRIVATE);
    }
    public static void putString(Context context, String key, String val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, val);
        editor.commit();
    }

    /**
     * Returns null both for a missing key and when the read throws.
     */
    public static String getString(Context context, String key) {
        String val = null;
        try {
            val = prefs.getString(key, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    public static String getStringOrDefault(Context context, String key, String def) {
        try {
            return prefs.getString(key, def);
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }

    public static void putBoolean(Context context, String key, boolean val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, val);
        editor.commit();
    }

    public static boolean getBooleanOrDefault(Context context, String key, boolean def) {
        try {
            return prefs.getBoolean(key, def);
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }

    public static void putLong(Context context, String key, long val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, val);
        editor.commit();
    }

    public static long getLongOrDefault(Context context, String key, long def) {
        try {
            return prefs.getLong(key, def);
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }
    public static void putInt(Context context, String key, int val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, val);
        editor.commit();
    }
    public static void putInt(String key, int val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, val);
        editor.commit();
    }
    public static int getIntOrDefault(Context context, String key, int def) {
        try {
            return prefs.getInt(key, def);
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }
    public static void putString( String key, String val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, val);
        editor.commit();
    }

    public static String getString( String key) {
        String val = null;
        try {
            val = prefs.getString(key, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * Passes null as the Context and delegates to the variant that catches exceptions.
     */
    public static String getStringOrDefault( String key, String def) {
        return getStringOrDefault(null,key,def);
    }

    public static void putBoolean( String key, boolean val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, val);
        editor.commit();
    }
    /**
     * Reads without a catch, unlike getBoolean(key), so a non-boolean value stored under the key
     * throws ClassCastException.
     */
    public static boolean getBoolean( String key, boolean def){
        return prefs.getBoolean(key,def);
    }
    /**
     * Gives false for a missing key and for a value that cannot be read as a boolean.
     */
    public static boolean getBoolean( String key){
        return getBooleanOrDefault(null,key,false);

    }
    public static void putLong( String key, long val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, val);
        editor.commit();
    }

    public static long getLong( String key, long def) {
        return getLongOrDefault(null, key, def);
    }

    /**
     * Gives 0 for a missing key and for a value that cannot be read as a long.
     */
    public static long getLong( String key) {
        return getLongOrDefault(null, key, 0L);
    }

    public static int getInt( String key) {
        return getIntOrDefault(null, key, 0);
    }

    /**
     * Reads without a catch, so a non-int value stored under the key throws ClassCastException.
     */
    public static int getInt( String key, int def) {
        return prefs.getInt(key, def);
    }
}

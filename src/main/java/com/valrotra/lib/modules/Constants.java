/*
 * Shared string constants: a log tag, file names for the library's config and log, API and secret
 * key strings, and keys for looking up stored settings.
 */
package com.valrotra.lib.modules;

public class Constants {

    public final static String TAG = "rgbvrlib";

    /**
     * This is not final, so it can be reassigned at run time; LocalCache.saveConfig writes to
     * whatever file name it holds.
     */
    public static String VALROTRA_CONFIG_NAME = "valrotra.config";

    public static String VALROTRA_LOG_FILE = "valrotra.log";

    public final static String API_KEY = "YOUR_API_KEY";

    public final static String SECRET_KEY = "YOUR_SECRET_KEY";

    // 当前设备客户端ID
    public final static String KEY_GETUI_CLIENT_ID = "getui_client_id";
    public final static String KEY_DECODE_TYPE = "video_decode_type";
    public final static String KEY_SCREEN_RATIO_TYPE = "screen_ratio_type";
}

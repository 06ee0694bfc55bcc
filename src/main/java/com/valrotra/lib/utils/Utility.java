package com.valrotra.lib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.valrotra.lib.modules.Platform;

import java.math.BigDecimal;
import java.util.Locale;

import unnamed.NetworkUtils;
import unnamed.StorageUtils;

/**
 * Static helpers. lastClickTime is shared by every caller, so isDoubleClick is one app-wide gate.
 */
public class Utility {

    // Name of the manifest <meta-data> that holds the distribution channel
    private static final String CHANNEL_META_DATA = "CHANNEL";

    /**
     * -1 means there has been no click yet, so the first call is never a double click.
     */
    private static long lastClickTime = -1;

    /**
     * The distribution channel from the manifest meta-data, or null when there is none.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(CHANNEL_META_DATA) != null) {
                // Numeric meta-data comes back as an Integer, and toString turns 1001 into "1001".
                return info.metaData.get(CHANNEL_META_DATA).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The number as a plain decimal without exponent or trailing zeros, for example 100.0 gives
     * "100" and 0.5 gives "0.5".
     */
    public static String cancelScience(double value) {
        // valueOf goes through Double.toString, so 0.1 stays "0.1" instead of its binary
        // expansion, and 1e10 gives "10000000000".
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel, as in UIHelper.dp2px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * "wifi" on Wi-Fi, "mobile" on any other connection, "none" when offline.
     */
    public static String getNetWork() {
        return NetworkUtils.getNetworkType(Platform.getInstance().getApplicationContext()).toLowerCase(Locale.US);
    }

    /**
     * True when called again within the interval since the previous call.
     */
    public static boolean isDoubleClick(long intervalMs) {
        long now = System.currentTimeMillis();
        // With 500 ms, calls at 0, 300 and 900 give false, true, false, because the time is
        // updated on every call, even a double click.
        boolean doubleClick = lastClickTime >= 0 && now - lastClickTime < intervalMs;
        lastClickTime = now;
        return doubleClick;
    }

    /**
     * Appends a random query parameter so the page is not served from a cache.
     */
    public static String randomUrl(String url) {
        // "?" is used only when the url has no query yet.
        return url + (url.contains("?") ? "&" : "?") + "random=" + Math.random();
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return StorageUtils.saveBitmap(bitmap, path);
    }
}

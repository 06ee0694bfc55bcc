// Stand-in for the logging helper shipped in Baidu's SDK jars: logs through android.util.Log.
package com.baidu.android.common.logging;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}

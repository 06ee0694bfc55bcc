/*
 * Sends tagged log messages to every registered LogSink, dropping any whose fixed level constant
 * is below the global logLevel threshold. A static initializer registers a sink that forwards to
 * Android's Log, and addPrinter appends more, so each message reaches all sinks in registration
 * order. Each tag passes through prefixTag before reaching a sink, and the exception overloads
 * turn an exception into one text message of its cause and stack trace.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppLog {

    public static final int LEVEL_VERBOSE = 0;

    public static final int LEVEL_INFO = 1;

    public static final int LEVEL_DEBUG = 2;

    public static final int LEVEL_WARN = 3;

    public static final int LEVEL_ERROR = 4;

    public static final int LEVEL_ASSERT = 5;

    /**
     * A message goes out only when its level constant is >= logLevel; the default 0 lets every
     * level through. For example, after setLevel(LEVEL_WARN) (3), info (1) and debug (2) calls are
     * dropped while warn (3) and error (4) still print.
     */
    public static int logLevel = LEVEL_VERBOSE;

    /**
     * Every logged message is sent to each sink here in order; adding the same sink twice makes it
     * print twice.
     */
    private static List<LogSink> printers = new ArrayList<LogSink>();

    // Add Default Android Log
    static {
        addPrinter(new LogSink() {

            @Override
            public void d(String tag, String msg) {
                Log.d(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                Log.i(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                Log.w(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                Log.e(tag, msg);
            }
        });
    }

    /**
     * Set Log Level
     */
    public static void setLevel(int level) {
        logLevel = level;
    }

    /**
     * Add Printer
     */
    public static void addPrinter(LogSink pt) {
        printers.add(pt);
    }

    public static void info(String msg) {
        info(null, msg);
    }

    public static void info(String tag, String msg) {
        if (LEVEL_INFO >= logLevel) {
            for (LogSink pt : printers) {
                pt.i(prefixTag(tag), msg);
            }
        }
    }

    public static void debug(String msg) {
        warn(null, msg);
    }

    public static void debug(String tag, String msg) {
        if (LEVEL_DEBUG >= logLevel) {
            for (LogSink pt : printers) {
                pt.d(prefixTag(tag), msg);
            }
        }
    }

    public static void info(Exception ex) {
        error(null, ex);
    }

    public static void error(String msg) {
        error(null, msg);
    }

    public static void error(String tag, String msg) {
        if (LEVEL_ERROR >= logLevel) {
            for (LogSink pt : printers) {
                pt.e(prefixTag(tag), msg);
            }
        }
    }

    public static void error(String tag, Exception ex) {
        if (ex != null) {
            // The text is the cause's localized message, or Unknown Cause when getCause is null,
            // then a CRLF and the full stack trace.
            error(tag, "Cause:" + (ex.getCause() == null ? "Unknown Cause" : ex.getCause().getLocalizedMessage())
                    + "\r\nStackInfo:"
                    + Log.getStackTraceString(ex));
        } else {
            error(tag, "Null Exception");
        }
    }

    public static void debug(Exception ex) {
        warn(null, ex);
    }

    public static void warn(String msg) {
        warn(null, msg);
    }

    public static void warn(String tag, String msg) {
        if (LEVEL_WARN >= logLevel) {
            for (LogSink pt : printers) {
                pt.w(prefixTag(tag), msg);
            }
        }
    }

    public static void warn(String tag, Exception ex) {
        if (ex != null) {
            warn(tag, "Cause:" + (ex.getCause() == null ? "Unknown Cause" : ex.getCause().getLocalizedMessage())
                    + "\r\nStackInfo:"
                    + Log.getStackTraceString(ex));
        } else {
            warn(tag, "Null Exception");
        }
    }

    private static String prefixTag(String tag) {
        // A null or empty tag gives the bare prefix SHOW_; otherwise the tag follows a hyphen, so
        // net becomes SHOW_-net.
        return TextUtils.isEmpty(tag) ? "SHOW_" : "SHOW_-" + tag;
    }
}

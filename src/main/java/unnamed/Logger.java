/*
 * Wraps android.util.Log with a single shared threshold. Each method compares the static logLevel
 * with its own level constant and forwards to the matching Log call only when the threshold is at
 * or below that level. Each level has three overloads: a plain message, a format with arguments
 * passed through String.format, and a message with a Throwable. setLogLevel changes the threshold
 * for every caller at once.
 */
package unnamed;

import android.util.Log;

public class Logger {
    
    /**
     * Levels are ordered 0 to 5 and compared numerically; a message passes when logLevel is less
     * than or equal to its constant.
     */
    public static final int VERBOSE = 0;
    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARN = 3;
    public static final int ERROR = 4;
    public static final int WTF = 5;
    
    /**
     * Starts at VERBOSE, so everything is emitted until setLogLevel raises it.
     */
    private static int logLevel = VERBOSE;
    
    /**
     * There is no range check. WARN (3) drops verbose, debug and info but keeps warn, error and
     * wtf; any value above 5 drops everything, and a negative value acts like VERBOSE.
     */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /*-------- Verbose --------*/

    public static void verbose(
            String tag, String msg) {
        if (logLevel <= VERBOSE) {
            Log.v(tag, msg);
        }
    }
    
    public static void verbose(
            String tag, String msg, Throwable tr) {
        if (logLevel <= VERBOSE) {
            Log.v(tag, msg, tr);
        }
    }

    public static void verbose(
            String tag, String format, Object... args) {
        if (logLevel <= VERBOSE) {
            // With no arguments the format string is logged as-is, so a literal percent sign never
            // reaches String.format, which would throw on an unmatched specifier.
            if (args.length > 0) {
                Log.v(tag, String.format(format, args));
            } else {
                Log.v(tag, format);
            }
        }
    }

    
    /*-------- Debug --------*/

    public static void debug(
            String tag, String msg) {
        if (logLevel <= DEBUG) {
            Log.d(tag, msg);
        }
    }
   
    public static void debug(
            String tag, String format, Object... args) {
        if (logLevel <= DEBUG) {
            if (args.length > 0) {
                Log.d(tag, String.format(format, args));
            } else {
                Log.d(tag, format);
            }
        }
    }

    /**
     * A call with a Throwable as third argument binds here rather than to the varargs overload,
     * because Java tries fixed-arity overloads before varargs ones.
     */
    public static void debug(
            String tag, String msg, Throwable tr) {
        if (logLevel <= DEBUG) {
            Log.d(tag, msg, tr);
        }
    }

    
    /*-------- Info --------*/

    public static void info(
            String tag, String msg) {
        if (logLevel <= INFO) {
            Log.i(tag, msg);
        }
    }

    public static void info(
            String tag, String format, Object... args) {
        if (logLevel <= INFO) {
            if (args.length > 0) {
                Log.i(tag, String.format(format, args));
            } else {
                Log.i(tag, format);
            }
        }
    }

    public static void info(
            String tag, String msg, Throwable tr) {
        if (logLevel <= INFO) {
            Log.i(tag, msg, tr);
        }
    }

    
    /*-------- Warn --------*/

    public static void warn(
            String tag, String msg) {
        if (logLevel <= WARN) {
            Log.w(tag, msg);
        }
    }

    public static void warn(
            String tag, String format, Object... args) {
        if (logLevel <= WARN) {
            if (args.length > 0) {
                Log.w(tag, String.format(format, args));
            } else {
                Log.w(tag, format);
            }
        }
    }

    public static void warn(
            String tag, String msg, Throwable tr) {
        if (logLevel <= WARN) {
            Log.w(tag, msg, tr);
        }
    }


    /*-------- Error --------*/

    public static void error(
            String tag, String msg) {
        if (logLevel <= ERROR) {
            Log.e(tag, msg);
        }
    }

    public static void error(
            String tag, String format, Object... args) {
        if (logLevel <= ERROR) {
            if (args.length > 0) {
                Log.e(tag, String.format(format, args));
            } else {
                Log.e(tag, format);
            }
        }
    }

    public static void error(
            String tag, String msg, Throwable tr) {
        if (logLevel <= ERROR) {
            Log.e(tag, msg, tr);
        }
    }


    /*-------- WTF --------*/

    public static void wtf(
            String tag, String msg) {
        // WTF is the highest level, so this check fails only when the threshold was set above 5.
        if (logLevel <= WTF) {
            Log.wtf(tag, msg);
        }
    }
    
    public static void wtf(
            String tag, String format, Object... args) {
        if (logLevel <= WTF) {
            if (args.length > 0) {
                Log.wtf(tag, String.format(format, args));
            } else {
                Log.wtf(tag, format);
            }
        }
    }

    public static void wtf(
            String tag, String msg, Throwable tr) {
        if (logLevel <= WTF) {
            Log.wtf(tag, msg, tr);
        }
    }


}

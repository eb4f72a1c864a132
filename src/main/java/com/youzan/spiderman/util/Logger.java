/*
 * Logs through android.util.Log behind one static switch that starts on; setEnabled(false) turns
 * every method into a no-op.
 */
package com.youzan.spiderman.util;

import android.util.Log;

public class Logger {

    private static boolean enabled = true;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void debug(String tag, String format, Object... args) {
        if (enabled) {
            // The message is formatted only when arguments are given, so debug(tag, "50%") prints
            // as is instead of throwing.
            Log.d(tag, args.length > 0 ? String.format(format, args) : format);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    public static void warn(String tag, String msg, Throwable throwable) {
        if (enabled) {
            Log.w(tag, msg, throwable);
        }
    }

    public static void error(String tag, Throwable throwable) {
        if (enabled) {
            // A null message is logged as the text null.
            Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
        }
    }
}

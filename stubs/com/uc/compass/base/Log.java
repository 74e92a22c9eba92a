// Stand-in for the Compass web container SDK's Log (com.uc.compass.base), absent from the first
// commit: the SDK's files log through it; it hands on to android.util.Log under the SDK's tag.
package com.uc.compass.base;

public final class Log {
    private static final String PREFIX = "Compass.";

    private Log() {
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(PREFIX + tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        android.util.Log.w(PREFIX + tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        android.util.Log.e(PREFIX + tag, String.valueOf(msg), t);
    }

    // a message given as a format and its arguments
    public static void v(String tag, String format, Object... args) {
        v(tag, String.format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        i(tag, String.format(format, args));
    }
}

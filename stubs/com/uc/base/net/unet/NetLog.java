// Stand-in for the network SDK's log (com.uc.base.net.unet): a message, formatted with its
// arguments when there are any, written to Android's log under the tag given.
package com.uc.base.net.unet;

import android.util.Log;

import java.util.Locale;

public final class NetLog {
    private NetLog() {
    }

    public static void d(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public static void e(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(Locale.US, message, args);
    }
}

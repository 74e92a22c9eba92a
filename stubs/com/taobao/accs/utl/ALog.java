// Stand-in for the ACCS SDK's log (com.taobao.accs.utl.ALog): a message followed by key/value
// pairs, written to Android's log.
package com.taobao.accs.utl;

import android.util.Log;

public class ALog {
    private static volatile boolean useTlog = true;
    private static volatile boolean printLog = true;

    /** Whether the log goes to the remote log; this stand-in writes to Android's log alone. */
    public static void setUseTlog(boolean use) {
        useTlog = use;
    }

    /** Whether the log is written at all. */
    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    private static String join(String msg, Object... kvs) {
        StringBuilder sb = new StringBuilder(msg == null ? "" : msg);
        if (kvs != null) {
            for (int i = 0; i < kvs.length; i += 2) {
                sb.append(' ').append(kvs[i]);
                if (i + 1 < kvs.length) {
                    sb.append('=').append(kvs[i + 1]);
                }
            }
        }
        return sb.toString();
    }

    public static void d(String tag, String msg, Object... kvs) {
        if (printLog) {
            Log.d(tag, join(msg, kvs));
        }
    }

    public static void i(String tag, String msg, Object... kvs) {
        if (printLog) {
            Log.i(tag, join(msg, kvs));
        }
    }

    public static void w(String tag, String msg, Throwable e) {
        if (printLog) {
            Log.w(tag, msg, e);
        }
    }

    public static void e(String tag, String msg, Object... kvs) {
        if (printLog) {
            Log.e(tag, join(msg, kvs));
        }
    }
}

// Stand-in for the ACCS SDK's log (com.taobao.accs.utl.ALog): a message followed by key/value
// pairs, written to Android's log.
package com.taobao.accs.utl;

import android.util.Log;

public class ALog {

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
        Log.d(tag, join(msg, kvs));
    }

    public static void e(String tag, String msg, Object... kvs) {
        Log.e(tag, join(msg, kvs));
    }
}

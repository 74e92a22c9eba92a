// Stand-in for the web container SDK's TaoLog (android.taobao.windvane.util): its log; here the
// device log.
package android.taobao.windvane.util;

import android.util.Log;

public final class TaoLog {
    private TaoLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

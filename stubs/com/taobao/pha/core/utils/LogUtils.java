// Stand-in for the PHA container's LogUtils (com.taobao.pha.core.utils): writes to Android's log.
package com.taobao.pha.core.utils;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

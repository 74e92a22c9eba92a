// Stand-in for the remote-log SDK's AdapterForTLog (com.taobao.tlog.adapter): writes a line to the
// remote log. No log upload is here, so each line goes to the device log.
package com.taobao.tlog.adapter;

import android.util.Log;

public final class AdapterForTLog {
    private AdapterForTLog() {
    }

    public static void logd(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logi(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logw(String tag, String message) {
        Log.w(tag, message);
    }

    public static void loge(String tag, String message) {
        Log.e(tag, message);
    }

    public static void loge(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}

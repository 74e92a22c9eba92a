/*
 * Writes DinamicX errors to the platform log at error level.
 */
package com.taobao.android.dinamicx.log;

import android.util.Log;

/**
 * The DinamicX log.
 */
public class DXLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

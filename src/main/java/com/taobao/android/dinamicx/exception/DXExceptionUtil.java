package com.taobao.android.dinamicx.exception;

import android.util.Log;

/**
 * Turns a DinamicX failure into text for its log.
 */
public class DXExceptionUtil {
    public static String getStackTrace(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}

/*
 * Routes log calls to one static IMiniProgramLog set by setMiniGameLogImpl, using the tag
 * "MiniProgram" when the caller gives none. Until an implementation is set, debug, info and
 * warning messages are dropped. Errors instead fall back to Log.e from the base utility library.
 * The implementation is a single shared field, so replacing it redirects all later calls.
 */
package com.uc.miniprogram.util;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.export.IMiniProgramLog;
import com.uc.util.base.log.Log;

public class MiniProgramLog {

    private static final String TAG = "MiniProgram";
    private static IMiniProgramLog miniGameLogImpl;

    static {
        ReportUtil.addClassCallTime(627034025);
    }

    public static void d(String message) {
        d(TAG, message);
    }

    public static void e(String message) {
        e(TAG, message);
    }

    public static void i(String message) {
        i(TAG, message);
    }

    public static void setMiniGameLogImpl(IMiniProgramLog impl) {
        miniGameLogImpl = impl;
    }

    public static void w(String message) {
        w(TAG, message);
    }

    public static void d(String tag, String message) {
        if (miniGameLogImpl != null) {
            miniGameLogImpl.d(tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (miniGameLogImpl != null) {
            miniGameLogImpl.e(tag, message);
        } else {
            Log.e(tag, message);
        }
    }

    public static void i(String tag, String message) {
        if (miniGameLogImpl != null) {
            miniGameLogImpl.i(tag, message);
        }
    }

    public static void w(String tag, String message) {
        if (miniGameLogImpl != null) {
            miniGameLogImpl.w(tag, message);
        }
    }

    /**
     * Overload resolution matters here: e(String, Throwable) uses the default tag, while e(String,
     * String) treats its first argument as the tag.
     */
    public static void e(String msg, Throwable throwable) {
        e(TAG, msg, throwable);
    }

    public static void e(String tag, String message, Throwable throwable) {
        if (miniGameLogImpl != null) {
            miniGameLogImpl.e(tag, message, throwable);
        } else {
            Log.e(tag, message, throwable);
        }
    }
}

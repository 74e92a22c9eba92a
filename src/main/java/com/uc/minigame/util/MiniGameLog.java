/*
 * Routes log calls to a pluggable IMiniGameLog set through setMiniGameLogImpl, always tagging with
 * "MiniGame" unless a tag is given. Until an implementation is set, debug, info and warning calls
 * are dropped, while error calls fall back to the platform-level Log.
 */
package com.uc.minigame.util;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.export.IMiniGameLog;
import com.uc.util.base.log.Log;

public class MiniGameLog {

    private static final String TAG = "MiniGame";
    /**
     * Replaced by each setMiniGameLogImpl call; null turns delegation off again.
     */
    private static IMiniGameLog miniGameLogImpl;

    static {
        ReportUtil.addClassCallTime(2028861052);
    }

    public static void setMiniGameLogImpl(IMiniGameLog miniGameLogImpl) {
        MiniGameLog.miniGameLogImpl = miniGameLogImpl;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (miniGameLogImpl != null) {
            miniGameLogImpl.d(tag, msg);
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (miniGameLogImpl != null) {
            miniGameLogImpl.i(tag, msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (miniGameLogImpl != null) {
            miniGameLogImpl.e(tag, msg);
        } else {
            // Only error logs survive without an implementation, so failures are still visible.
            Log.e(tag, msg);
        }
    }


    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (miniGameLogImpl != null) {
            miniGameLogImpl.w(tag, msg);
        }
    }

    public static void e(String msg, Throwable throwable) {
        e(TAG, msg, throwable);
    }

    /**
     * 输出错误日志，未设置实现时使用默认Log
     */
    public static void e(String tag, String msg, Throwable throwable) {
        if (miniGameLogImpl != null) {
            miniGameLogImpl.e(tag, msg, throwable);
        } else {
            Log.e(tag, msg, throwable);
        }
    }

}

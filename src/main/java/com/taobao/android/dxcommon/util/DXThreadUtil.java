/*
 * Tells whether the caller runs on the Android main thread by comparing the current thread with
 * the main Looper's thread.
 */
package com.taobao.android.dxcommon.util;

import android.os.Looper;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 线程工具类.
 */

public class DXThreadUtil {

    static {
        ReportUtil.addClassCallTime(1718725017);
    }

    public static boolean isMainThread(){
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

}

/*
 * Checks whether the caller runs on the main thread; a thread without a Looper yields false.
 */
package com.uc.sdk.oaid.util;

import android.os.Looper;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SystemUtil {

    static {
        ReportUtil.addClassCallTime(694968176);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}

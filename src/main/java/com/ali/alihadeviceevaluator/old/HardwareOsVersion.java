/*
 * Scores the running Android version: 10 on API level 26 (Oreo) or newer, 9 otherwise. The info
 * argument is ignored.
 */
package com.ali.alihadeviceevaluator.old;

import android.os.Build;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * OS版本
 */
public class HardwareOsVersion implements CalScore {
    static {
        ReportUtil.addClassCallTime(2135287018);
        ReportUtil.addClassCallTime(1174830907);
    }

    @Override
    public int getScore(HardWareInfo info) {
        return Build.VERSION.SDK_INT>=Build.VERSION_CODES.O?10:9;
    }
}

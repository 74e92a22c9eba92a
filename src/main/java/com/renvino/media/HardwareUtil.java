/*
 * Tells whether the device's Android API level is at or below a given level.
 */
package com.renvino.media;

import android.os.Build;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class HardwareUtil {

    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1023705467);
    }

    /**
     * Uses SDK_INT <= ver, so equal levels count: on API 28, isVerLessThan(28) is true and
     * isVerLessThan(27) is false.
     */
    public static boolean isVerLessThan(int ver) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{Integer.valueOf(ver)})).booleanValue();
        }
        return Build.VERSION.SDK_INT <= ver;
    }
}

/*
 * Logging helpers for the sniffer feature. Each method first asks InstrumentAPI whether the
 * surgeon field handles its key, and if so forwards the arguments there instead of running its own
 * body.
 */
package com.alrivik.feature.clouddrive.sniffer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.ulog.ULog;

/**
 * Sniffer Bar 功能的日志工具
 */
public class SnifferLog {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Tag used only by logInfo's local path, which writes at info level through ULog.
     */
    private static final String TAG = "SnifferBarULog";

    static {
        ReportUtil.addClassCallTime(524896845);
    }

    /**
     * 本地实现为空，仅在被热修复替换时生效
     */
    public static void record(String content) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{content});
        }
    }

    public static void logInfo(String msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{msg});
        } else {
            ULog.i(TAG, msg);
        }
    }

}

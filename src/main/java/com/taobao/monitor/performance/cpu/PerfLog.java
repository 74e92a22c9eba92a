/*
 * Offers a logging entry point whose log method discards tag and message.
 */
package com.taobao.monitor.performance.cpu;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PerfLog {

    static {
        ReportUtil.addClassCallTime(900055462);
    }

    public static void log(String tag, String message) {
    }

}

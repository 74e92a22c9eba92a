/*
 * Static logging facade. Each call looks up the registered ILogger through PRProxy at call time
 * and forwards the tag, message and throwable unchanged, so swapping the implementation changes
 * all output without touching callers.
 */
package com.taobao.process.interaction.utils.log;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.process.interaction.api.ILogger;
import com.taobao.process.interaction.common.PRProxy;

public class PLogger {

    static {
        ReportUtil.addClassCallTime(227583901);
    }

    public static void d(String tag, String msg) {
        // When DefaultLogImpl is the registered logger, d and w print nothing.
        PRProxy.get(ILogger.class).d(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        PRProxy.get(ILogger.class).e(tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        PRProxy.get(ILogger.class).w(tag, msg);
    }

    public static void e(String tag, String msg) {
        PRProxy.get(ILogger.class).e(tag, msg);
    }
}

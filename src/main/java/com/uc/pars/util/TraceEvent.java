/*
 * Tracing hooks callable from native code that record nothing: every scoped factory returns null,
 * and begin, end and therefore close have empty bodies.
 */
package com.uc.pars.util;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.pars.api.CalledByNative;

@CalledByNative
public class TraceEvent implements AutoCloseable {
    static {
        ReportUtil.addClassCallTime(1726109975);
    }

    public static TraceEvent scoped(String param) {
        return null;
    }


    public static void begin(String param) {
    }

    public static void end() {
    }

    public static TraceEvent scoped(int i) {
        return TraceEvent.scoped(i, null);
    }

    public static TraceEvent scoped(int i, String param) {
        return null;
    }

    @Override
    public void close() {
        end();
    }
}

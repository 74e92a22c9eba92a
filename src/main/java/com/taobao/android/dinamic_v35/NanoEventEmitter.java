/*
 * Base emitter for named events with an optional payload. Both String overloads have empty bodies,
 * and DXWrapperNanoEventEmitter adds DXEvent overloads instead of overriding them.
 */
package com.taobao.android.dinamic_v35;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class NanoEventEmitter {
    static {
        ReportUtil.addClassCallTime(1205081351);
    }

    public void emit(String eventName) {

    }

    public void emit(String eventName, Object object) {

    }
}

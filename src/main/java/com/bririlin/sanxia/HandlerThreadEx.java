/*
 * Subclass of the platform HandlerThread that adds no behavior: both constructors pass their
 * arguments straight to the superclass constructor.
 */
package com.bririlin.sanxia;

import android.os.HandlerThread;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class HandlerThreadEx extends HandlerThread {
    static {
        ReportUtil.addClassCallTime(1475906927);
    }

    public HandlerThreadEx(String threadName) {
        super(threadName);
    }
    public HandlerThreadEx(String name, int priority) {
        super(name, priority);
    }
}

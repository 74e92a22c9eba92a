/*
 * Extends NotificationDef and keeps a static counter that hands out consecutive int ids starting
 * at 805306369.
 */
package com.bririlin.skbase.constant;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ucweb.common.util.msg.NotificationDef;

/**
 * AI Studio消息
 */
public class ASNotificationDef extends NotificationDef {

    private static transient ISurgeon $surgeonFlag;

    private static int idCounter;

    static {
        ReportUtil.addClassCallTime(1732378507);
        // start id
        idCounter = 805306369;
    }

    private static int nextId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // Post-increment returns the current value and then advances it: the first call yields
        // 805306369, the second 805306370.
        return idCounter++;
    }
}

/*
 * Reports whether recent video is enabled: it returns false unless InstrumentAPI.support accepts
 * id "1" for $surgeonFlag, in which case the Boolean comes from surgeon$dispatch.
 */
package com.alrivik.feature.recent.video;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RecentVideoHelper {

    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1544729143);
    }

    public static boolean isRecentVideoEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return false;
    }
}

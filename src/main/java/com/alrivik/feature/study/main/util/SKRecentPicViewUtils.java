/*
 * Recent-picture helper whose visibility setter does nothing, so the recent pictures view keeps
 * whatever state RecentPicViewUtils gave it.
 */
package com.alrivik.feature.study.main.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SKRecentPicViewUtils extends RecentPicViewUtils {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(2135775275);
    }

    @Override
    public void setRecentPicsVisible(boolean show) {
        ISurgeon surgeon = $surgeonFlag;
        // Unlike the other dispatch guards, this one has no return, but the body after it is
        // empty, so the outcome is the same.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, show});
        }
        // Deliberately ignores the visibility change
    }
}

/*
 * Shared duplicate check for doodle models: remembers the last dataId and mid pair and reports
 * whether a new pair equals it.
 */
package com.alrivik.business.promotion.doodle.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.personalise.ulog.DoodleULog;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.string.StringUtils;

public class BaseDoodleModel {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Last pair seen; written by isRepeatedData and also set directly by subclasses, volatile so
     * threads see each other's writes.
     */
    protected volatile String currentDataId = null;
    protected volatile String currentMid = null;

    static {
        ReportUtil.addClassCallTime(588242907);
    }

    /**
     * True only when the remote switch (default true) is on and both values equal the stored pair;
     * otherwise the pair is stored and false returned, so with the switch off nothing is a repeat
     * yet the pair still updates. Example: stored A/7, then A/7 gives true; A/8 gives false and
     * stores A/8.
     */
    public boolean isRepeatedData(String dataId, String mid) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1",new Object[]{this, dataId, mid})).booleanValue();
        }
        DoodleULog.logInfo("运营doodle hasCalled = currentDataId = " + dataId + " ， currentMid = " + mid);
        if (CMSServiceUtil.getBoolean("cms_business_doodle_real_time_pull_config", true)) {
            if (StringUtils.equals(dataId, currentDataId) && StringUtils.equals(mid, currentMid)) {
                return true;
            }
        }
        currentDataId = dataId;
        currentMid = mid;
        return false;
    }
}

/*
 * Answers whether the dispatcher's offline mode is on, reading it from a CMS parameter.
 */
package com.alrivik.business.us;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.ulog.ULog;

public final class UsDispatcherOfflineHelper {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1780978046);
    }

    public static boolean isOfflineEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        boolean z = false;
        try {
            // Only the exact value "1" turns the flag on, and "1" is also passed as the fallback.
            // Values such as "0" or "true" read as off.
            if ("1".equals(CMSService.getInstance().getParamConfig("cms_dispatcher_offline_enable", "1"))) {
                z = true;
            }
        } catch (Exception e) {
            // Any exception thrown while reading the config is logged, and the method then returns
            // false.
            ULog.e("UsDispatcherOfflineHelper", "isOfflineEnabled() ", e);
        }
        return z;
    }
}

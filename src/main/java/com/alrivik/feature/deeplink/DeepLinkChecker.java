/*
 * Tests whether a DeepLink has the biz navi and the module web, unless the handler in $surgeonFlag
 * supports id "1" and answers instead.
 */
package com.alrivik.feature.deeplink;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DeepLinkChecker {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1537329144);
    }

    /**
     * A null link gives false, and because equals is called on the literals, a null biz or module
     * also gives false.
     */
    public static boolean isNaviWeb(DeepLink deepLink) {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1") ? ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{deepLink})).booleanValue() : deepLink != null && "navi".equals(deepLink.getBiz()) && "web".equals(deepLink.getModule());
    }
}

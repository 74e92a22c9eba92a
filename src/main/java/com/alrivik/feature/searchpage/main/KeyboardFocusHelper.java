/*
 * Exposes one CMS-configured switch that tells callers whether the search page may clear its input
 * focus, through a stateless singleton with a private constructor.
 */
package com.alrivik.feature.searchpage.main;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.services.cms.CMSServiceUtil;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class KeyboardFocusHelper {
    private static transient ISurgeon $surgeonFlag;
    @NotNull
    public static final KeyboardFocusHelper INSTANCE = new KeyboardFocusHelper();

    static {
        ReportUtil.addClassCallTime(1174941540);
    }

    private KeyboardFocusHelper() {
    }

    // cms开关，默认true
    @JvmStatic
    public static final boolean shouldClearSearchFocus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // This class keeps no copy of the value; each call asks CMSServiceUtil again.
        return CMSServiceUtil.getBoolean("ai_ugc_can_clear_search_page_focus", true);
    }
}

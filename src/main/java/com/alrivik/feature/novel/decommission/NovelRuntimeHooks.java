/*
 * Static install and uninstall entry points with no local work. Each method only forwards to
 * $surgeonFlag when InstrumentAPI.support accepts its key and otherwise returns without effect.
 * Calling them in any order, or repeatedly, therefore changes nothing locally.
 */
package com.alrivik.feature.novel.decommission;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class NovelRuntimeHooks {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1911833625);
    }

    private NovelRuntimeHooks() {
    }

    public static void installHooks() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[0]);
        }
    }

    public static void uninstallHooks() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[0]);
        }
    }
}

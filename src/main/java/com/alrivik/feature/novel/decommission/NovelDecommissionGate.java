/*
 * Static gate that reports whether the novel feature is switched off and whether a novel may be
 * opened. FORCE_ENABLED is fixed at false, so isDecommissioned returns false in the local path and
 * canOpenNovel therefore returns true. Each method first defers to $surgeonFlag when
 * InstrumentAPI.support accepts its key.
 */
package com.alrivik.feature.novel.decommission;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class NovelDecommissionGate {
    private static transient ISurgeon $surgeonFlag;

    private static final String OFFLINE_TAG = "NovelOffline";
    /**
     * A compile-time constant: setting it to true makes isDecommissioned return true and
     * canOpenNovel return false for every reason.
     */
    private static final boolean FORCE_ENABLED = false;

    static {
        ReportUtil.addClassCallTime(1137630509);
    }

    private NovelDecommissionGate() {
    }

    public static boolean isDecommissioned() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        if (FORCE_ENABLED) {
            return true;
        }
        return false;
    }

    public static boolean canOpenNovel(String reason) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{reason});
        }
        // The reason argument does not change the local result; it only goes to the dispatch. The
        // call to isDecommissioned can itself be dispatched.
        return !isDecommissioned();
    }

    public static void logInterception(String from) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{from});
            return;
        }
        if (TextUtils.isEmpty(from)) {
            return;
        }
        String tag = "intercept from " + from;
    }
}

/*
 * Supplies fixed push-specific identifiers to AirShipBiz: a stat id, SPM code, page name, source
 * type and biz type. Each getter returns its constant unless an installed patch handles that
 * getter's key, in which case the patch's result is returned instead.
 */
package com.alrivik.feature.airship;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PushBiz extends AirShipBiz {
    // Hotfix hook: when a patch is installed, calls are dispatched to it by key
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(662814474);
    }

    /**
     * Package-private, so only code in this package can create it.
     */
    PushBiz() {
    }

    @Override
    String getStatId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            // The patch result is cast to String, so a patch returning another type makes this
            // throw ClassCastException.
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return "8937521";
    }

    @Override
    String getSpmCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return "a2s0k";
    }

    @Override
    String getPageName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return "Page_push_default";
    }

    @Override
    String getSourceType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // Source type and biz type both return the same value here.
        return "push";
    }

    @Override
    String getBizType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return "push";
    }
}
